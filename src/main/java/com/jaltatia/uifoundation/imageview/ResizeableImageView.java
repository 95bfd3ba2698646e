/*
 * Measures itself to the width it is offered and a height that keeps the drawable's intrinsic
 * aspect ratio; without a drawable it measures as a plain image view.
 */
package com.jaltatia.uifoundation.imageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import tracelog.MethodTrace;

/**
 * Resizeable image view sets its height from its width so that its drawable keeps its aspect ratio.
 */
public class ResizeableImageView extends AppCompatImageView {
    public ResizeableImageView(Context context) {
        super(context);
    }

    public ResizeableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(3119);
        Drawable drawable = getDrawable();

        if (drawable != null) {
            // Takes the spec size whatever its mode. The height is ceil(width × intrinsic height /
            // intrinsic width): width 1080 and a 400x300 drawable give 810. An intrinsic width of
            // 0 gives a height of 0.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            float factor = drawable.getIntrinsicWidth();
            float heightOffset = drawable.getIntrinsicHeight();
            int height = factor != 0 ? (int) Math.ceil((width * heightOffset / factor)) : 0;
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        MethodTrace.exit(3119);
    }
}
