/*
 * Shows one product's detail page: it reads the goods id and user id from the application's user
 * info in initialized, and on every onResume it sends four Detailsgoods requests (details,
 * specification, intro HTML, first page of reviews) with this fragment as the callback. onComplete
 * sorts each response by a substring of its request URL and fills the matching views. It keeps the
 * price and freight for the next screen and copies at most four reviews into list_new for
 * MylistAdapter. A radio group switches between the intro WebView and the specification panel.
 * SetNum, called back by the scroll container, hides the host activity's tab strip and locks its
 * pager, or restores them.
 */
package com.example.sellshoes.goodsinfor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.view.PagerSlidingTabStrip;

import com.example.sellshoes.R;
import com.example.sellshoes.config.Config;
import com.example.sellshoes.http.Detailsgoods;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.liu.frame.circularimg.CircularImage;
import com.tianxund.widget.ListViewForScrollView;
import com.toocms.frame.image.ImageLoader;
import com.toocms.frame.ui.BaseFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品详情
 *
 * */
public class GoodsInforOneFgt extends BaseFragment implements ScrollviewListener,RadioGroup.OnCheckedChangeListener {


	/**
	 * Scroll container that reports to SetNum once onActivityCreated registers this fragment as
	 * its listener.
	 */
	@ViewInject(R.id.goods_infor_one_fgt)
	private ScrollViewContainer goods_infor_one_fgt;

	@ViewInject(R.id.goods_infor_one_radiogroup)
	private RadioGroup goods_infor_one_radiogroup;
	@ViewInject(R.id.goods_infor_one_rb_jieshao)
	private RadioButton goods_infor_one_rb_jieshao;
	@ViewInject(R.id.goods_infor_one_rb_canshu)
	private RadioButton goods_infor_one_rb_canshu;

