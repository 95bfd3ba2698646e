/*
 * Builds a compound row from an inflated layout that holds a label and a ClearEditText, then
 * styles it from XML attributes: background, label text and padding. The edit field is
 * left-aligned while it has focus and right-aligned otherwise. Callers read or set the field's
 * content through the string and resource-id setters, or take the field itself from
 * getEditTextWidget.
 */
package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.base.DrawableRes2;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.resources5.StyleableRes;

public class TextEditWidget extends RelativeLayout{

    private TextView textView;
    private ClearEditText editText;

    public TextEditWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews must run first, because setText below writes into textView, which is only
        // assigned once the layout is inflated.
        initViews(context);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.TextEditWidget);

        try {
            setBackgroundResource(typedArray.getResourceId(StyleableRes.TextEditWidget_tewBackground, DrawableRes2.card_bg_selector));
            setText(typedArray.getString(StyleableRes.TextEditWidget_tewText));

            // getDimension returns pixels, and the fallback 20 is used as raw pixels. Each side
            // below falls back to this value, so tewPadding sets all four sides unless a per-side
            // attribute overrides it.
            int defaultPadding = (int)typedArray.getDimension(StyleableRes.TextEditWidget_tewPadding, 20);

            setPadding((int)typedArray.getDimension(StyleableRes.TextEditWidget_tewPaddingLeft, defaultPadding),
                    (int)typedArray.getDimension(StyleableRes.TextEditWidget_tewPaddingTop, defaultPadding),
                    (int)typedArray.getDimension(StyleableRes.TextEditWidget_tewPaddingRight, defaultPadding),
                    (int)typedArray.getDimension(StyleableRes.TextEditWidget_tewPaddingBottom, defaultPadding));
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            typedArray.recycle();
        }

        editText.setFocusChanger(new ClearEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText.setGravity(Gravity.LEFT);
                } else {
                    editText.setGravity(Gravity.RIGHT);
                }
            }
        });
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    public ClearEditText getEditTextWidget() {
        return editText;
    }

    public void setEditText(String text) {
        editText.setText(text);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    private void initViews(Context context) {
        inflate(context, LayoutRes2.widget_text_edit, this);
        textView = (TextView) findViewById(IdRes.tv_widget_text_edit_text);
        editText = (ClearEditText) findViewById(IdRes.et_widget_text_edit_edit);
    }

    public void setEditText(int resId) {
        editText.setText(resId);
    }
}
