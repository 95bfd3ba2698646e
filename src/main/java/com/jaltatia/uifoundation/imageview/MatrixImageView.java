/*
 * Shows a drawable that the user can pan with one finger, pinch-zoom with two and zoom by double
 * tap, by setting the view's image matrix directly. On the first global layout that has a
 * drawable, the image is fitted and centred into baseMatrix, whose scale becomes the floor
 * minScale. drawMatrix starts as a copy of it, and every later drag, pinch step or animation frame
 * is posted into drawMatrix, pushed with setImageMatrix and then corrected by fixTranslation.
 * TouchHandler receives every touch, handles drag and pinch itself, and then forwards the event to
 * a GestureDetector whose GestureListener turns taps into zoomToPoint calls and listener
 * callbacks. The shared animating flag blocks pinch moves and new double-tap zooms while a zoom
 * animation runs.
 */
package com.jaltatia.uifoundation.imageview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.util.TPTransformUtils;

import tracelog.MethodTrace;

/**
 * This class supports pinch zoom, drag and double-tap zoom.
 * <p>
 * 此类支持缩放和拖动操作
 */
public class MatrixImageView extends AppCompatImageView implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Fitted, centred matrix computed once on layout; it is the reference for the minimum zoom and
     * for isLeftMost and isRightMost.
     */
    private final Matrix baseMatrix;
    /**
     * Working matrix that accumulates drags, pinch steps and animation frames; it is what gets
     * passed to setImageMatrix after each change.
     */
    private final Matrix drawMatrix;
    private final GestureDetector gestureDetector;
    private final TouchHandler touchHandler;
    /**
     * True until the fit in onGlobalLayout has run or resetOnce clears it, so the fit is computed
     * at most once.
     */
    private boolean needInit;
    /**
     * Makes the first touch push baseMatrix to the view before any drag or pinch is applied.
     */
    private boolean matrixDirty;
    /**
     * Scale at which the whole image fits the view; pinch zoom is clamped to between this value
     * and six times it.
     */
    private float minScale;
    /**
     * Multiplier on minScale used as the double-tap zoom target; it stays 1 until layout computes
     * it.
     */
    private float baseScale;
    /**
     * Set while a zoom animation runs; pinch moves and new double-tap zooms are ignored meanwhile.
     */
    private boolean animating;

    public MatrixImageView(Context context) {
        this(context, null);
    }

    public MatrixImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * ScaleType.MATRIX makes the view draw with the matrix set here instead of its own scaling.
     * The same touch handler serves as the touch listener and as the target of the gesture
     * listener, so both work on one shared state.
     */
    public MatrixImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(3105);
        baseScale = 1f;
        baseMatrix = new Matrix();
        drawMatrix = new Matrix();
        needInit = true;
        matrixDirty = true;
        minScale = 1f;
        animating = false;
        setScaleType(ScaleType.MATRIX);
        touchHandler = new TouchHandler();
        setOnTouchListener(touchHandler);
        gestureDetector = new GestureDetector(getContext(), new GestureListener(touchHandler));
        setSaveEnabled(false);
        MethodTrace.exit(3105);
    }

    /**
     * Reads the horizontal scale entry of the view's current image matrix. Every matrix this class
     * sets is built only from uniform scales and translations, so this is also the vertical scale.
     */
    public final float getScale() {
        MethodTrace.enter(3115);
        Matrix display = getImageMatrix();
        float[] f = new float[9];
        display.getValues(f);
        float scale = f[Matrix.MSCALE_X];
        MethodTrace.exit(3115);
        return scale;
    }

    /**
     * Tests against the image's on-screen bounds under drawMatrix, edges inclusive. With no
     * drawable the bounds are an empty rectangle at the origin, so only the point (0, 0) counts as
     * inside.
     */
    public boolean isInImageArea(float x, float y) {
        MethodTrace.enter(3111);
        RectF imageRect = getDisplayRect(drawMatrix);
        boolean isInside = x >= imageRect.left && x <= imageRect.right && y >= imageRect.top && y <= imageRect.bottom;
        MethodTrace.exit(3111);
        return isInside;
    }

    /**
     * True when the current left edge is at or to the right of the fitted image's left edge.
     * Before any drag or zoom both rectangles are equal, so the result is true.
     */
    public boolean isLeftMost() {
        MethodTrace.enter(3113);
        RectF currImageRect = getDisplayRect(drawMatrix);
        RectF minImageRect = getDisplayRect(baseMatrix);
        boolean isMost = currImageRect.left >= minImageRect.left;
        MethodTrace.exit(3113);
        return isMost;
    }

    /**
     * Mirror of isLeftMost for the right edge: true when the current right edge is at or to the
     * left of the fitted image's right edge.
     */
    public boolean isRightMost() {
        MethodTrace.enter(3114);
        RectF currImageRect = getDisplayRect(drawMatrix);
        RectF minImageRect = getDisplayRect(baseMatrix);
        boolean isMost = currImageRect.right <= minImageRect.right;
        MethodTrace.exit(3114);
        return isMost;
    }

    /**
     * Strictly greater, so a scale exactly equal to minScale counts as not zoomed.
     */
    public boolean isZoomed() {
        MethodTrace.enter(3112);
        boolean isZoomed = getScale() > minScale;
        MethodTrace.exit(3112);
        return isZoomed;
    }

    @Override
    public void onAttachedToWindow() {
        MethodTrace.enter(3116);
        super.onAttachedToWindow();
        // The layout listener is registered only while the view is attached and is removed on
        // detach, so the observer stops calling a detached view.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        MethodTrace.exit(3116);
    }

    @Override
    public void onDetachedFromWindow() {
        MethodTrace.enter(3117);
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        MethodTrace.exit(3117);
    }

    /**
     * Runs on every layout pass but does work only while needInit is set. Without a drawable it
     * returns early and tries again on the next pass.
     */
    @Override
    public void onGlobalLayout() {
        MethodTrace.enter(3110);
        if (needInit) {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                MethodTrace.exit(3110);
                return;
            }
            int dw = drawable.getIntrinsicWidth();
            int dh = drawable.getIntrinsicHeight();
            float minScale;

            // Picks a scale at which the whole image fits: if only one side overflows, that side
            // decides; otherwise the smaller ratio wins, which also enlarges an image smaller than
            // the view. Example: a 1080x1920 view and a 2160x1000 image give 1080 / 2160 = 0.5.
            if (dw > getWidth() && dh <= getHeight()) {
                minScale = getWidth() * 1f / dw;
            } else if (dh > getHeight() && dw <= getWidth()) {
                minScale = getHeight() * 1f / dh;
            } else {
                minScale = Math.min(getWidth() * 1f / dw, getHeight() * 1f / dh);
            }
            this.minScale = minScale;

            // Centres the image at its intrinsic size first (integer division), then scales about
            // the view centre so it stays centred after scaling.
            baseMatrix.setTranslate((getWidth() - dw) / 2, (getHeight() - dh) / 2);
            baseMatrix.postScale(minScale, minScale, getWidth() / 2, getHeight() / 2);
            setImageMatrix(baseMatrix);
            drawMatrix.set(baseMatrix);
            // Cleared only after the matrices are set, so a pass without a drawable leaves the fit
            // pending.
            needInit = false;

            // 用于处理横屏情况下, 图片填充满框时 缩放比例为1的情况
            baseScale = getHeight() * 1f / getDisplayRect(drawMatrix).height();
            // baseScale above is the view height over the fitted image's displayed height, so a
            // double tap zooms until the image fills the height; in the example, 1920 / 500 =
            // 3.84. When that ratio is about 1 in landscape, the longer view side over the shorter
            // displayed side is used instead.
            if (TPScreenUtils.isLandscape(getContext())
                    && TPTransformUtils.equalsFloat(baseScale, 1f)) {
                baseScale = Math.max(getHeight(), getWidth()) * 1f / Math.min(getDisplayRect(drawMatrix).height(), getDisplayRect(drawMatrix).width());
            }
        }
        MethodTrace.exit(3110);
    }


    /**
     * Clears the pending fit without computing it. If called before the first layout with a
     * drawable, minScale and baseScale keep their initial value of 1 and baseMatrix stays the
     * identity.
     */
    public void resetOnce() {
        this.needInit = false;
    }

    public void setMatrixDoubleTapListener(MatrixDoubleTapListener doubleTapListener) {
        this.doubleTapListener = doubleTapListener;
    }

    public void setMatrixSingleTapListener(MatrixSingleTapListener singleTapListener) {
        this.singleTapListener = singleTapListener;
    }

    private MatrixSingleTapListener singleTapListener;

    private MatrixDoubleTapListener doubleTapListener;

    /**
     * needHandleMatrixDoubleTap decides whether a double tap at a point zooms, onMatrixDoubleTap
     * then receives isScaleChanged, and onMatrixTouch is called on every pinch move.
     */
    public interface MatrixDoubleTapListener {//外部监听
        void onMatrixDoubleTap(boolean z);

        void onMatrixTouch();

        boolean needHandleMatrixDoubleTap(float x, float y);

    }

    /**
     * Called from onSingleTapConfirmed, so only for taps the gesture detector did not see followed
     * by a second tap.
     */
    public interface MatrixSingleTapListener {
        void onMatrixSingleTap();
    }

    /**
     * Return the rectangle area of this image.
     *
     * @param matrix The matrix apply to this image.
     * @return The image area.
     */
    private RectF getDisplayRect(Matrix matrix) {
        MethodTrace.enter(3106);
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            // Maps the drawable's intrinsic bounds through the given matrix into view coordinates.
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        MethodTrace.exit(3106);
        return rect;
    }

    /**
     * Keeps per-gesture state across events (the last drag point, the pinch span and the pinch
     * pivot) and owns the clamping and the zoom animation.
     */
    public class TouchHandler implements OnTouchListener {
        /**
         * Pinch pivot: the mean of the pointers at the moment the second finger lands. It stays
         * fixed for the rest of the pinch rather than following the fingers.
         */
        private float focusX;
        private float focusY;
        /**
         * Finger distance at the previous pinch step; each move scales by currSpan / prevSpan.
         */
        private float prevSpan;
        private float currSpan;
        /**
         * -1 before any touch, 1 for a one-finger drag after ACTION_DOWN, 0 after a second finger
         * lands, and 2 after up or cancel.
         */
        private int touchMode = -1;
        private final PointF lastPoint = new PointF();

        public TouchHandler() {
            MethodTrace.enter(3089);
            MethodTrace.exit(3089);
        }

        private void onDrag(MotionEvent event) {
            MethodTrace.enter(3090);
            // The delta is measured from the first pointer's previous position. lastPoint is
            // updated before the drawable check, so no stale offset builds up.
            float dx = event.getX() - lastPoint.x;
            float dy = event.getY() - lastPoint.y;
            lastPoint.set(event.getX(), event.getY());
            if (getDrawable() == null) {
                MethodTrace.exit(3090);
                return;
            }
            drawMatrix.postTranslate(dx, dy);
            setImageMatrix(drawMatrix);
            // Pulls the image back if the move pushed an edge inside the view or moved a smaller
            // image off centre.
            fixTranslation();
            MethodTrace.exit(3090);
        }

        private void onScale(MotionEvent event) {
            MethodTrace.enter(3091);
            // After one of two fingers lifts, touchMode stays 0, so the remaining finger's moves
            // arrive here and are ignored instead of dragging.
            if (event.getPointerCount() == 1) {
                MethodTrace.exit(3091);
                return;
            }
            currSpan = getSpan(event);
            float factor = currSpan / prevSpan;
            prevSpan = currSpan;
            float curr = getScale();
            float minScale = MatrixImageView.this.minScale;
            float maxScale = 6f * minScale;
            // Clamp example: minScale 0.5 gives a maximum of 3. At a scale of 2.8, a factor of 1.2
            // would reach 3.36, so the factor becomes 3 / 2.8 ≈ 1.071 and the result is exactly 3.
            if (factor * curr < minScale) {
                factor = minScale / curr;
            }
            if (factor * curr > maxScale) {
                factor = maxScale / curr;
            }
            drawMatrix.postScale(factor, factor, focusX, focusY);
            setImageMatrix(drawMatrix);
            fixTranslation();
            MethodTrace.exit(3091);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            MethodTrace.enter(3100);
            // On the first touch the fitted matrix is applied to the view.
            if (matrixDirty) {
                matrixDirty = false;
                setImageMatrix(baseMatrix);
            }
            // Mean position of all pointers; it is kept only when this event is a second pointer
            // going down.
            float focusX = 0;
            float focusY = 0;
            int pointNum = event.getPointerCount();
            for (int i = 0; i < pointNum; i++) {
                focusX += event.getX(i);
                focusY += event.getY(i);
            }
            focusX /= pointNum;
            focusY /= pointNum;
            // Masking strips the pointer index bits, so ACTION_POINTER_DOWN matches for any
            // finger.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touchMode = 1;
                    lastPoint.set(event.getX(), event.getY());
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    touchMode = 0;
                    prevSpan = getSpan(event);
                    this.focusX = focusX;
                    this.focusY = focusY;
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchMode = 2;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Pinch moves are dropped while a zoom animation runs; drags are not.
                    if (touchMode == 0 && !animating) {
                        if (doubleTapListener != null) {
                            doubleTapListener.onMatrixTouch();
                        }
                        onScale(event);
                    } else if (touchMode == 1) {
                        onDrag(event);
                    }
                    break;
                default:
                    break;
            }
            // Every event, including those used for drag or pinch, also reaches the detector, and
            // its result is returned. Because onDown returns true, the down event is consumed and
            // the rest of the gesture keeps arriving here.
            boolean res = gestureDetector.onTouchEvent(event);
            MethodTrace.exit(3100);
            return res;
        }

        private float getSpan(MotionEvent event) {
            MethodTrace.enter(3095);
            // Uses pointers 0 and 1 only; both callers run only when at least two pointers are
            // down.
            float dx = event.getX(0) - event.getX(1);
            float dy = event.getY(0) - event.getY(1);
            float s = (float) Math.sqrt(dx * dx + dy * dy);
            MethodTrace.exit(3095);
            return s;
        }

        private void fixTranslation() {
            MethodTrace.enter(3094);
            // Center the image along an axis where it is smaller than the view, otherwise keep its edges outside the view's edges.
            RectF imageRect = getDisplayRect(getImageMatrix());
            float dx = 0;
            float dy = 0;
            if (imageRect.width() < getWidth()) {
                // Moves the image centre to the view centre. Example: a 1080-wide view and an
                // image from 100 to 700 (centre 400) give dx = 540 - 400 = 140.
                dx = getWidth() * 0.5f - imageRect.right + imageRect.width() * 0.5f;
            }
            if (imageRect.width() >= getWidth()) {
                // When the image is at least as wide as the view, a gap on the left is closed or a
                // gap on the right is filled; both cannot occur at once at that width.
                if (imageRect.left > 0) {
                    dx = -imageRect.left;
                }
                if (imageRect.right < getWidth()) {
                    dx = getWidth() - imageRect.right;
                }
            }
            if (imageRect.height() < getHeight()) {
                dy = getHeight() * 0.5f - imageRect.bottom + imageRect.height() * 0.5f;
            }
            if (imageRect.height() >= getHeight()) {
                if (imageRect.top > 0) {
                    dy = -imageRect.top;
                }
                if (imageRect.bottom < getHeight()) {
                    dy = getHeight() - imageRect.bottom;
                }
            }
            // Callers set drawMatrix on the view just before this call, so the rect measured above
            // is that of drawMatrix.
            drawMatrix.postTranslate(dx, dy);
            setImageMatrix(drawMatrix);
            MethodTrace.exit(3094);
        }

        public void zoomToPoint(float x, float y) {
            MethodTrace.enter(3101);
            // Double tap toggles: at exactly minScale it animates to minScale * baseScale,
            // otherwise it animates back to minScale, in both cases about the tap point over 500
            // ms. A request made while animating is ignored.
            if (animating) {
                MethodTrace.exit(3101);
                return;
            }
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(500);
            animator.removeAllUpdateListeners();
            if (getScale() == minScale)//当前是最小scale
            {
                addZoomUpdate(animator, x, y, getScale(), minScale * baseScale);
            } else {
                addZoomUpdate(animator, x, y, getScale(), minScale);
            }

            setAnimationListener(animator);
            animator.start();

            MethodTrace.exit(3101);
        }

        public boolean isScaleChanged() {
            MethodTrace.enter(3102);
            // Exact comparison, so any scale other than minScale, even one off by rounding,
            // reports true.
            boolean isScaleChanged = getScale() != minScale;
            MethodTrace.exit(3102);
            return isScaleChanged;
        }

        private void setAnimationListener(ValueAnimator animator) {
            MethodTrace.enter(3096);
            animator.addListener(new Animator.AnimatorListener() {
                {
                    MethodTrace.enter(3084);
                    MethodTrace.exit(3084);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    MethodTrace.enter(3085);
                    // animating is set only in the start callback and cleared only in the end
                    // callback.
                    animating = true;
                    MethodTrace.exit(3085);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    MethodTrace.enter(3086);
                    animating = false;
                    MethodTrace.exit(3086);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            MethodTrace.exit(3096);
        }

        private void addZoomUpdate(ValueAnimator animator, final float px, final float py, final float startScale, final float endScale) {
            MethodTrace.enter(3097);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                {
                    MethodTrace.enter(3087);
                    MethodTrace.exit(3087);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    MethodTrace.enter(3088);
                    float value = (Float) animation.getAnimatedValue();
                    // Each frame computes the absolute scale due at this point and divides it by
                    // the current scale to get a relative factor, so frames do not compound.
                    // Example: start 0.5, end 1.92 and value 0.5 give 1.21; at a current scale of
                    // 0.9 the frame scales by about 1.344.
                    float zoom = (startScale + (endScale - startScale) * value) / getScale();
                    drawMatrix.postScale(zoom, zoom, px, py);
                    setImageMatrix(drawMatrix);
                    // On the last frame, if rounding left the scale below the target, one extra
                    // scale lands exactly on endScale; only an undershoot is corrected.
                    if (TPTransformUtils.equalsFloat(value, 1f) && getScale() < endScale) {
                        zoom = endScale / getScale();
                        drawMatrix.postScale(zoom, zoom, px, py);
                        setImageMatrix(drawMatrix);
                    }
                    // Keeps the image centred or clamped after each frame while the pivot stays at
                    // the tap point.
                    fixTranslation();
                    MethodTrace.exit(3088);
                }
            });
            MethodTrace.exit(3097);
        }


    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private final TouchHandler touchHandler;

        public GestureListener(TouchHandler touchHandler) {
            MethodTrace.enter(3081);
            this.touchHandler = touchHandler;
            MethodTrace.exit(3081);
        }

        /**
         * Returning true makes the detector report the down event as handled, and onTouch in turn
         * consumes it.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * When a double-tap listener is set, it decides whether to zoom and is then told whether
         * the scale differs from minScale. The tap is consumed either way.
         */
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            MethodTrace.enter(3082);
            if (doubleTapListener != null) {
                if (doubleTapListener.needHandleMatrixDoubleTap(event.getX(), event.getY())) {
                    touchHandler.zoomToPoint(event.getX(), event.getY());
                    doubleTapListener.onMatrixDoubleTap(touchHandler.isScaleChanged());
                }

                MethodTrace.exit(3082);
                return true;
            }
            touchHandler.zoomToPoint(event.getX(), event.getY());
            MethodTrace.exit(3082);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            MethodTrace.enter(3083);
            if (singleTapListener != null) {
                singleTapListener.onMatrixSingleTap();
            }
            MethodTrace.exit(3083);
            return true;
        }


    }
}
