package com.jaltatia.cloudrouter.util;

import android.app.Activity;

/** Told when the router part's start screen leaves the app (InitAppActivity.setExitListener). */
public interface ExitCallback {
    void onExit(Activity activity);
}
