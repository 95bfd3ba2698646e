/*
 * Renders a rectangle inside its parent and lets the user resize or drag it by touch. A down event
 * records the raw pointer position, copies the current bounds into the mLast fields and sorts the
 * touch point into a corner, edge or center zone. Each move event turns the pointer delta into
 * edge changes, or a shift of the whole rectangle, clamped to the parent and to a minimum size,
 * and lays the view out at once. After every handled event the bounds are copied into FrameLayout
 * margins so later layout passes keep them. Focus, set from outside, controls border thickness,
 * corner brackets and a delete icon that a quick second tap triggers through the listener.
 */
package com.jaltatia.uifoundation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.jaltatia.image.bitmap.TPBitmapUtils;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.R;

import tracelog.MethodTrace;

public class ChangeableAreaView extends View {
    /**
     * Touch zones returned by getDirection and switched on in actionMove; the number literals used
     * in those two methods must stay equal to these values.
     */
    protected static final int LEFT = 2;
    protected static final int RIGHT = 4;
    protected static final int TOP = 1;
    protected static final int BOTTOM = 3;
    protected static final int LEFT_TOP = 5;
    protected static final int RIGHT_TOP = 6;
    protected static final int LEFT_BOTTOM = 7;
    protected static final int RIGHT_BOTTOM = 8;
    protected static final int CENTER = 9;

    /**
     * Raw screen coordinates of the previous event. Raw values are used because the view itself
     * moves during a drag, which would shift view-local coordinates under the finger.
     */
    protected int mLastY;
    protected int mLastX;
    /**
     * Time of the last down event, compared on up to tell a quick tap (at most 300 ms) from a
     * press or drag.
     */
    private long lastClickTime;
    /**
     * Inset of the drawn border from each view edge. It is the larger of half the corner threshold
     * and half the delete icon width, so the icon centered on the border's top-right corner stays
     * inside the view. Example: a 32 dp threshold at 2 px per dp is 64 px, half is 32; with a 40
     * px icon (half 20) the inset is 32.
     */
    protected int mHalfThreshold;
    /**
     * Distance in px from an edge within which getDirection counts a touch as that edge or corner.
     */
    protected int mCornerThreshold;
    /**
     * Minimum width and, through getMinHeight, minimum height in px that resizing keeps.
     */
    protected int mMinWidth;
    /**
     * Bounds being edited, in parent coordinates; filled from the view on down, changed by the
     * edge methods, then applied by layout() and updateLayoutParams.
     */
    protected int mLastTop;
    protected int mLastLeft;
    protected int mLastRight;
    protected int mLastBottom;
    /**
     * Zone found on the last down event; reset to 0 on up in delete-handling mode, a value that
     * matches no case in actionMove.
     */
    protected int mActionDownArea;
    private boolean editable;
    private boolean focused;
    /**
     * Set by the first up event after focus, so only a later tap on the top-right corner can
     * delete; cleared whenever focus is removed.
     */
    private boolean canBeDeleted;
    /**
     * Border thickness, how far corner brackets stand outside the border, and bracket arm length,
     * all in px and set by updateFocusableStatus.
     */
    private int strokeWidth;
    private int strokeInset;
    private int strokeLength;
    private final Context context;
    private final Paint bitmapPaint = new Paint();
    private final Paint shadowPaint = new Paint();
    private Paint borderPaint = new Paint();
    private Bitmap deleteBitmap;
    /**
     * Half the delete icon's width, used to center the icon on the border corner and as a floor
     * for mHalfThreshold.
     */
    private int bitmapHalfSize;
    private AreaViewListener listener;

    protected static final int EDITABLE_MIN_WIDTH = 80;
    protected static final int UNEDITABLE_MIN_WIDTH = 48;

    /**
     * Only this one-argument constructor exists; XML inflation needs a (Context, AttributeSet)
     * constructor, so instances are built in code.
     */
    public ChangeableAreaView(Context context) {
        super(context);
        MethodTrace.enter(6150);
        this.context = context;
        this.initView();
        MethodTrace.exit(6150);
    }

