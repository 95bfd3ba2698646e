/*
 * Draws a crosshair marker: a bitmap centred on a junction point, plus four line segments that run
 * from the view's edges toward the bitmap and stop lineDistanceToRect short of it. The position is
 * stored as ratios of the view size, starting at the centre, and onDraw turns the ratios into
 * pixels on each draw. A touch down inside a square around the junction starts a drag that swaps
 * in the active bitmap and line colour, keeps the point inside the view, and ends on up or cancel.
 * A listener receives down, move and up in view pixels. setJunction places the marker by ratio
 * while no drag is active, and getLocationRectOnScreen gives the last drawn bitmap bounds in
 * screen coordinates.
 */
package com.jaltatia.uifoundation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jaltatia.image.bitmap.TPBitmapUtils;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.R;

import tracelog.MethodTrace;

import androidx.core.content.ContextCompat;

/**
 * 可拖动的只有一个焦点的定位控件
 */

public class DragableLocator extends View {

    public static final String TAG = "DragableLocator";

    /**
     * Color resource ids, turned into color values in the constructor.
     */
    private static final int DEFAULT_NORMAL_COLOR = R.color.white;
    private static final int DEFAULT_ACTIVE_COLOR = R.color.theme_highlight_on_dark_bg;

    private Bitmap normalBitmap;
    private Bitmap activeBitmap;
    private Bitmap currentBitmap;
    private Paint linePaint;
    private Paint bitmapPaint;

    /**
     * True from an accepted down until up or cancel; it selects the bitmap and makes setJunction
     * do nothing.
     */
    private boolean pressed;
    private PointF junctionPoint; // 焦点
    private int touchThresholdSize; // 点击可触发拖动的范围
    private int lineDistanceToRect;

    /**
     * Junction position as fractions of the view width and height, which keeps the marker at the
     * same relative place when the size changes.
     */
    private float ratioX;
    private float ratioY;

    /**
     * Sizes taken from the measure specs, used as the far ends of the right and bottom lines.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Stays 0 unless the attribute is set; a stroke width of 0 makes the paint draw hairlines.
     */
    private int lineWidth = 0;
    /**
     * The default colour unless the attribute is set; the line colour starts from it.
     */
    private int normalColor = 0;
    /**
     * Line colour used while a drag is active.
     */
    private int activeColor;
    private int lineColor;

    private OnLocatorTouchListener touchListener;

    public DragableLocator(Context context) {
        this(context, null, 0);
        MethodTrace.enter(6445);
        MethodTrace.exit(6445);
    }

    public DragableLocator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragableLocator(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        MethodTrace.enter(6460);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DragableLocator);
        // Defaults are set first and then overridden by whichever attributes the XML actually
        // sets.
        normalColor = ContextCompat.getColor(context, DEFAULT_NORMAL_COLOR);
        activeColor = ContextCompat.getColor(context, DEFAULT_ACTIVE_COLOR);
        touchThresholdSize = TPScreenUtils.dp2px(48, getContext());
        lineDistanceToRect = TPScreenUtils.dp2px(8, getContext());
        for (int i = 0; i < array.getIndexCount(); i++) {
            int attrIndex = array.getIndex(i);

            if (attrIndex == R.styleable.DragableLocator_locatorNormalColor) {
                normalColor = array.getColor(attrIndex, ContextCompat.getColor(context, DEFAULT_NORMAL_COLOR));
            } else if (attrIndex == R.styleable.DragableLocator_locatorActiveColor) {
                activeColor = array.getColor(attrIndex, ContextCompat.getColor(context, DEFAULT_ACTIVE_COLOR));
            } else if (attrIndex == R.styleable.DragableLocator_locatorLineWidth) {
                lineWidth = array.getDimensionPixelOffset(attrIndex, TPScreenUtils.dp2px(1, getContext()));
            } else if (attrIndex == R.styleable.DragableLocator_locatorTouchThresholdSize) {
                touchThresholdSize = array.getDimensionPixelOffset(attrIndex, TPScreenUtils.dp2px(48, getContext()));
            } else if (attrIndex == R.styleable.DragableLocator_locatorLineDistanceToRect) {
                lineDistanceToRect = array.getDimensionPixelOffset(attrIndex, TPScreenUtils.dp2px(8, getContext()));
            }
        }
        array.recycle();

