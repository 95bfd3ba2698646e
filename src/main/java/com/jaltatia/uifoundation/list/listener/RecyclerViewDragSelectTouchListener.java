/*
 * Lets a user drag a finger over a RecyclerView to select a run of items, reporting each newly
 * touched adapter position through OnSelectListener. startSelectFromPosition arms it, and from
 * then on it intercepts the gesture until an up, a cancel or an extra pointer calls reset, which
 * disarms it. While the finger is inside the list, move events hit-test the item under it. Near
 * the top or bottom edge, an OverScroller-timed runnable scrolls the list every animation frame
 * and re-tests the stored touch point, so items keep being reported as they slide under a still
 * finger.
 */
package com.jaltatia.uifoundation.list.listener;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.log.TPLog;

import tracelog.MethodTrace;

/**
 *  RecyclerView拖动选择功能Touch Listener
 */
public class RecyclerViewDragSelectTouchListener implements RecyclerView.OnItemTouchListener {
    private static final String TAG = RecyclerViewDragSelectTouchListener.class.getSimpleName();

    /**
     * Listener: 列表条目位置改变通知
     * 主要在RecyclerView拖动选择滑动到新的Item位置时，通知外部组件更新Item位置
     */
    public interface OnSelectListener{
        void notifyItemPositionChange(int itemPosition);
    }

    /**
     * Sentinel for lastSelectedPosition meaning no item has been reported; reset restores it.
     */
    public static final int POSITION_NONE = -1;
    /**
     * Edge zone sizes in pixels, computed once from the system display density: at density 2.0 the
     * top zone is 64 px and the bottom zone 88 px.
     */
    private static final int scrollEdgeTop;
    private static final int scrollEdgeBottomDistance;

    static {
        MethodTrace.enter(4133);
        scrollEdgeTop = (int) (Resources.getSystem().getDisplayMetrics().density * 32);
        scrollEdgeBottomDistance = (int) (Resources.getSystem().getDisplayMetrics().density * 44);
        MethodTrace.exit(4133);
    }

    //region member
    private RecyclerView recyclerView = null;
    /**
     * Touch point kept while auto-scrolling so each scroll step can re-select under it;
     * Float.MIN_VALUE in both means no point is held.
     */
    private float lastX;
    private float lastY;
    /**
     * Pixel bounds of the auto-scroll zones, recomputed from the list height on every intercepted
     * event.
     */
    private int topEdge;
    private int bottomEdge;
    /**
     * While either flag is set, move events do not select directly; scrollByDelta does it after
     * each step.
     */
    private boolean autoScrollingUp, autoScrollingDown;
    /**
     * Signed pixels per frame for auto-scroll, negative upward, proportional to how far the finger
     * is past an edge.
     */
    private int scrollDelta;
    private boolean isActive = false;
    /**
     * Last position passed to the listener, so each item is reported once until the finger reaches
     * a different one.
     */
    private int lastSelectedPosition = POSITION_NONE;
    /**
     * Created lazily on the first auto-scroll and used only as a frame timer; the distance
     * scrolled comes from scrollDelta, not from the scroller's offsets.
     */
    private OverScroller scroller = null;
    private OnSelectListener onSelectListener;

