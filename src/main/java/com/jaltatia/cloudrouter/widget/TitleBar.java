/*
 * A plain RelativeLayout with no behavior of its own. The attribute-set constructor forwards to
 * the three-argument one with a default style of 0.
 */
package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TitleBar extends RelativeLayout {

    public TitleBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TitleBar(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }
}
