/*
 * Lays out children as a horizontal strip of columns spaced a third of the view's width apart, and
 * scrolls it so that the page at currentScreen sits in the middle column. Drags go first through
 * onInterceptTouchEvent, which takes over once movement passes the touch slop, and then through
 * onTouchEvent. Both move the strip with scrollBy and, on release, pick the next page either by
 * fling velocity or by rounding the scroll position. snapToScreen starts a Scroller animation that
 * computeScroll drives frame by frame; when it ends, computeScroll commits targetScreen into
 * currentScreen and posts a notification to the flow indicator. On each draw, dispatchDraw scales
 * every child's ViewFlowIv image so that the centred page grows towards full size and its
 * neighbours shrink towards 0.8.
 */
package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import app.res.R;

import com.jaltatia.cloudrouter.util.LogUtil;

import java.util.EnumSet;
import java.util.LinkedList;

public class ViewFlow extends ViewGroup implements View.OnClickListener {

    /**
     * Minimum horizontal release speed, in pixels per second as computed on release, for a drag to
     * count as a fling to the adjacent page.
     */
    private static final int SNAP_VELOCITY = 1000;
    private static final int TOUCH_STATE_SCROLLING = 1;
    private static final int TOUCH_STATE_RESTING = 0;

    enum SwipeDirection {
        LEFT, RIGHT
    }

    private FlowIndicator flowIndicator;
    private CenterClickListener centerClickListener;

    private VelocityTracker velocityTracker;
    private AccelerateDecelerateInterpolator interpolator;
    /**
     * RESTING until a drag passes touchSlop or a touch lands on a running snap; SCROLLING makes
     * MOVE events scroll the strip and UP events snap.
     */
    private int touchState = TOUCH_STATE_RESTING;
    /**
     * Signed page change asked for by the latest snapToScreen call, before clamping; it is handed
     * to notifyFlowIndicator when the snap finishes.
     */
    private int scrollDelta;

    /**
     * X of the last processed touch. MOVE deltas are measured from it, and it only advances while
     * SCROLLING, so small movements under the slop add up until they pass it.
     */
    private float lastTouchX;
    private int touchSlop;
    private int maxVelocity;
    private int firstVisible;

    private LinkedList<View> loadedViews;
    private LinkedList<View> measuredViews;
    /**
     * Stays -1 until the first snap animation finishes in computeScroll; dispatchDraw skips
     * scaling while it is -1.
     */
    private int currentScreen;

    /**
     * Page that a running snap is heading to, or -1 when computeScroll has no snap waiting to be
     * committed.
     */
    private int targetScreen = -1;
    private Context context;
    private Scroller scroller;

