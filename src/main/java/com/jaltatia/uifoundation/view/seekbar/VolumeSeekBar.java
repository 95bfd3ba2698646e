/*
 * Draws a continuous horizontal slider whose thumb position maps linearly to a 0 to 100 percent
 * progress, with minProgress as a lower floor for touches. The constructor sizes the thumb bitmap,
 * onMeasure fixes trackLeft and trackWidth that convert between pixels and percent, and onDraw
 * splits the line into two colors at thumbX. Touches move thumbX within thumbMinX and the track's
 * right end and report progress through ResponseOnTouch while the finger is down and once more on
 * release. A setProgress call made before the first measure is kept in pendingProgress and applied
 * in onMeasure.
 */
package com.jaltatia.uifoundation.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.R;

import tracelog.MethodTrace;

import androidx.core.content.ContextCompat;

public class VolumeSeekBar extends View {
    private final String TAG = VolumeSeekBar.class.getSimpleName();

    private final int defaultColor = R.color.white;
    private final int defaultPointRadius = 12;
    private final int maxProgress = 100;
    private int progressedColor;        //选中部分的颜色
    private int progressingColor;       //未选中部分的颜色
    private Paint trackPaint;           //轨迹画笔
    private int trackWidth;             //轨迹宽度(各个状态)
    private int trackLeft;              //轨迹左侧坐标
    /**
     * Thumb radius in dp read from XML; 0 keeps the image's own size.
     */
    private int pointRadius = 0;           //滑块的半径
    private int strokeWidth;            //轨迹宽度
    /**
     * Percent below which a touch cannot drag the thumb; it is also the floor of reported
     * progress.
     */
    private int minProgress = 0;           //seekBar滑到最小的进度
    private Paint thumbPaint;

    private float thumbX;               //滑块中心圆点的X轴坐标
    /**
     * Pixel form of minProgress, recomputed in onMeasure.
     */
    private float thumbMinX;                            //最小的位置
    private Bitmap thumbBitmap;
    private int thumbRadius;                            // Thumb Radius
    private int viewHeight;                             // view height

    private VolumeSeekBar.ResponseOnTouch touchListener;        //触摸监听

    /**
     * Progress from a setProgress call made while trackWidth was still 0; hasPendingProgress marks
     * that it is waiting.
     */
    private int pendingProgress;
    private boolean hasPendingProgress;

    public VolumeSeekBar(Context context) {
        this(context, null);
        MethodTrace.enter(12684);
        MethodTrace.exit(12684);
    }

    public VolumeSeekBar(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public VolumeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(12739);
        // An unset color keeps the default color.
        progressedColor = ContextCompat.getColor(context, defaultColor);
        progressingColor = progressedColor;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.VolumeSeekBar);

        for (int i=0;i<typedArray.getIndexCount();i++){
            int attr = typedArray.getIndex(i);

            if (attr == R.styleable.VolumeSeekBar_progressedColor){
                progressedColor = typedArray.getColor(attr, ContextCompat.getColor(context, defaultColor));
            }else if (attr == R.styleable.VolumeSeekBar_progressingColor){
                progressingColor = typedArray.getColor(attr, ContextCompat.getColor(context, defaultColor));
            }else if (attr == R.styleable.VolumeSeekBar_pointRadius) {
                // Read as a plain integer and later treated as dp by dp2px.
                pointRadius = typedArray.getInt(attr, defaultPointRadius);
            }else if (attr == R.styleable.VolumeSeekBar_minProgress){
                minProgress = typedArray.getInt(attr,0);
            }
        }
        typedArray.recycle();

