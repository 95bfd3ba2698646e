/*
 * Draws a horizontal track with evenly spaced stops, one per string in items. Each stop has a
 * label beneath it, and a thumb bitmap sits on the checked stop. onMeasure derives stepWidth from
 * the item count, and onDraw sets startX. Touches are mapped to a stop index by
 * updateCheckedByTouch. Dragging changes checkedIndex and redraws. On release or cancel the
 * listener gets the index and its label, unless the gesture neither hit the track nor changed the
 * index. Both measuring and drawing read items, so setItems has to run before layout. The listener
 * is called without a null check, so it has to be set before a touch is released.
 */
package com.jaltatia.tplibcomm.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jaltatia.phone.screen.TPScreenUtils;

import java.util.ArrayList;

import app.res.ColorRes;
import res.DrawableIds;
import res.StyleableAttrs;

public class CustomSeekBar extends View {

    public final String tag = CustomSeekBar.class.getSimpleName();

    /**
     * Copied from the measure specs in onMeasure; the right end of the track and the touch bounds
     * use width.
     */
    public int width, height;
    /**
     * Assigned from the left padding on each draw; touch mapping uses the value from the last
     * draw.
     */
    public int startX; //第一个刻度

    public int textColor = 0;
    public int textSize = 0;
    public final int defaultColor = ColorRes.view_default_color;
    /**
     * Values in dp, converted to pixels with TPScreenUtils.dp2px where they are used.
     */
    public final int defaultSize = 12;
    public final int defaultStrokeWidth = 4;
    public final int defaultPadding = 4;
    public final int defaultMargin = 8; //dp

    public ArrayList<String> items; //seekbar items
    /**
     * stepWidth is computed from the item count in onMeasure, so changing the count here does not
     * by itself recompute it.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public int selectedColor; //已经选择的左半边线条
    public int unselectedColor; //未选择的右半边线条
    public int stepWidth; //刻度之间线段的宽度
    public int checkedIndex; //当前第几个刻度被选中, checkedIndex从0开始,到 items.size()-1
    public int downIndex; //未移动时候触屏点所在刻度索引

    /**
     * Distance from the track line down to the label baseline: thumbRadius plus the 8 dp margin
     * minus the font's negative top. This puts the tops of the labels one margin below the thumb.
     */
    public int textBaseline;
    public Bitmap thumbBitmap;
    /**
     * Half the thumb height. The track sits this far below the top padding, and the first and last
     * stops are inset by it.
     */
    public int thumbRadius;
    public Paint linePaint, textPaint, bitmapPaint;
    public OnItemSelectedListener listener;

