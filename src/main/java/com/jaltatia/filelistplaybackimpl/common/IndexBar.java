/*
 * Draws a vertical strip of text labels, one row of itemHeight pixels each, and reports which row
 * a finger is on. The constructor resolves colors, sizes and a circle flag from default resources
 * and styled attributes, fills the list with 24 two-digit labels, and builds the paints. onMeasure
 * either sizes the view to fit every row or, under an exact height, rescales itemHeight so the
 * rows fill it. onDraw and onTouchEvent both treat row i as the band starting at paddingTop plus i
 * times itemHeight. Touches update selectedIndex, notify the listener and redraw, while
 * setIndexList and setSelectedIndex change the same state from code.
 */
package com.jaltatia.filelistplaybackimpl.common;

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

import tracelog.MethodTrace;

public class IndexBar extends View {
    public static final String TAG;
    public static final int DEFAULT_NORMAL_TEXT_COLOR;
    public static final int DEFAULT_SELECTED_TEXT_COLOR;
    public static final int DEFAULT_CIRCLE_COLOR;

    static {
        // Each MethodTrace.begin in this class is matched by an end with the same id, including
        // the end before the early return in setSelectedIndex.
        MethodTrace.begin(67994);
        TAG = IndexBar.class.getSimpleName();
        // These defaults hold color resource ids, not color values; the constructor turns them
        // into colors with ContextCompat.getColor.
        DEFAULT_NORMAL_TEXT_COLOR = ColorRes.indexBarNormalText;
        DEFAULT_SELECTED_TEXT_COLOR = ColorRes.indexBarSelectedText;
        DEFAULT_CIRCLE_COLOR = ColorRes.indexBarCircle;
        MethodTrace.end(67994);
    }

    public ArrayList<String> indexList;
    public OnIndexChangeListener listener;
    /**
     * onDraw highlights only a row whose position equals this value, so a value past the end of a
     * new list highlights nothing.
     */
    public int selectedIndex;      // 当前选中的索引
    public int normalTextColor;    // 一般不选中字体颜色
    public int selectedTextColor;  // 选中时的字体颜色
    public int textSize;
    public int circleColor;
    /**
     * This is the row pitch in pixels, starting at 14 dp; onMeasure may overwrite it, and drawing
     * and hit-testing both read it, so they stay aligned.
     */
    public int itemHeight;

    public final Paint textPaint;
    public final Paint circlePaint;
    public final Rect textBounds;
    public boolean showSelectedCircle;
    /**
     * Each y argument is the center of the touched row in view pixels: paddingTop + i * itemHeight
     * + itemHeight / 2.
     */
    public interface OnIndexChangeListener{
        void onIndexChanged(String index, int y);
        void onTouchIndexDown(String index, int y);
        void onTouchIndexUp();
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MethodTrace.begin(67926);
        indexList = new ArrayList<>();
        textSize = TPScreenUtils.dp2px(9,getContext());
        itemHeight = TPScreenUtils.dp2px(14,getContext());
        circleColor = ContextCompat.getColor(context, DEFAULT_CIRCLE_COLOR);
        normalTextColor = ContextCompat.getColor(context, DEFAULT_NORMAL_TEXT_COLOR);
        selectedTextColor = ContextCompat.getColor(context, DEFAULT_SELECTED_TEXT_COLOR);

        // The loop visits only the attributes actually set in the layout or style.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.IndexBar);
        int n = ta.length();
        for(int i = 0;i<n;i++){
            int attr = ta.getIndex(i);
            if(attr == StyleableAttrs.IndexBar_circleColor){
                // Each default applies only when the attribute is present but unresolvable;
                // attributes missing from the layout keep the defaults assigned above.
                circleColor = ta.getColor(attr,ContextCompat.getColor(context, DEFAULT_CIRCLE_COLOR));
            }else if(attr == StyleableAttrs.IndexBar_normalTextColor){

                normalTextColor = ta.getColor(attr,ContextCompat.getColor(context, DEFAULT_NORMAL_TEXT_COLOR));
            }else if(attr == StyleableAttrs.IndexBar_selectedTextColor){
                selectedTextColor = ta.getColor(attr,ContextCompat.getColor(context, DEFAULT_SELECTED_TEXT_COLOR));

            }else if(attr == StyleableAttrs.IndexBar_textSize){
                textSize = ta.getDimensionPixelOffset(attr, TPScreenUtils.dp2px(9,getContext()));
            }else if(attr == StyleableAttrs.IndexBar_itemHeight){
                itemHeight = ta.getDimensionPixelOffset(attr,TPScreenUtils.dp2px(14,getContext()));
            }else if(attr == StyleableAttrs.IndexBar_showCircle){
                showSelectedCircle = ta.getBoolean(attr, false);
            }
        }
        ta.recycle();

        //  初始化值
        selectedIndex = 0;
        // This builds the labels "00" to "23": values up to 9 get a leading zero, so 5 becomes
        // "05", while 12 stays "12".
        for(int i=0;i<24;i++){
            if(i >9){
                indexList.add(String.valueOf(i));
            }else{
                indexList.add("0"+String.valueOf(i));
            }

        }

