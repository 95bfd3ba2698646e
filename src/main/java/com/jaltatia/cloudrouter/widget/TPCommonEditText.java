/*
 * Wraps ClearEditText so each edit first passes the optional intercept rules, then is kept as the
 * last accepted text and run through the validator. The result is stored for getSanityResult. It
 * is reported to the state listener after each edit only when a ValidationListener was given, and
 * always when the field loses focus. Copy, cut and paste from the text context menu can each be
 * refused.
 */
package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.jaltatia.tplibcomm.ui.view.edittext.ClearEditText;

/**
 * The router screens' text field (with ClearEditText's clear button): checks its text with an InputValidator (getSanityResult), and
 * reports the outcome as a state, after each change when real-time checking is on and whenever
 * the field loses focus. State 0: the text passes; 2: it does not.
 */
public class TPCommonEditText extends ClearEditText {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_ERROR = 2;

    public interface TextChangeListener {
        void afterTextChanged(Editable s);
    }

    public interface StateChangeListener {
        void onStateChanged(int state, InputValidator.ValidationResult result);
    }

    /** Given with the state listener, asks for checking after every change. */
    public interface ValidationListener {
    }

    public interface FocusChanger {
        void onFocusChanged(boolean hasFocus);
    }

    /** Rules that refuse an input before it is checked: true refuses it. */
    public interface InterceptRules {
        boolean intercept(String input);
    }

    private InputValidator validator;
    private InputValidator.ValidationResult sanityResult;
    private TextChangeListener textChanger;
    private FocusChanger focusChanger;
    private InterceptRules interceptRules;
    /**
     * Its methods are never called; only whether it is null decides if each edit is reported.
     */
    private ValidationListener validationListener;
    private StateChangeListener stateListener;
    private boolean copyable = true;
    private boolean pastable = true;
    /**
     * The text the field falls back to when intercept rules refuse an edit; it starts empty, so a
     * refused first edit clears the field.
     */
    private String lastAccepted = "";
    /** android.R.id.cut, copy and paste. */
    private static final int ID_CUT = 0x01020020, ID_COPY = 0x01020021, ID_PASTE = 0x01020022;

    public TPCommonEditText(Context context) {
        this(context, null);
    }

    public TPCommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (interceptRules != null && interceptRules.intercept(text)) {
                    // Replacing the text runs this watcher again with the restored text; the
                    // return skips the check and the text listener for the refused edit.
                    s.replace(0, s.length(), lastAccepted);
                    return;
                }
                lastAccepted = text;
                // sanityResult is always recomputed; reporting it per edit needs the validation
                // listener.
                check(validationListener != null);
                if (textChanger != null) textChanger.afterTextChanged(s);
            }
        });
        setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field checks and reports whatever listeners are set, so an error
                // shows on blur at the latest.
                if (!hasFocus) check(true);
                if (focusChanger != null) focusChanger.onFocusChanged(hasFocus);
            }
        });
    }

    private void check(boolean report) {
        // With no validator every text passes (a null result, reported as state 0); a null
        // Editable is checked as an empty string.
        sanityResult = validator == null ? null : validator.validate(this, getText() == null ? "" : getText().toString());
        if (report && stateListener != null) {
            stateListener.onStateChanged(sanityResult == null ? STATE_NORMAL : STATE_ERROR, sanityResult);
        }
    }

    /** The check of the current text: null when it passes. */
    public InputValidator.ValidationResult getSanityResult() {
        // Validates again rather than returning the stored result, which may predate a
        // setValidator call, and never notifies the state listener.
        check(false);
        return sanityResult;
    }

    public void setValidator(InputValidator validator) {
        this.validator = validator;
    }

    public void setTextChanger(TextChangeListener listener) {
        textChanger = listener;
    }

    public void setFocusChanger(FocusChanger changer) {
        focusChanger = changer;
    }

    public void setInterceptRules(InterceptRules rules) {
        interceptRules = rules;
    }

    /**
     * A null validation listener turns off only the per-edit reports; reports on focus loss still
     * reach the state listener.
     */
    public void setStateListeners(ValidationListener validation, StateChangeListener state) {
        validationListener = validation;
        stateListener = state;
    }

    public void setIsCopyable(boolean copyable) {
        this.copyable = copyable;
    }

    public void setIsPastable(boolean pastable) {
        this.pastable = pastable;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Returning false without calling super leaves the clipboard and the text untouched.
        if ((id == ID_COPY || id == ID_CUT) && !copyable) return false;
        if (id == ID_PASTE && !pastable) return false;
        return super.onTextContextMenuItem(id);
    }
}