    public CustomSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CustomSeekBar);
        // All three colours start from the same default and change only for attributes present in
        // the XML.
        selectedColor = unselectedColor = textColor = ContextCompat.getColor(context, defaultColor);
        textSize = TPScreenUtils.dp2px(defaultSize, getContext());
        for (int i = 0; i < typedArray.length(); i++) {
            int attr = typedArray.getIndex(i);
            if (attr == StyleableAttrs.CustomSeekBar_selectedColor) {
                selectedColor = typedArray.getColor(attr, ContextCompat.getColor(context, defaultColor));
            } else if (attr == StyleableAttrs.CustomSeekBar_unselectedColor) {
                unselectedColor = typedArray.getColor(attr, ContextCompat.getColor(context, defaultColor));
            } else if (attr == StyleableAttrs.CustomSeekBar_textColor) {
                textColor = typedArray.getColor(attr, ContextCompat.getColor(context, defaultColor));
            } else if (attr == StyleableAttrs.CustomSeekBar_textSize) { //view的字体大小
                textSize = typedArray.getDimensionPixelOffset(attr, TPScreenUtils.dp2px(defaultSize, getContext()));
            }
        }
        typedArray.recycle();

        checkedIndex = 0;
        downIndex = checkedIndex;

        // The thumb is decoded first because its height sets thumbRadius, which textBaseline and
        // all later geometry depend on.
        thumbBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.seek_bar_thumb);

        thumbRadius = thumbBitmap.getHeight() / 2;

        linePaint = new Paint(Paint.DITHER_FLAG);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(TPScreenUtils.dp2px(defaultStrokeWidth, getContext()));
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint(Paint.DITHER_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textBaseline = (int)((thumbRadius + TPScreenUtils.dp2px(defaultMargin, getContext())) - fontMetrics.top);

        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        bitmapPaint.setAntiAlias(true);
    }

    public static int measureTextWidth(String text, Paint paint){
        if(paint == null || TextUtils.isEmpty(text))
            return 0;

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    /**
     * A touch counts only when y is within thumbRadius of the track line. Between the first and
     * last stop centres, adding half a step before the integer division rounds to the nearest
     * stop. Example: with startX 0, thumbRadius 20 and stepWidth 100, x 170 gives (150 + 50) / 100
     * = 2 and x 140 gives (120 + 50) / 100 = 1. The strips at the two ends snap to the first or
     * last stop. Any other point returns false and leaves checkedIndex unchanged.
     */
    public final boolean updateCheckedByTouch(int x, int y) {
        // 判断点击点的位置
        if (Math.abs(y - (thumbRadius + getPaddingTop())) <= thumbRadius) {
            if (x >= (startX + thumbRadius) && x <= (width - getPaddingRight() - thumbRadius)) { //点击点正好在刻度线上
                // 计算被选中的刻度索引
                checkedIndex = (x - (startX + thumbRadius) + stepWidth / 2) / stepWidth;
                invalidate();

                return true;
            } else if (x >= startX && x <= (startX + thumbRadius)) {
                checkedIndex = 0;
                invalidate();
                return true;
            } else if (x > (width - getPaddingRight() - thumbRadius) && x <= (width - getPaddingRight())) {
                checkedIndex = items.size() - 1;
                invalidate();
                return true;
            }
        }
        return false;
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public String getCheckedText() {
        // Needs a non-empty items list with checkedIndex inside it.
        return items.get(checkedIndex);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int lineY = thumbRadius + getPaddingTop();
        startX = getPaddingLeft();

        linePaint.setColor(selectedColor);
        if (checkedIndex < items.size())
        canvas.drawLine(startX + TPScreenUtils.dp2px(6, getContext()), lineY, (startX + thumbRadius) + checkedIndex * stepWidth, lineY, linePaint);

        linePaint.setAlpha(255);
        linePaint.setColor(unselectedColor);
        canvas.drawLine((startX + thumbRadius) + checkedIndex * stepWidth, lineY, width - getPaddingRight() - TPScreenUtils.dp2px(6, getContext()), lineY, linePaint);

        for (int i = 0; i < items.size(); i++) {
            canvas.drawText(items.get(i), (startX + thumbRadius) + i * stepWidth - measureTextWidth(items.get(i), textPaint) / 2, lineY + textBaseline, textPaint);
        }

        if (checkedIndex < items.size())
        canvas.drawBitmap(thumbBitmap, startX + checkedIndex * stepWidth, lineY - thumbRadius, bitmapPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        this.width = width;
        this.height = height;
        setMeasuredDimension(width, height);
        stepWidth = (this.width - getPaddingLeft() - getPaddingRight() - thumbRadius * 2) / Math.max(1, items.size() - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downIndex = checkedIndex;
                updateCheckedByTouch((int) event.getX(), (int) event.getY());
                return true;

            case MotionEvent.ACTION_MOVE:
                updateCheckedByTouch((int) event.getX(), (int) event.getY());
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean touched = updateCheckedByTouch((int) event.getX(), (int) event.getY());
                //没有在checker位置启动触摸事件，在滑动没有变换checked索引
                if (!touched && checkedIndex == downIndex) {
                    return true;
                }

                // Reached when the release point lies on the track or the index moved during the
                // drag.
                listener.onItemSelected(checkedIndex, items.get(checkedIndex));
                return true;
        }
        return true;
    }

    /**
     * Clamped into 0 to items.size() - 1. Example: with five items, -3 becomes 0 and 9 becomes 4.
     * With an empty list the result is -1.
     */
    public void setChecked(int index) {
        this.checkedIndex = index;
        this.checkedIndex = Math.max(this.checkedIndex, 0);
        this.checkedIndex = Math.min(this.checkedIndex, items.size() - 1);
        invalidate();
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setResponseOnTouch(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int postion, String item);
    }
}
