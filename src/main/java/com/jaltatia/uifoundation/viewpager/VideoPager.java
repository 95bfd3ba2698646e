/*
 * A ViewPager for video pages that adds three behaviours on top of the platform pager. Touch
 * interception can be switched off entirely, or narrowed through IInterceptTouchListener so the
 * pager starts a page drag only when the current video is already at its left or right edge and
 * the finger moves outward. In loop mode the pager works with large raw indices: setCurrentItem
 * maps a normal index to a raw one near currentPosition, while the wrapped page listener maps raw
 * positions back and records the selected raw position. onMeasure turns the incoming width into an
 * exact size and, in portrait, derives the height from the chosen measure type.
 */
package com.jaltatia.uifoundation.viewpager;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.util.TPTransformUtils;

import tracelog.MethodTrace;

/**
 * 视频播放用的ViewPager，支持边缘视频拖动拦截、循环翻页和多种测量类型
 */
public class VideoPager extends ViewPager {

    private static final String TAG = "VideoPager";
    public static final int LOOP_INFINITE_COUNT = Integer.MAX_VALUE;
    /**
     * Midpoint of the int range; a first jump lands on a multiple of loopCount near here, which
     * leaves room to page many steps in either direction while staying positive.
     */
    public static final int LOOP_START_OFFSET = Integer.MAX_VALUE / 2;

    /**
     * System touch slop in pixels, read in init; a move shorter than this does not yet decide the
     * gesture direction.
     */
    private int touchSlop;

    private boolean isMoving;       // 是否在滑动状态中
    private boolean isEdgeDrag;     // 视频在边缘位置处，且正在滑动，然后进行处理的标志位

    /**
     * Allocated once in init and overwritten on each down or move event, so the points are not
     * allocated per event.
     */
    private PointF downPoint;
    private PointF movePoint;

    private IInterceptTouchListener interceptTouchListener;

    /** Cleared by setPlaybackTouchEnable(true); while clear, the pager leaves touches to its pages. */
    private boolean mIsInterceptTouchEvent = true;

    private boolean isLoop;
    private int loopCount;

    /**
     * Raw loop position last reported to onPageSelected through the wrapper installed by
     * setOnPageChangeListener; it is -1 from init until the first selection, which makes
     * transferNormalItemToLoopItem use the start offset.
     */
    private int currentPosition;

    public VideoPager(Context context) {
        super(context);
        MethodTrace.begin(12883);
        init(context);
        MethodTrace.end(12883);
    }

