/*
 * Turns touches on an inflated joystick layout into direction events (UP, DOWN, LEFT or RIGHT),
 * with press, release, long-press and repeat callbacks. Two touch listeners feed the same path.
 * Dragging the handle measures the finger from the handle's resting centre and moves the handle
 * along that angle, while touching elsewhere on the pad measures from this view's centre. Whenever
 * the computed direction changes, a release message for the old direction and a click message for
 * the new one go to PressHandler, which times the 500 ms long-press mark and the repeat interval
 * on the main looper and calls the DirectionEventListener. setJoyStickOptMode or
 * initJoyStickViewElement must run before any touch or reset, because they create the child views
 * those paths use.
 */
package com.jaltatia.uifoundation.view;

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
import com.jaltatia.uifoundation.R;
import com.jaltatia.util.TPViewUtils;

import java.lang.ref.WeakReference;

public class JoyStick extends FrameLayout {
    public final static int JOY_STICK_MODE_FULL = 0;     //  上下左右
    public final static int JOY_STICK_MODE_PAN = 1;   //  只有左右
    public final static int JOY_STICK_MODE_TILT = 2;  //  只有上下
    /**
     * Repeat intervals in milliseconds that updateMotorInterval chooses between; PressHandler
     * reads requestInterval at each repeat, so a change takes effect on the next one.
     */
    public final static int MOTOR_REQUEST_INTERVAL = 1000;
    public final static int PTZ_REQUEST_INTERVAL = 500;
    /**
     * Fixed distance the handle is pushed from its rest position by updateHandlePosition, whatever
     * the drag length; it is computed once when the class loads.
     */
    private static final float handleRadius = TPScreenUtils.dp2px(44);
    private ImageView handleView;                       //  操纵杆头
    private ConstraintLayout padLayout;       //  操纵杆整体区域
    private Handler handler;                   //  用来接收手指按压事件
    private DirectionEventListener directionListener;   //  方向监听器
    private FrameLayout rootLayout;              //  根布局
    /**
     * Alpha the pad returns to in reset; a touch down on the pad raises it to 1 until release.
     */
    private float pressAlpha;                      //  按钮透明度
    /**
     * Delay in ms between repeated onLongPress calls; the default is 500 from XML or the
     * constructor, and updateMotorInterval overwrites it.
     */
    private int requestInterval;                    //  发包耗时
    /**
     * Read as dp from attributes (default 188) and converted to pixels in initAttributes; reset
     * applies both as the pad's layout size.
     */
    private int joyStickWidth;                      //  joy stick宽度
    private int joyStickHeight;                     //  joy stick高度
    private int mode;
    private ImageView upArrow;
    private ImageView downArrow;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private int width;
    private int height;
    private int touchX;
    private int touchY;
    /**
     * View centre in local pixels, set in onLayout; the pad listener measures touches from it, so
     * both are zero until the first layout.
     */
    private int centerX;
    private int centerY;
    /**
     * Screen position of the handle's resting centre; the handle listener measures drag deltas
     * from it.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Direction currently reported, or null when idle; reset clears it, and a touch that changes
     * it triggers the release/click message pair.
     */
    private JoyStick.Direction direction;
    /**
     * System touch slop in pixels, read in onLayout; a handle drag must exceed it on either axis
     * before anything moves or is reported.
     */
    private int touchSlop;


    public JoyStick(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public JoyStick(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public JoyStick(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * @description 初始化属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Without XML attributes, the same defaults used for missing attributes apply.
        if (attrs == null) {
            requestInterval = 500;
            pressAlpha = 1f;
            joyStickWidth = 188;
            joyStickHeight = 188;
        } else {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JoyStick);
            requestInterval = typedArray.getInt(R.styleable.JoyStick_requestInterval, 500);
            pressAlpha = typedArray.getFloat(R.styleable.JoyStick_alpha, 1f);
            joyStickWidth = typedArray.getInt(R.styleable.JoyStick_joyStickWidth, 188);
            joyStickHeight = typedArray.getInt(R.styleable.JoyStick_joyStickHeight, 188);
            typedArray.recycle();
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Converts the dp sizes to pixels for this display, e.g. 188 dp at density 2.0 becomes 376
        // px; the cast drops any fraction.
        joyStickWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, joyStickWidth, dm);
        joyStickHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, joyStickHeight, dm);
        // One handler per view; it holds the view only weakly and runs on the main looper.
        handler = new PressHandler(this);
        setClickable(true);
    }

