/*
 * Draws one row of a settings list: a top-left title, an optional bottom line, an optional left
 * icon, and on the right a text, an arrow icon, a dynamic icon or an animated switch. The
 * constructor reads title, bottom text, tag and clickability from XML attributes and inflates the
 * row layout. Chainable setters then pick a variant, and each variant sets its text, shows or
 * hides the right-hand parts, and sets itemType. onMeasure turns that type into a fixed height of
 * 44dp or 60dp. Taps on the row and on the switch go to one SettingItemClickListener.
 */
package com.jaltatia.ipc.ui.deviceSetting;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.AnimationSwitch;

import lib.common.res.Styleable;
import lib.common.util.DisplayUtils;
import lib.common.util.ViewUtils;

/**
 * Every setter returns this so that calls can be chained. Most look their child view up again by
 * id on each call instead of keeping a reference.
 */
public class SettingItemView extends RelativeLayout implements View.OnClickListener {
    /**
     * inflate with attachToRoot true returns the root, so this is the row view itself, and onClick
     * compares against it to spot a tap on the row.
     */
    private View contentView;
    /**
     * Title from XML. setTitleText does not update it, so setTitleSwitchChecked and
     * setTitleRightText still use the XML value.
     */
    private String titleText;
    /**
     * Bottom text from XML, reused by setRightText and setBottomSwitchChecked.
     */
    private String bottomText;
    /**
     * Copied onto the switch view as its tag when it is non-empty.
     */
    private String tagValue;
    private SettingItemClickListener listener;
    private boolean clickable;


