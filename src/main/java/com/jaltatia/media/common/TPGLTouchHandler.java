package com.jaltatia.media.common;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.jaltatia.log.TPLog;
import com.jaltatia.util.TPTransformUtils;

import tracelog.MethodTrace;

/**
 * 用于处理多点触控的帮助类(目前支持两指的联动操作)
 * 区分每个动作的类型，并获取所需的相对坐标值
 */
public class TPGLTouchHandler {
    private static final String TAG;

    private final Context mContext;
    private final OnTouchListener mTouchListener;
    /** touch events will not be considered as moves if they move less than {@link #mTouchSlop} */
    private final int mTouchSlop;
    /** number of pointers of down action */
    private int mPointerCountOfDown;
    /** MOVE events are sent only mActionDownIsSent is true */
    private boolean mActionDownIsSent;
    private boolean mAlwaysSendActionDown;
    /** positions of specific touch points when actionDown */
    private final PointF[] mPointsDown;
    /** positions of specific touch points when actionMove */
    private final PointF[] mPointsMove;

    static {
        MethodTrace.enter(53559);
        TAG = TPGLTouchHandler.class.getSimpleName();
        MethodTrace.exit(53559);
    }

    /**
     * {@link #onTouchEvent(MotionEvent) onTouchEvent} will invoke {@link OnTouchListener}
     * to send events
     */
    public TPGLTouchHandler(Context context, OnTouchListener listener) {
        MethodTrace.enter(53460);
        mContext = context;
        mTouchListener = listener;

        final ViewConfiguration vc = ViewConfiguration.get(mContext);
        mTouchSlop = vc.getScaledTouchSlop();

        mPointerCountOfDown = 0;
        mActionDownIsSent = false;
        mAlwaysSendActionDown = false;
        mPointsDown = new PointF[2];
        mPointsMove = new PointF[2];
        // Two slots are enough because only the first two pointers are tracked.
        for(int i = 0; i < 2; i ++) {
            mPointsDown[i] = new PointF();
            mPointsMove[i] = new PointF();
        }
        MethodTrace.exit(53460);
    }