    /**
     * @description 记录手柄中心的屏幕坐标
     */
    public void initHandleBgCenterXY() {
        if (handleView == null) {
            return;
        }
        // Posting defers the read until the handle has been laid out, so the rect has real bounds;
        // a later touch down recomputes the same centre from the event.
        handleView.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                handleView.getGlobalVisibleRect(rect);
                downRawX = (rect.left + rect.right) * 0.5f;
                downRawY = (rect.top + rect.bottom) * 0.5f;
            }
        });
    }

    /**
     * @description 初始化个元素
     */
    public void initJoyStickViewElement() {
        // Clears the previous mode's children so repeated mode changes do not stack layouts.
        this.removeAllViews();
        int res;
        switch (mode) {
            case JOY_STICK_MODE_PAN:
                res = R.layout.view_joy_stick_pan;
                break;
            case JOY_STICK_MODE_TILT:
                res = R.layout.view_joy_stick_tilt;
                break;
            default:
                res = R.layout.view_joy_stick;
        }
        // With attachToRoot true the inflater adds the layout to this view and returns this view,
        // so rootLayout is the joystick itself; the context must be an Activity or the cast throws
        // ClassCastException.
        rootLayout = (FrameLayout) ((Activity) getContext()).getLayoutInflater().inflate(res, this, true);
        padLayout = rootLayout.findViewById(R.id.joy_stick_pad);
        upArrow = rootLayout.findViewById(R.id.joy_stick_up_press);
        downArrow = rootLayout.findViewById(R.id.joy_stick_down_press);
        leftArrow = rootLayout.findViewById(R.id.joy_stick_left_press);
        rightArrow = rootLayout.findViewById(R.id.joy_stick_right_press);
        handleView = rootLayout.findViewById(R.id.joy_stick_handle_press);
        //  预先给出handle的center位置
        initHandleBgCenterXY();
        // reset uses padLayout and the arrows found above, so it can only run after these lookups.
        reset();
        handleView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //  当操作时候让父容器暂时不获取事件
                getParent().requestDisallowInterceptTouchEvent(true);
                int ac = event.getAction();
                switch (ac) {
                    case MotionEvent.ACTION_DOWN:
                        handleView.setPressed(true);
                        // Take the handle's resting centre on screen from this touch, so a moved
                        // view is measured from where it is now.
                        downRawX = event.getRawX() - event.getX() - handleView.getTranslationX() + 0.5f * handleView.getWidth();
                        // Example: rawY 600, local y 30, translationY 0 and height 88 give a
                        // resting centre of 600 − 30 − 0 + 44 = 614; subtracting the translation
                        // keeps the centre fixed even while the handle is still animating home.
                        downRawY = event.getRawY() - event.getY() - handleView.getTranslationY() + 0.5f * handleView.getHeight();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Deltas are in raw screen coordinates, measured from the handle's resting
                        // centre, stored in downRawX and downRawY on touch down.
                        double deltaX = event.getRawX() - downRawX;
                        double deltaY = event.getRawY() - downRawY;
                        //  未超出最小滑动距离时不移动遥控杆
                        if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop) {
                            // Each qualifying move places the handle handleRadius away along the
                            // drag angle, not under the finger.
                            updateHandlePosition(deltaX, deltaY); //  移动手柄圆心位置
                            Direction currentDirection = computeDirection(deltaX, deltaY);
                            // Messages go out only on a change, so holding one direction keeps its
                            // pending long-press or repeat alive; the release for the old
                            // direction is queued before the click for the new one, and the
                            // handler processes them in that order. The first change after reset
                            // carries a null old direction.
                            if (direction != currentDirection) {
                                Message up = Message.obtain(handler, PressHandler.MESSAGE_LONG_CLICK_UP, direction);
                                handler.sendMessage(up);
                                Message timeDown = Message.obtain(handler, PressHandler.MESSAGE_CLICK, currentDirection);
                                handler.sendMessage(timeDown);
                                // Only the arrow for the new direction stays visible;
                                // computeDirection never returns null, so the switch always has a
                                // value.
                                hideArrows();
                                direction = currentDirection;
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
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    default:
                        handleView.setPressed(false);
                        // Ends whatever direction was active; any action other than down or move
                        // is handled as a release as well.
                        Message up = Message.obtain(handler, PressHandler.MESSAGE_LONG_CLICK_UP, direction);
                        handler.sendMessage(up);
                        //  归位动画并重置
                        handleView.animate().translationX(0).translationY(0).setDuration(150);
                        reset();
                        break;
                }
                return true;
            }
        });
        // Receives touches on the pad outside the handle, because the handle listener consumes its
        // own events.
        rootLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press makes the pad fully opaque and enabled until reset sets it back.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    padLayout.setAlpha(1f);
                    padLayout.setEnabled(true);
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        //  参数初始化
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                        // 基于点击坐标和view的中心坐标计算差值
                        double deltaX = (double) (touchX - centerX);
                        double deltaY = (double) (touchY - centerY);
                        //  计算方向
                        Direction currentDirection = computeDirection(deltaX, deltaY);
                        if (direction != currentDirection) {
                            Message upMessage = Message.obtain(handler, PressHandler.MESSAGE_LONG_CLICK_UP, direction);
                            handler.sendMessage(upMessage);
                            Message clickMessage = Message.obtain(handler, PressHandler.MESSAGE_CLICK, currentDirection);
                            handler.sendMessage(clickMessage);
                            direction = currentDirection;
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
                        // Unlike the handle listener, other actions are ignored here, and there is
                        // no return animation because this path never translates the handle.
                        Message up = Message.obtain(handler, PressHandler.MESSAGE_LONG_CLICK_UP, direction);
                        handler.sendMessage(up);
                        reset();
                        break;
                }
                //  更新布局整体
                rootLayout.invalidate();
                // Returning true keeps the rest of the gesture coming to this listener.
                return true;
            }
        });
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // Integer halves, e.g. a width of 377 gives centerX 188.
        centerX = width / 2;
        centerY = height / 2;
        // Read on every layout; until the first layout it stays 0, so any handle movement counts.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }


    /**
     * @param enable 是否可用
     * @description 设置操纵杆是否可用，不可用时复位并结束当前方向事件
     */
    public void setEnable(boolean enable) {
        // Before inflation the child views are null, so nothing is done, not even setEnabled on
        // this view.
        if (handleView == null || rootLayout == null || handler == null) {
            return;
        }
        //  表现
        if (!enable) {
            // Disabling mid-gesture reports the release and returns the handle exactly as a finger
            // lift would, so listeners receive the release for the active direction.
            handleView.setPressed(false);
            Message up = Message.obtain(handler, PressHandler.MESSAGE_LONG_CLICK_UP, direction);
            handler.sendMessage(up);
            //  归位动画并重置
            handleView.animate().translationX(0).translationY(0).setDuration(150);
            reset();
        }
        //  功能
        setEnabled(enable);
        // The view, the handle and the pad root are flagged together.
        handleView.setEnabled(enable);
        rootLayout.setEnabled(enable);
    }

    /**
     * @description 更新handle的中心位置，也就是x和y坐标
     */
    private void updateHandlePosition(double deltaX, double deltaY) {
        // Only the angle of the drag is used; the handle is placed at distance handleRadius along
        // it.
        double radians = Math.atan2(deltaY, deltaX);
        float xPos = (float) Math.abs(Math.cos(radians) * handleRadius);
        float yPos = (float) Math.abs(Math.sin(radians) * handleRadius);
        // The branches put back the signs that abs removed. Example: deltas (30, −40) give cos 0.6
        // and sin −0.8, so xPos is 0.6·r and yPos 0.8·r, and this first branch sets translation
        // (0.6·r, −0.8·r), up and to the right. On an axis, where a delta is zero, an earlier
        // branch matches first but yields the same result.
        if (deltaX >= 0 && deltaY <= 0) {
            handleView.setTranslationX(xPos);
            handleView.setTranslationY(-yPos);
        } else if (deltaX <= 0 && deltaY <= 0) {
            handleView.setTranslationX(-xPos);
            handleView.setTranslationY(-yPos);
        } else if (deltaX <= 0 && deltaY >= 0) {
            handleView.setTranslationX(-xPos);
            handleView.setTranslationY(yPos);
        } else if (deltaX >= 0 && deltaY >= 0) {
            handleView.setTranslationX(xPos);
            handleView.setTranslationY(yPos);
        }
    }

    /**
     * @description 设置监听器
     */
    public void setIDirectionEventListener(DirectionEventListener directionListener) {
        this.directionListener = directionListener;
    }

    /**
     * @param mode 操作模式
     * @description 设置操作模式并重新初始化布局
     */
    public void setJoyStickOptMode(int mode) {
        this.mode = mode;
        initJoyStickViewElement();
    }

    /**
     * @description 指针重置
     */
    private void reset() {
        // Returns the view to idle: no direction, the pad at its configured size, centred, at rest
        // alpha and disabled, plain arrow drawables and no arrow shown. The touch and setEnable
        // paths send the release message before calling this.
        direction = null;
        // Replaces the pad's size from the inflated layout with the configured pixel size on every
        // reset.
        FrameLayout.LayoutParams lp = new LayoutParams(joyStickWidth, joyStickHeight);
        lp.gravity = Gravity.CENTER;
        padLayout.setLayoutParams(lp);
        padLayout.setAlpha(pressAlpha);
        padLayout.setEnabled(false);
        showDirectionViewBg(false);
        hideArrows();
    }

    /**
     * @description 计算点击的位于view4个象限中的位置
     */
    private Direction computeDirection(double deltaX, double deltaY) {
        // PAN and TILT ignore the other axis entirely; a delta of exactly zero falls to LEFT or
        // UP.
        if (mode == JOY_STICK_MODE_PAN) {
            return deltaX > 0 ? Direction.RIGHT : Direction.LEFT;
        } else if (mode == JOY_STICK_MODE_TILT) {
            return deltaY > 0 ? Direction.DOWN : Direction.UP;
        }
        double xd = Math.abs(deltaX);
        double yd = Math.abs(deltaY);
        // FULL mode picks the dominant axis; a tie such as (10, −10) goes to the vertical axis,
        // here UP.
        if (xd > yd) {
            return deltaX > 0 ? Direction.RIGHT : Direction.LEFT;
        } else {
            return deltaY > 0 ? Direction.DOWN : Direction.UP;
        }
    }

    /**
     * true selects the *_end drawables and false the plain ones; reset uses false.
     */
    public void showDirectionViewBg(boolean press) {
        if (press) {
            TPViewUtils.setImageSource(rightArrow, R.drawable.joy_stick_active_right_end);
            TPViewUtils.setImageSource(leftArrow, R.drawable.joy_stick_active_left_end);
            TPViewUtils.setImageSource(downArrow, R.drawable.joy_stick_active_down_end);
            TPViewUtils.setImageSource(upArrow, R.drawable.joy_stick_active_up_end);
        } else {
            TPViewUtils.setImageSource(rightArrow, R.drawable.joy_stick_active_right);
            TPViewUtils.setImageSource(leftArrow, R.drawable.joy_stick_active_left);
            TPViewUtils.setImageSource(downArrow, R.drawable.joy_stick_active_down);
            TPViewUtils.setImageSource(upArrow, R.drawable.joy_stick_active_up);
        }
    }


    /**
     * @description 自动适配发包耗时
     */
    public void updateMotorInterval(boolean isPTZ) {
        // PTZ uses 500 ms and anything else 1000 ms, replacing any interval set in XML.
        requestInterval = isPTZ ? PTZ_REQUEST_INTERVAL : MOTOR_REQUEST_INTERVAL;
    }

    /**
     * @description 隐藏箭头
     */
    private void hideArrows() {
        // Hides only the arrows on the axes the current mode uses.
        switch (mode) {
            case JOY_STICK_MODE_PAN:
                TPViewUtils.setVisibility(View.GONE, leftArrow, rightArrow);
                break;
            case JOY_STICK_MODE_TILT:
                TPViewUtils.setVisibility(View.GONE, upArrow, downArrow);
                break;
            default:
                TPViewUtils.setVisibility(View.GONE, upArrow, downArrow, leftArrow, rightArrow);
        }
    }

    /**
     * 按压事件分状态处理：短按、短按抬起、长按重复及长按抬起，并回调外部监听器
     */
    public static class PressHandler extends android.os.Handler {
        /**
         * @event 点击事件触发
         */
        private final static int MESSAGE_CLICK = 0;
        /**
         * @event 长按事件触发，点击后500毫秒
         */
        private final static int MESSAGE_LONG_CLICK = 2;
        /**
         * Message codes: CLICK starts a press, LONG_CLICK fires 500 ms later, REPEATER repeats
         * every requestInterval, and LONG_CLICK_UP ends the press.
         */
        private final static int MESSAGE_REPEATER = 3;
        private final static int MESSAGE_LONG_CLICK_UP = 1;
        //  该flag为true 当处于长按时，屏蔽重复事件
        private boolean longClickActionFlag = false;
        //  虚弱引用（避免内存泄漏）
        private final WeakReference<JoyStick> mWeakReference;

        public PressHandler(JoyStick joyStick) {
            // Bound to the main looper, so callbacks run on the UI thread after the touch callback
            // that queued them returns.
            super(Looper.getMainLooper());
            mWeakReference = new WeakReference<>(joyStick);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JoyStick joyStick = mWeakReference.get();
            if (joyStick == null) {
                return;
            }
            // Timeline with requestInterval 500 for a held direction: onShortPress at 0 ms, then
            // onLongPress at 500, 1000, 1500 and so on. Released at 300 ms, the pending LONG_CLICK
            // is removed and onShortPressUp fires; released after 500 ms, the pending REPEATER is
            // removed and onLongPressUp fires.
            switch (msg.what) {
                case MESSAGE_CLICK:
                    // A new press clears the block left by the previous release.
                    longClickActionFlag = false;
                    if (joyStick.directionListener != null) {
                        joyStick.directionListener.onShortPress((Direction) msg.obj);
                    }
                    //  发送长按信号
                    sendMessageDelayed(Message.obtain(this, MESSAGE_LONG_CLICK, msg.obj), 500);
                    break;
                case MESSAGE_LONG_CLICK_UP:
                    // A pending LONG_CLICK means the press ended within 500 ms, a short press.
                    if (hasMessages(MESSAGE_LONG_CLICK)) {
                        removeMessages(MESSAGE_LONG_CLICK);
                        if (joyStick.directionListener != null) {
                            joyStick.directionListener.onShortPressUp((Direction) msg.obj);
                        }
                    }
                    // A pending REPEATER means the long press was active.
                    if (hasMessages(MESSAGE_REPEATER)) {
                        removeMessages(MESSAGE_REPEATER);
                        if (joyStick.directionListener != null) {
                            joyStick.directionListener.onLongPressUp((Direction) msg.obj);
                        }
                    }
                    // Blocks any LONG_CLICK or REPEATER still handled for this press; when nothing
                    // was pending, the message only sets this flag and reports nothing.
                    longClickActionFlag = true;
                    break;
                case MESSAGE_LONG_CLICK:
                case MESSAGE_REPEATER:
                    // Each delivery schedules the next REPEATER, reading requestInterval afresh,
                    // until a LONG_CLICK_UP removes it.
                    if (!longClickActionFlag) {
                        if (joyStick.directionListener != null) {
                            joyStick.directionListener.onLongPress((Direction) msg.obj);
                        }
                        /** 每隔requestInterval毫秒发送一次 */
                        sendMessageDelayed(Message.obtain(this, MESSAGE_REPEATER, msg.obj), joyStick.requestInterval);
                    }
                    break;
            }
        }
    }

    /**
     * @call joy stick各个事件回调
     */
    public interface DirectionEventListener {
        /**
         * onShortPress comes as soon as a direction starts; onShortPressUp or onLongPressUp
         * follows when it ends, depending on whether the 500 ms mark passed, with onLongPress
         * repeating in between.
         */
        void onShortPress(Direction direction);

        void onShortPressUp(Direction direction);

        void onLongPress(Direction direction);

        void onLongPressUp(Direction direction);

    }

    /**
     * Only these four values exist; a null direction in the view means idle.
     */
    public enum Direction {
        /**
         * 四个方向
         */
        UP, DOWN, LEFT, RIGHT
    }
}
