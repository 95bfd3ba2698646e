/*
 * Draws an overlay frame: a shaded strip along each side edge that fades inward, and a corner icon
 * in each of the four corners. Its size comes only from setSize, which stores the dimensions,
 * marks the shaders stale, and requests layout and a redraw. onMeasure reports those stored
 * values, so the view measures 0 by 0 until setSize is called. Both constructors run init, which
 * sets the pixel margins, the two-stop color ramp and the four icons before any draw.
 */
package com.jaltatia.tpplayimplement.ui.preview.panorama;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import app.res.ColorRes;
import app.motor.DrawableRes;

import com.jaltatia.phone.screen.TPScreenUtils;

import tracelog.MethodTrace;

import compat.ColorCompat;

public class PanoramaSettingRectView extends View {

    /**
     * Both are 0 until setSize; onMeasure reports them and the strips take viewHeight as their
     * height.
     */
    public int viewWidth;
    public int viewHeight;

    /**
     * These initial zeros are replaced in init by density-scaled pixel values.
     */
    public int verticalMargin = 0;
    public int horizontalMargin = 0;

    public int gradientWidth;

    public Paint leftPaint;
    public Paint rightPaint;

    public LinearGradient leftGradient;
    public LinearGradient rightGradient;

    /**
     * Index 0 is the color at the outer edge and index 1 the color at the inner end of each strip;
     * the positions 0 and 1 span the whole gradient line.
     */
    public final int[] gradientColors = new int[2];
    public final float[] gradientPositions = new float[2];

    public Bitmap topLeftBitmap;
    public Bitmap topRightBitmap;
    public Bitmap bottomRightBitmap;
    public Bitmap bottomLeftBitmap;

    /**
     * Starts true so the first onDraw builds both shaders before any rect is painted.
     */
    public boolean needsGradientInit = true;

    public PanoramaSettingRectView(Context context) {
        super(context);
        MethodTrace.enter(88134);
        init(context);
        MethodTrace.exit(88134);
    }

    public PanoramaSettingRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(88135);
        init(context);
        MethodTrace.exit(88135);
    }

    public final void init(Context context) {
        MethodTrace.enter(88138);
        // At a density of 2 this gives verticalMargin 16 px, horizontalMargin 32 px and
        // gradientWidth 128 px.
        verticalMargin = TPScreenUtils.dp2px(8, context);
        horizontalMargin = TPScreenUtils.dp2px(16, context);
        gradientWidth = TPScreenUtils.dp2px(64, context);

        leftPaint = new Paint();

        rightPaint = new Paint();

        gradientColors[0] = ColorCompat.getColor(context, ColorRes.tpplay_transparent_45p);
        gradientPositions[0] = 0.0f;
        gradientColors[1] = ColorCompat.getColor(context, ColorRes.tpplay_transparent);
        gradientPositions[1] = 1.0f;

        // The icons are decoded once per view and reused on every draw.
        bottomLeftBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.play_icon_bottom_left);
        topLeftBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.play_icon_top_left);
        topRightBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.play_icon_top_right);
        bottomRightBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.play_icon_bottom_right);
        MethodTrace.exit(88138);
    }

    /**
     * Resetting the flag makes the next onDraw rebuild the right gradient from the current
     * getWidth().
     */
    public void setSize(int width, int height) {
        MethodTrace.enter(88143);
        viewWidth = width;
        viewHeight = height;
        needsGradientInit = true;

        requestLayout();
        invalidate();
        MethodTrace.exit(88143);
    }

    @Override
    public void onDraw(Canvas canvas) {
        MethodTrace.enter(88142);
        super.onDraw(canvas);
        // The right gradient is built from getWidth() at first draw and rebuilt on the next draw
        // after each setSize call.
        if (needsGradientInit) {
            // CLAMP keeps the inner color past gradientWidth, though the rect drawn with this
            // paint stops there.
            leftGradient = new LinearGradient(0, 0, gradientWidth, 0, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            leftPaint.setShader(leftGradient);

            // The line runs from the right edge back toward the centre, so color 0 sits at the
            // outer edge on both sides.
            rightGradient = new LinearGradient(getWidth(), 0, getWidth() - gradientWidth, 0, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            rightPaint.setShader(rightGradient);


            needsGradientInit = false;
        }

        canvas.drawRect(0, 0, gradientWidth, viewHeight, leftPaint);
        canvas.drawRect(getWidth() - gradientWidth, 0, getWidth(), viewHeight, rightPaint);

        // With the sample density, the top icons sit at y = 8 and the bottom ones at getHeight() -
        // 32 - 8.
        canvas.drawBitmap(topLeftBitmap, horizontalMargin, verticalMargin / 2, null);
        canvas.drawBitmap(bottomLeftBitmap, horizontalMargin, getHeight() - horizontalMargin - verticalMargin / 2, null);

        // Right icons start two horizontal margins in from the right edge; with the sample density
        // that is x = getWidth() - 64.
        canvas.drawBitmap(topRightBitmap, getWidth() - horizontalMargin * 2, verticalMargin / 2, null);
        canvas.drawBitmap(bottomRightBitmap, getWidth() - horizontalMargin * 2, getHeight() - horizontalMargin - verticalMargin / 2, null);
        MethodTrace.exit(88142);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(88140);
        // The measure specs from the parent are not consulted; the stored size is always reported.
        setMeasuredDimension(viewWidth, viewHeight);
        MethodTrace.exit(88140);
    }
}
