/*
 * Shows a pageable list or grid of goods fetched by one of five request kinds, picked by the
 * "GoodsList_type" extra: name search, module listing, filter results, category listing or space
 * listing. initialized() reads the extras for that mode and asks for page 1, while pull-down,
 * pull-up, the sort buttons and a typed search reissue the current mode's request with the shared
 * page number p and sort key order. Every response lands in onComplete, which matches the request
 * URL, replaces or extends list depending on whether p is 1, and rebuilds the adapter of the view
 * news_type selects. The filter button passes the current mode and its id to ScreenActivity, and a
 * launch in "screen_surees" mode reads the filter extras plus the static season fields. Tapping an
 * item records its goods_id and opens the details screen.
 */
package com.example.sellshoes.homepage;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.util.ToastUtils;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshBase;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshGridView;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

import com.example.sellshoes.R;
import com.example.sellshoes.Tools.Toouitls;
import com.example.sellshoes.config.Config;
import com.example.sellshoes.goodsinfor.GoodsInformationActivity;
import com.example.sellshoes.homepage.adapter.GoodsListAdapter;
import com.example.sellshoes.http.Classification;
import com.example.sellshoes.http.Moreshop;
import com.example.sellshoes.http.Searchshop;
import com.example.sellshoes.screen.ScreenActivity;
import com.example.sellshoes.ui.BaseAty;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表界面
 */
public class GoodsListActivity extends BaseAty {
	@ViewInject(R.id.goods_list_imgback)
	private ImageView goods_list_imgback;
	@ViewInject(R.id.goods_list_search)
	private EditText goods_list_search;
	@ViewInject(R.id.goods_list_tc_time)
	private TextView goods_list_tc_time;
	@ViewInject(R.id.goods_list_tc_Volume)
	private TextView goods_list_tc_Volume;
	@ViewInject(R.id.goods_list_img_price)
	private ImageView goods_list_img_price;
	@ViewInject(R.id.goods_list_tv2)
	private TextView goods_list_tv2;
	@ViewInject(R.id.goods_list_tv)
	private TextView goods_list_tv;
	/**
	 * Both the list and the grid exist at once; only one is visible, chosen by news_type, and each
	 * has its own refresh listener and item-click listener.
	 */
	@ViewInject(R.id.goods_list_tc_listview)
	private PullToRefreshListView goods_list_tc_listview;
	@ViewInject(R.id.goods_list_gridview)
	private PullToRefreshGridView goods_list_gridview;
	/**
	 * Tapping this icon switches between list and grid, and its image shows which layout the next
	 * tap will switch to.
	 */
	@ViewInject(R.id.goods_list_news)
	private ImageView goods_list_news;

	/** 最近点开的商品id **/
	public static String goodsinfor = "false";
	/**
	 * Season ids shared through static fields; the string "false" means that season is not chosen,
	 * and in filter mode each one that is set goes into season_id.
	 */
	public static String chun_id = "false";
	public static String xia_id = "false";
	public static String qiu_id = "false";
	public static String dong_id = "false";
	public static String screen = "false";
	public static String screen_top = "false";
	public static String screen_id = "false";
	/** 价格排序类型 */
	private String price_type = "1";
	/** 商品显示方式(1列表,2网格) */
	private String news_type = "1";
	/** 商品列表类型 */
	private String GoodsList_type;
	/**
	 * Sort key sent only with the first search page on launch; every later search request sends
	 * order instead.
	 */
	private String searchShop_type;
	/**
	 * Holds the latest non-first page just long enough to be appended to list.
	 */
	private List<Map<String, String>> list_add;
	private Moreshop moreshop;
	private Searchshop searchshop;
	private Classification classification;
	/**
	 * Search text; in filter mode it is "" unless the filter was opened from a search.
	 */
	private String goods_name;
	/**
	 * Module id for "searched" mode, or for filter mode opened from it; "" in filter mode
	 * otherwise.
	 */
	private String module_id;
	private String orderes;
	public static String price;

