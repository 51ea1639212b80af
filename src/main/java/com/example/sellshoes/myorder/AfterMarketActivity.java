/*
 * Collects an after-sale request for one order line. Goods and order details arrive as Intent
 * extras; the user picks a type, sets a quantity and a description, may attach photos, and the
 * form is sent through Member.alterMarket. onCreate uses imageLoader and the extras right after
 * super.onCreate, and only initialized sets them, so they must be ready by then. Photos arrive in
 * onActivityResult and are kept in list, and onDestroy deletes those files. A "success" response
 * shows a toast and calls Config.finishActivity.
 */
package com.example.sellshoes.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.util.ToastUtils;

import com.example.sellshoes.R;
import com.example.sellshoes.config.Config;
import com.example.sellshoes.http.Member;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.toocms.frame.image.ImageLoader;
import com.toocms.frame.view.AddImageGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//申请售后页面
public class AfterMarketActivity extends BaseAty implements OnCheckedChangeListener {
	@ViewInject(R.id.after_market_radiogroup)
	private RadioGroup after_market_radiogroup;
	/**
	 * "false" means no radio button has been picked yet; onCheckedChanged replaces it with "1" or
	 * "2", and submit refuses to send while it is still "false".
	 */
	private String type = "false";
	@ViewInject(R.id.after_market_img)
	private ImageView after_market_img;
	@ViewInject(R.id.after_market_tv_name)
	private TextView after_market_tv_name;
	@ViewInject(R.id.after_market_tv_message)
	private TextView after_market_tv_message;
	@ViewInject(R.id.after_market_tv_price)
	private TextView after_market_tv_price;
	@ViewInject(R.id.after_market_tv_num)
	private TextView after_market_tv_num;
	@ViewInject(R.id.after_market_edit)
	private EditText after_market_edit;
	@ViewInject(R.id.after_market_edits)
	private EditText after_market_edits;
	@ViewInject(R.id.after_market_sco)
	private ScrollView after_market_sco;
	@ViewInject(R.id.after_market_color1)
	private RadioButton after_market_color1;
	@ViewInject(R.id.after_market_color2)
	private RadioButton after_market_color2;
	@ViewInject(R.id.after_market_gridview)
	private AddImageGridView after_market_gridview;

