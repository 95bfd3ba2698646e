/*
 * Draws a text button whose background fills from left to right in activeColor to show a 0–100
 * progress value, with the text drawn on top. Progress is set directly, changed by an increment,
 * or animated linearly by an ObjectAnimator through the "progress" property. Automatic updates may
 * put the value into the text through an optional format containing %d. Manual updates cancel any
 * running animation.
 */
package com.jaltatia.tplibcomm.ui.view;

import android.animation.Animator;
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

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.Locale;

import app.res.ColorRes;
import com.jaltatia.ipc.R;

public class ProgressButton extends AppCompatTextView {
    public Paint paint;
    public RectF progressRect;
    public RectF trackRect;
    public float progress;
    public int activeColor;
    public float cornerRadiusY;
    public float cornerRadiusX;
    //1: rounded left end, 0: rectangle
    public int shapeStyle;

    public Path path;
    public RectF arcRect;

    public ObjectAnimator animator;
    public String progressFormat;

    public ProgressButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProgressButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void addProgress(int progress) {
        setProgress(this.progress + progress);
    }

    @Keep
    public void setProgress(float progress) {
        applyProgress(progress, false);
    }

    public void init(Context context, @Nullable AttributeSet attrs) {
        paint = new Paint();
        progressRect = new RectF();
        trackRect = new RectF();
        path = new Path();
        arcRect = new RectF();
        if (attrs != null) {
            // With no attributes, activeColor stays 0 and progress stays 0.
            readAttributes(context, attrs);
        }
    }

    public void readAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.ProgressButton);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);
            final int attr = index;
            if (R.styleable.ProgressButton_activeColor == attr) {
                activeColor =
                        typedArray.getColor(index, ContextCompat.getColor(context, ColorRes.DEFAULT_ACTIVE_COLOR));
            } else if (R.styleable.ProgressButton_progress == attr) {
                // The attribute is present here, so the default of 100 applies only if its value
                // cannot be read as an int.
                progress = typedArray.getInt(index, 100);

            } else if (R.styleable.ProgressButton_radiusX == attr) {
                cornerRadiusX = typedArray.getDimension(index, 5f);
            } else if (R.styleable.ProgressButton_radiusY == attr) {
                cornerRadiusY = typedArray.getDimension(index, 5f);
            } else if (R.styleable.ProgressButton_roundStyle == attr) {
                shapeStyle = typedArray.getInt(index, 0);
            }
        }
        typedArray.recycle();
    }

    public float getProgress() {
        return progress;
    }

    public void complete() {
        applyProgress(100, true);
    }

    public void setProgressManually(int value) {
        applyProgress(value, true);
    }

    /**
     * Current value to set
     *
     * @param progress new progress
     * @param manually manually or automatic
     */
    public void applyProgress(float progress, boolean manually) {
        // Caps the value at 100 but does not raise values below 0; animateTo clamps both ends
        // itself.
        this.progress = Math.min(100f, progress);

        if (manually) {
            //Stop a running progress animation
            if (animator != null) {
                animator.cancel();
            }
            invalidate();
            return;
        }

        //Show the progress in the text when a format is set
        if (!TextUtils.isEmpty(progressFormat)) {
            // A format like "%d%%" turns 42.7 into "42%", because the value is truncated to int;
            // changing the text also redraws the view.
            setText(String.format(Locale.getDefault(), progressFormat, (int) this.progress));
        } else {
            invalidate();
        }
    }

    public void animateTo(int progress, int duration) {
        int value = Math.max(0, Math.min(100, progress));

        if (animator == null) {
            // Created once and reused; each later call cancels it and restarts from the value
            // currently shown, so animations run on from each other.
            animator = ObjectAnimator.ofFloat(this, "progress", this.progress, value);
            animator.setInterpolator(new LinearInterpolator());
        } else {
            animator.cancel();
            animator.setFloatValues(this.progress, value);
        }

        animator.setDuration(duration);
        animator.start();
    }

    public boolean setProgressFormat(String progressFormat) {
        //If %d does not exist, return false, otherwise store the format and return true
        if (!progressFormat.contains("%d")) {
            return false;
        }
        this.progressFormat = progressFormat;
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (animator != null) {
            animator.cancel();
            // Dropped so the next animateTo builds a new animator.
            animator = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // At zero or below, only the text is drawn.
        if (progress <= 0) {
            super.onDraw(canvas);
            return;
        }

        paint.setColor(activeColor);
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        // Example: with width 400, height 40 and progress 25, the fill is 100 wide and the
        // rounded-rectangle branch below draws it.
        float progressWidth = (getWidth() * progress) / 100f;
        float triangleLength = getHeight();
        //Specify a rectangular area
        arcRect.set(0, 0, 1 * triangleLength, triangleLength);
        // Very small fills in style 1 draw a fixed sliver of the circle at the left end: with
        // height 40, progress up to 2.5 gives width ≤ 10.
        if (shapeStyle == 1 && progressWidth <= triangleLength / 4) {
            path.moveTo(triangleLength / 4, (float) (0.1 * triangleLength));
            path.lineTo(triangleLength / 4, (float) (0.9 * triangleLength));
            path.arcTo(arcRect, 120, 120);
            canvas.drawPath(path, paint);
            super.onDraw(canvas);
            return;

        }

        // Next band: a fixed left half-disc is drawn; with height 40 this covers widths below 20.
        if (shapeStyle == 1 && progressWidth < triangleLength / 2) {
            path.moveTo(1 * triangleLength / 2, 0);
            path.lineTo(1 * triangleLength / 2, 1 * triangleLength);
            path.arcTo(arcRect, 90, 180);
            canvas.drawPath(path, paint);
            super.onDraw(canvas);
            return;
        }

        progressRect.set(0, 0, progressWidth, getHeight());
        trackRect.set(0, 0, getWidth(), getHeight());

        //Path clipping area rectangle
        path.addRoundRect(trackRect, cornerRadiusX, cornerRadiusY, Path.Direction.CW);
        canvas.clipPath(path);
        canvas.drawRect(progressRect, paint);

        // Text is drawn after the fill so it stays visible on top.
        super.onDraw(canvas);
    }

    /**
     * Set the color of the progress
     *
     * @param activeColor color resource id
     */
    public void setActiveColor(int activeColor) {
        // Resolves a colour resource id into a colour int before storing it; a raw colour value is
        // not accepted here.
        this.activeColor = ContextCompat.getColor(getContext(), activeColor);
        invalidate();
    }
}