    /**
     * Hook for subclasses: returning false hides the delete icon, skips the quick-tap delete check
     * on up, and draws the fourth corner bracket at the top-right instead.
     */
    public boolean needHandleDelete() {
        return true;
    }

    /**
     * The icon must be loaded before mHalfThreshold is computed, because its half width is one
     * operand. The view starts editable and unfocused, so the thin border without brackets shows
     * first.
     */
    private void initView() {
        MethodTrace.enter(6156);
        this.setWillNotDraw(false);
        this.setClickable(true);
        this.setBackgroundColor(ContextCompat.getColor(this.context, R.color.transparent));
        this.deleteBitmap = TPBitmapUtils.drawableToBitmap(this.context, R.drawable.x_circle_fill_red);
        this.bitmapHalfSize = this.deleteBitmap.getWidth() / 2;
        this.borderPaint = new Paint(4);
        this.borderPaint.setAntiAlias(true);
        this.shadowPaint.setAntiAlias(true);
        this.shadowPaint.setDither(true);
        this.bitmapPaint.setAntiAlias(true);
        this.bitmapPaint.setDither(true);
        // The starting minimum is the editable size; setCanBeEdit switches it later.
        this.mMinWidth = TPScreenUtils.dp2px(EDITABLE_MIN_WIDTH, this.context);
        this.mCornerThreshold = TPScreenUtils.dp2px(32, this.context);
        this.mHalfThreshold = Math.max(this.mCornerThreshold / 2, this.bitmapHalfSize);
        this.editable = true;
        this.updateFocusableStatus(false);
        MethodTrace.exit(6156);
    }