        // If either bitmap comes back null, onDraw draws nothing while that bitmap is selected.
        normalBitmap = TPBitmapUtils.drawableToBitmap(getContext(), R.drawable.indicator_location);
        activeBitmap = TPBitmapUtils.drawableToBitmap(getContext(), R.drawable.indicator_location_active);

        linePaint = new Paint(Paint.DITHER_FLAG);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        bitmapPaint.setAntiAlias(true);

        junctionPoint = new PointF();
        lineColor = normalColor;

        pressed = false;
        ratioX = 0.5f;
        ratioY = 0.5f;

        MethodTrace.exit(6460);
    }

    public Rect getLocationRectOnScreen() {
        MethodTrace.enter(6505);
        // currentBitmap is assigned only in onDraw, so this returns null until the view has been
        // drawn once.
        if (currentBitmap == null) {
            MethodTrace.exit(6505);
            return null;
        }

        int width = currentBitmap.getWidth();
        int height = currentBitmap.getHeight();

        float touchX = junctionPoint.x;
        // Example: a bitmap 40 wide at junction x 100 spans 80 to 120, which is then shifted by
        // the view's position on screen.
        float rectLeft = touchX - width / 2f;
        float rectRight = touchX + width / 2f;

        float touchY = junctionPoint.y;

        float rectTop = touchY - height / 2f;
        float rectBot = touchY + height / 2f;

        int[] viewLocation = new int[2];
        getLocationOnScreen(viewLocation);

        Rect rect = new Rect((int) rectLeft + viewLocation[0], (int) rectTop + viewLocation[1],
                (int) rectRight + viewLocation[0], (int) rectBot + viewLocation[1]);
        MethodTrace.exit(6505);
        return rect;
    }

    public float getViewHeightOverWidthRatio() {
        // Uses the measured sizes, so a width of 0 gives infinity, or NaN if the height is also 0.
        return viewHeight * 1.0f / (viewWidth * 1.0f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        MethodTrace.enter(6495);
        super.onDraw(canvas);

        if (pressed) {
            currentBitmap = activeBitmap;
        } else {
            currentBitmap = normalBitmap;
        }

        if (currentBitmap == null) {
            MethodTrace.exit(6495);
            return;
        }

        // Example: ratio 0.5 on a view 600 wide puts the junction at x 300.
        junctionPoint.x = ratioX * getWidth();
        junctionPoint.y = ratioY * getHeight();

        float touchX = junctionPoint.x;
        float rectLeft = touchX - currentBitmap.getWidth() / 2f;
        float rectRight = touchX + currentBitmap.getWidth() / 2f;

        float touchY = junctionPoint.y;
        float rectTop = touchY - currentBitmap.getHeight() / 2f;
        float rectBot = touchY + currentBitmap.getHeight() / 2f;

        canvas.drawBitmap(currentBitmap, rectLeft, rectTop, bitmapPaint);

        linePaint.setColor(lineColor);
        float junctionY = junctionPoint.y;
        // The segments run from the left edge, the top edge, the right side and the bottom side,
        // each stopping lineDistanceToRect from the bitmap. Example: with the bitmap spanning 280
        // to 320 and a gap of 8, the left segment ends at 272 and the right one starts at 328.
        canvas.drawLine(0, junctionY, rectLeft - lineDistanceToRect, junctionY, linePaint);

        float junctionX = junctionPoint.x;
        canvas.drawLine(junctionX, 0, junctionX, rectTop - lineDistanceToRect, linePaint);

        float circleX = junctionPoint.x;
        canvas.drawLine(rectRight + lineDistanceToRect, junctionY, viewWidth, junctionY, linePaint);

        canvas.drawLine(circleX, rectBot + lineDistanceToRect, circleX, viewHeight, linePaint);

        MethodTrace.exit(6495);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(6467);
        // The spec sizes are used whatever the spec mode, so the view takes the whole size it is
        // offered, even for wrap_content.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
        MethodTrace.exit(6467);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodTrace.enter(6532);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The hit area is a square of side touchThresholdSize centred on the junction;
                // with 48dp the touch must be within 24dp on each axis. Returning false on down
                // means the rest of the gesture is not delivered to this view.
                if (Math.abs(event.getX() - junctionPoint.x) * 2 > touchThresholdSize) {
                    MethodTrace.exit(6532);
                    return false;
                } else if (Math.abs(event.getY() - junctionPoint.y) * 2 > touchThresholdSize) {
                    MethodTrace.exit(6532);
                    return false;
                } else {
                    pressed = true;

                    // The junction jumps to the touch point, which can be anywhere in the hit
                    // area, and the ratios are taken from it.
                    junctionPoint.set(event.getX(), event.getY());
                    ratioX = junctionPoint.x / getWidth();
                    ratioY = junctionPoint.y / getHeight();

                    lineColor = activeColor;
                    invalidate();

                    if (touchListener != null) {
                        touchListener.onTouchDown(DragableLocator.this, junctionPoint.x, junctionPoint.y);
                    }

                    MethodTrace.exit(6532);
                    return true;
                }
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored unless the gesture began with an accepted down.
                if (!pressed) {
                    MethodTrace.exit(6532);
                    return false;
                }

                // The move is clamped to the view, so the ratios stay within 0 to 1 when the touch
                // leaves the view.
                junctionPoint.set(Math.max(0, Math.min(event.getX(), getWidth())),
                        Math.max(0, Math.min(event.getY(), getHeight())));

                if (touchListener != null) {
                    touchListener.onTouchMove(DragableLocator.this, junctionPoint.x, junctionPoint.y);
                }

                ratioX = junctionPoint.x / getWidth();
                ratioY = junctionPoint.y / getHeight();

                invalidate();

                MethodTrace.exit(6532);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The colour is reset even for a gesture that was never accepted.
                lineColor = normalColor;

                if (!pressed) {
                    MethodTrace.exit(6532);
                    return false;
                }

                pressed = false;

                if (touchListener != null) {
                    touchListener.onTouchUp(DragableLocator.this, junctionPoint.x, junctionPoint.y);
                }

                invalidate();
                MethodTrace.exit(6532);
                return true;
            default:
                MethodTrace.exit(6532);
                return false;
        }
    }
    /**
     * Takes ratios, not pixels: (0.25, 0.5) on a 400 by 200 view gives pixel point (100, 100). It
     * does nothing during a drag, so it cannot move the marker out from under the finger.
     */
    public void setJunction(float x, float y) {
        MethodTrace.enter(6540);
        if (pressed) {
            MethodTrace.exit(6540);
            return;
        }

        ratioX = x;
        ratioY = y;

        junctionPoint.set(ratioX * getWidth(), ratioY * getHeight());

        invalidate();
        MethodTrace.exit(6540);
    }

    public void setOnLocatorTouchListener(OnLocatorTouchListener listener) {
        // Only the first listener is kept; later calls, including ones passing null, change
        // nothing.
        if (touchListener == null) {
            touchListener = listener;
        }
    }

    public interface OnLocatorTouchListener {
        void onTouchUp(DragableLocator view, float motionX, float motionY);

        void onTouchDown(DragableLocator view, float motionX, float motionY);

        void onTouchMove(DragableLocator view, float motionX, float motionY);
    }
}
