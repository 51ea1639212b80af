/*
 * Lets the user review a purchased item: it loads the item image, takes text, three star ratings
 * and an anonymity choice, and submits them with the order number. initialized pulls the ids from
 * the intent extras and the user id from the application, and requestData fetches the image.
 * onComplete tells the two server replies apart by their URL.
 */
package com.example.sellshoes;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import cn.zero.android.common.util.JSONUtils;

import com.example.sellshoes.config.Config;
import com.example.sellshoes.http.detailOrder;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.toocms.frame.image.ImageLoader;

import java.util.Map;

/**
 * 发表评论
 */
public class PostPublicationActivity extends BaseAty {
	@ViewInject(R.id.post_publication_et_pubcation)
	public EditText post_publication_et_pubcation;
	@ViewInject(R.id.post_publication_ratingBar1)
	public RatingBar post_publication_ratingBar1;
	@ViewInject(R.id.post_publication_ratingBar2)
	public RatingBar post_publication_ratingBar2;
	@ViewInject(R.id.post_publication_ratingBar3)
	public RatingBar post_publication_ratingBar3;
	@ViewInject(R.id.order_submit_img)
	public ImageView order_submit_img;
	@ViewInject(R.id.post_publication_checkbox)
	private ImageView post_publication_checkbox;
	/**
	 * Paired with anonymity: "true" here means not anonymous (anonymity "0"), and each tap on the
	 * check row flips both.
	 */
	private String post_publication_check_type = "true";
	private String content;
	String anonymity = "0";
	private detailOrder detailOrder;
	private String goods_id;
	private ImageLoader imageLoader;
	private String order_sn;
	private String finish_type;
	private String name_id;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_post_publication;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initialized() {
		detailOrder = new detailOrder();
		// Extras are required because getExtras() is dereferenced directly, and finish_type must
		// be present too, since equals is later called on it.
		goods_id = getIntent().getExtras().getString("goods_id");
		order_sn = getIntent().getExtras().getString("order_sn");
		finish_type = getIntent().getExtras().getString("finish_type");
		imageLoader = new ImageLoader(this);
		name_id=application.getUserInfo().get("id");
	}

	@Override
	protected void requestData() {
		detailOrder.appraisezs(goods_id, this);
	}

	@OnClick({ R.id.post_publication_imgback, R.id.post_publication_check,
			R.id.post_publication_tv })
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.post_publication_imgback:
			finish();
			break;
		case R.id.post_publication_check:
				// 切换匿名评价
				if (post_publication_check_type.equals("true")) {

					post_publication_checkbox
							.setImageResource(R.drawable.cart_select2);
					anonymity = "1";
					post_publication_check_type = "false";
				} else if (post_publication_check_type.equals("false")) {

					post_publication_checkbox
							.setImageResource(R.drawable.cart_select);
					anonymity = "0";
					post_publication_check_type = "true";
				}
			break;
		case R.id.post_publication_tv:
			content = post_publication_et_pubcation.getText().toString();
			// Only the empty string is rejected; any other text, including spaces, is submitted.
			if(content.equals("")){
				showTips(R.drawable.error, "您还未填写评价内容哦～");
			}else{
			// The activity is registered with Config before the request, matching the
			// Config.finishPostPublication call made when the reply arrives.
			Config.addPostPublication(this);
			showProgressDialog();
			// Ratings are sent as float strings: a bar at 4.5 stars gives "4.5" and a full bar of
			// 5 gives "5.0".
			detailOrder.appraise(goods_id, content,
					post_publication_ratingBar1.getRating() + "",
					post_publication_ratingBar2.getRating() + "",
					post_publication_ratingBar3.getRating() + "", anonymity,
					name_id, order_sn, this);
			}
			break;
		}
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		Map<String, String> jsonMap = JSONUtils.parseKeyAndValueToMap(jsonStr);
		// Any reply whose URL lacks "appraisezs" is treated as the submission result.
		if (requestUrl.contains("appraisezs")) {
			Map<String, String> jsonMap2 = JSONUtils
					.parseKeyAndValueToMap(jsonMap.get("data"));
			imageLoader.disPlay(order_submit_img, jsonMap2.get("goods_img"));
		} else {
			showToast(jsonMap.get("message"));
			// finish_type "true" defers closing to Config; any other value closes only this
			// screen.
			if (finish_type.equals("true")) {
				Config.finishPostPublication();
			} else {
				finish();
			}
		}
	}

}
