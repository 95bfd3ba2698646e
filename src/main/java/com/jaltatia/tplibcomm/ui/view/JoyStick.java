/*
 * Implements an on-screen joystick that turns touches into UP, DOWN, LEFT or RIGHT events for a
 * DirectionListener. setJoyStickOptMode picks the mode and inflates the matching layout. Touches
 * on the knob are measured from its resting centre on screen and pull it out to a fixed radius,
 * while touches elsewhere on the view are measured from the view's centre. Each change of
 * direction posts a release for the old direction and a start for the new one to a main-thread
 * Handler, which turns their timing into tap, hold-repeat and end callbacks. Both touch paths
 * share the direction field, show the arrow for the current direction and restore the panel
 * through resetLayout when the touch ends.
 */
package com.jaltatia.tplibcomm.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.util.TPViewUtils;

import java.lang.ref.WeakReference;

import res.DrawableIds;
import res.LayoutIds;
import res.StyleableAttrs;
import app.res.ViewIds;

public class JoyStick extends FrameLayout {
    /**
     * Distance in pixels from the resting position at which moveKnob pins the knob, whatever the
     * drag length.
     */
    public static final float DEFAULT_RADIUS = TPScreenUtils.dp2px(44);
    /**
     * Panel size, read from attributes as dp and converted to pixels in readAttributes;
     * resetLayout applies it to the panel.
     */
    public int stickWidth;
    public int stickHeight;
    public FrameLayout rootLayout;
    public ConstraintLayout panel;
    public ImageView downArrow;
    public ImageView upArrow;
    public ImageView leftArrow;
    public ImageView rightArrow;
    public ImageView knob;
    /**
     * Half of the measured size, set in onLayout; the rootLayout touch path measures touches from
     * this point in view coordinates.
     */
    public int centerX;
    public int centerY;
    public int touchY;
    public int touchX;

    public DirectionListener listener;
    /**
     * the alpha between 0-1
     */
    public float alpha;

    public int viewWidth;
    public int viewHeight;

    /**
     * Current direction, or null after resetLayout; both touch paths compare against it so that
     * messages are sent only on a change.
     */
    public Direction direction;
    /**
     * Scaled touch slop in pixels, fetched in onLayout; knob moves smaller than this on both axes
     * are ignored.
     */
    public int touchSlop;

    /**
     * 1 limits input to up and down, 2 to left and right, and any other value allows four
     * directions; set by setJoyStickOptMode.
     */
    public int mode;

    public Handler eventHandler;
    /**
     * Screen coordinates of the knob's resting centre, the origin for knob drags.
     */
    public float startRawX;
    public float startRawY;
    /**
     * Milliseconds between repeated hold callbacks; 500 unless an attribute or setFastMode changes
     * it.
     */
    public int delay;

    public enum Direction {
        UP, DOWN, LEFT, RIGHT
    }

    /**
     * Turns the message stream into listener callbacks on the main thread: what 0 starts a
     * direction, 1 releases it, 2 is the first hold 500 ms after the start and 3 each repeat after
     * delay ms. Holding a direction for 1.2 s with delay 500 gives start, hold at 500 ms, hold at
     * 1000 ms, then end on release.
     */
    public static class StickHandler extends Handler {
        /**
         * Set on release so that a hold message still reaching case 2 or 3 neither fires nor
         * reschedules; case 0 clears it for the next direction.
         */
        public boolean active = false;
        /**
         * A weak reference so pending delayed messages do not keep the view alive; messages
         * arriving after it is collected are dropped.
         */
        public final WeakReference<JoyStick> stickRef;

        public StickHandler(JoyStick stick) {
            //bound to the main looper so messages are handled on the UI thread.
            super(Looper.getMainLooper());
            stickRef = new WeakReference<>(stick);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JoyStick stick = stickRef.get();
            if (stick == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    //a direction starts
                    active = false;
                    if (stick.listener != null) {
                        stick.listener.onDirectionStart((Direction) msg.obj);
                    }
                    // The first hold comes 500 ms after the start regardless of delay; if a
                    // release arrives before it, case 1 finds this message still pending and
                    // reports a tap.
                    Message long_press = Message.obtain(this, 2, msg.obj);
                    sendMessageDelayed(long_press, 500);
                    break;
                case 1:
                    // direction released: a tap before the hold starts, otherwise the end of a hold
                    if (hasMessages(2)) {
                        removeMessages(2);
                        if (stick.listener != null) {
                            stick.listener.onDirectionTap((Direction) msg.obj);
                        }
                    }
                    // A pending message 3 means at least one hold has already fired, so the
                    // release is reported as an end rather than a tap.
                    if (hasMessages(3)) {
                        removeMessages(3);
                        if (stick.listener != null) {
                            stick.listener.onDirectionEnd((Direction) msg.obj);
                        }
                    }
                    active = true;
                    break;
                case 2:
                case 3:
                    // fire callback (just after delay)
                    if (!active) {
                        if (stick.listener != null) {
                            stick.listener.onDirectionHold((Direction) msg.obj);
                        }
                        // Each hold schedules the next one, so callbacks repeat every delay ms
                        // until case 1 removes the pending message.
                        Message direction = Message.obtain(this, 3, msg.obj);
                        sendMessageDelayed(direction, stick.delay);
                    }
                    break;
            }
        }
    }

