package com.jaltatia.tplibcomm.ui.view.indexbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import res.ColorRes;
import res.StyleableAttrs;

import androidx.core.content.ContextCompat;

/**
 * Index bar that divides its full height evenly among the navigators and highlights the entry
 * under the finger while touched.
 */
public class TPIndexBar extends View {

    public Paint normalPaint;
    public Paint selectedPaint;

    public List<String> navigators;

    public int normalColor;
    public int selectedColor;
    public float lineSpacingMultiplier;

    public int currentIndex;
    public float textSize;

    public float baselineOffset;

    public OnTouchingLetterChangedListener listener;

    public TPIndexBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TPIndexBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * A no-op listener, so the touch code can call the listener without null checks until a real
     * one is set.
     */
    private OnTouchingLetterChangedListener getDummyListener() {
        return new OnTouchingLetterChangedListener() {
            @Override
            public void onTouchDown(final String item) {

            }

            @Override
            public void onTouchMoved(final String item) {

            }

            @Override
            public void onTouchUp(final String item) {

            }
        };
    }

    /**
     * Maps a Y coordinate to an entry in proportion to the view height, clamped to a valid index.
     * For example, y = 150 in a 300 px view with 10 entries gives 5. With no entries the upper
     * clamp yields -1.
     */
    public final int getIndexAt(final float y) {
        int index = (int) ((y / getHeight()) * navigators.size());
        if (index >= navigators.size()) {
            index = navigators.size() - 1;
        } else if (index < 0) {
            index = 0;
        }
        return index;
    }

    public final void initAttributes(final Context context, final AttributeSet attrs) {
        listener = getDummyListener();
        // -1 means no entry is highlighted.
        currentIndex = -1;

        navigators = new ArrayList<>(0);

        // normalPaint & selectedPaint width, height is default by TypedValue.COMPLEX_UNIT_PX
        normalPaint = new Paint();
        normalPaint.setTypeface(Typeface.DEFAULT_BOLD);
        normalPaint.setAntiAlias(true);

        selectedPaint = new Paint();
        selectedPaint.setTypeface(Typeface.DEFAULT_BOLD);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setFakeBoldText(true);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.TPIndexBar);
        // The fallback 8 is in raw pixels, not dp.
        textSize = typedArray.getDimension(StyleableAttrs.TPIndexBar_textSize, 8);
        normalColor = typedArray.getColor(StyleableAttrs.TPIndexBar_normalColor, ContextCompat.getColor(context, ColorRes.primary_text));
        lineSpacingMultiplier = typedArray.getFloat(StyleableAttrs.TPIndexBar_lineSpacingMultiplier, 1.4f);
        selectedColor = typedArray.getColor(StyleableAttrs.TPIndexBar_selectedColor, ContextCompat.getColor(context, ColorRes.primary_text));
        typedArray.recycle();

        normalPaint.setColor(normalColor);
        normalPaint.setTextSize(textSize);
        selectedPaint.setTextSize(textSize);
        selectedPaint.setColor(selectedColor);
    }

    public final int measureHeight(final int measureSpec) {
        int result;

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            Paint.FontMetrics metrics = normalPaint.getFontMetrics();
            float contentHeight = (metrics.descent - metrics.ascent);
            // baselineOffset is set only when the height is not EXACTLY. Under an exact height it
            // stays 0 and text sits on the bottom edge of each slot.
            baselineOffset = metrics.bottom * lineSpacingMultiplier;
            // For example, 5 entries with a 10 px line and a 1.4 multiplier give 70 px.
            result = (int) (navigators.size() * contentHeight * lineSpacingMultiplier);

            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    public final int measureWidth(final int measureSpec) {
        int result;

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) { // matchParent
            result = size;
        } else {
            // measure for wrapContent
            result = (int) normalPaint.measureText("a");

            if (mode == MeasureSpec.AT_MOST) { // the maximal limit
                result = Math.min(result, size);
            }
        }

        return result;
    }

    /**
     * Touches are handled in dispatchTouchEvent, so every event is consumed here before normal
     * touch handling.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = currentIndex;
        // Copied to a local so the whole event uses one listener even if it is replaced meanwhile.
        final OnTouchingLetterChangedListener listener = this.listener;
        final int c = getIndexAt(y);

        if (action == MotionEvent.ACTION_DOWN && c >= 0 && c < navigators.size()) {
            listener.onTouchDown(navigators.get(c));
        }

        // Release clears the highlight and reports the entry under the last Y.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            currentIndex = -1;
            invalidate();
            if (c >= 0 && c < navigators.size()) {
                listener.onTouchUp(navigators.get(c));
            }
        } else {
            // A down also passes through here, so it fires onTouchMoved as well as onTouchDown
            // when the entry differs from the current one.
            if (oldChoose != c && c >= 0 && c < navigators.size()) {
                listener.onTouchMoved(navigators.get(c));
                currentIndex = c;
                invalidate();
            }
        }

        return true;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        final int height = getHeight();
        final int width = getWidth();
        // If height equals to 0 currently, return directly
        if (height == 0) return;

        // If set no navigator for TPIndexBar or setNavigators to a empty list
        if (navigators == null || navigators.isEmpty()) return;

        // Integer slot height; any remainder pixels are left unused at the bottom.
        final int singleHeight = height / navigators.size();
        int baseline;
        float x;

        for (int i = 0; i < navigators.size(); i++) {
            // Centring uses normalPaint's width even for the selected entry, though selectedPaint
            // draws fake-bold text.
            x = (width / 2) - (normalPaint.measureText(navigators.get(i))) / 2;
            baseline = i * singleHeight + singleHeight;

            if (i == currentIndex) {
                canvas.drawText(navigators.get(i), x, baseline - baselineOffset, selectedPaint);
            } else {
                canvas.drawText(navigators.get(i), x, baseline - baselineOffset, normalPaint);
            }
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * No relayout or redraw is requested; the caller must trigger them for the new list to show.
     */
    public void setNavigators(final List<String> navigators) {
        this.navigators = navigators;
    }

    public void setOnTouchingLetterChangedListener(final OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener {

        void onTouchDown(final String item);

        void onTouchMoved(final String item);

        void onTouchUp(final String item);
    }
}
