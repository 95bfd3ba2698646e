package com.jaltatia.cloudrouter.util;

import app.core.AppContext;

/** Helpers that the router's dialogs and account screens share. */
public class AppNavigator {

    /** dp to pixels on this screen, rounded. */
    public static int dpToPx(float dp) {
        return Math.round(dp * AppContext.getContext().getResources().getDisplayMetrics().density);
    }
}
