/*
 * A settings-list row that inflates view_setting_item into itself and offers chainable methods
 * that return this. The constructor reads the title, subtitle, switch tag, clickability and
 * subtitle line count from XML attributes, fills the two left text views and routes row clicks to
 * onClick. The style methods switch the row between single-line or two-line layouts, each ending
 * in either right text with an arrow or an AnimationSwitch; their no-argument overloads reuse the
 * title and subTitle read from XML. Clicks on the row and on the switch both go through onClick to
 * a single OnItemViewClickListener.
 */
package com.jaltatia.uifoundation.view;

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

import androidx.annotation.DrawableRes;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.R;
import com.jaltatia.util.TPViewUtils;

import tracelog.MethodTrace;

import androidx.core.content.ContextCompat;

public class SettingItemView extends RelativeLayout implements View.OnClickListener {

    /**
     * Result of inflating with attachToRoot true, which returns the root, so this is the row view
     * itself; onClick compares against it to recognise whole-row clicks.
     */
    private final View container;
    /**
     * Single callback target; setOnItemViewClickListener only fills it while it is null, so the
     * first listener stays until clearOnItemViewClickListener runs.
     */
    private OnItemViewClickListener listener;
    /**
     * XML-supplied texts, assigned only in the constructor; the update methods never change them,
     * so a later no-argument style call writes these XML values back over any runtime title or
     * subtitle.
     */
    private String title = null;
    private String subTitle = null;
    private String switchTag = null;
    /**
     * Read from isItemClickable, default true; when false the row gets no click listener and
     * onItemViewClicked can never fire, though the switch still reports clicks once a switch style
     * is applied.
     */
    private boolean clickable;

    /**
     * 点击监听器，点击item和矢量开关都会触发回调
     */
    public interface OnItemViewClickListener {
        /**
         * 点击item容器会触发该回调
         *
         * @param v
         */
        void onItemViewClicked(SettingItemView v);

        /**
         * 点击开关会触发该回调
         *
         * @param v
         */
        void onItemSwitchClicked(SettingItemView v);
    }

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(7524);
        // Must be recycled after every read below; the constructor does this before inflating.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);

        // Sets the default before the loop, because the index loop only visits attributes actually
        // present in XML, so an absent isItemClickable leaves this true.
        clickable = typedArray.getBoolean(R.styleable.SettingItemView_isItemClickable, true);

        int indexCount = typedArray.getIndexCount();
        for (int index = 0; index < indexCount; index++) {
            int attr = typedArray.getIndex(index);

            if (attr == R.styleable.SettingItemView_titleText) {
                title = typedArray.getString(attr);
            } else if (attr == R.styleable.SettingItemView_subTitleText) {
                subTitle = typedArray.getString(attr);
            } else if (attr == R.styleable.SettingItemView_switch_tag) {
                switchTag = typedArray.getString(attr);
            } else if (attr == R.styleable.SettingItemView_isItemClickable) {
                clickable = typedArray.getBoolean(attr, true);
            }
        }

        // Read outside the loop with a default of 1, so the subtitle shows one line unless XML
        // sets subTitleLines.
        int subTitleLines = typedArray.getInt(R.styleable.SettingItemView_subTitleLines, 1);

        // No reads from typedArray may follow this call.
        typedArray.recycle();

        // Background and child lookups below depend on this inflation having happened first.
        container = LayoutInflater.from(context).inflate(R.layout.view_setting_item, this, true);

        // 直接写死背景
        setBackground(ContextCompat.getDrawable(context, R.drawable.selector_common_list_bg));

        // 设置标题
        TextView titleTextView = findViewById(R.id.setting_item_left_top_tv);
        // Empty or null title hides the title view instead of leaving a blank line.
        setTextAndVisibility(titleTextView, title, 0);

        // 设置副标题
        TextView subtitleTextView = findViewById(R.id.setting_item_left_bottom_tv);
        // Order matters: setSingleLine(false) resets the line limit, so setMaxLines must follow
        // it; with subTitleLines 2 the subtitle wraps to at most two lines.
        subtitleTextView.setSingleLine(false);
        subtitleTextView.setMaxLines(subTitleLines);
        setTextAndVisibility(subtitleTextView, subTitle, 0);

        // The switch is not wired here; only the switch style methods register this as its
        // listener.
        if (clickable) {
            container.setOnClickListener(this);
        }

