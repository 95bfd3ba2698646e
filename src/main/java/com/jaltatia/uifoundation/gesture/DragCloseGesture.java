package com.jaltatia.uifoundation.gesture;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;

import tracelog.MethodTrace;

/**
 * A full screen gesture detector, support drag to finish a activity/dialog/fragment and rotating.
 *
 * It is extendable, you can override the {@link DragCloseGesture#exitWithAnimation()} method to
 * run your own exit animation. You can override the {@link DragCloseGesture#handleEvent(MotionEvent)}
 * method to handle the events that you want. The difference between rotation and drag is that
 * a drag is made with a single pointer.
 *
 */
public class DragCloseGesture implements ScaleGestureDetector.OnScaleGestureListener {
    private static final String TAG;
    public static final float MAX_RATIO = 1.0f;
    public static final float MIN_RATIO = 0.4f;
    public static final long DURATION = 200;

    public static final int TYPE_EXIT_DRAG = 1;
    public static final int TYPE_EXIT_ROTATE = 2;

    public final ViewGroup mChildV;
    public final Context mContext;
    protected DragCloseListener mDragCloseListener;

    // Height ratio supplied by the owner through updateHeightRatio.
    public float mHeightRatio;

    private final ScaleGestureDetector scaleDetector;
    private final ViewConfiguration viewConfig;

    public ViewGroup mParentV;

    public boolean mIsDragClosing;
    private boolean isRotating;
    private boolean isExiting;

    private final PointF currentRawPos;
    private final PointF downRawPos;

    // Use to conjure the gesture type
    private int prevPointerCount;
    private int pointerCount;

    // The current transition y
    public float mCurTransitionY;

    // The current transition x
    public float mCurTransitionX;

    private final PointF currentMidPoint;
    private final PointF lastMidPoint;

    // It is a variable that represents the sum of the rotated degrees.
    public float mDegreeSum;

    static {
        MethodTrace.enter(3068);
        TAG = DragCloseGesture.class.getSimpleName();
        MethodTrace.exit(3068);
    }

    public DragCloseGesture(Context context, ViewGroup parentV, ViewGroup childV) {
        MethodTrace.enter(3061);
        currentRawPos = new PointF(-1, -1);
        downRawPos = new PointF(-1, -1);

        prevPointerCount = 0;
        pointerCount = 0;

        mCurTransitionY = 0;
        mCurTransitionX = 0;

        currentMidPoint = new PointF(-1, -1);

        lastMidPoint = new PointF(-1, -1);

        mDegreeSum = 0;

        mContext = context;
        mParentV = parentV;
        mChildV = childV;
        scaleDetector = new ScaleGestureDetector(mContext, this);
        viewConfig = ViewConfiguration.get(mContext);
        MethodTrace.exit(3061);
    }

    /**
     * Returns the multi pointers offset. It will Add up the pointers offset to one value.
     *
     * @param event The motion event.
     * @return the pointers summation offset.
     */
    private PointF getPointerOffset(MotionEvent event) {
        MethodTrace.enter(3063);
        // Each extra pointer adds the vector from itself to pointer 0. With two pointers this is
        // simply pointer 0 minus pointer 1, and with one pointer it is (0, 0).
        int count = event.getPointerCount();
        PointF firstPoint = new PointF(0, 0);
        PointF offsetSum = new PointF(0, 0);

        for (int index = 0; index < count; index++) {
            float x = event.getX(index);
            float y = event.getY(index);
            if (index == 0) {
                firstPoint.set(x, y);
            } else {
                offsetSum.x += (firstPoint.x - x);
                offsetSum.y += (firstPoint.y - y);
            }
        }
        MethodTrace.exit(3063);
        return offsetSum;
    }