    public interface DirectionListener {
        void onDirectionStart(Direction direction);
        void onDirectionEnd(Direction direction);
        void onDirectionHold(Direction direction);
        void onDirectionTap(Direction direction);
    }

    public JoyStick(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public JoyStick(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Width and height attributes are plain integers taken as dp, so the default 188 becomes 376
     * px at density 2.0. Both constructors call this, so the handler exists before any touch
     * arrives.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            delay = 500;
            alpha = 1.0f;
            stickWidth = 188;
            stickHeight = 188;
        } else {
            TypedArray a = context
                    .obtainStyledAttributes(attrs, StyleableAttrs.joyStick);
            delay = a.getInt(StyleableAttrs.joyStickDelay, 500);
            alpha = a.getFloat(StyleableAttrs.joyStickAlpha, 1.0f);
            stickWidth = a.getInt(StyleableAttrs.joyStickWidth, 188);
            stickHeight = a.getInt(StyleableAttrs.joyStickHeight, 188);
            a.recycle();
        }
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        stickWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, stickWidth, metrics);
        stickHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, stickHeight, metrics);
        eventHandler = new StickHandler(this);
        setClickable(true);
    }


    /**
     * Posted to the knob instead of run at once; the runnable stores the centre of the knob's
     * visible rect on screen as the drag origin, which a knob touch down later replaces with a
     * value taken from the event.
     */
    public void updateCenter() {
        if (knob == null) {
            return;
        }
        knob.post(new Runnable() {
            @Override
            public void run() {
                Rect outRect = new Rect();
                knob.getGlobalVisibleRect(outRect);
                startRawX = 0.5f * (outRect.left + outRect.right);
                startRawY = 0.5f * (outRect.top + outRect.bottom);
            }
        });
    }

    /**
     * Must run before any touch or resetLayout call, since the knob, panel and arrows it looks up
     * are used without null checks there; setJoyStickOptMode calls it.
     */
    public void initViews() {
        removeAllViews();
        int layout;
        switch (mode) {
            case 1:
                layout = LayoutIds.joyStickUpDown;
                break;
            case 2:
                layout = LayoutIds.joyStickLeftRight;
                break;
            default:
                layout = LayoutIds.joyStick;
                break;
        }

        // Inflating into this view with attachToRoot true returns this view, so rootLayout is the
        // JoyStick itself and its listener gets touches the knob does not consume. The cast
        // requires the context to be an Activity.
        rootLayout = (FrameLayout) ((Activity) getContext()).getLayoutInflater().inflate(layout, this, true);
        panel = rootLayout.findViewById(ViewIds.joyStickPanel);
        upArrow = rootLayout.findViewById(ViewIds.joyStickUp);
        downArrow = rootLayout.findViewById(ViewIds.joyStickDown);
        leftArrow = rootLayout.findViewById(ViewIds.joyStickLeft);
        rightArrow = rootLayout.findViewById(ViewIds.joyStickRight);
        knob = rootLayout.findViewById(ViewIds.joyStickKnob);
        updateCenter();
        resetLayout();

        knob.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops ancestors such as scrolling containers from intercepting the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        knob.setPressed(true);
                        // Take the knob's resting centre on screen from this touch, so a moved view
                        // is measured from where it is now.
                        startRawX = event.getRawX() - event.getX() - knob.getTranslationX() + 0.5f * knob.getWidth();
                        // For example, a knob 60 px wide whose resting left edge is at screen x
                        // 100 and which is translated by 20 has rawX minus x equal to 120, giving
                        // 120 - 20 + 30 = 130.
                        startRawY = event.getRawY() - event.getY() - knob.getTranslationY() + 0.5f * knob.getHeight();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Knob moves are measured in screen coordinates from the knob's resting
                        // centre, stored in startRawX and startRawY on touch down.
                        double diffX = event.getRawX() - startRawX;
                        double diffY = event.getRawY() - startRawY;
                        //ignore moves within the touch slop
                        if (Math.abs(diffX) > touchSlop || Math.abs(diffY) > touchSlop) {
                            moveKnob(diffX, diffY);
                            Direction dir = computeDirection(diffX, diffY);
                            // The release for the old direction (null on the first change) is
                            // queued before the new start, so the handler cancels the old pending
                            // hold before the start schedules a new one.
                            if (direction != dir) {
                                Message end = Message.obtain(eventHandler, 1, direction);
                                eventHandler.sendMessage(end);

                                Message nowDir = Message.obtain(eventHandler, 0, dir);
                                eventHandler.sendMessage(nowDir);

                                hideArrows();
                                direction = dir;
                                switch (direction) {
                                    case UP:
                                        TPViewUtils.setVisibility(View.VISIBLE, upArrow);
                                        break;
                                    case DOWN:
                                        TPViewUtils.setVisibility(View.VISIBLE, downArrow);
                                        break;
                                    case LEFT:
                                        TPViewUtils.setVisibility(View.VISIBLE, leftArrow);
                                        break;
                                    case RIGHT:
                                        TPViewUtils.setVisibility(View.VISIBLE, rightArrow);
                                        break;
                                }
                            }
                        }
                        break;
                    // Any other action, up and cancel among them, ends the gesture: the release is
                    // sent, the knob springs back over 150 ms and resetLayout clears direction.
                    default:
                        knob.setPressed(false);
                        Message id = Message.obtain(eventHandler, 1, direction);
                        eventHandler.sendMessage(id);

                        knob.animate().translationX(0).translationY(0).setDuration(150);
                        resetLayout();
                        break;
                }
                return true;
            }
        });
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch down on the view lifts the panel out of the resting alpha and disabled
                // state that resetLayout set.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    panel.setAlpha(1.0f);
                    panel.setEnabled(true);
                }
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        touchX = (int) motionEvent.getX();
                        touchY = (int) motionEvent.getY();
                        // Unlike the knob path there is no slop check here, so the touch down
                        // itself already sends a start for the direction from the centre.
                        double diffX = touchX - centerX;
                        double diffY = touchY - centerY;

                        Direction dir = computeDirection(diffX, diffY);

                        if (direction != dir) {
                            Message end = Message.obtain(eventHandler, 1, direction);
                            eventHandler.sendMessage(end);

                            Message nowDir = Message.obtain(eventHandler, 0, dir);
                            eventHandler.sendMessage(nowDir);

                            direction = dir;
                            hideArrows();
                            if (direction != null) {
                                switch (direction) {
                                    case UP:
                                        TPViewUtils.setVisibility(View.VISIBLE, upArrow);
                                        break;
                                    case DOWN:
                                        TPViewUtils.setVisibility(View.VISIBLE, downArrow);
                                        break;
                                    case LEFT:
                                        TPViewUtils.setVisibility(View.VISIBLE, leftArrow);
                                        break;
                                    case RIGHT:
                                        TPViewUtils.setVisibility(View.VISIBLE, rightArrow);
                                        break;
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Release, then reset; direction becomes null so the next touch down
                        // always counts as a change.
                        Message id = Message.obtain(eventHandler, 1, direction);
                        eventHandler.sendMessage(id);

                        resetLayout();
                        break;
                }

                rootLayout.invalidate();
                return true;
            }
        });

    }

    /**
     * Screen y grows downward, so positive diffY means DOWN. Modes 1 and 2 look at one axis only,
     * with zero mapping to UP or LEFT; otherwise the larger offset wins and ties go vertical, so
     * (30, -10) gives RIGHT and (20, 20) gives DOWN.
     */
    public final Direction computeDirection(double diffX, double diffY) {
        switch (mode) {
            case 1:
                return diffY > 0 ? Direction.DOWN : Direction.UP;
            case 2:
                return diffX > 0 ? Direction.RIGHT : Direction.LEFT;
        }
        // compute direction by an angle of 90 degrees
        if (Math.abs(diffX) > Math.abs(diffY)) {
            return diffX > 0 ? Direction.RIGHT : Direction.LEFT;
        } else {
            return diffY > 0 ? Direction.DOWN : Direction.UP;
        }
    }

    /**
     * Called before the arrow for a new direction is shown and from resetLayout; in the default
     * mode it hides all four arrows.
     */
    public final void hideArrows() {
        switch (mode) {
            case 1:
                TPViewUtils.setVisibility(View.GONE, leftArrow, rightArrow);
                break;
            case 2:
                TPViewUtils.setVisibility(View.GONE, upArrow, downArrow);
                break;
            default:
                TPViewUtils.setVisibility(View.GONE, upArrow, downArrow, leftArrow, rightArrow);
                break;
        }
    }

    /**
     * Returns the panel to rest: centred at stickWidth by stickHeight, at the configured alpha,
     * disabled, with unchosen arrow images and no direction.
     */
    public final void resetLayout() {
        direction = null;
        android.widget.FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(stickWidth, stickHeight);
        layoutParams.gravity = Gravity.CENTER;
        panel.setLayoutParams(layoutParams);
        panel.setAlpha(alpha);
        panel.setEnabled(false);

        setArrowImages(false);
        hideArrows();

    }


    public void setArrowImages(boolean isChosen) {
        if (isChosen) {
            TPViewUtils.setImageSource(rightArrow, DrawableIds.joyStickRightChosen);
            TPViewUtils.setImageSource(leftArrow, DrawableIds.joyStickLeftChosen);
            TPViewUtils.setImageSource(downArrow, DrawableIds.joyStickDownChosen);
            TPViewUtils.setImageSource(upArrow, DrawableIds.joyStickUpChosen);
        } else {
            TPViewUtils.setImageSource(rightArrow, DrawableIds.joyStickRight);
            TPViewUtils.setImageSource(leftArrow, DrawableIds.joyStickLeft);
            TPViewUtils.setImageSource(downArrow, DrawableIds.joyStickDown);
            TPViewUtils.setImageSource(upArrow, DrawableIds.joyStickUp);
        }
    }

    /**
     * The knob is placed on a circle of DEFAULT_RADIUS around its rest position in the drag's
     * direction, however far the finger goes. The quadrant branches restore the signs that
     * Math.abs removed: a drag of (30, -40) has cosine 0.6 and sine -0.8, giving translations of
     * 0.6 and -0.8 times the radius.
     */
    public final void moveKnob(double diffX, double diffY) {
        float x;
        float y;
        double degrees = Math.atan2(diffY, diffX);
        x = (float) Math.abs(DEFAULT_RADIUS * Math.cos(degrees));
        y = (float) Math.abs(DEFAULT_RADIUS * Math.sin(degrees));
        if (diffX >= 0 && diffY <= 0) {
            knob.setTranslationX(x);
            knob.setTranslationY(-y);
        } else if (diffX <= 0 && diffY <= 0) {
            knob.setTranslationX(-x);
            knob.setTranslationY(-y);
        } else if (diffX <= 0 && diffY >= 0) {
            knob.setTranslationX(-x);
            knob.setTranslationY(y);
        } else if (diffX >= 0 && diffY >= 0) {
            knob.setTranslationX(x);
            knob.setTranslationY(y);
        }

    }

    /**
     * Sets the gap between hold repeats, overriding the delay attribute; the first hold still
     * waits a fixed 500 ms.
     */
    public void setFastMode(boolean fastMode) {
        delay = fastMode ? 500 : 1000;
    }


    /**
     * Recomputes on every layout the centre used by the rootLayout listener, so it follows size
     * changes; the touch slop is fetched here too.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();

        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Does nothing until initViews has run. Disabling acts like a lifted finger, sending the
     * release and springing the knob back, and then disables the views, whose touch listeners are
     * not called while disabled.
     */
    public void setEnable(boolean enabled) {
        if (knob == null || rootLayout == null || eventHandler == null) {
            return;
        }

        if (!enabled) {
            knob.setPressed(false);
            Message id = Message.obtain(eventHandler, 1, direction);
            eventHandler.sendMessage(id);

            knob.animate().translationX(0).translationY(0).setDuration(150);
            resetLayout();
        }
        setEnabled(enabled);
        knob.setEnabled(enabled);
        rootLayout.setEnabled(enabled);
    }

    public void setIDirectionEventListener(DirectionListener listener) {
        this.listener = listener;
    }

    /**
     * 1, only up and down
     * 2, only left and right
     * other values, all four directions
     *
     * @param mode
     */
    public void setJoyStickOptMode(int mode) {
        // The mode is stored before initViews because the layout choice, computeDirection and
        // hideArrows all read it; each call rebuilds the children from scratch.
        this.mode = mode;
        initViews();
    }
}