        // tag
        if (switchTag != null && !switchTag.isEmpty()) {
            View switchView = findViewById(R.id.setting_item_right_switch);
            switchView.setTag(switchTag);
        }
        MethodTrace.exit(7524);
    }

    /**
     * 设置一行样式，右侧显示一行文本 +> 样式
     *
     * @return 返回当前item
     */
    public SettingItemView setSingleLineWithRightTextStyle(String rightText) {
        MethodTrace.enter(7558);
        // Passes the XML title field, not the text currently shown, and colour 0 so the right text
        // keeps its current colour.
        setSingleLineWithRightTextStyle(title, rightText, 0);
        MethodTrace.exit(7558);
        return this;
    }

    /**
     * 设置单行样式（仅有标题），右侧显示文本 +> 样式
     * @param rightText 要显示的文本
     * @param rightTextColor 右侧文本颜色，如果为0则表示使用默认颜色
     * @return 返回当前item
     */
    public SettingItemView setSingleLineWithRightTextStyle(String title, String rightText, int rightTextColor) {
        MethodTrace.enter(7561);
        // 设置标题
        TextView titleTextView = findViewById(R.id.setting_item_left_top_tv);
        setTextAndVisibility(titleTextView, title, 0);
        // 隐藏副标题
        setSubTitleTvVisible(false);
        // 设置右侧文本
        TextView rightTextView = findViewById(R.id.setting_item_right_tv);
        // Colour is applied only when non-zero and the text is non-empty; 0 keeps whatever colour
        // the view already has.
        setTextAndVisibility(rightTextView, rightText, rightTextColor);
        // 显示右侧文本
        setRightTvVisible(true);
        // 显示右侧>
        setRightNextIvVisible(true);
        MethodTrace.exit(7561);
        return this;
    }

    /**
     * 设置一行样式，右侧显示开关
     *
     * @return 返回当前item
     */
    public SettingItemView setSingleLineWithSwitchStyle() {
        MethodTrace.enter(7574);
        // A null state skips initAnimationSwitch, so the switch keeps whatever on/off state it
        // already had.
        setSingleLineWithSwitchStyle(title, null);
        MethodTrace.exit(7574);
        return this;
    }

    /**
     * 设置一行样式，右侧显示开关，状态由isSelected决定
     *
     * @param isSelected 是否选中，选中则为开的状态
     * @return 返回当前item
     */
    public SettingItemView setSingleLineWithSwitchStyle(boolean isSelected) {
        MethodTrace.enter(7576);
        setSingleLineWithSwitchStyle(title, isSelected);
        MethodTrace.exit(7576);
        return this;
    }

    /**
     * 设置一行样式，右侧显示开关，同时设置标题
     * @param title 标题
     * @return 返回当前item
     */
    public SettingItemView setSingleLineWithSwitchStyle(String title) {
        MethodTrace.enter(7578);
        setSingleLineWithSwitchStyle(title, null);
        MethodTrace.exit(7578);
        return this;
    }

    /**
     * 设置一行样式，右侧显示开关，标题由title决定，状态由isSelected决定
     *
     * @param isSelected 是否选中，选中则为开的状态
     * @return 返回当前item
     */
    public SettingItemView setSingleLineWithSwitchStyle(String title, Boolean isSelected) {
        MethodTrace.enter(7586);
        // 设置标题
        TextView titleTextView = findViewById(R.id.setting_item_left_top_tv);
        setTextAndVisibility(titleTextView, title, 0);
        // 隐藏副标题
        setSubTitleTvVisible(false);
        // 设置开关
        AnimationSwitch switchView = findViewById(R.id.setting_item_right_switch);
        switchView.setVisibility(VISIBLE);
        if (isSelected != null) {
            switchView.initAnimationSwitch(isSelected);
        }
        // Needed for onItemSwitchClicked to fire; onClick tells the switch apart by its id.
        // Calling this again just re-registers the same listener.
        switchView.setOnClickListener(this);
        // 隐藏右侧>
        setRightNextIvVisible(false);
        // 隐藏右侧文本
        setRightTvVisible(false);
        MethodTrace.exit(7586);
        return this;
    }

    /**
     * 设置两行样式，主标题代表设备开关，副标题代表设备状态，右侧显示开关
     *
     * @return 返回当前item
     */
    public SettingItemView setTwoLineWithSwitchStyle() {
        MethodTrace.enter(7596);
        // Uses the XML title and subTitle; a null state leaves the switch position unchanged.
        setTwoLineWithSwitchStyle(title, subTitle, null);
        MethodTrace.exit(7596);
        return this;
    }

    /**
     * 设置两行样式，主标题代表设备开关，右侧显示开关，开关状态由isSelected决定，副标题代表设备状态
     *
     * @param isSelected 主标题开关是否选中
     * @return 返回当前item
     */
    public SettingItemView setTwoLineWithSwitchStyle(boolean isSelected) {
        MethodTrace.enter(7591);
        setTwoLineWithSwitchStyle(title, subTitle, isSelected);
        MethodTrace.exit(7591);
        return this;
    }

    /**
     * 设置两行样式，主标题代表设备开关，右侧显示开关，开关状态由isSelected决定，副标题代表设备状态
     *
     * @param isSelected 主标题开关是否选中
     * @return 返回当前item
     */
    public SettingItemView setTwoLineWithSwitchStyle(String title, String subTitle, Boolean isSelected) {
        MethodTrace.enter(7602);
        // 设置标题
        TextView titleTextView = findViewById(R.id.setting_item_left_top_tv);
        setTextAndVisibility(titleTextView, title, 0);
        // 设置副标题
        setTextAndVisibility(findViewById(R.id.setting_item_left_bottom_tv), subTitle, 0);
        // Unconditionally shows the subtitle, overriding the GONE that setTextAndVisibility
        // applies when subTitle is empty.
        setSubTitleTvVisible(true);
        // 设置开关
        AnimationSwitch switchView = findViewById(R.id.setting_item_right_switch);
        switchView.setVisibility(VISIBLE);
        if (isSelected != null) {
            switchView.initAnimationSwitch(isSelected);
        }
        switchView.setOnClickListener(this);
        // 隐藏右侧>
        setRightNextIvVisible(false);
        // 隐藏右侧文本
        setRightTvVisible(false);
        MethodTrace.exit(7602);
        return this;
    }

    /**
     * 设置两行样式，右侧显示一行文本 +> 样式
     *
     * @return 返回当前item
     */
    public SettingItemView setTwoLineWithRightTextStyle(String rightText) {
        MethodTrace.enter(7562);
        // Reuses the XML title and subtitle with default right-text colour 0.
        setTwoLineWithRightTextStyle(title, subTitle, rightText, 0);
        MethodTrace.exit(7562);
        return this;
    }

    /**
     * 设置两行样式，右侧显示文本
     * @param title 主标题
     * @param subTitle 副标题
     * @param rightText 要显示的文本
     * @param rightTextColor 右侧文本颜色，如果为0则表示使用默认颜色
     * @return 返回当前item
     */
    public SettingItemView setTwoLineWithRightTextStyle(String title, String subTitle, String rightText, int rightTextColor) {
        MethodTrace.enter(7568);
        // 设置标题
        TextView titleTextView = findViewById(R.id.setting_item_left_top_tv);
        setTextAndVisibility(titleTextView, title, 0);
        // 设置副标题
        setTextAndVisibility(findViewById(R.id.setting_item_left_bottom_tv), subTitle, 0);
        // As in the switch variant, this re-shows the subtitle even when it is empty.
        setSubTitleTvVisible(true);
        // 设置右侧文本
        TextView rightTextView = findViewById(R.id.setting_item_right_tv);
        setTextAndVisibility(rightTextView, rightText, rightTextColor);
        // 显示右侧文本
        setRightTvVisible(true);
        // 显示右侧>
        setRightNextIvVisible(true);
        MethodTrace.exit(7568);
        return this;
    }

    /**
     * 设置两行样式，图片，右侧显示一行文本 +> 样式
     *
     * @return 返回当前item
     */
    public SettingItemView setTwoLineWithLeftIvAndRightTextStyle(String leftTextTop, Drawable left, String rightText, int rightTextColor) {
        MethodTrace.enter(7573);
        // 设置标题
        TextView titleTextView = findViewById(R.id.setting_item_left_top_tv);
        setTextAndVisibility(titleTextView, leftTextTop, 0);
        // 隐藏副标题
        setSubTitleTvVisible(false);
        // 图片icon
        updateLeftIvDrawable(left);
        // 设置右侧文本
        TextView rightTextView = findViewById(R.id.setting_item_right_tv);
        setTextAndVisibility(rightTextView, rightText, rightTextColor);
        // 显示右侧文本
        setRightTvVisible(true);
        // 显示右侧>
        setRightNextIvVisible(true);
        MethodTrace.exit(7573);
        return this;
    }

    /**
     * 设置背景
     *
     * @param background 背景
     * @return 返回当前item
     */
    public SettingItemView updateBackground(Drawable background) {
        MethodTrace.enter(7545);
        setBackground(background);
        MethodTrace.exit(7545);
        return this;
    }

    /**
     * 设置背景为带分割线样式
     *
     * @return 返回当前item
     */
    public SettingItemView updateBackgroundWithVerticalDivider() {
        MethodTrace.enter(7548);
        // Skips the background change when there is no context, leaving the previous background in
        // place.
        if (getContext() != null) {
            setBackground(ContextCompat.getDrawable(getContext(), R.drawable.layerlist_white_cell_with_vertical_divider));
        }
        MethodTrace.exit(7548);
        return this;
    }

    /**
     * 设置是否可点击状态
     *
     * @param enable
     * @return
     */
    public SettingItemView setEnable(boolean enable) {
        MethodTrace.enter(7554);
        // container is this row, so this enables or disables the whole row along with the switch;
        // the disable mask becomes visible only when enable is false.
        TPViewUtils.setEnabled(enable, container, container.findViewById(R.id.setting_item_right_switch));
        TPViewUtils.setVisibility(enable ? GONE : VISIBLE, container.findViewById(R.id.setting_item_disable_mask_view));
        MethodTrace.exit(7554);
        return this;
    }

    /**
     * 设置点击事件监听器
     *
     * @param listener
     * @return
     */
    public SettingItemView setOnItemViewClickListener(OnItemViewClickListener listener) {
        // A second listener is ignored while one is set; call clearOnItemViewClickListener first
        // to replace it.
        if (this.listener == null) {
            this.listener = listener;
        }
        return this;

    }

    /**
     * 清除点击事件监听器
     */
    public void clearOnItemViewClickListener() {
        this.listener = null;
    }

    /**
     * 设置开关状态，无动画
     *
     * @param isSwitchChecked
     * @return
     */
    public SettingItemView initSwitchStatus(boolean isSwitchChecked) {
        // Shows the switch and sets its state without animation, but does not register the switch
        // click listener; a switch style method is needed for that.
        MethodTrace.enter(7634);
        AnimationSwitch animationSwitch = findViewById(R.id.setting_item_right_switch);
        animationSwitch.setVisibility(VISIBLE);
        animationSwitch.initAnimationSwitch(isSwitchChecked);
        MethodTrace.exit(7634);
        return this;
    }

    /**
     * 初始化开关状态，无动画
     *
     * @param isSwitchChecked
     * @return
     */
    public SettingItemView postUpdateSwitchStatus(boolean isSwitchChecked) {
        // Does the same as initSwitchStatus: it shows the switch and sets its state without
        // animation.
        MethodTrace.enter(7631);
        AnimationSwitch animationSwitch = findViewById(R.id.setting_item_right_switch);
        animationSwitch.setVisibility(VISIBLE);
        animationSwitch.initAnimationSwitch(isSwitchChecked);
        MethodTrace.exit(7631);
        return this;
    }

    /**
     * 更新开关状态，有动画
     *
     * @param isSwitchChecked
     * @return
     */
    public SettingItemView updateSwitchStatus(boolean isSwitchChecked) {
        MethodTrace.enter(7637);
        AnimationSwitch animationSwitch = findViewById(R.id.setting_item_right_switch);
        animationSwitch.setVisibility(VISIBLE);
        // Unlike the two methods above, this moves the switch to the new state with an animation.
        animationSwitch.startSwitchAnimation(isSwitchChecked);
        MethodTrace.exit(7637);
        return this;
    }

    /**
     * 控制最右侧的>号是否显示, 同时保持TextView末尾与布局最右侧等距
     *
     * @param isVisible 是否显示>号
     * @return
     */
    public SettingItemView setNextIvVisibility(boolean isVisible) {
        MethodTrace.enter(7638);
        // Uses a 12 dp gap between the right text and the row edge when the arrow is hidden.
        setNextIvVisibility(isVisible, 12);
        MethodTrace.exit(7638);
        return this;
    }

    /**
     * 控制最右侧的>号是否显示, 同时保持TextView末尾与布局最右侧的间隙为defultSpace(dp)
     *
     * @param isVisible 是否显示>号
     * @param defultSpace TextView末尾与布局最右侧的间隙
     * @return
     */
    public SettingItemView setNextIvVisibility(boolean isVisible, int defultSpace) {
        MethodTrace.enter(7645);
        ImageView rightNextIv = findViewById(R.id.setting_item_right_next_iv);
        rightNextIv.setVisibility(isVisible ? VISIBLE : GONE);
        TextView rightTextView = findViewById(R.id.setting_item_right_tv);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rightTextView.getLayoutParams();
        // Example: hidden arrow with the default gives the right text a 12 dp right margin; a
        // visible arrow gives 4 dp, which is the spacing before the arrow.
        if (!isVisible) {
            layoutParams.rightMargin = TPScreenUtils.dp2px(defultSpace, getContext());
        } else {
            layoutParams.rightMargin = TPScreenUtils.dp2px(4, getContext());
        }
        rightTextView.setLayoutParams(layoutParams);
        // Requests a new layout pass so the changed margin takes effect.
        requestLayout();
        MethodTrace.exit(7645);
        return this;
    }

    /**
     * 获取最右侧的imageview
     *
     * @return 实例
     */
    public ImageView getRightNextIv() {
        MethodTrace.enter(7647);
        ImageView moreNextIv = findViewById(R.id.setting_item_right_next_iv);
        MethodTrace.exit(7647);
        return moreNextIv;
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(7725);
        // The switch is matched by id and the row by identity; any other view passed here,
        // including the title-right icon, triggers no callback.
        if (view.getId() == R.id.setting_item_right_switch) {
            if (this.listener != null) {
                this.listener.onItemSwitchClicked(this);
            }
        } else if (view == container) {
            if (this.listener != null) {
                this.listener.onItemViewClicked(this);
            }
        }
        MethodTrace.exit(7725);
    }

    /**
     * Always writes the text, even when empty, then hides the view for null or empty text; the
     * colour is applied only to non-empty text and only when non-zero, so colour 0 keeps the
     * previous colour.
     */
    private void setTextAndVisibility(TextView view, String text, int color) {
        MethodTrace.enter(7532);
        TPViewUtils.setText(view, text);
        if (TextUtils.isEmpty(text)) {
            TPViewUtils.setVisibility(View.GONE, view);
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, view);
            if (color != 0) {
                TPViewUtils.setTextColor(view, color);
            }
        }
        MethodTrace.exit(7532);
    }

    /**
     * Same rules as the String overload, used for styled subtitle text.
     */
    private void setTextAndVisibility(TextView view, SpannableString text, int color) {
        MethodTrace.enter(7541);
        TPViewUtils.setText(view, text);
        if (TextUtils.isEmpty(text)) {
            TPViewUtils.setVisibility(View.GONE, view);
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, view);
            if (color != 0) {
                TPViewUtils.setTextColor(view, color);
            }
        }
        MethodTrace.exit(7541);
    }

    /**
     * 更新左上角主标题
     *
     * @param topTv 要更新的主标题
     * @return 返回当前item
     */
    public SettingItemView updateLeftTopTv(String topTv) {
        MethodTrace.enter(7663);
        TextView titleTextView = findViewById(R.id.setting_item_left_top_tv);
        // Leaves the title field unchanged, so a later no-argument style call restores the XML
        // title.
        setTextAndVisibility(titleTextView, topTv, 0);
        MethodTrace.exit(7663);
        return this;
    }

    /**
     * 获取主标题
     *
     * @return TextView实例
     */
    public TextView getTitleTv() {
        MethodTrace.enter(7621);
        TextView titleTextView = findViewById(R.id.setting_item_left_top_tv);
        MethodTrace.exit(7621);
        return titleTextView;
    }

    /**
     * 更新主标题
     *
     * @param title 要更新的主标题
     * @return 返回当前item
     */
    public SettingItemView updateTitleTv(String title) {
        MethodTrace.enter(7616);
        TextView titleTextView = findViewById(R.id.setting_item_left_top_tv);
        // Behaves the same as updateLeftTopTv.
        setTextAndVisibility(titleTextView, title, 0);
        MethodTrace.exit(7616);
        return this;
    }

    /**
     * 更新左下角副标题
     *
     * @Param bottomTv 要更新的副标题
     * @return 返回当前item
     */
    public SettingItemView updateSubTitleTv(String bottomTv) {
        MethodTrace.enter(7623);
        TextView subTitleTextView = findViewById(R.id.setting_item_left_bottom_tv);
        setTextAndVisibility(subTitleTextView, bottomTv, 0);
        MethodTrace.exit(7623);
        return this;
    }

    /**
     * 更新副标题
     *
     * @param bottomTv 要更新的副标题
     * @param color    副标题字体颜色，0为默认，其他为指定颜色
     * @return 返回当前view
     */
    public SettingItemView updateSubTitleTv(String bottomTv, int color) {
        MethodTrace.enter(7626);
        TextView subTitleTextView = findViewById(R.id.setting_item_left_bottom_tv);
        // A non-zero colour sticks: a later call with colour 0 does not reset it.
        setTextAndVisibility(subTitleTextView, bottomTv, color);
        MethodTrace.exit(7626);
        return this;
    }

    /**
     * 副标题背景
     *
     * @return 返回当前view
     */
    public SettingItemView updateSubTitleBackground(Drawable drawable) {
        MethodTrace.enter(7627);
        TextView subTitleTextView = findViewById(R.id.setting_item_left_bottom_tv);
        TPViewUtils.setBackground(subTitleTextView, drawable);
        MethodTrace.exit(7627);
        return this;
    }

    /**
     * 更新副标题（富文本）
     *
     * @param bottomTv 副标题
     * @return 返回当前view
     */
    public SettingItemView updateSubTitleTv(SpannableString bottomTv) {
        MethodTrace.enter(7624);
        TextView subTitleTextView = findViewById(R.id.setting_item_left_bottom_tv);
        setTextAndVisibility(subTitleTextView, bottomTv, 0);
        MethodTrace.exit(7624);
        return this;
    }

    /**
     * 更新左上角主标题右侧共享的图标
     *
     * @param drawable 背景图
     * @return 返回当前item
     */
    public SettingItemView updateTitleRightDrawable(Drawable drawable) {
        MethodTrace.enter(7689);
        ImageView titleRightIv = findViewById(R.id.setting_item_title_right_iv);

        // A null drawable hides the icon and leaves the previous image in place.
        if (drawable == null) {
            TPViewUtils.setVisibility(View.GONE, titleRightIv);
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, titleRightIv);
            TPViewUtils.setImageDrawable(titleRightIv, drawable);
        }
        MethodTrace.exit(7689);
        return this;
    }

    /**
     * 更新左上角主标题右侧共享的图标，并设置其点击事件
     *
     * @param drawable 背景图
     * @param listener 图标点击监听，为null时不设置
     * @return 返回当前item
     */
    public SettingItemView updateTitleRightDrawable(Drawable drawable, OnClickListener listener) {
        MethodTrace.enter(7681);
        ImageView titleRightIv = findViewById(R.id.setting_item_title_right_iv);

        if (drawable == null) {
            TPViewUtils.setVisibility(View.GONE, titleRightIv);
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, titleRightIv);
            TPViewUtils.setImageDrawable(titleRightIv, drawable);
            // A null listener leaves any click listener set earlier on the icon.
            if (listener != null) {
                TPViewUtils.setOnClickListenerTo(listener, titleRightIv);
            }
        }
        MethodTrace.exit(7681);
        return this;
    }

    /**
     * 更新左上角主标题右侧共享的图标
     *
     * @param width 主标题右侧图标的宽度
     * @param height 主标题右侧图标的高度
     * @param marginStart 主标题右侧图标与主标题的间距
     * @param drawable 背景图
     * @return 返回当前item
     */
    public SettingItemView updateTitleRightDrawable(int width, int height, int marginStart, Drawable drawable, OnClickListener listener) {
        MethodTrace.enter(7723);
        ImageView titleRightIv = findViewById(R.id.setting_item_title_right_iv);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleRightIv.getLayoutParams();
        // All three values are in dp and converted to pixels; they are applied even when drawable
        // is null and the icon ends up hidden.
        layoutParams.leftMargin = TPScreenUtils.dp2px(marginStart, getContext());
        layoutParams.width = TPScreenUtils.dp2px(width, getContext());
        layoutParams.height = TPScreenUtils.dp2px(height, getContext());
        titleRightIv.setLayoutParams(layoutParams);

        updateTitleRightDrawable(drawable, listener);
        MethodTrace.exit(7723);
        return this;
    }

    /**
     * 更新左上角主标题右侧文本
     *
     * @param topTv 要更新的主标题
     * @param color 字体颜色,0为默认
     * @return 返回当前item
     */
    public SettingItemView updateTitleRightTv(String topTv, int color) {
        MethodTrace.enter(7716);
        TextView titleRightTv = findViewById(R.id.setting_item_title_right_tv);
        setTextAndVisibility(titleRightTv, topTv, color);
        MethodTrace.exit(7716);
        return this;
    }

    /**
     * 获取更新右侧文本
     *
     * @return 右侧文本
     */
    public String getRightText() {
        MethodTrace.enter(7712);
        TextView rightTextView = findViewById(R.id.setting_item_right_tv);
        // Returns the text even when the view is hidden, including the old text left in place by
        // updateRightTvWithSpecifiedBackground.
        String rightText = rightTextView.getText().toString();
        MethodTrace.exit(7712);
        return rightText;
    }

    /**
     * 更新右侧文本
     *
     * @param rightText 要更新的文本
     * @return 返回当前item
     */
    public SettingItemView updateRightTv(String rightText) {
        MethodTrace.enter(7661);
        // 设置右侧文本
        SettingItemView settingItemView = updateRightTv(rightText, 0);
        MethodTrace.exit(7661);
        return settingItemView;
    }

    /**
     * 更新右侧文本
     *
     * @param rightText 要更新的文本
     * @param color     字体颜色,0为默认
     * @return 返回当前item
     */
    public SettingItemView updateRightTv(String rightText, int color) {
        MethodTrace.enter(7699);
        TextView rightTextView = findViewById(R.id.setting_item_right_tv);
        // 设置右侧文本
        setTextAndVisibility(rightTextView, rightText, color);
        MethodTrace.exit(7699);
        return this;
    }

    /**
     * 更新右侧文本的样式
     *
     * @param textColor    右侧文本颜色
     * @param paddingLR    左右padding
     * @param paddingTB    上下padding
     * @param background   右侧文本背景
     * @return 返回当前item
     */
    public SettingItemView updateRightTvWithSpecifiedBackground(String rightText, int textColor, int paddingLR, int paddingTB, GradientDrawable background) {
        MethodTrace.enter(7696);
        TextView rightTextView = findViewById(R.id.setting_item_right_tv);

        // Unlike setTextAndVisibility, empty text only hides the view and keeps its old text.
        if (TextUtils.isEmpty(rightText)) {
            TPViewUtils.setVisibility(View.GONE, rightTextView);
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, rightTextView);
            TPViewUtils.setText(rightTextView, rightText);
            if (textColor != 0) {
                TPViewUtils.setTextColor(rightTextView, textColor);
            }
        }

        // Background and padding are applied in both branches; the padding values go to setPadding
        // as raw pixels, not dp.
        rightTextView.setBackground(background);
        rightTextView.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        MethodTrace.exit(7696);
        return this;
    }

    /**
     * 更新左侧图标
     *
     * @param resId 要更新的图标资源
     * @return 返回当前item
     */
    public SettingItemView updateLeftIv(@DrawableRes int resId) {
        MethodTrace.enter(7704);
        LinearLayout leftIvContainerLayout = findViewById(R.id.setting_item_left_iv_container_layout);
        // A resId of 0 hides the whole icon container, not just the image.
        if (resId == 0) {
            leftIvContainerLayout.setVisibility(GONE);
        } else {
            leftIvContainerLayout.setVisibility(VISIBLE);
            ImageView leftIv = findViewById(R.id.setting_item_left_iv);
            leftIv.setImageResource(resId);
        }
        MethodTrace.exit(7704);
        return this;
    }

    /**
     * 更新左侧图标尺寸
     * @param widthDp 左侧图标宽度
     * @param heightDp 左侧图标高度
     * @return 返回当前item
     */
    public SettingItemView updateLeftIvSize(int widthDp, int heightDp) {
        MethodTrace.enter(7707);
        ImageView leftIv = findViewById(R.id.setting_item_left_iv);
        ViewGroup.LayoutParams layoutParams = leftIv.getLayoutParams();
        // Converts dp to pixels without passing the context, unlike the other conversions here.
        layoutParams.width = TPScreenUtils.dp2px(widthDp);
        layoutParams.height = TPScreenUtils.dp2px(heightDp);
        leftIv.setLayoutParams(layoutParams);
        MethodTrace.exit(7707);
        return this;
    }

    /**
     * 设置开关是否可用
     *
     * @param isEnabled
     * @return 返回当前item
     */
    public SettingItemView setSwitchEnable(boolean isEnabled) {
        MethodTrace.enter(7711);
        AnimationSwitch settingItemRightSwitch = findViewById(R.id.setting_item_right_switch);
        // Only the switch is disabled; the mask covering the right-hand views is shown while it is
        // disabled.
        TPViewUtils.setEnabled(isEnabled, settingItemRightSwitch);
        View settingItemDisableMaskView = findViewById(R.id.setting_item_right_views_disable_mask_view);
        TPViewUtils.setVisibility(isEnabled ? GONE : VISIBLE, settingItemDisableMaskView);
        MethodTrace.exit(7711);
        return this;
    }

    /**
     * 更新右侧共享图标
     *
     * @param resId 要更新的图标资源
     * @return 返回当前item
     */
    public SettingItemView updateRightDynamicIv(@DrawableRes int resId) {
        MethodTrace.enter(7654);
        ImageView rightDyncIv = findViewById(R.id.setting_item_right_dynamic_iv);
        TPViewUtils.setImageSource(rightDyncIv, resId);
        MethodTrace.exit(7654);
        return this;
    }

    /**
     * 更新右侧>图标
     *
     * @param resId 要更新的图标资源
     * @return 返回当前item
     */
    public SettingItemView updateRightNextIv(@DrawableRes int resId) {
        MethodTrace.enter(7650);
        ImageView rightNextIv = findViewById(R.id.setting_item_right_next_iv);
        TPViewUtils.setImageSource(rightNextIv, resId);
        MethodTrace.exit(7650);
        return this;
    }

    /**
     * 右侧共享图标是否可见
     *
     * @param visible
     * @return 返回当前item
     */
    public SettingItemView updateRightDynamicIvVisibility(boolean visible) {
        MethodTrace.enter(7658);
        ImageView rightIv = findViewById(R.id.setting_item_right_dynamic_iv);
        rightIv.setVisibility(visible ? VISIBLE : GONE);
        MethodTrace.exit(7658);
        return this;
    }

    /**
     * 更新左侧图标
     *
     * @return 返回当前item
     */
    public SettingItemView updateLeftIvDrawable(Drawable drawable) {
        MethodTrace.enter(7677);
        // Targets the left-bottom image view, not the one inside the container used by
        // updateLeftIv.
        ImageView leftIv = findViewById(R.id.setting_item_left_bottom_iv);
        if (drawable == null) {
            TPViewUtils.setVisibility(View.GONE, leftIv);
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, leftIv);
            TPViewUtils.setImageDrawable(leftIv, drawable);
        }
        MethodTrace.exit(7677);
        return this;
    }

    /**
     * 右侧文本最大限制（容纳文本与❯）
     *
     * @param maxWidth
     */
    public void updateRightTvMaxLimit(int maxWidth) {
        MethodTrace.enter(7620);

        TextView rightTextView = findViewById(R.id.setting_item_right_tv);
        // setMaxWidth takes pixels, so maxWidth must already be converted.
        rightTextView.setMaxWidth(maxWidth);
        MethodTrace.exit(7620);
    }

    /**
     * 修改设置item的右侧文本样式
     *
     * @param isSingleLine 右侧文本是否单行展示
     * @param gravity      右侧文本重心
     * @param marginDp     上下间距
     * @return 返回当前item
     */
    public SettingItemView updateRightTvSingleLineStyle(boolean isSingleLine, int gravity, int marginDp) {
        MethodTrace.enter(7667);
        TextView rightTextView = findViewById(R.id.setting_item_right_tv);
        rightTextView.setSingleLine(isSingleLine);
        rightTextView.setGravity(gravity);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) rightTextView.getLayoutParams();
        // marginDp is applied as both top and bottom margin after dp conversion.
        marginLayoutParams.topMargin = TPScreenUtils.dp2px(marginDp, getContext());
        marginLayoutParams.bottomMargin = TPScreenUtils.dp2px(marginDp, getContext());
        rightTextView.setLayoutParams(marginLayoutParams);
        MethodTrace.exit(7667);
        return this;
    }

    /**
     * 修改右侧文本字号
     *
     * @param textSize 字号
     * @return 返回当前item
     */
    public SettingItemView updateRightTvTextSize(int textSize) {
        MethodTrace.enter(7665);
        TextView rightTextView = findViewById(R.id.setting_item_right_tv);
        // Size is in dp, not sp, so the system font-scale setting does not enlarge this text.
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        MethodTrace.exit(7665);
        return this;
    }

    /**
     * 当前item右侧文本是否可见
     *
     * @return 返回当前item
     */
    public SettingItemView setRightTvVisible(boolean visible) {
        MethodTrace.enter(7610);
        TextView rightTextView = findViewById(R.id.setting_item_right_tv);
        rightTextView.setVisibility(visible ? VISIBLE : GONE);
        MethodTrace.exit(7610);
        return this;
    }

    /**
     * 当前item(靠右)>是否可见
     *
     * @return 返回当前item
     */
    public SettingItemView setRightNextIvVisible(boolean visible) {
        MethodTrace.enter(7607);
        ImageView rightNextIv = findViewById(R.id.setting_item_right_next_iv);
        rightNextIv.setVisibility(visible ? VISIBLE : GONE);
        MethodTrace.exit(7607);
        return this;
    }

    /**
     * 修改当前副标题布局是否单行
     *
     * @param isSingleLine
     * @return 返回当前item
     */
    public SettingItemView setSubTitleTvSingleLine(boolean isSingleLine) {
        MethodTrace.enter(7629);
        TextView subTitleTextView = findViewById(R.id.setting_item_left_bottom_tv);
        // Unlike the constructor's setup, this can drop the subtitle line limit set from
        // subTitleLines.
        subTitleTextView.setSingleLine(isSingleLine);
        MethodTrace.exit(7629);
        return this;
    }

    /**
     * 当前副标题是否可见
     *
     * @return 返回当前item
     */
    public SettingItemView setSubTitleTvVisible(boolean visible) {
        MethodTrace.enter(7613);
        TextView subTitleTextView = findViewById(R.id.setting_item_left_bottom_tv);
        // Visibility only; the subtitle text is kept and reappears when it is made visible again.
        subTitleTextView.setVisibility(visible ? VISIBLE : GONE);
        MethodTrace.exit(7613);
        return this;
    }
}
