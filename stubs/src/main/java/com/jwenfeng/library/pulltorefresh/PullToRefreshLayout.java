// Stand-in for the jwenfeng pull-to-refresh library's PullToRefreshLayout (not served by Maven Central):
// a FrameLayout holding its one child. A downward drag past the threshold at the top of the child asks for
// refresh(), an upward drag at its end asks for loadMore() (when load-more is on); one request at a time
// until finishRefresh()/finishLoadMore().
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {
    private BaseRefreshListener listener;
    private boolean canLoadMore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        this.listener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /** A finished pull-down: refresh. */
    private void pulledDown() {
        if (listener != null && !refreshing && !loadingMore) {
            refreshing = true;
            listener.refresh();
        }
    }

    /** A finished pull-up: load more; nothing while load-more is off. */
    private void pulledUp() {
        if (listener != null && canLoadMore && !refreshing && !loadingMore) {
            loadingMore = true;
            listener.loadMore();
        }
    }

    public void finishRefresh() {
        refreshing = false;
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
            View child = getChildAt(0);
            float dy = ev.getY() - downY;
            int slop = getHeight() / 8;
            return (dy > slop && !child.canScrollVertically(-1)) || (dy < -slop && !child.canScrollVertically(1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy > 0) {
                pulledDown();
            } else if (dy < 0) {
                pulledUp();
            }
        }
        return true;
    }
}
