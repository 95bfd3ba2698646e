/*
 * Header view shown by the refresh layout library above the device list: a centered horizontal row
 * with a loading icon and a status text. Of the callbacks, only the state-change override, b(...)
 * and the (refreshLayout, success) override change what is shown; the rest do nothing or return
 * fixed values. The state callback swaps between hint text and the icon, b(...) starts the
 * animation, and the (refreshLayout, success) override stops it and shows the outcome text. Every
 * string and color is read through IPCApplication.instance, so that instance must exist before the
 * view is built.
 */
package com.jaltatia.ipc.ui.devicelist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;

public class DeviceListRefreshHeader extends LinearLayout implements com.scwang.smart.refresh.layout.a.d {

    private ImageView loadingIcon;
    private TextView statusText;

    /**
     * One Animation instance serves every refresh: b(...) attaches it to the icon, and both the
     * finish callback and the None/PullDownToRefresh states cancel and detach it.
     */
    private Animation loadingAnimation;

    public DeviceListRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public DeviceListRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DeviceListRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public com.scwang.smart.refresh.layout.b.c getSpinnerStyle() {
        return com.scwang.smart.refresh.layout.b.c.d;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // Won't do anything
    }

    @Override
    public void a(@NonNull com.scwang.smart.refresh.layout.a.e kernel, int height, int maxDragHeight) {
        // Won't do anything
    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Won't do anything
    }

    @Override
    public void a(@NonNull com.scwang.smart.refresh.layout.a.f_2 refreshLayout, int height, int maxDragHeight) {
        // Won't do anything
    }

    @Override
    public void b(@NonNull com.scwang.smart.refresh.layout.a.f_2 refreshLayout, int height, int maxDragHeight) {
        // The animation is reattached on every call because the finish and state paths set the
        // icon's animation to null. The icon is made visible by the Refreshing state branch, not
        // here.
        loadingIcon.setAnimation(loadingAnimation);
        loadingAnimation.start();
    }

    @Override
    public int a(@NonNull com.scwang.smart.refresh.layout.a.f_2 refreshLayout, boolean success) {
        // Cancelling and detaching before hiding the icon stops the animation while the icon is
        // gone. The next b(...) call can then attach it again.
        loadingAnimation.cancel();
        loadingIcon.setAnimation(null);
        loadingIcon.setVisibility(GONE);
        statusText.setVisibility(VISIBLE);
        // A true result shows devicelist_refresh_complete and a false one shows
        // devicelist_refresh_fail. The icon stays hidden until a later Refreshing state.
        if (success) {
            statusText.setText(IPCApplication.instance.getString(R.string.devicelist_refresh_complete));
        } else {
            statusText.setText(IPCApplication.instance.getString(R.string.devicelist_refresh_fail));
        }

        return 1;
    }

    @Override
    public void a(@NonNull com.scwang.smart.refresh.layout.a.f_2 refreshLayout,
            @NonNull com.scwang.smart.refresh.layout.b.b oldState, @NonNull com.scwang.smart.refresh.layout.b.b newState) {
        // None and PullDownToRefresh share one branch that stops the animation and shows the pull
        // hint, so a new pull after a finished refresh resets both views. States without a case
        // fall to default and leave the views as they are.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                loadingAnimation.cancel();
                loadingIcon.setAnimation(null);
                loadingIcon.setVisibility(GONE);
                statusText.setVisibility(VISIBLE);
                statusText.setText(IPCApplication.instance.getString(R.string.devicelist_refresh_pull_hint));
                break;
            case Refreshing:
                statusText.setVisibility(GONE);
                loadingIcon.setVisibility(VISIBLE);
                break;
            // Only the text changes here, and the icon keeps the visibility left by the previous
            // state. After PullDownToRefresh that visibility is GONE.
            case ReleaseToRefresh:
                statusText.setVisibility(VISIBLE);
                statusText.setText(IPCApplication.instance.getString(R.string.devicelist_refresh_release_hint));
                break;
            default:
                break;
        }
    }

    @Override
    public void a(float percent, int offset, int height) {
        // Won't do anything
    }

    //region private method
    //---------------------------------------------------------------------------------------------

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        setBackgroundColor(IPCApplication.instance.getResources().getColor(R.color.light_gray_7));

        statusText = new TextView(context);
        statusText.setTextColor(IPCApplication.instance.getResources().getColor(R.color.black_40));
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        loadingIcon = new ImageView(context);
        loadingIcon.setImageResource(R.drawable.loading_grey);
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.device_list_loading);
        loadingAnimation.setInterpolator(new LinearInterpolator());

        // The icon is added before the text, so it sits to the left of the text when both are
        // visible.
        this.addView(loadingIcon, com.scwang.smart.refresh.layout.f.b.a(20), com.scwang.smart.refresh.layout.f.b.a(20));
        this.addView(statusText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        setMinimumHeight(com.scwang.smart.refresh.layout.f.b.a(60));
    }

    //---------------------------------------------------------------------------------------------
    //endregion
}
