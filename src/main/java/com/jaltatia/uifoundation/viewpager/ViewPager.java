package com.jaltatia.uifoundation.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The foundation's pager: AndroidX's ViewPager under the foundation package, which the bindings
 * declare their pager views as.
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** AndroidX's page change listener under this pager's name, as Kotlin callers reach it. */
    public interface OnPageChangeListener extends androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    }
}
