/*
 * A compound account input that inflates a layout holding a ClearAutoCompleteText, a left hint
 * label and icon, a pack-up icon, an underline and a hint text below, and keeps a reference to
 * each. Most setters forward straight to the inner auto-complete field, so listeners, text,
 * adapter and IME settings apply to it and not to this LinearLayout. The normal, focus and warning
 * modes recolor the left hint and the underline from the color resource constants, resolving them
 * through the Context passed in.
 */
package com.jaltatia.tplibcomm.ui.view.account;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.tplibcomm.ui.view.ClearAutoCompleteText;
import com.jaltatia.uifoundation.edittext.TPEditTextValidator;
import com.jaltatia.util.TPViewUtils;

import app.resid.ColorIds;
import app.res.ViewIds;
import res.LayoutIds;

import adapter.AccountAdapter;

import androidx.core.content.ContextCompat;

/**
 * 自动联想输入框
 */
public class AccountAutoCompleteView extends LinearLayout {
    /**
     * These constants are color resource IDs, not color values; every use resolves them through
     * ContextCompat.getColor first.
     */
    public final static int normalUnderLineColor = ColorIds.underLineNormal;
    public final static int focusUnderLineColor = ColorIds.underLineFocus;
    public final static int warningUnderLineColor = ColorIds.underLineWarning;

    public final static int warningColor = ColorIds.warning;
    public final static int textColor = ColorIds.text;

    public final static int normalHintColor = ColorIds.hintNormal;
    public final static int focusHintColor = ColorIds.hintFocus;
    public final static int warningHintColor = warningColor;

    public ClearAutoCompleteText autoCompleteView;
    public ImageView leftHintIcon;
    public TextView leftHintView;
    public ImageView packUpIcon;
    public View underLine;
    public TextView underHintView;
    public View rootView;
    /**
     * Used only by setMode and stays null until setParentContext is called.
     */
    public Context parentContext;

