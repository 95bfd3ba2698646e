/*
 * Wraps a layout inflated into this `LinearLayout` and forwards text and typeface to the
 * `TextView` inside it. Enabled state is also passed to the inner layout view. `initView` runs in
 * each constructor before any setter can use `textView`. Only the one- and two-argument
 * constructors exist, and both ignore attributes beyond passing them to the superclass.
 */
package com.jaltatia.uifoundation.button;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.uifoundation.R;

import tracelog.MethodTrace;

public class TPLongButton extends LinearLayout {

    private TextView textView;

    public TPLongButton(Context context) {
        super(context);
        MethodTrace.enter(558);
        initView(context);
        MethodTrace.exit(558);
    }

    public TPLongButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(562);
        initView(context);
        MethodTrace.exit(562);
    }

    private void initView(Context context) {
        MethodTrace.enter(565);
        // Inflating with attach set to true makes the layout's views children of this button, so
        // the `findViewById` calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_common_long_button, this, true);
        textView = (TextView) findViewById(R.id.common_long_button_tv);
        MethodTrace.exit(565);
    }

    public void setText(String text) {
        MethodTrace.enter(567);
        this.textView.setText(text);
        MethodTrace.exit(567);
    }

    public void setText(int resId) {
        MethodTrace.enter(569);
        this.textView.setText(resId);
        MethodTrace.exit(569);
    }

    /**
     * Applies the given typeface unchanged, and does not make it bold by itself.
     */
    public void setTypefaceBold(Typeface typeface){
        MethodTrace.enter(573);
        this.textView.setTypeface(typeface);
        MethodTrace.exit(573);
    }

    @Override
    public void setEnabled(boolean enabled) {
        MethodTrace.enter(591);
        super.setEnabled(enabled);
        // The inner view with `common_long_button_layout` gets the same enabled state as this
        // button.
        findViewById(R.id.common_long_button_layout).setEnabled(enabled);
        MethodTrace.exit(591);
    }
}
