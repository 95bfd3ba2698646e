/*
 * Image view that clips its drawing to a rounded rectangle. The corner radius starts from
 * getDefaultRadius (2 dp here, overridable by subclasses) and can be replaced by the riv_radius
 * attribute or by the int constructor. onDraw combines the radius with the size cached in onLayout
 * to build a clip path before the normal image drawing runs.
 */
package com.jaltatia.uifoundation.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.R;

import tracelog.MethodTrace;

public class RoundImageView extends AppCompatImageView {

    /**
     * Size cached at each layout; both are zero before the first layout, so nothing is clipped
     * until then.
     */
    float viewWidth;
    float viewHeight;

    private float radius;
    private Path clipPath;
    private RectF clipRect;

    /**
     * Called from the constructor before the attribute is read, so a subclass override changes the
     * fallback radius.
     */
    public float getDefaultRadius(Context context) {
        MethodTrace.enter(3122);
        float radius = TPScreenUtils.dp2px(2);
        MethodTrace.exit(3122);
        return radius;
    }

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(3120);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        radius = getDefaultRadius(context);
        clipPath = new Path();
        clipRect = new RectF();
        try {
            radius = typedArray.getDimension(R.styleable.RoundImageView_riv_radius, radius);    //圆角半径
        } finally {
            typedArray.recycle();
            MethodTrace.exit(3120);
        }
    }

    /**
     * this(context) already reads the defaults and allocates the path and rect; this constructor
     * then replaces the radius, in pixels, and allocates them again.
     */
    public RoundImageView(Context context, int radius) {
        this(context);
        MethodTrace.enter(3121);
        this.radius = radius;
        clipPath = new Path();
        clipRect = new RectF();
        MethodTrace.exit(3121);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        MethodTrace.enter(3123);
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
        MethodTrace.exit(3123);
    }

    @Override
    public void onDraw(Canvas canvas) {
        MethodTrace.enter(3126);
        // Clipping is skipped unless both sides exceed the radius.
        if (viewWidth > radius && viewHeight > radius) {           //通过以轮廓方式裁剪画板实现圆角矩形
            // The path and rect are reset and reused on every draw instead of being allocated in
            // onDraw.
            clipPath.reset();
            clipPath.moveTo(radius, 0);
            clipPath.lineTo(viewWidth - radius, 0);
            // The path runs clockwise: the top edge, then a 90° arc inside each corner's square of
            // side 2r, starting at 270° for the top-right corner. With r = 6 px the top-right
            // square is (w - 12, 0, w, 12).
            clipRect.set(viewWidth - radius * 2, 0, viewWidth, radius * 2);
            clipPath.arcTo(clipRect, 270f, 90f);
            clipPath.lineTo(viewWidth, viewHeight - radius);
            clipRect.set(viewWidth - radius * 2, viewHeight - radius * 2, viewWidth, viewHeight);
            clipPath.arcTo(clipRect, 0f, 90f);
            clipPath.lineTo(radius, viewHeight);
            clipRect.set(0, viewHeight - radius * 2, radius * 2, viewHeight);
            clipPath.arcTo(clipRect, 90f, 90f);
            clipPath.lineTo(0, radius);
            clipRect.set(0, 0, radius * 2, radius * 2);
            clipPath.arcTo(clipRect, 180f, 90f);
            // The clip is set before super.onDraw, so everything ImageView draws afterwards is
            // limited to the path.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        MethodTrace.exit(3126);
    }
}
