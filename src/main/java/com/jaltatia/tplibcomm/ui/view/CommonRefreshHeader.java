/*
 * A pull-to-refresh header: a centered horizontal row with a 20 dp loading image and a 12 dp tip
 * text, at least 60 dp tall. The refresh layout drives it through callbacks. onStateChanged swaps
 * the prompt text and visibilities as the pull progresses, d attaches and starts the loading
 * animation, and onFinish stops it and shows the result text. Colors and strings are read through
 * BaseApplication.instance, so the application object must exist before this view is built or
 * updated.
 */
package com.jaltatia.tplibcomm.ui.view;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.tplibcomm.app.BaseApplication;

import app.core.base.AnimIds;
import app.res.ColorRes;
import res.DrawableIds;
import resid.StringIds;

import androidx.core.content.ContextCompat;

import util.SmartUtil;

import api.RefreshHeader;
import api.RefreshKernel;
import api.RefreshLayout;

public class CommonRefreshHeader extends LinearLayout implements RefreshHeader {

    private TextView tipView;
    private ImageView loadingImage;
    private Animation loadingAnimation;

    public CommonRefreshHeader(Context context) {
        super(context);
        initViews(context);
    }

    public CommonRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CommonRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setGravity(Gravity.CENTER);
        setBackgroundColor(ContextCompat.getColor(BaseApplication.instance, ColorRes.refresh_header_background));
        tipView = new TextView(context);
        tipView.setTextColor(ContextCompat.getColor(BaseApplication.instance, ColorRes.refresh_header_text));
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        loadingImage = new ImageView(context);
        loadingImage.setImageResource(DrawableIds.refresh_loading);
        // Loaded once and reused for every refresh; it is only bound to the image when d runs.
        loadingAnimation = AnimationUtils.loadAnimation(context, AnimIds.loading);
        // Added before the text, so the image sits to the left of the tip in the default
        // horizontal LinearLayout.
        addView(loadingImage, SmartUtil.dp2px(20), SmartUtil.dp2px(20));
        addView(tipView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setMinimumHeight(SmartUtil.dp2px(60));
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // States not listed fall to default and leave both views as they are.
        switch (newState) {
            default:
                break;
            case None:
            // Both states reset the header: any animation still running is cancelled and unbound,
            // the image is hidden, and the pull-down prompt is shown, which also covers a pull
            // that is abandoned partway.
            case PullDownToRefresh: {
                loadingAnimation.cancel();
                loadingImage.setAnimation(null);
                loadingImage.setVisibility(GONE);
                tipView.setVisibility(VISIBLE);
                tipView.setText(BaseApplication.instance.getString(StringIds.refresh_pull_down));
                break;
            }
            // Only the text changes here; the image keeps whatever visibility the previous state
            // left.
            case ReleaseToRefresh: {
                tipView.setVisibility(VISIBLE);
                tipView.setText(BaseApplication.instance.getString(StringIds.refresh_release));
                break;
            }
            // Only swaps visibility; the animation itself is started in d, not here.
            case Refreshing: {
                tipView.setVisibility(GONE);
                loadingImage.setVisibility(VISIBLE);
                break;
            }

        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Returning false goes with the empty onHorizontalDrag below.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void g(RefreshLayout refreshLayout, int height, int extendHeight) {
    }


    @Override
    public void d(RefreshLayout layout, int height, int maxDragHeight) {
        // Binding the animation to the image before starting it lets onFinish and the
        // None/PullDownToRefresh case undo both with cancel and setAnimation(null).
        loadingImage.setAnimation(loadingAnimation);
        loadingAnimation.start();
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.d;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean updateFooter, float progress, int maxDragHeight, int mHeaderHeight, int mFooterHeight) {

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Stops the spin and hides the image, leaving a success or failure message in the tip
        // view. The tip view is made visible again here, since Refreshing hid it.
        loadingAnimation.cancel();
        loadingImage.setAnimation(null);
        loadingImage.setVisibility(GONE);
        tipView.setVisibility(VISIBLE);
        if (success) {
            tipView.setText(BaseApplication.instance.getString(StringIds.refresh_success));
        } else {
            tipView.setText(BaseApplication.instance.getString(StringIds.refresh_failed));
        }
        return 1;
    }

}
