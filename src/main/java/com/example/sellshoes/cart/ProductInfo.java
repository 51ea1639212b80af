/*
 * Mutable bean for one line under a cart or order group. It holds display text, ids linking the
 * line to its goods, spec, cart entry and order, the order's two status strings, a quantity and a
 * selection flag. No setter checks its input.
 */
package com.example.sellshoes.cart;

/**
 * 购物车/订单中一组下的一条规格（颜色、尺码、数量、价格）
 */
public class ProductInfo {
	private String name;
	private String imageUrl;
	private String desc;
	private String selectColor;
	/**
	 * price is kept as text, so any sum must parse it first, for example "99.00" times count 2.
	 */
	private String price;
	/**
	 * These ids are opaque strings passed through unchanged, and a field that was never set stays
	 * null.
	 */
	private String goodattr_id;
	/**
	 * cart_id has a setter but no getter here, so it is visible only through toString.
	 */
	private String cart_id;
	private String goods_id;
	private String order_sn;
	private String order_id;
	/**
	 * order_status and after_status are stored as the server sends them, and this class gives no
	 * meaning to their values.
	 */
	private String order_status;
	private String after_status;
	/**
	 * count is an int that defaults to 0, and setCount accepts any value, including negative ones.
	 */
	private int count;
	/**
	 * choosed starts false, so a new line is unselected.
	 */
	private boolean choosed;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getSelectColor() {
		return selectColor;
	}

	public void setSelectColor(String selectColor) {
		this.selectColor = selectColor;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getGoodattr_id() {
		return goodattr_id;
	}

	public void setGoodattr_id(String goodattr_id) {
		this.goodattr_id = goodattr_id;
	}

	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getAfter_status() {
		return after_status;
	}

	public void setAfter_status(String after_status) {
		this.after_status = after_status;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isChoosed() {
		return choosed;
	}

	public void setChoosed(boolean choosed) {
		this.choosed = choosed;
	}

	@Override
	public String toString() {
		return "ProductInfo [name=" + name + ", imageUrl=" + imageUrl + ", desc=" + desc
				+ ", selectColor=" + selectColor + ", price=" + price + ", count=" + count
				+ ", goodattr_id=" + goodattr_id + ", cart_id=" + cart_id + ", goods_id=" + goods_id
				+ ", order_sn=" + order_sn + ", order_id=" + order_id + ", order_status=" + order_status
				+ ", after_status=" + after_status + ", choosed=" + choosed + "]";
	}
}
