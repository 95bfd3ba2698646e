/*
 * Builds and shows a bottom-anchored dialog holding one WheelPicker column. Builder collects the
 * items, cyclic flag, start position, texts and listeners; build passes them to the private
 * constructor, which inflates the layout and wires the title, buttons, picker and tips at once.
 * The picker's selection callback keeps selectedPosition current, and the confirm button reports
 * items.get(selectedPosition) to OnTitleClickListener. showFromBottom sets full width,
 * wrap-content height and bottom gravity on the window before showing.
 */
package com.jaltatia.uifoundation.wheelpicker;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.R;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;

import tracelog.MethodTrace;

import compat.ColorCompat;

/**
 * 底部弹出的单列滚轮选择对话框
 */
public class TPSingleWheelDialog extends Dialog{

    private final Context context;
    private final OnTitleClickListener titleClickListener;
    private final OnWheelItemChangeListener wheelItemChangeListener;

    private final ArrayList<String> items;
    private final boolean isCyclic;
    /**
     * Starts from the builder value and is overwritten by each wheel selection; the confirm button
     * reads it to report the choice.
     */
    private int selectedPosition;
    private final String title;
    private final String unit;
    private final String tips;
    private final String defaultText;
    private final boolean isDefaultSelected;
    private WheelPicker wheelPicker;

    /**
     * initContent runs here, so the view exists as soon as build returns; every field must be
     * assigned before it because the init methods read them.
     */
    private TPSingleWheelDialog(Builder builder) {
        super(builder.context, builder.themeResId);
        MethodTrace.begin(16053);
        this.context = builder.context;
        titleClickListener = builder.titleClickListener;
        wheelItemChangeListener = builder.wheelItemChangeListener;
        this.items = builder.items;
        this.isCyclic = builder.isCyclic;
        this.selectedPosition = builder.selectedPosition;
        this.title = builder.title;
        this.unit = builder.unit;
        this.tips = builder.tips;
        this.defaultText = builder.defaultText;
        this.isDefaultSelected = builder.isDefaultSelected;
        initContent();
        MethodTrace.end(16053);
    }

