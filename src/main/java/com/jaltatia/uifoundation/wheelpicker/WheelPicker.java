/*
 * Lays the items out as rows itemHeight pixels high around the view's vertical middle, shifted by
 * offset, the single turn position. A drag changes offset directly. On release a Scroller carries
 * offset to the nearest whole row, computeScroll copies each step back, and settle turns the row
 * into an index and calls the listener only when that index changes. setSelectedItemPosition jumps
 * without any callback. The colours, indicator lines, curtain and unit suffix only change what is
 * drawn.
 */
package com.jaltatia.uifoundation.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: the middle row is the selected one; dragging turns the wheel,
 * which on release settles on the nearest row and tells its listener. A cyclic wheel wraps around.
 */
public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private OnItemSelectedListener listener;
    private List<?> data = new ArrayList<>();
    private int visibleItemCount = 7;
    private int itemTextColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private boolean cyclic;
    private boolean indicator;
    private int indicatorColor = Color.LTGRAY;
    private int indicatorSize = 1;
    private boolean curtain;
    private boolean showUnit;
    private String unit = "";
    private String defaultText;
    /**
     * Changed only by settle, setSelectedItemPosition and setData; a drag in progress leaves it
     * alone until the wheel settles.
     */
    private int selectedPosition;
    /** How far the wheel is turned, in pixels: row i is in the middle at i * itemHeight. */
    private int offset;
    /**
     * The last touch y, so each move adds only the distance since the previous event.
     */
    private float lastY;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        // Keeps the current position while it is still in range, else moves to the last item:
        // position 5 with a new list of 3 becomes 2, and an empty list gives 0. No listener is
        // called.
        setSelectedItemPosition(Math.min(selectedPosition, Math.max(0, this.data.size() - 1)));
    }

    public List<?> getData() {
        return data;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
        requestLayout();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorSize(int size) {
        indicatorSize = size;
        invalidate();
    }

    /** Shades the selected row. */
    public void setCurtain(boolean curtain) {
        this.curtain = curtain;
        invalidate();
    }

    /** Writes [unit] after the selected row's text while [showUnit] is set. */
    public void setUnit(boolean showUnit, String unit) {
        this.showUnit = showUnit;
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    /** The item that reads [defaultText] is the default one; it is selected when [selected]. */
    public void setDefault(String defaultText, boolean selected) {
        this.defaultText = defaultText;
        int index = defaultText == null ? -1 : indexOfText(defaultText);
        if (selected && index >= 0) {
            setSelectedItemPosition(index);
        }
    }

    public void setSelectedItemPosition(int position) {
        // Stops a running settle first, or computeScroll would overwrite the offset set here.
        scroller.forceFinished(true);
        // Negative positions become 0; the listener is not told.
        selectedPosition = Math.max(0, position);
        offset = selectedPosition * itemHeight();
        invalidate();
    }

    /** Stops a running settle scroll; the wheel stays on the row it was set to. */
    public void abortAnimation() {
        // Snaps back to the selectedPosition row, not to the row the scroll was heading for.
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
            offset = selectedPosition * itemHeight();
            invalidate();
        }
    }

    public int getCurrentItemPosition() {
        return selectedPosition;
    }

    private int indexOfText(String text) {
        for (int i = 0; i < data.size(); i++) {
            // Items are matched by String.valueOf, and the first match wins.
            if (text.equals(String.valueOf(data.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** Each row is twice the text size high. */
    private int itemHeight() {
        // With a 32 px text size each row is 64 px.
        return (int) Math.ceil(paint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleItemCount whole rows plus padding (7 rows of 64 px give 448 px plus
        // padding), which resolveSize then fits to the parent's spec.
        int height = resolveSize(itemHeight() * visibleItemCount + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = data.size();
        int h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        if (curtain) {
            paint.setColor(Color.argb(0x20, 0, 0, 0));
            canvas.drawRect(0, centerY - h / 2f, getWidth(), centerY + h / 2f, paint);
        }
        if (size > 0) {
            // Draws one spare row beyond each edge so partly shown rows appear. With offset 200, h
            // 64 and 7 rows, the rows run from 3 - 3 - 1 = -1 to 8. floorDiv rounds a negative
            // cyclic offset down.
            int first = Math.floorDiv(offset, h) - visibleItemCount / 2 - 1;
            for (int row = first; row <= first + visibleItemCount + 2; row++) {
                if (!cyclic && (row < 0 || row >= size)) {
                    continue;
                }
                // Wraps rows in cyclic mode: with 5 items, row -1 shows item 4.
                int index = Math.floorMod(row, size);
                float y = centerY + row * h - offset;
                // Highlights whichever row is within half a row of the middle, so the colour
                // follows the finger rather than selectedPosition.
                boolean selected = Math.abs(y - centerY) < h / 2f;
                paint.setColor(selected ? selectedItemTextColor : itemTextColor);
                String text = String.valueOf(data.get(index));
                if (selected && showUnit && !unit.isEmpty()) {
                    text = text + " " + unit;
                }
                Paint.FontMetrics fm = paint.getFontMetrics();
                // Moves the baseline by half of ascent plus descent so the glyphs are centred on
                // y.
                canvas.drawText(text, centerX, y - (fm.ascent + fm.descent) / 2, paint);
            }
        }
        if (indicator) {
            paint.setColor(indicatorColor);
            canvas.drawRect(0, centerY - h / 2f, getWidth(), centerY - h / 2f + indicatorSize, paint);
            canvas.drawRect(0, centerY + h / 2f - indicatorSize, getWidth(), centerY + h / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel declines the gesture, so it can go to other views.
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive delta, which turns the wheel towards later
                // rows.
                offset = clamp(offset + (int) (lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int h = itemHeight();
                // Rounds to the nearest row edge: offset 200 with h 64 is 3.125 rows, so the
                // target is 192 and the wheel scrolls -8 px over 300 ms.
                int target = Math.round(offset / (float) h) * h;
                if (target == offset) {
                    // Already aligned, no scroll will run, so the selection is made here instead
                    // of in computeScroll.
                    settle();
                } else {
                    scroller.startScroll(0, offset, 0, target - offset, 300);
                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    private int clamp(int value) {
        if (cyclic) {
            return value;
        }
        // A non-cyclic wheel stays between the first and the last row.
        return Math.max(0, Math.min(value, (data.size() - 1) * itemHeight()));
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            // The step on which the scroller finishes still returns true, so settle runs once, on
            // the final position.
            if (scroller.isFinished()) {
                settle();
            }
            invalidate();
        }
    }

    private void settle() {
        int size = data.size();
        if (size == 0) {
            return;
        }
        int h = itemHeight();
        // Folds a cyclic offset back into range: offset -64 with 5 items is row -1, which becomes
        // position 4 and offset 256.
        int row = Math.round(offset / (float) h);
        int position = Math.floorMod(row, size);
        offset = position * h;
        if (position != selectedPosition) {
            selectedPosition = position;
            if (listener != null) {
                listener.onItemSelected(this, data.get(position), position);
            }
        }
    }
}
