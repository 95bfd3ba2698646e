package com.jaltatia.cloudrouter.util;

import android.text.InputFilter;

import androidx.core.content.ContextCompat;

import app.core.AppContext;

/** View helpers of the router widgets: the app's colours and a length limit for text fields. */
public class UiUtils {

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(AppContext.getContext(), colorRes);
    }

    /** Caps a field's text at maxLength characters. */
    public static InputFilter getLengthFilter(int maxLength) {
        return new InputFilter.LengthFilter(maxLength);
    }
}