    /**
     * Restore the child view to default value with animation.
     */
    private void restoreWithAnimation() {
        MethodTrace.enter(3067);
        PropertyValuesHolder holderTransX = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_X, mChildV.getTranslationX(), 0);
        PropertyValuesHolder holderTransY = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_Y, mChildV.getTranslationY(), 0);
        PropertyValuesHolder holderScaleX = PropertyValuesHolder.ofFloat(
                View.SCALE_X, mChildV.getScaleX(), 1);
        PropertyValuesHolder holderScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, mChildV.getScaleY(), 1);
        PropertyValuesHolder holderRotate = PropertyValuesHolder.ofFloat(View.ROTATION, mChildV.getRotation(), 0);
        ObjectAnimator objAnimatorChild = ObjectAnimator.ofPropertyValuesHolder(mChildV, holderTransX, holderTransY,
                holderScaleX, holderScaleY, holderRotate);

        // The background is animated back to fully opaque together with the child view. A non-null
        // background is required here and at every other alpha update.
        ValueAnimator alphaAnimator = ValueAnimator.ofInt(mParentV.getBackground().getAlpha(), 255);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            {
                MethodTrace.enter(3057);
                MethodTrace.exit(3057);
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MethodTrace.enter(3058);
                mParentV.getBackground().mutate().setAlpha((Integer) animation.getAnimatedValue());
                MethodTrace.exit(3058);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objAnimatorChild, alphaAnimator);
        // Restoring uses a fixed 50 ms duration, not DURATION.
        animatorSet.setDuration(50).start();
        MethodTrace.exit(3067);
    }

    /**
     * Override this method to do exit animation. Does nothing by default.
     */
    public void exitWithAnimation() {
    }

    /**
     * Handles the full screen events.
     *
     * @param ev the event to handle
     * @return <tt>true</tt> if the event is processed, <tt>false</tt> if the event is not processed.
     */
    public boolean handleEvent(MotionEvent ev) {
        MethodTrace.enter(3074);
        // The listener's veto comes first, so an intercepting listener gets every event returned
        // as false with no state change, even during an exit.
        if ((mDragCloseListener != null) && mDragCloseListener.intercept()) {
            MethodTrace.exit(3074);
            return false;
        }
        // Once an exit has started, every later event is consumed. Nothing in this class clears
        // this flag again.
        if (isExiting) {
            MethodTrace.exit(3074);
            return true;
        }
        // A zoom detector, invoked when a scaling is detected.
        scaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A fresh gesture counts as single-pointer, which is what lets the first MOVE
                // qualify as a drag.
                prevPointerCount = 1;
                downRawPos.set(ev.getRawX(), ev.getRawY());
                break;
            case MotionEvent.ACTION_MOVE:
                pointerCount = ev.getPointerCount();
                if (pointerCount == 1 && prevPointerCount == 1) {
                    currentRawPos.x = ev.getRawX();
                    currentRawPos.y = ev.getRawY();

                    // It is divided into up-draging, down-draging, up-draging doesn't affect the default gesture.
                    //
                    // * the dy is too small, it is a tap gesture.
                    // * currentTransY <= 0 and dy < 0, the up-draging doesn't affect gesture.
                    // * if | dy | <= 1.7 | dx |, I default parsing it to slide horizontally
                    float dx = currentRawPos.x - downRawPos.x;
                    float dy = currentRawPos.y - downRawPos.y;
                    // A drag only starts when the vertical move is more than twice the touch slop,
                    // is not upward from the rest position, and is steeper than 1.7 times the
                    // horizontal move. For example, dx = 100 needs |dy| > 170. Once mIsDragClosing
                    // is set, these checks are skipped and the drag follows the finger in any
                    // direction.
                    boolean withinSlop = Math.abs(dy) <= viewConfig.getScaledTouchSlop() * 2;
                    boolean upwardAtRest = mCurTransitionY <= 0 && dy < 0;
                    boolean noInterceptConditions = Math.abs(dy) <= Math.abs(dx * 1.7);
                    if (!mIsDragClosing && (withinSlop || upwardAtRest || noInterceptConditions)) {
                        MethodTrace.exit(3074);
                        return false;
                    }

                    // Don't start dragging while the child view is zoomed in.
                    if (!mIsDragClosing && mChildV.getScaleY() > MAX_RATIO) {
                        MethodTrace.exit(3074);
                        return false;
                    }

                    if (!mIsDragClosing) {
                        // We will respond drag event if the scaleY is not larger than max ratio
                        mIsDragClosing = true;
                        if (mDragCloseListener != null) {
                            mDragCloseListener.dragStart();
                        }
                        TPLog.d(TAG, "drag start");
                    }

                    // Update transitions. Updates child view translation y and x.
                    mCurTransitionY = dy;
                    mCurTransitionX = dx;
                    mChildV.setTranslationX(mCurTransitionX);
                    mChildV.setTranslationY(mCurTransitionY);
                    TPLog.d(TAG, "drag closing");

                    // Scale the view in the specified range. With the drag closing distance getting greater,
                    // the child view scaling becomes smaller.
                    float ratioHeight = 0;
                    if (mChildV.getHeight() != 0) {
                        // The scale shrinks twice as fast as the drag distance relative to the
                        // view height. With a height of 1000, dy = 150 gives 0.7 and dy = 300
                        // gives 0.4. Upward offsets give values above 1, which are clamped to 1. A
                        // zero height leaves 0, which clamps to MIN_RATIO.
                        ratioHeight = 1 - 2 * mCurTransitionY / mChildV.getHeight();
                    }
                    float newScale;
                    float scale;
                    if (ratioHeight < MIN_RATIO) {
                        newScale = scale = MIN_RATIO;
                    } else if (ratioHeight > MAX_RATIO) {
                        newScale = scale = MAX_RATIO;
                    } else {
                        scale = ratioHeight;
                        newScale = ratioHeight;
                    }

                    mChildV.setScaleX(newScale);
                    mChildV.setScaleY(newScale);
                    // The background alpha follows the scale, so scale 0.7 gives alpha 178.
                    // mutate() keeps the alpha change off other users of the same drawable state.
                    mParentV.getBackground().mutate().setAlpha((int) (255f * scale));
                    if (mDragCloseListener != null) {
                        mDragCloseListener.onDraging(scale);
                    }
                    MethodTrace.exit(3074);
                    return true;
                } else if (pointerCount >= 2) {
                    // This holds the summed pointer offsets, not a true midpoint. Rotation is
                    // measured from how this vector turns between two moves.
                    currentMidPoint.set(getPointerOffset(ev));

                    boolean isScaled = mChildV.getScaleY() < MAX_RATIO;
                    // Rotation only begins on a second consecutive multi-pointer move, after the
                    // child view has been pinched below full scale. After that it continues while
                    // isRotating stays set, whatever the scale.
                    if (isRotating || (prevPointerCount >= 2 && isScaled)) {
                        if (!isRotating) {
                            isRotating = true;
                            TPLog.d(TAG, "rotate start");
                            if (mDragCloseListener != null) {
                                mDragCloseListener.rotateStart();
                            }
                        }
                        float scale = mChildV.getScaleY();
                        mParentV.getBackground().mutate().setAlpha((int) (255f * scale));

                        float deltaDegree = calculateRotation(lastMidPoint, currentMidPoint);
                        mDegreeSum += deltaDegree;
                        mChildV.setRotation(mDegreeSum);
                        TPLog.d(TAG, "rotate closing");
                        if (mDragCloseListener != null) {
                            mDragCloseListener.onRotating(scale);
                        }

                        // Update the previous pointer count
                        prevPointerCount = pointerCount;

                        // Updates the last midpoint
                        lastMidPoint.set(currentMidPoint.x, currentMidPoint.y);
                        MethodTrace.exit(3074);
                        return true;
                    }
                    // Update the previous pointer count
                    prevPointerCount = pointerCount;

                    // Updates the last midpoint
                    lastMidPoint.set(currentMidPoint.x, currentMidPoint.y);
                }
                MethodTrace.exit(3074);
                return false;
            // Lifting any tracked pointer ends the whole gesture. resetState runs below, and a
            // remaining finger must start over with a new DOWN.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsDragClosing || isRotating) {
                    int parentBackAlpha = mParentV.getBackground().getAlpha();
                    // Alpha 230 corresponds to a scale of about 0.9. With a height of 1000, that
                    // is a drag of about 49 pixels. Anything lighter than this snaps back instead
                    // of exiting.
                    if (parentBackAlpha > 230) {
                        // Barely dragged or rotated: restore the child view.
                        restoreWithAnimation();
                        if (mDragCloseListener != null) {
                            mDragCloseListener.dragOrRotateCancel();
                        }
                    } else {
                        if (!TPScreenUtils.isLandscape(mContext)) {
                            // The exit path returns before resetState, so the translation and
                            // rotation stay as they are for the exit animation.
                            isExiting = true;
                            exitWithAnimation();
                            MethodTrace.exit(3074);
                            return true;
                        } else {
                            // In landscape, switch back to portrait and restore the child view instead of exiting.
                            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            restoreWithAnimation();
                            if (mDragCloseListener != null) {
                                mDragCloseListener.dragOrRotateCancel();
                            }
                        }
                    }
                }
                resetState();
                break;
        }
        MethodTrace.exit(3074);
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        MethodTrace.enter(3071);
        float currentScaleX = mChildV.getScaleX();
        float currentScaleY = mChildV.getScaleY();
        float scaleFactor = detector.getScaleFactor();
        float newScaleX = currentScaleX * scaleFactor;
        float newScaleY = currentScaleY * scaleFactor;
        // Zooming in is only applied while the view is below full size, and zooming out only while
        // it is at least MIN_RATIO. The result is always clamped to [0.4, 1]. Returning false lets
        // the detector keep accumulating the factor until a change applies.
        if ((currentScaleY < MAX_RATIO && scaleFactor > MAX_RATIO)
                || (currentScaleY >= MIN_RATIO && scaleFactor < MAX_RATIO)) {
            if (newScaleX > MAX_RATIO) {
                newScaleX = MAX_RATIO;
            } else if (newScaleX < MIN_RATIO) {
                newScaleX = MIN_RATIO;
            }

            if (newScaleY > MAX_RATIO) {
                newScaleY = MAX_RATIO;
            } else if (newScaleY < MIN_RATIO) {
                newScaleY = MIN_RATIO;
            }

            TPLog.d(TAG, "on scale");
            mChildV.setScaleX(newScaleX);
            mChildV.setScaleY(newScaleY);
            MethodTrace.exit(3071);
            return true;
        }
        MethodTrace.exit(3071);
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * Set the rotate content observer.
     */
    public void setDragCloseListener(DragCloseListener dragCloseListener) {
        this.mDragCloseListener = dragCloseListener;
    }

    /**
     * Update {@link #mHeightRatio}.
     */
    public void updateHeightRatio(float newRatio) {
        mHeightRatio = newRatio;
    }

    /**
     * Update {@link #mParentV}. If parent view is changed, it must be invoked.
     */
    public void updateParentV(ViewGroup newParentV) {
        this.mParentV = newParentV;
    }

    /**
     * Computes the angle between two vectors in a two-dimensional Cartesian coordinate system
     *
     * @param previous the previous pointer offset
     * @param current the current pointer offset
     *
     * @return value range in [-90, 90].
     */
    private float calculateRotation(PointF previous, PointF current) {
        MethodTrace.enter(3065);
        double norm1 = Math.sqrt(previous.x * previous.x + previous.y * previous.y);
        double norm2 = Math.sqrt(current.x * current.x + current.y * current.y);
        double dot = previous.x * current.x + previous.y * current.y;

        // Taking |dot| folds the angle into [0, 90], so the vectors' direction is ignored and only
        // line orientation counts. If either vector has zero length, acos(0) yields 90.
        double rad = Math.acos(norm1 * norm2 != 0 ? Math.abs(dot) / (norm1 * norm2) : 0);
        float degree = (float) Math.toDegrees(rad);
        if (Double.isNaN(degree)) {
            MethodTrace.exit(3065);
            return 0;
        } else {
            // The sign comes from comparing slopes, where a vertical vector counts as slope 0.
            // Equal slopes give a non-positive result. For example, slopes 0 then 1 give +45
            // degrees.
            float previousSlope = previous.x != 0 ? previous.y / previous.x : 0;
            float currentSlope = current.x != 0 ? current.y / current.x : 0;
            if (!(previousSlope < currentSlope)) {
                degree = -degree;
            }
            MethodTrace.exit(3065);
            return degree;
        }
    }

    /**
     * Resets gesture state.
     */
    private void resetState() {
        MethodTrace.enter(3066);
        // The reset values are 0 rather than the -1 used at construction, so the first rotation
        // after a reset measures against a zero vector.
        downRawPos.set(0, 0);
        currentRawPos.set(0, 0);

        mCurTransitionX = 0;
        mCurTransitionY = 0;

        lastMidPoint.set(0, 0);
        currentMidPoint.set(0, 0);

        mDegreeSum = 0;

        prevPointerCount = 0;
        pointerCount = 0;

        // isExiting is deliberately left untouched, so an exit in progress keeps swallowing
        // events.
        mIsDragClosing = false;
        isRotating = false;
        MethodTrace.exit(3066);
    }

    /**
     * A listener that listen for exit animation and rotating event.
     */
    public interface DragCloseListener {

        /**
         * This method will be invoked when elements animation beginning.
         *
         * @param distance the distance of the exit animation.
         * @param type the animation type. {@value DragCloseGesture#TYPE_EXIT_DRAG} or {@link
         *         DragCloseGesture#TYPE_EXIT_ROTATE}
         */
        void startExitAnimation(float distance, int type);

        /**
         * This method will be invoked when elements animation end.
         */
        void endExitAnimation();

        /**
         * This method will be invoked when rotate beginning.
         */
        void rotateStart();

        /**
         * Invoke when rotating.
         *
         * @param progress the current scale of the child view
         */
        void onRotating(float progress);

        /**
         * Drag or rotate cancel, it happens at touch up when the child view is restored instead of exiting.
         */
        void dragOrRotateCancel();

        /**
         * Invoke when drag beginning.
         */
        void dragStart();

        /**
         * Invoke when dragging.
         *
         * @param progress the current scale of the child view
         */
        void onDraging(float progress);

        /**
         * Called to know if the touch event is intercepted.
         * @return Return true if the touch event is intercepted, false if not.
         */
        boolean intercept();
    }
}
