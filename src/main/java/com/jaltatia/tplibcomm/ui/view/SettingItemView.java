/*
 * Builds one row of a settings list: a title, optional subtitle, left icons, right text, right
 * arrow and an animated switch, each looked up by id on every call instead of being cached. The
 * constructor reads the title, subtitle, switch tag, clickability and subtitle line limit from XML
 * attributes and keeps the first three in public fields. Later display setters do not update those
 * fields, so helpers that pass title or subtitle show the XML values again. Setters return this
 * for chaining and send text through applyText, which hides a view whose text is empty. Taps on
 * the row or the switch go to a single ItemClickListener.
 */
package com.jaltatia.tplibcomm.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.util.TPViewUtils;

import res.DrawableIds;
import res.LayoutIds;
import res.StyleableAttrs;
import app.res.ViewIds;

import tracker.ClickTracker;

public class SettingItemView extends RelativeLayout implements View.OnClickListener {

    /**
     * Title, subtitle and switch tag read from XML in the constructor; each stays null when its
     * attribute is absent, and within this class only the constructor assigns them.
     */
    public String title = null;
    public String subtitle = null;
    public String tag = null;
    /**
     * When true, which is the default, the constructor registers this view as the row's click
     * listener; when false, a row tap never reaches onItemClick.
     */
    public boolean clickable;

    /**
     * Inflating with attachToRoot true returns the root, which is this view itself, so onClick
     * compares the clicked view with it to detect a row tap.
     */
    public final View rootView;

    /**
     * Callback for the two click targets: onItemClick for the row and onSwitchClick for the
     * switch. Both receive this item, so one listener can serve many rows.
     */
    public interface ItemClickListener {
        void onItemClick(SettingItemView item);

        void onSwitchClick(SettingItemView view);
    }

