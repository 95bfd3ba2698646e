/*
 * Draws a vertical column of labels, one row of itemHeight pixels each, and maps touches on it
 * back to a row. The constructor fills in default colors and sizes, lets XML attributes override
 * them, and loads 24 default labels. onMeasure either derives the height from the row count or,
 * when the height is exact, recomputes itemHeight to fit. onDraw and onTouchEvent both place row i
 * at paddingTop + itemHeight * i, so they stay in step only through that shared itemHeight.
 * Touches move selectedIndex and report the row's label and its center y to one listener.
 */
package com.jaltatia.tplibcomm.ui.view.indexbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jaltatia.phone.screen.TPScreenUtils;

import java.util.ArrayList;

import app.res.ColorRes;
import res.StyleableAttrs;

import androidx.core.content.ContextCompat;

public class IndexBar extends View {
    /**
     * Color resource ids, not colors; the constructor resolves them with ContextCompat and uses
     * them as fallbacks when an attribute is absent.
     */
    public static final int DEFAULT_NORMAL_TEXT_COLOR_RES = ColorRes.index_bar_normal_text;
    public static final int DEFAULT_SELECTED_TEXT_COLOR_RES = ColorRes.picker_background;
    public static final int DEFAULT_CIRCLE_COLOR_RES = ColorRes.accent;

    public final Paint textPaint;
    public final Paint circlePaint;
    public final Rect textBounds;

    public int normalTextColor;
    public int selectedTextColor;
    /**
     * Label text size in pixels.
     */
    public int textSize = 0;
    public int circleColor = 0;
    /**
     * Row height in pixels, shared by drawing, measuring and touch mapping; onMeasure may
     * overwrite it when the height is exact.
     */
    public int itemHeight;
    /**
     * Only when this is true does the selected row get the circle and selectedTextColor; otherwise
     * every row uses normalTextColor and the selection is not visible.
     */
    public boolean showCircle;

    public ArrayList<String> indexList = new ArrayList<>();

    public OnIndexChangeListener listener;
    /**
     * Position in indexList of the highlighted row, starting at 0.
     */
    public int selectedIndex;

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Defaults are set first; only attributes actually set in XML are visited by this loop
        // and override them.
        textSize = TPScreenUtils.dp2px(9, getContext());
        itemHeight = TPScreenUtils.dp2px(14, getContext());
        circleColor = ContextCompat.getColor(context, DEFAULT_CIRCLE_COLOR_RES);
        normalTextColor = ContextCompat.getColor(context, DEFAULT_NORMAL_TEXT_COLOR_RES);
        selectedTextColor = ContextCompat.getColor(context, DEFAULT_SELECTED_TEXT_COLOR_RES);
        // The TypedArray must be recycled once all reads are done, which happens right after the
        // loop.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.IndexBar);
        for (int i = 0; i < typedArray.length(); i++) {
            int attr = typedArray.getIndex(i);
            if (attr == StyleableAttrs.IndexBar_circleColor) {
                circleColor = typedArray.getColor(attr, ContextCompat.getColor(context, DEFAULT_CIRCLE_COLOR_RES));
            } else if (attr == StyleableAttrs.IndexBar_normalTextColor) {
                normalTextColor = typedArray.getColor(attr, ContextCompat.getColor(context, DEFAULT_NORMAL_TEXT_COLOR_RES));
            } else if (attr == StyleableAttrs.IndexBar_selectedTextColor) {
                selectedTextColor = typedArray.getColor(attr, ContextCompat.getColor(context, DEFAULT_SELECTED_TEXT_COLOR_RES));
            } else if (attr == StyleableAttrs.IndexBar_textSize) {
                // getDimensionPixelOffset truncates the dimension to whole pixels.
                textSize = typedArray.getDimensionPixelOffset(attr, TPScreenUtils.dp2px(9, getContext()));
            } else if (attr == StyleableAttrs.IndexBar_itemHeight) {
                itemHeight = typedArray.getDimensionPixelOffset(attr, TPScreenUtils.dp2px(14, getContext()));
            } else if (attr == StyleableAttrs.IndexBar_showCircle) {
                showCircle = typedArray.getBoolean(attr, false);
            }
        }
        typedArray.recycle();

        selectedIndex = 0;
        // Default labels are zero-padded two-digit numbers "00" to "23": i = 7 gives "07", i = 15
        // gives "15".
        for (int i = 0; i < 24; i++) {
            if (i > 9){
                indexList.add(String.valueOf(i));
            }else {
                indexList.add("0"+String.valueOf(i));
            }
        }