	/**
	 * Page number sent with every request; starts at 1, pull-down and every sort change reset it
	 * to 1, and pull-up adds 1, so after two pull-ups page 3 is asked for.
	 */
	private int p = 1;
	/**
	 * Sort key sent with every request; values set here are "", "good_id", "down_price",
	 * "up_price", "sales" and "ctime".
	 */
	private String order = "";
	/**
	 * type1 and type2 are "true" while the sales and time sorts may be applied; each turns "false"
	 * once its sort is chosen, so a repeat tap on the same button is ignored until another sort or
	 * the filter button resets both.
	 */
	private String type1 = "true";
	private String type2 = "true";
	private String start_price;
	private String end_price;
	private String heelclass_id;
	private String sub_id;
	private String brand_id;
	private String color_id;
	private String size_id;
	private String materials_id;
	private String lining_material_id;
	private String sole_material_id;
	private String topstyle_id;
	private String space_id;
	/**
	 * All goods shown so far, shared by both adapters and both click handlers, so its indexes must
	 * line up with the visible positions.
	 */
	private ArrayList<Map<String, String>> list;
	private Map<String, String> user_map;
	/**
	 * Chosen season ids gathered in filter mode before being turned into season_id.
	 */
	private List<String> list_secson;
	/**
	 * JSON array of the chosen season ids, or "" when none is chosen.
	 */
	private String season_id;
	/**
	 * Category id for "classify" mode, or for filter mode opened from it; "" in filter mode
	 * otherwise.
	 */
	private String x_sub_id;
	/**
	 * Stays the string "null" outside filter mode; in filter mode it holds the mode the filter was
	 * opened from, which the filter button passes on again.
	 */
	private String GoodsList_typeed = "null";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The listeners set below use the injected view fields, so those must already be bound
		// when this call returns.
		super.onCreate(savedInstanceState);