    @Override
    public void onDraw(Canvas canvas) {
        MethodTrace.enter(6167);
        super.onDraw(canvas);
        this.borderPaint.setColor(ContextCompat.getColor(this.context, R.color.red));
        canvas.drawRect((float) this.mHalfThreshold, (float) this.mHalfThreshold, (float) (
                        this.getWidth() - this.mHalfThreshold), (float) (this.mHalfThreshold + this.strokeWidth),
                this.borderPaint);
        canvas.drawRect((float) this.mHalfThreshold, (float) (
                        this.getHeight() - this.mHalfThreshold - this.strokeWidth), (float) (
                        this.getWidth() - this.mHalfThreshold), (float) (
                        this.getHeight() - this.mHalfThreshold), this.borderPaint);
        canvas.drawRect((float) this.mHalfThreshold, (float) (this.mHalfThreshold + this.strokeWidth), (float) (
                        this.mHalfThreshold + this.strokeWidth), (float) (
                        this.getHeight() - this.mHalfThreshold - this.strokeWidth),
                this.borderPaint);
        canvas.drawRect((float) (
                        this.getWidth() - this.mHalfThreshold - this.strokeWidth), (float) (this.mHalfThreshold
                        + this.strokeWidth), (float) (this.getWidth() - this.mHalfThreshold), (float) (
                        this.getHeight() - this.strokeWidth - this.mHalfThreshold),
                this.borderPaint);
        // The icon is centered on the border's top-right corner: its left and top edges sit half
        // its width before that corner.
        if (this.focused && this.editable && this.needHandleDelete()) {
            canvas.drawBitmap(this.deleteBitmap, (float) (
                            this.getWidth() - this.mHalfThreshold - this.bitmapHalfSize), (float) (
                            this.mHalfThreshold - this.bitmapHalfSize),
                    this.bitmapPaint);
        }

        // The translucent fill covers only the area inside the border strips.
        this.shadowPaint.setColor(ContextCompat.getColor(this.context, R.color.red_12));
        canvas.drawRect((float) (this.mHalfThreshold + this.strokeWidth), (float) (this.mHalfThreshold +
                        this.strokeWidth), (float) (this.getWidth() - this.mHalfThreshold - this.strokeWidth), (float) (
                        this.getHeight() - this.mHalfThreshold - this.strokeWidth),
                this.shadowPaint);
        // Corner brackets: each is an L of two rects whose arms are strokeInset thick and begin
        // strokeInset outside the border. Example: inset 4, length 20, mHalfThreshold 32 gives a
        // top-left arm from (28,28) to (48,32). When unfocused, inset and length are 0, so every
        // bracket rect has zero width or height and nothing shows.
        canvas.drawRect((float) (this.mHalfThreshold - this.strokeInset), (float) (this.mHalfThreshold -
                this.strokeInset), (float) (this.mHalfThreshold - this.strokeInset + this.strokeLength), (float) this.mHalfThreshold, this.borderPaint);
        canvas.drawRect((float) (this.mHalfThreshold - this.strokeInset), (float) this.mHalfThreshold, (float) this.mHalfThreshold, (float) (this.mHalfThreshold - this.strokeInset + this.strokeLength), this.borderPaint);
        // Bottom-left bracket, then the bottom-right one, mirrored from the top-left.
        canvas.drawRect((float) (this.mHalfThreshold - this.strokeInset), (float) (this.getHeight() - this.mHalfThreshold), (float) (this.mHalfThreshold - this.strokeInset + this.strokeLength), (float) (this.getHeight() - this.mHalfThreshold + this.strokeInset), this.borderPaint);
        canvas.drawRect((float) (this.mHalfThreshold - this.strokeInset), (float) (this.getHeight() - this.mHalfThreshold + this.strokeInset - this.strokeLength), (float) this.mHalfThreshold, (float) (this.getHeight() - this.mHalfThreshold), this.borderPaint);
        canvas.drawRect((float) (this.getWidth() - this.mHalfThreshold + this.strokeInset - this.strokeLength), (float) (this.getHeight() - this.mHalfThreshold), (float) (this.getWidth() + this.strokeInset - this.mHalfThreshold), (float) (this.getHeight() - this.mHalfThreshold + this.strokeInset), this.borderPaint);
        canvas.drawRect((float) (this.getWidth() - this.mHalfThreshold), (float) (this.getHeight() - this.mHalfThreshold + this.strokeInset - this.strokeLength), (float) (this.getWidth() + this.strokeInset - this.mHalfThreshold), (float) (this.getHeight() - this.mHalfThreshold), this.borderPaint);
        // The top-right bracket is drawn only when the delete icon is not, because the icon
        // occupies that corner.
        if (!this.needHandleDelete()) {
            canvas.drawRect((float) (this.getWidth() - this.mHalfThreshold + this.strokeInset - this.strokeLength), (float) (this.mHalfThreshold - this.strokeInset), (float) (this.getWidth() + this.strokeInset - this.mHalfThreshold), (float) this.mHalfThreshold, this.borderPaint);
            canvas.drawRect((float) (this.getWidth() - this.mHalfThreshold), (float) this.mHalfThreshold, (float) (this.getWidth() + this.strokeInset - this.mHalfThreshold), (float) (this.mHalfThreshold + this.strokeLength - this.strokeInset), this.borderPaint);
        }

        MethodTrace.exit(6167);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(6168);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MethodTrace.exit(6168);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodTrace.enter(6181);
        if (!this.editable) {
            MethodTrace.exit(6181);
            return false;
        } else {
            switch (event.getAction()) {
                case 0:
                    // The listener is asked to focus this view only while deletion is not armed,
                    // that is, on the first tap after focus was given.
                    if (!canBeDeleted && listener != null) {
                        listener.setFocusedView(this);
                    }

                    // Bounds must be copied before any move, since the edge methods add deltas to
                    // the mLast fields, not to the view's current position.
                    updatePositionAndSize();
                    mLastY = (int) event.getRawY();
                    mLastX = (int) event.getRawX();
                    // Zone detection uses view-local coordinates while deltas use raw ones.
                    mActionDownArea = getDirection(this, (int) event.getX(), (int) event.getY());
                    lastClickTime = System.currentTimeMillis();
                    break;
                case 1:
                    if (needHandleDelete()) {
                        // A quick tap on the top-right delete icon removes the view
                        if (canBeDeleted && mActionDownArea == RIGHT_TOP && System.currentTimeMillis() - lastClickTime <= 300) {
                            if (listener != null) {
                                listener.deleteView(this);
                            }
                        }

                        mActionDownArea = 0;
                        // The first up after focus arms deletion, so the tap that focuses the view
                        // never deletes it; the next quick tap on the top-right corner will.
                        if (!canBeDeleted) {
                            canBeDeleted = true;
                        }
                    }
                    break;
                case 2:
                    actionMove(this, event);
            }
            // Layout params are rewritten so the next layout pass places the view where layout()
            // just put it.
            updateLayoutParams();
            this.invalidate();
            MethodTrace.exit(6181);
            return true;
        }
    }