    public ItemClickListener itemClickListener;

    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 获取自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.SettingItemView);
        // Read once up front so the default of true applies even when the attribute loop below
        // never sees the flag.
        clickable = a.getBoolean(StyleableAttrs.SettingItemView_clickable, true);
        // 获取 xml 中声明的属性值
        for (int i = 0; i < a.getIndexCount(); i++) {
            int attr = a.getIndex(i);
            if (attr == StyleableAttrs.SettingItemView_title) {
                title = a.getString(attr);
            } else if (attr == StyleableAttrs.SettingItemView_subtitle) {
                subtitle = a.getString(attr);
            } else if (attr == StyleableAttrs.SettingItemView_switchTag) {
                tag = a.getString(attr);
            } else if (attr == StyleableAttrs.SettingItemView_clickable) {
                clickable = a.getBoolean(attr, true);
            }
        }
        // A missing attribute gives one subtitle line.
        int subtitleLines = a.getInt(StyleableAttrs.SettingItemView_subtitleMaxLines, 1);
        // Every value is copied out before recycle, because the TypedArray must not be read after
        // it.
        a.recycle();

        rootView = LayoutInflater.from(context).inflate(LayoutIds.view_setting_item, this, true);

        // Default row background; setItemBackground can replace it.
        setBackground(ContextCompat.getDrawable(context, DrawableIds.setting_item_bg));

        applyText(findViewById(ViewIds.item_title_tv), title, 0);
        TextView subtitleTv = findViewById(ViewIds.item_subtitle_tv);
        // setSingleLine(false) resets the line limit, so setMaxLines must come after it for the
        // XML limit to hold.
        subtitleTv.setSingleLine(false);
        subtitleTv.setMaxLines(subtitleLines);
        applyText(subtitleTv, subtitle, 0);

        // Only the row gets a listener here; the switch is wired only by setSubtitleSwitchItem and
        // setSwitchItem.
        if (clickable) {
            rootView.setOnClickListener(this);
        }

        // The tag goes on the switch view, not on this item, and is skipped for null or empty
        // strings.
        if (tag != null && !tag.isEmpty()) {
            findViewById(ViewIds.item_switch).setTag(tag);
        }
    }

    /**
     * Changes only the displayed title; the title field keeps its XML value, so a later
     * setSwitchItemChecked shows the XML title again.
     */
    public SettingItemView setTitle(String titleString) {
        applyText(findViewById(ViewIds.item_title_tv), titleString, 0);
        return this;
    }

    public SettingItemView setLeftIcon(int icon) {
        TPViewUtils.setImageSource(findViewById(ViewIds.item_left_iv), icon);
        return this;
    }

    public SettingItemView setLeftIconVisible(boolean visible) {
        findViewById(ViewIds.item_left_iv).setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public SettingItemView setRightNextIcon(int icon) {
        TPViewUtils.setImageSource(findViewById(ViewIds.item_right_next_iv), icon);
        return this;
    }

    public SettingItemView setRightTextVisible(boolean visible) {
        findViewById(ViewIds.item_right_tv).setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public SettingItemView setRightText(String text) {
        return setRightText(text, 0);
    }

    public SettingItemView setRightText(String text, @ColorInt int textColor) {
        applyText(findViewById(ViewIds.item_right_tv), text, textColor);
        return this;
    }

    public SettingItemView setRightTextSize(int textSize) {
        TextView textView = findViewById(ViewIds.item_right_tv);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return this;
    }

    /**
     * Unlike applyText, the background and padding are applied even when the text is empty and the
     * view is hidden. hPadding sets left and right, vPadding sets top and bottom, both in pixels.
     */
    public SettingItemView setRightTextStyle(String text, @ColorInt int textColor, int hPadding, int vPadding, GradientDrawable drawable) {
        TextView textView = findViewById(ViewIds.item_right_tv);
        if (TextUtils.isEmpty(text)) {
            TPViewUtils.setVisibility(GONE, textView);
        } else {
            TPViewUtils.setVisibility(VISIBLE, textView);
            TPViewUtils.setText(textView, text);
            if (textColor != 0) {
                TPViewUtils.setTextColor(textView, textColor);
            }
        }
        textView.setBackground(drawable);
        textView.setPadding(hPadding, vPadding, hPadding, vPadding);
        return this;
    }

    /**
     * Toggles the same arrow view as setRightNextIconVisible but leaves the right text's margin
     * unchanged.
     */
    public SettingItemView setRightIconVisible(boolean visible) {
        findViewById(ViewIds.item_right_next_iv).setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * Keeps the right text 12dp from the edge when the arrow is gone and 4dp from the arrow when
     * it shows. The cast requires the right text's layout params to be margin params.
     */
    public SettingItemView setRightNextIconVisible(boolean visible) {
        findViewById(ViewIds.item_right_next_iv).setVisibility(visible ? VISIBLE : GONE);
        TextView rightTextView = findViewById(ViewIds.item_right_tv);
        MarginLayoutParams layoutParams = (MarginLayoutParams) rightTextView.getLayoutParams();
        if (!visible) {
            layoutParams.rightMargin = TPScreenUtils.dp2px(12, getContext());
        } else {
            layoutParams.rightMargin = TPScreenUtils.dp2px(4, getContext());
        }
        rightTextView.setLayoutParams(layoutParams);
        requestLayout();
        return this;
    }

    public SettingItemView setSubtitleVisible(boolean visible) {
        findViewById(ViewIds.item_subtitle_tv).setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * Makes the switch visible but attaches no click listener, so onSwitchClick fires only after
     * setSwitchItem or setSubtitleSwitchItem has run.
     */
    public SettingItemView setSwitchChecked(boolean isChecked) {
        AnimationSwitch aSwitch = findViewById(ViewIds.item_switch);
        aSwitch.setVisibility(VISIBLE);
        aSwitch.setCheckedDelayed(isChecked);
        return this;
    }

    public SettingItemView setSwitchState(boolean isEnabled) {
        AnimationSwitch aSwitch = findViewById(ViewIds.item_switch);
        aSwitch.setVisibility(VISIBLE);
        aSwitch.setCheckedDelayed(isEnabled);
        return this;
    }

    /**
     * When enabled is false, disables the switch and shows the switch mask over it; the row itself
     * stays enabled.
     */
    public SettingItemView setSwitchEnabled(boolean enabled) {
        AnimationSwitch aSwitch = findViewById(ViewIds.item_switch);
        TPViewUtils.setEnabled(enabled, aSwitch);
        TPViewUtils.setVisibility(enabled ? GONE : VISIBLE, findViewById(ViewIds.item_switch_disabled_mask));
        return this;
    }

    /**
     * When enabled is false, disables both the row and the switch and shows the mask over the
     * whole row.
     */
    public SettingItemView setItemEnabled(boolean enabled) {
        TPViewUtils.setEnabled(enabled, rootView, rootView.findViewById(ViewIds.item_switch));
        TPViewUtils.setVisibility(enabled ? GONE : VISIBLE, rootView.findViewById(ViewIds.item_disabled_mask));
        return this;
    }

    public SettingItemView setSubtitleBackground(Drawable background) {
        TPViewUtils.setBackground(findViewById(ViewIds.item_subtitle_tv), background);
        return this;
    }

    public SettingItemView setSubtitleSingleLine(boolean isSingleLine) {
        TextView subtitleTv = findViewById(ViewIds.item_subtitle_tv);
        subtitleTv.setSingleLine(isSingleLine);
        return this;
    }

    public SettingItemView setSubtitle(String text, @ColorInt int textColor) {
        applyText(findViewById(ViewIds.item_subtitle_tv), text, textColor);
        return this;
    }

    public SettingItemView setSubtitle(String text) {
        applyText(findViewById(ViewIds.item_subtitle_tv), text, 0);
        return this;
    }

    public SettingItemView setSubtitle(SpannableString subtitle) {
        applySpannableText(findViewById(ViewIds.item_subtitle_tv), subtitle, 0);
        return this;
    }

    /**
     * Shows the switch under the same rule as setSwitchChecked but sets its state through
     * setSwitchStatus, and it also attaches no listener.
     */
    public SettingItemView showSwitch(boolean isChecked) {
        AnimationSwitch aSwitch = findViewById(ViewIds.item_switch);
        aSwitch.setVisibility(VISIBLE);
        aSwitch.setSwitchStatus(isChecked);
        return this;
    }

    /**
     * Stores the listener only while none is stored. Once a listener is set, later calls leave it
     * in place, so this method can neither replace nor clear it.
     */
    public SettingItemView setItemClickListener(ItemClickListener listener) {
        if (null == itemClickListener)
            itemClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to the tracker before dispatch, even when no listener is set.
        ClickTracker.INSTANCE.trackClick(v);
        // The switch is matched by id and tested first; the row is matched by identity with
        // rootView.
        if (v.getId() == ViewIds.item_switch) {
            if (itemClickListener != null) {
                itemClickListener.onSwitchClick(this);
            }
        } else if (v == rootView) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(this);
            }
        }
    }

    /**
     * A null drawable hides the right image instead of clearing it.
     */
    public SettingItemView setRightImage(Drawable image) {
        ImageView rightIv = findViewById(ViewIds.item_right_iv);
        if (image == null) {
            TPViewUtils.setVisibility(GONE, rightIv);
        } else {
            TPViewUtils.setVisibility(VISIBLE, rightIv);
            TPViewUtils.setImageDrawable(rightIv, image);
        }
        return this;
    }

    /**
     * Passes the XML title and subtitle fields, not whatever a setter displayed later.
     */
    public SettingItemView setSubtitleSwitch(boolean checked) {
        return setSubtitleSwitchItem(title, subtitle, checked);
    }

    /**
     * Turns the row into a switch row: title, subtitle, switch wired to onClick, right arrow and
     * right text hidden. A null checked keeps the switch's current state. An empty subtitle is
     * hidden by applyText and then shown again, empty, by setSubtitleVisible(true).
     */
    public SettingItemView setSubtitleSwitchItem(String title, String subtitle, Boolean checked) {
        applyText(findViewById(ViewIds.item_title_tv), title, 0);
        applyText(findViewById(ViewIds.item_subtitle_tv), subtitle, 0);
        setSubtitleVisible(true);
        AnimationSwitch aSwitch = findViewById(ViewIds.item_switch);
        aSwitch.setVisibility(VISIBLE);
        if (null != checked) {
            aSwitch.setCheckedDelayed(checked);
        }
        aSwitch.setOnClickListener(this);
        setRightIconVisible(false);
        setRightTextVisible(false);
        return this;
    }

    /**
     * Rebuilds the switch row from the XML values without touching the checked state.
     */
    public SettingItemView resetSubtitleSwitch() {
        return setSubtitleSwitchItem(title, subtitle, null);
    }

    public SettingItemView setSwitchItemChecked(boolean checked) {
        return setSwitchItem(title, checked);
    }

    public SettingItemView showDefaultSwitch() {
        return setSwitchItem(title, null);
    }

    public SettingItemView showSwitchItem(String title) {
        return setSwitchItem(title, null);
    }

    /**
     * Works like setSubtitleSwitchItem but hides the subtitle. For example, showDefaultSwitch() is
     * setSwitchItem(title, null): it shows the XML title and keeps the switch's current state.
     */
    public SettingItemView setSwitchItem(String title, Boolean checked) {
        applyText(findViewById(ViewIds.item_title_tv), title, 0);
        setSubtitleVisible(false);
        AnimationSwitch aSwitch = findViewById(ViewIds.item_switch);
        aSwitch.setVisibility(VISIBLE);
        if (null != checked) {
            aSwitch.setCheckedDelayed(checked);
        }
        aSwitch.setOnClickListener(this);
        setRightIconVisible(false);
        setRightTextVisible(false);
        return this;
    }

    public ImageView getRightNextIv() {
        return findViewById(ViewIds.item_right_next_iv);
    }

    public String getRightText() {
        TextView textView = findViewById(ViewIds.item_right_tv);
        // Returns the current text even when the view is GONE.
        return textView.getText().toString();
    }

    public TextView getTitleTv() {
        return findViewById(ViewIds.item_title_tv);
    }

    public SettingItemView setRightTextWithTitle(String rightText) {
        return setTitleAndRightText(title, rightText, 0);
    }

    /**
     * The right text and arrow are forced visible after applyText, so an empty right text still
     * leaves a visible but empty view.
     */
    public SettingItemView setTitleAndRightText(String title, String rightText, @ColorInt int rightTextColor) {
        applyText(findViewById(ViewIds.item_title_tv), title, 0);
        setSubtitleVisible(false);
        applyText(findViewById(ViewIds.item_right_tv), rightText, rightTextColor);
        setRightTextVisible(true);
        setRightIconVisible(true);
        return this;
    }

    public SettingItemView setTitleText(String titleString) {
        applyText(findViewById(ViewIds.item_title_tv), titleString, 0);
        return this;
    }

    /**
     * The text is set first so an empty value also replaces the old one, then the view is hidden
     * if empty. A color of 0 keeps the current color: applyText(tv, "On", 0) shows "On" in its
     * existing color, so fully transparent 0x00000000 can't be applied this way.
     */
    public final void applyText(TextView textView, String text, @ColorInt int textColor) {
        TPViewUtils.setText(textView, text);
        if (TextUtils.isEmpty(text)) {
            TPViewUtils.setVisibility(GONE, textView);
        } else {
            TPViewUtils.setVisibility(VISIBLE, textView);
            if (textColor != 0) {
                TPViewUtils.setTextColor(textView, textColor);
            }
        }
    }

    /**
     * Applies the same visibility and color rules as applyText, for spannable text.
     */
    public final void applySpannableText(TextView textView, SpannableString text, @ColorInt int textColor) {
        TPViewUtils.setText(textView, text);
        if (TextUtils.isEmpty(text)) {
            TPViewUtils.setVisibility(GONE, textView);
        } else {
            TPViewUtils.setVisibility(VISIBLE, textView);
            if (textColor != 0) {
                TPViewUtils.setTextColor(textView, textColor);
            }
        }
    }

    /**
     * The left icon here goes to the drawable image view, separate from the views used by
     * setLeftIcon and setLeftLayoutIcon.
     */
    public SettingItemView setTitleIconAndRight(String title, Drawable icon, String rightText, @ColorInt int rightTextColor) {
        applyText(findViewById(ViewIds.item_title_tv), title, 0);
        setSubtitleVisible(false);
        setLeftIconDrawable(icon);
        applyText(findViewById(ViewIds.item_right_tv), rightText, rightTextColor);
        setRightTextVisible(true);
        setRightIconVisible(true);
        return this;
    }

    /**
     * The subtitle, right text and arrow are forced visible after applyText, even when their text
     * is empty.
     */
    public SettingItemView setTitleSubtitleRight(String title, String subtitle, String rightText, @ColorInt int rightTextColor) {
        applyText(findViewById(ViewIds.item_title_tv), title, 0);
        applyText(findViewById(ViewIds.item_subtitle_tv), subtitle, 0);
        setSubtitleVisible(true);
        applyText(findViewById(ViewIds.item_right_tv), rightText, rightTextColor);
        setRightTextVisible(true);
        setRightIconVisible(true);
        return this;
    }

    public SettingItemView setRightTextWithDefaults(String rightText) {
        return setTitleSubtitleRight(title, subtitle, rightText, 0);
    }

    public SettingItemView setItemBackground(Drawable drawable) {
        this.setBackground(drawable);
        return this;
    }

    /**
     * A resource id of 0 hides the whole left layout, not just its image.
     */
    public SettingItemView setLeftLayoutIcon(int icon) {
        LinearLayout leftIconLay = findViewById(ViewIds.item_left_layout);
        if (icon == 0) {
            leftIconLay.setVisibility(View.GONE);
        } else {
            leftIconLay.setVisibility(View.VISIBLE);
            ImageView settingIv = findViewById(ViewIds.item_left_layout_iv);
            settingIv.setImageResource(icon);
        }
        return this;
    }

    public SettingItemView setLeftIconDrawable(Drawable drawable) {
        ImageView icon = findViewById(ViewIds.item_left_drawable_iv);
        if (drawable == null) {
            TPViewUtils.setVisibility(GONE, icon);
        } else {
            TPViewUtils.setVisibility(VISIBLE, icon);
            TPViewUtils.setImageDrawable(icon, drawable);
        }
        return this;
    }

    /**
     * Width and height are in dp and are converted to pixels; this resizes the image that
     * setLeftLayoutIcon fills.
     */
    public SettingItemView setLeftIconSize(int width, int height) {
        ImageView icon = findViewById(ViewIds.item_left_layout_iv);
        ViewGroup.LayoutParams params = icon.getLayoutParams();
        params.width = TPScreenUtils.dp2px(width);
        params.height = TPScreenUtils.dp2px(height);
        icon.setLayoutParams(params);
        return this;
    }
}
