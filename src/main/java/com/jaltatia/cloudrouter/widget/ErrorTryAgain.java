package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The router screens' load-error view: shows the error text in place of content that could not
 * be loaded; the screen's click listener on it tries again.
 */
public class ErrorTryAgain extends AppCompatTextView {

    public ErrorTryAgain(Context context) {
        this(context, null);
    }

    public ErrorTryAgain(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setErrorText(Context context, int textRes) {
        setText(context.getString(textRes));
    }

    /** The error as the router or the cloud worded it. */
    public void setErrorText(Context context, CharSequence text) {
        setText(text);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
