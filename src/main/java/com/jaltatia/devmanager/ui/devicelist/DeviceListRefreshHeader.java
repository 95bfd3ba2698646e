/*
 * Draws a pull-down refresh header for a SmartRefreshLayout list as a centered row with a spinning
 * loading icon and a status text, built in code rather than inflated. The layout reports each
 * state change to onStateChanged, which swaps the text between pull and release prompts and
 * switches to the icon once refreshing begins. onStartAnimator then starts an endless rotation,
 * and onFinish stops it and shows a success or failure message. The icon, text and animator are
 * created once in initView and shared by these callbacks, so initView must run before any of them.
 */
package com.jaltatia.devmanager.ui.devicelist;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.jaltatia.tplibcomm.app.BaseApplication;

import com.scwang.smart.refresh.layout.util.SmartUtil;

import app.res.ColorRes;
import app.motor.DrawableRes;
import app.res.StringRes;

import tracelog.MethodTrace;

public class DeviceListRefreshHeader extends LinearLayout implements RefreshHeader {

    /**
     * Shows the pull, release or result message and is hidden while refreshing.
     */
    public TextView titleText;
    public ImageView loadingIcon;
    /**
     * Rotates loadingIcon; only onStartAnimator starts it, and onFinish or a return to None or
     * PullDownToRefresh cancels it.
     */
    public Animator rotateAnimator;

    /**
     * Each constructor calls initView after super, so the fields used by the callbacks are set
     * before any callback runs.
     */
    public DeviceListRefreshHeader(Context context) {
        super(context);
        // Each enter/exit pair uses one id per method and brackets its body.
        MethodTrace.enter(58294);
        initView(context);
        MethodTrace.exit(58294);
    }

    public DeviceListRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(58300);
        initView(context);
        MethodTrace.exit(58300);
    }

    public DeviceListRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(58304);
        initView(context);
        MethodTrace.exit(58304);
    }

    public final void initView(Context context) {
        MethodTrace.enter(58326);
        this.setGravity(Gravity.CENTER);
        // Colors resolve through BaseApplication.instance, not the passed context.
        this.setBackgroundColor(ContextCompat.getColor(BaseApplication.instance, ColorRes.refresh_header_background));

        titleText = new TextView(context);
        titleText.setTextColor(ContextCompat.getColor(BaseApplication.instance, ColorRes.refresh_header_text));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        loadingIcon = new ImageView(context);
        loadingIcon.setImageResource(DrawableRes.refresh_header_loading);

        // One turn from 0 to 360 degrees every 700 ms, repeated without end; the linear
        // interpolator keeps the speed steady, so each repeat joins the next without slowing.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0, 360);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator = objectAnimator;
        objectAnimator.setDuration(700);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setTarget(loadingIcon);

        // The icon is fixed at 20dp square and added before the text, so it sits on the left when
        // both are visible.
        addView(loadingIcon, SmartUtil.dp2px(20), SmartUtil.dp2px(20));
        addView(titleText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setMinimumHeight(SmartUtil.dp2px(60));
        MethodTrace.exit(58326);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move down with the content as the user pulls.
        return SpinnerStyle.Translate;
    }

    /**
     * Colors passed by the layout are ignored, so the header keeps its resource colors.
     */
    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    /**
     * No drag-progress feedback; the view changes only on state changes.
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {


    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        MethodTrace.enter(58331);
        // This only starts spinning; the icon was already made visible when the state switched to
        // Refreshing.
        rotateAnimator.start();
        MethodTrace.exit(58331);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        MethodTrace.enter(58336);
        rotateAnimator.cancel();
        loadingIcon.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        if(success){
            titleText.setText(BaseApplication.instance.getString(StringRes.device_list_refresh_success_status));
        } else {
            titleText.setText(BaseApplication.instance.getString(StringRes.device_list_refresh_fail_status));
        }
        MethodTrace.exit(58336);
        // SmartRefreshLayout reads the return value as the delay in milliseconds before it closes
        // the header, so 1 closes it almost at once after the result text is set.
        return 1;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        MethodTrace.enter(58344);
        // None and PullDownToRefresh fall through to the same reset, which stops any leftover spin
        // and hides the icon.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                rotateAnimator.cancel();
                loadingIcon.setVisibility(View.GONE);
                titleText.setVisibility(VISIBLE);
                titleText.setText(BaseApplication.instance.getString(StringRes.device_list_pull_down_to_refresh_status));
                break;
            case Refreshing:
                titleText.setVisibility(GONE);
                loadingIcon.setVisibility(VISIBLE);
                break;
            // Only the text changes; the icon stays hidden from the earlier pull state.
            case ReleaseToRefresh:
                titleText.setVisibility(VISIBLE);
                titleText.setText(BaseApplication.instance.getString(StringRes.device_list_release_refresh_status));
                break;
            // Other states keep whatever onFinish or the previous state left on screen.
            default:
                break;
        }
        MethodTrace.exit(58344);
    }

    /** The header does not open by itself: the list's own refresh call drives it. */
    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is not supported, so onHorizontalDrag stays empty.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }


}
