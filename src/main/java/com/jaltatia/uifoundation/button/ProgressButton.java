/*
 * Draws a text button whose background fills from the left to `progress` percent of its width in
 * `activeColor`, with the text drawn over the fill. Progress can be set directly, animated by an
 * `ObjectAnimator` on the "progress" property (which calls the one-argument setter each frame), or
 * forced with the manual setters. Manual changes cancel any running animation and only redraw.
 * Animated changes write the percentage into the text instead when a format containing `%d` has
 * been accepted. XML attributes are read once from the constructors, and the drawing objects are
 * allocated once and reset on each draw.
 */
package com.jaltatia.uifoundation.button;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorRes;
import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.jaltatia.uifoundation.R;

import java.util.Locale;

import tracelog.MethodTrace;

/**
 * 设有如下属性：
 * <p/><p/>
 * <li>当前进度显示颜色</li>
 * <li>圆角属性值，分别针对X、Y轴</li>
 * <li>进度值</li>
 */
public class ProgressButton extends AppCompatTextView {
    /**
     * With this style, very small progress is drawn as a fixed left-edge segment instead of a
     * clipped rectangle.
     */
    private static final int ROUND_STYLE_HALF = 1;

    private Paint paint;

    /**
     * Corner radii used to clip the fill, applied only on the general rectangle path of `onDraw`.
     */
    private float radiusX;
    private float radiusY;

    private int activeColor;
    /**
     * Percent of the width to fill. It is capped at 100 on set, and values of 0 or below draw no
     * fill.
     */
    private float progress;
    private int roundStyle;

    /**
     * Created lazily by `setProgress(int, int)`, reused across calls, and dropped on detach.
     */
    private ObjectAnimator progressAnimator;
    /**
     * Null until `setProgressString` accepts a string. While null or empty, animation frames only
     * invalidate.
     */
    private String progressFormat;
    private RectF progressRect;
    private RectF boundsRect;
    private Path clipPath;
    private RectF arcRect;

    public ProgressButton(Context context) {
        super(context);
        MethodTrace.enter(471);
        init(context, null);
        MethodTrace.exit(471);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(475);
        init(context, attrs);
        MethodTrace.exit(475);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MethodTrace.enter(480);
        init(context, attrs);
        MethodTrace.exit(480);
    }

    @Keep
    public void setProgress(float progress) {
        MethodTrace.enter(485);
        setProgress(progress, false);
        MethodTrace.exit(485);
    }

    public float getProgress() {
        return progress;
    }

    /**
     * `value` may be negative, and the result is still capped at 100.
     */
    public void increaseProgressBy(int value) {
        MethodTrace.enter(533);
        setProgress(progress + value);
        MethodTrace.exit(533);
    }

    /**
     * Without `attrs`, every setting keeps its Java default: color 0, progress 0, radii 0 and
     * round style 0.
     */
    public void init(Context context, AttributeSet attrs) {
        MethodTrace.enter(491);
        this.paint = new Paint();
        this.progressRect = new RectF();
        this.boundsRect = new RectF();
        this.clipPath = new Path();
        this.arcRect = new RectF();
        if (attrs != null) initSetting(context, attrs);
        MethodTrace.exit(491);
    }

    public void initSetting(Context context, AttributeSet attrs) {
        MethodTrace.enter(505);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton);

        // Only attributes actually present are visited, so the fallbacks below (`blue_dark`, 100,
        // 5, 0) rarely apply. Absent attributes keep the field defaults.
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attr = typedArray.getIndex(i);

