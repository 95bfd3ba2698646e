/*
 * Draws a draggable line segment between two handle bitmaps, with an icon at its center, and in
 * scale mode lets the user drag either end by touch. The endpoints are kept in view pixels in
 * startPoint and endPoint, while setRange and the getters convert to and from a 0–1000 scale of
 * the view's width and height. onDraw rotates the canvas about startPoint so the segment is drawn
 * as a horizontal run of length pixels, dashed in scale mode and solid otherwise. onMeasure
 * records the width and height that setRange, clamping and the bounds checks depend on, and
 * RangeBeltListener receives size changes, handle presses, drags and outside taps.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;

import app.res.ColorRes;
import app.res.ResourceIds;
import app.resid.StyleableIds;

import tracelog.MethodTrace;

public class PassengerFlowRangeBelt extends View {
    public final String tag = PassengerFlowRangeBelt.class.getSimpleName();
    /**
     * Height from the previous measure pass, compared in onMeasure so the listener hears only real
     * size changes; it starts at 0, so the first non-zero measure counts as a change.
     */
    public int lastHeight;
    /**
     * Pixel size taken from the latest measure specs; setRange, clampPoint, isInBounds,
     * isNearPoint and the getters all scale or compare by it, so they give meaningful results only
     * after onMeasure has run.
     */
    public int height;
    public int width;
    public static final int DEFAULT_COLOR = ColorRes.rangeBeltLine;
    /**
     * Endpoints in view pixels, not in the 0–1000 scale that setRange and the getters use.
     */
    public PointF startPoint;
    public PointF endPoint;
    public PointF anchorPoint;
    public int lineColor = 0;
    public int lineWidth = 0;
    public boolean showScale;
    public int tickSpacing;
    public int tickLength;
    /**
     * Half the height of leftHandle; used to center that bitmap in plain mode.
     */
    public int handleHalfHeight;
    /**
     * Half the width of rightHandle; it centers that bitmap in scale mode and is also the margin
     * that clampPoint and isInBounds keep from every edge, on both axes.
     */
    public int handleHalfWidth;
    public int lastWidth;
    public int activePoint;// 0 start, 1 end, 2 none

    public Paint linePaint;
    public Paint bitmapPaint;
    public Paint iconPaint;

    public Bitmap leftHandle;
    public Bitmap rightHandle;

    public RangeBeltListener callback;
    public Bitmap centerIcon;
    public int centerIconWidth;
    public int centerIconHeight;

    /**
     * Recomputed in onDraw and onTouchEvent: angle is in degrees from startPoint to endPoint,
     * length is the pixel distance between them.
     */
    public float angle, length;

    public PassengerFlowRangeBelt(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassengerFlowRangeBelt(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(98911);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.PassengerFlowRangeBelt);
        // Only attributes actually set in XML are visited, so any attribute left out keeps its
        // field at the Java default (color 0, width 0, no scale, zero tick spacing and length);
        // the fallback values passed to each getter apply only to attributes that are present.
        for (int i = 0; i < ta.getIndexCount(); i++) {
            int attr = ta.getIndex(i);
            if (attr == StyleableIds.PassengerFlowRangeBelt_lineColor) {
                lineColor = ta.getColor(attr, ContextCompat.getColor(context, DEFAULT_COLOR));
            } else if (attr == StyleableIds.PassengerFlowRangeBelt_showScale) {
                showScale = ta.getBoolean(attr, false);
            } else if (attr == StyleableIds.PassengerFlowRangeBelt_lineWidth) {
                lineWidth = ta.getDimensionPixelOffset(attr, TPScreenUtils.dp2px(2, getContext()));
            } else if (attr == StyleableIds.PassengerFlowRangeBelt_tickSpacing) {
                tickSpacing = ta.getDimensionPixelOffset(attr, TPScreenUtils.dp2px(4, getContext()));
            } else if (attr == StyleableIds.PassengerFlowRangeBelt_tickLength) {
                tickLength = ta.getDimensionPixelOffset(attr, TPScreenUtils.dp2px(8, getContext()));
            }
        }
        ta.recycle();

        // No handle is selected until ACTION_DOWN lands on one.
        activePoint = 2;

        // leftHandle is drawn at both ends in plain mode and rightHandle at both ends in scale
        // mode; centerIcon sits in the gap between the two halves of the line.
        leftHandle = BitmapFactory.decodeResource(getResources(), ResourceIds.rangeBeltHandle);
        rightHandle = BitmapFactory.decodeResource(getResources(), ResourceIds.rangeBeltHandleEditable);
        centerIcon = BitmapFactory.decodeResource(getResources(), ResourceIds.rangeBeltCenter);
        handleHalfHeight = leftHandle.getHeight() / 2;
        handleHalfWidth = rightHandle.getWidth() / 2;
        centerIconWidth = centerIcon.getWidth();
        centerIconHeight = centerIcon.getHeight();

        int shadowWidth = TPScreenUtils.dp2px(2, getContext());

        // A software layer is used because hardware-accelerated canvases on older Android versions
        // do not draw setShadowLayer for lines, and linePaint below relies on a shadow.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        bitmapPaint.setAntiAlias(true);

        iconPaint = new Paint(Paint.DITHER_FLAG);
        iconPaint.setAntiAlias(true);

        linePaint = new Paint(Paint.DITHER_FLAG);
        // The zero-offset shadow with a 2dp blur draws a soft halo of the resource shadow color
        // around every line drawn with this paint.
        linePaint.setShadowLayer(shadowWidth, 0, 0, ContextCompat.getColor(context, ColorRes.rangeBeltShadow));
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setAntiAlias(true);

        // Both endpoints stay at (0,0) until setRange or a drag moves them.
        startPoint = new PointF();
        endPoint = new PointF();
        anchorPoint = new PointF();
        MethodTrace.exit(98911);
    }

    public final double distance(PointF p1, PointF p2) {
        MethodTrace.enter(98918);
        // Euclidean distance, e.g. from (0,0) to (30,40) gives 50.
        double result = Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
        MethodTrace.exit(98918);
        return result;
    }

    public final double angleBetween(PointF p1, PointF p2) {
        MethodTrace.enter(98919);
        // Converts atan2 to degrees in -180..180; because screen y points down, (0,0) to (0,10)
        // gives 90, a clockwise quarter turn, which is the same sense canvas.rotate uses in
        // onDraw.
        double result = Math.atan2(p2.y - p1.y, p2.x - p1.x) * 180 / Math.PI;
        MethodTrace.exit(98919);
        return result;
    }

    public final boolean isInBounds(float x, float y) {
        // Uses handleHalfWidth as the margin on both axes, the same box that clampPoint enforces,
        // so a point accepted here is already inside the clamp range.
        return x >= handleHalfWidth && x <= width - handleHalfWidth &&
                y >= handleHalfWidth && y <= height - handleHalfWidth;
    }

    /**
     * 判断触摸点是否距离另一端点过近
     *
     * @param x 坐标x
     * @param y 坐标y
     * @return 是否过近
     */
    public final boolean isNearPoint(float x, float y) {
        MethodTrace.enter(98915);
        PointF point = new PointF(x, y);

        // The threshold is a third of the view height; e.g. with height 300, a drag point within
        // 100 px of the opposite endpoint counts as near.
        float threshold = height / 3.0f;

        boolean result;
        // While the start handle is active, distance is measured to endPoint; while the end handle
        // is active, it is measured from startPoint.
        if (activePoint == 0) {
            result = ((float) distance(point, endPoint)) < threshold;
            MethodTrace.exit(98915);
            return result;
        } else if (activePoint == 1) {
            result = ((float) distance(startPoint, point)) < threshold;
            MethodTrace.exit(98915);
            return result;
        }
        // With no active handle the point is always reported as near, so ACTION_MOVE moves
        // nothing.
        MethodTrace.exit(98915);
        return true;
    }

    public final void clampPoint(PointF point) {
        MethodTrace.enter(98917);
        // Each axis is clamped in place to [handleHalfWidth, size - handleHalfWidth]; e.g. with
        // width 500 and a half width of 12, x 495 becomes 488.
        if (point.x < handleHalfWidth) {
            point.set(handleHalfWidth, point.y);
        }
        if (point.x > width - handleHalfWidth) {
            point.set(width - handleHalfWidth, point.y);
        }

        if (point.y < handleHalfWidth) {
            point.set(point.x, handleHalfWidth);
        }
        if (point.y > height - handleHalfWidth) {
            point.set(point.x, height - handleHalfWidth);
        }
        MethodTrace.exit(98917);
    }

    /**
     * Each notify method forwards to the listener only when one has been set through
     * setResponseOnTouch.
     */
    public final void notifySizeChanged() {
        MethodTrace.enter(98923);
        if (callback != null) {
            callback.onSizeChanged();
        }
        MethodTrace.exit(98923);
    }

    public final void notifyHandleDown() {
        MethodTrace.enter(98921);
        if (callback != null) {
            callback.onHandleTouched();
        }
        MethodTrace.exit(98921);
    }

    public final void notifyRangeDragging() {
        MethodTrace.enter(98922);
        if (callback != null) {
            callback.onRangeMoving();
        }
        MethodTrace.exit(98922);
    }

    public final void notifyTouchOutside() {
        MethodTrace.enter(98924);
        if (callback != null) {
            callback.onTouchOutside();
        }
        MethodTrace.exit(98924);
    }

    public void setRange(float startX, float startY, float endX, float endY) {
        MethodTrace.enter(98920);
        // The inputs are per-mille of the view size; with width 500 and startX 200, x becomes
        // 200*500/1000 = 100 px. The width and height come from the latest onMeasure.
        startPoint.set((startX * width) / 1000, (startY * height) / 1000);
        endPoint.set((endX * width) / 1000, (endY * height) / 1000);
        // Clamping keeps each handle bitmap fully inside the view.
        clampPoint(startPoint);
        clampPoint(endPoint);
        invalidate();
        MethodTrace.exit(98920);
    }

    @Override
    public void onDraw(Canvas canvas) {
        MethodTrace.enter(98913);
        super.onDraw(canvas);
        length = (float) distance(startPoint, endPoint);
        angle = (float) angleBetween(startPoint, endPoint);
        canvas.save();
        // Rotating about startPoint turns the segment into a horizontal run from startPoint.x to
        // startPoint.x + length at y = startPoint.y, so all drawing below uses only those
        // coordinates.
        canvas.rotate(angle, startPoint.x, startPoint.y);

        if (showScale) {
            // First half: dashes of tickLength, each preceded by a tickSpacing gap, run from the
            // edge of the start handle toward the icon gap, and end stops tickSpacing short of the
            // icon (centerIconWidth / 2 is integer division).
            float start = startPoint.x + handleHalfWidth;
            float end = startPoint.x + length / 2 - centerIconWidth / 2 - tickSpacing;
            while (start <= end) {
                // When the next dash would pass end, a shortened last dash is drawn up to end.
                // E.g. with x 0, handleHalfWidth 10, length 200, icon 20, spacing 4 and tick 8,
                // end is 86; full dashes run 14–22 through 74–82, then from start 82 a final 86–86
                // dash ends the loop.
                if (start + tickSpacing <= end && start + tickLength + tickSpacing >= end) {
                    canvas.drawLine(
                            start + tickSpacing,
                            startPoint.y,
                            end,
                            startPoint.y, linePaint);
                    break;
                }
                if (start + tickLength + tickSpacing < end) {
                    canvas.drawLine(
                            start + tickSpacing,
                            startPoint.y,
                            start + tickLength + tickSpacing,
                            startPoint.y, linePaint);
                } else {
                    break;
                }
                start += tickLength + tickSpacing;
            }

            // The second half mirrors the first, walking backward from the end handle toward the
            // gap after the center icon.
            start = startPoint.x + length - handleHalfWidth;
            end = startPoint.x + length / 2 + centerIconWidth / 2 + tickSpacing;
            while (start >= end) {
                if (start - tickSpacing >= end && start - tickLength - tickSpacing <= end) {
                    canvas.drawLine(end,
                            startPoint.y,
                            start - tickSpacing,
                            startPoint.y, linePaint);
                    break;
                }
                if (start - tickLength - tickSpacing > end) {
                    canvas.drawLine(start - tickLength - tickSpacing,
                            startPoint.y,
                            start - tickSpacing,
                            startPoint.y, linePaint);
                } else {
                    break;
                }
                start -= tickLength + tickSpacing;
            }
        } else {
            // Plain mode draws two solid lines from each handle's center toward the icon, each
            // stopping tickSpacing short of it.
            canvas.drawLine(startPoint.x,
                    startPoint.y,
                    startPoint.x + length / 2 - centerIconWidth / 2 - tickSpacing,
                    startPoint.y,
                    linePaint);
            canvas.drawLine(startPoint.x + length / 2 + centerIconWidth / 2 + tickSpacing,
                    startPoint.y, startPoint.x + length,
                    startPoint.y, linePaint);
        }
        // The icon is centered on the segment's midpoint.
        canvas.drawBitmap(centerIcon, startPoint.x + ((length - centerIconWidth) / 2),
                startPoint.y - centerIconHeight / 2, iconPaint);
        // Scale mode draws rightHandle centered by its half width on both axes, and plain mode
        // draws leftHandle centered by its half height; the same bitmap is used at both ends.
        canvas.drawBitmap(showScale ? rightHandle : leftHandle,
                startPoint.x - (showScale ? handleHalfWidth : handleHalfHeight),
                startPoint.y - (showScale ? handleHalfWidth : handleHalfHeight),
                bitmapPaint);
        canvas.drawBitmap(showScale ? rightHandle : leftHandle,
                startPoint.x + length - (showScale ? handleHalfWidth : handleHalfHeight),
                startPoint.y - (showScale ? handleHalfWidth : handleHalfHeight),
                bitmapPaint);
        // Undoes the rotation so later drawing on this canvas is not rotated.
        canvas.restore();
        MethodTrace.exit(98913);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(98912);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec sizes whatever the measure mode is, so the view fills whatever its parent
        // offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        anchorPoint.set(startPoint.x, startPoint.y);
        angle = 0;
        // Fires onSizeChanged only when the size differs from the previous pass, so repeated
        // measures at the same size stay silent.
        if (width != lastWidth || height != lastHeight) {
            lastWidth = width;
            lastHeight = height;
            notifySizeChanged();
        }
        MethodTrace.exit(98912);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodTrace.enter(98914);
        super.onTouchEvent(event);
        // In plain mode touches are not consumed; returning false on ACTION_DOWN means this view
        // receives none of that gesture's later events.
        if (!showScale) {
            MethodTrace.exit(98914);
            return false;
        }

        // Each handle's hit area is a 44dp square centered on it.
        int touch = TPScreenUtils.dp2px(44, getContext());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The end handle is tested first, so where both hit areas overlap, the end handle
                // wins. A miss clears the selection and reports an outside touch.
                if (Math.abs(endPoint.x - event.getX()) <= touch / 2.0f && Math.abs(endPoint.y - event.getY()) <= touch / 2.0f) {
                    activePoint = 1;
                    anchorPoint.set(startPoint.x, startPoint.y);
                } else if (Math.abs(startPoint.x - event.getX()) <= touch / 2.0f && Math.abs(startPoint.y - event.getY()) <= touch / 2.0f) {
                    activePoint = 0;
                    anchorPoint.set(endPoint.x, endPoint.y);
                } else {
                    activePoint = 2;
                    notifyTouchOutside();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves outside the clamp box are ignored, leaving the handle at its last
                // in-bounds position.
                if (!isInBounds(event.getX(), event.getY())) {
                    break;
                }
                // If the finger is too close to the other end, the handle stays put and
                // onHandleTouched fires instead; otherwise onRangeMoving fires just before the
                // active handle jumps to the finger.
                if (isNearPoint(event.getX(), event.getY())) {
                    if (activePoint != 2) {
                        notifyHandleDown();
                    }
                } else {
                    notifyRangeDragging();
                    if (activePoint == 0) {
                        startPoint.set(event.getX(), event.getY());
                    } else if (activePoint == 1) {
                        endPoint.set(event.getX(), event.getY());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting clears the selection, so later moves without a new ACTION_DOWN on a
                // handle change nothing.
                activePoint = 2;
                TPLog.d(tag, "leftPoint = " + startPoint);
                TPLog.d(tag, "RightPoint = " + endPoint);
                break;
        }
        // Recomputed after every event type before redrawing; returning true keeps the gesture's
        // later events coming to this view.
        angle = (float) angleBetween(startPoint, endPoint);
        length = (float) distance(startPoint, endPoint);
        invalidate();
        MethodTrace.exit(98914);
        return true;
    }

    public void setResponseOnTouch(RangeBeltListener listener) {
        this.callback = listener;
    }

    /**
     * onSizeChanged comes from onMeasure, onHandleTouched when a drag gets near the other end,
     * onRangeMoving just before a handle moves, and onTouchOutside when ACTION_DOWN misses both
     * handles.
     */
    public interface RangeBeltListener {
        void onRangeMoving();

        void onSizeChanged();

        void onHandleTouched();

        void onTouchOutside();
    }

    public float getStartX() {
        // The inverse of setRange, from pixels back to per-mille; e.g. x 100 in width 500 gives
        // 200.
        return (startPoint.x / width) * 1000;
    }

    public float getStartY() {
        return (startPoint.y / height) * 1000;
    }

    public float getEndX() {
        return (endPoint.x / width) * 1000;
    }

    public float getEndY() {
        return (endPoint.y / height) * 1000;
    }
}