    /**
     * Scrolls by scrollDelta and reposts itself each animation frame while the scroller is still
     * running; stopAutoScroll ends the loop by aborting the scroller and removing the pending
     * post.
     */
    private final Runnable autoScrollRunnable = new Runnable() {
        {
            MethodTrace.enter(4071);
            MethodTrace.exit(4071);
        }

        @Override
        public void run() {
            MethodTrace.enter(4076);
            if (getScroller(RecyclerViewDragSelectTouchListener.this) != null
                    && getScroller(RecyclerViewDragSelectTouchListener.this).computeScrollOffset()) {
                performScroll(RecyclerViewDragSelectTouchListener.this, getScrollDelta(RecyclerViewDragSelectTouchListener.this));
                ViewCompat.postOnAnimation(getRecyclerView(RecyclerViewDragSelectTouchListener.this), getAutoScrollRunnable(RecyclerViewDragSelectTouchListener.this));
            }
            MethodTrace.exit(4076);
        }
    };
    private static int getScrollDelta(RecyclerViewDragSelectTouchListener listener) {
        return listener.scrollDelta;
    }
    private static OverScroller getScroller(RecyclerViewDragSelectTouchListener recyclerViewDragSelectTouchListener) {
        return recyclerViewDragSelectTouchListener.scroller;
    }
    private static RecyclerView getRecyclerView(RecyclerViewDragSelectTouchListener recyclerViewDragSelectTouchListener) {
        return recyclerViewDragSelectTouchListener.recyclerView;
    }
    private static void performScroll(RecyclerViewDragSelectTouchListener listener, int delta){
        MethodTrace.enter(4127);
        listener.scrollByDelta(delta);
        MethodTrace.exit(4127);
    }
    private static Runnable getAutoScrollRunnable(RecyclerViewDragSelectTouchListener recyclerViewDragSelectTouchListener) {
        return recyclerViewDragSelectTouchListener.autoScrollRunnable;
    }
    //endregion

    //region constructor
    public RecyclerViewDragSelectTouchListener() {
        MethodTrace.enter(4094);
        reset();
        MethodTrace.exit(4094);
    }
    //endregion

    //region interface:RecyclerView.OnItemTouchListener override
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        MethodTrace.enter(4140);
        // When disarmed, the list handles the gesture normally.
        if (!isActive) {
            MethodTrace.exit(4140);
            return false;
        }

