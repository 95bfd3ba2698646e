/*
 * Draws a horizontal range selector over a band between boundaryTop and boundaryBottom. A handle
 * bitmap sits outside each boundary, border bars run between the boundaries, a mask covers the
 * area outside, a vertical cursor stays clamped inside, and a value bubble shows above the active
 * handle while it is touched. onTouchEvent hit-tests a press against either handle and then moves
 * that boundary with the finger, clamped to the padded edges and to a minimum gap from the other
 * boundary. Positions go to TouchActionListener relative to getMinimumValidLeftBoundaryX, both
 * during the drag and at release. Any width change resets both boundaries to a centred span. The
 * label texts come from setters and are only displayed here.
 */
package com.jaltatia.tpplayimplement.ui.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.res.ColorRes;
import app.motor.DrawableRes;
import app.resources5.StyleableRes;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;

import androidx.core.content.ContextCompat;

import tracelog.MethodTrace;

public class SelectionRect extends View {
    /**
     * This is 40 dp converted to pixels once, when the class loads, using the application
     * context's density.
     */
    public static final int DEFAULT_MIN_SELECT_LENGTH;
    private static final long CURSOR_ANIMATION_MS = 200;
    private ValueAnimator cursorAnimator;
    public final String tag;
    public final float shadowRadius;
    public Bitmap bubbleBitmap;
    public int borderThickness;
    public Paint bubblePaint;
    public int boundaryBottom;
    public int boundaryTop;
    public Paint cursorPaint;
    public final int cursorStrokeWidth;
    /**
     * onDraw clamps the cursor into [validLeftBoundary, validRightBoundary] and writes the clamped
     * value back here.
     */
    public int cursorPosition;
    public final int defaultBorderThickness;
    public final int defaultCursorColor;
    public final int defaultLeftPadding;
    public final int defaultLineColor;
    public final int defaultPadding;
    public final int defaultSelectedAreaColor;
    public final int defaultTextColor;
    public final int defaultTextSize;
    /**
     * 0 is the left handle and 1 the right. The value survives release and decides which
     * boundary's bubble onDraw shows.
     */
    public int dragDirection;
    public int dragerIconWidth;
    public Paint dragerPaint;
    public final int labelOffset;
    public Bitmap leftDragerBitmap;
    public int leftPadding;
    public String leftBoundaryText;
    public final int lineWidth;
    public Paint linePaint;
    public Paint maskPaint;
    /**
     * This sets both the width of each handle's touch zone, measured from the icon's outer edge,
     * and the minimum gap: drags keep the boundaries at least 2 * (minSelectLength -
     * dragerIconWidth) apart.
     */
    public int minSelectLength;
    public Paint selectedAreaPaint;
    public int viewHeight;
    public int viewWidth;
    public int validLeftBoundary;
    public Paint textPaint;
    public String rightBoundaryText;
    public Bitmap rightDragerBitmap;
    public int validRightBoundary;
    public int savedLineWidth;
    public TouchActionListener touchActionListener;
    /**
     * The states are 1 idle, 0 pressed on a handle and 2 dragging; the bubble is drawn in states 0
     * and 2.
     */
    public int touchState;
    /**
     * Each offset is the boundary x minus the finger x at the press, so the handle keeps its
     * distance from the finger instead of jumping under it.
     */
    public float touchOffsetLeft;
    public float touchOffsetRight;
    /**
     * The states are 0 after a handle press, 1 while a second pointer is down (moves are ignored)
     * and 2 initially or after that pointer lifts.
     */
    public int pointerState;
    public int selectedAreaColor;
    public int textColor;
    public int textSize;
    public int cursorColor;
    public int lineColor;
    public final int shadowColor;

    static {
        MethodTrace.enter(49230);
        DEFAULT_MIN_SELECT_LENGTH = TPScreenUtils.dp2px(40, BaseApplication.instance);
        MethodTrace.exit(49230);
    }

    public interface TouchActionListener {
        void onLeftChanged(int i);

        void onLeftDragEnd(int i);

        void onRightChanged(int i);

        void onRightDragEnd(int i);
    }

