/*
 * Presents video pages in a ViewPager that can show a finite set of pages as an endless loop.
 * Large pager positions are mapped to real positions modulo loopCount, and back again. The wrapped
 * page-change listener reports real positions and records lastPosition, which toPagerPosition uses
 * to land next to the current page. Touch interception is gated by a playback flag and an optional
 * listener, and it only claims single-finger drags past the touch slop in a direction the listener
 * allows. Measuring pins both dimensions exactly, and in portrait the height is derived from the
 * width.
 */
package com.jaltatia.tplibcomm.ui.view.viewpager;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.util.TPTransformUtils;

/**
 * 视频播放容器控件
 */
public class VideoPager extends ViewPager {

    public static final String TAG = VideoPager.class.getSimpleName();

    private static final int MEASURE_TYPE_FIXED_RATIO = 2;
    private static final int MEASURE_TYPE_FIXED_HEIGHT = 3;
    private static final float HORIZONTAL_FIELD_RATIO = 0.5625f;

    public PointF downPoint;
    public PointF movePoint;
    public int touchSlop;
    public boolean isDragging;
    public boolean isDragDetected;
    public boolean isLoop;
    public int loopCount;
    public int lastPosition;
    public InterceptTouchListener interceptTouchListener;

    /**
     * Only MEASURE_TYPE_FIXED_RATIO and MEASURE_TYPE_FIXED_HEIGHT change the height; any other
     * value keeps the incoming height.
     */
    public int measureType = MEASURE_TYPE_FIXED_RATIO;

    /**
     * While false, onInterceptTouchEvent returns false at once; setPlaybackTouchEnable stores the
     * inverse of its argument here.
     */
    public boolean i0_3 = true;

    public VideoPager(Context context) {
        super(context);
        initialize(context);
    }

    public VideoPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public final void initialize(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        downPoint = new PointF();
        movePoint = new PointF();
        isDragging = false;
        isDragDetected = false;
        isLoop = false;
        loopCount = 0;
        // -1 keeps toPagerPosition from using a previous page until onPageSelected has run through
        // the wrapped listener.
        lastPosition = -1;
    }

    public void setLoopMode(boolean isLoop, int loopCount) {
        this.isLoop = isLoop;
        this.loopCount = loopCount;
    }

    /**
     * In loop mode, pager position 12 with loopCount 5 maps to real position 2; outside loop mode
     * the position is returned unchanged.
     */
    public int toRealPosition(int pagerPosition) {
        int realPosition = pagerPosition;
        if (isLoop && loopCount > 0) {
            realPosition = pagerPosition % loopCount;
        }
        return realPosition;
    }

    public int toPagerPosition(int realPosition) {
        if (!isLoop || loopCount <= 0) {
            return realPosition;
        }
        // Loop positions are based near the middle of the int range so the pager can move far in
        // either direction.
        int firstLoopCenter = Integer.MAX_VALUE / 2;
        if (lastPosition > 0) {
            // When the target is a neighbour of the last page, the result stays adjacent to
            // lastPosition so the pager scrolls one page and does not jump.
            int realDistance = realPosition - toRealPosition(lastPosition);
            if (Math.abs(realDistance) <= 1) {
                return lastPosition + realDistance;
            } else if (Math.abs(realDistance) + 1 == loopCount) {
                // This case handles the wrap between the last and first real pages. With loopCount
                // 5, last real 4 and target 0, the distance is -4, -4/4 is -1, and the result is
                // lastPosition+1.
                return lastPosition - (realDistance / (loopCount - 1));
            }
        }
        // With loopCount 5: 1073741823 % 5 is 3, so the base is 1073741820, a multiple of 5. Real
        // position 2 then maps to 1073741822.
        int firstLoopCenterReset = firstLoopCenter % loopCount;
        return realPosition + firstLoopCenter - firstLoopCenterReset;
    }

