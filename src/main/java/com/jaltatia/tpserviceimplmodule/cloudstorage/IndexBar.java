/*
 * Draws a vertical column of index labels, by default the 24 two-digit hours 00 to 23, one per row
 * of itemHeight pixels. The selected label is drawn in a different colour and, optionally, on a
 * filled circle. Colours, text size, row height and the circle flag come from layout attributes
 * laid over built-in defaults. onMeasure either sizes the view to fit every row or, at an exact
 * height, recomputes itemHeight so the rows fill it, and onDraw centres each label in its row.
 * setIndexList changes the labels and setSelectedIndex the highlight; touches are consumed but do
 * not change the selection.
 */
package com.jaltatia.tpserviceimplmodule.cloudstorage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jaltatia.phone.screen.TPScreenUtils;

import java.util.ArrayList;
import java.util.Iterator;

import app.res.ColorRes;
import cloudservice.IndexBarAttrs;

import tracelog.MethodTrace;

public class IndexBar extends View {
    public static final String TAG;
    /**
     * These hold colour resource ids, which the constructor resolves to colours with
     * ContextCompat.
     */
    public static final int DEFAULT_NORMAL_COLOR;
    public static final int DEFAULT_SELECTED_COLOR;
    public static final int DEFAULT_CIRCLE_COLOR;
    public int circleColor;
    /**
     * Row height in pixels; set in the constructor and overwritten by onMeasure in EXACTLY mode.
     */
    public int itemHeight;
    public int normalTextColor;
    /**
     * Position in indexList that is drawn as selected; 0 after construction.
     */
    public int selectedIndex;
    public int selectedTextColor;
    public int textSize;
    public final Paint circlePaint;
    public final Rect textBounds;
    public final Paint textPaint;
    public boolean showSelectedCircle = false;
    public ArrayList<String> indexList = new ArrayList<>();

    public interface OnIndexChangeListener {
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    static {
        MethodTrace.enter(43076);
        TAG = IndexBar.class.getSimpleName();
        DEFAULT_NORMAL_COLOR = ColorRes.index_bar_normal_text_color;
        DEFAULT_SELECTED_COLOR = ColorRes.index_bar_selected_text_color;
        DEFAULT_CIRCLE_COLOR = ColorRes.index_bar_circle_color;
        MethodTrace.exit(43076);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(42951);
        // Defaults are set first; attributes present in the layout override them.
        this.textSize = TPScreenUtils.dp2px(9, getContext());
        this.itemHeight = TPScreenUtils.dp2px(14, getContext());
        this.circleColor = ContextCompat.getColor(context, DEFAULT_CIRCLE_COLOR);
        this.normalTextColor = ContextCompat.getColor(context, DEFAULT_NORMAL_COLOR);
        this.selectedTextColor = ContextCompat.getColor(context, DEFAULT_SELECTED_COLOR);
        TypedArray ta = context.obtainStyledAttributes(attrs, IndexBarAttrs.styleable);
        // Only attributes actually present in the layout are visited; each fallback passed to
        // getColor or getDimensionPixelOffset repeats the built-in default.
        for (int i10 = 0; i10 < ta.length(); i10++) {
            int attr = ta.getIndex(i10);
            if (attr == IndexBarAttrs.circleColor) {
                this.circleColor = ta.getColor(attr, ContextCompat.getColor(context, DEFAULT_CIRCLE_COLOR));
            } else if (attr == IndexBarAttrs.normalTextColor) {
                this.normalTextColor = ta.getColor(attr, ContextCompat.getColor(context, DEFAULT_NORMAL_COLOR));
            } else if (attr == IndexBarAttrs.selectedTextColor) {
                this.selectedTextColor = ta.getColor(attr, ContextCompat.getColor(context, DEFAULT_SELECTED_COLOR));
            } else if (attr == IndexBarAttrs.textSize) {
                this.textSize = ta.getDimensionPixelOffset(attr, TPScreenUtils.dp2px(9, getContext()));
            } else if (attr == IndexBarAttrs.itemHeight) {
                this.itemHeight = ta.getDimensionPixelOffset(attr, TPScreenUtils.dp2px(14, getContext()));
            } else if (attr == IndexBarAttrs.showSelectedCircle) {
                this.showSelectedCircle = ta.getBoolean(attr, false);
            }
        }
        // Hands the TypedArray back to the framework; it must not be read after this.
        ta.recycle();
        this.selectedIndex = 0;
        // Example: 5 gives 05 and 10 gives 10, so the list runs from 00 to 23 with 24 entries.
        for (int i11 = 0; i11 < 24; i11++) {
            if (i11 > 9) {
                this.indexList.add(String.valueOf(i11));
            } else {
                this.indexList.add("0" + String.valueOf(i11));
            }
        }
        Paint paint = new Paint();
        this.textPaint = paint;
        // The paint takes its size once from textSize; text colour is set per label in onDraw
        // instead.
        paint.setTextSize(this.textSize);
        this.textPaint.setDither(true);
        this.textPaint.setAntiAlias(true);
        Paint paint2 = new Paint();
        this.circlePaint = paint2;
        paint2.setColor(this.circleColor);
        this.circlePaint.setDither(true);
        this.circlePaint.setAntiAlias(true);
        this.textBounds = new Rect();
        MethodTrace.exit(42951);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(42970);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: itemHeight 42 px, 24 labels and 10 px padding top and bottom give 42 * 24 + 20
        // = 1028 px.
        int minimumHeight = (this.itemHeight * this.indexList.size()) + getPaddingTop() + getPaddingBottom();
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // Integer.MIN_VALUE is AT_MOST and 0 is UNSPECIFIED; in those modes the view wraps its
        // content. In EXACTLY mode the given height is split evenly instead, unless the list is
        // empty.
        if (heightMode == Integer.MIN_VALUE || heightMode == 0) {
            setMeasuredDimension(getMeasuredWidth(), minimumHeight);
        } else {
            // Example: an exact height of 500 px with 10 px padding on each side and 24 labels
            // gives 480 / 24 = 20 px rows, rounded down.
            this.itemHeight = (getMeasuredHeight() - getPaddingTop()) - getPaddingBottom();
            if (!this.indexList.isEmpty()) {
                this.itemHeight /= this.indexList.size();
            }
        }
        MethodTrace.exit(42970);
    }

