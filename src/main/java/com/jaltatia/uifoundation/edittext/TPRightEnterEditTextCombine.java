/*
 * Composite input row made of a left label, an EditText with an overlaid hint, an underline and an
 * error area under it, all inflated from one layout. initView reads the XML input type and digits,
 * applies them to the EditText through one of the three setters, then hooks a watcher that toggles
 * the hint and forwards edits to the listener. Validation is opt-in: setDefaultState stores the
 * error texts and length limit, and setFocusChange installs the check that reads them when focus
 * leaves the field; clearErrState undoes its visuals.
 */
package com.jaltatia.uifoundation.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltatia.uifoundation.R;

import androidx.core.content.ContextCompat;
import tracelog.MethodTrace;

/**
 * @Description 带下划线右对齐的edittext
 */
public class TPRightEnterEditTextCombine extends ConstraintLayout{

    private TextView leftTextView;
    private EditText editText;
    private TextView hintTextView;
    private View underLine;
    private TextView underHintTv;
    private LinearLayout underHintLayout;

    /**
     * 1 marks "not configured"; together with digits it only steers the setup in initView, while
     * later setters take their own arguments.
     */
    private int inputType  = 0;
    private String digits = null;
    private String emptyErrText;
    private int maxLength;
    private String overLengthErrText;

    /**
     * Kept from initView so the focus check and clearErrState can resolve underline colours.
     */
    private Context context;

    /**
     * Carries no text; a listener reads the value back through getText.
     */
    public interface OnTextChangeListener {
        void onTextChanged();
    }

    private OnTextChangeListener textChangeListener;

    /**
     * Instances built in code get the same defaults as a layout with neither attribute set.
     */
    public TPRightEnterEditTextCombine(Context context) {
        super(context);
        MethodTrace.enter(3043);
        initView(context, null);
        MethodTrace.exit(3043);
    }

    public TPRightEnterEditTextCombine(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(3044);
        initView(context, attrs);
        MethodTrace.exit(3044);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        MethodTrace.enter(3045);
        // A missing input-type attribute yields 1 and a missing digits attribute yields null,
        // matching the no-attrs branch of initView.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TPRightEnterEditTextCombine);
        inputType = typedArray.getInteger(R.styleable.TPRightEnterEditTextCombine_edit_text_input_ype, 1);
        digits = typedArray.getString(R.styleable.TPRightEnterEditTextCombine_edit_text_digits);
        // Returns the TypedArray to the framework; the values already read stay in the fields.
        typedArray.recycle();
        MethodTrace.exit(3045);
    }

