package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The settings screens' option row: a left label and the option's current value on the right
 * (a TextViewItem), the value also set from a string resource and kept to a maximum width.
 */
public class DoubleTextImageViewItem extends TextViewItem {

    public DoubleTextImageViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRightText(int resId) {
        getRightTextView().setText(resId);
    }

    public void setMaxWidthOfRightTextView(int maxWidth) {
        getRightTextView().setMaxWidth(maxWidth);
    }
}