    /**
     * Switches between the focused look (2 dp border, 10 dp brackets standing 2 dp out) and the
     * unfocused look (1 dp border, no brackets). Losing focus also disarms deletion, so after
     * refocus a first tap is again needed before a delete tap.
     */
    public void updateFocusableStatus(boolean isFocused) {
        MethodTrace.enter(6242);
        if (isFocused) {
            focused = true;
            strokeWidth = TPScreenUtils.dp2px(2, context);
            strokeInset = TPScreenUtils.dp2px(2, context);
            strokeLength = TPScreenUtils.dp2px(10, context);
        } else {
            focused = false;
            canBeDeleted = false;
            strokeWidth = TPScreenUtils.dp2px(1, context);
            strokeInset = TPScreenUtils.dp2px(0, context);
            strokeLength = TPScreenUtils.dp2px(0, context);
        }

        invalidate();
        MethodTrace.exit(6242);
    }

    /**
     * Returns the same value as the minimum width, so the smallest allowed area is square.
     */
    public int getMinHeight() {
        return this.mMinWidth;
    }

    /**
     * Lets a caller arm or disarm the delete tap directly, bypassing the first-up rule in
     * onTouchEvent.
     */
    public void setCanBeDeleted(boolean canBeDeleted) {
        this.canBeDeleted = canBeDeleted;
    }

    /**
     * A non-editable view draws its border flush with its edges (inset 0) and allows a smaller 48
     * dp minimum, and onTouchEvent then ignores touches. Turning editing back on recomputes the
     * inset the same way initView does.
     */
    public void setCanBeEdit(boolean canBeEdit) {
        MethodTrace.enter(6160);
        editable = canBeEdit;
        if (editable) {
            mHalfThreshold = Math.max(mCornerThreshold / 2, bitmapHalfSize);
            mMinWidth = TPScreenUtils.dp2px(EDITABLE_MIN_WIDTH, this.context);
        } else {
            mHalfThreshold = 0;
            mMinWidth = TPScreenUtils.dp2px(UNEDITABLE_MIN_WIDTH, this.context);
        }

        invalidate();
        MethodTrace.exit(6160);
    }

    /**
     * Sorts a point in view-local coordinates; right - left and bottom - top are the view's width
     * and height. Corners are tested first, so a point near two edges counts as the corner.
     * Example: width 400, height 300, threshold 64, point (390, 10): y < 64 and 400 - 390 = 10 <
     * 64, so RIGHT_TOP (6) is returned. A point farther than the threshold from every edge gives
     * CENTER (9).
     */
    public int getDirection(View view, int x, int y) {
        MethodTrace.enter(6235);
        int left = view.getLeft();
        int right = view.getRight();
        int bottom = view.getBottom();
        int top = view.getTop();
        if (x < mCornerThreshold && y < mCornerThreshold) {
            MethodTrace.exit(6235);
            return 5;
        } else if (y < mCornerThreshold && right - left - x < mCornerThreshold) {
            MethodTrace.exit(6235);
            return 6;
        } else if (x < mCornerThreshold && bottom - top - y < mCornerThreshold) {
            MethodTrace.exit(6235);
            return 7;
        } else if (right - left - x < mCornerThreshold && bottom - top - y < mCornerThreshold) {
            MethodTrace.exit(6235);
            return 8;
        } else if (x < mCornerThreshold) {
            MethodTrace.exit(6235);
            return 2;
        } else if (y < mCornerThreshold) {
            MethodTrace.exit(6235);
            return 1;
        } else if (right - left - x < mCornerThreshold) {
            MethodTrace.exit(6235);
            return 4;
        } else if (bottom - top - y < mCornerThreshold) {
            MethodTrace.exit(6235);
            return 3;
        } else {
            MethodTrace.exit(6235);
            return 9;
        }
    }