    /**
     * 获取触摸事件，处理两指操作，回调参数
     * */
    public void onTouchEvent(MotionEvent event) {
        MethodTrace.enter(53556);
        switch(event.getAction()&MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                TPLog.v(TAG, "ACTION_DOWN, pointerCount = " + event.getPointerCount());
                mPointerCountOfDown = 1;
                mPointsDown[0].set(event.getX(0), event.getY(0)); // save the start position
                // Sent without the null check used by the other branches, so a null listener fails
                // here only when this flag is set.
                if (mAlwaysSendActionDown){
                    // do NOT wait for real move event
                    mActionDownIsSent = true;
                    mTouchListener.onSingleTouch(
                            0, (int)mPointsDown[0].x, (int)mPointsDown[0].y);
                    TPLog.v(TAG, "ACTION_DOWN, send immediately");
                }else {
                    mActionDownIsSent = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                TPLog.v(TAG, "ACTION_UP");
                // An up event is reported only when the gesture began and stayed as one pointer
                // and a down was already reported; a drag that never passed the slop produces no
                // callbacks at all.
                if(event.getPointerCount() == mPointerCountOfDown && mPointerCountOfDown == 1) {
                    if(mTouchListener != null && mActionDownIsSent) {
                        mTouchListener.onSingleTouch(
                                2, (int)event.getX(0), (int)event.getY(0));
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                TPLog.v(TAG, "ACTION_MOVE");
                // Moves are ignored while the pointer count differs from the count recorded at the
                // last down, so a third finger or a lifted finger silences the gesture until a
                // matching down arrives.
                if (event.getPointerCount() == mPointerCountOfDown && mTouchListener != null) {
                    if(!mActionDownIsSent) {
                        if(mPointerCountOfDown == 2) {
                            // For two fingers, one finger travelling at least the slop is enough;
                            // both need not move.
                            boolean largerThanSlop = false; // true if one point moves more than @mTouchSlop

                            for (int i = 0; i < 2; i++) {
                                mPointsMove[i].set(event.getX(i), event.getY(i));
                                if (TPTransformUtils.getDistanceBetween(mPointsMove[i], mPointsDown[i]) >= mTouchSlop) {
                                    largerThanSlop = true;
                                }
                            }

                            // Crossing the slop sends the deferred down using the stored start
                            // positions, then a move with the current ones, so listeners always
                            // see down before move.
                            if(largerThanSlop) {
                                mActionDownIsSent = true;
                                mTouchListener.onDoubleTouch(
                                        0,
                                        (int)mPointsDown[0].x, (int)mPointsDown[0].y,
                                        (int)mPointsDown[1].x, (int)mPointsDown[1].y
                                );
                                mTouchListener.onDoubleTouch(
                                        1,
                                        (int)event.getX(0), (int)event.getY(0),
                                        (int)event.getX(1), (int)event.getY(1)
                                );
                            }
                        }else if(mPointerCountOfDown == 1) {
                            mPointsMove[0].set(event.getX(0), event.getY(0));
                            if(TPTransformUtils.getDistanceBetween(mPointsMove[0], mPointsDown[0]) >= mTouchSlop) {
                                mActionDownIsSent = true;
                                mTouchListener.onSingleTouch(0,
                                        (int)mPointsDown[0].x, (int)mPointsDown[0].y);
                                mTouchListener.onSingleTouch(1,
                                        (int)event.getX(0), (int)event.getY(0));
                            }
                        }
                    }else {
                        // After the down has been sent, every matching move is forwarded without
                        // any slop check.
                        if(mPointerCountOfDown == 2) {
                            mTouchListener.onDoubleTouch(
                                    1,
                                    (int)event.getX(0), (int)event.getY(0),
                                    (int)event.getX(1), (int)event.getY(1)
                            );
                        }else if(mPointerCountOfDown == 1) {
                            mTouchListener.onSingleTouch(1,
                                    (int)event.getX(0), (int)event.getY(0));
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                TPLog.v(TAG, "ACTION_POINTER_DOWN: pointerCount = " + event.getPointerCount());
                // Recorded before the two-pointer check, so with three or more pointers the count
                // no longer matches later moves and they are dropped.
                mPointerCountOfDown = event.getPointerCount();
                if(event.getPointerCount() == 2) {
                    // wait until real MOVE event
                    for (int i = 0; i < 2; i++) {
                        mPointsDown[i].set(event.getX(i), event.getY(i));
                    }
                    // Resetting here means a second finger always starts a new two-finger gesture
                    // that must again pass the slop, even if a single-finger down was already
                    // sent.
                    mActionDownIsSent = false; // do not send ACTION_DOWN
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                TPLog.v(TAG, "ACTION_POINTER_UP");
                // The event still counts the lifting pointer, so a count of two means the gesture
                // is ending from two fingers.
                if(event.getPointerCount() == mPointerCountOfDown && mPointerCountOfDown == 2) {
                    if (mTouchListener != null && mActionDownIsSent) {
                        mTouchListener.onDoubleTouch(
                                2,
                                (int)event.getX(0), (int)event.getY(0),
                                (int)event.getX(1), (int)event.getY(1)
                        );
                    }
                }
                break;
        }
        MethodTrace.exit(53556);
    }

    /**
     * When true, a single-finger down is reported at once instead of after the slop; two-finger
     * gestures still wait for the slop.
     */
    public void setAlwaysSendActionDown(boolean alwaysSendActionDown) {
        mAlwaysSendActionDown = alwaysSendActionDown;
    }

    public interface OnTouchListener{
        /**
         * trigger listener when detects single touch action
         * @param action - 0 for down, 1 for move, 2 for up
         * @param xDown - x-coordinate of the down-point
         * @param yDown - y-coordinate of the down-point
         * */
        void onSingleTouch(int action,int xDown,int yDown);

        /**
         * trigger listener when detects double touch action
         * @param action - 0 for down, 1 for move, 2 for up
         * @param x_1 - x-coordinate of the 1st touch-point
         * @param y_1 - y-coordinate of the 1st touch-point
         * @param x_2 - x-coordinate of the 2nd touch-point
         * @param y_2 - y-coordinate of the 2nd touch-point
         * */
        void onDoubleTouch(int action,int x_1,int y_1,int x_2,int y_2);
    }
}
