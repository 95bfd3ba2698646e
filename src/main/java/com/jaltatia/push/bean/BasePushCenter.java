package com.jaltatia.push.bean;

import android.util.Log;

/**
 * Base for vendor push channels; the register, unregister and toggle defaults only log, so
 * subclasses override them to act.
 */
public abstract class BasePushCenter {
    private static final String LOG_TAG = BasePushCenter.class.getSimpleName();

    public void registerPush() {
        Log.d(LOG_TAG, "registerPush()");
    }

    public void unregisterPush() {
        Log.d(LOG_TAG, "unregisterPush()");
    }

    /**
     * turn on or turn off push
     * @param isEnable true means on, false means off
     */
    public void turnOnOrOffPush(boolean isEnable) {
        Log.d(LOG_TAG, "turn on or turn off push = " + isEnable);
    }

    public abstract boolean isEnabled();

    public abstract String name();
}
