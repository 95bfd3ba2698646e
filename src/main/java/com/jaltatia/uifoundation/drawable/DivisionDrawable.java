package com.jaltatia.uifoundation.drawable;

import android.graphics.drawable.ColorDrawable;

/** A divider's background: one thin line in the divider grey. */
public class DivisionDrawable extends ColorDrawable {
    private static final int DIVIDER_COLOR = 0x1F000000;

    public DivisionDrawable() {
        super(DIVIDER_COLOR);
    }
}
