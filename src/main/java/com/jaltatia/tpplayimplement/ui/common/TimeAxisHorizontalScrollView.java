/*
 * Wraps HorizontalScrollView's touch handling and scroll callbacks so that one listener follows a
 * whole gesture. ACTION_DOWN cancels any pending rest check and reports a start, and the first
 * ACTION_MOVE reports the drag start. ACTION_UP or ACTION_CANCEL reports the drag end, stores the
 * scroll position and posts a check that compares positions 100 ms apart until they match. The
 * touching flag is shared between the touch handler and that check, so a new touch silences it.
 * Every scroll change is forwarded, and a leftward move to or past position 0 asks the loading
 * listener for more while left loading is enabled.
 */
package com.jaltatia.tpplayimplement.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * The horizontal scroller under a time axis (TimeAxisLayout, RecordDelayTimeAxisLayout): it reports
 * a touch starting, the user dragging and letting go, every scroll position, and the scroll coming
 * to rest (no change for STOP_CHECK_MS after the finger is up); scrolling back past the left edge,
 * while loading more on that side is allowed, asks for more.
 */
public class TimeAxisHorizontalScrollView extends HorizontalScrollView {
    private static final int STOP_CHECK_MS = 100;

    public interface OnScrollViewListener {
        void onScrollStart();

        void onDragStart();

        void onDragEnd();

        void onScrollStop();

        void onScrollIdle();

        void onScrollChanged(TimeAxisHorizontalScrollView scrollView, int l, int t, int oldl, int oldt);
    }

    public interface OnLoadingMoreListener {
        void onLeftEdgeReached();
    }

    private OnScrollViewListener scrollViewListener;
    private OnLoadingMoreListener loadingMoreListener;
    private boolean canLoadLeftMore;
    private boolean canLoadRightMore;
    private boolean touching;
    private boolean dragging;
    /**
     * Integer.MIN_VALUE means no comparison is pending. It is set back after a stop is reported,
     * and ACTION_UP stores a real position before it posts the check.
     */
    private int lastCheckedX = Integer.MIN_VALUE;

    /**
     * Polls every STOP_CHECK_MS. If the position is unchanged since the last poll, the scroll has
     * settled, so stop and idle are reported; otherwise the new position is stored and the check
     * reposts itself. Example: the finger lifts at 500, the fling reaches 620 by 100 ms and 640 by
     * 200 ms, and it is still 640 at 300 ms, so the stop is reported at 300 ms.
     */
    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            // A finger down again means the gesture is still live, so this check ends here and the
            // next ACTION_UP posts a new one.
            if (touching) {
                return;
            }
            if (lastCheckedX == getScrollX()) {
                lastCheckedX = Integer.MIN_VALUE;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollStop();
                    scrollViewListener.onScrollIdle();
                }
            } else {
                lastCheckedX = getScrollX();
                postDelayed(this, STOP_CHECK_MS);
            }
        }
    };

    public TimeAxisHorizontalScrollView(Context context) {
        super(context);
    }

    public TimeAxisHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeAxisHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(OnScrollViewListener listener) {
        scrollViewListener = listener;
    }

    public void setOnLoadingMoreListener(OnLoadingMoreListener listener) {
        loadingMoreListener = listener;
    }

    public void setCanLoadLeftMore(boolean enabled) {
        canLoadLeftMore = enabled;
    }

    public void setCanLoadRightMore(boolean enabled) {
        canLoadRightMore = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // Drops a check still pending from the previous gesture, so a fling caught by a
                // new touch does not report a stop in the middle of that touch.
                removeCallbacks(stopCheck);
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the first move of a gesture reports a drag start; dragging is cleared again
                // on up or cancel.
                if (!dragging) {
                    dragging = true;
                    if (scrollViewListener != null) {
                        scrollViewListener.onDragStart();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                dragging = false;
                if (scrollViewListener != null) {
                    scrollViewListener.onDragEnd();
                }
                // Seeds the comparison with the position at release, so a fling that is still
                // moving differs at the first check and keeps the polling going.
                lastCheckedX = getScrollX();
                postDelayed(stopCheck, STOP_CHECK_MS);
                break;
            default:
                break;
        }
        // The event is always passed on, so the base class still scrolls and flings.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
        // Fires only on a leftward move that ends at or before 0: oldl 30 to l 0 fires, but 0 to 0
        // or 0 to 20 does not.
        if (l <= 0 && l < oldl && canLoadLeftMore && loadingMoreListener != null) {
            loadingMoreListener.onLeftEdgeReached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending rest check so it does not run against a detached view.
        removeCallbacks(stopCheck);
        super.onDetachedFromWindow();
    }
}
