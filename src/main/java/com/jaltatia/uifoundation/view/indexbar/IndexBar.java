/*
 * Draws a vertical strip of text labels, one per equal-height row, and turns touches on it into
 * row selections. By default the labels are the 24 two-digit strings "00" to "23"; setIndexList
 * can replace them. The row height drives all three stages: onMeasure either sizes the view from
 * it or recomputes it from an exact height, onDraw lays out each row with it, and onTouchEvent
 * maps a touch Y back to a row with it. Touch selections are reported to the single registered
 * listener with the row's centre Y.
 */
package com.jaltatia.uifoundation.view.indexbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.R;

import java.util.ArrayList;

import tracelog.MethodTrace;

import androidx.core.content.ContextCompat;

/**
 * @desc IndexBar 索引控件
 */
public class IndexBar extends View {
    
    public static final String TAG = "IndexBar";
    
    /**
     * These three defaults are colour resource ids, not colour values; the constructor resolves
     * them with ContextCompat.getColor.
     */
    private static final int DEFAULT_TEXT_COLOR_NORMAL = R.color.black_60;
    private static final int DEFAULT_TEXT_COLOR_SELECTED = R.color.white;
    private static final int DEFAULT_BG_COLOR_SELECTED = R.color.theme_highlight_on_bright_bg;
    private final Paint textPaint;
    private final Paint circlePaint;
    private final Rect textBounds;
    
    private int normalTextColor;
    private int selectedTextColor;
    private int selectedBgColor;
    private int textSize;
    /**
     * Pixel height of one row. onDraw and onTouchEvent both depend on it, so changing it without a
     * relayout would misplace taps against what is drawn.
     */
    private int itemHeight;
    /**
     * Position in indexList of the selected row, starting at 0. It is drawn as highlighted only
     * when highlightSelectedIndex is true, but touches and setSelectedIndex update it either way.
     */
    private int selectedIndex;
    private boolean highlightSelectedIndex;
    private ArrayList<String> indexList;
    private OnIndexChangeListener listener;
    