    public VideoPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.begin(12888);
        init(context);
        MethodTrace.end(12888);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        MethodTrace.begin(12954);
        if (!mIsInterceptTouchEvent) {
            MethodTrace.end(12954);
            return false;
        }
        // 没有监听器或监听器要求拦截时交给父类处理；否则只在边缘视频向外拖动时交给父类
        boolean isIntercept = true;
        if (interceptTouchListener != null && !interceptTouchListener.shouldInterceptTouch(ev)) {
            switch (ev.getActionMasked()) {
                // Down events are forwarded to super so that ViewPager records the initial touch
                // point and active pointer it needs if a later move is intercepted.
                case MotionEvent.ACTION_DOWN:
                    isEdgeDrag = false;
                    isMoving = false;
                    downPoint.set(ev.getX(), ev.getY());
                    isIntercept = true;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    isEdgeDrag = false;
                    isMoving = false;
                    downPoint.set(ev.getX(), ev.getY());
                    isIntercept = true;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    // The direction is decided once per gesture: after a single finger travels
                    // touchSlop from the down point, isMoving latches and isEdgeDrag is set only
                    // for an outward swipe at an edge, e.g. a finger moving right (x growing)
                    // while the current video is leftmost.
                    if (ev.getPointerCount() == 1 && !isMoving) {
                        movePoint.set(ev.getX(), ev.getY());
                        if (TPTransformUtils.getDistanceBetween(movePoint, downPoint) >= touchSlop) {
                            isMoving = true;
                            if (movePoint.x > downPoint.x && interceptTouchListener.isCurrentVideoLeftMost()) {
                                isEdgeDrag = true;
                            } else if (movePoint.x < downPoint.x && interceptTouchListener.isCurrentVideoRightMost()) {
                                isEdgeDrag = true;
                            }
                        }
                    }
                    // Moves before the slop is reached and moves of a non-edge gesture are kept
                    // from super, so the pages keep the drag.
                    isIntercept = isEdgeDrag;
                    break;
                }
                // Up, cancel and pointer-up events are not passed to super in this mode.
                default:
                    isIntercept = false;
                    break;
            }
        }

        if (isIntercept) {
            // An IllegalArgumentException from ViewPager's own handling is caught and treated as
            // not intercepting.
            try {
                boolean isSuper = super.onInterceptTouchEvent(ev);
                MethodTrace.end(12954);
                return isSuper;
            } catch (IllegalArgumentException e) {
                MethodTrace.end(12954);
                return false;
            }
        } else {
            MethodTrace.end(12954);
            return false;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.begin(12923);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (heightMode == MeasureSpec.UNSPECIFIED) {
                TPLog.e(TAG, "UNSPECIFIED! Please check the VideoPager's height measure mode.");
            }
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);

            // In landscape the height stays the size given by the parent; the measure type only
            // applies in portrait.
            if (!TPScreenUtils.isLandscape(getContext())) {
                switch (measureType) {
                    case MEASURE_TYPE_FULL_SCREEN:
                        height = MeasureSpec.getSize(heightMeasureSpec);
                        break;
                    case MEASURE_TYPE_ASPECT_FIT:
                        // Example: width 1080 gives 1080 * 9 / 16F = 607.5, truncated to 607.
                        height = (int) (width * 9 / 16F);
                        break;
                    case MEASURE_TYPE_SQUARE:
                        height = width;
                        break;
                    default:
                        break;
                }
            }

            // Both specs become EXACTLY, so ViewPager measures its pages at this size even when
            // the parent passed AT_MOST.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            // With an UNSPECIFIED width nothing is recalculated and the original specs reach super
            // unchanged.
            TPLog.e(TAG, "UNSPECIFIED! Please check the VideoPager's width measure mode.");
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MethodTrace.end(12923);
    }

    @Override
    public void setCurrentItem(int item) {
        MethodTrace.begin(12960);
        TPLog.d(TAG, "### onSetCurrentItem: " + transferNormalItemToLoopItem(item));
        // The caller passes a normal index; it is turned into a raw loop index before ViewPager
        // sees it.
        super.setCurrentItem(transferNormalItemToLoopItem(item));
        MethodTrace.end(12960);
    }

    public void setIInterceptTouchListener(IInterceptTouchListener interceptTouchListener) {
        this.interceptTouchListener = interceptTouchListener;
    }

    public interface IInterceptTouchListener {
        /**
         * 是否需要拦截touch事件
         */
        boolean shouldInterceptTouch(MotionEvent event);

        /**
         * 当前视频是否在最左边
         */
        boolean isCurrentVideoLeftMost();

        /**
         * 当前视频是否在最右边
         */
        boolean isCurrentVideoRightMost();

    }


    /**
     * Looping takes effect only when isLoop is true and loopCount is positive; loopCount is the
     * number of real items that raw positions are reduced modulo.
     */
    public void setIsLoop(boolean isLoop, int loopCount) {
        this.isLoop = isLoop;
        this.loopCount = loopCount;
    }

    public static final int MEASURE_TYPE_INVALID = 0;    // 非法的测量类型
    public static final int MEASURE_TYPE_FULL_SCREEN = 1; // 全屏播放
    public static final int MEASURE_TYPE_ASPECT_FIT = 2;  // 16:9
    public static final int MEASURE_TYPE_SQUARE = 3; // 正方形

    private int measureType = MEASURE_TYPE_ASPECT_FIT;
    /**
     * requestLayout runs only on a real change, so setting the same type does not re-measure.
     */
    public void setMeasureType(int measureType) {
        MethodTrace.begin(12901);
        if (this.measureType != measureType) {
            this.measureType = measureType;
            requestLayout();
        }
        MethodTrace.end(12901);
    }

    @Override
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        MethodTrace.begin(12967);
        // The caller's listener is wrapped so it only sees normal positions, e.g. with loopCount 5
        // a raw 1073741822 arrives as 2.
        super.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                MethodTrace.begin(12865);
                listener.onPageScrolled(transferLoopToNormalPosition(position), positionOffset, positionOffsetPixels);
                MethodTrace.end(12865);
            }

            @Override
            public void onPageSelected(int position) {
                MethodTrace.begin(12874);
                TPLog.d(TAG, "### onPageSelected, position: " + position);
                // The raw position is kept before translation because transferNormalItemToLoopItem
                // needs it to choose the nearest raw index.
                currentPosition = position;
                listener.onPageSelected(transferLoopToNormalPosition(position));
                MethodTrace.end(12874);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                MethodTrace.begin(12876);
                listener.onPageScrollStateChanged(state);
                MethodTrace.end(12876);
            }
        });
        MethodTrace.end(12967);
    }

    private void init(Context context) {
        MethodTrace.begin(12894);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.downPoint = new PointF();
        this.movePoint = new PointF();
        this.isEdgeDrag = false;
        this.isMoving = false;

        isLoop = false;
        loopCount = 0;
        currentPosition = -1;
        MethodTrace.end(12894);
    }

    public void setPlaybackTouchEnable(boolean isTouchEnable) {
        // The flag is inverted: enabling playback touch disables the pager's interception.
        mIsInterceptTouchEvent = !isTouchEnable;
    }

    public int transferLoopToNormalPosition(int loopPosition) {
        int normalPosition = loopPosition;
        if (isLoop && loopCount > 0) {
            // Raw positions are non-negative, so the remainder falls in 0..loopCount-1.
            normalPosition = loopPosition % loopCount;
        }

        return normalPosition;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        MethodTrace.begin(12963);
        TPLog.d(TAG, "### onSetCurrentItem: " + transferNormalItemToLoopItem(item));
        super.setCurrentItem(transferNormalItemToLoopItem(item), smoothScroll);
        MethodTrace.end(12963);
    }

    // 将普通位置转换为循环位置，相邻位置时就近跳转
    public int transferNormalItemToLoopItem(int item) {
        MethodTrace.begin(12994);
        if (isLoop && loopCount > 0) {
            int transItem;
            if (currentPosition > 0) {
                int currentNormalPosition = transferLoopToNormalPosition(currentPosition);
                int diffItem = item - currentNormalPosition;
                // Adjacent targets move one raw step from the current page, so the pager scrolls
                // by one page instead of jumping back to the base offset.
                if (Math.abs(diffItem) <= 1) {
                    transItem = currentPosition + diffItem;
                } else {
                    // Going from the last item to the first, or back, wraps by one step: with
                    // loopCount 5, current normal 4 and item 0, diff is -4, direction is -4 / 4 =
                    // -1, so the raw target is currentPosition + 1.
                    if ((Math.abs(diffItem) + 1) == loopCount){
                        int itemDirection = diffItem / (loopCount - 1);
                        transItem = currentPosition - itemDirection;
                    } else {
                        // Any farther target is placed relative to the fixed base, not to the
                        // current raw position.
                        transItem = item + (LOOP_START_OFFSET - (LOOP_START_OFFSET % loopCount));
                    }
                }
            } else {
                // Example with loopCount 5: 1073741823 % 5 is 3, so the base is 1073741820 and
                // item 2 maps to 1073741822, whose remainder is again 2.
                transItem = item + (LOOP_START_OFFSET - (LOOP_START_OFFSET % loopCount));
            }
            item = transItem;
        }
        MethodTrace.end(12994);
        return item;
    }
}
