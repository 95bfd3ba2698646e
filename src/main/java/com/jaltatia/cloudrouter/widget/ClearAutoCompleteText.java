/*
 * Auto-complete field with a clear button: the clear drawable becomes the right compound drawable
 * while text is present, and a release over the rightmost 40 dp empties the field. A text watcher
 * added in init refreshes the icon on each edit while focused, and refreshClearIconOnFocus lets
 * callers apply the same rule after focus changes.
 */
package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

import app.common.base.DrawableRes2;
import com.jaltatia.cloudrouter.util.DensityUtil;
import com.jaltatia.cloudrouter.util.LogUtil;

public class ClearAutoCompleteText extends AutoCompleteTextView {
    private static final String TAG = ClearAutoCompleteText.class.getSimpleName();

    private Drawable clearIcon;
    private boolean clearEnabled = true;

    public ClearAutoCompleteText(Context context) {
        super(context);
        // Loaded before init, which sets its bounds.
        clearIcon = context.getResources().getDrawable(DrawableRes2.selector_edit_text_clear_button);
        init(context, null);
    }

    public ClearAutoCompleteText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = context.getResources().getDrawable(DrawableRes2.selector_edit_text_clear_button);
        init(context, attrs);
    }

    /**
     * Shows the icon only when there is text, clearing is enabled and the field has focus; an
     * unfocused field with text shows none.
     */
    public void refreshClearIconOnFocus() {
        if (length() >= 1 && clearEnabled) {
            if (hasFocus())
                setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
            else
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Same test without the focus check, used right after the clear button empties the field.
     */
    private void updateClearIcon() {// 输入框内有文本的时候
        if (length() >= 1 && clearEnabled)
            setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
        else
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 此次是针对clear图片的文本事件处理
        if (clearEnabled && clearIcon != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Index 2 is the right drawable, present only while the icon shows, so taps on an
                // empty field skip the hit test.
                if (getCompoundDrawables()[2] != null) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    Rect rect = new Rect();
                    getLocalVisibleRect(rect);
                    // Hit area spans the visible height and the rightmost 40 dp of the width.
                    rect.right = getWidth();//点击区域为文本框最右侧40dp宽的范围
                    rect.left = rect.right - DensityUtil.dp2px(getContext(),40.0f);
                    if (rect.contains(x, y)) {
                        // setText fires the watcher, which updates only when focused, so the
                        // explicit updateClearIcon covers an unfocused field before focus is
                        // requested.
                        this.setText("");
                        updateClearIcon();
                        requestFocus();
                        // The superclass then receives a cancel instead of an up for this gesture.
                        event.setAction(MotionEvent.ACTION_CANCEL);//将本次事件改为取消
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 初始化
     */
    private void init(Context context, AttributeSet attrs) {
        LogUtil.log(TAG, "init");
        clearIcon.setBounds(0, 0, 40, 44);//设置图标宽高
        setCursorVisible(true);//设置光标
        // Moves the cursor to the end of any text set from attributes.
        setSelection(getText().length());//文本置尾
        setFocusable(true);//设置可获得焦点
        setFocusableInTouchMode(true);//设置可触摸获得焦点
        addTextChangedListener(new ClearTextWatcher());
    }

    /**
     * 文本变化时刷新清除按钮
     */
    private class ClearTextWatcher implements TextWatcher {

        private boolean suppressed = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (suppressed) {
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {//EditText内容一改变时状态就显示清除按钮
            LogUtil.log(TAG, "afterTextChanged s=" + s);
            // Only focused edits refresh the icon, so a setText on an unfocused field leaves the
            // button hidden.
            if (hasFocus()){
                updateClearIcon();
            }
            if (s.length() == 0) {
            }
        }
    }

}
