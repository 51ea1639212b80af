/*
 * Mutable bean for a chosen color, size and quantity. num is an int that defaults to 0 and is not
 * range-checked.
 */
package com.example.sellshoes.goodsinfor;

/**
 * 已选规格：颜色、尺码、数量
 */
public class Shoes {
	private String color;
	private String size;
	private int num;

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

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
