/*
 * Holds one price string, set once in the constructor and never changed.
 */
package com.example.sellshoes.Tools;

/**
 * 订单列表每一行的总价文本，原样保存，原样返回
 */
public class AllPrice {
	private String price;

	public AllPrice(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}
}
