/*
 * Shows the signed-in user's cart as an expandable list, with one group per product and one child
 * row per size and color entry, and turns the chosen rows into an order request. Each resume asks
 * Cart for the list, and onComplete rebuilds groups and children from the reply, all unchecked,
 * then sets the adapter. Check boxes at the three levels call doCheckAll, checkGroup and
 * checkChild, which keep parent and child states in step and end in calculate for the total.
 * Quantity changes and deletions go to the server, and their replies trigger a fresh cart load.
 * The settle button sends the chosen rows through Order and opens OrderSubmitActivity on the
 * reply.
 */
package com.example.sellshoes.cart;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.util.ToastUtils;

import com.example.sellshoes.R;
import com.example.sellshoes.Tools.Toouitls;
import com.example.sellshoes.bank.OrderSubmitActivity;
import com.example.sellshoes.http.Cart;
import com.example.sellshoes.http.Order;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.toocms.frame.image.ImageLoader;
import com.toocms.frame.tool.Toolkit;
import com.toocms.frame.ui.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the cart state shared by the fragment and its inner adapter: groups and children describe
 * the rows, list keeps the raw reply that settlement reads again, and allselect_type decides
 * whether group checks may update the all-select box.
 */
@SuppressWarnings("deprecation")
public class CartFgt extends BaseFragment {
	/**
	 * Master box; doCheckAll copies its checked state to every group and child, and doCheckAlls
	 * recomputes it.
	 */
	@ViewInject(R.id.cart_fgt_iv_allselect)
	private CheckBox cart_fgt_iv_allselect;
	// 总价格
	@ViewInject(R.id.cart_fgt_tv_price)
	private TextView cart_fgt_tv_price;
	/**
	 * Settle button; its label shows the number of chosen rows and a click sends the order
	 * request.
	 */
	@ViewInject(R.id.cart_tv_sellement)
	private TextView xiangqing_btn_dianxunjia;
	@ViewInject(R.id.cart_fgt_lv)
	private ExpandableListView cart_fgt_lv;
	@ViewInject(R.id.cart_fgt_layouted)
	private RelativeLayout cart_fgt_layouted;
	@ViewInject(R.id.cart_fgt_layout)
	private RelativeLayout cart_fgt_layout;

	private int AllSelect = 0;
	private String tv_top_type = "false";
	/**
	 * String flag, "true" or "false", read only in checkGroup; "true" suppresses the all-select
	 * recheck.
	 */
	private String allselect_type = "true";
	/**
	 * Raw cart entries from the last reply; index i matches group i and key "list"+i in children.
	 */
	private ArrayList<Map<String, String>> list;
	private String checkbox_type = "tre";
	private String checkbox_types = "tre";
	private int checkNum = 0;
	private double checkPrice = 0.00;
	private int order_num = 0;
	private String name_id;

	private Myadapter myAdapter;
	private List<GroupInfo> groups = new ArrayList<GroupInfo>();
	/**
	 * Children keyed by the group id "list"+i; after a load every group has an entry, possibly
	 * empty, so lookups by group id find a list.
	 */
	private Map<String, List<ProductInfo>> children = new HashMap<String, List<ProductInfo>>();
	/**
	 * Sum of the chosen rows with the bulk discount, kept at full precision and sent as the order
	 * total.
	 */
	private double totalPrice = 0.00;
	/**
	 * Number of chosen rows, not of units; a row with count 3 adds one.
	 */
	private int totalCount = 0;
	private String cart_fgt_lv_type = "false";
	/**
	 * Comma-joined cart_id values built during settlement.
	 */
	private String goods_id = "";
	/**
	 * Child position of the quantity field last touched, -1 until a touch; the plus and minus
	 * buttons use it to decide whether to close the keyboard.
	 */
	private int index = -1;

	private Cart cart;
	private Order order;
	/**
	 * Chosen rows built at settlement, sent with the order request and passed on to the next
	 * screen.
	 */
	private ArrayList<Map<String, String>> arrjson;

	private String arrjson1;

