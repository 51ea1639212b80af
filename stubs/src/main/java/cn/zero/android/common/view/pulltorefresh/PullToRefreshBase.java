// Stand-in for the zero common pull-to-refresh widgets: a vertical wrapper around a scrolling view that turns a
// drag down at the top (or up at the bottom) into a refresh callback, ended by onRefreshComplete().
package cn.zero.android.common.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int NONE = 0, PULL_DOWN = 1, PULL_UP = 2;
    /** Distance (dp) a finger must travel for the pull to trigger a refresh on release. */
    private static final int TRIGGER_DP = 60;

    private final T refreshableView;
    private final TextView headerText;
    private final TextView footerText;
    private final int touchSlop;
    private final int triggerDistance;

    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    private float initialY;
    private int dragging = NONE;
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (TRIGGER_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        headerText = makeIndicator(context);
        footerText = makeIndicator(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView makeIndicator(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setVisibility(GONE);
        return tv;
    }

    /** Builds the inner scrolling view. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** The inner ListView / GridView. */
    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
        this.listener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener2 = listener;
        this.listener = null;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        if (refreshableView instanceof AdapterView) {
            ((AdapterView<?>) refreshableView).setOnItemClickListener(l);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends a running refresh; does nothing when none runs. */
    public void onRefreshComplete() {
        refreshing = false;
        dragging = NONE;
        headerText.setVisibility(GONE);
        footerText.setVisibility(GONE);
    }

    private boolean canPullDown() {
        return (listener != null || listener2 != null) && isReadyForPullDown();
    }

    private boolean canPullUp() {
        return listener2 != null && isReadyForPullUp();
    }

    /** True when the inner view shows its first row at the top. */
    protected boolean isReadyForPullDown() {
        if (!(refreshableView instanceof AbsListView)) {
            return refreshableView.getScrollY() == 0;
        }
        AbsListView lv = (AbsListView) refreshableView;
        Adapter a = lv.getAdapter();
        if (a == null || a.isEmpty() || lv.getChildCount() == 0) {
            return true;
        }
        return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
    }

    /** True when the inner view shows its last row at the bottom. */
    protected boolean isReadyForPullUp() {
        if (!(refreshableView instanceof AbsListView)) {
            return false;
        }
        AbsListView lv = (AbsListView) refreshableView;
        Adapter a = lv.getAdapter();
        if (a == null || a.isEmpty() || lv.getChildCount() == 0) {
            return true;
        }
        View last = lv.getChildAt(lv.getChildCount() - 1);
        return lv.getLastVisiblePosition() >= a.getCount() - 1
                && last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
    }

    /** Decides from the vertical distance moved whether a pull starts; returns the direction or NONE. */
    private int startDrag(float y) {
        float dy = y - initialY;
        if (refreshing) {
            return NONE;
        }
        if (dy > touchSlop && canPullDown()) {
            return PULL_DOWN;
        }
        if (dy < -touchSlop && canPullUp()) {
            return PULL_UP;
        }
        return NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            initialY = ev.getY();
            dragging = NONE;
            return false;
        case MotionEvent.ACTION_MOVE:
            if (dragging == NONE) {
                dragging = startDrag(ev.getY());
            }
            return dragging != NONE;
        default:
            return dragging != NONE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            initialY = ev.getY();
            dragging = NONE;
            return !refreshing && (canPullDown() || canPullUp());
        case MotionEvent.ACTION_MOVE:
            if (dragging == NONE) {
                dragging = startDrag(ev.getY());
            }
            if (dragging != NONE) {
                showPull(Math.abs(ev.getY() - initialY) >= triggerDistance);
                return true;
            }
            return false;
        case MotionEvent.ACTION_UP:
            if (dragging != NONE) {
                int direction = dragging;
                dragging = NONE;
                if (Math.abs(ev.getY() - initialY) >= triggerDistance) {
                    startRefresh(direction);
                } else {
                    onRefreshComplete();
                }
                return true;
            }
            return false;
        case MotionEvent.ACTION_CANCEL:
            if (dragging != NONE) {
                onRefreshComplete();
                return true;
            }
            return false;
        default:
            return dragging != NONE;
        }
    }

    private void showPull(boolean armed) {
        if (dragging == PULL_DOWN) {
            headerText.setText(armed ? "松开刷新" : "下拉刷新");
            headerText.setVisibility(VISIBLE);
        } else {
            footerText.setText(armed ? "松开加载更多" : "上拉加载更多");
            footerText.setVisibility(VISIBLE);
        }
    }

    private void startRefresh(int direction) {
        refreshing = true;
        TextView indicator = direction == PULL_DOWN ? headerText : footerText;
        indicator.setText("正在加载...");
        indicator.setVisibility(VISIBLE);
        if (direction == PULL_DOWN) {
            if (listener != null) {
                listener.onRefresh(this);
            } else if (listener2 != null) {
                listener2.onPullDownToRefresh(this);
            }
        } else if (listener2 != null) {
            listener2.onPullUpToRefresh(this);
        }
    }
}
