/*
 * Holds one checked flag, set in the constructor and changeable through the setter.
 */
package com.example.sellshoes.mine;

public class Cart {
	public boolean IsCheck;

	public boolean isIsCheck() {
		return IsCheck;
	}

	public void setIsCheck(boolean isCheck) {
		IsCheck = isCheck;
	}

	public Cart(boolean isCheck) {
		IsCheck = isCheck;
	}
	
}