		// Both listeners repeat the request of the current mode; only p changes between pull-down
		// and pull-up.
		goods_list_tc_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down starts over from page 1, and onComplete then replaces list instead of
				// appending.
				p = 1;
				if (GoodsList_type.equals("search")) {
					System.out.println("-------------1-------");
					searchshop.searchShop(goods_name, p, order, GoodsListActivity.this);
				} else if (GoodsList_type.equals("searched")) {
					System.out.println("-------------2-------");
					moreshop.moreShop(module_id, order, p, GoodsListActivity.this);
				} else if (GoodsList_type.equals("screen_surees")) {
					System.out.println("-------------3-------");
					searchshop.filterShop(start_price, end_price, heelclass_id, sub_id, brand_id, color_id, size_id, materials_id, lining_material_id,
							sole_material_id, topstyle_id, p, module_id, goods_name, space_id, x_sub_id, season_id, order, GoodsListActivity.this);
				} else if (GoodsList_type.equals("classify")) {
					System.out.println("-------------4-------");
					showProgressContent();
					// The category id is reread from the launching extras on every request in this
					// mode.
					x_sub_id = getIntent().getExtras().getString("sub_id");
					classification.subGoodslist(x_sub_id, order, p, GoodsListActivity.this);
				} else if (GoodsList_type.equals("moreSpace")) {
					System.out.println("-------------5-------");
					moreshop.moreSpace(space_id, order, p, GoodsListActivity.this);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Incremented before the request so onComplete, seeing p above 1, appends the new
				// page to list.
				p = p + 1;
				if (GoodsList_type.equals("search")) {
					searchshop.searchShop(goods_name, p, order, GoodsListActivity.this);
				} else if (GoodsList_type.equals("searched")) {
					moreshop.moreShop(module_id, order, p, GoodsListActivity.this);
				} else if (GoodsList_type.equals("screen_surees")) {
					searchshop.filterShop(start_price, end_price, heelclass_id, sub_id, brand_id, color_id, size_id, materials_id, lining_material_id,
							sole_material_id, topstyle_id, p, module_id, goods_name, space_id, x_sub_id, season_id, order, GoodsListActivity.this);
				} else if (GoodsList_type.equals("classify")) {
					showProgressContent();
					x_sub_id = getIntent().getExtras().getString("sub_id");
					classification.subGoodslist(x_sub_id, order, p, GoodsListActivity.this);
				} else if (GoodsList_type.equals("moreSpace")) {
					moreshop.moreSpace(space_id, order, p, GoodsListActivity.this);
				}
			}

		});
		// Same behaviour as the list listener, for when the grid is the visible view.
		goods_list_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				p = 1;
				if (GoodsList_type.equals("search")) {
					searchshop.searchShop(goods_name, p, order, GoodsListActivity.this);
				} else if (GoodsList_type.equals("searched")) {
					moreshop.moreShop(module_id, order, p, GoodsListActivity.this);
				} else if (GoodsList_type.equals("screen_surees")) {
					searchshop.filterShop(start_price, end_price, heelclass_id, sub_id, brand_id, color_id, size_id, materials_id, lining_material_id,
							sole_material_id, topstyle_id, p, module_id, goods_name, space_id, x_sub_id, season_id, order, GoodsListActivity.this);
				} else if (GoodsList_type.equals("classify")) {
					showProgressContent();
					x_sub_id = getIntent().getExtras().getString("sub_id");
					classification.subGoodslist(x_sub_id, order, p, GoodsListActivity.this);
				} else if (GoodsList_type.equals("moreSpace")) {
					moreshop.moreSpace(space_id, order, p, GoodsListActivity.this);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				p = p + 1;
				if (GoodsList_type.equals("search")) {
					searchshop.searchShop(goods_name, p, order, GoodsListActivity.this);
				} else if (GoodsList_type.equals("searched")) {
					moreshop.moreShop(module_id, order, p, GoodsListActivity.this);
				} else if (GoodsList_type.equals("screen_surees")) {
					searchshop.filterShop(start_price, end_price, heelclass_id, sub_id, brand_id, color_id, size_id, materials_id, lining_material_id,
							sole_material_id, topstyle_id, p, module_id, goods_name, space_id, x_sub_id, season_id, order, GoodsListActivity.this);
				} else if (GoodsList_type.equals("classify")) {
					showProgressContent();
					x_sub_id = getIntent().getExtras().getString("sub_id");
					classification.subGoodslist(x_sub_id, order, p, GoodsListActivity.this);
				} else if (GoodsList_type.equals("moreSpace")) {
					moreshop.moreSpace(space_id, order, p, GoodsListActivity.this);
				}
			}
		});
		goods_list_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true consumes the search action, even when the text is empty; any
				// other action returns false and is left to the default handling.
				boolean flag = false;
				// 如果actionId是搜索的id，则进行下一步的操作
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 先隐藏键盘
					InputMethodManager imm = (InputMethodManager) goods_list_search.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					// getCurrentFocus() supplies the window token, so the search box is expected
					// to hold focus while the keyboard action fires.
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					goods_name = goods_list_search.getText().toString();
					// An empty name only shows a toast; mode, page and list stay as they were.
					if (goods_name.equals("")) {
						ToastUtils.show(GoodsListActivity.this, "您还未填写要搜索的商品名称");
					} else {
						// A typed search switches the screen to "search" mode whatever it was
						// before, so later paging and sorting go through searchShop. It keeps the
						// chosen sort, which later pages send too.
						GoodsList_type = "search";
						// p must be 1 before the request so the response replaces the old goods
						// instead of being appended to them.
						p = 1;
						searchshop.searchShop(goods_name, 1, order, GoodsListActivity.this);
					}
					flag = true;
				}
				return flag;
			}
		});
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_goods_list;
	}

	@Override
	protected void initialized() {
		// The collections and the three request helpers have to exist before any branch below
		// sends its first request.
		list = new ArrayList<Map<String, String>>();
		list_add = new ArrayList<Map<String, String>>();
		list_secson = new ArrayList<String>();
		moreshop = new Moreshop();
		searchshop = new Searchshop();
		classification = new Classification();
		user_map = new HashMap<String, String>();
		// Every branch below compares this value, so the extra must be present; a value matching
		// none of the five modes sends no request.
		GoodsList_type = getIntent().getExtras().getString("GoodsList_type");
		if (GoodsList_type.equals("search")) {
			// The first search page is sorted by "good_id" while order stays "", so later pages
			// and refreshes in this mode send "".
			searchShop_type = "good_id";
			goods_name = getIntent().getExtras().getString("goods_name");
			searchshop.searchShop(goods_name, 1, searchShop_type, this);
		} else if (GoodsList_type.equals("searched")) {
			module_id = getIntent().getExtras().getString("module_id");
			order = getIntent().getExtras().getString("order");
			// Only the sales case sets type1 to "false", so a tap on the sales button is ignored
			// until another sort is chosen.
			if (order.equals("sales")) {
				type1 = "false";
				goods_list_tc_Volume.setTextColor(Color.parseColor("#ec1407"));
				goods_list_tc_time.setTextColor(Color.parseColor("#646464"));
				goods_list_tv2.setTextColor(Color.parseColor("#646464"));
				goods_list_tv.setTextColor(Color.parseColor("#646464"));
			} else if (order.equals("ctime")) {
				// The time label is highlighted, but type2 stays "true", so a tap on the time
				// button still sends a fresh request.
				goods_list_tc_time.setTextColor(Color.parseColor("#ec1407"));
				goods_list_tc_Volume.setTextColor(Color.parseColor("#646464"));
				goods_list_tv2.setTextColor(Color.parseColor("#646464"));
				goods_list_tv.setTextColor(Color.parseColor("#646464"));
			}
			// Reset so onComplete treats the response as page 1 and replaces list.
			p = 1;
			System.out.println("------------module_id-----------" + module_id);
			System.out.println("------------order-----------" + order);
			moreshop.moreShop(module_id, order, p, this);
		} else if (GoodsList_type.equals("screen_surees")) {
			start_price = getIntent().getExtras().getString("start_price");
			end_price = getIntent().getExtras().getString("end_price");
			heelclass_id = getIntent().getExtras().getString("heelclass_id");
			sub_id = getIntent().getExtras().getString("sub_id");
			brand_id = getIntent().getExtras().getString("brand_id");
			color_id = getIntent().getExtras().getString("color_id");
			size_id = getIntent().getExtras().getString("size_id");
			materials_id = getIntent().getExtras().getString("materials_id");
			lining_material_id = getIntent().getExtras().getString("lining_material_id");
			sole_material_id = getIntent().getExtras().getString("sole_material_id");
			topstyle_id = getIntent().getExtras().getString("topstyle_id");
			// Taken from the extras so the filter results keep the layout that was showing when
			// the filter button was tapped.
			news_type = getIntent().getExtras().getString("news_type");

			// Filter results are launched with the earlier mode in "type" and that mode's id in
			// "goods_name"; the branches below move the id into the matching field and blank the
			// other three, so filterShop gets only one scope.
			GoodsList_typeed = getIntent().getExtras().getString("type");

			if (GoodsList_typeed.equals("search")) {
				goods_name = getIntent().getExtras().getString("goods_name");
				module_id = "";
				space_id = "";
				x_sub_id = "";
			} else if (GoodsList_typeed.equals("moreSpace")) {
				space_id = getIntent().getExtras().getString("goods_name");
				module_id = "";
				goods_name = "";
				x_sub_id = "";
			} else if (GoodsList_typeed.equals("searched")) {
				module_id = getIntent().getExtras().getString("goods_name");
				goods_name = "";
				space_id = "";
				x_sub_id = "";
			} else if (GoodsList_typeed.equals("classify")) {
				x_sub_id = getIntent().getExtras().getString("goods_name");
				goods_name = "";
				space_id = "";
				module_id = "";
			}

			// Each set season id is added in spring, summer, autumn, winter order; with only
			// chun_id set to "3", list_secson is ["3"].
			if (!chun_id.equals("false")) {
				list_secson.add(chun_id);
			}
			if (!xia_id.equals("false")) {
				list_secson.add(xia_id);
			}
			if (!qiu_id.equals("false")) {
				list_secson.add(qiu_id);
			}
			if (!dong_id.equals("false")) {
				list_secson.add(dong_id);
			}
			// Gson serialises the list as a JSON array, for example ["3","5"] when two seasons are
			// set.
			Gson gson = new Gson();
			season_id = gson.toJson(list_secson);
			// With no season chosen the array is "[]", which is sent as "" instead.
			if (season_id.equals("[]")) {
				season_id = "";
			}
			// Paging in filter mode sends order, which starts as orderes and follows the sort
			// buttons.
			orderes = "good_id";
			// The first filter page is sorted by "good_id", and order is kept equal to it so
			// refreshes keep that sort until a sort button changes it.
			order = orderes;
			p = 1;
			searchshop.filterShop(start_price, end_price, heelclass_id, sub_id, brand_id, color_id, size_id, materials_id, lining_material_id,
					sole_material_id, topstyle_id, p, module_id, goods_name, space_id, x_sub_id, season_id, orderes, this);
		} else if (GoodsList_type.equals("moreSpace")) {
			// order is still "" here, and page 1 is written out because p already starts at 1.
			space_id = getIntent().getExtras().getString("space_id");
			moreshop.moreSpace(space_id, order, 1, this);
		} else if (GoodsList_type.equals("classify")) {
			// Same category request that pull-down, pull-up and the sort buttons repeat.
			showProgressContent();
			x_sub_id = getIntent().getExtras().getString("sub_id");
			classification.subGoodslist(x_sub_id, order, p, this);
		}

	}

	/**
	 * Requests are started in initialized() and by the listeners, so nothing is done here.
	 */
	@Override
	protected void requestData() {
	}

	/**
	 * Every request answer comes through here; the URL decides which block parses it, and p at
	 * that moment decides whether the page replaces or extends list.
	 */
	@Override
	public void onComplete(String requestUrl,
			String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		Map<String, String> testMap = null;
		// Blocks are matched by substring of the URL, and each is a separate if, so any block
		// whose text the URL contains will handle it.
		if (requestUrl.contains("Moreshop/moreShop")) {
			testMap = JSONUtils.parseKeyAndValueToMap(jsonStr);
			System.out.println("-----------gouwuche------------" + testMap.get("data"));
			// "data" is compared with the string "null", so a response whose data holds the text
			// null leaves list and the view as they were.
			if (!testMap.get("data").equals("null")) {
				// Page 1 replaces list with a fresh list; a later page is parsed into list_add and
				// appended, so the first item of page 2 lands right after the last of page 1.
				if (p == 1) {
					list = JSONUtils.parseKeyAndValueToMapList(testMap.get("data"));
				} else {
					list_add = JSONUtils.parseKeyAndValueToMapList(testMap.get("data"));
					list.addAll(list_add);
				}
				// A new adapter is built over the whole list each time, on whichever view
				// news_type makes visible.
				if (news_type.equals("1")) {
					goods_list_gridview.setVisibility(View.GONE);
					goods_list_tc_listview.setVisibility(View.VISIBLE);
					goods_list_tc_listview.setAdapter(new GoodsListAdapter(this, R.layout.item_goods_list, list, R.id.itm_goods_list_img,
							R.id.itm_goods_list_tv_name, R.id.itm_goods_list_tv_price, R.id.itm_goods_list_tv_pricees));// list

				} else if (news_type.equals("2")) {
					goods_list_tc_listview.setVisibility(View.GONE);
					goods_list_gridview.setVisibility(View.VISIBLE);
					goods_list_gridview.setAdapter(new GoodsListAdapter(this, R.layout.item_goods_list_gridview, list, R.id.goods_list_gridview_img,
							R.id.goods_list_gridview_tv_name, R.id.goods_list_gridview_tv, R.id.goods_list_gridview_tves));// gridlist
				}
			}
		}
		// Handles the name search answers sent by a typed search, refreshes and sort buttons in
		// "search" mode.
		if (requestUrl.contains("Searchshop/searchShop")) {
			testMap = JSONUtils.parseKeyAndValueToMap(jsonStr);
			if (!testMap.get("data").equals("null")) {
				if (p == 1) {
					list = JSONUtils.parseKeyAndValueToMapList(testMap.get("data"));
				} else {
					list_add = JSONUtils.parseKeyAndValueToMapList(testMap.get("data"));
					list.addAll(list_add);
				}
				if (news_type.equals("1")) {
					goods_list_gridview.setVisibility(View.GONE);
					goods_list_tc_listview.setVisibility(View.VISIBLE);
					goods_list_tc_listview.setAdapter(new GoodsListAdapter(this, R.layout.item_goods_list, list, R.id.itm_goods_list_img,
							R.id.itm_goods_list_tv_name, R.id.itm_goods_list_tv_price, R.id.itm_goods_list_tv_pricees));// list
				} else if (news_type.equals("2")) {
					goods_list_tc_listview.setVisibility(View.GONE);
					goods_list_gridview.setVisibility(View.VISIBLE);
					goods_list_gridview.setAdapter(new GoodsListAdapter(this, R.layout.item_goods_list_gridview, list, R.id.goods_list_gridview_img,
							R.id.goods_list_gridview_tv_name, R.id.goods_list_gridview_tv, R.id.goods_list_gridview_tves));// gridlist
				}
			}
		}
		// Handles the space listing answers used by "moreSpace" mode.
		if (requestUrl.contains("moreSpace")) {
			testMap = JSONUtils.parseKeyAndValueToMap(jsonStr);
			if (!testMap.get("data").equals("null")) {
				if (p == 1) {
					list = JSONUtils.parseKeyAndValueToMapList(testMap.get("data"));
				} else {
					list_add = JSONUtils.parseKeyAndValueToMapList(testMap.get("data"));
					list.addAll(list_add);
				}
				if (news_type.equals("1")) {
					goods_list_gridview.setVisibility(View.GONE);
					goods_list_tc_listview.setVisibility(View.VISIBLE);
					goods_list_tc_listview.setAdapter(new GoodsListAdapter(this, R.layout.item_goods_list, list, R.id.itm_goods_list_img,
							R.id.itm_goods_list_tv_name, R.id.itm_goods_list_tv_price, R.id.itm_goods_list_tv_pricees));
				} else if (news_type.equals("2")) {
					goods_list_tc_listview.setVisibility(View.GONE);
					goods_list_gridview.setVisibility(View.VISIBLE);
					goods_list_gridview.setAdapter(new GoodsListAdapter(this, R.layout.item_goods_list_gridview, list, R.id.goods_list_gridview_img,
							R.id.goods_list_gridview_tv_name, R.id.goods_list_gridview_tv, R.id.goods_list_gridview_tves));
				}
			}
		}
		// Handles the filter answers of "screen_surees" mode.
		if (requestUrl.contains("filterShop")) {
			testMap = JSONUtils.parseKeyAndValueToMap(jsonStr);
			System.out.println("-----------map---------------" + testMap.get("data"));
			// The filter block also skips "[]", so an empty filter result, even on page 1, leaves
			// the goods already on screen in place, whereas the other blocks would parse it and,
			// on page 1, empty list.
			if (!testMap.get("data").equals("null") && !testMap.get("data").equals("[]")) {
				if (p == 1) {
					list = JSONUtils.parseKeyAndValueToMapList(testMap.get("data"));
				} else {
					list_add = JSONUtils.parseKeyAndValueToMapList(testMap.get("data"));
					list.addAll(list_add);
				}
				if (news_type.equals("1")) {
					goods_list_gridview.setVisibility(View.GONE);
					goods_list_tc_listview.setVisibility(View.VISIBLE);
					goods_list_tc_listview.setAdapter(new GoodsListAdapter(this, R.layout.item_goods_list, list, R.id.itm_goods_list_img,
							R.id.itm_goods_list_tv_name, R.id.itm_goods_list_tv_price, R.id.itm_goods_list_tv_pricees));
				} else if (news_type.equals("2")) {
					goods_list_tc_listview.setVisibility(View.GONE);
					goods_list_gridview.setVisibility(View.VISIBLE);
					goods_list_gridview.setAdapter(new GoodsListAdapter(this, R.layout.item_goods_list_gridview, list, R.id.goods_list_gridview_img,
							R.id.goods_list_gridview_tv_name, R.id.goods_list_gridview_tv, R.id.goods_list_gridview_tves));
				}
			}
		}
		// The category block decides whether data holds goods with Toouitls.IsList instead of the
		// string checks above.
		if (requestUrl.contains("subGoodslist")) {
			testMap = JSONUtils.parseKeyAndValueToMap(jsonStr);
			if (Toouitls.IsList(testMap, "data")) {
				if (p == 1) {
					list = JSONUtils.parseKeyAndValueToMapList(testMap.get("data"));
				} else {
					list_add = JSONUtils.parseKeyAndValueToMapList(testMap.get("data"));
					list.addAll(list_add);
				}
				if (news_type.equals("1")) {
					goods_list_gridview.setVisibility(View.GONE);
					goods_list_tc_listview.setVisibility(View.VISIBLE);
					goods_list_tc_listview.setAdapter(new GoodsListAdapter(this, R.layout.item_goods_list, list, R.id.itm_goods_list_img,
							R.id.itm_goods_list_tv_name, R.id.itm_goods_list_tv_price, R.id.itm_goods_list_tv_pricees));// list
				} else if (news_type.equals("2")) {
					goods_list_tc_listview.setVisibility(View.GONE);
					goods_list_gridview.setVisibility(View.VISIBLE);
					goods_list_gridview.setAdapter(new GoodsListAdapter(this, R.layout.item_goods_list_gridview, list, R.id.goods_list_gridview_img,
							R.id.goods_list_gridview_tv_name, R.id.goods_list_gridview_tv, R.id.goods_list_gridview_tves));// gridlist
				}
			}
		}
		// Both views are told the refresh is over after every response, matched or not, so the
		// pull indicator on whichever view was pulled always stops.
		goods_list_tc_listview.onRefreshComplete();
		goods_list_gridview.onRefreshComplete();
		// Item listeners are attached again after each response, so taps only open details once
		// some answer has come back.
		goods_list_gridview.setOnItemClickListener(new onClickview());
		goods_list_tc_listview.setOnItemClickListener(new onListClickview());
	}

	/**
	 * All six buttons are routed here through the annotation; any other id falls to the default
	 * case.
	 */
	@OnClick({ R.id.goods_list_imgback, R.id.goods_list_news, R.id.goods_list_tc_price, R.id.goods_list_tc_Volume, R.id.goods_list_tc_bolting,
			R.id.goods_list_tc_time })
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.goods_list_imgback:
			// finish() comes before Config.delete(), and both run in this order on every back tap.
			finish();
			Config.delete();
			break;
		case R.id.goods_list_news:
			// The new adapter is built over the current list, so switching layout keeps the loaded
			// goods and pages without a new request.
			if (news_type.equals("1")) {
				goods_list_tc_listview.setVisibility(View.GONE);
				goods_list_gridview.setVisibility(View.VISIBLE);
				goods_list_gridview.setAdapter(new GoodsListAdapter(this, R.layout.item_goods_list_gridview, list, R.id.goods_list_gridview_img,
						R.id.goods_list_gridview_tv_name, R.id.goods_list_gridview_tv, R.id.goods_list_gridview_tves));
				goods_list_news.setImageResource(R.drawable.goods_list_img5);
				news_type = "2";
				goods_list_gridview.setOnItemClickListener(new onClickview());
			} else if (news_type.equals("2")) {
				goods_list_news.setImageResource(R.drawable.goods_list_img1);
				goods_list_tc_listview.setVisibility(View.VISIBLE);
				goods_list_gridview.setVisibility(View.GONE);
				goods_list_tc_listview.setAdapter(new GoodsListAdapter(this, R.layout.item_goods_list, list, R.id.itm_goods_list_img,
						R.id.itm_goods_list_tv_name, R.id.itm_goods_list_tv_price, R.id.itm_goods_list_tv_pricees));
				news_type = "1";
				goods_list_tc_listview.setOnItemClickListener(new onListClickview());
			}
			break;
		case R.id.goods_list_tc_price:// 价格排序
			// A price tap always starts from page 1 with the new sort.
			p = 1;
			// price_type alternates: from "1" the tap sorts by "down_price" and sets "2", and the
			// next tap sorts by "up_price" and sets "1" again.
			if (price_type.equals("1")) {
				goods_list_img_price.setImageResource(R.drawable.goods_list_img3);
				order = "down_price";
				if (GoodsList_type.equals("search")) {
					searchshop.searchShop(goods_name, p, order, GoodsListActivity.this);
				} else if (GoodsList_type.equals("searched")) {
					moreshop.moreShop(module_id, order, p, GoodsListActivity.this);
				} else if (GoodsList_type.equals("moreSpace")) {
					moreshop.moreSpace(space_id, order, p, GoodsListActivity.this);
				} else if (GoodsList_type.equals("classify")) {
					showProgressContent();
					x_sub_id = getIntent().getExtras().getString("sub_id");
					classification.subGoodslist(x_sub_id, order, p, GoodsListActivity.this);
				} else if (GoodsList_type.equals("screen_surees")) {
					System.out.println("-------------2233-------");
					searchshop.filterShop(start_price, end_price, heelclass_id, sub_id, brand_id, color_id, size_id, materials_id, lining_material_id,
							sole_material_id, topstyle_id, p, module_id, goods_name, space_id, x_sub_id, season_id, order, GoodsListActivity.this);
				}
				price_type = "2";
			} else if (price_type.equals("2")) {
				goods_list_img_price.setImageResource(R.drawable.goods_list_img4);
				order = "up_price";
				if (GoodsList_type.equals("search")) {
					searchshop.searchShop(goods_name, p, order, GoodsListActivity.this);
				} else if (GoodsList_type.equals("searched")) {
					moreshop.moreShop(module_id, order, p, GoodsListActivity.this);
				} else if (GoodsList_type.equals("moreSpace")) {
					moreshop.moreSpace(space_id, order, p, GoodsListActivity.this);
				} else if (GoodsList_type.equals("classify")) {
					showProgressContent();
					x_sub_id = getIntent().getExtras().getString("sub_id");
					classification.subGoodslist(x_sub_id, order, p, GoodsListActivity.this);
				} else if (GoodsList_type.equals("screen_surees")) {
					System.out.println("-------------32323-------");
					searchshop.filterShop(start_price, end_price, heelclass_id, sub_id, brand_id, color_id, size_id, materials_id, lining_material_id,
							sole_material_id, topstyle_id, p, module_id, goods_name, space_id, x_sub_id, season_id, order, GoodsListActivity.this);
				}
				price_type = "1";
			}
			// The price label is highlighted and the other three labels are greyed after either
			// price sort.
			goods_list_tv2.setTextColor(Color.parseColor("#ec1407"));
			goods_list_tc_Volume.setTextColor(Color.parseColor("#646464"));
			goods_list_tc_time.setTextColor(Color.parseColor("#646464"));
			goods_list_tv.setTextColor(Color.parseColor("#646464"));
			// Both flags return to "true" so the sales and time buttons work again after a price
			// sort.
			type1 = "true";
			type2 = "true";
			break;
		case R.id.goods_list_tc_Volume:// 销量排序
			// When type1 is "false" the sales sort is already active and the tap does nothing.
			if (type1.equals("true")) {
				goods_list_tc_Volume.setTextColor(Color.parseColor("#ec1407"));
				goods_list_tc_time.setTextColor(Color.parseColor("#646464"));
				goods_list_tv2.setTextColor(Color.parseColor("#646464"));
				goods_list_tv.setTextColor(Color.parseColor("#646464"));
				goods_list_img_price.setImageResource(R.drawable.goods_list_img6);
				// Resetting price_type makes the next price tap start again with "down_price", and
				// the price icon goes back to its neutral image.
				price_type = "1";
				p = 1;
				order = "sales";
				if (GoodsList_type.equals("search")) {
					searchshop.searchShop(goods_name, p, order, GoodsListActivity.this);
				} else if (GoodsList_type.equals("searched")) {
					moreshop.moreShop(module_id, order, p, GoodsListActivity.this);
				} else if (GoodsList_type.equals("moreSpace")) {
					moreshop.moreSpace(space_id, order, p, GoodsListActivity.this);
				} else if (GoodsList_type.equals("classify")) {
					showProgressContent();
					x_sub_id = getIntent().getExtras().getString("sub_id");
					classification.subGoodslist(x_sub_id, order, p, GoodsListActivity.this);
				} else if (GoodsList_type.equals("screen_surees")) {
					System.out.println("-------------33-------");
					searchshop.filterShop(start_price, end_price, heelclass_id, sub_id, brand_id, color_id, size_id, materials_id, lining_material_id,
							sole_material_id, topstyle_id, p, module_id, goods_name, space_id, x_sub_id, season_id, order, GoodsListActivity.this);
				}
				type1 = "false";
				type2 = "true";
			}

			break;
		case R.id.goods_list_tc_time:// 时间排序
			// When type2 is "false" the time sort is already active and the tap does nothing.
			if (type2.equals("true")) {
				goods_list_tc_time.setTextColor(Color.parseColor("#ec1407"));
				goods_list_tc_Volume.setTextColor(Color.parseColor("#646464"));
				goods_list_tv2.setTextColor(Color.parseColor("#646464"));
				goods_list_tv.setTextColor(Color.parseColor("#646464"));
				price_type = "1";
				// The time sort, like the others, restarts from page 1 so the response replaces
				// list.
				p = 1;
				goods_list_img_price.setImageResource(R.drawable.goods_list_img6);
				order = "ctime";
				if (GoodsList_type.equals("search")) {
					searchshop.searchShop(goods_name, p, order, GoodsListActivity.this);
				} else if (GoodsList_type.equals("searched")) {
					moreshop.moreShop(module_id, order, p, GoodsListActivity.this);
				} else if (GoodsList_type.equals("moreSpace")) {
					moreshop.moreSpace(space_id, order, p, GoodsListActivity.this);
				} else if (GoodsList_type.equals("classify")) {
					showProgressContent();
					x_sub_id = getIntent().getExtras().getString("sub_id");
					classification.subGoodslist(x_sub_id, order, p, GoodsListActivity.this);
				} else if (GoodsList_type.equals("screen_surees")) {
					System.out.println("-------------333-------");
					searchshop.filterShop(start_price, end_price, heelclass_id, sub_id, brand_id, color_id, size_id, materials_id, lining_material_id,
							sole_material_id, topstyle_id, p, module_id, goods_name, space_id, x_sub_id, season_id, order, GoodsListActivity.this);
				}
				type1 = "true";
				type2 = "false";
			}

			break;
		case R.id.goods_list_tc_bolting:// 筛选
			// The filter button only opens the filter screen; it sends no request of its own.
			goods_list_tv.setTextColor(Color.parseColor("#ec1407"));
			goods_list_tc_Volume.setTextColor(Color.parseColor("#646464"));
			goods_list_tv2.setTextColor(Color.parseColor("#646464"));
			goods_list_tc_time.setTextColor(Color.parseColor("#646464"));
			price_type = "1";
			goods_list_img_price.setImageResource(R.drawable.goods_list_img6);
			Bundle bundle = new Bundle();
			bundle.putString("news_type", news_type);
			// In filter mode GoodsList_type is "screen_surees", so the GoodsList_typeed half of
			// each test carries the earlier mode on to the next filter screen; outside filter mode
			// GoodsList_typeed is "null" and only GoodsList_type matters.
			if (GoodsList_type.equals("search") || GoodsList_typeed.equals("search")) {
				bundle.putString("goods_name", goods_name);
				bundle.putString("type", "search");
			} else if (GoodsList_type.equals("searched") || GoodsList_typeed.equals("searched")) {
				bundle.putString("goods_name", module_id);
				bundle.putString("type", "searched");
			} else if (GoodsList_type.equals("moreSpace") || GoodsList_typeed.equals("moreSpace")) {
				bundle.putString("goods_name", space_id);
				bundle.putString("type", "moreSpace");
			} else if (GoodsList_type.equals("classify") || GoodsList_typeed.equals("classify")) {
				bundle.putString("goods_name", x_sub_id);
				bundle.putString("type", "classify");
			}
			// Config.addGoodslist receives this activity before the filter screen is started.
			Config.addGoodslist(GoodsListActivity.this);
			startActivity(ScreenActivity.class, bundle);
			// Both flags return to "true", so after filtering the sales and time buttons can be
			// applied again.
			type1 = "true";
			type2 = "true";
			break;
		default:
			break;
		}
	}

	// 网格布局的点击事件
	class onClickview implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The grid has no header, so position indexes list directly; the tapped goods_id is
			// kept in goodsinfor and in the user info map under "goods_ised".
			goodsinfor = list.get(position).get("goods_id");
			// The user info map is read, given the new entry and stored back, so other values
			// already in it are kept.
			user_map = application.getUserInfo();
			user_map.put("goods_ised", list.get(position).get("goods_id"));
			application.setUserInfo(user_map);
			Bundle bundle = new Bundle();
			bundle.putString("goods_id", list.get(position).get("goods_id"));
			startActivity(GoodsInformationActivity.class, bundle);
		}

	}

	// 列表布局的点击事件，position 含下拉刷新头部，需减 1
	class onListClickview implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// For example, tapping the first product gives position 1, which reads list index 0.
			goodsinfor = list.get(position - 1).get("goods_id");
			user_map = application.getUserInfo();
			user_map.put("goods_ised", list.get(position - 1).get("goods_id"));
			application.setUserInfo(user_map);
			Bundle bundle = new Bundle();
			bundle.putString("goods_id", list.get(position - 1).get("goods_id"));
			startActivity(GoodsInformationActivity.class, bundle);
		}

	}
}
