/*
 * Draws a horizontal track with evenly spaced text labels under it and a bitmap thumb that snaps
 * to one label index. initData must supply the label list before the view is measured, because
 * onMeasure divides the usable width by the label count to get itemSpacing. onDraw and selectAt
 * both put label i's center at trackLeft + thumbRadius + i * itemSpacing. onDraw also stores
 * trackLeft, which selectAt reads to map a touch x to the nearest index. Touches move the
 * selection while the finger is down, and on release the optional ResponseOnTouch listener
 * receives the chosen index and its label.
 */
package com.jaltatia.uifoundation.view.seekbar;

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

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.R;

import java.util.ArrayList;

import tracelog.MethodTrace;

import androidx.core.content.ContextCompat;

public class CustomSeekBar extends View {
    private final String TAG = CustomSeekBar.class.getSimpleName();

    private final int defaultColor = R.color.white;
    private final int defaultTextSizeDp = 12;
    private final int defaultStrokeDp = 4;
    private final int defaultTrackDp = 4;
    private final int defaultScaleMarginDp = 8;
    private int scaleTextColor = 0;
    private int scaleTextSize = 0;
    private int inProgressColor;
    private int unprogressColor;
    private Paint trackPaint;   //轨迹画笔
    private Paint textPaint;    //刻度文本画笔
    private Paint thumbPaint;

    private Bitmap thumbBitmap;     // Thumb scale image
    /**
     * Half the thumb image's height; it is also the inset from each padding edge to the first and
     * last label centers, and the half-height of the band of y values that selectAt accepts.
     */
    private int thumbRadius;        // Thumb Radius

    private ArrayList<String> labels;           //刻度文本
    private int checkedIndex;                   //当前索引
    /**
     * Index held at ACTION_DOWN, compared on release to tell whether the gesture changed the
     * selection.
     */
    private int lastCheckedIndex;               //上一个索引
    private int viewHeight;                     //控件的高度
    private int viewWidth;                      //控件的宽度
    private int itemSpacing;                    //刻度的间隔
    /**
     * Offset from the thumb's center line down to the label baseline, added to y in onDraw.
     */
    private int textBaseline;                   //文本基点

    /**
     * Assigned only in onDraw, so selectAt maps touches correctly only after the first draw.
     */
    private int trackLeft;

    private ResponseOnTouch touchListener;      //触摸监听

    public CustomSeekBar(Context context) {
        this(context, null);
        MethodTrace.enter(11715);
        MethodTrace.exit(11715);
    }

    public CustomSeekBar(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(11767);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.CustomSeekBar);

        // Only attributes actually set in XML are visited, so the white and 12dp fallbacks are set
        // first for any the layout leaves out.
        inProgressColor = unprogressColor = scaleTextColor = ContextCompat.getColor(context, defaultColor);
        // Converted once here so the fallback text size is already in pixels when textPaint is set
        // up below.
        scaleTextSize = TPScreenUtils.dp2px(defaultTextSizeDp, getContext());
        for (int i=0;i<typedArray.length();i++){
            int attr = typedArray.getIndex(i);

            if (attr == R.styleable.CustomSeekBar_inprogressColor){
                inProgressColor = typedArray.getColor(attr, ContextCompat.getColor(context, defaultColor));
            }else if (attr == R.styleable.CustomSeekBar_unprogressColor){
                unprogressColor = typedArray.getColor(attr, ContextCompat.getColor(context, defaultColor));
            }else if (attr == R.styleable.CustomSeekBar_scaletextColor){
                scaleTextColor = typedArray.getColor(attr, ContextCompat.getColor(context, defaultColor));
            }else if(attr == R.styleable.CustomSeekBar_scaletextSize){
                scaleTextSize = typedArray.getDimensionPixelOffset(attr, TPScreenUtils.dp2px(defaultTextSizeDp,getContext()));
            }

        }

        typedArray.recycle();

        checkedIndex = 0;
        lastCheckedIndex = 0;

