/*
 * An ImageView that draws its content scaled by a factor which ViewFlow sets while paging.
 */
package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jaltatia.cloudrouter.util.LogUtil;

public class ViewFlowIv extends ImageView {
    private float scaleFactor = 1.0f; // 0 to 1.0 range

    public ViewFlowIv(Context context) {
        super(context);
    }

    public ViewFlowIv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewFlowIv(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LogUtil.d(ViewFlowIv.class.getName(), "ViewFlowIv onDraw " + scaleFactor);
        int saveCount = canvas.save();
        // Scales around the bottom centre, so a shrunken image stays on its baseline and centred;
        // save and restore keep the scale from reaching later drawing.
        canvas.scale(scaleFactor, scaleFactor, getMeasuredWidth() / 2, getMeasuredHeight());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    public void setSizeScaled(float factor) {
        scaleFactor = factor;
        invalidate();
    }
}
