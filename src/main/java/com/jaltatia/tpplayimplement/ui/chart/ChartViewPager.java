package com.jaltatia.tpplayimplement.ui.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jaltatia.uifoundation.viewpager.ViewPager;

/**
 * Pager that tells a listener whether an outer pull-to-refresh may act during a touch.
 */
public class ChartViewPager extends ViewPager {
    public ViewPagerRefreshListener refreshListener;
    public interface ViewPagerRefreshListener {

        void setRefreshEnable(boolean refresh);
    }
    public ChartViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean gestured = super.onTouchEvent(ev);
        if (refreshListener != null) {
            // Refresh is turned off while the pager is using a gesture and turned back on when the
            // finger lifts or the gesture is cancelled.
            refreshListener.setRefreshEnable(!gestured || ev.getAction() == MotionEvent.ACTION_UP
                    || ev.getAction() == MotionEvent.ACTION_CANCEL);
        }
        return gestured;
    }

    public void setRefreshEnableListener(ViewPagerRefreshListener listener) {
        this.refreshListener = listener;
    }
}
