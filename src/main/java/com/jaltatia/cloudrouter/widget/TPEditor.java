/*
 * Provides a ClearEditText variant that sets the clear-button location code to 2 in every
 * constructor and then attaches a focus changer that keeps the text left-aligned. initPasswordMode
 * switches the input type to a text password.
 */
package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

public final class TPEditor extends ClearEditText {

    public TPEditor(Context context) {
        super(context);
        // Location code 2 is passed to ClearEditText for the clear button. Every constructor sets
        // it before initEditorView.
        super.setLocationOfClear(2);
        initEditorView();
    }

    public TPEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setLocationOfClear(2);
        initEditorView();
    }

    public TPEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setLocationOfClear(2);
        initEditorView();
    }
    /** The field hides what is typed (a password). */
    public void initPasswordMode() {
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public void setOnInputInvalid(InputInvalidListener listener){

    }
    private void initEditorView() {
        setFocusChanger(new FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Both branches keep the vertical bits of the current gravity and force LEFT
                    // horizontally. For example, CENTER (0x11) masked gives 0x10, and OR LEFT
                    // (0x03) gives 0x13.
                    setGravity((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.LEFT);
                } else {
                    setGravity((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.LEFT);
                }
            }
        });
    }

    public interface InputInvalidListener{

    }

}