    public AccountAutoCompleteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountAutoCompleteView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        initViews(context);
    }

    /**
     * 获取inflate的ID
     */
    public int getInflateID() {
        // This is called from the constructor, so an override runs before the subclass's own
        // fields are initialized. Any layout it names must hold a view for every ID looked up in
        // initViews, because the setters use those fields without null checks.
        return LayoutIds.accountAutoCompleteView;
    }

    public void setPackUpIv(int byid) {
        packUpIcon.setImageResource(byid);
    }

    public void setUnderHintText(String text) {
        underHintView.setText(text);
    }

    public void setPackUpIvVisibility(int visibility) {
        packUpIcon.setVisibility(visibility);
    }

    public void resetFocus() {
        // Clears focus only from the inner field, and only when that field holds it.
        if (getFocused()) {
            autoCompleteView.clearFocus();
        }
        invalidate();
    }

    /**
     * 初始化视图
     * @param context 上下文
     */
    public final void initViews(Context context) {
        // Inflating with attachToRoot true returns this view itself, so rootView and this share
        // one tree and the lookups below are equivalent.
        rootView = LayoutInflater.from(context).inflate(getInflateID(), this, true);
        leftHintView = rootView.findViewById(ViewIds.accountLeftHintTv);
        leftHintIcon = rootView.findViewById(ViewIds.accountLeftHintIv);
        autoCompleteView = rootView.findViewById(ViewIds.accountAutoComplete);
        packUpIcon = rootView.findViewById(ViewIds.accountPackUpIv);
        underLine = rootView.findViewById(ViewIds.accountUnderLine);
        underHintView = findViewById(ViewIds.accountUnderHintTv);
    }

    public void setAdapter(AccountAdapter adapter) {
        autoCompleteView.setAdapter(adapter);
    }

    /**
     * 设置输入框为焦点状态
     */
    public void setFocusMode(Context context) {
        setLeftHintTvColor(ContextCompat.getColor(context, focusHintColor));
        setUnderLineColor(ContextCompat.getColor(context, focusUnderLineColor));
        underHintView.setVisibility(GONE);
        // Focus and normal modes differ only in their colors; both hide the under hint and ask the
        // inner field to refresh its clear icon.
        autoCompleteView.updateClearIconWithFocus();
    }

    /**
     * 设置输入焦点失去,显示普通状态
     */
    public void setNormalMode(Context context) {
        setLeftHintTvColor(ContextCompat.getColor(context, normalHintColor));
        setUnderLineColor(ContextCompat.getColor(context, normalUnderLineColor));
        underHintView.setVisibility(GONE);
        autoCompleteView.updateClearIconWithFocus();
    }

    /**
     * 设置输入框异常状态
     */
    public void setWarningMode(Context context) {
        // Warning mode recolors the underline, the left hint and the under hint, but leaves the
        // under hint's visibility and the clear icon as they were.
        setUnderLineColor(ContextCompat.getColor(context, warningUnderLineColor));
        setLeftHintTvColor(ContextCompat.getColor(context, warningHintColor));
        setUnderHintTvColor(ContextCompat.getColor(context, warningColor));
    }

    /**
     * 处理输入框行为
     */
    private void setMode(int mode) {
        // 0 selects normal, 1 focus and 2 warning; any other value changes nothing. Every branch
        // passes parentContext, so setParentContext must come first.
        switch (mode) {
            case 0:
                setNormalMode(parentContext);
                break;
            case 1:
                setFocusMode(parentContext);
                break;
            case 2:
                setWarningMode(parentContext);
                break;
        }
    }

    /**
     * 设置IME操作类型
     */
    public void setImeOptions(int imeOptions) {
        autoCompleteView.setImeOptions(imeOptions);
    }

    public void setInputType(int inputType) {
        autoCompleteView.setInputType(inputType);
    }

    public void setLeftHintIvVisibility(int visibility) {
        TPViewUtils.setVisibility(visibility, leftHintIcon);
    }

    public void setLeftHintTvColor(int byid) {
        // Expects a resolved color value, as the mode methods pass after ContextCompat.getColor.
        TPViewUtils.setTextColor(leftHintView, byid);
    }

    public void setLeftHintTvVisibility(int visibility) {
        TPViewUtils.setVisibility(visibility, leftHintView);
    }

    public void setOnEdictorActionListener(TextView.OnEditorActionListener listener) {
        autoCompleteView.setOnEditorActionListener(listener);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        // Overridden so focus listeners attach to the inner field; the same is done for touch
        // listeners below, so neither reaches this layout through these calls.
        autoCompleteView.setOnFocusChangeListener(listener);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemClickListener listener) {
        autoCompleteView.setOnItemClickListener(listener);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        autoCompleteView.setOnTouchListener(listener);
    }

    public void setParentContext(Context context) {
        parentContext = context;
    }

    public void setSelection(int index) {
        autoCompleteView.setSelection(index);
    }

    public void setText(CharSequence text) {
        autoCompleteView.setText(text);
    }

    public void setTextChangeLister(TextWatcher listener) {
        // Each call adds another watcher, and earlier ones are not removed.
        autoCompleteView.addTextChangedListener(listener);
    }

    public void setTextThreshold(int threshold) {
        // Number of typed characters the inner field needs before it shows suggestions.
        autoCompleteView.setThreshold(threshold);
    }

    public void setUnderHintTvColor(int color) {
        TPViewUtils.setTextColor(underHintView, color);
    }

    public void setUnderLineColor(int color) {
        underLine.setBackgroundColor(color);
    }

    public void setUnderLineVisibility(int visibility) {
        this.underLine.setVisibility(visibility);
    }

    public void setValidator(TPEditTextValidator validator) {
    }

    public boolean getFocused() {
        return autoCompleteView.isFocused();
    }

    public ClearAutoCompleteText getAutocompleteView() {
        return autoCompleteView;
    }

    public TextView getLeftHintTv() {
        return leftHintView;
    }

    public ImageView getPackUpIv() {
        return packUpIcon;
    }

    public String getText() {
        return autoCompleteView.getText().toString();
    }

    public final void bindText(TextView textView, String content, int textColorRes) {
        bindTextWithClick(textView, content, textColorRes, null);
    }

    public final void bindTextWithClick(TextView textView, String content, int textColorRes, OnClickListener listener) {
        // Null or empty content hides the view and skips the listener, text and color. A
        // textColorRes of 0 keeps the current text color, and the listener may be null, as
        // bindText passes.
        if (TextUtils.isEmpty(content)) {
            TPViewUtils.setVisibility(GONE, textView);
        } else {
            TPViewUtils.setOnClickListenerTo(listener, textView);
            TPViewUtils.setVisibility(VISIBLE, textView);
            TPViewUtils.setText(textView, content);
            if (textColorRes != 0) {
                TPViewUtils.setTextColor(textView, ContextCompat.getColor(getContext(), textColorRes));
            }
        }
    }

    public AccountAutoCompleteView setLeftHintIcon(final int resId) {
        leftHintIcon.setImageResource(resId);
        // Returns this so the left-hint and pack-up setters can be chained.
        return this;
    }

    public AccountAutoCompleteView setLeftHintText(final String text, final int textColorRes) {
        bindText(leftHintView, text, textColorRes);
        return this;
    }

    public AccountAutoCompleteView setPackUpIconWithClick(final int resId, final OnClickListener listener) {
        setImageOrHide(packUpIcon, resId, listener);
        return this;
    }

    public final void setImageOrHide(ImageView imageView, int resId, OnClickListener listener) {
        // Only a positive resource ID shows the image; 0 or less hides it and leaves its click
        // listener unchanged.
        if (resId > 0) {
            TPViewUtils.setVisibility(VISIBLE, imageView);
            TPViewUtils.setImageSource(imageView, resId);
            TPViewUtils.setOnClickListenerTo(listener, imageView);
        } else {
            TPViewUtils.setVisibility(GONE, imageView);
        }
    }

    public void setHintWithColor(int stringId, int colorRes) {
        autoCompleteView.setHintTextColor(colorRes);
        autoCompleteView.setHint(stringId);
    }
}
