/*
 * Image view whose height is a fixed multiple of its measured width, taken from the
 * imageHeightWidthRatio attribute with a default of 1. It extends RoundImageView but overrides the
 * default radius to 0, so corners stay square unless riv_radius is set.
 */
package com.jaltatia.uifoundation.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.jaltatia.uifoundation.R;

import tracelog.MethodTrace;

public class ScaledImageView extends RoundImageView {
    private static final Float DEFAULT_RATIO;
    private final float ratio;

    static {
        MethodTrace.enter(3128);
        DEFAULT_RATIO = 1f;
        MethodTrace.exit(3128);
    }

    public ScaledImageView(Context context) {
        this(context, null);
    }

    @Override
    public float getDefaultRadius(Context context) {
        // Called from RoundImageView's constructor before this class's fields are set; it returns
        // a constant, so it needs none of them.
        return 0;
    }

    public ScaledImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaledImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(3127);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaledImageView);
        // Read after the parent constructor has already applied the RoundImageView attributes from
        // the same attrs.
        ratio = typedArray.getFloat(R.styleable.ScaledImageView_imageHeightWidthRatio, DEFAULT_RATIO);
        typedArray.recycle();
        MethodTrace.exit(3127);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(3129);
        // ImageView's measuring runs first so the width follows the usual rules; the height it
        // chose is then replaced without consulting the height spec. Example: width 1080 and ratio
        // 0.5625 give 607.5, truncated to 607.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * ratio));
        MethodTrace.exit(3129);
    }

}
