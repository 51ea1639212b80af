/*
 * Fills goods rows from maps, with the row layout and the four view ids supplied by the caller, so
 * one class can serve any layout whose rows use these map keys.
 */
package com.example.sellshoes.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.toocms.frame.config.Settings;
import com.toocms.frame.image.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

public class GoodsListAdapter extends BaseAdapter {
	private Context context;
	private int Layout;
	private ArrayList<Map<String, String>> list_map;
	private int Imageview, Textview, Textview2,Textview3;
	private ImageLoader imageLoader;
	/**
	 * The ids must belong to views inside the given layout, and that layout's root must be a
	 * LinearLayout for the cast in getView.
	 */
	public GoodsListAdapter(Context context, int layout, ArrayList<Map<String, String>> list_map, int imageview,
			int textview, int textview2, int textview3) {
		super();
		this.context = context;
		this.Layout = layout;
		this.list_map = list_map;
		this.Imageview = imageview;
		this.Textview = textview;
		this.Textview2 = textview2;
		this.Textview3 = textview3;
	}

	@Override
	public int getCount() {
		return list_map.size();
	}

	@Override
	public Map<String, String> getItem(int arg0) {
		return list_map.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		Map<String, String> map = getItem(position);
		System.out.println("------------适配器map-------"+map);
		// A new row is inflated on every call, and contentView is not reused.
		LinearLayout li = ((LinearLayout) LinearLayout.inflate(context, Layout,
				null));
		ImageView iamge = ((ImageView) li.findViewById(Imageview));
		// The image is made square at a third of the screen width, so a 1080-pixel display gives
		// 360 by 360.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				Settings.displayWidth / 3, Settings.displayWidth / 3);
		iamge.setLayoutParams(params);
		TextView textview_name = (TextView) li.findViewById(Textview);
		TextView textview_price = (TextView) li.findViewById(Textview2);
		TextView textview_pricees = (TextView) li.findViewById(Textview3);
		
		imageLoader = new ImageLoader(context);
		imageLoader.disPlay(iamge, map.get("goods_img"));
		textview_name.setText(map.get("img_title"));
		// The price gets a currency sign in front, and the sales figure gets a label before it and
		// a unit after it.
		textview_price.setText("￥" + map.get("price"));
		textview_pricees.setText("销量：" + map.get("goods_sales")+"双");
		return li;
	}

}