    private void initView(Context context, AttributeSet attrs) {
        MethodTrace.enter(3046);
        if (attrs == null) {
            inputType = 1;
            digits = null;
        } else {
            readAttributes(context, attrs);
        }
        // Attaching to this view lets the findViewById calls below find the children, so the
        // inflate must come before them and before any setter touches editText.
        LayoutInflater.from(context).inflate(R.layout.view_right_enter_edit_text, this, true);
        this.context = context;
        leftTextView = findViewById(R.id.left_tv);
        editText = findViewById(R.id.edt);
        hintTextView = findViewById(R.id.edt_hint_tv);
        underLine = findViewById(R.id.hint_tip_line);
        underHintLayout = findViewById(R.id.err_hint_tv_layout);
        underHintTv = findViewById(R.id.err_hint_tv);
        //EditText的输入模式不为相同的1，说明已在xml中做配置，直接生效，否则使用raw配置
        if (inputType != 1 && digits != null) {
            // Example: input type 2 with digits "0123456789" gives a key listener that reports 2
            // and accepts only those ten characters; with neither set, the layout's own EditText
            // setup is left alone. Because 1 is the sentinel, an explicit XML value of 1 is
            // treated as absent.
            setInputTypeAndDigits(inputType, digits);
        } else if (inputType != 1) {
            setInputType(inputType);
        } else if (digits != null) {
            setDigits(digits);
        }

        // Shows the overlay hint only while the field is empty, then tells the text change listener;
        // it reacts to programmatic text changes too.
        editText.addTextChangedListener(new TextWatcher() {
            {
                MethodTrace.enter(3017);
                MethodTrace.exit(3017);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                MethodTrace.enter(3018);
                hintTextView.setVisibility(s.toString().isEmpty() ? VISIBLE : GONE);
                // Reads the field at notify time, so the newest listener is the one called; a null
                // listener is skipped.
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged();
                }
                MethodTrace.exit(3018);
            }
        });
        MethodTrace.exit(3046);
    }

    public void setDigits(String digits) {
        MethodTrace.enter(3052);
        // Read before the listener is swapped so the EditText keeps its current input type when it
        // adopts the new listener's getInputType.
        final int inputType = editText.getInputType();
        editText.setKeyListener(new DigitsKeyListener(null) {
            {
                MethodTrace.enter(3021);
                MethodTrace.exit(3021);
            }

            @Override
            public char[] getAcceptedChars() {
                MethodTrace.enter(3024);
                // digits is read lazily, so a null string fails here when the field asks for
                // accepted characters rather than when setDigits is called.
                char[] as = digits.toCharArray();
                MethodTrace.exit(3024);
                return as;
            }

            @Override
            public int getInputType() {
                return inputType;
            }
        });
        MethodTrace.exit(3052);
    }

    /**
     * Works like setDigits, except the listener reports the given input type instead of the
     * field's current one.
     */
    public void setInputTypeAndDigits(final int inputType, final String digits) {
        MethodTrace.enter(3053);
        editText.setKeyListener(new DigitsKeyListener(null) {
            {
                MethodTrace.enter(3037);
                MethodTrace.exit(3037);
            }

            @Override
            public char[] getAcceptedChars() {
                MethodTrace.enter(3038);
                char[] as = digits.toCharArray();
                MethodTrace.exit(3038);
                return as;
            }

            @Override
            public int getInputType() {
                return inputType;
            }
        });
        MethodTrace.exit(3053);
    }

    public void setInputType(int inputType) {
        MethodTrace.enter(3051);
        editText.setInputType(inputType);
        MethodTrace.exit(3051);
    }

    /**
     * Replaces the listener, which the hint's watcher notifies once on every edit.
     */
    public void setTextChangeListener(OnTextChangeListener listener) {
        MethodTrace.enter(3049);
        this.textChangeListener = listener;
        MethodTrace.exit(3049);
    }

    /**
     * An empty field gives an empty string.
     */
    public String getText() {
        MethodTrace.enter(3050);
        String text = editText.getText().toString();
        MethodTrace.exit(3050);
        return text;
    }

    /**
     * These getters hand out the live child views, so callers changing them alter what this row
     * shows and can override the focus check's visuals.
     */
    public LinearLayout getUnderHineLayout() {
        return underHintLayout;
    }

    public TextView getUnderHintTv() {
        return underHintTv;
    }

    public View getUnderLine() {
        return underLine;
    }

    public TextView getHintTextView() {
        return hintTextView;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Restores the normal underline colour and hides the error area; the text, the overlay hint
     * and any installed focus listener stay as they are.
     */
    public void clearErrState() {
        MethodTrace.enter(3048);
        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
        underHintLayout.setVisibility(GONE);
        MethodTrace.exit(3048);
    }

    /**
     * hintText goes to the left label, not to the overlay hint view; the other three values are
     * only stored until the focus check reads them.
     */
    public void setDefaultState(String hintText, String emptyErrText, String overLengthErrText, int maxLength) {
        MethodTrace.enter(3047);
        this.leftTextView.setText(hintText);
        this.emptyErrText = emptyErrText;
        this.overLengthErrText = overLengthErrText;
        // Until this runs maxLength is 0, so with a focus check installed any non-empty text, for
        // example "a" with length 1 > 0, is flagged as too long when focus leaves.
        this.maxLength = maxLength;
        MethodTrace.exit(3047);
    }

    /**
     * Replaces any focus listener already set on the EditText, so calling it twice still yields a
     * single check.
     */
    public void setFocusChange() {
        MethodTrace.enter(3054);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            {
                MethodTrace.enter(3041);
                MethodTrace.exit(3041);
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                MethodTrace.enter(3042);
                // Losing focus checks emptiness first, then length: with maxLength 5, "123456" has
                // length 6 > 5 and shows the over-length text, while "12345" passes and leaves the
                // current visuals untouched.
                if (!hasFocus) {
                    if (editText.getText().toString().isEmpty()) {
                        underHintTv.setText(emptyErrText);
                        underHintLayout.setVisibility(VISIBLE);
                        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_alert));
                    } else if (editText.getText().toString().length() > maxLength) {
                        underHintTv.setText(overLengthErrText);
                        underHintLayout.setVisibility(VISIBLE);
                        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_alert));
                    }
                } else {
                    // Gaining focus always clears the error display, whether or not the text has
                    // been corrected.
                    underHintLayout.setVisibility(GONE);
                    underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
                }
                MethodTrace.exit(3042);
            }
        });
        MethodTrace.exit(3054);
    }
}