    /**
     * Shifts the whole rectangle by the delta, keeping its size, and pushes it back inside the
     * parent, which must be a ViewGroup for the casts below. Example: parent width 1000, left 900,
     * width 200, dx 50 gives right 1150, clamped to 1000 with left 800. The view is laid out here,
     * so actionMove skips its own layout call for CENTER.
     */
    public void center(View view, int dx, int dy) {
        MethodTrace.enter(6205);
        this.mLastLeft = view.getLeft() + dx;
        this.mLastTop = view.getTop() + dy;
        this.mLastRight = view.getRight() + dx;
        this.mLastBottom = view.getBottom() + dy;
        // When clamped at the left or top, the far edge is set from the view's size so the
        // rectangle is not squeezed.
        if (this.mLastLeft < 0) {
            this.mLastLeft = 0;
            this.mLastRight = view.getWidth() + 0;
        }

        if (this.mLastRight > ((ViewGroup) this.getParent()).getWidth()) {
            this.mLastRight = ((ViewGroup) this.getParent()).getWidth();
            this.mLastLeft = this.mLastRight - view.getWidth();
        }

        if (this.mLastTop < 0) {
            this.mLastTop = 0;
            this.mLastBottom = view.getHeight() + 0;
        }

        if (this.mLastBottom > ((ViewGroup) this.getParent()).getHeight()) {
            this.mLastBottom = ((ViewGroup) this.getParent()).getHeight();
            this.mLastTop = this.mLastBottom - view.getHeight();
        }

        view.layout(this.mLastLeft, this.mLastTop, this.mLastRight, this.mLastBottom);
        this.invalidate();
        MethodTrace.exit(6205);
    }

    /**
     * Moves the bottom edge, keeps it inside the parent, then pushes it back down if the height
     * would drop below getMinHeight. Only the mLast fields change; actionMove applies them.
     */
    public void bottom(int dy) {
        MethodTrace.enter(6215);
        this.mLastBottom += dy;
        if (this.mLastBottom > ((ViewGroup) this.getParent()).getHeight()) {
            this.mLastBottom = ((ViewGroup) this.getParent()).getHeight();
        }

        int minHeight = this.getMinHeight();
        if (this.mLastBottom - this.mLastTop < minHeight) {
            this.mLastBottom = this.mLastTop + minHeight;
        }

        MethodTrace.exit(6215);
    }

    /**
     * Moves the top edge, stops it at 0, then enforces the minimum height. Example: bottom 500,
     * minimum 160, top 300, dy 100 gives top 400; 500 - 400 = 100 < 160, so top becomes 340.
     */
    public void top(int dy) {
        MethodTrace.enter(6210);
        this.mLastTop += dy;
        if (this.mLastTop < 0) {
            this.mLastTop = 0;
        }

        int minHeight = this.getMinHeight();
        if (this.mLastBottom - this.mLastTop < minHeight) {
            this.mLastTop = this.mLastBottom - minHeight;
        }

        MethodTrace.exit(6210);
    }

    /**
     * Same as bottom but for the right edge, bounded by the parent width and mMinWidth.
     */
    public void right(int dx) {
        MethodTrace.enter(6221);
        this.mLastRight += dx;
        if (this.mLastRight > ((ViewGroup) this.getParent()).getWidth()) {
            this.mLastRight = ((ViewGroup) this.getParent()).getWidth();
        }

        if (this.mLastRight - this.mLastLeft < this.mMinWidth) {
            this.mLastRight = this.mLastLeft + this.mMinWidth;
        }

        MethodTrace.exit(6221);
    }

    /**
     * Same as top but for the left edge; the minimum check runs after the clamp to 0, so it wins
     * when both apply.
     */
    public void left(int dx) {
        this.mLastLeft += dx;
        if (this.mLastLeft < 0) {
            this.mLastLeft = 0;
        }

        if (this.mLastRight - this.mLastLeft < this.mMinWidth) {
            this.mLastLeft = this.mLastRight - this.mMinWidth;
        }

    }

