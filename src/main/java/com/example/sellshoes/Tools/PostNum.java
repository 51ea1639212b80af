/*
 * Declares a callback that hands over a type, a number and a path, all as strings.
 */
package com.example.sellshoes.Tools;

public interface PostNum {
	
	public void GetNum(String type, String num, String path);
}