    @Override
    public void onDraw(Canvas canvas) {
        MethodTrace.enter(43018);
        super.onDraw(canvas);
        for (int i10 = 0; i10 < this.indexList.size(); i10++) {
            // The circle's radius is half the view width, and it is centred on the selected row.
            if (this.selectedIndex == i10 && this.showSelectedCircle) {
                int circleWidth = getWidth();
                canvas.drawCircle(circleWidth / 2, getPaddingTop() + (this.itemHeight / 2) + (this.itemHeight * i10), getWidth() / 2, this.circlePaint);
                this.textPaint.setColor(this.selectedTextColor);
            } else {
                this.textPaint.setColor(this.normalTextColor);
            }
            this.textPaint.getTextBounds(this.indexList.get(i10), 0, this.indexList.get(i10).length(), this.textBounds);
            // x centres the text horizontally; y is the row's middle plus half the text-bounds
            // height. Example: itemHeight 20, row 2, bounds height 10 and top padding 0 give 10 +
            // 40 + 5 = 55.
            canvas.drawText(this.indexList.get(i10), (getWidth() / 2) - (this.textBounds.width() / 2), (this.itemHeight / 2) + (this.itemHeight * i10) + (this.textBounds.height() / 2) + getPaddingTop(), this.textPaint);
        }
        MethodTrace.exit(43018);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodTrace.enter(43045);
        int action = event.getAction();
        if (action == 0 || action == 2) {
            event.getY();
            getPaddingTop();
        }
        MethodTrace.exit(43045);
        // Returning true consumes every touch event, so none is passed on.
        return true;
    }

    /**
     * Keeps the caller's list itself. requestLayout is needed because the wrap-content height
     * depends on the list size. selectedIndex is left as is, so if it lies beyond the new size, no
     * row is highlighted.
     */
    public void setIndexList(ArrayList<String> indexList) {
        MethodTrace.enter(43066);
        this.indexList = indexList;
        requestLayout();
        invalidate();
        MethodTrace.exit(43066);
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it against the view's context.
     */
    public void setNormalIndexTextColor(int normalIndexTextColor) {
        MethodTrace.enter(43048);
        this.normalTextColor = ContextCompat.getColor(getContext(), normalIndexTextColor);
        invalidate();
        MethodTrace.exit(43048);
    }

    public void setOnIndexChangeListener(OnIndexChangeListener onIndexChangeListener) {
    }

    /**
     * Scans for an equal label, and indexOf returns the first match, so with duplicates the
     * earliest wins. Example: 07 in the default list selects position 7. An absent or null label
     * leaves the selection and the drawing unchanged.
     */
    public void setSelectedIndex(String selectedIndexStr) {
        MethodTrace.enter(43060);
        Iterator<String> it = this.indexList.iterator();
        while (true) {
            if (it.hasNext()) {
                if (it.next().equals(selectedIndexStr)) {
                    this.selectedIndex = this.indexList.indexOf(selectedIndexStr);
                    invalidate();
                    break;
                }
            } else {
                break;
            }
        }
        MethodTrace.exit(43060);
    }
}