            if (R.styleable.ProgressButton_activeColor == attr) {
                activeColor = typedArray.getColor(attr, ContextCompat.getColor(context, R.color.blue_dark));
            } else if (R.styleable.ProgressButton_progress == attr) {
                progress = typedArray.getInt(attr, 100);
            } else if (R.styleable.ProgressButton_radiusX == attr) {
                radiusX = typedArray.getDimension(attr, 5);
            } else if (R.styleable.ProgressButton_radiusY == attr) {
                radiusY = typedArray.getDimension(attr, 5);
            } else if (R.styleable.ProgressButton_roundStyle == attr) {
                roundStyle = typedArray.getInt(attr, 0);
            }

        }

        // `TypedArray` must be recycled once reading is done.
        typedArray.recycle();
        MethodTrace.exit(505);
    }

    @Override
    public void onDetachedFromWindow() {
        MethodTrace.enter(494);
        super.onDetachedFromWindow();

        // Cancelling stops frames from calling `setProgress` on a detached view. Nulling the field
        // makes the next animated call build a fresh animator.
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }

        MethodTrace.exit(494);
    }

    @Override
    public void onDraw(Canvas canvas) {
        MethodTrace.enter(548);
        // With no fill to draw, only the text is drawn.
        if (progress <= 0) {
            super.onDraw(canvas);
            MethodTrace.exit(548);
            return;
        }
        paint.setColor(activeColor);
        clipPath.reset();
        clipPath.setFillType(Path.FillType.EVEN_ODD);
        // For example, a width of 200 and progress 30 give a fill edge at x = 60.
        float mProgressX = getWidth() * progress / 100f;
        int mHeight = getHeight();
        // The arc square has the view's height as its side, anchored at the left edge, so its
        // circle touches the top, bottom and left.
        arcRect.set(0, 0, mHeight * 1f, mHeight);

        // 分两种形状绘制
        if (roundStyle == ROUND_STYLE_HALF && mProgressX <= mHeight / 4f) {
            // 定制绘制一个圆角的矩形
            clipPath.moveTo(mHeight / 4f, (float) (mHeight * 0.1));
            // When the fill edge is at most h/4, a fixed sliver is filled: a vertical edge at x =
            // h/4 from 0.1h to 0.9h, closed by the left arc from 120° through 240°. For h = 40,
            // this applies up to x = 10, with the edge running from y = 4 to y = 36.
            clipPath.lineTo(mHeight / 4f, (float) (mHeight * 0.9));
            clipPath.arcTo(arcRect, 120f, 120f);
            canvas.drawPath(clipPath, paint);
            super.onDraw(canvas);
            MethodTrace.exit(548);
            return;
        } else if (roundStyle == ROUND_STYLE_HALF && mProgressX < mHeight / 2f) {
            // 定制绘制一个圆角的矩形
            clipPath.moveTo(mHeight / 2f, 0);
            // When the fill edge is below h/2, the whole left half-disc is filled, from a vertical
            // edge at x = h/2 around a 180° arc starting at 90°. Neither special branch applies
            // the corner-radius clip.
            clipPath.lineTo(mHeight / 2f, mHeight);
            clipPath.arcTo(arcRect, 90f, 180f);
            canvas.drawPath(clipPath, paint);
            super.onDraw(canvas);
            MethodTrace.exit(548);
            return;

        }

        // In the general case the fill rectangle runs up to the progress edge and is clipped to
        // the rounded full bounds, so corners follow `radiusX` and `radiusY`.
        progressRect.set(0, 0, mProgressX, mHeight);
        boundsRect.set(0, 0, getWidth(), mHeight);
        clipPath.addRoundRect(boundsRect, radiusX, radiusY, Path.Direction.CW);
        canvas.clipPath(clipPath);
        canvas.drawRect(progressRect, paint);
        // The text is drawn after the fill so it stays on top.
        super.onDraw(canvas);
        MethodTrace.exit(548);
    }

    public void progressComplete() {
        MethodTrace.enter(527);
        // Marking the call manual cancels any running animation and only redraws, leaving the text
        // unchanged.
        setProgress(100f, true);
        MethodTrace.exit(527);
    }

    public void setActiveColor(@ColorRes int color) {
        MethodTrace.enter(532);
        // The argument is a color resource id, resolved to a color value here.
        this.activeColor = ContextCompat.getColor(getContext(), color);
        invalidate();
        MethodTrace.exit(532);
    }

    /**
     * @param toProgress 0~100
     * @param duration   毫秒
     *                   进度变化用属性动画形式
     */
    public void setProgress(int toProgress, int duration) {
        MethodTrace.enter(520);
        // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
        toProgress = Math.max(0, Math.min(100, toProgress));

        if (progressAnimator == null) {
            // The animation starts from the current progress, so consecutive calls continue from
            // where the bar is.
            progressAnimator = ObjectAnimator.ofFloat(this, "progress", progress, toProgress);
            progressAnimator.setInterpolator(new LinearInterpolator());
        } else {
            // A running animation is stopped and restarted from whatever value it had reached.
            progressAnimator.cancel();
            progressAnimator.setFloatValues(progress, toProgress);
        }

        progressAnimator.setDuration(duration);
        progressAnimator.start();
        MethodTrace.exit(520);
    }

    /**
     * @param toProgress 0~100
     */
    public void setProgressManually(int toProgress) {
        MethodTrace.enter(508);
        // The int is widened to float and treated as manual, so animation stops and the text is
        // unchanged.
        setProgress(toProgress, true);
        MethodTrace.exit(508);
    }

    /**
     * @param progressFormat uploading%d, %d将被进度数覆盖
     */
    public boolean setProgressString(String progressFormat) {
        MethodTrace.enter(512);
        // Only strings containing `%d` are accepted. Others return false and keep the previous
        // format.
        if (progressFormat.contains("%d")) {
            this.progressFormat = progressFormat;
            MethodTrace.exit(512);
            return true;
        } else {
            MethodTrace.exit(512);
            return false;
        }
    }

    /**
     * @param isManually 标志进度变化是否由手动触发，true：手动触发，false：动画触发
     */
    public void setProgress(float toProgress, boolean isManually) {
        MethodTrace.enter(524);
        // Only the upper bound is enforced here.
        this.progress = Math.min(100, toProgress);

        // Cancelling first stops a running animator from overwriting a manual value on its next
        // frame.
        if (isManually && progressAnimator != null) progressAnimator.cancel();

        if (isManually) invalidate();
        else {
            if (TextUtils.isEmpty(progressFormat)) {
                invalidate();
            } else {
                // The value is truncated, so 42.9 shows as 42 in the format.
                setText(String.format(Locale.getDefault(), progressFormat, (int) progress));
            }
        }
        MethodTrace.exit(524);
    }
}
