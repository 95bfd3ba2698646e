/*
 * Builds a row of two labels, left and right, inflated from a layout and styled from XML
 * attributes for the text, color, gravity and size of each side. Every attribute has a fallback:
 * dark gray colors, left and right gravity, and a shared default text size. The right label's text
 * or view can be read back, while the left label is only written.
 */
package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.res.ColorRes2;
import app.resources.DimenRes;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.resources5.StyleableRes;

public class TextViewItem extends LinearLayout {

    private TextView leftTextView;
    private TextView rightTextView;

    public TextViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This must come before the attribute reads, since each setter below writes into a label
        // assigned here.
        initViews(context);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.TextViewItem);

        try {
            setLeftText(typedArray.getString(StyleableRes.TextViewItem_tiLeftText));
            setRightText(typedArray.getString(StyleableRes.TextViewItem_tiRightText));
            // getColor falls back to the dark_gray resource, so an unset color attribute still
            // replaces whatever color the layout declared.
            setLeftTextColor(typedArray.getColor(StyleableRes.TextViewItem_tiLeftTextColor,
                    context.getResources().getColor(ColorRes2.dark_gray)));
            setRightTextColor(typedArray.getColor(StyleableRes.TextViewItem_tiRightTextColor,
                    context.getResources().getColor(ColorRes2.dark_gray)));
            // Gravity is read as a raw int and passed straight to setGravity. By default the left
            // label sits against the left edge and the right label against the right.
            setLeftTextGravity(typedArray.getInt(StyleableRes.TextViewItem_tiLeftTextGravity, Gravity.LEFT));
            setRightTextGravity(typedArray.getInt(StyleableRes.TextViewItem_tiRightTextGravity, Gravity.RIGHT));
            // This is a pixel value from getDimension, which matches the COMPLEX_UNIT_PX unit used
            // in the size setters.
            setLeftTextSize(typedArray.getDimension(StyleableRes.TextViewItem_tiLeftTextSize,
                    context.getResources().getDimension(DimenRes.text_size_50pt)));
            setRightTextSize(typedArray.getDimension(StyleableRes.TextViewItem_tiRightTextSize,
                    context.getResources().getDimension(DimenRes.text_size_50pt)));
        } finally {
            // Recycled in finally so the array is released even if a read fails.
            typedArray.recycle();
        }
    }

    private void initViews(Context context) {
        inflate(context, LayoutRes2.text_view_item, this);
        leftTextView = (TextView)findViewById(IdRes.tv_text_view_item_left);
        rightTextView = (TextView)findViewById(IdRes.tv_text_view_item_right);
    }

    public String getRightText() {
        return rightTextView.getText().toString();
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public void setLeftText(String text) {
        leftTextView.setText(text);
    }

    public void setLeftTextColor(int color) {
        leftTextView.setTextColor(color);
    }

    public void setLeftTextGravity(int gravity) {
        leftTextView.setGravity(gravity);
    }

    public void setLeftTextSize(float size) {
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    public void setRightTextGravity(int gravity) {
        rightTextView.setGravity(gravity);
    }

    public void setRightTextSize(float size) {
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
