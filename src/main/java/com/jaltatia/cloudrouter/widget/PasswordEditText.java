/*
 * Builds a horizontal password field from styled attributes: it inflates one of two edit layouts,
 * applies a length filter from the attributes, then appends a strength label and a clear icon.
 * Both constructors run initLayout, so editText, strengthText and clearImage are set before any
 * public method can be called. A text watcher and the clear icon's click listener hide both helper
 * views whenever the field becomes empty, and setPasswordStrength is the only method here that
 * makes the label visible. setEditable replaces the same filter array that initLayout sets, so
 * re-enabling editing also removes the length filter.
 */
package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.res.ColorRes2;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.ui.res.StyleableRes2;
import com.jaltatia.cloudrouter.util.UiUtils;

public class PasswordEditText extends LinearLayout {
    /**
     * Looked up by id in whichever password layout was inflated; getEditText, getText and setText
     * all go through it.
     */
    private EditText editText;
    private ImageView clearImage;
    private TextView strengthText;


    private void initLayout(Context context, AttributeSet attrs) {
        Log.v(PasswordEditText.class.getName(), "initLayout");
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Defaults kept when the styled attributes are unavailable: the plain layout, no hint, and
        // -1 for no length limit.
        boolean isWirelessPasswd = false;
        String hint = null;
        Integer maxLengthCustom = -1;
        Integer maxLengthDefault = -1;
        Integer max_length = maxLengthCustom;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes2.PasswordEdittext);
        if(typedArray != null) {
            hint = typedArray.getString(StyleableRes2.PasswordEdittext_passwordHint);
            // For example maxLength=16 with maxLengthCustom=32 ends as 32, while maxLength=16
            // alone ends as 16.
            maxLengthDefault= typedArray.getInt(StyleableRes2.PasswordEdittext_maxLength, -1);
            maxLengthCustom= typedArray.getInt(StyleableRes2.PasswordEdittext_maxLengthCustom, -1);
            // A custom max length, when set to anything but -1, wins over the default one; the
            // default itself falls back to -1 when the attribute is absent.
            if(maxLengthCustom != -1){
                max_length=maxLengthCustom;
            }else{
                max_length=maxLengthDefault;
            }
            isWirelessPasswd= typedArray.getBoolean(StyleableRes2.PasswordEdittext_wirelessPasswd, false);
            // Every value needed from the attributes is read before the array is recycled.
            typedArray.recycle();
        }

        // The wirelessPasswd attribute only chooses the layout; both must contain
        // password_widget_edittext, because the lookup below uses that single id.
        if(isWirelessPasswd) {
            inflater.inflate(LayoutRes2.widget_wireless_password_edit, this);
        }else{
            inflater.inflate(LayoutRes2.widget_password_edit, this);
        }
        editText= (EditText)this.findViewById(IdRes.password_widget_edittext);
        if(hint != null){
            editText.setHint(hint);
            Log.v(PasswordEditText.class.getName(), "initLayout hint " + hint);
        }
        // A view with neither length attribute arrives here with -1; a negative value clears all
        // filters.
        if(max_length >= 0){
            // A max length of 0 still installs a filter, since only negative values skip it.
            editText.setFilters(new InputFilter[]{UiUtils.getLengthFilter(max_length)});
        }else{
            editText.setFilters(new InputFilter[]{});
        }
        // Inflating with this as root appends each part, so the strength label and clear icon sit
        // to the right of the edit field in the row.
        inflater.inflate(LayoutRes2.widget_password_strength, this);
        strengthText= (TextView)this.findViewById(IdRes.password_widget_strength);
        inflater.inflate(LayoutRes2.widget_password_clear, this);
        clearImage= (ImageView)this.findViewById(IdRes.password_widget_clear);
        clearImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires the watcher below, which hides the same two views
                // again.
                editText.setText("");
                strengthText.setVisibility(View.INVISIBLE);
                clearImage.setVisibility(View.INVISIBLE);
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides both helpers; non-empty text shows only the clear icon and
                // leaves the strength label as setPasswordStrength last set it.
                if (s.length() == 0) {
                    strengthText.setVisibility(View.INVISIBLE);
                    clearImage.setVisibility(View.INVISIBLE);
                } else {
                    clearImage.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context, attrs);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context, attrs);
    }


    public EditText getEditText(){
        return editText;
    }

    public Editable getText(){
        return editText.getText();
    }

    /**
     * When disabled, the filter returns the span of dest it would replace, so each edit turns into
     * the same text: typing "x" at offset 3 of "abc" gives dstart = dend = 3 and inserts the empty
     * span.
     */
    public void setEditable(boolean flag) {
        if (!flag) {
            editText.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    return dest.subSequence(dstart, dend);
                }
            }});
        } else
            editText.setFilters(new InputFilter[]{});
    }

    // 1 弱，2 中，3 强
    public void setPasswordStrength(int passwordStrength){
        // Values other than 1, 2 and 3 keep the label's previous text and color but still make it
        // visible; weak and middle share color_type_4.
        if(passwordStrength == 1){
            strengthText.setText(StringRes2.setting_admin_password_err_weak);
            strengthText.setTextColor(this.getResources().getColor(ColorRes2.color_type_4));
        }
        if(passwordStrength == 2){
            strengthText.setText(StringRes2.setting_admin_password_err_middle);
            strengthText.setTextColor(this.getResources().getColor(ColorRes2.color_type_4));
        }
        if(passwordStrength == 3){
            strengthText.setText(StringRes2.setting_admin_password_err_strong);
            strengthText.setTextColor(this.getResources().getColor(ColorRes2.color_type_1));
        }
        strengthText.setVisibility(View.VISIBLE);
    }

    public void setText(String password){
        // Goes through the edit field, so the watcher updates the clear icon for the new text.
        editText.setText(password);
    }
}