        //Thumb image
        thumbBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.thumb_32);
        //根据点的大小设置图片的大小 如果没有设置点的大小 那么图片的大小采用默认的大小
        if (pointRadius != 0) {
            thumbRadius = TPScreenUtils.dp2px(pointRadius, getContext());
            // Scales the image to a square of side 2 * thumbRadius so it matches the radius used
            // for layout.
            thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, thumbRadius*2, thumbRadius*2, true);
        } else {
            thumbRadius = thumbBitmap.getHeight() / 2;
        }
        strokeWidth = TPScreenUtils.dp2px(6,getContext());

        //设置滑块的坐标 开始在最左边
        thumbX = thumbRadius;

        //画笔
        trackPaint = new Paint(Paint.DITHER_FLAG);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        thumbPaint = new Paint(Paint.DITHER_FLAG);
        thumbPaint.setAntiAlias(true);
        MethodTrace.exit(12739);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(12756);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth,viewHeight);
        // Keeps the current progress across remeasures; before the first measure the thumb starts at minProgress.
        float fraction = trackWidth > 0 ? (thumbX - trackLeft) / trackWidth : minProgress / 100.0f;
        //轨迹的长度等于 view的宽度 - 左右padding - 滑块的直径
        trackWidth = viewWidth - getPaddingLeft() - getPaddingRight() - thumbRadius*2;
        //假设我们设置 进度条的值最小能够是5 view的宽度范围是 0~200  trackWidth 是160
        //那么 设置最小x是 轨迹左侧坐标 + 轨迹的长度（160） * 最小的progress（5） / 100  = 8
        trackLeft = getPaddingLeft() + thumbRadius;
        thumbMinX = trackLeft + minProgress * trackWidth / 100.0f;
        // Re-applies the saved fraction to the new track, so a thumb at 50% stays at 50% after a
        // width change.
        thumbX = trackLeft + fraction * trackWidth;
        if (hasPendingProgress && trackWidth > 0) {
            hasPendingProgress = false;
            // A pending setProgress value overrides the saved fraction; for example 25 on a 168px
            // track starting at 16 gives 58.
            thumbX = pendingProgress / 100.0f * trackWidth + trackLeft;
        }

        MethodTrace.exit(12756);
    }

    @Override
    public void onDraw(Canvas canvas) {
        MethodTrace.enter(12788);
        super.onDraw(canvas);
        //划线-选中部分
        trackPaint.setColor(progressedColor);
        // Integer division puts the track on the row viewHeight / 2, rounded down.
        canvas.drawLine(trackLeft, viewHeight/2,thumbX,viewHeight/2,trackPaint);
        //划线-未选中部分
        trackPaint.setAlpha(255);
        trackPaint.setColor(progressingColor);
        canvas.drawLine(thumbX, viewHeight/2, trackWidth + trackLeft, viewHeight/2, trackPaint);

        //画中心点
        canvas.drawBitmap(thumbBitmap,thumbX - thumbRadius,viewHeight/2 - thumbRadius, thumbPaint);
        MethodTrace.exit(12788);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        MethodTrace.enter(12848);
        super.onTouchEvent(ev);
        switch (ev.getAction()){
            case MotionEvent.ACTION_MOVE:
                // DOWN and MOVE leave the switch and reach the positioning code below.
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            // Release reports the current position as the final progress without moving the thumb.
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null){
                    int progress = Math.max((int) (trackWidth > 0?(100 * (thumbX - trackLeft) / trackWidth):0), minProgress);
                    touchListener.onTouchFinish(progress);
                }
                invalidate();
                MethodTrace.exit(12848);
                return true;
            // Any other action only redraws and consumes the event.
            default:
                invalidate();
                MethodTrace.exit(12848);
                return true;
        }
        //如果当前触摸的位置在最小位置和轨迹右端之间就移动滑块
        //否则的话视为当前的点就是它的最小位置或者最大位置
        if (ev.getX() >= thumbMinX && ev.getX() <=  trackLeft + trackWidth){
            thumbX = ev.getX();
            // Truncated percent of the track, e.g. trackLeft 16, trackWidth 168 and x = 100 give
            // 100 * 84 / 168 = 50, then raised to minProgress if lower.
            int progress = Math.max((int) (trackWidth > 0?(100 * (thumbX - trackLeft) / trackWidth):0), minProgress);
            if (touchListener != null) {
                touchListener.onTouchResponse(progress);
            }
        } else {
            if (ev.getX() < thumbMinX){
                // Left of the floor the thumb pins to thumbMinX and minProgress is reported.
                thumbX = thumbMinX;

                if (touchListener != null) {
                    touchListener.onTouchResponse(minProgress);
                }
            }else {
                // Past the right end the thumb pins there and 100 is reported.
                thumbX = trackLeft + trackWidth;

                if (touchListener != null) {
                    touchListener.onTouchResponse(100);
                }
            }
        }
        invalidate();
        MethodTrace.exit(12848);
        return true;
    }

    public void setProgress(int progress) {
        MethodTrace.enter(12855);
        // Calls made before measuring are kept and applied once the view is measured, since no
        // pixel position can be computed yet.
        if (trackWidth <= 0) {
            // Only the most recent call before measuring is kept.
            pendingProgress = progress;
            hasPendingProgress = true;
            MethodTrace.exit(12855);
            return;
        }
        // Skips the redraw when the truncated current percent already equals the request.
        if ((int) (100 * (thumbX - trackLeft) / trackWidth) == progress) {
            MethodTrace.exit(12855);
            return;
        }
        // For example 25 with trackWidth 168 and trackLeft 16 places thumbX at 58.
        thumbX = progress / 100.0f * trackWidth + trackLeft;
        invalidate();
        MethodTrace.exit(12855);
    }

    /**
     * The thumb's position as percent, floored at minProgress, as a touch reports it; minProgress while
     * the track is not measured yet.
     */
    public int getProgress() {
        return Math.max((int) (trackWidth > 0?(100 * (thumbX - trackLeft) / trackWidth):0), minProgress);
    }

    public void setResponseOnTouch(ResponseOnTouch touch){
        touchListener = touch;
    }

    public interface ResponseOnTouch{
        /**
         * Called for DOWN and MOVE with the progress at the new thumb position.
         */
        void onTouchResponse(int checkedValue);
        /**
         * Called once on UP or CANCEL with the progress at the last position.
         */
        void onTouchFinish(int checkedValue);
    }
}