        textPaint = new Paint();
        // Text size and circle color are copied into the paints once here, so later changes to
        // textSize or circleColor do not reach drawing.
        textPaint.setTextSize(textSize);
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);

        circlePaint = new Paint();
        circlePaint.setColor(circleColor);
        circlePaint.setDither(true);
        circlePaint.setAntiAlias(true);

        textBounds = new Rect();
        MethodTrace.end(67926);
    }

    @Override
    public void onDraw(Canvas canvas){
        MethodTrace.begin(67950);
        super.onDraw(canvas);
            for (int i = 0; i < indexList.size(); i++) {
                //绘制中心圆圈
                if(selectedIndex == i&&showSelectedCircle){
                    // The circle's radius is half the view width, so its diameter equals the width
                    // and may be taller than a row.
                    canvas.drawCircle(getWidth()/2,getPaddingTop()+itemHeight/2+itemHeight*i, getWidth()/2,circlePaint);

                    textPaint.setColor(selectedTextColor);

                }else{
                    textPaint.setColor(normalTextColor);
                }
                textPaint.getTextBounds(indexList.get(i), 0, indexList.get(i).length(), textBounds);

                // 横坐标，居中,减去值一半的宽度
                float x = getWidth() / 2 - textBounds.width() / 2;
                // 纵坐标, 居中，值的高度加上控件高度在Item的高度的一半,
                float y = itemHeight/2+itemHeight*i+textBounds.height()/2+getPaddingTop();
                canvas.drawText(indexList.get(i), x,y, textPaint);
        }
        MethodTrace.end(67950);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.begin(67935);
        // super stores a default measurement first; under EXACTLY its measured height is the spec
        // size, which the branch below divides among rows.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 按每项高度计算出的总高度
        int height = itemHeight *indexList.size()+getPaddingTop()+getPaddingBottom();

        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // 精确模式下按测量高度均分每项高度，否则使用计算出的总高度
        if (heightMode != View.MeasureSpec.AT_MOST && heightMode != View.MeasureSpec.UNSPECIFIED) {
            // Only EXACTLY reaches here, and itemHeight is overwritten so rows fill the given
            // height, e.g. 336 px with no padding and 24 items gives 14 px per row. An empty
            // indexList keeps the current itemHeight.
            if (!indexList.isEmpty()) {
                itemHeight = (getMeasuredHeight() - getPaddingTop()-getPaddingBottom()) / indexList.size();
            }
        } else {
            // Width stays as measured by super; only the height is replaced with the fitted total.
            setMeasuredDimension(getMeasuredWidth(),height);
        }
        MethodTrace.end(67935);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        MethodTrace.begin(67969);
        // The cast truncates toward zero, so a touch up to one row above the padding (e.g. -5 / 14
        // = -0.35) still maps to row 0; rows past the end are filtered below.
        int currentSelectedIndex = (int) ((event.getY()-getPaddingTop()) / itemHeight);
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel notify wherever the finger is, even outside the rows.
                if(listener != null){
                    listener.onTouchIndexUp();
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Without a listener the selection is never updated by touch.
                if(listener!=null && currentSelectedIndex >= 0 && currentSelectedIndex < indexList.size()){
                    if(event.getAction() ==MotionEvent.ACTION_DOWN){
                        // Touching the already selected row reports a down but no change.
                        listener.onTouchIndexDown(indexList.get(currentSelectedIndex),(currentSelectedIndex*itemHeight+itemHeight/2+getPaddingTop()));
                    }
                    // Moving within the same row sends no repeated change.
                    if(selectedIndex != currentSelectedIndex){
                        selectedIndex = currentSelectedIndex;
                        listener.onIndexChanged(indexList.get(currentSelectedIndex),(currentSelectedIndex*itemHeight+itemHeight/2+getPaddingTop()));
                        invalidate();
                    }
                }
                break;
            default:
                break;
        }

        MethodTrace.end(67969);
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setIndexList(ArrayList<String> indexList) {
        MethodTrace.begin(67989);
        // The caller's list object is kept as is; requestLayout is needed because the fitted
        // height depends on its size.
        this.indexList = indexList;
        requestLayout();
        invalidate();
        MethodTrace.end(67989);
    }

    public void setSelectedIndex(String index) {
        MethodTrace.begin(67986);
        // The first equal label wins, and indexOf also finds that first match; an unmatched index
        // leaves the selection unchanged.
        for(String i :indexList){
            if(i.equals(index)){
                selectedIndex = indexList.indexOf(i);
                invalidate();
                MethodTrace.end(67986);
                return;
            }
        }
        MethodTrace.end(67986);
    }

    public void setNormalIndexTextColor(int color){
        MethodTrace.begin(67974);
        // The argument is a color resource id, resolved here into a color value.
        this.normalTextColor = ContextCompat.getColor(getContext(), color);

        invalidate();
        MethodTrace.end(67974);
    }


    public void setOnIndexChangeListener(OnIndexChangeListener listener){
        // Once a non-null listener is set, later calls are ignored, so it cannot be replaced or
        // cleared.
        if(this.listener == null){
            this.listener = listener;
        }
    }


}
