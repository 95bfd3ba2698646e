/*
 * Shows an image that can be dragged, pinch-zoomed and double-tap-zoomed by rewriting its image
 * matrix. On the first global layout with a drawable, onGlobalLayout fits the image into the view,
 * storing the fit in currentMatrix, copying it into baseMatrix and deriving minScale and maxScale.
 * After that, drag, pinch and the double-tap animation all change baseMatrix, and clampToBounds
 * then keeps the image centred or against the view edges. MatrixTouchListener receives every
 * touch, tracks the one-finger or two-finger mode, and passes the event on to a GestureDetector
 * whose listener handles taps.
 */
package com.jaltatia.tplibcomm.ui.view;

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
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.util.TPTransformUtils;

import listener.MessageDetailDoubleTapListener;
import listener.MessageDetailSingleTapListener;

public class MessageMatrixImageView extends AppCompatImageView implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Multiplier on minScale, not an absolute scale: zoomAt zooms to maxScale * minScale.
     */
    public float maxScale = 1f;
    /**
     * Holds the initial fit; drag, pinch and zoom never change it, so it stays the reference for
     * the edge checks.
     */
    public final Matrix currentMatrix = new Matrix();
    /**
     * Starts as a copy of the fit; every later gesture transform is applied to this matrix.
     */
    public final Matrix baseMatrix = new Matrix();
    public final MatrixTouchListener touchListener;
    /**
     * Stays true until a layout happens with a drawable set, so a layout without an image does not
     * consume the one-time fit.
     */
    public boolean needsInitialLayout = true;
    //The initial matrix is applied again on the first touch
    public boolean resetPending = true;

    public float minScale = 1f;
    public final GestureDetector gestureDetector;
    /**
     * Set and cleared by the zoom animator's listener; while true, zoomAt does nothing and pinch
     * moves are ignored.
     */
    public boolean animating = false;
    public MessageDetailDoubleTapListener doubleTapListener;
    public MessageDetailSingleTapListener singleTapListener;

    public MessageMatrixImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageMatrixImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ImageView.ScaleType.MATRIX);
        touchListener = new MatrixTouchListener();
        setOnTouchListener(touchListener);
        gestureDetector = new GestureDetector(getContext(), new MatrixGestureListener(touchListener));

        // Matrix state is not saved, so a restored view fits the image again through
        // onGlobalLayout.
        setSaveEnabled(false);
    }

    /**
     * Return current image scale
     */
    public final float getScale() {
        Matrix mat = getImageMatrix();
        float[] values = new float[9];
        mat.getValues(values);
        // Only uniform scales and translations are applied, so the X scale entry equals the
        // overall zoom.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Retrieves the displayRect of the image within the ImageView after applying the given matrix
     *
     * @param matrix matrix transform
     * @return RectF displayed portion of image
     */
    public final RectF getDisplayRect(Matrix matrix) {
        RectF r = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            r.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // With no drawable the result is an empty rectangle at the origin.
            matrix.mapRect(r);
        }
        return r;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered per attachment and removed on detach, so the listener is never left on a dead
        // tree.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (needsInitialLayout) {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return;
            }
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();

            // Integer division centres the untransformed image before it is scaled about the view
            // centre.
            float xTranslate = (getWidth() - intrinsicWidth) / 2;
            float yTranslate = (getHeight() - intrinsicHeight) / 2;

            // Example: a 1080x1920 view and a 2160x1000 image take the first branch, so scale =
            // 0.5; the image then spans x 0..1080 and y 710..1210.
            float scale;
            if (intrinsicWidth > getWidth() && intrinsicHeight <= getHeight()) {
                //Image too wide: fit to the view width
                scale = (getWidth() * 1.0f) / intrinsicWidth;
            } else if (intrinsicHeight > getHeight() && intrinsicWidth <= getWidth()) {
                //Image too high: fit to the view height
                scale = (getHeight() * 1.0f) / intrinsicHeight;
            } else {
                //Image too wide and too high, or smaller than the view: fit inside
                scale = Math.min((getWidth() * 1.0f) / intrinsicWidth, (getHeight() * 1.0f) / intrinsicHeight);
            }

            minScale = scale;
            currentMatrix.setTranslate(xTranslate, yTranslate);
            currentMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
            setImageMatrix(currentMatrix);
            baseMatrix.set(currentMatrix);
            needsInitialLayout = false;

            // Zoom multiplier that makes the fitted image fill the view height; in the example
            // above, 1920 / 500 = 3.84, so a double tap zooms to 1.92.
            maxScale = (getHeight() * 1.0f) / getDisplayRect(baseMatrix).height();
            //In landscape, when the image already fills the height, zoom until it fills the screen
            if (TPScreenUtils.isLandscape(getContext())) {
                if (TPTransformUtils.equalsFloat(maxScale, 1.0f)) {
                    // Uses the view's long side over the image's short side, so the zoom covers
                    // the screen in both directions.
                    maxScale = (Math.max(getHeight(), getWidth()) * 1.0f) / Math.min(getDisplayRect(baseMatrix).height(), getDisplayRect(baseMatrix).width());
                }
            }
        }
    }

    public boolean isPointInImage(float x, float y) {
        // Tests against the image as it is now transformed by gestures, not against its initial
        // fit.
        RectF rect = getDisplayRect(baseMatrix);;
        if (x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom){
            return true;
        }
        return false;
    }

    public boolean isAtLeftEdge() {
        RectF baseRect = getDisplayRect(baseMatrix);
        RectF currentRect = getDisplayRect(currentMatrix);
        // True when the moved image's left edge is at or to the right of where the initial fit
        // placed it.
        if (baseRect.left >= currentRect.left) {
            return true;
        }
        return false;
    }

    public boolean isAtRightEdge() {
        RectF baseRect = getDisplayRect(baseMatrix);
        RectF currentRect = getDisplayRect(currentMatrix);
        // True when the moved image's right edge is at or to the right of where the initial fit
        // placed it.
        if (baseRect.right <= currentRect.right) {
            return true;
        }
        return false;
    }

    public boolean isZoomedIn() {
        float scale = getScale();
        return scale > minScale;
    }

    public void setMessageDetailDoubleTapListener(MessageDetailDoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    public void setMessageDetailSingleTapListener(MessageDetailSingleTapListener listener) {
        this.singleTapListener = listener;
    }

    public class MatrixGestureListener extends GestureDetector.SimpleOnGestureListener {
        public final MatrixTouchListener touchHandler;

        public MatrixGestureListener(MatrixTouchListener touchListener) {
            super();
            touchHandler = touchListener;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            // Returning true claims the gesture, so the detector keeps getting the events that
            // follow and can report taps.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if (singleTapListener != null) {
                singleTapListener.onSingleTap();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            if (doubleTapListener != null) {
                if (doubleTapListener.shouldHandleDoubleTap(event.getX(), event.getY())) {
                    // zoomAt only starts the animation, so report the state it leads to.
                    boolean zoomed = animating ? touchHandler.isZoomed() : !touchHandler.isZoomed();
                    touchHandler.zoomAt(event.getX(), event.getY());
                    doubleTapListener.onDoubleTapZoomChanged(zoomed);
                }
            } else {
                // With no listener, every double tap zooms; with one, it decides whether a tap
                // should zoom.
                touchHandler.zoomAt(event.getX(), event.getY());
            }
            return true;
        }
    }

    public class MatrixTouchListener implements OnTouchListener {
        /**
         * 1 = one-finger drag, 0 = pinch, 2 = fingers lifted, -1 = no touch yet.
         */
        public int mode = -1;
        public final PointF lastTouch = new PointF();//Touch on-screen position
        public float prevSpan;//Double finger distance
        public float span;//Double finger distance
        public float lastMidX;//Pinch center
        public float lastMidY;//Pinch center

        /**
         * Toggles between the fitted scale and the full zoom, using the tap point as the fixed
         * pivot.
         */
        public void zoomAt(float centerX, float centerY) {
            if (animating) return;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(500);
            valueAnimator.removeAllUpdateListeners();
            // Exact float comparison, so any scale even slightly off minScale counts as zoomed and
            // leads back to minScale.
            if (getScale() == minScale) {
                animateZoom(valueAnimator, centerX, centerY, getScale(), maxScale * minScale);
            } else {
                animateZoom(valueAnimator, centerX, centerY, getScale(), minScale);
            }
            setAnimationListener(valueAnimator);
            valueAnimator.start();
        }

        public boolean isZoomed() {
            // Same exact comparison as zoomAt, so the two always agree about which way the next
            // double tap goes.
            return getScale() != minScale;
        }

        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            // apply the initial matrix on the first touch
            if (resetPending) {
                resetPending = false;
                setImageMatrix(currentMatrix);
            }

            int pointerCount = event.getPointerCount();
            float sumX = 0;
            float sumY = 0;
            for (int i = 0; i < pointerCount; i++) {
                sumX += event.getX(i);
                sumY += event.getY(i);
            }
            // Centroid of all pointers; it is used only as the pinch pivot, captured when a second
            // finger goes down.
            sumX = sumX / pointerCount;
            sumY = sumY / pointerCount;

            int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mode = 1;
                    lastTouch.set(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    mode = 0;
                    prevSpan = spacing(event);
                    lastMidX = sumX;
                    // The pivot is fixed for the whole pinch and does not follow the fingers as
                    // they move.
                    lastMidY = sumY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == 0 && !animating) {
                        if(doubleTapListener != null){
                            doubleTapListener.onPinchZoom();
                        }
                        pinchZoom(event);
                    } else if (mode == 1) {
                        drag(event);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mode = 2;
                    break;
            }

            // Every event also reaches the gesture detector, and its result becomes this
            // listener's return value.
            return gestureDetector.onTouchEvent(event);
        }

        public final void drag(MotionEvent event) {
            //compute our new drag vector
            float dx = event.getX() - lastTouch.x;
            float dy = event.getY() - lastTouch.y;
            // Updated before the drawable check so the next move measures from this point even
            // when nothing is drawn.
            lastTouch.set(event.getX(), event.getY());
            if (getDrawable() == null) {
                return;
            }
            baseMatrix.postTranslate(dx, dy);
            setImageMatrix(baseMatrix);
            // The image is moved first and then pulled back, so it cannot be dragged past the
            // rules clampToBounds enforces.
            clampToBounds();
        }

        public final void pinchZoom(MotionEvent event) {
            if (event.getPointerCount() == 1) {
                return;
            }
            float scaleFactorForSpan;
            span = spacing(event);
            // Ratio of this move's finger spacing to the last one, so the zoom builds up frame by
            // frame.
            scaleFactorForSpan = span / prevSpan;
            prevSpan = span;
            float scaleFactor = getScale();
            //Keep the scale between minScale and six times minScale
            if (scaleFactorForSpan * scaleFactor < minScale) {
                // Example: with minScale 0.5, current scale 2.9 and ratio 1.1, the product 3.19 is
                // over 3, so the ratio becomes 3 / 2.9.
                scaleFactorForSpan = minScale / scaleFactor;
            }
            if (scaleFactorForSpan * scaleFactor > minScale * 6) {
                scaleFactorForSpan = minScale * 6 / scaleFactor;
            }

            baseMatrix.postScale(scaleFactorForSpan, scaleFactorForSpan, lastMidX, lastMidY);
            setImageMatrix(baseMatrix);
            clampToBounds();
        }

        /**
         * Keeps the image centered or its edges against the view bounds
         */
        public final void clampToBounds() {
            float x = 0.0f;
            float y = 0.0f;

            RectF currentDisplayRect = getDisplayRect(getImageMatrix());
            if (currentDisplayRect.width() < getWidth()) {
                // when the image is narrower than the view, center it horizontally
                x = getWidth() * 0.5f - currentDisplayRect.right + currentDisplayRect.width() * 0.5f;
            }
            // A rectangle this wide cannot have a gap on both sides, so at most one of the two
            // corrections below applies.
            if (currentDisplayRect.width() >= getWidth()) {
                // when the image is at least as wide as the view, clamp the left boundary
                // (when it is inside the view) or the right boundary (when it is inside the view)
                if (currentDisplayRect.left > 0) {
                    x = -currentDisplayRect.left;
                }
                if (currentDisplayRect.right < getWidth()) {
                    x = getWidth() - currentDisplayRect.right;
                }
            }

            // Vertical counterpart of the centring and edge rules above.
            if (currentDisplayRect.height() < getHeight()) {
                y = getHeight() * 0.5f - currentDisplayRect.bottom + currentDisplayRect.height() * 0.5f;
            }
            if (currentDisplayRect.height() >= getHeight()) {
                if (currentDisplayRect.top > 0) {
                    y = -currentDisplayRect.top;
                }
                if (currentDisplayRect.bottom < getHeight()) {
                    y = getHeight() - currentDisplayRect.bottom;
                }
            }

            // A single combined shift, applied after every gesture step and animation frame.
            baseMatrix.postTranslate(x, y);

            setImageMatrix(baseMatrix);
        }

        public final void animateZoom(final ValueAnimator valueAnimator, final float centreX, final float centreY, final float startZoom, final float targetZoom) {
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float value = (Float) animation.getAnimatedValue();
                    // Converts the interpolated absolute target scale into a factor relative to
                    // the scale already applied, because postScale compounds.
                    final float scale = (startZoom + (targetZoom - startZoom) * value) / getScale();
                    baseMatrix.postScale(scale, scale, centreX, centreY);
                    setImageMatrix(baseMatrix);
                    // On the last frame, any shortfall below the target is made up with one more
                    // factor, so a zoom-in ends exactly at the target.
                    if (TPTransformUtils.equalsFloat(value, 1.0f)) {
                        if (getScale() < targetZoom) {
                            float remaining = targetZoom / getScale();
                            baseMatrix.postScale(remaining, remaining, centreX, centreY);
                            setImageMatrix(baseMatrix);
                        }
                    }
                    // Runs on every frame so the image stays centred or against the edges while
                    // the zoom is animating.
                    clampToBounds();
                }
            });
        }

        /**
         * Distance between the first two pointers; callers only use it while two or more pointers
         * are down.
         */
        public final float spacing(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

        public final void setAnimationListener(ValueAnimator valueAnimator) {
            valueAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

            });
        }
    }
}