	private String goods_color;
	private String goods_size;
	private String goods_id;
	private String num;
	/**
	 * Order quantity parsed from the "num" extra; the after-sale quantity may not exceed it.
	 */
	private int nums;
	private String order_sn;
	private String ImageUrl;
	private String price;
	private String title;
	private String after_num;
	private int num_int;
	private ImageLoader imageLoader;
	private String name_id;
	private Member member;
	private String after_desc;
	private File photo1;
	private File photo2;
	private File photo3;
	private int after_numes;
	private String order_id;
	private List<File> list;
	/**
	 * Static, so it is shared by all instances and outlives this activity; initialized replaces it
	 * with a new empty list each time. It receives the same files as list.
	 */
	public static List<File> consignee_addr_pic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		after_market_radiogroup.setOnCheckedChangeListener(this);
		imageLoader.disPlay(after_market_img, ImageUrl);
		after_market_tv_name.setText(title);
		after_market_tv_message.setText("颜色分类:" + goods_color + ";" + "尺码:" + goods_size);
		after_market_tv_price.setText("￥" + price);
		after_market_tv_num.setText("数量:" + num);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_after_market;
	}

	@Override
	protected void initialized() {
		member = new Member();
		goods_color = getIntent().getExtras().getString("goods_color");
		goods_size = getIntent().getExtras().getString("goods_size");
		goods_id = getIntent().getExtras().getString("goods_id");
		num = getIntent().getExtras().getString("num");
		order_sn = getIntent().getExtras().getString("order_sn");
		ImageUrl = getIntent().getExtras().getString("ImageUrl");
		price = getIntent().getExtras().getString("price");
		title = getIntent().getExtras().getString("title");
		order_id = getIntent().getExtras().getString("order_id");
		// A missing or non-numeric "num" extra makes Integer.valueOf throw NumberFormatException.
		nums = Integer.valueOf(num);
		imageLoader = new ImageLoader(this);
		list = new ArrayList<File>();
		consignee_addr_pic = new ArrayList<File>();
		// The quantity field starts at 1, and the minus button never takes it below 1.
		after_market_edit.setText("1");
		name_id = application.getUserInfo().get("id");
		// Registers this activity with Config; onComplete later calls Config.finishActivity after
		// a successful submit.
		Config.addActivity(this);
	}

	@Override
	protected void requestData() {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other checked id leaves type unchanged.
		switch (checkedId) {
		case R.id.after_market_color1:
			type = "1";
			break;
		case R.id.after_market_color2:
			type = "2";
			break;
		}
	}

	@Override
	@OnClick({ R.id.after_market_imgback, R.id.after_market_add, R.id.after_market_delete,
			R.id.after_market_two_apply })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.after_market_imgback:
			finish();
			break;
		case R.id.after_market_delete:
			after_num = after_market_edit.getText().toString();
			// Empty text counts as 0. For example, "3" becomes "2", while "1" or "" is left as is,
			// because only values above 1 are decreased.
			num_int = after_num.equals("") ? 0 : Integer.valueOf(after_num);
			if (num_int > 1) {
				num_int--;
				after_num = String.valueOf(num_int);
				after_market_edit.setText(after_num);
			}
			break;
		case R.id.after_market_add:
			after_num = after_market_edit.getText().toString();
			// Empty text counts as 0, so the first tap shows 1. There is no upper limit here; the
			// limit against nums is checked only on submit.
			num_int = after_num.equals("") ? 0 : Integer.valueOf(after_num);
			num_int++;
			after_num = String.valueOf(num_int);
			after_market_edit.setText(after_num);
			break;
		case R.id.after_market_two_apply:
			after_desc = after_market_edits.getText().toString().trim();
			after_num = after_market_edit.getText().toString();
			after_numes = after_num.equals("") ? 0 : Integer.valueOf(after_num);
			// The first three files go to photo1 to photo3, and any more are ignored. Because list
			// only grows, slots beyond its size stay null.
			if (list.size() > 0) {
				if (list.size() == 1) {
					photo1 = list.get(0);
				} else if (list.size() == 2) {
					photo1 = list.get(0);
					photo2 = list.get(1);

				} else if (list.size() >= 3) {
					photo1 = list.get(0);
					photo2 = list.get(1);
					photo3 = list.get(2);
				}
			}
			// Requires a chosen type, a non-empty trimmed description and a non-empty quantity.
			// With nums = 2, a quantity of 3 is refused with a toast, while 2 is sent. The
			// quantity goes out as the typed string after_num.
			if (!type.equals("false")&&!after_desc.equals("")&&after_desc!=null&&!after_num.equals("")){
				if(after_numes>nums){
					ToastUtils.show(this, "数量必须低于订单货品的数量");
				}else{
					System.out.println("--------alterMarketalterMarket---------------");
					member.alterMarket(name_id, order_sn, type, after_num, after_desc, goods_id, goods_size,
							price, photo1, photo2, photo3,goods_color,order_id,this);
				
				}
			}else{
				ToastUtils.show(this, "请填写完整信息");
			}
			break;
		}
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		String flag = map.get("flag");
		// Only "success" does anything here; any other flag leaves the form open with no message.
		if (flag.equals("success")) {
			ToastUtils.show(this, "提交申请成功");
			Config.finishActivity();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Deletes every attached photo file from storage when the activity is destroyed, including
		// after a successful submit.
		for (File file : list) {
			if (file.exists()) {
				file.delete();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			// Only results with request code 2083 are handled; the returned Intent carries the
			// chosen File under the key "file".
			case 2083:
				if (data != null) {
					list.add((File) data.getSerializableExtra("file"));
					consignee_addr_pic.add((File) data.getSerializableExtra("file"));

					// The grid is redrawn only while there are at most three files; a fourth file
					// is stored but not shown.
					if (list.size() <= 3) {
						after_market_gridview.getAdapter().display(list);
					}
				}
				break;
			}
		}
	}
}
