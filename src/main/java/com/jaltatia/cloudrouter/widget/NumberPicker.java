package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import app.deviceadd.IdRes;

/**
 * The time picker's wheel of numbers: the platform's NumberPicker (its getTwoDigitFormatter too) with
 * the listener form the time picker uses, and its text field under the id the time picker looks up.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public interface ValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) child.setId(IdRes.np__numberpicker_input);
        }
    }

    public void setOnValueChangedListener(final ValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null : new OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }
}
