/*
 * Supplies a pull-to-refresh header for SmartRefreshLayout: a centred horizontal row holding a
 * 24dp image and a small status label, at least 60dp tall. The layout drives it through callbacks.
 * onStateChanged swaps between the label (pull and release prompts) and the image. onStartAnimator
 * runs the loading animation on the image, and onFinish stops it and shows a success or failure
 * message. The image, label and animation are built once in init and shared by all these
 * callbacks, so init must run first, which each of the three constructors does.
 */
package com.jaltatia.tpdiscover.ui.widget;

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

import app.res.ColorRes;
import app.ids.DrawableIds;
import app.motor.DrawableRes;
import app.res.StringRes;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import androidx.core.content.ContextCompat;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import tracelog.MethodTrace;

import com.scwang.smart.refresh.layout.util.SmartUtil;

public class TPSmartRefreshHeader extends LinearLayout implements RefreshHeader {

    public TextView textView;
    public ImageView imageView;
    public Animation loadingAnimation;
    /**
     * Kept so the state callbacks can resolve status strings after construction; set from the
     * constructor's context in init.
     */
    public Context context;

    public TPSmartRefreshHeader(Context context) {
        super(context);
        MethodTrace.enter(57163);
        init(context);
        MethodTrace.exit(57163);
    }

    public TPSmartRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(57165);
        init(context);
        MethodTrace.exit(57165);
    }

    public TPSmartRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(57170);
        init(context);
        MethodTrace.exit(57170);
    }

    /**
     * Adds the image before the label, so in the row the image sits to the left of the text; each
     * call adds another pair of children, so it runs once per constructor.
     */
    public final void init(Context context) {
        MethodTrace.enter(57182);
        this.context = context;
        setGravity(Gravity.CENTER);
        setBackgroundColor(ContextCompat.getColor(this.context, ColorRes.refreshHeaderBackground));
        textView = new TextView(context);
        textView.setTextColor(ContextCompat.getColor(this.context, ColorRes.refreshHeaderText));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        imageView = new ImageView(context);
        imageView.setImageResource(DrawableRes.refreshLoading);
        loadingAnimation = AnimationUtils.loadAnimation(context, DrawableIds.loadingAnim);
        // Replaces whatever interpolator the animation resource defines, so the loop advances at a
        // constant rate.
        loadingAnimation.setInterpolator(new LinearInterpolator());
        // SmartUtil.dp2px converts the 24dp square into pixels for the image's layout size; the
        // label below just wraps its text.
        addView(imageView, SmartUtil.dp2px(24.0F), SmartUtil.dp2px(24.0F));
        addView(textView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setMinimumHeight(SmartUtil.dp2px(60.0F));
        MethodTrace.exit(57182);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the layout move the header together with the content as it is dragged.
        return SpinnerStyle.Translate;
    }

    /**
     * Colours offered by the layout are ignored; the header keeps the resource colours set in
     * init.
     */
    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    /**
     * Only attaches and starts the shared animation; making the image visible is left to the
     * Refreshing case of onStateChanged.
     */
    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        MethodTrace.enter(57185);
        imageView.setAnimation(loadingAnimation);
        loadingAnimation.start();
        MethodTrace.exit(57185);
    }

    /**
     * Cancels and detaches the animation, hides the image and shows the outcome text chosen by
     * success. Returns 1, the delay in milliseconds the layout waits before collapsing the header.
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        MethodTrace.enter(57190);
        loadingAnimation.cancel();
        imageView.setAnimation(null);
        imageView.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
        if (success) {
            textView.setText(context.getString(StringRes.refreshFinishSuccess));
        } else {
            textView.setText(context.getString(StringRes.refreshFinishFailure));
        }
        MethodTrace.exit(57190);
        return 1;
    }

    /** The served SmartRefreshLayout (2.1.0) asks components whether they open themselves; this header does not. */
    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        MethodTrace.enter(57213);
        // None and PullDownToRefresh share a branch that also clears anything left from an earlier
        // refresh: it cancels the animation, hides the image and restores the pull prompt.
        // Refreshing only swaps visibility, because the animation is started in onStartAnimator.
        // ReleaseToRefresh changes only the label. Any other state, such as RefreshFinish, leaves
        // the views as onFinish set them.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                loadingAnimation.cancel();
                imageView.setAnimation(null);
                imageView.setVisibility(GONE);
                textView.setVisibility(VISIBLE);
                textView.setText(context.getString(StringRes.refreshPullDown));
                break;
            case Refreshing:
                textView.setVisibility(GONE);
                imageView.setVisibility(VISIBLE);
                break;
            case ReleaseToRefresh:
                textView.setVisibility(VISIBLE);
                textView.setText(context.getString(StringRes.refreshRelease));
                break;
            default:
                break;
        }
        MethodTrace.exit(57213);
    }
}
