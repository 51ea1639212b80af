/*
 * Plain holder for one set of shoe search criteria: ten display-name fields, two classify codes,
 * eight id fields and a price range, all strings. It has no validation, and every field is null
 * until set.
 */
package com.example.sellshoes.screen;

/**存储搜索条件**/
public class Shoes {
	/**
	 * The activity compares these name fields with list row names and with "全部" to choose the
	 * highlighted entry.
	 */
	private String season;// 季节
	private String fenlei;// 分类
	private String xiegen;// 鞋跟类型
	private String pinpai;// 品牌
	private String color;// 颜色
	private String size;// 尺码
	private String xiemian;// 鞋面材料
	private String liliao;// 里料材质
	private String xiedi;// 鞋底材质
	private String xietou;// 鞋头款式

	private String classify_one; //一级货号
	private String classify_two; //二级货号

	/**
	 * The id fields mirror eight of the name fields (all but season and fenlei). Nothing here
	 * keeps a name and its id consistent.
	 */
	private String color_id;
	private String pinpai_id;
	private String xiegen_id;
	private String size_id;
	private String xiemian_id;
	private String liliao_id;
	private String xiedi_id;
	private String xietou_id;
	
	/**
	 * The price bounds are kept as strings, with no parsing or range check in this class.
	 */
	private String start_pricees;//开始价格
	private String end_price;//结束价格

	public String getSeason() {
		return season;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public String getFenlei() {
		return fenlei;
	}

	public void setFenlei(String fenlei) {
		this.fenlei = fenlei;
	}

	public String getXiegen() {
		return xiegen;
	}

	public void setXiegen(String xiegen) {
		this.xiegen = xiegen;
	}

	public String getPinpai() {
		return pinpai;
	}

	public void setPinpai(String pinpai) {
		this.pinpai = pinpai;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getXiemian() {
		return xiemian;
	}

	public void setXiemian(String xiemian) {
		this.xiemian = xiemian;
	}

	public String getLiliao() {
		return liliao;
	}

	public void setLiliao(String liliao) {
		this.liliao = liliao;
	}

	public String getXiedi() {
		return xiedi;
	}

	public void setXiedi(String xiedi) {
		this.xiedi = xiedi;
	}

	public String getXietou() {
		return xietou;
	}

	public void setXietou(String xietou) {
		this.xietou = xietou;
	}

	public String getClassify_one() {
		return classify_one;
	}

	public void setClassify_one(String classify_one) {
		this.classify_one = classify_one;
	}

	public String getXiegen_id() {
		return xiegen_id;
	}

	public void setXiegen_id(String xiegen_id) {
		this.xiegen_id = xiegen_id;
	}

	public String getPinpai_id() {
		return pinpai_id;
	}

	public void setPinpai_id(String pinpai_id) {
		this.pinpai_id = pinpai_id;
	}

	public String getColor_id() {
		return color_id;
	}

	public void setColor_id(String color_id) {
		this.color_id = color_id;
	}

	public String getSize_id() {
		return size_id;
	}

	public void setSize_id(String size_id) {
		this.size_id = size_id;
	}

	public String getXiemian_id() {
		return xiemian_id;
	}

	public void setXiemian_id(String xiemian_id) {
		this.xiemian_id = xiemian_id;
	}

	public String getLiliao_id() {
		return liliao_id;
	}

	public void setLiliao_id(String liliao_id) {
		this.liliao_id = liliao_id;
	}

	public String getXiedi_id() {
		return xiedi_id;
	}

	public void setXiedi_id(String xiedi_id) {
		this.xiedi_id = xiedi_id;
	}

	public String getXietou_id() {
		return xietou_id;
	}

	public void setXietou_id(String xietou_id) {
		this.xietou_id = xietou_id;
	}

	public String getClassify_two() {
		return classify_two;
	}

	public void setClassify_two(String classify_two) {
		this.classify_two = classify_two;
	}

	public String getStart_pricees() {
		return start_pricees;
	}

	public void setStart_pricees(String start_pricees) {
		this.start_pricees = start_pricees;
	}

	public String getEnd_price() {
		return end_price;
	}

	public void setEnd_price(String end_price) {
		this.end_price = end_price;
	}

	@Override
	public String toString() {
		// Includes only the ten name fields; ids, classify codes and prices are left out.
		return "Shoes [season=" + season + ", fenlei=" + fenlei + ", xiegen=" + xiegen + ", pinpai=" + pinpai
				+ ", color=" + color + ", size=" + size + ", xiemian=" + xiemian + ", liliao=" + liliao + ", xiedi="
				+ xiedi + ", xietou=" + xietou + "]";
	}
}