	private ImageLoader imageLoader;
	/**
	 * Truncated total text written by calculate and handed to the order screen.
	 */
	String setScalees;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Hint that a long press on a row deletes that size and color entry.
		ToastUtils.show(getActivity(), "可长按删除某规格的商品");
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_cart_fgt;
	}

	@Override
	protected void initialized() {
		cart = new Cart();
		order = new Order();
		myAdapter = new Myadapter();
		// User id sent with every cart and order request.
		name_id = application.getUserInfo().get("id");
		imageLoader = new ImageLoader(getActivity());
	}

	@Override
	protected void requestData() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume; the reply rebuilds all rows unchecked, so earlier selections
		// are cleared.
		showProgressContent();
		cart.cartList(name_id, this);
		cart_fgt_iv_allselect.setChecked(false);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	@OnClick({ R.id.cart_fgt_iv_allselect, R.id.cart_tv_sellement })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cart_fgt_iv_allselect:
			// Set before doCheckAll so checkGroup does not recompute the all-select box during a
			// bulk toggle.
			allselect_type = "true";
			doCheckAll();
			break;
		case R.id.cart_tv_sellement:
			// Rebuilt on each settle tap so a previous attempt leaves nothing behind.
			arrjson = new ArrayList<Map<String, String>>();
			goods_id = "";
			String Isequals = "";
			// Walks group i by key "list"+i and reparses its raw goods_attr, so child j and goods
			// entry j are the same spec row, because both came from that array in the same order.
			for (int i = 0; i < children.size(); i++) {
				List<ProductInfo> lists = children.get("list" + i);
				for (int j = 0; j < lists.size(); j++) {
					if (lists.get(j).isChoosed()) {
						ArrayList<Map<String, String>> goods = JSONUtils
								.parseKeyAndValueToMapList(list.get(i).get(
										"goods_attr"));
						Map<String, String> map = new HashMap<String, String>();

						map.put("goods_id", goods.get(j).get("goods_id"));
						map.put("color", goods.get(j).get("color"));
						// The count comes from the child, which holds any typed edit not yet on
						// the server; the other fields come from the raw reply.
						map.put("num", lists.get(j).getCount() + "");
						map.put("size", goods.get(j).get("size"));
						map.put("price", goods.get(j).get("price"));
						map.put("freight", goods.get(j).get("freight"));
						map.put("stock", goods.get(j).get("stock"));
						map.put("cart_id", goods.get(j).get("cart_id"));
						map.put("goodattr_id", goods.get(j).get("goodattr_id"));
						arrjson.add(map);
						// Compares only with the previous chosen cart_id, so consecutive repeats
						// are dropped: cart ids 7, 7, 9 give "7,9".
						if (!Isequals.equals(goods.get(j).get("cart_id"))) {
							if (goods_id.equals("")) {
								goods_id = goods.get(j).get("cart_id");
							} else {
								goods_id = goods_id + ","
										+ goods.get(j).get("cart_id");
							}
						}
						Isequals = goods.get(j).get("cart_id");
					}
				}
			}
			// Splits on an ASCII or full-width comma; Gson turns the array into a JSON array, e.g.
			// ["7","9"].
			String[] split = goods_id.split(",|，");
			Gson gson = new Gson();
			String json = gson.toJson(split);
			System.out.println(name_id + "转ｊｓｏｎ－－－" + json + "--"
					+ totalPrice + "");
			System.out.println(Toolkit.getJson(arrjson));
			showProgressDialog();
			// The full-precision totalPrice goes to the server, while setScalees, the truncated
			// text, goes to the next screen.
			order.account(name_id, Toolkit.getJson(arrjson), json, totalPrice
					+ "", this);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		// Parsed once; each URL branch below reads from it.
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		if (requestUrl.contains("cartList")) {
			// Totals on screen are reset because every row is rebuilt unchecked below.
			cart_fgt_iv_allselect.setChecked(false);
			cart_fgt_tv_price.setText("总计：￥" + "0.0");
			xiangqing_btn_dianxunjia.setText("去结算(" + "0" + ")");
			// When data is not a list, groups and children keep their previous content.
			if (Toouitls.IsList(map, "data")) {
				list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
				if (!groups.isEmpty()) {
					groups.clear();
				}
				if (!children.isEmpty()) {
					children.clear();
				}
				System.out.println("====" + list.size());
				for (int i = 0; i < list.size(); i++) {
					GroupInfo groupInfo = new GroupInfo();
					groupInfo.setChoosed(false);
					// This id links the group to its children entry and to index i of list, which
					// settlement relies on.
					groupInfo.setId("list" + i);
					groupInfo.setName(list.get(i).get("img_title"));
					groupInfo.setImgUrl(list.get(i).get("goods_img"));
					groups.add(groupInfo);
					System.out.println("-------groupInfogroupInfo---------"
							+ groups.toString());
					if (Toouitls.IsList(list.get(i), "goods_attr")) {
						ArrayList<Map<String, String>> goods_attr = JSONUtils
								.parseKeyAndValueToMapList(list.get(i).get(
										"goods_attr"));
						List<ProductInfo> products = new ArrayList<ProductInfo>();
						for (int j = 0; j < goods_attr.size(); j++) {
							ProductInfo product = new ProductInfo();
							product.setChoosed(false);
							product.setName(list.get(i).get("img_title"));
							product.setImageUrl(list.get(i).get("goods_img"));
							product.setDesc(goods_attr.get(j).get("size"));
							product.setSelectColor(goods_attr.get(j).get(
									"color"));
							// num must be an integer string, or parseInt throws.
							product.setCount(Integer.parseInt(goods_attr.get(j)
									.get("num")));
							product.setPrice(goods_attr.get(j).get("price"));
							product.setGoodattr_id(goods_attr.get(j).get(
									"goodattr_id"));
							product.setCart_id(goods_attr.get(j)
									.get("cart_id"));
							products.add(product);
						}
						children.put("list" + i, products);
					} else {
						// A group without a goods_attr list still needs its (empty) children entry.
						children.put("list" + i, new ArrayList<ProductInfo>());
					}
				}
				// Setting the adapter again makes the list read the new groups; every group is
				// then expanded.
				cart_fgt_lv.setAdapter(myAdapter);
				for (int i = 0; i < myAdapter.getGroupCount(); i++) {
					cart_fgt_lv.expandGroup(i);
				}

			}
		}
		if (requestUrl.contains("account")) {
			// OrderSubmitActivity gets the raw reply, the truncated total and the chosen rows.
			Bundle bundle = new Bundle();
			bundle.putString("str", jsonStr);
			bundle.putString("totprice", setScalees);
			bundle.putString("arrjson", Toolkit.getJson(arrjson));
			startActivity(OrderSubmitActivity.class, bundle);
		}
		// A delete or a quantity change is followed by a full reload, which clears every
		// selection.
		if (requestUrl.contains("delCart")) {
			showToast(map.get("message"));
			showProgressDialog();
			cart.cartList(name_id, this);
		}
		if (requestUrl.contains("cartNumber")) {
			showProgressDialog();
			cart.cartList(name_id, this);
		}

	}

	/**
	 * 全选与反选
	 */
	private void doCheckAll() {
		// Each checkGroup call also runs calculate, so the total is recomputed once per group.
		for (int i = 0; i < groups.size(); i++) {
			System.out.println("------执行了几次----------");
			groups.get(i).setChoosed(cart_fgt_iv_allselect.isChecked());
			checkGroup(i, cart_fgt_iv_allselect.isChecked());// 对组进行勾选
		}
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * Checks the master box only if every group is chosen; with no groups the loop finds no
	 * mismatch, so the box ends up checked.
	 */
	private void doCheckAlls() {
		System.out.println("--------1-------");
		boolean allChildSameState = true;// 判断是是否全选
		boolean isChecked = true;

		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).isChoosed() != isChecked) {// 一旦有组未选中，那么全选的CheckBox就应该去掉对勾
				allChildSameState = false;
				break;
			}
		}
		if (allChildSameState) {
			cart_fgt_iv_allselect.setChecked(true);// 全选
		} else {
			cart_fgt_iv_allselect.setChecked(false);// 部分选中
		}
	}

	/**
	 * Sets every child of the group to isChecked and recomputes the total; the caller must already
	 * have set the group's own flag.
	 */
	public void checkGroup(int groupPosition, boolean isChecked) {
		GroupInfo group = groups.get(groupPosition);
		List<ProductInfo> childs = children.get(group.getId());
		for (int i = 0; i < childs.size(); i++) {
			childs.get(i).setChoosed(isChecked);
		}
		System.out.println("--------2-------");
		myAdapter.notifyDataSetChanged();
		calculate();
		// When the flag is "true" the all-select box is left as it is. A group tap sets it to
		// "false" before its checkGroup call, so the box follows that tap.
		if (!allselect_type.equals("true")) {
			doCheckAlls();

		}
	}

	/**
	 * 当子元素选中状态发生变化的时候调用的方法
	 * 
	 * @param groupPosition
	 * @param childPosiTion
	 */
	public void checkChild(int groupPosition, int childPosiTion,
			boolean isChecked) {
		// Runs after the tapped child's flag is set, so the scan includes the new state: two
		// children both checked check the group, while one of each unchecks it.
		boolean allChildSameState = true;// 判断改组下面的所有子元素是否是统一状态
		GroupInfo group = groups.get(groupPosition);
		List<ProductInfo> childs = children.get(group.getId());
		for (int i = 0; i < childs.size(); i++) {// 只要有一项状态不同，那么该组就不是统一状态
			if (childs.get(i).isChoosed() != isChecked) {
				allChildSameState = false;
				break;
			}
		}
		if (allChildSameState) {
			group.setChoosed(isChecked);// 如果子元素状态相同，那么对应的组元素被设成这种统一状态
		} else {
			group.setChoosed(false);// 否则，组元素一律设置为未选中状态
		}

		myAdapter.notifyDataSetChanged();
		calculate();
		// Unlike checkGroup, this always re-derives the master box.
		doCheckAlls();

	}

	/**
	 * Adds count × price for each chosen row, with 20% off once a row has 5 or more units: 6 at
	 * "10" gives 48.0, while 4 at "10" gives 40.0.
	 */
	private void calculate() {
		totalCount = 0;
		totalPrice = 0.00;
		for (int i = 0; i < groups.size(); i++) {
			GroupInfo group = groups.get(i);
			List<ProductInfo> childs = children.get(group.getId());
			for (int j = 0; j < childs.size(); j++) {
				ProductInfo product = childs.get(j);
				if (product.isChoosed()) {
					totalCount++;

					if (product.getCount() >= 5) {
						double aa = Double.parseDouble(product.getPrice());
						totalPrice += product.getCount() * aa * 0.8;
					} else {
						double aa = Double.parseDouble(product.getPrice());
						totalPrice += product.getCount() * aa;
					}
				}
			}
		}
		System.out.println("-----------totalPrice-------" + totalPrice);
		// Cuts the total to at most two decimals by truncating, not rounding, e.g. "12.345"
		// becomes "12" + ".34" = "12.34". setScalees keeps this string for the order screen. The
		// total is first rounded to six decimals, so binary noise such as 2.0999… for 3 × 0.70 is
		// not cut to 2.09.
		String aa = Math.round(totalPrice * 1000000) / 1000000.0 + "";
		String price1 = aa.substring(0, aa.lastIndexOf("."));
		String price2 = aa.substring(aa.lastIndexOf("."));
		// Short fractions stay as they are, e.g. "48.0" keeps its single digit.
		if (price2.length() > 3) {
			String price3 = price2.substring(0, 3);
			setScalees = price1 + price3;
		} else {
			setScalees = aa;
		}

		cart_fgt_tv_price.setText("总计：￥" + setScalees);
		xiangqing_btn_dianxunjia.setText("去结算(" + totalCount + ")");
	}

	/**
	 * Feeds the list from groups and children; getChildView inflates a new row on each call and
	 * binds listeners that capture the group and child position.
	 */
	private class Myadapter extends BaseExpandableListAdapter {
		private ParentViewHolder parentViewHolder;

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			String groupId = groups.get(groupPosition).getId();
			List<ProductInfo> childs = children.get(groupId);
			return childs.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			// productInfo and product below are the same object, looked up twice.
			final ProductInfo productInfo = children.get(
					groups.get(groupPosition).getId()).get(childPosition);

			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_cartfgt_lv_list, null);

			final EditText item_cartfgt_list_edit = (EditText) view
					.findViewById(R.id.item_cartfgt_list_edit);
			final CheckBox item_cartfgt_list_img = (CheckBox) view
					.findViewById(R.id.item_cartfgt_list_img);
			TextView item_cartfgt_list_tv_name = (TextView) view
					.findViewById(R.id.item_cartfgt_list_tv_name);
			TextView item_cartfgt_list_tv_price = (TextView) view
					.findViewById(R.id.item_cartfgt_list_tv_price);
			RelativeLayout item_cartfgt_list_relayout = (RelativeLayout) view
					.findViewById(R.id.item_cartfgt_list_relayout);
			ImageView cartfgt_list_img_add = (ImageView) view
					.findViewById(R.id.cartfgt_list_img_add);
			ImageView cartfgt_list_img_delete = (ImageView) view
					.findViewById(R.id.cartfgt_list_img_delete);

			item_cartfgt_list_tv_name.setText("颜色分类：" + productInfo.getSelectColor()+"尺码：" + productInfo.getDesc());
			item_cartfgt_list_tv_price.setText("￥" + productInfo.getPrice());
			// Set before the TextWatcher is added, so filling the field does not trigger
			// afterTextChanged.
			item_cartfgt_list_edit.setText(productInfo.getCount() + "");

			final ProductInfo product = (ProductInfo) getChild(groupPosition, childPosition);
			item_cartfgt_list_img.setChecked(product.isChoosed());
			
			item_cartfgt_list_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The product flag must be set before checkChild, whose scan reads it.
					product.setChoosed(((CheckBox) v).isChecked());
					item_cartfgt_list_img.setChecked(((CheckBox) v)
							.isChecked());// 让CheckBox呈现对应的状态
					// 调用以下方法来让所在组和全选按钮呈现对应的状态
					checkChild(groupPosition, childPosition, ((CheckBox) v)
							.isChecked());
					allselect_type = "false";

				}
			});

			// A long press asks for confirmation, then deletes by goodattr_id, and the reply
			// reloads the cart; returning false reports the press as not consumed.
			item_cartfgt_list_relayout
					.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View arg0) {
							showDialog("", "确定删除此商品？", "确定", "取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											showProgressDialog();
											cart.delCart(
													children.get(
															groups.get(
																	groupPosition)
																	.getId())
															.get(childPosition)
															.getGoodattr_id(),CartFgt.this);
										}
									}, null);
							return false;
						}
					});
			cartfgt_list_img_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 隐藏软键盘
					if (index != -1) {
						if (index == childPosition) {
							InputMethodManager imm = (InputMethodManager) item_cartfgt_list_edit
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getActivity()
									.getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}
					List<ProductInfo> list = children.get(groups.get(
							groupPosition).getId());
					ProductInfo info = list.get(childPosition);
					int aa = info.getCount();
					// The local count goes up and the total is recomputed at once; cartNumber then
					// stores the new count, and its reply reloads the whole cart.
					info.setCount(++aa);
					calculate();
					allselect_type = "true";
					String goods_num = info.getCount() + "";
					cart.cartNumber(productInfo.getGoodattr_id(), goods_num, CartFgt.this);
				}
			});
			cartfgt_list_img_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 隐藏软键盘
					if (index != -1) {
						if (index == childPosition) {
							InputMethodManager imm = (InputMethodManager) item_cartfgt_list_edit
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getActivity()
									.getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}
					System.out.println(arg0);
					List<ProductInfo> list = children.get(groups.get(
							groupPosition).getId());
					ProductInfo info = list.get(childPosition);
					int aa = info.getCount();
					// A count of 1 is the floor: the tap changes nothing and sends no request.
					if (aa > 1) {
						info.setCount(--aa);
						calculate();
						String goods_num = info.getCount() + "";
						cart.cartNumber(productInfo.getGoodattr_id(), goods_num, CartFgt.this);
					}
					allselect_type = "true";
					System.out.println("----购物车info----------" + info);
				}
			});
			item_cartfgt_list_edit.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Records the row on finger lift; returning false lets the field still take
					// focus and the cursor.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						index = childPosition;
					}
					return false;
				}
			});
			item_cartfgt_list_edit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
					
				}
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
				}

				@Override
				public void afterTextChanged(Editable arg0) {
					// Typed counts only update the local model and the total; no request is sent,
					// though settlement reads the count from here.
					List<ProductInfo> list = children.get(groups.get(
							groupPosition).getId());
					ProductInfo info = list.get(childPosition);
					// Empty text sets the count to 0 and writes "0", which calls this method again
					// with "0" and recalculates the total.
					if (!arg0.toString().equals("") && arg0.toString() != null) {
						info.setCount(Integer.valueOf(arg0.toString()));
						calculate();
					} else {
						info.setCount(0);
						item_cartfgt_list_edit.setText("0");
					}
				}
			});
			return view;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			String groupId = groups.get(groupPosition).getId();

			// Relies on every group having a children entry, as onComplete ensures.
			return children.get(groupId).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View grouptView, ViewGroup parent) {
			final GroupInfo groupInfo = groups.get(groupPosition);
			// Group rows are reused when a convertView is given; their views are looked up again
			// on each bind.
			if (grouptView == null) {
				grouptView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_cartfgt, null);
				parentViewHolder = new ParentViewHolder();
				grouptView.setTag(parentViewHolder);
			} else {
				parentViewHolder = (ParentViewHolder) grouptView.getTag();
			}

			CheckBox item_cartfgt_img = (CheckBox) grouptView
					.findViewById(R.id.item_cartfgt_img);
			ImageView item_cartfgt_imgs = (ImageView) grouptView
					.findViewById(R.id.item_cartfgt_imgs);
			ImageView item_cartfgt_img_up = (ImageView) grouptView
					.findViewById(R.id.item_cartfgt_img_up);
			TextView item_cartfgt_tv_name = (TextView) grouptView
					.findViewById(R.id.item_cartfgt_tv_name);
			LinearLayout item_cartfgt_layout = (LinearLayout) grouptView
					.findViewById(R.id.item_cartfgt_layout);
			imageLoader.disPlay(item_cartfgt_imgs, groupInfo.getImgUrl());
			item_cartfgt_tv_name.setText(groupInfo.getName());

			// The expanded state is read at bind time; the layout click below toggles from this
			// captured value.
			final Boolean typeBoolean = cart_fgt_lv.isGroupExpanded(groupPosition);
			if (typeBoolean) {
				item_cartfgt_img_up.setImageResource(R.drawable.up);
			} else {
				item_cartfgt_img_up.setImageResource(R.drawable.down);
			}

			final GroupInfo group = (GroupInfo) getGroup(groupPosition);
			item_cartfgt_img.setChecked(group.isChoosed());
			item_cartfgt_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The box's new state is copied to the group before checkGroup pushes it to
					// the children.
					group.setChoosed(((CheckBox) v).isChecked());
					allselect_type = "false";
					// 调用下面的方法更新全选CheckBox和对应子元素的状态
					checkGroup(groupPosition, ((CheckBox) v).isChecked());

				}
			});
			
			item_cartfgt_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (typeBoolean) {
						cart_fgt_lv.collapseGroup(groupPosition);
					} else {
						cart_fgt_lv.expandGroup(groupPosition);
					}
				}
			});
			return grouptView;
		}

		@Override
		public boolean hasStableIds() {
			// The ids are the positions returned by getGroupId and getChildId.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		private class ParentViewHolder {
			CheckBox item_cartfgt_img;
			ImageView item_cartfgt_imgs;
			ImageView item_cartfgt_img_up;
			TextView item_cartfgt_tv_name;
			LinearLayout item_cartfgt_layout;
		}
	}
}
