/*
 * Lets the user pick size and colour for one goods item, collect (colour, size, quantity) entries,
 * and send them to the cart. initialized reads goods_id, unit price and freight name from the
 * intent and requests the options with choosecs. onComplete tells replies apart by URL: the
 * options reply fills the price, the image and two rows of radio buttons, and a successful cart
 * reply closes the screen. The button listeners record the chosen size and colour. onClick adjusts
 * the quantity, adds or merges an entry in list_shoes, and submits the entries as JSON through
 * Cart.cart.
 */
package com.example.sellshoes.goodsinfor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.util.ToastUtils;

import com.example.sellshoes.R;
import com.example.sellshoes.http.Cart;
import com.example.sellshoes.http.Detailsgoods;
import com.example.sellshoes.ui.BaseAty;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tianxund.widget.LineBreakLayout;
import com.tianxund.widget.ListViewForScrollView;
import com.toocms.frame.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsInforMessage extends BaseAty{
	private Detailsgoods detailsgoods;
	private Cart cart;
	@ViewInject(R.id.goods_infor_message_imgs)
	private ImageView goods_infor_message_imgs;//商品图片
	@ViewInject(R.id.goods_infor_message_tv_price)
	private TextView goods_infor_message_tv_price;//商品价格价
	
	private ImageLoader imageLoader;
	/**
	 * eprice is parsed as a double and multiplied by each entry's quantity to give x_price;
	 * freight_name is sent unchanged as x_freight.
	 */
	private String goods_id,eprice,freight_name;//商品id,商品原价，商品邮费名(用户购物车用）
	
	private String[] color_name;
	private List<String> list;
	private List<String> list2;
	/**
	 * The size and colour buttons now highlighted, so a new pick can reset the previous one. The
	 * local tv2 in onComplete shadows this field, so building buttons does not change it.
	 */
	private RadioButton tv2;//大小按钮
	private RadioButton tv3;//颜色按钮
	/**
	 * "false" means no colour has been picked yet; the add step checks against this value.
	 */
	private String color="false";//标记选择颜色
	private String size="false";//标记选择大小
	@ViewInject(R.id.goods_infor_message_LineBreakLayout)
	private LineBreakLayout goods_infor_message_LineBreakLayout;//存放尺寸一行
	@ViewInject(R.id.goods_infor_message_LineBreakLayout2)
	private LineBreakLayout goods_infor_message_LineBreakLayout2;//存放颜色一行
	@ViewInject(R.id.goods_infor_message_listforscro)
	private ListViewForScrollView goods_infor_message_listforscro;
	private String num_string;
	private int num_int;
	@ViewInject(R.id.goods_infor_message_edit)
	private EditText goods_infor_message_edit;
	private MyAdapter adapter;
	/**
	 * Entries shown by MyAdapter and submitted by the add-to-cart button.
	 */
	private List<Shoes> list_shoes;
	
	private String name_id;
	private List<Map<String,String>> list_shoes_cart;
	private List<String> list_shoes_cart_id;
	/**
	 * Set false when an add finds an entry with the same colour and size; reset to true after
	 * every add.
	 */
	private boolean Istrue=true;
	private int old_num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_goods_infor_message;
	}

	@Override
	protected void initialized() {
		// User id sent with the cart request.
		name_id=application.getUserInfo().get("id");
		list=new ArrayList<String>();
		list2=new ArrayList<String>();
		list_shoes_cart=new ArrayList<Map<String,String>>();
		list_shoes_cart_id=new ArrayList<String>();
		list_shoes=new ArrayList<Shoes>();
		detailsgoods=new Detailsgoods();
		Bundle extras=getIntent().getExtras();
		goods_id=extras.getString("goods_id");
		eprice=extras.getString("eprice");
		freight_name=extras.getString("freight_name");
		// The answer arrives in onComplete, where the URL containing "choosecs" selects the
		// option-building branch.
		detailsgoods.choosecs(goods_id, this);
		System.out.println("==========="+"goods_id"+"============"+goods_id);
		imageLoader=new ImageLoader(this);
		// Quantity starts at 1.
		goods_infor_message_edit.setText("1");
		adapter=new MyAdapter();
		cart=new Cart();
	}

	@Override
	protected void requestData() {
		
	}
	
public void onError(Map<String, String> map){
	super.onError(map);
	System.out.println("----------加入购物车-------"+map.get("message"));	
}
	
