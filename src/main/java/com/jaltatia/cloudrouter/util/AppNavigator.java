package com.jaltatia.cloudrouter.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.core.AppContext;

/** Helpers that the router's dialogs and account screens share. */
public class AppNavigator {

    /** dp to pixels on this screen, rounded. */
    public static int dpToPx(float dp) {
        return Math.round(dp * AppContext.getContext().getResources().getDisplayMetrics().density);
    }

    /** Focuses the field and opens the keyboard after delayMs, once the field is laid out. */
    public static void showSoftInputDelayed(final View field, long delayMs) {
        field.postDelayed(new Runnable() {
            @Override
            public void run() {
                field.requestFocus();
                InputMethodManager imm = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
            }
        }, delayMs);
    }

    /** The router list (LocalDeviceActivity), as the first screen of the task. */
    public static void goToDeviceList(Activity activity) {
        AppUtil.enterMainPage(activity);
    }

    /** The chosen router's main screen (TabActivityGroup). */
    public static void goToMain(Activity activity) {
        Intent intent = new Intent().setClassName(activity, "com.jaltatia.cloudrouter.activity.basesection.TabActivityGroup");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
