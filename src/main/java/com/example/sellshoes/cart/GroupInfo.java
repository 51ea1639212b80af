/*
 * Mutable bean for one group of a cart or order: id, name, image URL and a selection flag. Nothing
 * is validated, and toString prints every field for logging.
 */
package com.example.sellshoes.cart;

/**
 * 购物车/订单中的一组（一个商品）
 */
public class GroupInfo {
	private String id;
	private String name;
	private String imgUrl;
	/**
	 * choosed starts false, so a new group is unselected until setChoosed(true).
	 */
	private boolean choosed;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public boolean isChoosed() {
		return choosed;
	}

	public void setChoosed(boolean choosed) {
		this.choosed = choosed;
	}

	@Override
	public String toString() {
		return "GroupInfo [id=" + id + ", name=" + name + ", imgUrl=" + imgUrl
				+ ", choosed=" + choosed + "]";
	}
}