public void onComplete(String requestUrl,String jsonStr){
	super.onComplete(requestUrl,jsonStr);
	Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(jsonStr);
	Map<String, String> map2 = JSONUtils.parseKeyAndValueToMap(map1.get("data"));
	
	if (requestUrl.contains("choosecs")) {
		Map<String, String> map3 = JSONUtils.parseKeyAndValueToMap(map2.get("top_message"));
		goods_infor_message_tv_price.setText("￥"+map3.get("price"));//价格
		imageLoader.disPlay(goods_infor_message_imgs, map3.get("goods_img"));//图片
		String size_name = map2.get("size_name");
			// The first and last characters are cut off, then quotes are removed, then the text is
			// split on ASCII or full-width commas. For example, ["38","39"] becomes "38","39",
			// then 38,39, then [38, 39].
			String size_name2 = size_name.substring(1, size_name.length()-1);//去掉首尾字符
			String size_name3 = size_name2.replace("\"", "");//去掉"
			String[] split = size_name3.split(",|，");
			for (int i = 0; i < split.length; i++) {
				System.out.println();
				list.add(split[i]);
			}
			
			goods_infor_message_LineBreakLayout.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				LinearLayout item = (LinearLayout)LayoutInflater.from(GoodsInforMessage.this).inflate(R.layout.radiobutton, null);
				RadioButton tv = (RadioButton)item.findViewById(R.id.radioButton_ty);
				// Each button's id is its index in its row; each gets its own listener that holds
				// that button.
				tv.setId(i);
				tv.setText(list.get(i).toString());
				tv.setOnClickListener(new btnListener(tv));
				goods_infor_message_LineBreakLayout.addView(item);
				
			}
			
			String color_name = map2.get("color_name");
			String color_name2 = color_name.substring(1, color_name.length()-1);//去掉首尾字符
			String color_name3 = color_name2.replace("\"", "");//去掉"
			String[] split2 = color_name3.split(",|，");
			for (int i = 0; i < split2.length; i++) {
				System.out.println();
				list2.add(split2[i]);
			}
			
			goods_infor_message_LineBreakLayout2.removeAllViews();
			for (int i = 0; i < list2.size(); i++) {
				LinearLayout addView2 = (LinearLayout)LayoutInflater.from(GoodsInforMessage.this).inflate(R.layout.radiobutton, null);
				RadioButton tv2 = (RadioButton)addView2.findViewById(R.id.radioButton_ty);
					
					tv2.setId(i);
					tv2.setText(list2.get(i).toString());
					tv2.setOnClickListener(new btnListener2(tv2));
					goods_infor_message_LineBreakLayout2.addView(addView2);
					
				
			}
	}
	// Only a "flag" of "success" gives a toast and closes the screen; any other flag leaves it
	// open.
	if (requestUrl.contains("Cart/cart")) {
		if (map1.get("flag").equals("success")) {
			ToastUtils.show(this, "添加成功");
			finish();
		}
	}
}
	
	class btnListener implements View.OnClickListener{
		private RadioButton btn;
		private  btnListener(RadioButton rb) {
			btn=rb;
		}
		@Override
		public void onClick(View v) {
			// Stores the pressed button's text as the chosen size and highlights it. The previous
			// size button, if it is a different one, goes back to the plain background.
			size=btn.getText().toString();
			btn.setBackgroundResource(R.drawable.screen_radio);
			if (tv2!=null&&tv2!=btn) {
				tv2.setBackgroundResource(R.drawable.screen_radio_baground);
			}
			tv2=btn;
			
		}
	}
	
	class btnListener2 implements View.OnClickListener{
		private RadioButton btn;
		private  btnListener2(RadioButton rb) {
			btn=rb;
		}
		@Override
		public void onClick(View v) {
			// Same handling as the size row, but for colour and tv3.
			color=btn.getText().toString();
			btn.setBackgroundResource(R.drawable.screen_radio);
			if (tv3!=null&&tv3!=btn) {
				tv3.setBackgroundResource(R.drawable.screen_radio_baground);
			}
			tv3=btn;
			
		}
	}
	
	@OnClick({R.id.goods_infor_message_layleft,R.id.goods_infor_message_jian,R.id.goods_infor_message_jia,R.id.goods_infor_message_add,R.id.goods_infor_message_addcart})
	public void onClick(android.view.View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.goods_infor_message_layleft:
			this.finish();
			break;
		case R.id.goods_infor_message_jian:
			num_string = goods_infor_message_edit.getText().toString();
			// Empty text counts as 0. Only values above 1 are decreased, so this button never goes
			// below 1: 2 becomes 1, and 1 stays 1.
			num_int = num_string.equals("") ? 0 : Integer.valueOf(num_string);
			if (num_int>1) {
				num_int=num_int-1;
				num_string=String.valueOf(num_int);
				goods_infor_message_edit.setText(num_string);
			}
			
			break;
		case R.id.goods_infor_message_jia:
			num_string = goods_infor_message_edit.getText().toString();
			// Empty text counts as 0, so pressing plus on an empty field gives 1.
			num_int = num_string.equals("") ? 0 : Integer.valueOf(num_string);
			
			num_int=num_int+1;
			num_string=String.valueOf(num_int);
			goods_infor_message_edit.setText(num_string);
			
			break;
		case R.id.goods_infor_message_add:
			num_string = goods_infor_message_edit.getText().toString();
			if (num_string.equals("")) {
				ToastUtils.show(this, "规格参数不完整");
				break;
			}
			num_int = Integer.valueOf(num_string);
			
			// With entries present, every entry is checked. A match on both colour and size adds
			// the new quantity, for example 2 plus 3 gives 5. With no match, a new entry is
			// appended. The adapter is already attached, so notifyDataSetChanged redraws it.
			if (list_shoes.size()!=0) {
				 for (int i = 0; i < list_shoes.size(); i++) {
					 Shoes shoes = list_shoes.get(i);
					 if (shoes.getColor().equals(color)&&shoes.getSize().equals(size)) {
						 Istrue=false;
						 old_num = shoes.getNum();
						 int num=old_num+num_int;
						 list_shoes.get(i).setNum(num);
					}
				}
				 if (Istrue) {
					 Shoes newShoes=new Shoes();
					 newShoes.setColor(color);
					 newShoes.setSize(size);
					 newShoes.setNum(num_int);
					 list_shoes.add(newShoes);
				}
				adapter.notifyDataSetChanged();
			}else {  
				// The first entry needs both a size and a colour picked. The adapter is attached
				// only here, the first time the list becomes non-empty.
				if (!color.equals("false")&&!size.equals("false")) {
					Shoes shoes=new Shoes();
					shoes.setColor(color);
					shoes.setSize(size);
					shoes.setNum(num_int);
					list_shoes.add(shoes);
					goods_infor_message_listforscro.setAdapter(adapter);
				}else {
					ToastUtils.show(this, "规格参数不完整");
				}
			}
			// Reset so the next add starts out assuming no match.
			Istrue=true;
			break;
		case R.id.goods_infor_message_addcart:
			//接口加入购物车
			if (list_shoes.size()>0) {
				Gson gson=new Gson();
				Shoes s=new Shoes();
				// 每次提交前重新组装，避免重复累积
				list_shoes_cart.clear();
				list_shoes_cart_id.clear();
				
				for (int i = 0; i < list_shoes.size(); i++) {
					
					Map<String, String> map=new HashMap<String, String>();
					
					s=list_shoes.get(i);
					// eprice is parsed on every pass and must be numeric. x_price is unit price
					// times quantity, for example 99.5 × 2 = 199.0, sent as the double's string
					// form.
					double aa=Double.valueOf(eprice);
					double zongprice=aa*s.getNum();
					
					map.put("x_color", s.getColor());
					map.put("x_size", s.getSize());
					map.put("x_num", s.getNum()+"");
					map.put("x_price", zongprice+"");
					map.put("x_freight", freight_name);
					list_shoes_cart.add(map);
				
				}
				// The id list carries the single goods_id. Both lists are turned into JSON arrays
				// by Gson and sent with the user id.
				list_shoes_cart_id.add(goods_id);
				//把商品信息和商品id装为json字符串
				String arrjson1 = gson.toJson(list_shoes_cart_id);
				String arrjson2 = gson.toJson(list_shoes_cart);
				
				showProgressDialog();	
				System.out.println("---------arrjson1------------------"+arrjson1);
				System.out.println("---------arrjson2------------------"+arrjson2);
				System.out.println("---------name_id------------------"+name_id);
				cart.cart(arrjson1,arrjson2,name_id, this);
				
			}else {
				this.showToast("请您先添加商品～");
			}
			
			break;

		default:
			break;
		}
	}

	/**
	 * Draws list_shoes, one row per entry, with colour, size, "X" plus quantity and a delete
	 * button.
	 */
	private class MyAdapter extends BaseAdapter{
		private ViewHolder viewHolder;
		@Override
		public int getCount() {
			return list_shoes.size();
		}

		@Override
		public Shoes getItem(int arg0) {
			return list_shoes.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View contentView, ViewGroup arg2) {
			Shoes shoe = getItem(position);
			if(contentView==null){
				contentView=LayoutInflater.from(GoodsInforMessage.this).inflate(R.layout.item_goods_infor_message_listforscro, null);
				viewHolder=new ViewHolder();
				ViewUtils.inject(viewHolder,contentView);
				contentView.setTag(viewHolder);
			}else {
				viewHolder=(ViewHolder) contentView.getTag();
			}
			viewHolder.goods_infor_message_tv_color.setText(shoe.getColor());
			viewHolder.goods_infor_message_tv_big.setText(shoe.getSize());
			viewHolder.goods_infor_message_tv_num.setText(String.valueOf("X"+shoe.getNum()));
			// The delete button removes the entry at the position this row was bound with, then
			// redraws the list.
			viewHolder.goods_infor_message_img_delete.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					list_shoes.remove(position);
					adapter.notifyDataSetChanged();
				}
			});
			return contentView;
		}

		private class ViewHolder{
			@ViewInject(R.id.goods_infor_message_img_delete)
			private ImageView goods_infor_message_img_delete;
			@ViewInject(R.id.goods_infor_message_tv_color)
			private TextView goods_infor_message_tv_color;
			@ViewInject(R.id.goods_infor_message_tv_big)
			private TextView goods_infor_message_tv_big;
			@ViewInject(R.id.goods_infor_message_tv_num)
			private TextView goods_infor_message_tv_num;
		}
	}
}
