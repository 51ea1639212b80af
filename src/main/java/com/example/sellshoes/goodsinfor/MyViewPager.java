/*
 * A ViewPager that can ignore touches. When noScroll is true, both touch hooks return false, so a
 * drag neither moves pages nor is taken from child views.
 */
package com.example.sellshoes.goodsinfor;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭左右滑动的ViewPager：setNoScroll(true)后不再响应滑动
 */
public class MyViewPager extends ViewPager {
	private boolean noScroll = false;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only touch input is blocked: setCurrentItem still changes pages while noScroll is true.
		if (noScroll) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (noScroll) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
