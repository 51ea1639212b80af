/*
 * Shows one return or exchange record identified by after_id. initialized() reads after_id and
 * order_status from the intent extras and sends detailDetail's detailChange request with the user
 * id. It then picks the status label and status image from order_status. onComplete fills the
 * goods image, title, attributes, quantity, description, order number and price from the reply's
 * "data" object.
 */
package com.example.sellshoes.myorder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.example.sellshoes.R;
import com.example.sellshoes.http.detailOrder;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.toocms.frame.image.ImageLoader;

import java.util.Map;

/**
 * 退换货详情页面
 * 
 */
public class TuiHuanActivity extends BaseAty {
	@ViewInject(R.id.tui_huan_details_img)
	private ImageView tui_huan_details_img ;
	@ViewInject(R.id.tui_huan_details_tv_name)
	private TextView tui_huan_details_tv_name ;
	@ViewInject(R.id.tui_huan_details_tv_message)
	private TextView tui_huan_details_tv_message ;
	@ViewInject(R.id.tui_huan_details_tv_num)
	private TextView tui_huan_details_tv_num ;
	@ViewInject(R.id.tui_huan_details_tv_price)
	private TextView tui_huan_details_tv_price ;
	@ViewInject(R.id.tui_huan_details_name)
	private TextView tui_huan_details_name ;
	@ViewInject(R.id.tui_huan_details_ordernum)
	private TextView tui_huan_details_ordernum ;
	@ViewInject(R.id.type)
	private TextView type ;
	@ViewInject(R.id.tui_huan_type_img)
	private ImageView tui_huan_type_img ;
	
	/**
	 * The field has the same name as its type, so detailOrder inside this class refers to the
	 * field.
	 */
	private detailOrder detailOrder ;
	private ImageLoader imageLoader ;
	private String after_id , order_status , name_id ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_tui_huan;
	}

	@Override
	protected void initialized() {
		// Both extras must be present, because order_status is compared with equals further down.
		after_id = getIntent().getExtras().getString("after_id") ;
		order_status = getIntent().getExtras().getString("order_status");
		name_id = application.getUserInfo().get("id");
		detailOrder = new detailOrder();
		System.out.println("--------after_id------"+after_id);
		System.out.println("--------name_id------"+name_id);
		// This is the page's only request, which is why onComplete does not check the URL.
		detailOrder.detailChange(after_id, name_id, this);
		imageLoader = new ImageLoader(this);
		
		// Only "4", "10", "11" and "12" set a label; any other status keeps the text from the
		// layout.
		if(order_status.equals("4")){
			type.setText("退货中");
		}else if(order_status.equals("10")){
			type.setText("换货中");
		}else if(order_status.equals("11")){
			type.setText("退货成功");
		}else if(order_status.equals("12")){
			type.setText("换货成功");
		}
		
		/*==订单状态图片显示===*/
		if(order_status.equals("4") || order_status.equals("10")){
			tui_huan_type_img.setImageResource(R.drawable.order_details_img3);
		}else {
			tui_huan_type_img.setImageResource(R.drawable.allocat_success_img1);
		}

	}

	@Override
	protected void requestData() {

	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		// Every reply is treated as the detailChange result, with the goods fields nested under
		// "data".
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		
			Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(map
					.get("data"));

			// 商品图片
			imageLoader.disPlay(tui_huan_details_img, map1.get("goods_img"));
			// 名称
			tui_huan_details_tv_name.setText(map1.get("img_title"));	
			// 属性
			tui_huan_details_tv_message.setText("颜色分类:" +map1.get("color") + ";尺码:" + map1.get("size"));
			// 数量
			tui_huan_details_tv_num.setText("  数量:" + map1.get("num"));
			
			// The after_desc text goes into the view named tui_huan_details_name.
			tui_huan_details_name.setText(map1.get("after_desc"));
			tui_huan_details_ordernum.setText(map1.get("order_sn"));
			// 单价
			tui_huan_details_tv_price.setText("￥" + map1.get("goods_price"));
		
	
	}

	/**
	 * The back button is the only click handled here.
	 */
	@OnClick({R.id.tui_huan_imgback})
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
		case R.id.tui_huan_imgback:// 返回
			finish();
			break;
		
		default:
			break;
		}
	}

}