    // 0: short item (44dp), 1: tall item (60dp)
    private int itemType;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attribute indices: 0 is clickable (default true), 1 the bottom text, 2 the tag, 3 the title.
     * Other indices are ignored.
     */
    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //读取布局资源中的属性值
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.SettingItemView);
        // Sets the default when the attribute is absent; the loop only visits attributes that are
        // present.
        clickable = a.getBoolean(0, true);
        for (int i = 0; i < a.getIndexCount(); i++) {
            int attrIndex = a.getIndex(i);
            switch (attrIndex) {
                case 0:
                    clickable = a.getBoolean(attrIndex, true);
                    break;

                case 1:
                    bottomText = a.getString(attrIndex);
                    break;

                case 2:
                    tagValue = a.getString(attrIndex);
                    break;

                case 3:
                    titleText = a.getString(attrIndex);
                    break;

                default:
                    break;
            }
        }
        // Must be recycled before the layout is inflated; the values have already been copied into
        // fields.
        a.recycle();

        //自定义控件装载根布局
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_setting_item, this, true);
        // The list background selector is the default. setItemBackground replaces it.
        setBackground(getResources().getDrawable(R.drawable.selector_common_list_bg));

        // showText hides the view when the text is null or empty, so a row without a bottom
        // attribute shows only the title.
        showText((TextView) findViewById(R.id.item_left_top_tv), titleText, 0);
        showText((TextView) findViewById(R.id.item_left_bottom_tv), bottomText, 0);
        // When false the row itself never reports onItemClicked, though the switch still can once
        // a switch variant attaches it.
        if (clickable) {
            contentView.setOnClickListener(this);
        }
        if (tagValue != null && !tagValue.isEmpty()) {
            findViewById(R.id.item_right_switch).setTag(tagValue);
        }
    }

    /**
     * Only 0 and 1 change the height in onMeasure; any other value leaves the parent's measure
     * spec as it is.
     */
    public SettingItemView setItemType(int type) {
        itemType = type;
        requestLayout();
        return this;
    }

    public SettingItemView setTitleText(String title) {
        showText((TextView) findViewById(R.id.item_left_top_tv), title, 0);
        return this;
    }

    public TextView getTitleTv() {
        return (TextView) findViewById(R.id.item_left_top_tv);
    }

    /**
     * Resets the row to the XML title with a switch, which makes it a short row.
     */
    public SettingItemView setTitleSwitchChecked(boolean checked) {
        setTitleSwitch(titleText, checked);
        return this;
    }

    /**
     * Short row with a title, a right text and an arrow. The bottom line is hidden even if it has
     * text.
     */
    public SettingItemView setTitleAndRightText(String title, String rightText, @ColorInt int colorId) {
        showText((TextView) findViewById(R.id.item_left_top_tv), title, 0);
        setBottomTextVisible(false);
        showText((TextView) findViewById(R.id.item_right_tv), rightText, colorId);
        setRightTextVisible(true);
        setRightNextVisible(true);

        setItemType(0);
        return this;
    }

    /**
     * The only short-row path that routes switch taps to onClick; setSwitchChecked shows the
     * switch without attaching the listener.
     */
    public SettingItemView setTitleSwitch(String title, boolean isOn) {
        showText((TextView) findViewById(R.id.item_left_top_tv), title, 0);
        setBottomTextVisible(false);

        AnimationSwitch switchView = (AnimationSwitch) findViewById(R.id.item_right_switch);
        switchView.setVisibility(View.VISIBLE);
        switchView.updateChecked(isOn);
        switchView.setOnClickListener(this);

        setRightNextVisible(false);
        setRightTextVisible(false);

        setItemType(0);
        return this;
    }

    /**
     * Tall (60dp) version of the switch row that also shows the bottom line.
     */
    public SettingItemView setTitleBottomSwitch(String title, String bottom, boolean isOn) {
        showText((TextView) findViewById(R.id.item_left_top_tv), title, 0);
        showText((TextView) findViewById(R.id.item_left_bottom_tv), bottom, 0);
        setBottomTextVisible(true);

        AnimationSwitch aSwitch = (AnimationSwitch) findViewById(R.id.item_right_switch);
        aSwitch.setVisibility(View.VISIBLE);
        aSwitch.updateChecked(isOn);
        aSwitch.setOnClickListener(this);

        setRightNextVisible(false);
        setRightTextVisible(false);

        setItemType(1);
        return this;
    }

    /**
     * Tall row with title, bottom line, right text and arrow. An empty bottom string still hides
     * that line through showText.
     */
    public SettingItemView setTitleBottomRightText(String title, String bottom, String rightText, @ColorInt int colorId) {
        showText((TextView) findViewById(R.id.item_left_top_tv), title, 0);
        showText((TextView) findViewById(R.id.item_left_bottom_tv), bottom, 0);
        setBottomTextVisible(true);

        showText((TextView) findViewById(R.id.item_right_tv), rightText, colorId);
        setRightTextVisible(true);
        setRightNextVisible(true);

        setItemType(1);
        return this;
    }

    /**
     * Keeps the XML title and bottom text, so it always yields the tall layout.
     */
    public SettingItemView setRightText(String text) {
        setTitleBottomRightText(titleText, bottomText, text, 0);
        return this;
    }

    /**
     * Keeps the XML title and yields the short layout.
     */
    public SettingItemView setTitleRightText(String text) {
        setTitleAndRightText(titleText, text, 0);
        return this;
    }

    /**
     * The value is read as dp, e.g. 14 means 14dp, whatever the device density.
     */
    public SettingItemView setRightTextSize(int value) {
        ((TextView) findViewById(R.id.item_right_tv)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, value);
        return this;
    }

    public SettingItemView setRightTextPlain(String text) {
        return setRightTextColored(text, 0);
    }

    /**
     * A color of 0 leaves the current color, so fully transparent cannot be set through this path.
     */
    public SettingItemView setRightTextColored(String text, @ColorInt int textColorId) {
        showText((TextView) findViewById(R.id.item_right_tv), text, textColorId);
        return this;
    }

    public SettingItemView setRightTextVisible(boolean visible) {
        ((TextView) findViewById(R.id.item_right_tv)).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Returns the text even while the view is hidden.
     */
    public String getRightText() {
        TextView rightView = findViewById(R.id.item_right_tv);
        return rightView.getText().toString();
    }

    /**
     * Background and equal left and right padding are applied even when empty text hides the view.
     */
    public SettingItemView setRightTextStyle(String text, @ColorInt int colorId, int horizontalPadding, int verticalPadding, GradientDrawable background) {
        final TextView rightTv = ((TextView) findViewById(R.id.item_right_tv));
        if (TextUtils.isEmpty(text)) {
            ViewUtils.setVisibility(View.GONE, new View[]{rightTv});
        } else {
            ViewUtils.setVisibility(View.VISIBLE, new View[]{rightTv});
            ViewUtils.setText(rightTv, text);
            if (colorId != 0) {
                ViewUtils.setTextColor(rightTv, colorId);
            }
        }
        rightTv.setBackground(background);
        rightTv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        return this;
    }

    public SettingItemView setRightNextVisible(boolean visible) {
        ((ImageView) findViewById(R.id.item_right_next_iv)).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Hiding the arrow sets a 12dp right margin on the right text so it does not sit on the edge.
     * Showing it again does not reset that margin.
     */
    public SettingItemView setRightNextVisibleAdjusted(boolean visible) {
        ImageView nextIconView = (ImageView) findViewById(R.id.item_right_next_iv);
        nextIconView.setVisibility(visible ? VISIBLE : GONE);
        if (visible == false) {
            TextView rightTv = (TextView) findViewById(R.id.item_right_tv);
            MarginLayoutParams params = (MarginLayoutParams) rightTv.getLayoutParams();
            params.rightMargin = DisplayUtils.dpToPx(12, getContext());
            rightTv.setLayoutParams(params);
            requestLayout();
        }
        return this;
    }

    public SettingItemView setRightNextIcon(@DrawableRes int res) {
        ViewUtils.setImageResource((ImageView) findViewById(R.id.item_right_next_iv), res);
        return this;
    }

    /**
     * 0 means no icon and hides the whole icon container.
     */
    public SettingItemView setLeftIcon(int iconId) {
        LinearLayout ll = (LinearLayout) findViewById(R.id.item_left_iv_container_layout);
        if (iconId == 0) {
            ll.setVisibility(GONE);
        } else {
            ll.setVisibility(VISIBLE);
            ((ImageView) findViewById(R.id.item_left_iv)).setImageResource(iconId);
        }

        return this;
    }

    public ImageView getRightNextIv() {
        return (ImageView) findViewById(R.id.item_right_next_iv);
    }

    public SettingItemView setBottomTextVisible(boolean visible) {
        ((TextView) findViewById(R.id.item_left_bottom_tv)).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public SettingItemView setDynamicIconVisible(boolean visible) {
        ((ImageView) findViewById(R.id.item_right_dynamic_iv)).setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public SettingItemView setDynamicIcon(@DrawableRes int res) {
        ViewUtils.setImageResource((ImageView) findViewById(R.id.item_right_dynamic_iv), res);
        return this;
    }

    public SettingItemView setBottomText(String bottom) {
        showText((TextView) findViewById(R.id.item_left_bottom_tv), bottom, 0);
        return this;
    }

    public SettingItemView setBottomSpannableText(SpannableString spannableString) {
        showSpannableText((TextView) findViewById(R.id.item_left_bottom_tv), spannableString, 0);
        return this;
    }

    public SettingItemView setBottomTextColored(String bottom, @ColorInt int colorId) {
        showText((TextView) findViewById(R.id.item_left_bottom_tv), bottom, colorId);
        return this;
    }

    public SettingItemView setBottomSwitchChecked(boolean isOn) {
        setTitleBottomSwitch(titleText, bottomText, isOn);
        return this;
    }

    /**
     * Shows and sets the switch at once without animation and without attaching a click listener.
     */
    public SettingItemView setSwitchChecked(boolean isOn) {
        AnimationSwitch switchView = (AnimationSwitch) findViewById(R.id.item_right_switch);
        switchView.setVisibility(View.VISIBLE);
        switchView.updateChecked(isOn);
        return this;
    }

    public SettingItemView setSwitchCheckedVisible(boolean isOn) {
        AnimationSwitch switchView = (AnimationSwitch) findViewById(R.id.item_right_switch);
        switchView.setVisibility(View.VISIBLE);
        switchView.updateChecked(isOn);
        return this;
    }

    /**
     * Same as setSwitchChecked but lets the switch animate to the new state.
     */
    public SettingItemView setSwitchCheckedAnimated(boolean isOn) {
        AnimationSwitch switchView = (AnimationSwitch) findViewById(R.id.item_right_switch);
        switchView.setVisibility(View.VISIBLE);
        switchView.animateChecked(isOn);
        return this;
    }

    /**
     * Turns both the row and the switch on or off, and shows the disable layer over the row while
     * it is disabled.
     */
    public SettingItemView setSwitchEnabled(boolean enabled) {
        View switchView = contentView.findViewById(R.id.item_right_switch);
        ViewUtils.setEnabled(enabled, new View[]{contentView, switchView});
        ViewUtils.setVisibility(enabled ? View.GONE : View.VISIBLE, new View[]{contentView.findViewById(R.id.disable_layer_view)});
        return this;
    }


    public SettingItemView setItemBackground(Drawable drawable) {
        setBackground(drawable);
        return this;
    }

    /**
     * The first listener set is kept; later calls are ignored, so a listener cannot be replaced or
     * cleared here.
     */
    public SettingItemView setItemClickListener(SettingItemClickListener listener) {
        if (this.listener == null) {
            this.listener = listener;
        }
        return this;
    }

    private void showSpannableText(TextView textView, SpannableString content, @ColorInt int colorId) {
        if (TextUtils.isEmpty(content)) {
            ViewUtils.setVisibility(View.GONE, new View[]{textView});
        } else {
            ViewUtils.setVisibility(VISIBLE, new View[]{textView});
            textView.setText(content);
            if (colorId != 0) {
                ViewUtils.setTextColor(textView, colorId);
            }
        }
    }

    /**
     * Null or empty content hides the view instead of showing blank text. A color of 0 keeps the
     * existing color.
     */
    private void showText(TextView textView, String content, @ColorInt int colorId) {
        if (TextUtils.isEmpty(content)) {
            ViewUtils.setVisibility(View.GONE, new View[]{textView});
        } else {
            ViewUtils.setVisibility(VISIBLE, new View[]{textView});
            ViewUtils.setText(textView, content);
            if (colorId != 0) {
                ViewUtils.setTextColor(textView, colorId);
            }
        }
    }

    /**
     * Switch taps call onSwitchClicked. Any other view calls onItemClicked only if it is the row
     * itself, and only when a listener is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_right_switch:
                if (listener != null) {
                    listener.onSwitchClicked(this);
                }
                break;

            default:
                if (v == contentView) {
                    if (listener != null) {
                        listener.onItemClicked(this);
                    }
                }
                break;
        }

    }

    public interface SettingItemClickListener {
        void onItemClicked(SettingItemView sitView);

        void onSwitchClicked(SettingItemView sitView);
    }

    /**
     * The parent's exact height wins. Otherwise type 1 forces 60dp and type 0 forces 44dp,
     * converted to pixels, as an exact spec before normal measuring.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            if (itemType == 1) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(DisplayUtils.dpToPx(60, getContext()), MeasureSpec.EXACTLY);
            } else if (itemType == 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(DisplayUtils.dpToPx(44, getContext()), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