    @Override
    public void setCurrentItem(int item) {
        TPLog.d(TAG, "### onSetCurrentItem: " + toPagerPosition(item));
        super.setCurrentItem(toPagerPosition(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        TPLog.d(TAG, "### onSetCurrentItem: " + toPagerPosition(item));
        super.setCurrentItem(toPagerPosition(item), smoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 禁用回放时的滑动
        if (!i0_3) {
            return false;
        }

        // 默认交给父类处理
        boolean canIntercept = true;
        if (interceptTouchListener != null && !interceptTouchListener.shouldBlockTouch(ev)) {
            switch (ev.getActionMasked()) {
                // A new down event clears the earlier direction decision, so each gesture is
                // judged afresh.
                case MotionEvent.ACTION_DOWN:
                    isDragging = false;
                    isDragDetected = false;
                    downPoint.set(ev.getX(), ev.getY());
                    canIntercept = true;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    isDragging = false;
                    isDragDetected = false;
                    downPoint.set(ev.getX(), ev.getY());
                    canIntercept = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // isDragging为false且未检测到滑动方向的单指滑动，检测滑动方向
                    if (ev.getPointerCount() == 1 && isDragDetected == false) {
                        movePoint.set(ev.getX(), ev.getY());
                        double moveLength = TPTransformUtils.getDistanceBetween(movePoint, downPoint);
                        // 滑动超过touchSlop，记录已检测到方向，并更新isDragging
                        if (moveLength >= touchSlop) {
                            isDragDetected = true;
                            // A finger moving toward larger x asks for the previous page, and
                            // toward smaller x the next page; each is claimed only if the listener
                            // allows it.
                            if (movePoint.x > downPoint.x && interceptTouchListener.canScrollPrevious()) {
                                isDragging = true;  // 往左滑
                            } else if (movePoint.x < downPoint.x && interceptTouchListener.canScrollNext()) {
                                isDragging = true;  // 往右滑
                            }
                        }
                    }
                    canIntercept = isDragging;
                    break;
                default:
                    // Up, cancel and pointer-up events are never intercepted.
                    canIntercept = false;
                    break;
            }
        }

        if (!canIntercept) {
            return false;
        }
        try {
            // An IllegalArgumentException from the superclass is treated as not intercepting.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException exception) {
            return false;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Both dimensions are pinned EXACTLY. In portrait with the fixed ratio, a 1080 width gives
        // 1080 × 0.5625 = 607.5, which is truncated to 607. In landscape the given height is kept.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (heightMode == MeasureSpec.UNSPECIFIED) {
                TPLog.e(TAG, "UNSPECIFIED! Please check the VideoPager's height measure mode.");
            }
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (!TPScreenUtils.isLandscape(getContext())) {  // 竖屏需要重置高度
                if (measureType == MEASURE_TYPE_FIXED_RATIO) {  // 设置长宽比
                    height = (int) (width * HORIZONTAL_FIELD_RATIO);
                } else if(measureType == MEASURE_TYPE_FIXED_HEIGHT){    // 高度等于宽度
                    height = width;
                }
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            TPLog.e(TAG, "UNSPECIFIED! Please check the VideoPager's width measure mode.");
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setIInterceptTouchListener(InterceptTouchListener interceptTouchListener) {
        this.interceptTouchListener = interceptTouchListener;
    }

    public interface InterceptTouchListener {
        boolean shouldBlockTouch(MotionEvent ev);

        boolean canScrollPrevious();

        boolean canScrollNext();
    }

    public void setPlaybackTouchEnable(boolean enable) {
        i0_3 = !enable;
    }

    /**
     * Triggers a layout pass only when the type actually changes.
     */
    public void setMeasureType(int measureType) {
        if (this.measureType != measureType) {
            this.measureType = measureType;
            requestLayout();
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Only listeners set through this method receive real positions and update lastPosition.
        // The listener must be non-null because its methods are called directly.
        super.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                TPLog.d(TAG, "### onPageSelected, position: " + position);
                lastPosition = position;
                listener.onPageSelected(toRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }
}
