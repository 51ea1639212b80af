/*
 * Static helpers for map values and order status: one tests whether a map entry holds usable text,
 * and the other turns a status code into a label while setting up two action views.
 */
package com.example.sellshoes.Tools;

import android.view.View;
import android.widget.TextView;

import java.util.Map;

public class Toouitls {
	
	/**
	 * Returns false when the key is missing, empty, or the literal text "null"; e.g. {name="null"}
	 * gives false, while {name="0"} gives true.
	 */
	public static boolean IsList(Map<String, String> map, String name) {
		boolean result = true;
		if (map.get(name) == null) {
			result = false;
		} else if (map.get(name).equals("")) {
			result = false;
		} else if (map.get(name).equals("null")) {
			result = false;
		}
		return result;
	}

	/**
	 * Hides both views first, so any code not listed, such as "11", returns an empty label with
	 * both views hidden; only code "1" shows tv1.
	 */
	public static String Judgetype(String type, TextView tv1, TextView tv2) {
		String s = "";
		tv1.setVisibility(View.GONE);
		tv2.setVisibility(View.GONE);
		if (type.equals("0")) {
			s = "待发货";
		} else if (type.equals("1")) {
			s = "待支付";
			tv2.setVisibility(View.VISIBLE);
			tv1.setVisibility(View.VISIBLE);
			tv2.setText("去支付");
			tv1.setText("取消订单");
		} else if (type.equals("2")) {
			s = "待收货";
			tv2.setVisibility(View.VISIBLE);
			tv2.setText("确认收货");
		} else if (type.equals("3")) {
			s = "待评价";
			tv2.setVisibility(View.VISIBLE);
			tv2.setText("去评价");
		} else if (type.equals("4")) {
			s = "退货";
		} else if (type.equals("5")) {
			s = "申请调货";
			tv2.setVisibility(View.VISIBLE);
			tv2.setText("申请调货");
		} else if (type.equals("6")) {
			s = "调货中";
		} else if (type.equals("7")) {
			s = "订单完成";
		} else if (type.equals("8")) {
			s = "调货成功";
		} else if (type.equals("9")) {
			s = "删除";
		} else if (type.equals("10")) {
			s = "换货";
		}
		return s;

	}
}
