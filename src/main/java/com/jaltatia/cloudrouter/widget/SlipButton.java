/*
 * Draws an on/off switch as a pill-shaped track with a white round thumb at one end. It registers
 * itself as its own click listener, so a tap flips the state through setTurnOn and then reports
 * the new value.
 */
package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a track and a thumb. A tap (when enabled) flips it and tells the
 * listener; setTurnOn sets it without telling.
 */
public class SlipButton extends View implements View.OnClickListener {
    public interface OnChangedListener {
        void onChanged(boolean checkState);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean turnOn;
    private OnChangedListener listener;

    public SlipButton(Context context) {
        this(context, null);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A view holds one click listener, so calling setOnClickListener from outside replaces
        // this one and taps stop toggling.
        setOnClickListener(this);
    }

    public void setTurnOn(boolean on) {
        turnOn = on;
        // Redraws so the thumb moves to the new side.
        invalidate();
    }

    public boolean getTurnOn() {
        return turnOn;
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) return;
        setTurnOn(!turnOn);
        if (listener != null) listener.onChanged(turnOn);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Asks for 48×28 dp, which resolveSize caps or overrides according to the parent's spec;
        // at density 2.0 that is 96×56 px.
        setMeasuredDimension(resolveSize(Math.round(48 * d), widthMeasureSpec), resolveSize(Math.round(28 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        // The disabled colour takes precedence over the on and off colours.
        paint.setColor(!isEnabled() ? Color.LTGRAY : turnOn ? Color.rgb(0x1e, 0x88, 0xe5) : Color.GRAY);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The thumb radius is 0.4 of the height, leaving a gap of h/10 around it; with h = 56 px,
        // r = 22.4 px and the gap is 5.6 px.
        float r = h / 2 - h / 10;
        canvas.drawCircle(turnOn ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
