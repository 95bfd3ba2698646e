/*
 * Counts down a fixed span on an Android Handler, calling onTick about once per interval and
 * onFinish once the deadline has passed. start() fixes a deadline from the monotonic
 * elapsedRealtime clock and posts the first message. Each message reaches doTick through
 * TimerHandler and runTick; doTick either finishes or calls onTick and posts the next message,
 * with a delay reduced by the time onTick took. start, cancel and doTick all lock the timer
 * object, and the handler holds the timer only weakly.
 */
package com.jaltatia.util.timer;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

import tracelog.MethodTrace;

//倒计时计时器的基类
public abstract class AbstractCountDownTimer
{

    public static class TimerHandler extends Handler
    {

        /**
         * When this reference has been cleared, handleMessage does nothing, so a queued message
         * keeps no strong path to the timer.
         */
        WeakReference<AbstractCountDownTimer> timerRef;
        public TimerHandler(AbstractCountDownTimer timer)
        {
            MethodTrace.enter(2118);
            timerRef = new WeakReference<AbstractCountDownTimer>(timer);
            MethodTrace.exit(2118);
        }

        @Override
        public void handleMessage(Message msg)
        {
            MethodTrace.enter(2123);
            super.handleMessage(msg);
            AbstractCountDownTimer timer = timerRef.get();
            if (timer != null)
            {
                AbstractCountDownTimer.runTick(timer);
            }
            MethodTrace.exit(2123);
        }
    }


    // 计时器是否被取消和销毁
    private boolean cancelled = false;

    // 总共的时长
    private long millisInFuture;

    // 每次Tick的间隔
    private long countDownInterval;

    //计时器销毁时间
    private long stopTimeInFuture;

    /**
     * The implicit Handler constructor binds to the Looper of the thread that builds the timer, so
     * onTick and onFinish run on that thread.
     */
    private final TimerHandler handler = new TimerHandler(this);

    //设置倒数计时器的参数，总共的时长和间隔
    public void setTPCountDownTimerParams( long millisInFuture, long countDownInterval) {
        // Takes effect on the next start(); countDownInterval is also read again on every tick.
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    // 倒数计时器，结束时间和间隔都使用默认参数0
    public AbstractCountDownTimer() {
    }

    // 倒数计时器
    public AbstractCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    // 取消倒数计时器
    public final synchronized void cancel() {
        cancelled = true;
        // Removing the queued message stops further ticks, and the flag covers a message that is
        // already being handled.
        handler.removeMessages(MSG);
    }

    private static final int MSG = 1;

    // 开始倒数计时
    public final synchronized AbstractCountDownTimer start() {
        // Clearing the flag lets a cancelled timer be started again.
        cancelled = false;
        // A zero or negative duration calls onFinish at once, on the calling thread, with no
        // onTick.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        // For example, a clock of 10000 and a duration of 3000 give a deadline of 13000.
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(MSG));
        return this;
    }

    public static void runTick(AbstractCountDownTimer timer)
    {
        timer.doTick();
    }

    private void doTick() {

        synchronized (AbstractCountDownTimer.this) {
            if (cancelled) {
                return;
            }

            final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();

            if (millisLeft <= 0) {
                onFinish();
            } else {
                long lastTickStart = SystemClock.elapsedRealtime();
                onTick(millisLeft);

                // take into account user's onTick taking time to execute
                long tickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                long delay;


                // For example, 400 ms left with a 1000 ms interval and a 50 ms onTick gives a
                // delay of 350, so the next tick lands on the deadline and finishes.
                if(millisLeft < countDownInterval){
                    delay = millisLeft - tickDuration;

                    if(delay < 0){delay = 0;}
                }else {
                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    delay = countDownInterval - tickDuration;

                    while (delay < 0) delay += countDownInterval;
                }
                // In the other branch, a 2500 ms onTick with a 1000 ms interval gives -1500, which
                // is raised to -500 and then to 500, skipping the intervals that were missed.
                handler.sendMessageDelayed(handler.obtainMessage(MSG), delay);
            }
        }
    }

    // 时间间隔
    public abstract void onTick(long millisUntilFinished);

    // 倒数计时器计时完毕时的回调
    public abstract void onFinish();
}