    public SelectionRect(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public SelectionRect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(49027);
        this.tag = SelectionRect.class.getSimpleName();
        this.defaultTextColor = ColorRes.selection_text;
        this.defaultSelectedAreaColor = ColorRes.selection_selected_area;
        this.defaultLineColor = ColorRes.selection_line;
        this.defaultCursorColor = ColorRes.selection_cursor;
        this.defaultTextSize = TPScreenUtils.dp2px(9, getContext());
        this.defaultBorderThickness = TPScreenUtils.dp2px(2, getContext());
        this.defaultLeftPadding = TPScreenUtils.dp2px(12, getContext());
        this.labelOffset = TPScreenUtils.dp2px(2, getContext());
        this.lineWidth = TPScreenUtils.dp2px(3, getContext());
        this.cursorStrokeWidth = TPScreenUtils.dp2px(5, getContext());
        this.defaultPadding = TPScreenUtils.dp2px(2, getContext());
        this.shadowRadius = 3.0f;
        this.shadowColor = Color.argb(128, 0, 0, 0);
        // Defaults until set by a styled attribute; an attribute missing from the XML keeps the
        // default value.
        this.selectedAreaColor = ContextCompat.getColor(context, this.defaultSelectedAreaColor);
        this.textColor = ContextCompat.getColor(context, this.defaultTextColor);
        this.textSize = this.defaultTextSize;
        this.lineColor = ContextCompat.getColor(context, this.defaultLineColor);
        this.cursorColor = ContextCompat.getColor(context, this.defaultCursorColor);
        this.borderThickness = this.defaultBorderThickness;
        this.leftPadding = this.defaultLeftPadding;
        this.minSelectLength = DEFAULT_MIN_SELECT_LENGTH;
        // getIndex visits only the attributes actually present, so every other value keeps the
        // default set above.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.SelectionRect);
        for (int i = 0; i < typedArray.length(); i++) {
            int n = typedArray.getIndex(i);
            if (n == StyleableRes.SelectionRect_selectedAreaColor) {
                this.selectedAreaColor = typedArray.getColor(n, ContextCompat.getColor(context, this.defaultSelectedAreaColor));
            } else if (n == StyleableRes.SelectionRect_borderThickness) {
                // A dimension read as a pixel offset is truncated to an int.
                this.borderThickness = typedArray.getDimensionPixelOffset(n, this.defaultBorderThickness);
            } else if (n == StyleableRes.SelectionRect_leftPadding) {
                this.leftPadding = typedArray.getDimensionPixelOffset(n, this.defaultLeftPadding);
            } else if (n == StyleableRes.SelectionRect_textColor) {
                this.textColor = typedArray.getColor(n, ContextCompat.getColor(context, this.defaultTextColor));
            } else if (n == StyleableRes.SelectionRect_textSize) {
                this.textSize = typedArray.getDimensionPixelOffset(n, this.defaultTextSize);
            } else if (n == StyleableRes.SelectionRect_lineColor) {
                this.lineColor = typedArray.getColor(n, ContextCompat.getColor(context, this.defaultLineColor));
            } else if (n == StyleableRes.SelectionRect_cursorColor) {
                this.cursorColor = typedArray.getColor(n, ContextCompat.getColor(context, this.defaultCursorColor));
            }
        }
        typedArray.recycle();
        this.leftDragerBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.selection_left_drager_active);
        this.rightDragerBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.selection_right_drager_normal);
        this.bubbleBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.selection_value_bubble);
        // The left bitmap's width is used as the icon width for both handles throughout the
        // geometry and hit-testing.
        this.dragerIconWidth = this.leftDragerBitmap.getWidth();
        this.savedLineWidth = this.lineWidth;
        this.selectedAreaPaint = new Paint(4);
        this.selectedAreaPaint.setAntiAlias(true);
        this.selectedAreaPaint.setColor(this.selectedAreaColor);
        this.dragerPaint = new Paint(4);
        this.dragerPaint.setAntiAlias(true);
        this.bubblePaint = new Paint(4);
        this.bubblePaint.setAntiAlias(true);
        this.textPaint = new Paint(4);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(this.textColor);
        this.textPaint.setTextSize((float) this.textSize);
        this.maskPaint = new Paint(4);
        this.maskPaint.setAntiAlias(true);
        this.maskPaint.setColor(ContextCompat.getColor(context, ColorRes.selection_mask));
        this.linePaint = new Paint(4);
        this.linePaint.setAntiAlias(true);
        this.linePaint.setColor(this.lineColor);
        this.linePaint.setStrokeWidth((float) this.lineWidth);
        this.linePaint.setStrokeCap(Paint.Cap.ROUND);
        this.cursorPaint = new Paint(4);
        this.cursorPaint.setAntiAlias(true);
        this.cursorPaint.setColor(this.cursorColor);
        this.cursorPaint.setStrokeWidth((float) this.cursorStrokeWidth);
        this.cursorPaint.setStrokeCap(Paint.Cap.ROUND);
        this.cursorPaint.setShadowLayer(this.shadowRadius, 0.0f, 0.0f, this.shadowColor);
        this.dragDirection = 0;
        this.touchState = 1;
        this.pointerState = 2;
        this.leftBoundaryText = "";
        this.rightBoundaryText = "";
        this.touchOffsetLeft = 0.0f;
        this.touchOffsetRight = 0.0f;
        MethodTrace.exit(49027);
    }

    /**
     * No clamping happens here; onDraw clamps the value. With invalidateView false, the caller
     * must invalidate to show the change.
     */
    public void setCursorPosition(int position, boolean invalidateView) {
        MethodTrace.enter(49221);
        this.cursorPosition = position;
        if (invalidateView) {
            invalidate();
        }
        MethodTrace.exit(49221);
    }

    /**
     * Moves the cursor to the x position, sliding there over a short animation when animate is set.
     */
    public void moveCursorTo(int position, boolean animate) {
        // Any running animator is cancelled so an old one cannot keep writing positions after this
        // call.
        if (this.cursorAnimator != null) {
            this.cursorAnimator.cancel();
            this.cursorAnimator = null;
        }
        if (!animate) {
            setCursorPosition(position, true);
            return;
        }
        // The animation starts from the stored position and redraws on every frame; for example,
        // 100 to 300 moves about 1 px per ms over the 200 ms run.
        ValueAnimator animator = ValueAnimator.ofInt(this.cursorPosition, position);
        animator.setDuration(CURSOR_ANIMATION_MS);
        animator.addUpdateListener(a -> setCursorPosition((Integer) a.getAnimatedValue(), true));
        this.cursorAnimator = animator;
        animator.start();
    }

    /**
     * The selected span between the two handles (x of the left and right boundary); the cursor goes
     * back to its left edge.
     */
    public void setSelectionBounds(int left, int right) {
        // The values are stored unchecked, and the cursor snaps to the left edge. The next width
        // change in onMeasure or a size change recomputes both bounds and overwrites these values.
        this.validLeftBoundary = left;
        this.validRightBoundary = right;
        this.cursorPosition = left;
        invalidate();
    }

    /**
     * The band of the record area (top and bottom y) that the selection and its mask cover.
     */
    public void setRecordArea(int top, int bottom) {
        this.boundaryTop = top;
        this.boundaryBottom = bottom;
        invalidate();
    }

    public int getCurrentDragerDirection() {
        return this.dragDirection;
    }

    public int getCursorPosition() {
        return this.cursorPosition;
    }

    public int getDragerIconWidth() {
        return this.dragerIconWidth;
    }

    public int getMinimumValidLeftBoundaryX() {
        // This is the origin for every value passed to the listener. With leftPadding 36 and an
        // icon 30 wide it is 66, so a left boundary at 266 is reported as 200.
        return this.leftPadding + this.dragerIconWidth;
    }

    public int getValidLeftBoundaryX() {
        return this.validLeftBoundary;
    }

    public int getValidRightBoundaryX() {
        return this.validRightBoundary;
    }

    @Override
    public void onDraw(Canvas canvas) {
        MethodTrace.enter(49128);
        super.onDraw(canvas);
        // The left icon ends exactly at validLeftBoundary and the right icon starts at
        // validRightBoundary. Both are top-aligned with the upper border bar.
        canvas.drawBitmap(this.leftDragerBitmap, (float) (this.validLeftBoundary - this.dragerIconWidth), (float) (this.boundaryTop - this.borderThickness), this.dragerPaint);
        canvas.drawBitmap(this.rightDragerBitmap, (float) this.validRightBoundary, (float) (this.boundaryTop - this.borderThickness), this.dragerPaint);
        // Border bars of borderThickness run just above boundaryTop and just below boundaryBottom,
        // spanning only the selected range.
        canvas.drawRect((float) this.validLeftBoundary, (float) (this.boundaryTop - this.borderThickness), (float) this.validRightBoundary, (float) this.boundaryTop, this.selectedAreaPaint);
        canvas.drawRect((float) this.validLeftBoundary, (float) this.boundaryBottom, (float) this.validRightBoundary, (float) (this.boundaryBottom + this.borderThickness), this.selectedAreaPaint);
        // The masks run from the view edges to the outer edges of the handle icons, so the icons
        // themselves are not masked.
        canvas.drawRect(0.0f, (float) this.boundaryTop, (float) (this.validLeftBoundary - this.dragerIconWidth), (float) this.boundaryBottom, this.maskPaint);
        canvas.drawRect((float) (this.validRightBoundary + this.dragerIconWidth), (float) this.boundaryTop, (float) this.viewWidth, (float) this.boundaryBottom, this.maskPaint);
        // max is applied before min, so if the left bound ever exceeds the right, the cursor ends
        // at the right bound.
        this.cursorPosition = Math.max(this.validLeftBoundary, this.cursorPosition);
        this.cursorPosition = Math.min(this.validRightBoundary, this.cursorPosition);
        // The wider shadowed cursor stroke is drawn first; the narrower line is drawn on top of
        // it, 1 px longer at each end.
        canvas.drawLine((float) this.cursorPosition, (float) this.boundaryTop, (float) this.cursorPosition, (float) this.boundaryBottom, this.cursorPaint);
        canvas.drawLine((float) this.cursorPosition, (float) (this.boundaryTop - 1), (float) this.cursorPosition, (float) (this.boundaryBottom + 1), this.linePaint);
        if (this.touchState == 0 || this.touchState == 2) {
            // The top metric is negative and the bottom positive, so subtracting half their sum
            // from a y centres the text vertically on that y.
            float fontHeight = this.textPaint.getFontMetrics().top + this.textPaint.getFontMetrics().bottom;
            if (this.dragDirection == 0) {
                // The bubble is centred on the active boundary and its bottom sits labelOffset
                // above the top border bar.
                canvas.drawBitmap(this.bubbleBitmap, (float) (this.validLeftBoundary - (this.bubbleBitmap.getWidth() / 2)), (float) ((this.boundaryTop - this.borderThickness) - this.bubbleBitmap.getHeight()) - ((float) this.labelOffset), this.bubblePaint);
                // The text is centred horizontally by subtracting half its width. Vertically it is
                // centred 3/7 of the way down the bubble: with a 70 px bubble, 30 px below the
                // bubble's top.
                canvas.drawText(this.leftBoundaryText, ((float) this.validLeftBoundary) - (this.textPaint.measureText(this.leftBoundaryText) / 2.0f), (((float) (-fontHeight)) / 2.0f) + ((float) this.boundaryTop) + ((float) (-this.borderThickness)) + ((float) (-this.bubbleBitmap.getHeight())) + ((float) ((this.bubbleBitmap.getHeight() * 3) / 7)) + ((float) (-this.labelOffset)), this.textPaint);
            } else if (this.dragDirection == 1) {
                canvas.drawBitmap(this.bubbleBitmap, (float) (this.validRightBoundary - (this.bubbleBitmap.getWidth() / 2)), (float) ((this.boundaryTop - this.borderThickness) - this.bubbleBitmap.getHeight()) - ((float) this.labelOffset), this.bubblePaint);
                canvas.drawText(this.rightBoundaryText, ((float) this.validRightBoundary) - (this.textPaint.measureText(this.rightBoundaryText) / 2.0f), (((float) (-fontHeight)) / 2.0f) + ((float) this.boundaryTop) + ((float) (-this.borderThickness)) + ((float) (-this.bubbleBitmap.getHeight())) + ((float) ((this.bubbleBitmap.getHeight() * 3) / 7)) + ((float) (-this.labelOffset)), this.textPaint);
            }
        }
        MethodTrace.exit(49128);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(49056);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are taken regardless of the measure mode.
        int widthMeasure = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasure = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthMeasure, heightMeasure);
        // Only a width change resets the boundaries, so re-measuring at the same width keeps
        // dragged positions.
        boolean widthChanged = widthMeasure != this.viewWidth;
        this.viewHeight = heightMeasure;
        this.viewWidth = widthMeasure;
        if (widthChanged) {
            // For example, width 1080, minSelectLength 120 and icon 30 give left 450 and right
            // 630. That 180 px gap equals 2 * (120 - 30), the smallest gap drags allow.
            this.validLeftBoundary = (widthMeasure / 2) - this.minSelectLength + this.dragerIconWidth;
            this.validRightBoundary = (widthMeasure / 2) + this.minSelectLength + (-this.dragerIconWidth);
        }
        MethodTrace.exit(49056);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        MethodTrace.enter(49040);
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewHeight = h;
        this.viewWidth = w;
        // A size change recomputes the centred span unconditionally, discarding dragged or set
        // bounds.
        this.validLeftBoundary = (w / 2) - this.minSelectLength + this.dragerIconWidth;
        this.validRightBoundary = (w / 2) + this.minSelectLength + (-this.dragerIconWidth);
        MethodTrace.exit(49040);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean onTouchEvent;
        MethodTrace.enter(49202);
        // super receives every event before the cases below run.
        super.onTouchEvent(event);
        // The masked actions are 0 down, 1 up, 2 move, 3 cancel, 5 second pointer down and 6
        // second pointer up.
        switch (event.getAction() & 255) {
            case 0:
                // A press outside the rectangle covering both icons and the band with its border
                // bars falls back to super's result.
                if (event.getX() < ((float) (this.validLeftBoundary - this.dragerIconWidth)) || event.getX() > ((float) (this.validRightBoundary + this.dragerIconWidth)) || event.getY() < ((float) (this.boundaryTop - this.borderThickness)) || event.getY() > ((float) (this.boundaryBottom + this.borderThickness))) {
                    onTouchEvent = super.onTouchEvent(event);
                    MethodTrace.exit(49202);
                    return onTouchEvent;
                }
                // The left zone is minSelectLength wide starting at the left icon's outer edge. It
                // is tested first, so where the two zones overlap a press picks the left handle.
                if (event.getX() >= ((float) (this.validLeftBoundary - this.dragerIconWidth)) && event.getX() <= ((float) (this.validLeftBoundary + (-this.dragerIconWidth) + this.minSelectLength))) {
                    this.dragDirection = 0;
                    if (this.touchActionListener != null) {
                        // The current position is reported at the press, before any movement.
                        this.touchActionListener.onLeftChanged(this.validLeftBoundary - getMinimumValidLeftBoundaryX());
                    }
                    this.touchState = 0;
                    // The pressed handle switches to its active image and the other to its normal
                    // image.
                    this.leftDragerBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.selection_left_drager_active);
                    this.rightDragerBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.selection_right_drager_normal);
                    this.touchOffsetLeft = ((float) this.validLeftBoundary) - event.getX();
                } else if (event.getX() < ((float) (this.validRightBoundary + this.dragerIconWidth + (-this.minSelectLength))) || event.getX() > ((float) (this.validRightBoundary + this.dragerIconWidth))) {
                    onTouchEvent = super.onTouchEvent(event);
                    MethodTrace.exit(49202);
                    return onTouchEvent;
                } else {
                    this.dragDirection = 1;
                    if (this.touchActionListener != null) {
                        this.touchActionListener.onRightChanged(this.validRightBoundary - getMinimumValidLeftBoundaryX());
                    }
                    this.touchState = 0;
                    this.leftDragerBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.selection_left_drager_normal);
                    this.rightDragerBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.selection_right_drager_active);
                    this.touchOffsetRight = ((float) this.validRightBoundary) - event.getX();
                }
                // Moving the pointer state to 0 lets a second pointer suspend this drag.
                this.pointerState = 0;
                break;
            case 1:
            case 3:
                // The bubble hides, and the drag end is reported for whichever handle was last
                // pressed.
                this.touchState = 1;
                if (this.dragDirection != 0 || this.touchActionListener == null) {
                    if (this.dragDirection == 1 && this.touchActionListener != null) {
                        this.touchActionListener.onRightDragEnd(this.validRightBoundary - getMinimumValidLeftBoundaryX());
                    }
                } else {
                    this.touchActionListener.onLeftDragEnd(this.validLeftBoundary - getMinimumValidLeftBoundaryX());
                }
                break;
            case 2:
                // While a second pointer is down, dragging is suspended.
                if (this.pointerState == 1) {
                    onTouchEvent = super.onTouchEvent(event);
                    MethodTrace.exit(49202);
                    return onTouchEvent;
                }
                // The left bound stays between leftPadding + paddingLeft + icon and right - 2 *
                // (minSelectLength - icon). With right 630, min 120 and icon 30 it stops at 450.
                // The finger is compared after subtracting the press offset.
                if (this.dragDirection == 0) {
                    if (event.getX() <= ((float) ((this.leftPadding + getPaddingLeft()) + this.dragerIconWidth)) - this.touchOffsetLeft) {
                        this.validLeftBoundary = this.leftPadding + getPaddingLeft() + this.dragerIconWidth;
                    } else if (event.getX() >= (((float) this.validRightBoundary) - (((float) ((-this.dragerIconWidth) + this.minSelectLength)) * 2.0f)) - this.touchOffsetLeft) {
                        this.validLeftBoundary = this.validRightBoundary - ((-this.dragerIconWidth) + this.minSelectLength) * 2;
                    } else {
                        // The cast truncates the fractional finger position.
                        this.validLeftBoundary = (int) (event.getX() + this.touchOffsetLeft);
                    }
                    if (this.touchActionListener != null) {
                        this.touchActionListener.onLeftChanged(this.validLeftBoundary - getMinimumValidLeftBoundaryX());
                    }
                } else if (this.dragDirection == 1) {
                    // The right bound mirrors the left one, stopping leftPadding + icon short of
                    // the padded right edge and keeping the same minimum gap from the left bound.
                    if (event.getX() >= (((float) (this.viewWidth - getPaddingRight())) - this.leftPadding) - ((float) this.dragerIconWidth) - this.touchOffsetRight) {
                        this.validRightBoundary = ((this.viewWidth - getPaddingRight()) - this.leftPadding) - this.dragerIconWidth;
                    } else if (event.getX() <= (((float) this.validLeftBoundary) + (((float) ((-this.dragerIconWidth) + this.minSelectLength)) * 2.0f)) - this.touchOffsetRight) {
                        this.validRightBoundary = this.validLeftBoundary + ((-this.dragerIconWidth) + this.minSelectLength) * 2;
                    } else {
                        this.validRightBoundary = (int) (event.getX() + this.touchOffsetRight);
                    }
                    if (this.touchActionListener != null) {
                        this.touchActionListener.onRightChanged(this.validRightBoundary - getMinimumValidLeftBoundaryX());
                    }
                }
                this.touchState = 2;
                break;
            case 5:
                // A second pointer suspends only a drag that began on a handle.
                if (this.pointerState == 0) {
                    this.pointerState = 1;
                    onTouchEvent = super.onTouchEvent(event);
                    MethodTrace.exit(49202);
                    return onTouchEvent;
                }
                break;
            case 6:
                // Setting state 2 here means later moves are no longer ignored, so the drag
                // resumes.
                if (this.pointerState == 1) {
                    this.pointerState = 2;
                    onTouchEvent = super.onTouchEvent(event);
                    MethodTrace.exit(49202);
                    return onTouchEvent;
                }
                break;
        }
        // Every handled event ends in a redraw, which also shows label texts set since the last
        // draw.
        invalidate();
        MethodTrace.exit(49202);
        return true;
    }

    public void setLeftBoundaryValue(String leftValue) {
        // The text is not redrawn here; it appears at the next draw.
        this.leftBoundaryText = leftValue;
    }

    public void setMinSelectLength(int length) {
        // Nonpositive lengths are ignored. Otherwise the stored value is icon + length, so the
        // minimum gap becomes 2 * length: length 50 with icon 30 stores 80 and gives a 100 px gap.
        // The zone widths change too, but nothing is redrawn or moved until the next drag or width
        // change.
        if (length <= 0) {
            return;
        }
        this.minSelectLength = this.dragerIconWidth + length;
    }

    public void setOnTouchActionListener(TouchActionListener listener) {
        this.touchActionListener = listener;
    }

    public void setRightBoundaryValue(String rightValue) {
        this.rightBoundaryText = rightValue;
    }
}