    private PreloadListener preloadListener;
    /**
     * Directions whose neighbour has not yet been preloaded. preloadNeighbor removes each one on
     * first use and nothing in this class adds it back, so each direction is preloaded at most
     * once per instance.
     */
    private EnumSet<SwipeDirection> pendingDirections = EnumSet.allOf(SwipeDirection.class);

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxVelocity = configuration.getScaledMaximumFlingVelocity();
        loadedViews = new LinkedList<View>();
        measuredViews = new LinkedList<View>();
        currentScreen = -1;
        this.context = context;
        final LayoutInflater inFlater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        interpolator = new AccelerateDecelerateInterpolator();
    }

    /* HANDLE HORIZONTAL SCROLLING */

    /**
     * Starts the scroll animation towards the given page, clamped to the
     * available children. Ignored while a previous animation is still running.
     */
    private void snapToScreen(int whichScreen) {
        LogUtil.d(ViewFlow.class.getName(),"snapToScreen " + whichScreen);
        // Set before the running-animation check, so it holds the latest request even when that
        // request is then ignored.
        scrollDelta = whichScreen - currentScreen;
        if (!scroller.isFinished())
            return;
        // Clamp to 0..childCount-1; for example, with 4 children a request for 5 becomes 3 and -1
        // becomes 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        targetScreen = whichScreen;

        /**
         * Now, boot the Scroller so that we're scrolling in the right
         * direction.
         */
        int delta = (targetScreen - 1) * getMeasuredWidth() / 3 - getScrollX();
        // Page p rests at scrollX (p-1)*W/3, which puts its column, centred at (p+0.5)*W/3, in the
        // middle of a view W wide. delta is that rest position minus the current scroll, and the
        // duration is 2 ms per pixel. Example: W 900, target 2 and scrollX 150 give delta 300-150
        // = 150 over 300 ms.
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        invalidate();
    }

    /**
     * Asks preloadListener to prepare the page next to the visible one in the drag direction, at
     * most once per direction; callers check preloadListener for null first. A positive deltaX
     * (lastTouchX minus the new x) scrolls towards higher pages, so the page at currentScreen + 1
     * is asked for.
     */
    private void preloadNeighbor(float deltaX) {
        //moving right
        if (deltaX > 0) {
            if (pendingDirections.contains(SwipeDirection.RIGHT)) {
                pendingDirections.remove(SwipeDirection.RIGHT);
                // Checked against loadedViews, so no request is made when there is no loaded
                // neighbour on that side.
                if (firstVisible + 1 < loadedViews.size()) {
                    preloadListener.onPreloadView(loadedViews.get(firstVisible + 1), currentScreen + 1);
                }
            }
        } else {
            //moving left
            if (pendingDirections.contains(SwipeDirection.LEFT)) {
                pendingDirections.remove(SwipeDirection.LEFT);
                if (firstVisible > 0) {
                    preloadListener.onPreloadView(loadedViews.get(firstVisible - 1), currentScreen - 1);
                }
            }
        }
    }

    /**
     * Called on each draw pass. While the Scroller runs, it applies the interpolated position and
     * schedules another frame; after the Scroller stops, a pending targetScreen is committed.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (targetScreen != -1) {
            currentScreen = Math.max(0, Math.min(targetScreen, getChildCount() - 1));
            // Cleared at once, so this branch runs only once per finished snap.
            targetScreen = -1;
            requestLayout();
            LogUtil.d(ViewFlow.class.getName(),"computeScroll " + currentScreen);
            // Posted to the view's message queue, so the indicator is notified outside the current
            // draw pass.
            post(new Runnable() {
                
                @Override
                public void run() {
                    notifyFlowIndicator(scrollDelta);
                }
            });
        }
    }
    
    /**
     * Enables the image of the page at whichScreen and disables all others; an index outside
     * 0..childCount-1 leaves every image unchanged.
     */
    private void highlightIndex(int whichScreen) {
        
        if (whichScreen >= 0 && whichScreen < getChildCount()) {
            for (int i = 0; i < getChildCount(); i++) {
                // Each child must contain an ImageView with id viewflow_item_img, or the cast or
                // the call below fails.
                ImageView imageView = (ImageView) getChildAt(i).findViewById(R.id.viewflow_item_img);
                if (i == whichScreen) {
                    imageView.setEnabled(true);
                    LogUtil.d("View", "highLightIndex " + i);
                } else {
                    imageView.setEnabled(false);
                }
            }
        }
    }

    /**
     * Recomputes every image's scale from the live scroll position before the children are drawn,
     * so the scaling follows both drags and snap animations frame by frame.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
                // Every child must contain a ViewFlowIv with id viewflow_item_img, or the cast
                // fails. Until currentScreen has been set by a finished snap, children are drawn
                // without scaling.
                if (getChildCount() > 0 && currentScreen != -1) {
                    // Reset all scale
                    for (int i = 0; i < getChildCount(); i++) {
                        ViewFlowIv neighbour = (ViewFlowIv) getChildAt(i).findViewById(R.id.viewflow_item_img);
                        // Baseline: every page starts at 0.8. Below, only the centred page and up
                        // to two neighbours on the side the strip has moved towards are enlarged.
                        neighbour.setSizeScaled(0.8f);
                    }
    
                    // Number of columns the scroll has moved from currentScreen's resting
                    // position: negative towards lower pages, positive towards higher ones.
                    // Example: W 900, currentScreen 2 and scrollX 450 give 450/300 - 1 = 0.5.
                    float moveOffset = getScrollX() / (getMeasuredWidth() / 3f) - (currentScreen - 1);
                    ViewFlowIv neighbour = (ViewFlowIv) getChildAt(currentScreen).findViewById(R.id.viewflow_item_img);
                    if (getChildCount() == 1) {
                        neighbour.setSizeScaled(1); // current screen scale 1
                    } else {
                        // Falls linearly from 1 at rest to 0.8 one column away: moveOffset 0.5
                        // gives 0.8 + 0.5*0.2 = 0.9, and 1.5 gives 0.7.
                        neighbour.setSizeScaled(0.8f + ((1 - Math.abs(moveOffset)) * (1f - 0.8f))); //scale 1 - 0.8
                    }
                    LogUtil.d(ViewFlow.class.getName(), "ViewFlow moveOffset " + moveOffset);
                    if (moveOffset < 0) {
                        if (currentScreen > 0) {
                            neighbour = (ViewFlowIv) getChildAt(currentScreen - 1).findViewById(R.id.viewflow_item_img);
                            // The left neighbour grows by the same rule in reverse; moveOffset
                            // -0.5 gives 0.9 before interpolateSize.
                            float targetSize = (0.8f + Math.abs(moveOffset) * (1f - 0.8f));
                            // fix scale value
                            targetSize = targetSize > 1 ? 2 - targetSize : targetSize;
                            // Past one column the raw size goes above 1 and is folded back. For
                            // example, moveOffset -1.5 gives 1.1, which folds to 2 - 1.1 = 0.9, so
                            // the neighbour peaks at full size when it reaches the middle.
                            neighbour.setSizeScaled(interpolateSize(targetSize));                    
                                    
                        }
                    }
                    if (moveOffset < -1) {
                        if (currentScreen - 1 > 0) {
                            neighbour = (ViewFlowIv) getChildAt(currentScreen - 2).findViewById(R.id.viewflow_item_img);
                            // The page two away starts growing only past one column, at 0.6 +
                            // 0.2*|moveOffset|: -1.5 gives 0.9 and -2 gives 1.
                            float targetSize = (0.8f + Math.abs(moveOffset) * (1f - 0.8f)) - 1 + 0.8f;
                            targetSize = targetSize > 1 ? 2 - targetSize : targetSize;
                            neighbour.setSizeScaled(interpolateSize(targetSize));
                        }
                    }
                    // Mirrors the two cases above for a strip moved towards higher pages, using
                    // the same sizes for the pages at currentScreen + 1 and + 2.
                    if (moveOffset > 0) {
                        if (currentScreen < (getChildCount() - 1)) {
                            neighbour = (ViewFlowIv) getChildAt(currentScreen + 1).findViewById(R.id.viewflow_item_img);
                            float targetSize = 0.8f + Math.abs(moveOffset) * (1f - 0.8f);
                            targetSize = targetSize > 1 ? 2 - targetSize : targetSize; 
                            neighbour.setSizeScaled(interpolateSize(targetSize));
                        }
                    }
                    if (moveOffset > 1) {
                        if (currentScreen < (getChildCount() - 2)) {
                            neighbour = (ViewFlowIv) getChildAt(currentScreen + 2).findViewById(R.id.viewflow_item_img);
                            float targetSize = 0.8f + Math.abs(moveOffset) * (1f - 0.8f) - 1 + 0.8f;
                            LogUtil.d(ViewFlow.class.getName(), "targetSize when moveOffset > 0 " + targetSize);
                            targetSize = targetSize > 1 ? 2 - targetSize : targetSize; 
                            neighbour.setSizeScaled(interpolateSize(targetSize));
                        }
                    }
                    // Children are drawn only after every scale is set; setSizeScaled also
                    // invalidates each image.
                    super.dispatchDraw(canvas);
                } else if (getChildCount() > 0) {
                    super.dispatchDraw(canvas);
                }
    
    }
    
    /**
     * Column pitch used by layout and snapping, for example 300 for a measured width of 900.
     */
    public int getChildWidth() {
        return getMeasuredWidth() / 3;
    }

    public int getViewsCount() {
        return getChildCount();
    }

    /**
     * Forwards a click to centerClickListener only when the clicked view is the page at
     * currentScreen, so clicks on side pages are ignored. That page must contain a TextView with
     * id viewflow_item_title.
     */
    @Override
    public void onClick(View v) {
        if (centerClickListener != null) {
            if (v.equals(getChildAt(currentScreen))) {
                String title = ((TextView) v.findViewById(R.id.viewflow_item_title)).getText().toString();
                centerClickListener.onCenterClick(v, currentScreen, title);
            }
        }
    }

    /**
     * Starts taking over a drag from children once movement passes touchSlop. touchSlop is the
     * platform's scaled touch slop.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0)
            return false;

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // The tracker is shared with onTouchEvent and is released after a scrolling ACTION_UP.
        velocityTracker.addMovement(ev);

        final int action = ev.getAction();
        final float x = ev.getX();

        switch (action) {
        /**
         * Remember location of down touch. ACTION_DOWN always refers to
         * pointer index 0.
         */
        case MotionEvent.ACTION_DOWN:
            // Read before the abort, so a touch that stops a running snap snaps again on release.
            touchState = !scroller.isFinished() ? TOUCH_STATE_SCROLLING : TOUCH_STATE_RESTING;
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            lastTouchX = x;
            break;
        case MotionEvent.ACTION_MOVE:
            // Positive when the finger has moved left since lastTouchX, which scrolls the strip
            // towards higher pages.
            final int deltaX = (int) (lastTouchX - x);
            // Movement within touchSlop leaves touchState unchanged, so a touch that started
            // RESTING stays with the child until it passes the slop.
            if (Math.abs(deltaX) > touchSlop) {
                touchState = TOUCH_STATE_SCROLLING;
                if (preloadListener != null) {
                    preloadNeighbor((float) deltaX);
                }
            }
            if (touchState == TOUCH_STATE_SCROLLING) {
                lastTouchX = x;
                final int scrollX = getScrollX();
                // A drag towards lower pages is capped so scrollX does not go below 0 here; for
                // example, scrollX 100 with deltaX -250 scrolls by only -100.
                if (deltaX < 0) {
                    if (scrollX > 0) {
                        scrollBy(Math.max(-scrollX, deltaX), 0);
                    }
                } else if (deltaX > 0) {
                    int maxWidth;
                    if (currentScreen == getChildCount() - 1) {
                        // On the last page this limit is negative whenever scrollX is 0 or more,
                        // so no further drag towards higher pages happens here.
                        maxWidth = -getPaddingRight() - getHorizontalFadingEdgeLength() - scrollX
                                - (getMeasuredWidth() - getMeasuredWidth() / 3);
                    } else {
                        // Elsewhere the strip may move until the next page's right edge reaches
                        // two thirds of the width. Example: W 900, currentScreen 1, 300-wide
                        // children and no padding or fading edge put child 2's right edge at 900,
                        // so from scrollX 0 the limit is 900 - 600 = 300, exactly page 2's resting
                        // scroll.
                        maxWidth = getChildAt(currentScreen + 1).getRight() - getPaddingRight()
                                - getHorizontalFadingEdgeLength() - scrollX
                                - (getMeasuredWidth() - getMeasuredWidth() / 3);
                    }

                    if (maxWidth > 0) {
                        scrollBy(Math.min(maxWidth, deltaX), 0);
                    }
                }
                // Returning true from a MOVE takes over the gesture: the child gets ACTION_CANCEL
                // and later events go to onTouchEvent.
                return true;
            }
            break;
        /**
         * Release the drag.
         */
        case MotionEvent.ACTION_UP:
            if (touchState == TOUCH_STATE_SCROLLING) {
                final VelocityTracker velocityTracker = this.velocityTracker;
                // Gives velocity in pixels per second, capped at the platform's maximum fling
                // velocity.
                velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                final int velocityX = (int) velocityTracker.getXVelocity();

                // Positive X velocity means the finger was moving right, which brings the previous
                // page in.
                if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
                    // Fling hard enough to move left.
                    // Don't fling across more than one screen at a time.
                    final int bound = currentScreen - 1;
                    snapToScreen(bound);
                } else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
                    // Fling hard enough to move right.
                    // Don't fling across more than one screen at a time.
                    final int bound = currentScreen + 1;
                    snapToScreen(bound);
                } else {
                    // Too slow for a fling, so the strip snaps to whichever page its scroll
                    // position is closest to.
                    snapToDestination();
                }

                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
            }
            // Reset even when no drag happened, so the next gesture starts RESTING unless a snap
            // is still running.
            touchState = TOUCH_STATE_RESTING;
            break;
        case MotionEvent.ACTION_CANCEL:
            touchState = TOUCH_STATE_RESTING;
            break;
        }

        // Only a scrolling MOVE is intercepted, so taps still reach the children.
        return false;
    }

    /**
     * Places child i centred on x = W/6 + i*W/3 at the top and ignores the passed bounds. With W
     * 900 the centres are 150, 450, 750 and so on, so at scrollX (p-1)*300 page p is centred in
     * the view.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtil.d(ViewFlow.class.getName(), "onLayout l " + l + " t " + t + " r " + r + " b " + b);
        LogUtil.d(ViewFlow.class.getName(), "onLayout scrollx " + getScrollX());
        int childLeft = 0;
        int childWidth = getMeasuredWidth() / 3;
        int scrollWidth = getMeasuredWidth();
        childLeft += childWidth / 2;
        if (getChildCount() == 1) {
            View child = getChildAt(0);
            // only one screen, layout at the center position
            childLeft = scrollWidth / 3 + scrollWidth / 3 / 2 - child.getMeasuredWidth() / 2;
            // A single child is centred in the middle third; for example, W 900 and a 300-wide
            // child give left 300 + 150 - 150 = 300.
            final int childWidth1 = child.getMeasuredWidth();
            child.layout(childLeft, 0, childLeft + childWidth1, child.getMeasuredHeight());

        } else {
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                // A child narrower than a column keeps its own width but stays centred on its
                // column.
                int leftoffset = childLeft - child.getMeasuredWidth() / 2;
                final int width = child.getMeasuredWidth();
                child.layout(leftoffset, 0, leftoffset + width, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    /**
     * Measures each child against a third of the parent width and takes the tallest child's height
     * as this view's height; the width is the spec size whatever its mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = 0;
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        measuredViews.clear();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children get at most a third of the parent's width. The height is EXACTLY only when
            // the child's layout height is MATCH_PARENT.
            child.measure(MeasureSpec.makeMeasureSpec(parentWidth / 3, MeasureSpec.AT_MOST),
                    child.getLayoutParams().height == LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(
                            parentHeight, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(parentHeight,
                            MeasureSpec.AT_MOST));
            int measuredHeight = child.getMeasuredHeight();
            if (measuredHeight > height) {
                height = measuredHeight;
            }
            // The list is cleared at the start of each measure pass, so it holds only the
            // children of the latest pass.
            measuredViews.add(child);
            LogUtil.d(ViewFlow.class.getName(), "chid " + i + " width " + child.getMeasuredWidth() + " height "
                    + child.getMeasuredHeight());
        }

        // With no children the height is 0.
        setMeasuredDimension(parentWidth, height);
        LogUtil.d(ViewFlow.class.getName(), "parent  width " + getMeasuredWidth() + " height " + getMeasuredHeight());
    }

    /**
     * Handles drags this view gets directly or after interception, and with zero or one child it
     * returns false and never scrolls. Here the drag limits come from the first and last children,
     * so one drag can cross several pages before the release snaps.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        if (getChildCount() == 0 || getChildCount() == 1)
            return false;

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        final int action = ev.getAction();
        final float x = ev.getX();

        switch (action) {
        /**
         * Remember location of down touch. ACTION_DOWN always refers to
         * pointer index 0.
         */
        case MotionEvent.ACTION_DOWN:
            // The same DOWN passes through onInterceptTouchEvent first, which may already have
            // aborted the scroller and set SCROLLING; keeping that state lets the release still
            // snap.
            touchState = !scroller.isFinished() || touchState == TOUCH_STATE_SCROLLING ? TOUCH_STATE_SCROLLING
                    : TOUCH_STATE_RESTING;
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            lastTouchX = x;
            break;
        case MotionEvent.ACTION_MOVE:
            final int deltaX = (int) (lastTouchX - x);
            if (Math.abs(deltaX) > touchSlop) {
                touchState = TOUCH_STATE_SCROLLING;
                if (preloadListener != null) {
                    preloadNeighbor((float) deltaX);
                }
            }
            if (touchState == TOUCH_STATE_SCROLLING) {
                lastTouchX = x;
                final int scrollX = getScrollX();
                if (deltaX < 0) {
                    // Move right
                    View extreme = getChildAt(0);
                    // Because view don't scroll vertically, so use l, r;

                    // Justify the view left margin is larger than screen half
                    // width
                    int availableToScroll = (extreme.getRight() - getLeft()) / 2 - getMeasuredWidth() / 2 - getScrollX() - getMeasuredWidth() / 3 / 2;
                    // Stays negative while there is room towards lower pages; the strip stops at
                    // scrollX = (child0.right - getLeft())/2 - W/2 - W/6. Example: W 900, a
                    // 300-wide first child at 0 and getLeft 0 give 150 - 450 - 150 = -450.
                    LogUtil.d(ViewFlow.class.getName(),
                            "onTouchEvent availableToScroll " + availableToScroll + " scrollX " + scrollX + " mCurrentScreen " + currentScreen);
                    if (availableToScroll < 0) {
                        // Of the two negative values, Math.max takes the smaller step, so the drag
                        // stops exactly at the limit.
                        scrollBy(Math.max(availableToScroll, deltaX), 0);
                    }
                } else if (deltaX > 0) {
                    // Move Left
                    View extreme = getChildAt(getChildCount() - 1);     
                    // Because view don't scroll vertically, so use l, r;
                    int availableToScroll = extreme.getRight() - getPaddingRight() - getHorizontalFadingEdgeLength()
                                - scrollX - (getMeasuredWidth() - getMeasuredWidth()/2) ;
                    // The strip stops where the last child's right edge, less padding and fading
                    // edge, reaches half the width; for example, W 900 with the last child ending
                    // at 900 gives a top scrollX of 900 - 450 = 450.
                    if (availableToScroll > 0) {
                        scrollBy(Math.min(availableToScroll, deltaX), 0);
                    }
                }
                return true;
            }
            break;
        /**
         * Release the drag.
         */
        case MotionEvent.ACTION_UP:
            if (touchState == TOUCH_STATE_SCROLLING) {
                final VelocityTracker velocityTracker = this.velocityTracker;
                velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                final int velocityX = (int) velocityTracker.getXVelocity();

                if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
                    // Fling hard enough to move left.
                    // Don't fling across more than one screen at a time.
                    final int bound = currentScreen - 1;
                    snapToScreen(bound);
                } else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
                    // Fling hard enough to move right.
                    // Don't fling across more than one screen at a time.
                    final int bound = currentScreen + 1;
                    snapToScreen(bound);
                } else {
                    snapToDestination();
                }

                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
            }
            touchState = TOUCH_STATE_RESTING;
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled drag here still settles on the nearest page, while interception only
            // resets the state.
            snapToDestination();
            touchState = TOUCH_STATE_RESTING;
            break;
        }

        // Takes every event once there are two or more children, so this view keeps getting the
        // gesture after ACTION_DOWN.
        return true;
    }

    /**
     * Links the indicator back to this view; the argument must not be null, since it is used at
     * once.
     */
    public void setFlowIndicator(FlowIndicator flowIndicator) {
        this.flowIndicator = flowIndicator;
        this.flowIndicator.setViewFlow(this);
    }
    
    public void setOnCenterClickListener(CenterClickListener listener) {
        this.centerClickListener = listener;
    }

    public interface ScreenChangeListener {
        void onScreenChanged(View currentView, int currentScreen);
    }
    
    public interface CenterClickListener {
        void onCenterClick(View centerView, int currentScreen, String title);
    }

    /**
     * Runs a size through the accelerate-decelerate curve: the input is divided by the 0.2 range,
     * and the curve's result is mapped back as 0.8 + 0.2*curve. For example, an input of 0.9
     * enters the curve as 4.5.
     */
    private float interpolateSize(float input) {
        float scaleRange = 1f - 0.8f;
        float outputBase = 0.8f;
        float targetSize = outputBase + scaleRange * interpolator.getInterpolation(input / scaleRange);
        LogUtil.d(ViewFlow.class.getName(),
                "getInterpolator before Interpolation " + input + " after Interpolation " + targetSize);
        return targetSize;
    }
    
    /**
     * Rounds the scroll to the nearest page: page p rests at (p-1)*sw, so (scrollX + sw + sw/2)/sw
     * rounds to it. Example: sw 300 and scrollX 400 give 850/300 = 2, while scrollX 460 gives
     * 910/300 = 3.
     */
    private void snapToDestination() {
        int screenWidth = getMeasuredWidth() / 3; // three children share the width

        int which = (getScrollX() + 3 * screenWidth / 2) / screenWidth;
        LogUtil.d(ViewFlow.class.getName(), "snapToDestination scrollx " + getScrollX() + " which " + which + " screenWidth " + screenWidth);
        snapToScreen(which);
        // Highlights the unclamped index at release, before the animation ends; highlightIndex
        // leaves the images unchanged if that index falls outside the child range.
        highlightIndex(which);
    }
    
    /**
     * Reports the page now at currentScreen to the indicator, if one is set.
     */
    private void notifyFlowIndicator(int delta) {
        if (flowIndicator != null) {
            flowIndicator.onSwitched(getChildAt(currentScreen), currentScreen);
        }
    }


    /**
     * Gets a neighbouring page and its index the first time a drag in that direction passes the
     * touch slop.
     */
    public interface PreloadListener {
        void onPreloadView(View view, int position);
    }

}
