/*
 * Draws a dimming mask over the whole view in one of three looks chosen by clipType. RECTANGLE
 * darkens the view and cuts a clear, stroked rectangle out of it. CUSTOM paints a background
 * color, stretches a mask bitmap into a centered square and writes two hint lines below it. NONE
 * paints only the background color. setHorizontalPadding sizes the clear area and reloads the
 * bitmap rectangles, and onDraw reads that shared state; the clipType setters only store the type,
 * so a change shows on the next draw.
 */
package com.jaltatia.filelistplaybackimpl.facemanage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import com.jaltatia.phone.screen.TPScreenUtils;

import app.res.ColorRes;
import app.motor.DrawableRes;
import app.res.StringRes;

import compat.ColorCompat;

/**
 * 裁剪区域蒙层，支持矩形蒙层、图像蒙层和无裁剪区域三种样式
 */
public class ClipView extends View {

    public final Paint fillPaint = new Paint();

    public final Paint borderPaint = new Paint();

    public final Paint bitmapPaint = new Paint();

    public final Paint textPaint = new Paint();

    /**
     * Starts at 0, so the constructor gives borderPaint stroke width 0, which Android draws as a
     * one-pixel hairline until setClipBorderWidth runs.
     */
    public int clipBorderWidth = 0;

    public float horizontalPadding;

    public int clipSize, halfSize;

    public final Xfermode xfermode;

    public Bitmap customBitmap;

    public Rect bitmapSrcRect;

    public Rect bitmapDstRect;

    public final Context mContext;

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(clipBorderWidth);
        borderPaint.setAntiAlias(true);

        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(TPScreenUtils.dp2px(14, context));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ColorCompat.getColor(context, ColorRes.clipHintText));

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

        mContext = context;
    }

    public void setClipBorderWidth(int clipBorderWidth) {
        this.clipBorderWidth = clipBorderWidth;
        borderPaint.setStrokeWidth(clipBorderWidth);
        invalidate();
    }

    /**
     * 设置绘制类型。分为矩形、图像和无蒙层三类
     *
     * @param clipType 1:none; 2:rect 3:custom
     */
    public void setClipType(int clipType) {
        // 1 gives NONE and 3 gives CUSTOM; 2 and every other value, such as 0 or 7, fall to
        // RECTANGLE.
        switch (clipType) {
            case 1:
                setClipType(ClipType.NONE);
                break;
            case 3:
                setClipType(ClipType.CUSTOM);
                break;
            default:
                setClipType(ClipType.RECTANGLE);
        }
    }

    public void setHorizontalPadding(float horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        // The cast applies to width minus both paddings before the integer division: a first
        // screen-size value of 1080 with padding 40.5 gives 999, so halfSize 499 and clipSize 998,
        // which is always even.
        this.halfSize = (int) (TPScreenUtils.getScreenSize(getContext())[0] - horizontalPadding * 2) / 2;
        this.clipSize = this.halfSize * 2;
        updateClipRects();
    }

    public final void updateClipRects() {
        customBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.clipMask);
        bitmapSrcRect = new Rect(0, 0, customBitmap.getWidth(), customBitmap.getHeight());
        bitmapDstRect = new Rect(0, getHeight() / 2 - clipSize / 2,
                clipSize, getHeight() / 2 + clipSize / 2);
    }

    public Rect getClipRect() {
        Rect clipRect = new Rect();

        // Gives a square centered in the view with side 2*halfSize; for a 1080x1920 view and
        // halfSize 499 it is left 41, top 461, right 1039, bottom 1459.
        clipRect.left = getWidth() / 2 - halfSize;
        clipRect.right = getWidth() / 2 + halfSize;
        clipRect.top = getHeight() / 2 - halfSize;
        clipRect.bottom = getHeight() / 2 + halfSize;

        return clipRect;

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing into an offscreen layer lets the DST_OUT fill below erase only the mask drawn in
        // this layer, not the content behind the view; restore() composites the result.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null);

        // 蒙层
        fillPaint.setXfermode(xfermode);
        if (clipType == ClipType.RECTANGLE) {
            canvas.drawColor(Color.parseColor("#a8000000"));
            // With DST_OUT this filled rectangle clears the mask inside it, spanning the padding
            // inset horizontally and clipSize centered vertically; borderPaint then strokes the
            // same outline.
            canvas.drawRect(horizontalPadding, getHeight() / 2 - clipSize / 2,
                    getWidth() - horizontalPadding, getHeight() / 2 + clipSize / 2, fillPaint);
            canvas.drawRect(horizontalPadding, getHeight() / 2 - clipSize / 2,
                    getWidth() - horizontalPadding, getHeight() / 2 + clipSize / 2, borderPaint);
        } else if (clipType == ClipType.CUSTOM) {
            canvas.drawColor(ColorCompat.getColor(mContext, ColorRes.maskBackground));
            canvas.drawBitmap(customBitmap, bitmapSrcRect, getClipRect(), bitmapPaint);
            // The hint lines sit 20 dp and 46 dp below the clear area's bottom edge, and
            // textPaint's CENTER alignment makes x the middle of each line.
            canvas.drawText(mContext.getString(StringRes.clipHintTop),
                    getWidth() / 2, getHeight() / 2 + clipSize / 2 + TPScreenUtils.dp2px(20, mContext), textPaint);
            canvas.drawText(mContext.getString(StringRes.clipHintBottom),
                    getWidth() / 2, getHeight() / 2 + clipSize / 2 + TPScreenUtils.dp2px(46, mContext), textPaint);
        } else {
            canvas.drawColor(ColorCompat.getColor(mContext, ColorRes.maskBackground));
        }


        canvas.restore();
    }

    /**
     * 剪切区域类型
     * <p>
     * <p>
     * NONE: 无蒙层 <br>
     * RECTANGLE: 矩形蒙层 <br>
     * CUSTOM: 图像蒙层
     */
    public enum ClipType {
        NONE(1),
        RECTANGLE(2),
        CUSTOM(3);

        public final int value;

        private ClipType(int value) {
            this.value = value;
        }
    }

    /**
     * Defaults to NONE, so until a setter runs onDraw paints only the background color.
     */
    public ClipType clipType = ClipType.NONE;

    public void setClipType(ClipType clipType) {
        this.clipType = clipType;
    }
}
