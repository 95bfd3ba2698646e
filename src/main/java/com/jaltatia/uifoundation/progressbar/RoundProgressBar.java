/*
 * Draws one stroked arc and keeps itself moving by asking for a new frame from each onDraw, with
 * no animator. The start angle makes a full turn every TURN_MS of uptime. completedAt is the only
 * state: -1 means turning, otherwise the uptime at which closing began. From then on the sweep
 * grows from ARC_SWEEP to 360 over COMPLETE_MS.
 */
package com.jaltatia.uifoundation.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round loading indicator: an arc that turns until {@link #onComplete} closes it into a full
 * ring.
 */
public class RoundProgressBar extends View {
    private static final long TURN_MS = 1000;
    private static final long COMPLETE_MS = 300;
    private static final float ARC_SWEEP = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private long completedAt = -1;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.GRAY);
    }

    public void setProgressColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Runs the indicator up to the given percent; at 100 the arc closes into a ring. */
    public void setProgressWithTextAnimation(int progress) {
        if (progress >= 100) {
            onComplete();
        } else if (completedAt >= 0) {
            completedAt = -1;
            invalidate();
        }
    }

    /** Closes the arc into a ring; returns how long that takes, in milliseconds. */
    public long onComplete() {
        completedAt = SystemClock.uptimeMillis();
        invalidate();
        return COMPLETE_MS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the smaller side, at least 2 px, and the bounds are inset by
        // half of it so the stroke stays inside the padding: a 100x80 view gets an 8 px stroke
        // inset 4 px.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        bounds.set(getPaddingLeft() + stroke / 2, getPaddingTop() + stroke / 2,
                getWidth() - getPaddingRight() - stroke / 2, getHeight() - getPaddingBottom() - stroke / 2);
        long now = SystemClock.uptimeMillis();
        // The angle comes from uptime, not from a stored value: at 2250 ms the turn is 250 ms in,
        // so the arc starts at 90 degrees.
        float start = (now % TURN_MS) * 360f / TURN_MS;
        float sweep = ARC_SWEEP;
        if (completedAt >= 0) {
            // 150 ms after completion the sweep is 270 + 90 * 0.5 = 315; from 300 ms on it is
            // exactly 360, which ends the redraw loop below.
            sweep += (360f - ARC_SWEEP) * Math.min(1f, (now - completedAt) / (float) COMPLETE_MS);
        }
        canvas.drawArc(bounds, start, sweep, false, paint);
        if (getVisibility() == VISIBLE && sweep < 360f) {
            postInvalidateOnAnimation();
        }
    }
}
