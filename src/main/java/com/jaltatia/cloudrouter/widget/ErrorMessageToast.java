package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The line over the market's app list that tells a failed load (its text set in the layout). */
public class ErrorMessageToast extends TextView {

    public ErrorMessageToast(Context context) {
        super(context);
    }

    public ErrorMessageToast(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
