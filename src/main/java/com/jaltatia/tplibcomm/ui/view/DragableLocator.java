/*
 * Shows a draggable crosshair: a marker bitmap at a point stored as fractions of the view size,
 * with four lines running from the marker out to the view edges. A press inside a square area
 * around the marker starts a drag, which switches to the pressed bitmap and the active line
 * colour. The drag follows the finger while keeping the point inside the view, and ends on release
 * or cancel. The listener hears press, move and release in pixels. setPosition moves the marker
 * from outside only while no drag is under way.
 */
package com.jaltatia.tplibcomm.ui.view;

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

import androidx.core.content.ContextCompat;

import com.jaltatia.phone.screen.TPScreenUtils;

import app.res.ColorRes;
import res.DrawableIds;
import res.StyleableAttrs;

public class DragableLocator extends View {
    public static final int defaultLineColor = ColorRes.view_default_color;
    public static final int defaultActiveLineColor = ColorRes.locator_active_line_color;

    public Paint linePaint, bitmapPaint;
    public Bitmap normalBitmap, pressedBitmap, currentBitmap;
    public int currentLineColor;
    /**
     * Pixel form of positionX/positionY; onDraw rebuilds it from the fractions on every draw.
     */
    public PointF position;
    public int touchRadius; //点击范围，像素点
    public int bitmapMargin;  //中心图片，距离上下左右线条的距离
    public int viewWidth, viewHeight;
    public float positionX; //归一化后的坐标，占视图宽度的比例
    public float positionY; //归一化后的坐标，占视图高度的比例
    public OnLocatorTouchListener listener;
    public boolean isDragging; //是否拖动定位器
    /**
     * Stays 0 unless the XML sets it, and Paint draws a stroke width of 0 as a hairline.
     */
    public int lineWidth = 0;
    public int lineColor = 0;
    public int activeLineColor;

    /**
     * Ignored while dragging so the finger keeps control of the marker. Takes fractions: (0.25,
     * 0.5) on a 400 × 200 view puts the marker at (100, 100).
     */
    public void setPosition(float positionX, float positionY) {
        if (isDragging) {
            return;
        }

        this.positionX = positionX;
        this.positionY = positionY;
        position.set(positionX * getWidth(), positionY * getHeight());
        invalidate();
    }

    //获取 view的高/宽 比例
    public float getViewHeightOverWidthRatio() {
        // Uses the sizes from the last onMeasure; before measurement both are 0 and the float
        // division gives NaN.
        return viewHeight * 1.0f / (viewWidth * 1.0f);
    }