    /**
     * Turns the raw-coordinate delta since the previous event into edge moves for the zone picked
     * on down; corner zones move two edges at once. The current raw position then becomes the base
     * for the next delta, so each move applies only its own step.
     */
    public void actionMove(View view, MotionEvent event) {
        MethodTrace.enter(6193);
        int offsetX = (int) event.getRawX() - this.mLastX;
        int offsetY = (int) event.getRawY() - this.mLastY;
        switch (this.mActionDownArea) {
            case 1:
                this.top(offsetY);
                break;
            case 2:
                this.left(offsetX);
                break;
            case 3:
                this.bottom(offsetY);
                break;
            case 4:
                this.right(offsetX);
                break;
            case 5:
                this.left(offsetX);
                this.top(offsetY);
                break;
            case 6:
                this.right(offsetX);
                this.top(offsetY);
                break;
            case 7:
                this.left(offsetX);
                this.bottom(offsetY);
                break;
            case 8:
                this.right(offsetX);
                this.bottom(offsetY);
                break;
            // CENTER falls through to the empty default; center has already laid the view out.
            case 9:
                this.center(view, offsetX, offsetY);
            default:
        }

        if (this.mActionDownArea != 9) {
            view.layout(this.mLastLeft, this.mLastTop, this.mLastRight, this.mLastBottom);
        }

        this.mLastX = (int) event.getRawX();
        this.mLastY = (int) event.getRawY();
        MethodTrace.exit(6193);
    }

    /**
     * Stores the edited bounds as FrameLayout margins and size so the position survives later
     * layout passes, which would otherwise undo the direct layout() calls. The size given to the
     * constructor is overwritten just below.
     */
    public void updateLayoutParams() {
        MethodTrace.enter(6184);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.leftMargin = this.mLastLeft;
        params.topMargin = this.mLastTop;
        params.width = this.mLastRight - this.mLastLeft;
        params.height = this.mLastBottom - this.mLastTop;
        this.setLayoutParams(params);
        MethodTrace.exit(6184);
    }

    /**
     * Only the first listener is kept; later calls are ignored.
     */
    public void setAreaViewListener(AreaViewListener listener) {
        if (this.listener == null) {
            this.listener = listener;
        }

    }

    /**
     * Copies the current bounds into the mLast fields and grows a too-small view to the minimum
     * size, shifting it left or up if that would pass the parent's right or bottom. The width
     * floor is always the 80 dp value, while the height floor follows getMinHeight. Example:
     * parent width 1000, left 960, width 100, minimum 160: right 1120 exceeds 1000, so right is
     * 1000 and left 840.
     */
    public void updatePositionAndSize() {
        MethodTrace.enter(6255);
        this.mLastLeft = this.getLeft();
        this.mLastRight = this.getRight();
        this.mLastTop = this.getTop();
        this.mLastBottom = this.getBottom();
        int parentW = ((ViewGroup) this.getParent()).getWidth();
        int parentH = ((ViewGroup) this.getParent()).getHeight();
        int minW = TPScreenUtils.dp2px(EDITABLE_MIN_WIDTH, this.getContext());
        if (this.getWidth() < minW) {
            this.mLastRight = this.mLastLeft + minW;
            if (this.mLastRight > parentW) {
                this.mLastRight = parentW;
                this.mLastLeft = parentW - minW;
            }
        }

        int minH = this.getMinHeight();
        if (this.getHeight() < minH) {
            this.mLastBottom = this.mLastTop + minH;
            if (this.mLastBottom > parentH) {
                this.mLastBottom = parentH;
                this.mLastTop = parentH - minH;
            }
        }

        MethodTrace.exit(6255);
    }

    /**
     * Callbacks to the owner: deleteView after a quick tap on the armed delete corner,
     * setFocusedView on a down event while deletion is not armed.
     */
    public interface AreaViewListener {
        void deleteView(ChangeableAreaView view);

        void setFocusedView(ChangeableAreaView view);
    }
}
