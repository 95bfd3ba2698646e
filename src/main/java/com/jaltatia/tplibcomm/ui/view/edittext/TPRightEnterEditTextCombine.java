package com.jaltatia.tplibcomm.ui.view.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import res.ColorIds;
import res.ViewIds;
import res.LayoutIds;
import res.StyleableAttrs;

import androidx.core.content.ContextCompat;

/**
 * Title plus input field with a hint shown while empty, and an underline and under-hint that show
 * empty or over-length warnings when focus is lost.
 */
public class TPRightEnterEditTextCombine extends ConstraintLayout {
    public EditText editText;
    public TextView hintTextView;
    public View underLine;
    public LinearLayout underHintLayout;
    public TextView underHintView;
    public TextView titleView;
    public OnTextChangeListener textChangeListener;

    public int inputType = 0;
    public String digits = null;
    public String emptyHintText, overLengthText;
    public int maxLength;
    public Context parentContext;

    public TPRightEnterEditTextCombine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void resetUnderLine() {
        underLine.setBackgroundColor(ContextCompat.getColor(parentContext, ColorIds.underLineNormal));
        underHintLayout.setVisibility(GONE);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ty = context.obtainStyledAttributes(attrs, StyleableAttrs.rightEnterEditText);

        if (ty != null) {
            // With no value set the default is 1, which equals InputType.TYPE_CLASS_TEXT.
            inputType = ty.getInteger(StyleableAttrs.rightEnterInputType, 1);
            digits = ty.getString(StyleableAttrs.rightEnterDigits);
            ty.recycle();
        }
    }

    public final void init(final Context context, AttributeSet attrs) {
        if (attrs == null) {
            inputType = 1;
            digits = null;
        } else {
            readAttributes(context, attrs);
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(LayoutIds.rightEnterEditTextCombine, this, true);

        parentContext = context;
        titleView = findViewById(ViewIds.rightEnterTitleTv);
        editText = findViewById(ViewIds.rightEnterEditText);
        hintTextView = findViewById(ViewIds.rightEnterHintTv);
        underLine = findViewById(ViewIds.rightEnterUnderLine);
        underHintLayout = findViewById(ViewIds.rightEnterUnderHintLayout);
        underHintView = findViewById(ViewIds.rightEnterUnderHintTv);

        // A non-text input type with digits installs a listener that reports that type and accepts
        // only the given characters; a plain text type with digits keeps the field's current input
        // type and only limits characters.
        if (inputType != InputType.TYPE_CLASS_TEXT && digits != null) {
            applyInputFilter(inputType, digits);
        } else if (inputType != InputType.TYPE_CLASS_TEXT) {
            setInputType(inputType);
        } else {
            if (digits != null) {
                setDigits(digits);
            }
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The separate hint view stands in for the EditText hint and shows only while the
                // text is empty.
                hintTextView.setVisibility(s.toString().isEmpty() ? VISIBLE : GONE);
            }
        });
    }

    public void setTitleAndHints(String title, String emptyHintText, String overLengthText, int maxLength) {
        titleView.setText(title);
        this.emptyHintText = emptyHintText;
        this.overLengthText = overLengthText;
        this.maxLength = maxLength;
    }

    /**
     * Must be called after setTitleAndHints; otherwise the warning texts are null and maxLength is
     * 0, so any non-empty text counts as over length.
     */
    public void initFocusListener() {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On focus loss an empty field wins over length; text that is neither empty nor
                // too long leaves the current underline and hint as they are.
                if (!hasFocus) {
                    if (editText.getText().toString().isEmpty()) {
                        underHintView.setText(emptyHintText);
                        underHintLayout.setVisibility(VISIBLE);
                        underLine.setBackgroundColor(ContextCompat.getColor(parentContext, ColorIds.underLineWarning));
                    } else if (editText.getText().toString().length() > maxLength) {
                        underHintView.setText(overLengthText);
                        underHintLayout.setVisibility(VISIBLE);
                        underLine.setBackgroundColor(ContextCompat.getColor(parentContext, ColorIds.underLineWarning));
                    }
                } else {
                    underHintLayout.setVisibility(GONE);
                    underLine.setBackgroundColor(ContextCompat.getColor(parentContext, ColorIds.underLineNormal));
                }
            }
        });
    }

    public void applyInputFilter(final int type, final String chars) {
        // The DigitsKeyListener constructor taking a Locale exists only from API 26; older
        // versions use the no-argument one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            editText.setKeyListener(new DigitsKeyListener(null) {
                @Override
                public int getInputType() {
                    return type;
                }

                @Override
                public char[] getAcceptedChars() {
                    return chars.toCharArray();
                }
            });
        } else {
            editText.setKeyListener(new DigitsKeyListener() {
                @Override
                public int getInputType() {
                    return type;
                }

                @Override
                public char[] getAcceptedChars() {
                    return chars.toCharArray();
                }
            });
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public TextView getHintTextView() {
        return hintTextView;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public LinearLayout getUnderHineLayout() {
        return underHintLayout;
    }

    public TextView getUnderHintTv() {
        return underHintView;
    }

    public View getUnderLine() {
        return underLine;
    }

    public void setDigits(final String digits) {
        // The input type is captured now, so a later setInputType does not change what this
        // listener reports.
        final int type = editText.getInputType();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            editText.setKeyListener(new DigitsKeyListener(null) {
                @Override
                public int getInputType() {
                    return type;
                }

                @Override
                public char[] getAcceptedChars() {
                    return digits.toCharArray();
                }
            });
        } else {
            editText.setKeyListener(new DigitsKeyListener() {
                @Override
                public int getInputType() {
                    return type;
                }

                @Override
                public char[] getAcceptedChars() {
                    return digits.toCharArray();
                }
            });
        }
    }

    public void setInputType(int type) {
        this.editText.setInputType(type);
    }

    /**
     * Each call adds another watcher, and all of them call the listener stored last, so repeated
     * calls fire it more than once per change. A null listener throws on the next edit.
     */
    public void setTextChangeListener(OnTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TPRightEnterEditTextCombine.this.textChangeListener.onInputChanged();
            }
        });
    }

    public interface OnTextChangeListener {
        void onInputChanged();
    }
}
