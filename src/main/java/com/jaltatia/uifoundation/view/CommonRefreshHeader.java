/*
 * Supplies a pull-to-refresh header for the SmartRefreshLayout library that shows a text hint
 * while pulling and a spinning icon while refreshing. The layout reports state changes through
 * onStateChanged, which swaps visibility between text and icon and sets the hint. onStartAnimator
 * starts the rotation, and onFinish stops it and shows a success or failure message. Every
 * constructor calls initView to build both children in code, and the rotation animation is loaded
 * once and reused.
 */
package com.jaltatia.uifoundation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.jaltatia.uifoundation.R;

import tracelog.MethodTrace;

public class CommonRefreshHeader extends LinearLayout implements RefreshHeader {
    private TextView statusText;
    private ImageView loadingIcon;
    private Animation rotateAnimation;

    public CommonRefreshHeader(Context context) {
        super(context);
        MethodTrace.enter(6283);
        initView(context);
        MethodTrace.exit(6283);
    }

    public CommonRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(6284);
        initView(context);
        MethodTrace.exit(6284);
    }

    public CommonRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(6286);
        initView(context);
        MethodTrace.exit(6286);
    }

    /**
     * The icon is added before the text, so when both are visible it sits to the left in this
     * horizontal, centered row. The 60 dp minimum height keeps the header's size while the text is
     * hidden.
     */
    private void initView(Context context) {
        MethodTrace.enter(6290);
        // 设置布局属性 - 居中
        setGravity(Gravity.CENTER);

        // 设置背景色
        setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.light_gray_7));

        // 创建文字提示
        statusText = new TextView(context);
        statusText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.black_40));
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        // 创建加载图标
        loadingIcon = new ImageView(context);
        loadingIcon.setImageResource(R.drawable.loading_grey);
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_round_loading);

        // 添加到布局
        addView(loadingIcon, SmartUtil.dp2px(20), SmartUtil.dp2px(20));
        addView(statusText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setMinimumHeight(SmartUtil.dp2px(60));
        MethodTrace.exit(6290);
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header slide along with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * Theme colors passed by the layout are ignored; the colors set in initView stay.
     */
    @Override
    public void setPrimaryColors(int... colors) {

    }

    /**
     * The drag and release callbacks need no work, because onStateChanged drives all visible
     * changes.
     */
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    /**
     * Attaches and starts the shared rotation; the icon itself becomes visible in onStateChanged
     * when the state turns to Refreshing.
     */
    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        MethodTrace.enter(6295);
        // 开始动画
        loadingIcon.setAnimation(rotateAnimation);
        rotateAnimation.start();
        MethodTrace.exit(6295);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        MethodTrace.enter(6300);
        // 停止动画
        rotateAnimation.cancel();
        loadingIcon.setAnimation(null);
        loadingIcon.setVisibility(GONE);
        statusText.setVisibility(VISIBLE);

        // 显示刷新结果提示
        if (success) {
            statusText.setText(getContext().getString(R.string.refresh_complete));
        } else {
            statusText.setText(getContext().getString(R.string.refresh_fail));
        }

        MethodTrace.exit(6300);
        return 1;
    }

    /** The header does not open by itself: the list's own refresh call drives it. */
    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        MethodTrace.enter(6306);

        switch (newState) {
            case PullDownToRefresh:
                // 确保显示文字，隐藏图标
                rotateAnimation.cancel();
                loadingIcon.setAnimation(null);
                loadingIcon.setVisibility(GONE);
                statusText.setVisibility(VISIBLE);
                if (newState == RefreshState.PullDownToRefresh) {
                    statusText.setText(getContext().getString(R.string.refresh_pull_hint));
                }
                break;
            case ReleaseToRefresh:
                // 显示释放提示
                statusText.setVisibility(VISIBLE);
                statusText.setText(getContext().getString(R.string.refresh_release_hint));
                break;
            case Refreshing:
                // 显示加载图标，隐藏文字
                statusText.setVisibility(GONE);
                loadingIcon.setVisibility(VISIBLE);
                break;
            case None:
                // 重置状态
                rotateAnimation.cancel();
                loadingIcon.setAnimation(null);
                loadingIcon.setVisibility(GONE);
                statusText.setVisibility(VISIBLE);
                if (newState == RefreshState.None) {
                    statusText.setText(getContext().getString(R.string.refresh_pull_hint));
                }
                break;
        }
        MethodTrace.exit(6306);
    }
}
