/*
 * EditText that reports losing focus: onFocusChange hands this field to the listener stored by
 * setFocusChange when focus goes away, and does nothing on gaining focus or without a listener.
 */
package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class CheckEditText extends EditText implements View.OnFocusChangeListener {

    private void initView() {
    }

    private OnFocusLostListener focusLostListener;

    public CheckEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CheckEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (focusLostListener != null) {
                focusLostListener.onFocusLost(this);
            }
        }
    }

    /**
     * Replaces any earlier listener; null stops the notifications.
     */
    public void setFocusChange(OnFocusLostListener focusChange) {
        this.focusLostListener = focusChange;
    }

    /**
     * Receives the field that lost focus, for example to check its text at that moment.
     */
    public interface OnFocusLostListener {
        void onFocusLost(EditText editText);
    }

}