    public DragableLocator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragableLocator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.DragableLocator);
        lineColor = ContextCompat.getColor(context, defaultLineColor);
        activeLineColor = ContextCompat.getColor(context, defaultActiveLineColor);
        // Defaults are set before the loop so any attribute missing from the XML keeps them.
        touchRadius = TPScreenUtils.dp2px(48, getContext());
        bitmapMargin = TPScreenUtils.dp2px(8, getContext());
        for (int i = 0; i < typedArray.length(); i++) {
            int attr = typedArray.getIndex(i);
            if (attr == StyleableAttrs.DragableLocator_lineColor) {
                lineColor = typedArray.getColor(attr, ContextCompat.getColor(context, defaultLineColor));
            } else if (attr == StyleableAttrs.DragableLocator_activeLineColor) {
                activeLineColor = typedArray.getColor(attr, ContextCompat.getColor(context, defaultActiveLineColor));
            } else if (attr == StyleableAttrs.DragableLocator_lineWidth) {
                lineWidth = typedArray.getDimensionPixelOffset(attr, TPScreenUtils.dp2px(1, getContext()));
            } else if (attr == StyleableAttrs.DragableLocator_touchRadius) {
                touchRadius = typedArray.getDimensionPixelOffset(attr, TPScreenUtils.dp2px(48, getContext()));
            } else if (attr == StyleableAttrs.DragableLocator_bitmapMargin) {
                bitmapMargin = typedArray.getDimensionPixelOffset(attr, TPScreenUtils.dp2px(8, getContext()));
            }
        }
        typedArray.recycle();

        normalBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.locator_normal);
        pressedBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.locator_pressed);

        linePaint = new Paint(Paint.DITHER_FLAG);
        linePaint.setAntiAlias(true); //画直线的抗锯齿处理
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        bitmapPaint.setAntiAlias(true); //画bitmap的抗锯齿处理

        // The marker starts centred at half the width and height, not dragging.
        position = new PointF();
        currentLineColor = lineColor;
        isDragging = false;
        positionX = 0.5f;
        positionY = 0.5f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isDragging) {
            currentBitmap = pressedBitmap;
        } else {
            currentBitmap = normalBitmap;
        }

        position.x = positionX * getWidth();
        position.y = positionY * getHeight();

        float bitmapLeft = position.x - currentBitmap.getWidth() / 2.0f;
        float bitmapRight = position.x + currentBitmap.getWidth() / 2.0f;
        float bitmapTop = position.y - currentBitmap.getHeight() / 2.0f;
        float bitmapBottom = position.y + currentBitmap.getHeight() / 2.0f;

        canvas.drawBitmap(currentBitmap, bitmapLeft, bitmapTop, bitmapPaint); //居中绘制

        linePaint.setColor(currentLineColor);
        canvas.drawLine(0, position.y, bitmapLeft - bitmapMargin, position.y, linePaint);
        canvas.drawLine(position.x, 0, position.x, bitmapTop - bitmapMargin, linePaint);
        canvas.drawLine(bitmapRight + bitmapMargin, position.y, viewWidth, position.y, linePaint);
        canvas.drawLine(position.x, bitmapBottom + bitmapMargin, position.x, viewHeight, linePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        viewHeight = heightSize;
        viewWidth = widthSize;
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The hit test is a square, not a circle. With touchRadius 48 px, a press counts
                // when it is within 24 px of the marker on both axes. A missed press returns
                // false, so the rest of that gesture is not delivered to this view.
                boolean moveHorizontal = Math.abs(event.getX() - position.x) * 2 <= touchRadius;
                boolean moveVertical = Math.abs(event.getY() - position.y) * 2 <= touchRadius;
                if (moveHorizontal && moveVertical) {
                    isDragging = true;
                    // The marker jumps to the exact press point.
                    position.set(event.getX(), event.getY());
                    positionX = position.x / getWidth();
                    positionY = position.y / getHeight();
                    currentLineColor = activeLineColor;
                    invalidate();

                    if(listener != null){
                        listener.onLocatorPress(this, position.x, position.y);
                    }
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The line colour resets on every up or cancel, even when no drag took place; in
                // that case false is returned.
                currentLineColor = lineColor;
                if (isDragging) {
                    isDragging = false;

                    if(listener != null){
                        listener.onLocatorRelease(this, position.x, position.y);
                    }
                    invalidate();
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    // Coordinates are clamped to the view, so dragging past an edge keeps the
                    // fractions within 0 to 1.
                    position.set(Math.max(0, Math.min(event.getX(), getWidth())),
                            Math.max(0, Math.min(event.getY(), getHeight())));

                    // The listener gets the clamped pixel point before the fractions are updated
                    // from it.
                    if(listener != null){
                        listener.onLocatorMove(this, position.x, position.y);
                    }
                    positionX = position.x / getWidth();
                    positionY = position.y / getHeight();
                    invalidate();
                    return true;
                }

                break;
        }
        return false;
    }

    public void setOnLocatorTouchListener(OnLocatorTouchListener listener) {
        // Only the first listener set is kept; later calls cannot replace or clear it.
        if (this.listener == null) {
            this.listener = listener;
        }
    }

    /**
     * Coordinates are view pixels, not the fractions in positionX/positionY.
     */
    public interface OnLocatorTouchListener {
        void onLocatorPress(DragableLocator locator, float touchX, float touchY);

        void onLocatorMove(DragableLocator locator, float movingX, float movingY);

        void onLocatorRelease(DragableLocator locator, float touchX, float touchY);
    }
}
