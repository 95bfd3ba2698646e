/*
 * Account input built from a layout inflated into this LinearLayout: a ClearAutoCompleteText with
 * a left hint label and icon, a collapse icon on the right, an underline and a bottom hint label.
 * Most public methods forward straight to one of these child views, so text, adapters and
 * listeners live on the inner field rather than on this layout. The normal, focus and warning
 * methods restyle hint colors and underline together, resolving colors through the Context they
 * are given.
 */
package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.uifoundation.list.adapter.AutoCompleteAdapter;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import app.ui.res.ColorRes2;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;

public class AccountAutoCompleteView extends LinearLayout {

    private View rootView;
    private TextView leftHintTv;
    private ImageView leftHintIv;
    private ClearAutoCompleteText autocompleteView;
    private Context parentContext;
    private ImageView packUpIv;

    private View underLineView;
    private TextView underHintTv;

    /**
     * Color resource ids, turned into color ints by ContextCompat.getColor only when a mode method
     * runs.
     */
    private static final int underlineNormalColor = ColorRes2.underline_edittext_underline_normal;
    private static final int underlineFocusColor = ColorRes2.underline_edittext_underline_focus;
    private static final int underlineAlertColor = ColorRes2.underline_edittext_underline_alert;

    private static final int accountAlertColor = ColorRes2.account_edittext_alert;
    private static final int accountNormalColor = ColorRes2.account_edittext_normal;
    private static final int accountFocusColor = ColorRes2.account_edittext_focus;
    /**
     * Same resource as accountAlertColor, so in warning mode the left hint and bottom hint share
     * one color.
     */
    private static final int warningHintColor = ColorRes2.account_edittext_alert;

