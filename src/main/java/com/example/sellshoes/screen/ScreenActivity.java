/*
 * Runs the shoe filter form: a price range, four season toggles, a category, and eight attributes
 * (heel, brand, color, size, upper, lining, sole, toe). It restores earlier choices from the first
 * Shoes entry in Config.list_aa and from season and category values kept as static fields on
 * GoodsListActivity. Each attribute row opens OtherTypeActivity for a result, and the pick is
 * written back to the view, an id field and that shared Shoes entry. Confirm checks the prices,
 * turns placeholder ids into empty strings and opens GoodsListActivity with every id in a bundle;
 * delete resets shared state and reopens this screen blank.
 */
package com.example.sellshoes.screen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.util.ToastUtils;

import com.example.sellshoes.R;
import com.example.sellshoes.config.Config;
import com.example.sellshoes.homepage.GoodsListActivity;
import com.example.sellshoes.http.Searchshop;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScreenActivity extends BaseAty {

	/**
	 * Set to "true" whenever any attribute is restored or picked, back to "false" when the screen
	 * opens. The confirm handler uses it to tell whether anything was selected.
	 */
	public static String pinpai_type = "false";// 记录标记，筛选

	public static String pinpai = "false";

	public static String pinpai_id = "false";

	/**
	 * Both are public static and are reset to "false" by the delete handler.
	 */
	public static String allclassify = "false";

	public static String allclassify_two = "false";

	/**
	 * "false" marks no heel type chosen; confirm turns it into an empty string before sending.
	 */
	private String heelclass_id = "false";// 跟传id

	/**
	 * "falsees" marks a category never set on this visit. The confirm handler's nothing-selected
	 * check tests for it, and it becomes "" only inside the two branches that send a search.
	 */
	private String sub_id = "falsees";// 分类id
	/**
	 * These ids use the text "null" as the nothing-chosen value; confirm swaps each for "" before
	 * bundling.
	 */
	private String brand_id = "null";// 品牌id
	private String color_id = "null";// 颜色id
	private String size_id = "null";// 尺码id
	private String materials_id = "null";// 鞋面材料
	private String lining_material_id = "null";// 里料材料
	private String sole_material_id = "null";// 鞋底材料
	private String topstyle_id = "null";// 鞋头款式

	private String news_type;

	private String goods_name;

	private String name;

	private String pinpai_ides;

	// 存放鞋跟的集合
	private List<Map<String, String>> list_Shoeheel;

	// 存放季节的集合
	private List<Map<String, String>> list_season;

	private String season;

	private String hell;

	private String type;

	private int AllClassify = 235;
	/**
	 * Request codes for the attribute pickers. onActivityResult switches on them, so each value
	 * must stay distinct.
	 */
	private final int Xiegen = 236;
	private final int Pinpai = 237;
	private final int Yanse = 238;
	private final int Size = 239;
	private final int Xiemian = 240;
	private final int Liliao = 241;
	private final int Xiedi = 242;
	private final int Xietou = 243;

	/**
	 * These flags are inverted: "true" means the season is not selected, so the next tap selects
	 * it. The matching GoodsListActivity id is "1" to "4" when selected and "false" when not.
	 */
	private String chun_type = "true";
	private String xia_type = "true";
	private String qiu_type = "true";
	private String dong_type = "true";

	// 鞋跟
	@ViewInject(R.id.screen_pinpai_Shoeheel2)
	private TextView screen_pinpai_Shoeheel2;

	// 颜色
	@ViewInject(R.id.screen_yanse2)
	private TextView screen_yanse2;

	// 尺码
	@ViewInject(R.id.screen_chima2)
	private TextView screen_chima2;

	// 品牌
	@ViewInject(R.id.screen_pinpai2)
	private TextView screen_pinpai2;

	// 分类
	@ViewInject(R.id.screen_fenlei_quanbu2)
	private TextView screen_fenlei_quanbu2;

	@ViewInject(R.id.screen_xiemian2)
	private TextView screen_xiemian2;
	@ViewInject(R.id.screen_liliao2)
	private TextView screen_liliao2;

	@ViewInject(R.id.screen_xiedi2)
	private TextView screen_xiedi2;

	@ViewInject(R.id.screen_xietou2)
	private TextView screen_xietou2;

	@ViewInject(R.id.screen_editText)
	private EditText screen_editText;

	@ViewInject(R.id.screen_editText2)
	private EditText screen_editText2;

	@ViewInject(R.id.radioButton_tyes)
	private TextView radioButton_tyes;
	@ViewInject(R.id.radioButton_ty2)
	private TextView radioButton_ty2;
	@ViewInject(R.id.radioButton_ty3)
	private TextView radioButton_ty3;
	@ViewInject(R.id.radioButton_ty4)
	private TextView radioButton_ty4;

	private RadioButton tv2;
	private RadioButton tv3;

	/**
	 * Points at the same list object as Config.list_aa once initialized runs, so its first entry
	 * is the shared filter record.
	 */
	private List<Shoes> arrayList;
	private Shoes shoes2;

	private String delete_type = "false";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_screen;
	}

	@Override
	protected void initialized() {
		// The screen must be started with extras, since getExtras returns null otherwise. The
		// delete handler passes these same three keys when it restarts the screen.
		news_type = getIntent().getExtras().getString("news_type");
		goods_name = getIntent().getExtras().getString("goods_name");
		type = getIntent().getExtras().getString("type");
		// Registers this screen with Config; confirm later calls Config.finishGoodslist before
		// opening the result list.
		Config.addGoodslist(this);
		searchshop = new Searchshop();
		searchshop.showFiilter(this);
		list_Shoeheel = new ArrayList<Map<String, String>>();
		list_season = new ArrayList<Map<String, String>>();
		// Restores each season toggle from the static ids on GoodsListActivity, so a season chosen
		// earlier shows as selected and its flag is set to "false" (selected).
		if (GoodsListActivity.chun_id.equals("1")) {
			radioButton_tyes.setBackgroundResource(R.drawable.screen_radio);
			chun_type = "false";
		} else {
			radioButton_tyes
					.setBackgroundResource(R.drawable.screen_radio_baground);
			chun_type = "true";
		}
		if (GoodsListActivity.xia_id.equals("2")) {
			radioButton_ty2.setBackgroundResource(R.drawable.screen_radio);
			xia_type = "false";
		} else {
			radioButton_ty2
					.setBackgroundResource(R.drawable.screen_radio_baground);
			xia_type = "true";
		}
		if (GoodsListActivity.qiu_id.equals("3")) {
			radioButton_ty3.setBackgroundResource(R.drawable.screen_radio);
			qiu_type = "false";
		} else {
			radioButton_ty3
					.setBackgroundResource(R.drawable.screen_radio_baground);
			qiu_type = "true";
		}

		if (GoodsListActivity.dong_id.equals("4")) {
			radioButton_ty4.setBackgroundResource(R.drawable.screen_radio);
			dong_type = "false";
		} else {
			radioButton_ty4
					.setBackgroundResource(R.drawable.screen_radio_baground);
			dong_type = "true";
		}

		arrayList = new ArrayList<Shoes>();
		// Plain assignment shares the list rather than copying it, so an entry added below is also
		// seen through arrayList.
		arrayList = Config.list_aa;
		pinpai_type = "false"; // set again below for each attribute restored from list_aa
		if (!arrayList.isEmpty()) {

			// Only the first entry is read; it holds every stored choice, and a null field means
			// that attribute was never picked.
			shoes2 = arrayList.get(0);
			if (shoes2.getStart_pricees() != null) {
				// A stored price flag of "0" means the user typed 0 but "1" was saved as the start
				// price. Example: entering 0 to 100 stores "1", and on return the box shows "0"
				// again.
				if (GoodsListActivity.price.equals("0")) {
					screen_editText.setText("0");
				} else {
					screen_editText.setText(shoes2.getStart_pricees());
				}

			}
			if (shoes2.getEnd_price() != null) {
				screen_editText2.setText(shoes2.getEnd_price());
			}
			// Each restored attribute fills its label, switches it to the highlight color, reloads
			// its id and sets pinpai_type to "true".
			if (shoes2.getXiegen() != null) {
				pinpai_type = "true";
				screen_pinpai_Shoeheel2.setText(shoes2.getXiegen());
				screen_pinpai_Shoeheel2.setTextColor(Color.parseColor("#ec1407"));
				heelclass_id = shoes2.getXiegen_id();
			}
			if (shoes2.getPinpai() != null) {
				pinpai_type = "true";
				screen_pinpai2.setText(shoes2.getPinpai());
				screen_pinpai2.setTextColor(Color.parseColor("#ec1407"));
				brand_id = shoes2.getPinpai_id();
			}
			if (shoes2.getColor() != null) {
				pinpai_type = "true";
				screen_yanse2.setText(shoes2.getColor());
				screen_yanse2.setTextColor(Color.parseColor("#ec1407"));
				color_id = shoes2.getColor_id();
			}
			if (shoes2.getSize() != null) {
				pinpai_type = "true";
				screen_chima2.setText(shoes2.getSize());
				screen_chima2.setTextColor(Color.parseColor("#ec1407"));
				size_id = shoes2.getSize_id();
			}
			if (shoes2.getXiemian() != null) {
				pinpai_type = "true";
				screen_xiemian2.setText(shoes2.getXiemian());
				screen_xiemian2.setTextColor(Color.parseColor("#ec1407"));
				materials_id = shoes2.getXiemian_id();
			}
			if (shoes2.getLiliao() != null) {
				pinpai_type = "true";
				screen_liliao2.setText(shoes2.getLiliao());
				screen_liliao2.setTextColor(Color.parseColor("#ec1407"));
				lining_material_id = shoes2.getLiliao_id();
			}
			if (shoes2.getXiedi() != null) {
				pinpai_type = "true";
				screen_xiedi2.setText(shoes2.getXiedi());
				screen_xiedi2.setTextColor(Color.parseColor("#ec1407"));
				sole_material_id = shoes2.getXiedi_id();
			}
			if (shoes2.getXietou() != null) {
				pinpai_type = "true";
				screen_xietou2.setText(shoes2.getXietou());
				screen_xietou2.setTextColor(Color.parseColor("#ec1407"));
				topstyle_id = shoes2.getXietou_id();
			}
		} else {
			// Guarantees that Config.list_aa.get(0) exists for onResume, onActivityResult and
			// confirm, which all read or write it without checking size.
			Config.list_aa.add(new Shoes());
		}
	}
	private Searchshop searchshop;

	@Override
	protected void requestData() {

	}

	@Override
	protected void onResume() {
		super.onResume();

		// GoodsListActivity.screen holds the chosen category label, or "false" when none. Any
		// other value is shown and its id copied into sub_id, so sub_id no longer equals "falsees"
		// and the nothing-selected check on confirm no longer passes.
		if (GoodsListActivity.screen.equals("false")) {
			screen_fenlei_quanbu2.setText("全部");
		} else {
			screen_fenlei_quanbu2.setText(GoodsListActivity.screen);
			screen_fenlei_quanbu2.setTextColor(Color.parseColor("#ec1407"));
			if (GoodsListActivity.screen.equals("全部")) {
				sub_id = "";
			} else if (GoodsListActivity.screen.equals(Config.list_aa.get(0)
					.getClassify_one() + "所有")) {
				sub_id = GoodsListActivity.screen_id;
				System.out.println("-----sub_idnias----------" + sub_id);
			} else {
				sub_id = GoodsListActivity.screen_id;
			}
		}

		// Relies on initialized having set arrayList. A category name stored on the shared entry
		// overrides the label just set, but not sub_id.
		if (!arrayList.isEmpty()) {
			shoes2 = arrayList.get(0);
			if (shoes2.getFenlei() != null) {

				screen_fenlei_quanbu2.setText(shoes2.getFenlei());
				screen_fenlei_quanbu2.setTextColor(Color.parseColor("#ec1407"));
			}
		}
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		// Reads the response's "data" object, then its "heelclass" and "season" arrays as lists of
		// maps, replacing the empty lists made in initialized.
		Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(JSONUtils
				.parseKeyAndValueToMap(jsonStr).get("data"));
		list_Shoeheel = JSONUtils
				.parseKeyAndValueToMapList(map1.get("heelclass"));
		list_season = JSONUtils.parseKeyAndValueToMapList(map1.get("season"));
	}

	@Override
	@OnClick({ R.id.screen_imgback, R.id.screen_sure, R.id.screen_delete,
			R.id.screen_fenlei_quanbu1, R.id.radioButton_tyes,
			R.id.radioButton_ty2, R.id.radioButton_ty3, R.id.radioButton_ty4,
			R.id.screen_yanse1,
			R.id.screen_xiemian1,
			R.id.screen_liliao1,
			R.id.screen_xiedi1,
			R.id.screen_xietou1,
			R.id.screen_chima1,
			R.id.screen_pinpai_Shoeheel,
			R.id.screen_pinpai1
	})
	public void onClick(View v) {
		super.onClick(v);
		Bundle bundle;
		// Season taps flip both the button background and the static id on GoodsListActivity, so
		// the choice lasts after this screen closes.
		switch (v.getId()) {
		case R.id.screen_imgback:
			finish();
			break;
		case R.id.radioButton_tyes:
			if (chun_type.equals("true")) {
				radioButton_tyes.setBackgroundResource(R.drawable.screen_radio);
				chun_type = "false";
				GoodsListActivity.chun_id = "1";
			} else if (chun_type.equals("false")) {
				radioButton_tyes
						.setBackgroundResource(R.drawable.screen_radio_baground);
				chun_type = "true";
				GoodsListActivity.chun_id = "false";
			}

			break;
		case R.id.radioButton_ty2:
			if (xia_type.equals("true")) {
				radioButton_ty2.setBackgroundResource(R.drawable.screen_radio);
				xia_type = "false";
				GoodsListActivity.xia_id = "2";
			} else if (xia_type.equals("false")) {
				radioButton_ty2
						.setBackgroundResource(R.drawable.screen_radio_baground);
				xia_type = "true";
				GoodsListActivity.xia_id = "false";
			}
			break;
		case R.id.radioButton_ty3:
			if (qiu_type.equals("true")) {
				radioButton_ty3.setBackgroundResource(R.drawable.screen_radio);
				qiu_type = "false";
				GoodsListActivity.qiu_id = "3";
			} else if (qiu_type.equals("false")) {
				radioButton_ty3
						.setBackgroundResource(R.drawable.screen_radio_baground);
				qiu_type = "true";
				GoodsListActivity.qiu_id = "false";
			}
			break;
		case R.id.radioButton_ty4:
			if (dong_type.equals("true")) {
				radioButton_ty4.setBackgroundResource(R.drawable.screen_radio);
				dong_type = "false";
				GoodsListActivity.dong_id = "4";
			} else if (dong_type.equals("false")) {
				radioButton_ty4
						.setBackgroundResource(R.drawable.screen_radio_baground);
				dong_type = "true";
				GoodsListActivity.dong_id = "false";
			}
			break;

		case R.id.screen_fenlei_quanbu1:
			startActivity(AllClassifyOneActivity.class, null);
			break;
		case R.id.screen_pinpai_Shoeheel:
			// 跳到鞋跟类型
			Bundle bundle_Shoeheel = new Bundle();
			bundle_Shoeheel.putString("othertype_name", "鞋跟类型");
			startActivityForResult(OtherTypeActivity.class, bundle_Shoeheel,
					Xiegen);
			break;
		case R.id.screen_pinpai1:
			// 跳到品牌类型
			bundle = new Bundle();
			bundle.putString("othertype_name", "品牌");
			startActivityForResult(OtherTypeActivity.class, bundle, Pinpai);
			break;
		case R.id.screen_yanse1:
			// 跳到颜色类型
			Bundle bundle2 = new Bundle();
			bundle2.putString("othertype_name", "颜色");
			startActivityForResult(OtherTypeActivity.class, bundle2, Yanse);
			break;
		case R.id.screen_chima1:
			// 跳到尺码
			Bundle bundle3 = new Bundle();
			bundle3.putString("othertype_name", "尺码");
			startActivityForResult(OtherTypeActivity.class, bundle3, Size);
			break;
		case R.id.screen_xiemian1:
			// 跳到鞋面材质
			Bundle bundle4 = new Bundle();
			bundle4.putString("othertype_name", "鞋面材料");
			startActivityForResult(OtherTypeActivity.class, bundle4, Xiemian);
			break;
		case R.id.screen_liliao1:
			// 跳到裡料
			Bundle bundle5 = new Bundle();
			bundle5.putString("othertype_name", "里料材质");
			startActivityForResult(OtherTypeActivity.class, bundle5, Liliao);
			break;
		case R.id.screen_xiedi1:
			// 跳到鞋底
			Bundle bundle6 = new Bundle();
			bundle6.putString("othertype_name", "鞋底材质");
			startActivityForResult(OtherTypeActivity.class, bundle6, Xiedi);
			break;
		case R.id.screen_xietou1:
			// 跳到鞋头
			Bundle bundle7 = new Bundle();
			bundle7.putString("othertype_name", "鞋头款式");
			startActivityForResult(OtherTypeActivity.class, bundle7, Xietou);
			break;

		case R.id.screen_delete:
			// Clears the stored filters and the static season and category state, then starts a
			// fresh copy of this screen with the same extras and finishes this one, so every field
			// shows blank.
			Config.delete();
			GoodsListActivity.chun_id = "false";
			GoodsListActivity.xia_id = "false";
			GoodsListActivity.qiu_id = "false";
			GoodsListActivity.dong_id = "false";
			// 清空状态
			GoodsListActivity.screen = "false";
			allclassify = "false";
			allclassify_two = "false";
			bundle = new Bundle();
			bundle.putString("news_type", news_type);
			bundle.putString("goods_name", goods_name);
			bundle.putString("type", type);
			startActivity(ScreenActivity.class, bundle);
			delete_type = "true";
			finish();
			break;

		case R.id.screen_sure:
			String start_price = "";
			String end_price = "";
			double start_pricees = 0;
			double end_pricees = 0;
			// Both prices are optional text; an empty box stays 0 as a number and is tested
			// through its string.
			start_price = screen_editText.getText().toString();
			end_price = screen_editText2.getText().toString();
			if (!start_price.equals("")) {
				start_pricees = Double.valueOf(start_price);
			}
			if (!end_price.equals("")) {
				end_pricees = Double.valueOf(end_price);
			}

			// Stops with a toast only when both prices are empty, no attribute was restored, the
			// category is still "falsees" and all four seasons are "false". An attribute picked on
			// this visit leaves pinpai_type as it was.
			if (start_price.equals("") && end_price.equals("") && pinpai_type.equals("false")
					&& sub_id.equals("falsees") && GoodsListActivity.chun_id.equals("false")
					&& GoodsListActivity.xia_id.equals("false")
					&& GoodsListActivity.qiu_id.equals("false") && GoodsListActivity.dong_id.equals("false")) {
				ToastUtils.show(this, "您尚未选择筛选条件");
				break;
			}
			// Converts placeholder ids to "" so the bundle never carries the sentinel text.
			if (heelclass_id.equals("false")) {
				heelclass_id = "";
			}
			if (sub_id.equals("null")) {
				sub_id = "";
			}
			if (brand_id.equals("null")) {
				brand_id = "";
			}
			if (color_id.equals("null")) {
				color_id = "";
			}
			if (size_id.equals("null")) {
				size_id = "";
			}
			if (materials_id.equals("null")) {
				materials_id = "";
			}
			if (lining_material_id.equals("null")) {
				lining_material_id = "";
			}
			if (sole_material_id.equals("null")) {
				sole_material_id = "";
			}
			if (topstyle_id.equals("null")) {
				topstyle_id = "";
			}
			// Example: 50 and 50 fail because start must be strictly lower; 50 and 80 pass and are
			// saved to the shared entry.
			if (!start_price.equals("") && !end_price.equals("")) {
				if (start_pricees >= end_pricees) {
					ToastUtils.show(this, "最低价必须小于最高价");
					break;
				} else {
					if (sub_id.equals("falsees")) {
						sub_id = "";
					}

					// A start of exactly "0" is sent and stored as "1", and
					// GoodsListActivity.price is set to "0" so the next visit shows 0; any other
					// start sets the flag back to "false".
					if (start_price.equals("0")) {
						GoodsListActivity.price = "0";
						start_price = "1";
					} else {
						GoodsListActivity.price = "false";
					}
					Config.list_aa.get(0).setStart_pricees(start_price);
					Config.list_aa.get(0).setEnd_price(end_price);
					bundle = new Bundle();
					bundle.putString("start_price", start_price);
					bundle.putString("end_price", end_price);
					bundle.putString("heelclass_id", heelclass_id);
					bundle.putString("sub_id", sub_id);
					bundle.putString("brand_id", brand_id);
					bundle.putString("color_id", color_id);
					bundle.putString("size_id", size_id);
					bundle.putString("materials_id", materials_id);
					bundle.putString("lining_material_id", lining_material_id);
					bundle.putString("sole_material_id", sole_material_id);
					bundle.putString("topstyle_id", topstyle_id);
					bundle.putString("GoodsList_type", "screen_surees");
					bundle.putString("news_type", news_type);
					bundle.putString("goods_name", goods_name);
					bundle.putString("type", type);
					// The shared entry is taken before Config.finishGoodslist and handed to
					// Config.add afterwards, carrying the choices into the new list screen.
					Shoes shoes = Config.list_aa.get(0);
					Config.finishGoodslist();
					Config.add(shoes);
					startActivity(GoodsListActivity.class, bundle);
				}
			} else if (start_price.equals("") && end_price.equals("")) {
				if (sub_id.equals("falsees")) {
					sub_id = "";
				}
				// Cleared prices are stored cleared, so the next visit shows none.
				Config.list_aa.get(0).setStart_pricees(null);
				Config.list_aa.get(0).setEnd_price(null);
				bundle = new Bundle();
				bundle.putString("start_price", start_price);
				bundle.putString("end_price", end_price);
				bundle.putString("heelclass_id", heelclass_id);
				bundle.putString("sub_id", sub_id);
				bundle.putString("brand_id", brand_id);
				bundle.putString("color_id", color_id);
				bundle.putString("size_id", size_id);
				bundle.putString("materials_id", materials_id);
				bundle.putString("lining_material_id", lining_material_id);
				bundle.putString("sole_material_id", sole_material_id);
				bundle.putString("topstyle_id", topstyle_id);
				bundle.putString("GoodsList_type", "screen_surees");
				bundle.putString("news_type", news_type);
				bundle.putString("goods_name", goods_name);
				bundle.putString("type", type);
				Shoes shoes = Config.list_aa.get(0);
				Config.finishGoodslist();
				Config.add(shoes);
				System.out.println("-----goods_name------" + goods_name);
				System.out.println("-----sole_material_id------"
						+ sole_material_id);
				startActivity(GoodsListActivity.class, bundle);
			} 
			// Exactly one price given: the matching toast appears and no search runs, because
			// neither branch above matched.
			if (!start_price.equals("") && end_price.equals("")) {
				ToastUtils.show(this, "请输入最高价");
				break;
			} 
			if (start_price.equals("") && !end_price.equals("")) {
				ToastUtils.show(this, "请输入最低价");
				break;
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on RESULT_OK with a "flag" extra of true; a missing intent or a cancelled pick
		// leaves the field unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Xiegen:
				if (data != null
						&& data.getBooleanExtra("flag", false)) {
					// The picked name and id are read from the "test" preferences under "name" and
					// "pinpai_id", not from the intent, so the picker must save them before
					// returning; each defaults to "" if absent.
					SharedPreferences sharedPreferences = getSharedPreferences(
							"test", MODE_PRIVATE);
					name = sharedPreferences.getString("name", "");
					pinpai_ides = sharedPreferences.getString("pinpai_id", "");
					screen_pinpai_Shoeheel2.setText(name);
					screen_pinpai_Shoeheel2.setTextColor(Color.parseColor("#ec1407"));
					heelclass_id = pinpai_ides;
					// Saving to the shared entry lets initialized restore this pick when the
					// screen is reopened.
					Config.list_aa.get(0).setXiegen(name);
					Config.list_aa.get(0).setXiegen_id(heelclass_id);
				}
				break;
			case Pinpai:
				if (data != null
						&& data.getBooleanExtra("flag", false)) {
					SharedPreferences sharedPreferences = getSharedPreferences(
							"test", MODE_PRIVATE);
					name = sharedPreferences.getString("name", "");
					pinpai_ides = sharedPreferences.getString("pinpai_id", "");
					screen_pinpai2.setText(name);
					screen_pinpai2.setTextColor(Color.parseColor("#ec1407"));
					brand_id = pinpai_ides;
					Config.list_aa.get(0).setPinpai(name);
					Config.list_aa.get(0).setPinpai_id(brand_id);
				}
				break;

			case Yanse:
				if (data != null
						&& data.getBooleanExtra("flag", false)) {
					SharedPreferences sharedPreferences = getSharedPreferences(
							"test", MODE_PRIVATE);
					name = sharedPreferences.getString("name", "");
					pinpai_ides = sharedPreferences.getString("pinpai_id", "");
					screen_yanse2.setText(name);
					screen_yanse2.setTextColor(Color.parseColor("#ec1407"));
					color_id = pinpai_ides;
					Config.list_aa.get(0).setColor(name);
					Config.list_aa.get(0).setColor_id(color_id);
				}
				break;

			case Size:
				if (data != null
						&& data.getBooleanExtra("flag", false)) {
					SharedPreferences sharedPreferences = getSharedPreferences(
							"test", MODE_PRIVATE);
					name = sharedPreferences.getString("name", "");
					pinpai_ides = sharedPreferences.getString("pinpai_id", "");
					screen_chima2.setText(name);
					screen_chima2.setTextColor(Color.parseColor("#ec1407"));
					size_id = pinpai_ides;
					Config.list_aa.get(0).setSize(name);
					Config.list_aa.get(0).setSize_id(size_id);
				}
				break;
			case Xiemian:
				if (data != null
						&& data.getBooleanExtra("flag", false)) {
					SharedPreferences sharedPreferences = getSharedPreferences(
							"test", MODE_PRIVATE);
					name = sharedPreferences.getString("name", "");
					pinpai_ides = sharedPreferences.getString("pinpai_id", "");
					screen_xiemian2.setText(name);
					screen_xiemian2.setTextColor(Color.parseColor("#ec1407"));
					materials_id = pinpai_ides;
					Config.list_aa.get(0).setXiemian(name);
					Config.list_aa.get(0).setXiemian_id(materials_id);
				}
				break;
			case Liliao:
				if (data != null
						&& data.getBooleanExtra("flag", false)) {
					SharedPreferences sharedPreferences = getSharedPreferences(
							"test", MODE_PRIVATE);
					name = sharedPreferences.getString("name", "");
					pinpai_ides = sharedPreferences.getString("pinpai_id", "");
					screen_liliao2.setText(name);
					screen_liliao2.setTextColor(Color.parseColor("#ec1407"));
					lining_material_id = pinpai_ides;
					Config.list_aa.get(0).setLiliao(name);
					Config.list_aa.get(0).setLiliao_id(lining_material_id);
				}
				break;
			case Xiedi:
				if (data != null
						&& data.getBooleanExtra("flag", false)) {
					SharedPreferences sharedPreferences = getSharedPreferences(
							"test", MODE_PRIVATE);
					name = sharedPreferences.getString("name", "");
					pinpai_ides = sharedPreferences.getString("pinpai_id", "");
					screen_xiedi2.setText(name);
					screen_xiedi2.setTextColor(Color.parseColor("#ec1407"));
					sole_material_id = pinpai_ides;
					Config.list_aa.get(0).setXiedi(name);
					Config.list_aa.get(0).setXiedi_id(sole_material_id);
				}
				break;
			case Xietou:
				if (data != null
						&& data.getBooleanExtra("flag", false)) {
					SharedPreferences sharedPreferences = getSharedPreferences(
							"test", MODE_PRIVATE);
					name = sharedPreferences.getString("name", "");
					pinpai_ides = sharedPreferences.getString("pinpai_id", "");
					screen_xietou2.setText(name);
					screen_xietou2.setTextColor(Color.parseColor("#ec1407"));
					topstyle_id = pinpai_ides;
					Config.list_aa.get(0).setXietou(name);
					Config.list_aa.get(0).setXietou_id(topstyle_id);
				}
				break;
			default:
				break;
			}
		}
	}
}