        textPaint = new Paint();
        // textSize is read once here; later changes do not reach this paint.
        textPaint.setTextSize(textSize);
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);

        // The circle color is fixed here; later changes to circleColor do not reach this paint.
        circlePaint = new Paint();
        circlePaint.setColor(circleColor);
        circlePaint.setDither(true);
        circlePaint.setAntiAlias(true);

        // Reused by onDraw for every label so that measuring does not allocate a Rect per row.
        textBounds = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < this.indexList.size(); i++) {
            if (this.selectedIndex == i && showCircle) {
                // getWidth() / 2 is integer division before the float conversion, so a width of 21
                // gives 10. The radius is the same half width, so the circle spans the full width.
                float cx = this.getWidth() / 2;
                // Center of row i: with padding 4, itemHeight 14 and i = 2 this is 4 + 7 + 28 =
                // 39, the same y passed to the listener.
                float cy = this.getPaddingTop() + this.itemHeight / 2 + this.itemHeight * i;
                float radius = this.getWidth() / 2;
                canvas.drawCircle(cx, cy, radius, this.circlePaint);

                this.textPaint.setColor(selectedTextColor);
            } else {
                this.textPaint.setColor(normalTextColor);
            }

            this.textPaint.getTextBounds(this.indexList.get(i), 0, this.indexList.get(i).length(), this.textBounds);

            // Centers the label: x is half the width minus half the text width, and the baseline
            // sits at the row center plus half the text height. For example, itemHeight 14, row 0,
            // text height 7 and no padding give y = 7 + 0 + 3 = 10.
            float x = this.getWidth() / 2 - this.textBounds.width() / 2;
            float y = this.itemHeight / 2 + this.itemHeight * i + this.textBounds.height() / 2 + this.getPaddingTop();
            canvas.drawText(this.indexList.get(i), x, y, this.textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // For example, 24 rows of 14 px with no padding give 336 px.
        int intrinsicHeight = this.itemHeight * this.indexList.size() + this.getPaddingTop() + this.getPaddingBottom();

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Both modes take the intrinsic height as is, while the width stays whatever
        // super.onMeasure chose.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            this.setMeasuredDimension(this.getMeasuredWidth(), intrinsicHeight);
        } else {
            // With an exact height the rows are shrunk or stretched to fill it, and itemHeight is
            // overwritten. An empty indexList keeps the current itemHeight.
            if (!this.indexList.isEmpty()) {
                // Integer division: a height of 300 with no padding and 24 rows gives itemHeight
                // 12, leaving the 12 px remainder unused at the bottom.
                this.itemHeight = (this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom()) / this.indexList.size();
            }
        }
    }

    /**
     * Always returns true so that the view keeps receiving the MOVE, UP and CANCEL events of the
     * gesture it claimed.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.listener != null) {
                    this.listener.onTouchReleased();
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Row under the finger: y = 40, padding 4 and itemHeight 14 give 36 / 14 = 2.57,
                // which becomes row 2. The cast truncates toward zero, so a touch less than one
                // row above the content, such as y = 0 with padding 4, still maps to row 0.
                int choice = (int) ((event.getY() - this.getPaddingTop()) / this.itemHeight);
                // Touches outside the rows, or any touch while no listener is set, change neither
                // the selection nor the drawing.
                if (this.listener == null || choice < 0 || choice >= this.indexList.size()) {
                    break;
                }

                // onIndexPressed fires only on DOWN, even if that row is already selected; y is
                // the center of the row.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    this.listener.onIndexPressed(this.indexList.get(choice),
                            this.getPaddingTop() + choice * this.itemHeight + this.itemHeight / 2);
                }

                // onIndexChanged fires only when the row actually changes, so dragging within one
                // row reports it once.
                if (this.selectedIndex != choice) {
                    this.selectedIndex = choice;
                    this.listener.onIndexChanged(this.indexList.get(choice),
                            this.getPaddingTop() + choice * this.itemHeight + this.itemHeight / 2);
                    this.invalidate();
                }
                break;
        }

        return true;
    }

    /**
     * Keeps the caller's list itself, so later edits to it show up here. selectedIndex is not
     * reset. A relayout is requested because the intrinsic height depends on the list size.
     */
    public void setIndexList(ArrayList<String> list) {
        this.indexList = list;
        this.requestLayout();
        this.invalidate();
    }

    /**
     * Takes a color resource id and resolves it, unlike the int color fields.
     */
    public void setNormalIndexTextColor(int colorRes) {
        normalTextColor = ContextCompat.getColor(getContext(), colorRes);
        this.invalidate();
    }

    public void setOnIndexChangeListener(OnIndexChangeListener listener) {
        // Only the first listener is kept; later calls are ignored while one is set.
        if (this.listener == null) {
            this.listener = listener;
        }
    }

    /**
     * Matches the label with equals; indexOf then gives its first occurrence. An unknown label
     * leaves the selection unchanged, and no listener is called.
     */
    public void setSelectedIndex(String index) {
        for (String s : this.indexList) {
            if (s.equals(index)) {
                this.selectedIndex = this.indexList.indexOf(s);
                this.invalidate();
                break;
            }
        }
    }

    /**
     * For the press and change callbacks, y is the center of the touched row in this view's
     * coordinates.
     */
    public interface OnIndexChangeListener {
        void onIndexPressed(String index, int y);

        void onIndexChanged(String index, int y);

        void onTouchReleased();
    }
}
