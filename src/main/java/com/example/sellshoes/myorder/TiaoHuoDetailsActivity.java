/*
 * Shows the details of one application identified by apply_id and lets the user cancel it or apply
 * again. initialized() reads the order number, apply_id and status from the intent extras and sets
 * the status label and image. Every onResume asks Member.oneChange for the details, and onComplete
 * fills the views from the response's "data" object. The cancel button sends undoChange and closes
 * the page once the reply's flag is "success". The re-apply button passes apply_id and the
 * quantity from the last detail response to ApplyForAllocatingTwoActivity.
 */
package com.example.sellshoes.myorder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.util.ToastUtils;

import com.example.sellshoes.R;
import com.example.sellshoes.http.Member;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.toocms.frame.image.ImageLoader;

import java.util.Map;

/**
 * 申请调货详情页面
 * 
 */
public class TiaoHuoDetailsActivity extends BaseAty {
	@ViewInject(R.id.tiao_huo_details_img)
	private ImageView tiao_huo_details_img ;
	@ViewInject(R.id.tiao_huo_details_tv_name)
	private TextView tiao_huo_details_tv_name ;
	@ViewInject(R.id.tiao_huo_details_tv_message)
	private TextView tiao_huo_details_tv_message ;
	@ViewInject(R.id.tiao_huo_details_tv_num)
	private TextView tiao_huo_details_tv_num ;
	@ViewInject(R.id.tiao_huo_details_tv_price)
	private TextView tiao_huo_details_tv_price ;
	@ViewInject(R.id.tiao_huo_details_name)
	private TextView tiao_huo_details_name ;
	@ViewInject(R.id.tiao_huo_details_phone)
	private TextView tiao_huo_details_phone ;
	@ViewInject(R.id.tiao_huo_details_why)
	private TextView tiao_huo_details_why ;
	@ViewInject(R.id.tiao_huo_details_ordernum)
	private TextView tiao_huo_details_ordernum ;
	@ViewInject(R.id.tiao_huo_tv_type)
	private TextView tiao_huo_tv_type ;
	@ViewInject(R.id.tiao_huo_img)
	private ImageView tiao_huo_img ;
	
	/**
	 * This layout is shown for status "6" and hidden for "8"; any other status leaves it as the
	 * layout file defines it.
	 */
	@ViewInject(R.id.tiao_huo_details_layout2)
	private RelativeLayout tiao_huo_details_layout2 ;
	
	/**
	 * Requests go out with this activity as the callback, so their replies come back through
	 * onComplete below.
	 */
	private Member member ;
	private ImageLoader imageLoader ;
	/**
	 * num is assigned only in the oneChange branch of onComplete, so it stays null until the first
	 * detail reply arrives.
	 */
	private String apply_id , name_id ,order_sn ,order_status ,num ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_tiao_huo_details;
	}

	@Override
	protected void initialized() {
		// order_status has to be present in the extras, because it is compared with equals just
		// below.
		order_sn = getIntent().getExtras().getString("order_sn") ;
		apply_id = getIntent().getExtras().getString("apply_id") ;
		order_status = getIntent().getExtras().getString("order_status") ;
		member = new Member();
		
		// Only "6" and "8" change the label and image; other values keep whatever the inflated
		// layout shows.
		if(order_status.equals("6")){
			tiao_huo_details_layout2.setVisibility(View.VISIBLE);
			tiao_huo_tv_type.setText("调货中...");
			tiao_huo_img.setImageResource(R.drawable.order_details_img3);
		}else if(order_status.equals("8")){
			tiao_huo_details_layout2.setVisibility(View.GONE);
			tiao_huo_tv_type.setText("调货成功");
			tiao_huo_img.setImageResource(R.drawable.allocat_success_img1);
		}
		imageLoader = new ImageLoader(this);
		// The logged-in user's id is sent with undoChange when the application is cancelled.
		name_id = application.getUserInfo().get("id");

	}

	@Override
	protected void requestData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sending the request in onResume rather than once at start reloads the details each time
		// the user comes back, for example from the re-apply screen.
		member.oneChange(apply_id, this);
	}
	
	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		// The top-level reply is parsed once here and used by both request branches below.
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);

		/*=====根据请求类型执行不同显示=======*/
		if (requestUrl.contains("oneChange")) {
			Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(map
					.get("data"));

			// num is kept so the re-apply button can pass the current quantity on.
			num = map1.get("num");
			// 商品图片
			imageLoader.disPlay(tiao_huo_details_img, map1.get("img"));
			// 名称
			tiao_huo_details_tv_name.setText(map1.get("title"));	
			// 属性
			tiao_huo_details_tv_message.setText("颜色分类:" +map1.get("color") + ";尺码:" + map1.get("size"));
			// 数量
			tiao_huo_details_tv_num.setText("x" + map1.get("num"));
			// 单价
			tiao_huo_details_tv_price.setText("￥" + map1.get("price"));
			
			tiao_huo_details_name.setText(map1.get("apply_name"));	
			tiao_huo_details_phone.setText(map1.get("tell"));
			tiao_huo_details_why.setText(map1.get("cause"));			
			tiao_huo_details_ordernum.setText(map1.get("order_sn"));
		}
		if (requestUrl.contains("undoChange")) {
			// Any flag other than "success" leaves the page open and shows no message.
			String flag = map.get("flag");
			if (flag.equals("success")) {
				ToastUtils.show(this, "已取消");
				this.finish();
			}
		}

	}
	

	/**
	 * All three buttons share this handler, which dispatches on the clicked view's id.
	 */
	@OnClick({R.id.tiao_huo_details_imgback ,R.id.tiao_huo_details_tv_dimiss,R.id.tiao_huo_details_tv_dimisses})
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
		case R.id.tiao_huo_details_imgback:// 返回
			finish();
			break;
		case R.id.tiao_huo_details_tv_dimisses://取消
			// The reply is handled by the undoChange branch of onComplete, which closes the page
			// on success.
			member.undoChange(apply_id, name_id, order_sn, this);		
			break;
		case R.id.tiao_huo_details_tv_dimiss://重新调货
			// apply_id and the num taken from the last detail reply travel to the re-apply screen
			// in this bundle.
			Bundle bundle = new Bundle();
			bundle.putString("apply_id", apply_id);
			bundle.putString("num", num);
			startActivity(ApplyForAllocatingTwoActivity.class , bundle);
			break;
		default:
			break;
		}
	}

}