        // Stored because startAutoScroll and scrollByDelta read the list from this field.
        this.recyclerView = recyclerView;
        int height = recyclerView.getHeight();
        topEdge = scrollEdgeTop;
        // Example: a 1000 px list at density 2.0 gives bottomEdge 1000 - 88 = 912.
        bottomEdge = height - scrollEdgeBottomDistance;

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            // A second finger, like a lift or cancel, ends the drag and returns the event to the
            // list.
            case MotionEvent.ACTION_POINTER_DOWN:
            {
                reset();
                MethodTrace.exit(4140);
                return false;
            }
        }
        MethodTrace.exit(4140);
        // Returning true sends this and later events of the gesture to onTouchEvent.
        return true;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept){
        // do nothing
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        MethodTrace.enter(4144);
        if (!isActive) {
            MethodTrace.exit(4144);
            return;
        }

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            // Any finger lifting ends the drag, while a second finger going down is ignored here.
            case MotionEvent.ACTION_POINTER_UP:
            {
                reset();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
            {
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                if (!autoScrollingUp && !autoScrollingDown) {
                    selectItemAt(recyclerView, e.getX(), e.getY());
                }
                // Runs after selection, so the flags tested above reflect the previous move.
                updateScrollFromEvent(e);
                break;
            }
        }
        MethodTrace.exit(4144);
    }
    //endregion

    /**
     * 设置活动状态
     */
    public void setIsActive(boolean state) {
        this.isActive = state;
    }

    /**
     * 设置选择事件监听对象
     */
    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    /**
     * 记录起始位置，并激活拖动选择
     */
    public void startSelectFromPosition(int position) {
        MethodTrace.enter(4138);
        // The start position counts as already reported, so the listener hears nothing until the
        // finger reaches another item.
        lastSelectedPosition = position;
        setIsActive(true);
        MethodTrace.exit(4138);
    }

    /**
     * 滚动到边界，启动自动滚动
     */
    private void startAutoScroll() {
        MethodTrace.enter(4103);
        // Nothing happens until an intercepted event has stored the list.
        if (recyclerView == null) {
            MethodTrace.exit(4103);
            return;
        }

        if (scroller == null) {
            scroller = new OverScroller(recyclerView.getContext(), new LinearInterpolator());
        }
        // Only starts a run when none is active, so repeated calls while the finger stays in an
        // edge zone do not restart it; the pending post is dropped first to keep a single runnable
        // chain.
        if (scroller.isFinished()) {
            recyclerView.removeCallbacks(autoScrollRunnable);
            // Linear run of 100000 ms; the 5000 px distance only keeps computeScrollOffset
            // returning true for that span, so auto-scroll lasts until stopped or the span ends.
            scroller.startScroll(0, scroller.getCurrY(),0, 5000, 100000);
            ViewCompat.postOnAnimation(recyclerView, autoScrollRunnable);
        }
        MethodTrace.exit(4103);
    }

    /**
     * 停止自动滚动
     */
    private void stopAutoScroll(){
        MethodTrace.enter(4105);
        if (scroller != null && !scroller.isFinished() && recyclerView != null) {
            recyclerView.removeCallbacks(autoScrollRunnable);
            scroller.abortAnimation();
        }
        MethodTrace.exit(4105);
    }

    /**
     * 重置相关参数，停止自动滚动
     */
    private void reset() {
        MethodTrace.enter(4097);
        setIsActive(false);
        lastX = Float.MIN_VALUE;
        lastY = Float.MIN_VALUE;
        autoScrollingUp = false;
        autoScrollingDown = false;
        lastSelectedPosition = POSITION_NONE;
        stopAutoScroll();
        MethodTrace.exit(4097);
    }

    /**
     * 根据坐标点定位item，更新选择位置
     */
    private void selectItemAt(RecyclerView recyclerView, float x, float y) {
        MethodTrace.enter(4111);
        // A point over a gap or outside every child finds no view and selects nothing.
        View itemView = recyclerView.findChildViewUnder(x, y);
        if (itemView == null) {
            MethodTrace.exit(4111);
            return;
        }

        int itemPosition = recyclerView.getChildAdapterPosition(itemView);
        // Children whose adapter position is unknown yield NO_POSITION and are skipped.
        if (itemPosition != RecyclerView.NO_POSITION) {
            if(lastSelectedPosition != itemPosition) {
                try {
                    // The position is stored before the call, so it stays recorded even if the
                    // listener throws IllegalStateException, which is logged and swallowed.
                    lastSelectedPosition = itemPosition;
                    onSelectListener.notifyItemPositionChange(itemPosition);
                } catch (IllegalStateException e) {
                    TPLog.e(TAG, e.toString());
                }
            }
        }
        MethodTrace.exit(4111);
    }

    /**
     * 更新和坐标点相关参数，如果越界了，启动自动滑动
     */
    private void updateScrollFromEvent(MotionEvent event) {
        MethodTrace.enter(4119);
        int y = (int) event.getY();
        // Example: topEdge 64 and y 10 give -(64 - 10) / 5 = -10 px per frame. The delta is
        // refreshed on every move, but the run only starts when the flag first turns on.
        if (y < topEdge) {
            lastX = event.getX();
            lastY = event.getY();
            scrollDelta = -(topEdge - y) / 5;
            if (!autoScrollingUp) {
                autoScrollingUp = true;
                startAutoScroll();
            }
        } else if (y > bottomEdge) {
            lastX = event.getX();
            lastY = event.getY();
            // Example: bottomEdge 912 and y 980 give (980 - 912) / 5 = 13 px per frame, growing as
            // the finger goes further out.
            scrollDelta = (y - bottomEdge) / 5;
            if (!autoScrollingDown) {
                autoScrollingDown = true;
                startAutoScroll();
            }
        } else {
            // Back inside the list, clearing the flags and the stored point makes move events
            // select directly again.
            autoScrollingDown = false;
            autoScrollingUp = false;
            lastX = Float.MIN_VALUE;
            lastY = Float.MIN_VALUE;
            stopAutoScroll();
        }
        MethodTrace.exit(4119);
    }

    /**
     * 列表滚动，并更新item选择位置
     */
    private void scrollByDelta(int delta) {
        // Example: deltas of -40 and 13 scroll -16 and 13 px. The method then re-selects under the
        // stored point, because the content has moved under the finger.
        MethodTrace.enter(4124);
        // scroll at most 16px at a time
        int scrollBy = delta > 0 ? Math.min(delta, 16) : Math.max(delta, -16);
        recyclerView.scrollBy(0, scrollBy);

        if (Float.compare(lastX, Float.MIN_VALUE) != 0 && Float.compare(lastY, Float.MIN_VALUE) != 0) {
            selectItemAt(recyclerView, lastX, lastY);
        }
        MethodTrace.exit(4124);
    }
}