    /**
     * 初始化对话框内容
     */
    private void initContent() {
        MethodTrace.begin(16058);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_single_wheel, null);
        setContentView(view);
        // The dialog stays open when the user taps outside it.
        setCanceledOnTouchOutside(false);
        initTitleAndButtons(view);
        initWheelPicker(view);
        initTips(view);
        MethodTrace.end(16058);
    }

    /**
     * 初始化标题和取消、确定按钮
     */
    private void initTitleAndButtons(View view) {
        MethodTrace.begin(16066);
        // findViewById on the dialog works here because setContentView has already run in
        // initContent.
        TPViewUtils.setOnClickListenerTo(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.begin(16005);
                // The dialog dismisses itself only when a title listener is set; without one,
                // cancel and confirm do nothing.
                if (titleClickListener != null) {
                    titleClickListener.onCancelClicked();
                    dismiss();
                }
                MethodTrace.end(16005);
            }
        }, findViewById(R.id.dialog_single_wheel_cancel_tv));

        TPViewUtils.setOnClickListenerTo(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.begin(16021);
                if (titleClickListener != null) {
                    //验证数据的合法性
                    if (selectedPosition >= 0 && selectedPosition < items.size()) {
                        titleClickListener.onConfirmClicked(items.get(selectedPosition));
                    }
                    dismiss();
                }
                MethodTrace.end(16021);
            }
        }, findViewById(R.id.dialog_single_wheel_confirm_tv));

        // A null title or unit leaves the layout's own text in place.
        if (title != null) {
            TextView tvTitle = view.findViewById(R.id.dialog_single_wheel_title_tv);
            tvTitle.setText(title);
        }
        MethodTrace.end(16066);
    }

    /**
     * 初始化选择器
     */
    private void initWheelPicker(View view) {
        MethodTrace.begin(16080);
        wheelPicker = view.findViewById(R.id.dialog_single_wheel_wheelpicker);
        wheelPicker.setData(items);
        wheelPicker.setCyclic(isCyclic);
        wheelPicker.setDefault(defaultText, isDefaultSelected);
        wheelPicker.setVisibleItemCount(7);
        wheelPicker.setSelectedItemTextColor(ColorCompat.getColor(context, R.color.black));
        wheelPicker.setItemTextColor(ColorCompat.getColor(context, R.color.black_54));
        wheelPicker.setIndicator(true);
        wheelPicker.setIndicatorColor(ColorCompat.getColor(context, R.color.black_28));
        wheelPicker.setIndicatorSize(TPScreenUtils.dp2px(1));

        // The listener is attached after setSelectedItemPosition, so a selection event raised
        // synchronously by that call cannot reach it.
        wheelPicker.setSelectedItemPosition(selectedPosition);
        wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                MethodTrace.begin(16031);
                if (wheelItemChangeListener != null) {
                    // The type argument is always 0 from this dialog, and the item data is turned
                    // into text with String.valueOf.
                    wheelItemChangeListener.OnWheelItemChanged(0, position, String.valueOf(data));
                }
                // Stored after notifying, so the confirm button uses the last position the wheel
                // reported.
                selectedPosition = position;
                MethodTrace.end(16031);
            }
        });
        if (unit != null) {
            TextView tvUnit = view.findViewById(R.id.dialog_single_wheel_unit_tv);
            tvUnit.setText(unit);
        }
        MethodTrace.end(16080);
    }

    /**
     * 初始化tips，不输入时不显示
     */
    private void initTips(View view) {
        MethodTrace.begin(16090);
        // Null or empty tips hide the whole tips layout; otherwise the text is set and the layout
        // is made visible, so the layout's own visibility does not matter.
        if (TextUtils.isEmpty(tips)) {
            TPViewUtils.setVisibility(View.GONE, view.findViewById(R.id.dialog_single_wheel_tips_layout));
        } else {
            TextView tvTips = view.findViewById(R.id.dialog_single_wheel_tips_tv);
            TPViewUtils.setText(tvTips, tips);
            TPViewUtils.setVisibility(View.VISIBLE, view.findViewById(R.id.dialog_single_wheel_tips_layout));
        }
        MethodTrace.end(16090);
    }

    /**
     * 配置窗口
     */
    private void configureWindow() {
        MethodTrace.begin(16096);
        // configure the size of dialog
        Window window = getWindow();
        // Without a window the size settings are skipped and the dialog keeps its theme's layout.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        MethodTrace.end(16096);
    }


    /**
     * 在底部显示
     */
    public void showFromBottom() {
        MethodTrace.begin(16103);
        // configure window size and show position
        configureWindow();
        show();
        MethodTrace.end(16103);
    }

    public static class Builder {
        private final Context context;
        private final int themeResId;
        private OnTitleClickListener titleClickListener;
        private OnWheelItemChangeListener wheelItemChangeListener;

        private ArrayList<String> items;
        private boolean isCyclic;
        private int selectedPosition;
        private String title;
        private String unit;
        private String tips;
        private String defaultText;
        private boolean isDefaultSelected;

        public Builder(Context context) {
            // Defaults the theme to R.style.wheel_picker_dialog.
            this(context, R.style.wheel_picker_dialog);
            MethodTrace.begin(15956);
            MethodTrace.end(15956);
        }

        public Builder(Context context, int themeResId) {
            MethodTrace.begin(15959);
            this.context = context;
            this.themeResId = themeResId;
            MethodTrace.end(15959);
        }

        /**
         * The list is kept by reference, so later changes the caller makes to it also change what
         * confirm reads; selectedPos should index into it, since confirm ignores out-of-range
         * values.
         */
        public Builder add(ArrayList<String> items, boolean isCyclic, int selectedPos) {
            this.items = items;
            this.isCyclic = isCyclic;
            this.selectedPosition = selectedPos;
            return this;
        }

        /**
         * 设置默认值
         */
        public Builder setDefaultTv(String defaultText, boolean isDefaultSelected) {
            // Passed unchanged to the picker's setDefault when the dialog is built.
            this.defaultText = defaultText;
            this.isDefaultSelected = isDefaultSelected;
            return this;
        }

        /**
         * 取消、确定按钮点击的回调
         */
        public Builder setOnTitleClickListener(OnTitleClickListener listener) {
            this.titleClickListener = listener;
            return this;
        }

        /**
         * tips内容
         */
        public Builder setTipsTv(String content) {
            this.tips = content;
            return this;
        }

        /**
         * 标题
         */
        public Builder setTitle(String content) {
            this.title = content;
            return this;
        }

        /**
         * 单位
         */
        public Builder setUnitTv(String content) {
            this.unit = content;
            return this;
        }

        /**
         * 选择器选择内容发生变化的回调
         */
        public Builder setWheelItemChangeListener(OnWheelItemChangeListener listener) {
            this.wheelItemChangeListener = listener;
            return this;
        }

        public TPSingleWheelDialog build() {
            MethodTrace.begin(15987);
            // Each call creates a new dialog with its content already inflated from the builder's
            // current values.
            TPSingleWheelDialog dialog = new TPSingleWheelDialog(this);
            MethodTrace.end(15987);
            return dialog;
        }
    }

    /**
     * 头部点击监听接口
     */
    public interface OnTitleClickListener {
        //点击取消
        void onCancelClicked();

        //点击确定
        void onConfirmClicked(String currentText);
    }

    /**
     * 滚轮内容发生变化回调接口
     */
    public interface OnWheelItemChangeListener {
        /**
         * @param position 滚轮当前位置
         */
        void OnWheelItemChanged(int type, int position, String currentText);
    }
}