        //Thumb scale image
        thumbBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.thumb_32);
        thumbRadius = thumbBitmap.getHeight()/2;

        //Track paint(progressed/progressing)
        trackPaint = new Paint(Paint.DITHER_FLAG);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(TPScreenUtils.dp2px(defaultStrokeDp,getContext()));
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        //Scale text
        textPaint = new Paint(Paint.DITHER_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(scaleTextSize);       //文本大小
        textPaint.setColor(scaleTextColor);         //文本颜色

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics(); //文本的一些参数
        // fontMetrics.top is negative, so subtracting it adds the text's ascent: the top of each
        // label lands 8dp below the thumb's bottom edge, which is thumbRadius below the center
        // line.
        textBaseline = (int) (thumbRadius + TPScreenUtils.dp2px(defaultScaleMarginDp,getContext())-fontMetrics.top);

        thumbPaint = new Paint(Paint.DITHER_FLAG);
        thumbPaint.setAntiAlias(true);
        MethodTrace.exit(11767);
    }

    public void initData(ArrayList<String> labels){
        this.labels = labels;
    }

    public static int calculateTextWidth(String str, Paint paint) {
        MethodTrace.enter(11775);
        if (null == paint || TextUtils.isEmpty(str)) {
            MethodTrace.exit(11775);
            return 0;
        }
        Rect bounds = new Rect();
        paint.getTextBounds(str, 0, str.length(), bounds);

        int i = bounds.width();
        MethodTrace.exit(11775);
        return i;

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(11822);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth,viewHeight);
        // For example, width 300, 10px padding on each side, thumbRadius 16 and 5 labels give (300
        // - 20 - 32) / 4 = 62; a single label gives a divisor of 1 rather than 0.
        itemSpacing = (viewWidth - getPaddingLeft() - getPaddingRight() - thumbRadius*2)/Math.max(1,labels.size() - 1);
        //item spacing = usable track width / (label's size - 1)
        MethodTrace.exit(11822);
    }

    @Override
    public void onDraw(Canvas canvas) {
        MethodTrace.enter(11857);
        super.onDraw(canvas);
        float y = thumbRadius + getPaddingTop();
        trackLeft = getPaddingLeft();
        // The progressed line starts 6dp inside the left padding, and the unprogressed line ends
        // 6dp inside the right padding.
        int bgLeft = trackLeft + TPScreenUtils.dp2px(6, getContext());

        //Scale line
        trackPaint.setColor(inProgressColor);
        // The progressed segment runs from bgLeft to the checked label's center.
        if(checkedIndex < labels.size()) {
            canvas.drawLine(bgLeft, y, trackLeft+ thumbRadius + checkedIndex * itemSpacing, y, trackPaint);
        }
        trackPaint.setAlpha(255);
        trackPaint.setColor(unprogressColor);
        // The unprogressed segment starts at the same center, so the two colors meet under the
        // thumb.
        canvas.drawLine(trackLeft + thumbRadius + checkedIndex * itemSpacing, y, viewWidth - getPaddingRight() - TPScreenUtils.dp2px(6, getContext()), y, trackPaint);

        //Scale text
        for (int i=0;i<labels.size();i++) {
            // Subtracting half the measured text width centers each label on its tick position.
            canvas.drawText(labels.get(i), trackLeft+thumbRadius + itemSpacing * i - calculateTextWidth(labels.get(i),textPaint)/2, textBaseline+y, textPaint);
        }

        //Thumb
        if(checkedIndex < labels.size()) {
            //Draw thumb image
            canvas.drawBitmap(thumbBitmap, trackLeft+checkedIndex * itemSpacing,y-thumbRadius, thumbPaint);
        }

        MethodTrace.exit(11857);
    }

    /**
     * Limit the index between 0 to (labels size -1) and redraw the track
     * @param checkedIndex real index
     */
    public void setChecked(int checkedIndex) {
        MethodTrace.enter(11867);
        // Clamps into 0..labels.size() - 1, e.g. 7 with 5 labels becomes 4 and -2 becomes 0; an
        // empty list yields -1.
        checkedIndex = Math.max(checkedIndex, 0);
        checkedIndex = Math.min(checkedIndex, labels.size() - 1);
        this.checkedIndex = checkedIndex;
        invalidate();
        MethodTrace.exit(11867);
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }
    public String getCheckedText() {
        MethodTrace.enter(11868);
        // checkedIndex must be a valid index here, so labels must be non-empty.
        String str = labels.get(checkedIndex);
        MethodTrace.exit(11868);
        return str;
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        MethodTrace.enter(11864);
        super.onTouchEvent(ev);
        // Done before the switch so lastCheckedIndex holds the index from before the gesture, not
        // the one set by the selectAt call for ACTION_DOWN.
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            lastCheckedIndex = checkedIndex;
        }
        switch (ev.getAction()){
            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_CANCEL :
                // selectAt is the left operand, so it always runs and applies the release position
                // first; the listener fires if the release lands on the track or the gesture
                // changed the index.
                if((selectAt((int) ev.getX(), (int) ev.getY()) || checkedIndex != lastCheckedIndex) && touchListener != null){
                    touchListener.onTouchResponse(checkedIndex,labels.get(checkedIndex));
                }
                break;
            case MotionEvent.ACTION_DOWN:
                selectAt((int) ev.getX(), (int) ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                selectAt((int) ev.getX(), (int) ev.getY());
                break;
        }
        MethodTrace.exit(11864);
        // Returning true for every event keeps the MOVE and UP events of this gesture coming to
        // the view.
        return true;
    }

    /**
     * Determine the current touch location
     * Get the index position of the point closest to the point of touch
     * @param x X coordinate of touch point
     * @param y Y coordinate of touch point
     * @return Whether the touched content is valid
     */
    private boolean selectAt(int x, int y){
        MethodTrace.enter(11806);
        // Only touches within the thumb's vertical range are handled
        if (Math.abs(y - (getPaddingTop() + thumbRadius)) <= thumbRadius){
            if(x >= trackLeft + thumbRadius && x <= viewWidth - getPaddingRight() - thumbRadius){
                // Adding half a spacing rounds to the nearest tick: with trackLeft 10, thumbRadius
                // 16 and spacing 62, x = 120 gives (94 + 31) / 62 = 2, since 120 is closer to tick
                // 2 at 150 than to tick 1 at 88.
                checkedIndex = (x - trackLeft - thumbRadius + itemSpacing/2) / itemSpacing;
            }else if (x >= trackLeft && x <= trackLeft+ thumbRadius) {
                checkedIndex = 0;
            }else if (x > viewWidth - getPaddingRight() - thumbRadius && x <= viewWidth - getPaddingRight()){
                checkedIndex = labels.size() - 1;
            }else {
                // Touches left or right of the padding leave the selection as it was.
                MethodTrace.exit(11806);
                return false;
            }

            invalidate();
            MethodTrace.exit(11806);
            return true;

        } else {
            MethodTrace.exit(11806);
            return false;
        }
    }

    public void setResponseOnTouch(ResponseOnTouch touch){
        touchListener = touch;
    }

    public interface ResponseOnTouch{
        void onTouchResponse(int checkedIndex, String text);
    }
}