	/**
	 * 商品简介
	 * */
	@ViewInject(R.id.goods_infor_one_img_jieshao)
	private WebView goods_infor_one_img_jieshao;
	@ViewInject(R.id.goods_infor_one_layout)
	private LinearLayout goods_infor_one_layout;
	@ViewInject(R.id.goods_infor_one_tv_listforscrollview)
	private ListViewForScrollView goods_infor_one_tv_listforscrollview;
	/**
	 * Shares list_new with the fragment, so each notify or setAdapter shows whatever onComplete
	 * last copied there.
	 */
	private MylistAdapter mylistAdapter;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_goods_infor_one_fgt;
	}

	@Override
	protected void initialized() {

		// These are static fields of GoodsInformationActivity read once here, so the activity must
		// have assigned them before this fragment initializes; SetNum later changes their
		// visibility and paging.
		information_psts_title = GoodsInformationActivity.goods_information_psts_title;
		goods_information_tv_title = GoodsInformationActivity.goods_information_tv_title;
		goods_information_vp = GoodsInformationActivity.goods_information_vp;
		detailsgoods = new Detailsgoods();
		list = new ArrayList<Map<String, String>>();
		list_new = new ArrayList<Map<String, String>>();
		mylistAdapter = new MylistAdapter();
		imageLoader=new ImageLoader(getActivity());

		// Goods id comes from the "goods_ised" entry of the user info map, the same key
		// GoodsInforTwoFgt reads, so both fragments show the same goods.
		goods_id=application.getUserInfo().get("goods_ised");
		name_id=application.getUserInfo().get("id");
	}

	private PagerSlidingTabStrip information_psts_title;
	private TextView goods_information_tv_title;
	private MyViewPager goods_information_vp;
	private Detailsgoods detailsgoods;
	@ViewInject(R.id.goods_infor_one_img)
	private ImageView goods_infor_one_img;
	@ViewInject(R.id.goods_infor_one_tv_name)
	private TextView goods_infor_one_tv_name;
	@ViewInject(R.id.goods_infor_one_tv_names)
	private TextView goods_infor_one_tv_names;
	@ViewInject(R.id.goods_infor_one_tv_price)
	private TextView goods_infor_one_tv_price;
	private ImageLoader imageLoader;
	@ViewInject(R.id.goods_infor_one_tv_priceed)
	private TextView goods_infor_one_tv_priceed;
	@ViewInject(R.id.goods_infor_one_tv_yueprice)
	private TextView goods_infor_one_tv_yueprice;
	@ViewInject(R.id.goods_infor_one_tv_yuepricees)
	private TextView goods_infor_one_tv_yuepricees;
	//商品的编号
	private String goods_id;
	private String name_id;
	private String tv_type="true";

	/**
	 * 规格
	 * */
	@ViewInject(R.id.infortwofgt_type1)
	private TextView infortwofgt_type1;
	@ViewInject(R.id.infortwofgt_type2)
	private TextView infortwofgt_type2;
	@ViewInject(R.id.infortwofgt_type3)
	private TextView infortwofgt_type3;
	@ViewInject(R.id.infortwofgt_type4)
	private TextView infortwofgt_type4;
	@ViewInject(R.id.infortwofgt_type5)
	private TextView infortwofgt_type5;
	@ViewInject(R.id.infortwofgt_type6)
	private TextView infortwofgt_type6;
	@ViewInject(R.id.infortwofgt_type7)
	private TextView infortwofgt_type7;
	@ViewInject(R.id.infortwofgt_type8)
	private TextView infortwofgt_type8;
    @ViewInject(R.id.goods_infor_one_divider)
	private View goods_infor_one_divider;
	/**
	 * Set only by the details response and passed on in onClick; both stay null until that
	 * response arrives.
	 */
	private String eprice;
	private String freight_name;

	@Override
	protected void requestData() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listener is attached before check(), so the check fires onCheckedChanged and the
		// intro WebView starts visible with the specification panel hidden.
		goods_infor_one_radiogroup.setOnCheckedChangeListener(this);
		goods_infor_one_radiogroup.check(R.id.goods_infor_one_rb_jieshao);
		goods_infor_one_fgt.Setnumlistener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sent from onResume, so the page is requested again on every return to this fragment;
		// each reply reaches onComplete separately and in no fixed order.
		detailsgoods.detailsGoods(goods_id, name_id, this);
		detailsgoods.goodsStandard(goods_id,this);
		detailsgoods.goodsIntro(goods_id,this);
		detailsgoods.detailsAppraise(goods_id, 1, this);

	}

	/**
	 * 评价
	 * */
	private List<Map<String, String>> list;
	private List<Map<String, String>> list_new;

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		// The whole response is parsed once here; each branch below then parses its "data" value
		// again into a flat key/value map.
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		// The branches are separate ifs matched by substring, so a URL holding more than one of
		// these fragments would run each matching branch.
		if (requestUrl.contains("Detailsgoods/detailsGoods")){
			Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(map.get("data"));
			eprice = map1.get("price");
			freight_name = map1.get("freight_name");
			imageLoader.disPlay(goods_infor_one_img,map1.get("goods_img"));
			goods_infor_one_tv_price.setText("￥"+eprice);
			BigDecimal price = new BigDecimal(eprice);
			BigDecimal discount = new BigDecimal(0.8);
			price.multiply(discount).setScale(2, BigDecimal.ROUND_DOWN);
			goods_infor_one_tv_priceed.setText("价格 ￥"+map1.get("cost_price"));
			goods_infor_one_tv_yueprice.setText("运费："+freight_name);
			goods_infor_one_tv_yuepricees.setText("销量："+map1.get("sales")+"双");
			goods_infor_one_tv_name.setText(map1.get("img_title"));
			goods_infor_one_tv_names.setText(map1.get("xin_title"));


			// Measuring with UNSPECIFIED lets the text view report its natural size before layout;
			// the divider then gets that width and a height of 1, e.g. text measuring 180 px wide
			// gives a 180 by 1 divider.
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			goods_infor_one_tv_priceed.measure(w, h);
			int height = goods_infor_one_tv_priceed.getMeasuredHeight();
			int width = goods_infor_one_tv_priceed.getMeasuredWidth();
			// The cast needs the divider's parent to be a RelativeLayout, otherwise it throws
			// ClassCastException.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) goods_infor_one_divider.getLayoutParams();
			params.height = 1;
			params.width = width;
			goods_infor_one_divider.setLayoutParams(params);

			// Hands the cart amount, price and freight name from this response to
			// Config.StartPost.
			Config.StartPost(
					map1.get("cart_amount"),
					eprice,
					freight_name
			);

		}

		if (requestUrl.contains("goodsStandard")){
			Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(map.get("data"));
			infortwofgt_type1.setText(map1.get("shoeshell"));
			infortwofgt_type2.setText(map1.get("shoesstyle"));
			infortwofgt_type3.setText(map1.get("season_name"));
			infortwofgt_type4.setText(map1.get("color_name"));
			infortwofgt_type5.setText(map1.get("size_name"));
			infortwofgt_type6.setText(map1.get("shoessub"));
			infortwofgt_type7.setText(map1.get("function_name"));
			infortwofgt_type8.setText(map1.get("audience_name"));
		}

		if (requestUrl.contains("goodsIntro")){
			Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(map.get("data"));
			// The description is loaded as an HTML string with a null base URL, so relative links
			// in it have no base to resolve against.
			goods_infor_one_img_jieshao.loadDataWithBaseURL(null, map1.get("goods_desc"), "text/html", "utf-8", null);
		}

		if (requestUrl.contains("detailsAppraise")){
			// list is replaced by each review response, and list_new is emptied and refilled with
			// up to four entries: 6 reviews give 4 rows, 2 reviews give 2, none gives an empty
			// list.
			list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
			if (!list_new.isEmpty()) {

				list_new.clear();
			}
			if (list.size()>=4) {

				for (int i = 0; i < 4; i++) {
					list_new.add(list.get(i));
				}

			}else {
				for (int i = 0; i < list.size(); i++) {
					list_new.add(list.get(i));
				}
			}

			// Setting the same adapter again makes the list rebuild its rows from the refreshed
			// list_new.
			goods_infor_one_tv_listforscrollview.setAdapter(mylistAdapter);

		}


	}

	/**
	 * The xUtils annotation routes clicks on both ids to this method.
	 */
	@OnClick({ R.id.goods_infor_one_tv_pingjia,
			R.id.goods_infor_one_tv_chooes_color })
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Bundle bundle;
		switch (v.getId()) {
		case R.id.goods_infor_one_tv_pingjia:
			// 跳转到商品评价页面
			bundle=new Bundle();
			bundle.putString("goods_id", goods_id);
			// The review screen receives only the goods id.
			startActivity(GoodsEvaluateActivity.class,bundle);

			break;
		case R.id.goods_infor_one_tv_chooes_color:
			//跳转到选择规格页面
			bundle=new Bundle();
			bundle.putString("goods_id", goods_id);
			// If tapped before the details response arrives, eprice and freight_name are passed as
			// null.
			bundle.putString("eprice", eprice);
			bundle.putString("freight_name", freight_name);
			startActivity(GoodsInforMessage.class,bundle);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.goods_infor_one_rb_jieshao:
			goods_infor_one_img_jieshao.setVisibility(android.view.View.VISIBLE);
			goods_infor_one_layout.setVisibility(android.view.View.GONE);
			break;
		case R.id.goods_infor_one_rb_canshu:
			goods_infor_one_img_jieshao.setVisibility(android.view.View.GONE);
			goods_infor_one_layout.setVisibility(android.view.View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public void SetNum(int num) {
		// A value of 1 hides the tab strip, shows the plain title and stops pager swiping; any
		// other value restores the tabs and swiping.
		if (num==1) {
			information_psts_title.setVisibility(android.view.View.GONE);
			goods_information_tv_title.setVisibility(android.view.View.VISIBLE);
			goods_information_vp.setNoScroll(true);
		}else {
			information_psts_title.setVisibility(android.view.View.VISIBLE);
			goods_information_tv_title.setVisibility(android.view.View.GONE);
			goods_information_vp.setNoScroll(false);
		}
	}


	private class MylistAdapter extends BaseAdapter {
		/**
		 * One holder field is reassigned on each getView call, so it only refers to the row
		 * currently being bound.
		 */
		private ViewHolder viewHolder;

		@Override
		public int getCount() {
			return list_new.size();
		}

		@Override
		public Map<String, String> getItem(int position) {
			return list_new.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, String> item = getItem(position);
			// A recycled row already carries its holder as a tag, so inflation and injection run
			// only for new rows.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_goods_infor, parent, false);
				viewHolder = new ViewHolder();
				ViewUtils.inject(viewHolder, convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			imageLoader.disPlay(viewHolder.list_goods_infor_face, item.get("a_picture"));
			System.out.println("----------imageLoaderimageLoader--------"+item.get("a_picture"));
			viewHolder.list_goods_infor_tv_name.setText(item.get("p_name"));
			viewHolder.list_goods_infor_tv_message.setText(item.get("content"));
			// The second image is hidden on every row.
			viewHolder.list_goods_infor_img2.setVisibility(android.view.View.GONE);

			// Integer.valueOf throws NumberFormatException when "evaluate" is missing or not an
			// integer; the parsed count is passed to ForStar with the row's star layout.
			int num = Integer.valueOf(item.get("evaluate"));
			ForStar.forstar(getActivity(), viewHolder.list_goods_infor_lay, num);

			viewHolder.list_goods_infor__tv_time.setText(item.get("ctime"));

			return convertView;
		}

		private class ViewHolder {
			@ViewInject(R.id.list_goods_infor_face)
			private CircularImage list_goods_infor_face;
			@ViewInject(R.id.list_goods_infor_tv_name)
			private TextView list_goods_infor_tv_name;
			@ViewInject(R.id.list_goods_infor_lay)
			private LinearLayout list_goods_infor_lay;
			@ViewInject(R.id.list_goods_infor_img1)
			private ImageView list_goods_infor_img1;
			@ViewInject(R.id.list_goods_infor_tv_message)
			private TextView list_goods_infor_tv_message;
			@ViewInject(R.id.list_goods_infor__tv_time)
			private TextView list_goods_infor__tv_time;
			@ViewInject(R.id.list_goods_infor_img2)
			private ImageView list_goods_infor_img2;
		}

	}
}
