/*
 * Draws a vertical column of text labels, by default the 24 two-digit hours "00" to "23", and
 * turns touches on it into selection callbacks. The constructor reads colors, text size, row
 * height and the indicator switch from XML over dp defaults, then builds the label list and the
 * paints. onMeasure sizes the view from the row count times itemHeight, or rescales itemHeight to
 * fit an exact height. onDraw and onTouchEvent both map rows through that same itemHeight and the
 * top padding. selectedIndex is shared by touch handling, setSelectedIndex and drawing, and each
 * change to it redraws the view.
 */
package com.jaltatia.ipc.ui.cloudStorage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jaltatia.foundation.CommonUtils;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ShareDeviceSelectInfoType;

import java.util.ArrayList;

/**
 * Description: IndexBar绘制索引标签，并将触摸选中的索引回传给监听者。
 */
public class IndexBar extends View {
    public static final String TAG = IndexBar.class.getSimpleName();
    /**
     * Converted with CommonUtils.dp2px in the constructor, so itemHeight and textSize hold pixel
     * values from then on.
     */
    private static final int DEFAULT_ITEM_HEIGHT = 14;//默认标签高度, dp单位
    private static final int DEFAULT_TEXT_SIZE = 9;//默认字体大小, dp单位
    private static final int DEFAULT_NORMAL_COLOR = R.color.black_60;//默认常规字体颜色
    private static final int DEFAULT_SELECTED_COLOR = R.color.white;//默认高亮字体颜色
    private static final int DEFAULT_INDICATOR_COLOR = R.color.text_blue_dark;//默认选中的指示圆圈颜色
    private int itemHeight; //标签高度
    private int normalTextColor;//常规颜色
    private int selectedTextColor;//高亮颜色
    private int indicatorColor;//指示时的文字背景颜色
    /**
     * Starts at 0, so the first row is highlighted before any touch; only touches and
     * setSelectedIndex change it.
     */
    private int selectedIndex;//选中的条目
    private ArrayList<String> indexList = new ArrayList<>();//列表数据
    private OnIndexChangeListener indexListener;//绑定此View的业务逻辑类
    private int textSize;//文字大小
    private Paint textPaint,indicatorPaint;//字体与指示圆圈的样式画笔
    /**
     * Reused for every label in onDraw to measure the text for centering.
     */
    private Rect textBounds;
    private boolean indicatorEnabled;//是否在指示时显示背景

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //从XML中获取样式
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ShareDeviceSelectInfoType.styleable.IndexBar);
        // Attributes come back in the order the TypedArray reports them, so any attribute not set
        // in XML is skipped and its field keeps the DEFAULT_* value assigned below.
        normalTextColor = getResources().getColor(DEFAULT_NORMAL_COLOR);
        selectedTextColor = getResources().getColor(DEFAULT_SELECTED_COLOR);
        indicatorColor = getResources().getColor(DEFAULT_INDICATOR_COLOR);
        textSize = CommonUtils.dp2px(DEFAULT_TEXT_SIZE, getContext());
        itemHeight = CommonUtils.dp2px(DEFAULT_ITEM_HEIGHT, getContext());
        // Each i is a position among the attributes actually present, and getIndex maps it back to
        // the styleable slot that the cases below test.
        int count = typedArray.length();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    normalTextColor = typedArray.getColor(attr, getResources().getColor(DEFAULT_NORMAL_COLOR));
                    break;
                case 1:
                    selectedTextColor = typedArray.getColor(attr, getResources().getColor(DEFAULT_SELECTED_COLOR));
                    break;
                case 2:
                    indicatorColor = typedArray.getColor(attr, getResources().getColor(DEFAULT_INDICATOR_COLOR));
                    break;
                case 3:
                    textSize = typedArray.getDimensionPixelOffset(attr, CommonUtils.dp2px(DEFAULT_TEXT_SIZE, getContext()));
                    break;
                case 4:
                    itemHeight = typedArray.getDimensionPixelOffset(attr, CommonUtils.dp2px(DEFAULT_ITEM_HEIGHT, getContext()));
                    break;
                case 5:
                    indicatorEnabled = typedArray.getBoolean(attr, false);
                    break;
            }
        }
        typedArray.recycle();
        selectedIndex = 0;
        //初始化索引列表内容
        for(int i = 0; i < 24; i++) {
            // Numbers above 9 already have two digits and 0 to 9 get a leading zero, so the
            // default list is "00" to "23" until setIndexList replaces it.
            if(i > 9)
                indexList.add(String.valueOf(i));
            else
                indexList.add("0" + String.valueOf(i));
        }

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        indicatorPaint = new Paint();
        // The indicator color is fixed here at construction; no setter changes it later.
        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setDither(true);
        indicatorPaint.setAntiAlias(true);
        textBounds = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Content height is the number of rows times itemHeight plus vertical padding, e.g. 24
        // rows of 14 px with 4 px top and bottom padding gives 344.
        int height = itemHeight * indexList.size() + this.getPaddingTop() + this.getPaddingBottom();
        // itemHeight is a field, so the rescale in the EXACTLY branch also changes the height
        // computed on later measure passes.
        final int wrapContent = MeasureSpec.getMode(heightMeasureSpec);
        switch (wrapContent) {
            // With an exact height the rows are squeezed to fit it. For example, (344-8)/24 = 14.
            // An empty indexList keeps the current itemHeight.
            case MeasureSpec.EXACTLY:
                //父布局指定了高度
                if (!indexList.isEmpty())
                    itemHeight = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / indexList.size();
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Without an exact height the measured height becomes the content height from
                // above, replacing the height super.onMeasure chose; the width stays as measured.
                setMeasuredDimension(getMeasuredWidth(), height);
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The selected row gets a circle of radius half the width at its center, e.g. row 2 with
        // itemHeight 14 and top padding 4 centers at 4+7+28 = 39; textPaint is shared, so its
        // color is set again for every row.
        for (int i = 0; i < indexList.size(); i++) {
            //绘制指示图层
            if (selectedIndex == i && indicatorEnabled) {
                //绘制指示条目的圆形背景
                canvas.drawCircle(getWidth() / 2, getPaddingTop() + itemHeight / 2 + itemHeight * i, getWidth() / 2, indicatorPaint);
                //设置选中颜色
                textPaint.setColor(selectedTextColor);
            } else {
                //设置常规颜色
                textPaint.setColor(normalTextColor);
            }
            //绘制所有条目
            //获取文字字体相关参数
            textPaint.getTextBounds(indexList.get(i), 0, indexList.get(i).length(), textBounds);
            // The halves are integer divisions taken before the value becomes a float, so the
            // label is centered to the nearest whole pixel.
            float x = getWidth() / 2 - textBounds.width() / 2;
            // y is the text baseline: the row center plus half the text bounds height, which puts
            // the glyphs roughly in the vertical middle of the row.
            float y = itemHeight / 2 + itemHeight * i + textBounds.height() / 2 + getPaddingTop();
            canvas.drawText(indexList.get(i), x, y, textPaint);
        }
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The cast truncates toward zero: with top padding 4 and itemHeight 14, y = 50
                // gives 46/14 = 3.28, row 3, and a touch less than one row above the first row
                // also yields 0.
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                // Rows outside the list, and every touch while no listener is set, are dropped
                // without changing the selection.
                if (indexListener != null && index >= 0 && index < indexList.size()) {
                    // A press reports onIndexPressed and then, if it lands on a different row,
                    // onIndexChanged as well; a move reports only changes of row.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        //按下时通知按下位置对应的索引
                        indexListener.onIndexPressed(indexList.get(index), getPaddingTop() + itemHeight * index + itemHeight / 2);
                    }
                    //发生移动时，改变选中项为当前手指位置
                    if (selectedIndex != index) {
                        selectedIndex = index;
                        // The y passed to listeners is the row center in view coordinates, from
                        // the same formula onDraw uses.
                        indexListener.onIndexChanged(indexList.get(selectedIndex), getPaddingTop() + selectedIndex * itemHeight + itemHeight / 2);
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release is reported on every up or cancel, wherever the finger is.
                if (indexListener != null) {
                    indexListener.onTouchReleased();
                }
                break;
        }
        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true;
    }

    //设置常规文字颜色
    public void setNormalIndexTextColor(@ColorRes int id) {
        // Resolved once here; the selected and indicator colors are not affected.
        normalTextColor = getResources().getColor(id);
        invalidate();
    }

    //根据点击设置选中项
    public void setSelectedIndex(String index) {
        // The first matching label wins; an unknown or null label leaves the selection and the
        // drawing untouched.
        for (String i : indexList) {
            if (i.equals(index)) {
                selectedIndex = indexList.indexOf(i);
                invalidate();
                return ;
            }
        }
    }

    //设置数据源
    public void setIndexList(ArrayList<String> list) {
        // The reference is stored as given, and selectedIndex is kept, so if it lies past the end
        // of the new list no row is highlighted.
        indexList = list;
        requestLayout();
        invalidate();
    }

    //设置监听
    public void setOnIndexChangeListener(OnIndexChangeListener listener) {
        // Once a listener is set, later calls are ignored; passing null while none is set leaves
        // the slot open.
        if (indexListener == null) {
            indexListener = listener;
        }
    }

    public interface OnIndexChangeListener {
        /**
         * y in each callback is the center of the touched row in this view's coordinates.
         */
        void onIndexPressed(String index, int y);
        void onIndexChanged(String index, int y);
        void onTouchReleased();
    }
}
