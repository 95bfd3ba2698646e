/*
 * Runs a float ValueAnimator from a start value to an end value over a set duration, and forwards
 * each frame to a ValueUpdateListener together with its start and end callbacks. The constructor
 * builds the animator at once, so the range is fixed until setBoundValue replaces it. Each frame
 * goes through the public update method, which passes the current value along with the stored
 * bounds; a subclass can override update to act on the frame another way.
 */
package com.jaltatia.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import com.jaltatia.util.TPViewUtils;

import tracelog.MethodTrace;

public abstract class BaseResizeManager {

    protected static final String TAG = "BaseResizeManager";

    protected Context mContext;
    protected ValueAnimator mAnimator;
    protected ValueUpdateListener mUpdateListener;
    protected View mView;

    protected float mStartValue;
    protected float mEndValue;

    public BaseResizeManager(Context context, View view, float from, float to, ValueUpdateListener listener, int duration) {
        mContext = context;
        mView = view;
        mUpdateListener = listener;

        mStartValue = from;
        mEndValue = to;
        setupAnimator(duration, from, to);
    }

    /**
     * Both listeners call mUpdateListener only when it is non-null, so with a null listener the
     * animator still runs but reports nothing.
     */
    private void setupAnimator(int duration,float from, float to) {
        mAnimator = ValueAnimator.ofFloat(from, to);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            {
                MethodTrace.enter(3);
                MethodTrace.exit(3);
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MethodTrace.enter(10);
                update(animation);
                MethodTrace.exit(10);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            {
                MethodTrace.enter(18);
                MethodTrace.exit(18);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                MethodTrace.enter(27);
                super.onAnimationEnd(animation);
                if(mUpdateListener !=null) mUpdateListener.end();
                MethodTrace.exit(27);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                MethodTrace.enter(33);
                super.onAnimationStart(animation);
                if(mUpdateListener !=null) mUpdateListener.start();
                MethodTrace.exit(33);
            }
        });
        mAnimator.setDuration(duration);
    }

    /**
     * Reports the animated value only while the animator runs; before start, after the end or
     * after a cancel it returns 0 rather than the start or end value, so with from=0.5 and to=1 an
     * idle manager reports 0.
     */
    public float getProcess(){

        if(mAnimator.isRunning()){
            return (Float) mAnimator.getAnimatedValue();
        }
        return 0;
    }

    public float getStartValue() { return mStartValue; }

    public float getEndValue() { return mEndValue; }

    /**
     * Updates the stored bounds and the animator's range together, so update() reports the same
     * minimum and maximum that the animator interpolates between.
     */
    public void setBoundValue(float from, float to){
        mStartValue = from;
        mEndValue = to;
        mAnimator.setFloatValues(from, to);
    }

    public void setTargetView(View view){
        mView = view;
    }

    public interface ValueUpdateListener{
        void update(float value, float minValue, float maxValue);
        void start();
        void end();
    }

    /**
     * The running check turns a repeated start into a no-op instead of restarting the animation
     * from its beginning; stop likewise does nothing when the animator is idle.
     */
    public void start(){
        if(!mAnimator.isRunning()){
            TPViewUtils.startAnimator(mAnimator);
        }
    }

    public void stop(){
        if(mAnimator.isRunning()){
            TPViewUtils.cancelAnimator(mAnimator);
        }
    }

    /**
     * The cast to Float holds because the animator was built with ofFloat.
     */
    public void update(ValueAnimator animation){
        if(mUpdateListener!=null) mUpdateListener.update((Float) animation.getAnimatedValue(), mStartValue, mEndValue);
    }

}
