/*
 * Makes a frame layout's height follow its width. When the ratio is positive, the height becomes
 * width times ratio; otherwise FrameLayout measures as usual. The ratio comes from the
 * heightWidthRatio styled attribute at construction and can be replaced later through the setter.
 */
package com.jaltatia.uifoundation.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jaltatia.uifoundation.R;

import tracelog.MethodTrace;

public class ScaledFrameLayout extends FrameLayout {
    /**
     * Zero, so a layout without the attribute keeps normal FrameLayout height measuring.
     */
    private static final Float defaultWidthHeightRatio;
    private float widthHeightRatio;

    static {
        MethodTrace.enter(3255);
        defaultWidthHeightRatio = Float.valueOf(0);
        MethodTrace.exit(3255);
    }

    public ScaledFrameLayout(Context context) {
        this(context, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(3258);
        // The height spec is rebuilt from the width's size and mode so children are measured
        // against the scaled height; e.g. width 400 with ratio 0.5 gives a 200 height spec.
        super.onMeasure(widthMeasureSpec, widthHeightRatio > 0 ? MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * widthHeightRatio), MeasureSpec.getMode(widthMeasureSpec)) : heightMeasureSpec);
        if (widthHeightRatio > 0) {
            // Applies the ratio again to the width FrameLayout actually measured, which can differ
            // from the spec size, for example under an AT_MOST width.
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * widthHeightRatio));
        }
        MethodTrace.exit(3258);
    }

    /**
     * A value of zero or below turns scaling off; this only calls invalidate and does not request
     * a new layout.
     */
    public void setWidthHeightRatio(float widthHeightRatio) {
        MethodTrace.enter(3256);
        this.widthHeightRatio = widthHeightRatio;
        invalidate();
        MethodTrace.exit(3256);
    }

    public ScaledFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaledFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(3254);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaledFrameLayout);
        this.widthHeightRatio = typedArray.getFloat(R.styleable.ScaledFrameLayout_heightWidthRatio, defaultWidthHeightRatio.floatValue());
        typedArray.recycle();
        MethodTrace.exit(3254);
    }
}
