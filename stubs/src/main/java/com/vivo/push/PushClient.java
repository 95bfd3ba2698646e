// Stand-in for the vivo push SDK (not served): the push service is not here; the device is
// reported as not supporting it and switching push on or off reports a failed state.
package com.vivo.push;

import android.content.Context;

import com.vivo.push.util.VivoPushException;

public class PushClient {
    /** The state of a switch request that reached no push service. */
    public static final int STATE_SERVICE_UNAVAILABLE = 101;
    private static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public void checkManifest() throws VivoPushException {
    }

    public void initialize() {
    }

    public boolean isSupport() {
        return false;
    }

    public String getRegId() {
        return null;
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_SERVICE_UNAVAILABLE);
    }

    public void turnOffPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_SERVICE_UNAVAILABLE);
    }
}
