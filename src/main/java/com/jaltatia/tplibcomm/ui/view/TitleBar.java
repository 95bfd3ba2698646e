/*
 * Title bar that inflates one layout of left, center, title, right and extra views and offers
 * chainable setters for each. Text goes through applyTextView or applyButtonText, which hide a
 * view whose text is empty and otherwise show it; a color of 0 keeps the current color. Images go
 * through applyImage, which hides a view whose resource id is not positive. The button variants
 * also attach a click listener and set a pixel text size read from dimension resources. onMeasure
 * pins the bar's height to a dimension unless the parent sets it exactly.
 */
package com.jaltatia.tplibcomm.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.util.TPViewUtils;

import app.resid.ColorIds;
import res.DimenIds;
import res.DrawableIds;
import res.LayoutIds;
import app.res.ViewIds;

public class TitleBar extends RelativeLayout {

    /**
     * The constructor calls this before any subclass fields are initialized, so an override must
     * return a layout id without relying on subclass state.
     */
    public int getInflateID() {
        return LayoutIds.view_title_bar;
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getInflateID(), this, true);
        setBarBackgroundColor(ContextCompat.getColor(context, ColorIds.title_bar_background));
    }

    public TitleBar setBarBackgroundColor(@ColorInt int color) {
        setBackgroundColor(color);
        return this;
    }

    public TitleBar setBarBackgroundResource(@DrawableRes int resId) {
        setBackgroundResource(resId);
        return this;
    }

    /**
     * Picks the landscape back icon from the orientation at call time; nothing in this class swaps
     * it if the orientation changes later.
     */
    public TitleBar setLeftImageDefault(OnClickListener listener) {
        ImageView leftIv = this.findViewById(ViewIds.title_bar_left_iv);
        if (TPScreenUtils.isLandscape(getContext())) {
            applyImage(leftIv, DrawableIds.title_bar_back_landscape, listener);
        } else {
            applyImage(leftIv, DrawableIds.title_bar_back, listener);
        }
        return this;
    }

    public TitleBar setLeftImage(@DrawableRes int resId, OnClickListener listener) {
        ImageView leftIv = this.findViewById(ViewIds.title_bar_left_iv);
        applyImage(leftIv, resId, listener);
        return this;
    }

    /**
     * 设置左侧文本
     *
     * @param text
     * @return 自身
     */
    public TitleBar setLeftText(String text) {
        return setLeftText(text, 0);
    }

    /**
     * 设置左侧文本和颜色
     *
     * @param text  文本
     * @param color 颜色
     * @return 自身
     */
    public TitleBar setLeftText(String text, @ColorInt final int color) {
        TextView leftTv = this.findViewById(ViewIds.title_bar_left_tv);
        applyTextView(leftTv, text, color);
        return this;
    }

    /**
     * 设置左侧文本和颜色
     *
     * @param text  文本
     * @param color 颜色
     * @return 自身
     */
    public TitleBar setLeftTextWithListener(String text, @ColorInt final int color, final int textSize, OnClickListener listener) {
        // textSize is applied in pixels, not sp, by applyButtonText.
        TextView leftTv = this.findViewById(ViewIds.title_bar_left_tv);
        applyButtonText(leftTv, text, color, textSize, listener);
        return this;
    }

    /**
     * 设置左侧文本和颜色
     *
     * @param text  文本
     * @param color 颜色
     * @return 自身
     */
    public TitleBar setLeftTextButton(String text, @ColorInt final int color, OnClickListener listener) {
        TextView leftTv = findViewById(ViewIds.title_bar_left_tv);
        // The left text size comes from a dimension resource, converted to whole pixels.
        applyButtonText(leftTv, text, color, getContext().getResources().getDimensionPixelOffset(DimenIds.title_bar_left_text_size), listener);
        return this;
    }

    public TitleBar setLeftTextWithClick(String text, OnClickListener listener) {
        TextView leftTv = this.findViewById(ViewIds.title_bar_left_tv);
        applyButtonText(leftTv, text, 0, getContext().getResources().getDimensionPixelOffset(DimenIds.title_bar_left_text_size), listener);
        return this;
    }

    public TitleBar setRightImage(@DrawableRes int resId, OnClickListener listener) {
        ImageView rightIv = this.findViewById(ViewIds.title_bar_right_iv);
        applyImage(rightIv, resId, listener);
        return this;
    }

    public TitleBar setSecondRightImage(@DrawableRes int resId, OnClickListener listener) {
        ImageView rightIv = this.findViewById(ViewIds.title_bar_second_right_iv);
        applyImage(rightIv, resId, listener);
        return this;
    }

    /**
     * Zero or negative ids hide the image. The listener is attached only when the image is shown,
     * so a hidden view keeps any earlier listener.
     */
    public final void applyImage(ImageView imageView, @DrawableRes int resId, OnClickListener listener) {
        if (resId > 0) {
            TPViewUtils.setVisibility(VISIBLE, imageView);
            TPViewUtils.setImageSource(imageView, resId);
            TPViewUtils.setOnClickListenerTo(listener, imageView);
        } else {
            TPViewUtils.setVisibility(GONE, imageView);
        }
    }

    public final void applyTextView(TextView textView, CharSequence text, @ColorInt int textColor) {

        // Empty or null text hides the view and leaves its old text in place; the text and color
        // are set only when the text is non-empty.
        if (TextUtils.isEmpty(text)) {
            TPViewUtils.setVisibility(GONE, textView);
        } else {
            TPViewUtils.setVisibility(VISIBLE, textView);
            TPViewUtils.setText(textView, text);
            if (textColor != 0) {
                TPViewUtils.setTextColor(textView, textColor);
            }
        }
    }

    /**
     * textSize is in pixels. For empty text, only the visibility changes and no listener is
     * attached; otherwise the listener is attached before the view is shown.
     */
    public final void applyButtonText(TextView textView, String text, @ColorInt int textColor, final int textSize, OnClickListener listener) {

        if (TextUtils.isEmpty(text)) {
            TPViewUtils.setVisibility(GONE, textView);
        } else {
            TPViewUtils.setOnClickListenerTo(listener, textView);
            TPViewUtils.setVisibility(VISIBLE, textView);
            // Guards the one direct call on the view against a failed lookup.
            if (textView != null) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            TPViewUtils.setText(textView, text);
            if (textColor != 0) {
                TPViewUtils.setTextColor(textView, textColor);
            }
        }
    }

    public TitleBar setRightImageVisibility(int visibility) {
        ImageView rightIv = this.findViewById(ViewIds.title_bar_right_iv);
        TPViewUtils.setVisibility(visibility, rightIv);
        return this;
    }

    public TitleBar setExtraImageVisibility(int visibility) {
        ImageView extraIv = findViewById(ViewIds.title_bar_extra_iv);
        TPViewUtils.setVisibility(visibility, extraIv);
        return this;
    }

    public TitleBar setRightText(String text) {
        return setRightText(text, 0);
    }

    public TitleBar setRightText(String text, @ColorInt int textColor) {
        TextView rightTv = this.findViewById(ViewIds.title_bar_right_tv);
        applyTextView(rightTv, text, textColor);
        return this;
    }

    public TitleBar setRightTextWithStyle(String text, @ColorInt int textColor, OnClickListener listener) {
        TextView rightTv = this.findViewById(ViewIds.title_bar_right_tv);
        applyButtonText(rightTv, text, textColor, getContext().getResources().getDimensionPixelOffset(DimenIds.title_bar_right_text_size), listener);
        return this;
    }

    public TitleBar setRightButtonText(String text, OnClickListener listener) {
        TextView rightTv = this.findViewById(ViewIds.title_bar_right_tv);
        applyButtonText(rightTv, text, 0, getContext().getResources().getDimensionPixelOffset(DimenIds.title_bar_right_text_size), listener);
        return this;
    }

    public void setRightTextSize(int textSize) {
        TextView rightTv = this.findViewById(ViewIds.title_bar_right_tv);
        // Unlike the button setters, which use pixels, this size is in sp.
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * Works like setRightTextWithStyle and adds a background and an 8dp right margin. The cast
     * requires the right text's layout params to be RelativeLayout params.
     */
    public TitleBar setRightButtonStyled(String text, @ColorInt int textColor, OnClickListener listener) {
        TextView communityTv = findViewById(ViewIds.title_bar_right_tv);
        applyButtonText(communityTv, text, textColor, getContext().getResources().getDimensionPixelOffset(DimenIds.title_bar_right_text_size), listener);
        communityTv.setBackground(ContextCompat.getDrawable(getContext(), DrawableIds.title_bar_right_text_bg));
        RelativeLayout.LayoutParams communityTvLp = (RelativeLayout.LayoutParams) communityTv.getLayoutParams();
        communityTvLp.rightMargin = TPScreenUtils.dp2px(8, getContext());
        communityTv.setLayoutParams(communityTvLp);
        return this;
    }

    /**
     * 设置中间控件的可见性
     *
     * @param visibility
     * @return 自身
     */
    public TitleBar setMiddleVisibility(int visibility) {
        TPViewUtils.setVisibility(visibility, this.findViewById(ViewIds.title_bar_middle_layout));
        return this;
    }

    public TitleBar setExtraViewVisible(final boolean visible) {
        TPViewUtils.setVisibility(visible ? VISIBLE : GONE, findViewById(ViewIds.title_bar_extra_view));
        return this;
    }

    public TitleBar setCenterText(CharSequence text) {
        return setCenterText(text, 0);
    }

    public TitleBar setCenterText(CharSequence text, @ColorInt int textColor) {
        TextView centerTv = this.findViewById(ViewIds.title_bar_center_tv);
        applyTextView(centerTv, text, textColor);
        return this;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     * @return 自身
     */
    public TitleBar setTitle(String title) {
        return setTitle(title, 0, null);
    }

    /**
     * 设置标题
     *
     * @param title 标题
     * @param color 文字颜色
     * @return 自身
     */
    public TitleBar setTitle(String title, @ColorInt int color) {
        return setTitle(title, color, null);
    }

    /**
     * 设置标题
     *
     * @param title 标题
     * @param color 文字颜色
     * @return 自身
     */
    public TitleBar setTitle(String title, @ColorInt int color, OnClickListener listener) {
        // Titles set through this overload are bold.
        return setTitleWithBold(title, true, color, listener);
    }

    /**
     * @param boldStyle 是否设置加粗
     * @return 自身
     */
    public TitleBar setTitleWithBold(String title, boolean boldStyle, @ColorInt int color, OnClickListener listener) {
        TextView centerTv = this.findViewById(ViewIds.title_bar_title_tv);
        // Fake bold thickens the glyphs through the paint instead of switching to a bold typeface.
        centerTv.getPaint().setFakeBoldText(boldStyle);
        applyButtonText(centerTv, title, color, getContext().getResources().getDimensionPixelOffset(DimenIds.title_bar_title_text_size), listener);
        return this;
    }

    public TitleBar setTitleDrawables(@DrawableRes int left, @DrawableRes int right) {
        TextView centerTv = this.findViewById(ViewIds.title_bar_title_tv);
        // An id of 0 means no drawable on that side; the top and bottom drawables are always
        // cleared.
        centerTv.setCompoundDrawablesWithIntrinsicBounds(left, 0, right, 0);
        return this;
    }

    public TextView getLeftTv() {
        return this.findViewById(ViewIds.title_bar_left_tv);
    }

    public ImageView getLeftIv() {
        return this.findViewById(ViewIds.title_bar_left_iv);
    }

    public View getRightImage() {
        return this.findViewById(ViewIds.title_bar_right_iv);
    }

    public View getRightText() {
        return this.findViewById(ViewIds.title_bar_right_tv);
    }

    public void setLeftImageClickable(boolean clickable) {
        // Changes only clickability; the listener and enabled state stay as they are.
        findViewById(ViewIds.title_bar_left_iv).setClickable(clickable);
    }

    public void setLeftTextClickable(boolean clickable) {
        findViewById(ViewIds.title_bar_left_tv).setClickable(clickable);
    }

    public void setRightTextClickable(boolean clickable) {
        findViewById(ViewIds.title_bar_right_tv).setClickable(clickable);
    }

    public void setRightTextEnable(boolean enable) {
        findViewById(ViewIds.title_bar_right_tv).setEnabled(enable);
    }

    public View getSecondRightImage() {
        return findViewById(ViewIds.title_bar_second_right_iv);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height from the parent wins. Under AT_MOST or UNSPECIFIED the height is forced
        // to the title_bar_height dimension, so a wrap_content bar gets that fixed height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.getContext().getResources().getDimensionPixelOffset(DimenIds.title_bar_height), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
