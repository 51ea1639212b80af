/*
 * Callback interface whose single method, SetNum, passes an int to the implementer.
 */
package com.example.sellshoes.goodsinfor;

public interface ScrollviewListener {
	void SetNum(int number);
}