    public IndexBar(Context context) {
        this(context, null);
    }
    
    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(9468);
        indexList = new ArrayList<String>();
        // The defaults are 9dp for text and 14dp for rows, converted to pixels for the current
        // screen.
        textSize = TPScreenUtils.dp2px(9, getContext());
        itemHeight = TPScreenUtils.dp2px(14, getContext());
        selectedBgColor = ContextCompat.getColor(context, DEFAULT_BG_COLOR_SELECTED);
        normalTextColor = ContextCompat.getColor(context, DEFAULT_TEXT_COLOR_NORMAL);
        selectedTextColor = ContextCompat.getColor(context, DEFAULT_TEXT_COLOR_SELECTED);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.IndexBar);
        for (int i = 0; i < attributes.length(); i++) {
            int typeId = attributes.getIndex(i);
            if (typeId == R.styleable.IndexBar_indexSelectedBgColor) {
                // Each default applies only when the attribute is present but unresolvable.
                // Attributes absent from the XML keep the defaults assigned above.
                selectedBgColor = attributes.getColor(typeId, ContextCompat.getColor(context, DEFAULT_BG_COLOR_SELECTED));
            } else if (typeId == R.styleable.IndexBar_indexTextColorNormal) {
                normalTextColor = attributes.getColor(typeId, ContextCompat.getColor(context, DEFAULT_TEXT_COLOR_NORMAL));
            } else if (typeId == R.styleable.IndexBar_indexTextColorSelected) {
                selectedTextColor = attributes.getColor(typeId, ContextCompat.getColor(context, DEFAULT_TEXT_COLOR_SELECTED));
            } else if (typeId == R.styleable.IndexBar_indexTextSize) {
                textSize = attributes.getDimensionPixelOffset(typeId, TPScreenUtils.dp2px(9, getContext()));
            } else if (typeId == R.styleable.IndexBar_itemHeight) {
                itemHeight = attributes.getDimensionPixelOffset(typeId, TPScreenUtils.dp2px(14, getContext()));
            } else if (typeId == R.styleable.IndexBar_isHighlightSelectedIndex) {
                highlightSelectedIndex = attributes.getBoolean(typeId, false);
            }
        }
        attributes.recycle();
        
        // Numbers 0 to 9 get a leading zero so every default label has two digits, e.g. 5 becomes
        // "05" and 12 stays "12".
        selectedIndex = 0;
        
        // 默认索引为 00 到 23
        for (int i = 0; i < 24; i++) {
            if (i > 9) {
                indexList.add(String.valueOf(i));
            } else {
                indexList.add("0" + String.valueOf(i));
            }
        }
        
        // No colour is set on the text paint here because onDraw sets it for each row just before
        // drawing.
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        
        circlePaint = new Paint();
        circlePaint.setColor(selectedBgColor);
        circlePaint.setDither(true);
        circlePaint.setAntiAlias(true);
        
        textBounds = new Rect();
        MethodTrace.exit(9468);
    }
    
    
    //*---------------------------------- Interface ----------------------------------*//
    public interface OnIndexChangeListener {
        
        /**
         * 索引改变时调用
         *
         * @param index 索引文字
         * @param topY  索引中心Y值
         */
        public void onIndexChanged(String index, int topY);
        
        /**
         * 手指触碰到索引对应位置时调用
         */
        public void onTouchIndexDown(String index, int topY);
        
        /**
         * 手指离开索引列表或触摸取消时调用
         */
        public void onTouchIndexUp();
    }
    
    //*---------------------------------- View Overwrite ----------------------------------*//
    @Override
    public void onDraw(Canvas canvas) {
        MethodTrace.enter(9498);
        super.onDraw(canvas);
        for (int i = 0; i < indexList.size(); i++) {
            if (selectedIndex == i && highlightSelectedIndex) {
                // The circle's centre is the middle of row i and its radius is half the view
                // width, so it spans the full width. For example, with top padding 0 and
                // itemHeight 14, row 2 is centred at y 35.
                canvas.drawCircle(getWidth() / 2, getPaddingTop() + (i * itemHeight) + itemHeight / 2, getWidth() / 2, circlePaint);
                textPaint.setColor(selectedTextColor);
            } else {
                textPaint.setColor(normalTextColor);
            }
            textPaint.getTextBounds(indexList.get(i), 0, indexList.get(i).length(), textBounds);
            // x and y place the text's bounding box at the row's centre, with y used as the
            // baseline. With width 20, text bounds 10 by 7 and itemHeight 14, row 0 gets x 5 and y
            // 7 + 3 = 10, since integer division drops the half pixel.
            float x1 = getWidth() / 2 - textBounds.width() / 2;
            float y1 = itemHeight / 2 + i * itemHeight + textBounds.height() / 2 + getPaddingTop();
            canvas.drawText(indexList.get(i), x1, y1, textPaint);
        }
        MethodTrace.exit(9498);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(9475);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height needed to show every row. For example, 24 rows of 14px with 4px top and bottom
        // padding give 344px.
        int newHeight = indexList.size() * itemHeight + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Only the height is replaced; the width measured by the superclass is kept.
            setMeasuredDimension(getMeasuredWidth(), newHeight);
        } else if (!indexList.isEmpty()) {
            // With an EXACTLY height spec the rows are stretched to fill the given height instead.
            // Integer division drops the remainder, and an empty index list keeps the current item height.
            itemHeight = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / indexList.size();
        }
        MethodTrace.exit(9475);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodTrace.enter(9515);
        int tempIndex;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                // The float cast truncates toward zero, so a touch up to one row above the first
                // row still maps to row 0. For example, y 7 with top padding 8 gives -1/14, which
                // truncates to 0, while y 50 with itemHeight 14 gives 42/14 = 3.
                tempIndex = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                // The selection is only updated inside this listener check, so touches do not
                // change the highlighted row when no listener is registered.
                if (listener != null && tempIndex >= 0 && tempIndex < indexList.size()) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // The down callback fires before the change check, so a press on a new row
                        // produces onTouchIndexDown and then onIndexChanged.
                        listener.onTouchIndexDown(indexList.get(tempIndex), getPaddingTop() + (tempIndex * itemHeight) + itemHeight / 2);
                    }
                    // Moving within the same row fires nothing and skips redrawing; only crossing
                    // into another row does.
                    if (selectedIndex != tempIndex) {
                        selectedIndex = tempIndex;
                        listener.onIndexChanged(indexList.get(tempIndex), getPaddingTop() + (tempIndex * itemHeight) + itemHeight / 2);
                        invalidate();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (listener != null) {
                    listener.onTouchIndexUp();
                }
                break;
            }
        }
        MethodTrace.exit(9515);
        // Every event is consumed, which keeps the following MOVE, UP and CANCEL events of a
        // gesture coming to this view.
        return true;
    }
    
    
    //*---------------------------------- Public ----------------------------------*//
    public void setIndexList(ArrayList<String> indexList) {
        MethodTrace.enter(9529);
        // The list is kept as the same object that was passed in. A relayout is needed because the
        // wrap-content height and the stretched row height both depend on its size.
        this.indexList = indexList;
        requestLayout();
        invalidate();
        MethodTrace.exit(9529);
    }
    
    public void setNormalIndexTextColor(int colorId) {
        MethodTrace.enter(9520);
        // The argument is a colour resource id and is resolved here, not a colour value.
        normalTextColor = ContextCompat.getColor(getContext(), colorId);
        invalidate();
        MethodTrace.exit(9520);
    }
    
    public void setOnIndexChangeListener(OnIndexChangeListener l) {
        // Only the first listener that is set is kept; later calls leave it in place.
        if (listener == null) {
            listener = l;
        }
    }
    
    /**
     * 设置初始选中的目标位置
     *
     * @param indexLabel 选中的索引标题
     */
    public void setSelectedIndex(String indexLabel) {
        MethodTrace.enter(9525);
        for (String label : indexList) {
            if (label.equals(indexLabel)) {
                // indexOf returns the first equal label, so with duplicate labels the first
                // occurrence is selected. An unmatched label leaves the selection unchanged, and
                // in neither case is the listener notified.
                selectedIndex = indexList.indexOf(label);
                invalidate();
                MethodTrace.exit(9525);
                return;
            }
        }
        MethodTrace.exit(9525);
    }
    
}
