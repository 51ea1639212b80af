/*
 * Stacks its first two children as two full-height pages and shows one at a time by setting
 * scrollY to 0 or the container height. onInterceptTouchEvent takes a vertical drag from the child
 * only at that child's edge. onTouchEvent then moves the pages with the finger, and on release
 * showPage picks a page and animates to it with a Scroller stepped by a posted Runnable.
 * mCurrentViewIndex is static, so every instance shares it.
 */
package com.example.sellshoes.goodsinfor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下两页的容器（布局中放两个子View，一般是两个ScrollView）：
 * 第一页滑到底部后继续上拉显示第二页，第二页在顶部时下拉回到第一页。
 * 每次换页通过ScrollviewListener.SetNum告知当前页：1为第二页，0为第一页。
 */
public class ScrollViewContainer extends ViewGroup {
	/** 当前显示的页：0第一页，1第二页 */
	public static int mCurrentViewIndex = 0;

	/**
	 * listener may stay null, and showPage checks for that before notifying.
	 */
	private ScrollviewListener listener;
	private Scroller scroller;
	private int touchSlop;
	/**
	 * downY is where the gesture started and is used for the touch-slop test. lastY is the
	 * previous event's y and is used for step-by-step scrolling.
	 */
	private float downY;
	private float lastY;
	/**
	 * dragging is shared by both touch methods, and onLayout also reads it so it does not snap the
	 * pages during a drag.
	 */
	private boolean dragging;

	/** 动画的每一步 */
	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset returns false once the 300 ms scroll has ended, and the Runnable
			// then stops reposting itself.
			if (scroller.computeScrollOffset()) {
				scrollTo(0, scroller.getCurrY());
				// 16 ms is roughly one frame at 60 Hz.
				postDelayed(this, 16);
			}
		}
	};

	public ScrollViewContainer(Context context) {
		this(context, null);
	}

	public ScrollViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Because the field is static, a new container resets the page for all instances to the
		// first one.
		mCurrentViewIndex = 0;
	}

	public void Setnumlistener(ScrollviewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		// 每一页都占满整个容器
		int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		// Only the first two children are placed. Each is one container height tall, so the second
		// page starts at y = height.
		for (int i = 0; i < getChildCount() && i < 2; i++) {
			getChildAt(i).layout(0, i * height, width, (i + 1) * height);
		}
		// When no drag or animation is running, the pages snap to the current page's offset: after
		// a resize to height 1200 on the second page, scrollY becomes 1200.
		if (!dragging && scroller.isFinished()) {
			scrollTo(0, mCurrentViewIndex == 1 ? height : 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With fewer than two children the container never takes a touch.
		if (getChildCount() < 2) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			lastY = downY;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (Math.abs(dy) > touchSlop) {
				// dy < 0 means the finger moved up. canScrollVertically(1) being false means the
				// first child is at its bottom. Example: touchSlop 16, downY 800, finger at 780
				// gives dy -20, so the drag starts.
				if (mCurrentViewIndex == 0 && dy < 0 && !getChildAt(0).canScrollVertically(1)) {
					dragging = true;
				} else if (mCurrentViewIndex == 1 && dy > 0 && !getChildAt(1).canScrollVertically(-1)) {
					dragging = true;
				}
				if (dragging) {
					// lastY is reset here so scrolling starts from this point and does not jump by
					// the slop distance.
					lastY = ev.getY();
					removeCallbacks(step);
					// Any running page animation is stopped so it cannot fight the finger.
					scroller.forceFinished(true);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		// Returning true takes the rest of the gesture from the child, and the framework sends the
		// child ACTION_CANCEL.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() < 2) {
			return false;
		}
		int height = getHeight();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			lastY = downY;
			// Taking DOWN lets later events reach this method when no child consumed the down.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				float dy = ev.getY() - downY;
				// This path checks only the direction, not the child's scroll edge.
				dragging = Math.abs(dy) > touchSlop
						&& ((mCurrentViewIndex == 0 && dy < 0) || (mCurrentViewIndex == 1 && dy > 0));
				if (!dragging) {
					return true;
				}
			}
			// Example: scrollY 0, lastY 800, finger now at 760 gives y = 0 - (-40) = 40, so the
			// second page shows 40 px. The result is clamped to the range 0 to height.
			int y = getScrollY() - (int) (ev.getY() - lastY);
			scrollTo(0, Math.max(0, Math.min(height, y)));
			lastY = ev.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				int index = mCurrentViewIndex;
				// With height 1200, a release from the first page past scrollY 300 goes to the
				// second page. From the second page, a release below 900 (a drag of more than 300
				// px down) goes back. Anything shorter snaps back to the same page.
				if (index == 0 && getScrollY() > height / 4) {
					index = 1;
				} else if (index == 1 && getScrollY() < height * 3 / 4) {
					index = 0;
				}
				showPage(index);
			}
			return true;
		}
		return true;
	}

	/** 换到index页（带动画），页码变化时通知监听 */
	private void showPage(int index) {
		boolean changed = index != mCurrentViewIndex;
		// The index changes before the animation starts. onLayout skips snapping while the
		// Scroller is still running.
		mCurrentViewIndex = index;
		int target = index * getHeight();
		removeCallbacks(step);
		// The animation runs from the current offset, even a dragged one, to index × height over
		// 300 ms.
		scroller.startScroll(0, getScrollY(), 0, target - getScrollY(), 300);
		post(step);
		// Snapping back to the same page does not notify the listener.
		if (changed && listener != null) {
			listener.SetNum(index);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The pending step is removed so it does not keep running after the view is detached.
		removeCallbacks(step);
		super.onDetachedFromWindow();
	}
}
