package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The settings screens' option row: a left label and the option's current value on the right
 * (a TextViewItem), the value also set from a string resource and kept to a maximum width; a row
 * that acts (the app version's update) gets a button at its end.
 */
public class DoubleTextImageViewItem extends TextViewItem {

    private Button rightButton;

    public DoubleTextImageViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The row's button, added at its end the first time it is asked for. */
    public Button getRightButton() {
        if (rightButton == null) {
            rightButton = new Button(getContext());
            addView(rightButton);
        }
        return rightButton;
    }

    public void setRightText(int resId) {
        getRightTextView().setText(resId);
    }

    public void setMaxWidthOfRightTextView(int maxWidth) {
        getRightTextView().setMaxWidth(maxWidth);
    }
}