    public AccountAutoCompleteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountAutoCompleteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // With attachToRoot true, inflate returns this view itself, so rootView.findViewById and
        // the plain findViewById below search the same tree; each cast relies on the layout giving
        // that id to the matching widget type.
        rootView = LayoutInflater.from(context).inflate(getInflateID(), this, true);
        leftHintTv = (TextView) rootView.findViewById(IdRes.account_auto_complete_left_tv);
        leftHintIv = (ImageView) rootView.findViewById(IdRes.account_auto_complete_left_iv);
        autocompleteView = (ClearAutoCompleteText) rootView.findViewById(IdRes.account_auto_complete_tv);
        packUpIv = (ImageView) rootView.findViewById(IdRes.account_edit_text_right_packup_iv);
        underLineView = rootView.findViewById(IdRes.account_auto_complete_underline);
        underHintTv = (TextView) findViewById(IdRes.account_auto_complete_bottom_tv);
    }

    /**
     * Runs from the constructor before subclass fields are initialized, so an override should
     * return a constant layout that keeps the same view ids.
     */
    protected int getInflateID() {
        return LayoutRes2.view_account_auto_complete_cloud_router;
    }

    /**
     * 获取实际的输入框
     */
    public ClearAutoCompleteText getAutocompleteView() {
        return autocompleteView;
    }

    /**
     * 获取是否拥有焦点
     */
    public boolean getFocused() {
        return autocompleteView.isFocused();
    }

    public TextView getLeftHintTv() {
        return leftHintTv;
    }

    public ImageView getPackUpIv() {
        return packUpIv;
    }

    /**
     * Returns a String snapshot; later edits to the field do not change it.
     */
    public String getText() {
        return autocompleteView.getText().toString();
    }

    public void setParentContext(Context context) {
        parentContext = context;
    }

    /**
     * 根据模式设置显示效果
     */
    private void setMode(int mode) {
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
     * 设置自动填充文本框的适配器
     */
    public void setAdapter(AutoCompleteAdapter adapter) {
        autocompleteView.setAdapter(adapter);
    }

    /**
     * Hides the bottom hint and re-checks the clear icon, which appears only if the field holds
     * text and has focus; differs from setNormalMode only in colors.
     */
    public void setFocusMode(Context context) {
        setLeftHintTvColor(ContextCompat.getColor(context, accountFocusColor));
        setUnderLineColor(ContextCompat.getColor(context, underlineFocusColor));
        underHintTv.setVisibility(View.GONE);
        autocompleteView.refreshClearIconOnFocus();
    }

    public void setImeOptions(int option) {
        autocompleteView.setImeOptions(option);
    }

    public void setLeftHintIvVisibility(int visibility) {
        leftHintIv.setVisibility(visibility);
    }

    /**
     * 设置左侧提示文本的颜色
     */
    public void setLeftHintTvColor(int color) {
        leftHintTv.setTextColor(color);
    }

    public void setLeftHintTvVisibility(int visibility) {
        leftHintTv.setVisibility(visibility);
    }

    /**
     * The clear icon check still looks at real focus and text, so an unfocused field ends up
     * without the icon.
     */
    public void setNormalMode(Context context) {
        setLeftHintTvColor(ContextCompat.getColor(context, accountNormalColor));
        setUnderLineColor(ContextCompat.getColor(context, underlineNormalColor));
        underHintTv.setVisibility(View.GONE);
        autocompleteView.refreshClearIconOnFocus();
    }

    public void setOnEdictorActionListener(TextView.OnEditorActionListener listener) {
        autocompleteView.setOnEditorActionListener(listener);
    }

    /**
     * Forwards to the inner field, so the listener fires with the inner field as its View, and
     * this layout's own focus listener is never set.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        autocompleteView.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * 设置自动填充文本框选中监听
     */
    public void setOnItemSelectedListener(AdapterView.OnItemClickListener listener) {
        // Despite the method name, this registers a click listener, called when the user taps a
        // suggestion in the drop-down.
        autocompleteView.setOnItemClickListener(listener);
    }

    /**
     * Forwarded like focus: if the listener returns true, the inner field's onTouchEvent and its
     * clear-button handling do not run.
     */
    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        autocompleteView.setOnTouchListener(onTouchListener);
    }

    public void setPackUpIv(int drawableId) {
        packUpIv.setImageResource(drawableId);
    }

    public void setPackUpIvVisibility(int visibility) {
        packUpIv.setVisibility(visibility);
    }

    /**
     * length is a cursor index that must lie within the current text; getText().length() puts the
     * cursor at the end.
     */
    public void setSelection(int length) {
        autocompleteView.setSelection(length);
    }

    public void setText(CharSequence text) {
        autocompleteView.setText(text);
    }

    /**
     * Adds rather than replaces, so each call stacks another watcher next to the field's own
     * clear-icon watcher.
     */
    public void setTextChangeLister(TextWatcher textWatcher) {
        autocompleteView.addTextChangedListener(textWatcher);
    }

    /**
     * 设置输入至少几次给提示
     */
    public void setTextThreshold(int threshold) {
        // Number of typed characters before suggestions drop down; 2 means the list appears after
        // the second character.
        autocompleteView.setThreshold(threshold);
    }

    public void setUnderHintText(String text) {
        underHintTv.setText(text);
    }

    /**
     * 设置下方提示文本的颜色
     */
    public void setUnderHintTvColor(int color) {
        underHintTv.setTextColor(color);
    }

    /**
     * 设置下面线条颜色
     */
    public void setUnderLineColor(@ColorInt int color) {
        underLineView.setBackgroundColor(color);
    }

    public void setUnderLineVisibility(int visibility) {
        underLineView.setVisibility(visibility);
    }

    public void setValidator(InputValidator inputValidator) {
    }

    /**
     * Changes colors only; unlike the other two modes it leaves the bottom hint's visibility and
     * the clear icon as they are.
     */
    public void setWarningMode(Context context) {
        setUnderLineColor(ContextCompat.getColor(context, underlineAlertColor));
        setLeftHintTvColor(ContextCompat.getColor(context, warningHintColor));
        setUnderHintTvColor(ContextCompat.getColor(context, accountAlertColor));
    }
}
