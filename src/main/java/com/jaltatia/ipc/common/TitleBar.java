/*
 * A reusable title bar that inflates its child views (back icon, left text, centered title with
 * icon and subtitle, right text and icons, red dot, divider) directly into itself, then exposes
 * setters that find each child by id and show, fill or hide it. Every text setter funnels into
 * setTextAndClick, which hides a label for null or empty text and leaves its color alone when
 * given 0. The icon setters funnel into setIconOrHide, which hides an icon whose resource id is
 * not positive. Most setters return this so calls can be chained, and onMeasure pins the height
 * unless the parent fixes it exactly.
 */
package com.jaltatia.ipc.common;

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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;

import base.util.ui.DisplayUtils;
import base.util.ui.ViewUtils;

public class TitleBar extends RelativeLayout {

    /** use this constructor in java code */
    public TitleBar(Context context) {
        this(context, null);
    }

    /** used in xml file */
    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // getInflateID is called here, inside the constructor, so an override runs before any
        // subclass fields are initialized and must not read them; attachToRoot true puts the
        // inflated children straight into this layout.
        LayoutInflater.from(context).inflate(getInflateID(), this, true);
        // Set after inflation as a default; setBarBackgroundColor or setBarBackgroundRes called
        // later replaces it.
        setBarBackgroundColor(getResources().getColor(R.color.title_bar_background));
    }

    /**
     * Subclasses may return another layout, but it must define every id the setters below look up,
     * because the lookups are cast and used without a null check.
     */
    protected int getInflateID() {
        return R.layout.view_title_bar;
    }

    public TitleBar setBarBackgroundColor(@ColorInt int color) {
        setBackgroundColor(color);
        return this;
    }

    public TitleBar setBarBackgroundRes(@DrawableRes int res) {
        setBackgroundResource(res);
        return this;
    }

    /**
     * @param textColor if set to 0, use default color
     */
    public TitleBar setLeftTextColored(String text, int textColor) {
        setTextColored((TextView) findViewById(R.id.title_bar_left_tv), text, textColor);
        return this;
    }

    public TitleBar setLeftText(String text) {
        // A color of 0 keeps whatever text color the label already has.
        return setLeftTextColored(text, 0);
    }

    public TitleBar setLeftTextClick(String text, View.OnClickListener listener) {
        setTextAndClick((TextView) findViewById(R.id.title_bar_left_tv), text, 0, listener);
        return this;
    }

    public TitleBar setLeftTextWithClick(String text, int textColor, View.OnClickListener listener) {
        setTextAndClick((TextView) findViewById(R.id.title_bar_left_tv), text, textColor, listener);
        return this;
    }

    public void setLeftTextClickable(boolean enable) {
        findViewById(R.id.title_bar_left_tv).setClickable(enable);
    }

    /**
     * @param textColor if set to 0, use default color
     */
    public TitleBar setCenterTextColored(String text, int textColor) {
        return setCenterTextWithClick(text, textColor, null);
    }

    public TitleBar setCenterText(String text) {
        return setCenterTextWithClick(text, 0, null);
    }

    public TitleBar setCenterTextWithClick(String text, @ColorInt int textColor, View.OnClickListener listener) {
        // The center title is bold unless setCenterTextBold is called directly with bold false.
        return setCenterTextBold(text, true, textColor, listener);
    }

    public TitleBar setCenterTextBold(String text, boolean bold, @ColorInt int textColor, View.OnClickListener listener) {
        TextView centerText = findViewById(R.id.title_bar_center_tv);
        // Fake bold thickens the stroke without changing typeface, and it is applied even when
        // empty text then hides the view.
        centerText.getPaint().setFakeBoldText(bold);
        setTextAndClick(centerText, text, textColor, listener);
        return this;
    }

    public TitleBar setCenterIconVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden icon takes no room and the title can sit where
        // it was.
        findViewById(R.id.title_bar_center_iv).setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * @param textColor if set to 0, use default color
     */
    public TitleBar setCenterSubTextColored(String text, int textColor) {
        setTextColored((TextView) findViewById(R.id.title_bar_center_sub_tv), text, textColor);
        return this;
    }

    public TitleBar setCenterSubText(String text) {
        return setCenterSubTextColored(text, 0);
    }

    /**
     * @param textColor if set to 0, use default color
     */
    public TitleBar setRightTextColored(String text, int textColor) {
        setTextColored((TextView) findViewById(R.id.title_bar_right_tv), text, textColor);
        return this;
    }

    public TitleBar setRightText(String text) {
        return setRightTextColored(text, 0);
    }

    public TitleBar setRightTextClick(String text, View.OnClickListener listener) {
        setTextAndClick((TextView) findViewById(R.id.title_bar_right_tv), text, 0, listener);
        return this;
    }

    public TitleBar setRightTextWithClick(String text, @ColorInt int textColor, View.OnClickListener listener) {
        setTextAndClick((TextView) findViewById(R.id.title_bar_right_tv), text, textColor, listener);
        return this;
    }

    /**
     * COMPLEX_UNIT_DIP scales the size with screen density but ignores the user's font scale,
     * unlike sp.
     */
    public void setRightTextSize(int dp) {
        ((TextView) findViewById(R.id.title_bar_right_tv)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public TitleBar setRightIcon(int resId, @Nullable OnClickListener listener) {
        ImageView rightIcon = findViewById(R.id.title_bar_right_iv);
        setIconOrHide(rightIcon, resId, listener);
        return this;
    }

    public TitleBar setRightTextButton(String text, @ColorInt int textColor, OnClickListener listener) {
        TextView rightTv = findViewById(R.id.title_bar_right_tv);
        setTextAndClick(rightTv, text, textColor, listener);
        // Restyles the right label as a button with a rounded background, then adds an 8dp right
        // margin; the LayoutParams cast requires the label's parent to be a RelativeLayout, and
        // setLayoutParams is needed so the changed margin is applied.
        rightTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_background_radius_6_theme_color_button));
        LayoutParams lp = ((LayoutParams) rightTv.getLayoutParams());
        lp.rightMargin = DisplayUtils.dp2px(8, getContext());
        rightTv.setLayoutParams(lp);
        return this;
    }

    public void setRightTextEnable(boolean enable) {
        findViewById(R.id.title_bar_right_tv).setEnabled(enable);
    }

    public void setRightTextClickable(boolean enable) {
        findViewById(R.id.title_bar_right_tv).setClickable(enable);
    }

    public TitleBar setSecondRightIcon(int resId, @Nullable OnClickListener listener) {
        ImageView secondRightIcon = findViewById(R.id.title_bar_second_right_iv);
        setIconOrHide(secondRightIcon, resId, listener);
        return this;
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE and sets it directly, independent of whether the
     * second right icon is shown.
     */
    public TitleBar setRedDotVisibility(int visibility) {
        ImageView secondRightRedImg = findViewById(R.id.title_bar_red_dot_iv);
        secondRightRedImg.setVisibility(visibility);
        return this;
    }

    public View getRightText() {
        return findViewById(R.id.title_bar_right_tv);
    }

    public View getRightImage() {
        return findViewById(R.id.title_bar_right_iv);
    }

    public View getSecondRightImage() {
        return findViewById(R.id.title_bar_second_right_iv);
    }

    public ImageView getLeftIv() {
        return findViewById(R.id.title_bar_left_back_iv);
    }

    public TextView getLeftTv() {
        return findViewById(R.id.title_bar_left_tv);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A wrap_content height arrives as AT_MOST or UNSPECIFIED, and in that case it is replaced
        // with the common_title_bar_height dimension as an exact size; a fixed dp height or an
        // exact match_parent is left as the parent gave it.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    getContext().getResources().getDimensionPixelOffset(R.dimen.common_title_bar_height),
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public TitleBar setLeftBackIconClick(@NonNull OnClickListener listener) {
        ImageView leftIcon = findViewById(R.id.title_bar_left_back_iv);
        // Chooses the back selector that matches the screen's icon tone; both ids are real
        // resources, so the back icon always becomes visible with the listener attached.
        if (DisplayUtils.useDarkIcons(getContext())) {
            setIconOrHide(leftIcon, R.drawable.selector_titlebar_back_dark, listener);
        } else {
            setIconOrHide(leftIcon, R.drawable.selector_titlebar_back_light, listener);
        }
        return this;
    }

    /**
     * Passing 0 (or any non-positive id) hides the back icon instead of setting one.
     */
    public TitleBar setLeftBackIcon(int resourceID, @Nullable OnClickListener listener) {
        ImageView leftIcon = findViewById(R.id.title_bar_left_back_iv);
        setIconOrHide(leftIcon, resourceID, listener);
        return this;
    }

    public void setLeftImageClickable(boolean enable) {
        findViewById(R.id.title_bar_left_back_iv).setClickable(enable);
    }

    public TitleBar setDividerVisibility(int visibility) {
        ViewUtils.setVisibility(visibility, findViewById(R.id.title_bar_divider_iv));
        return this;
    }

    private void setIconOrHide(ImageView iv, int iconResId, @Nullable OnClickListener listener) {
        // Resource ids are positive, so 0 serves as "no icon"; when hiding, the listener argument
        // is ignored and any earlier listener stays attached to the hidden view.
        if (iconResId > 0) {
            ViewUtils.setVisibility(VISIBLE, iv);
            ViewUtils.setImageResource(iv, iconResId);
            ViewUtils.setOnClickListener(listener, iv);
        } else {
            ViewUtils.setVisibility(GONE, iv);
        }
    }

    /**
     * @param textColor if set to 0, use default color
     */
    private void setTextColored(TextView textView, String text, @ColorInt int textColor) {
        setTextAndClick(textView, text, textColor, null);
    }

    private void setTextAndClick(TextView textView, String text, @ColorInt int textColor, View.OnClickListener listener) {
        // isEmpty is true for both null and "", so either hides the label and returns before the
        // listener, text or color are touched.
        if (TextUtils.isEmpty(text)) {
            ViewUtils.setVisibility(GONE, textView);
            return;
        }
        // Listener and visibility are set before the text, so a label hidden by an earlier empty
        // call comes back with its new handler and content together.
        ViewUtils.setOnClickListener(listener, textView);
        ViewUtils.setVisibility(VISIBLE, textView);
        ViewUtils.setText(textView, text);
        // 0 means "keep the current color", so a fully transparent color value 0x00000000 can
        // never be applied through these setters.
        if (textColor != 0) {
            ViewUtils.setTextColor(textView, textColor);
        }

    }
}
