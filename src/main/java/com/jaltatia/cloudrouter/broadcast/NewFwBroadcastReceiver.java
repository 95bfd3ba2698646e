package com.jaltatia.cloudrouter.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards every broadcast it receives to the listener as a new-firmware event.
 */
public class NewFwBroadcastReceiver extends BroadcastReceiver{
    private FirmwareListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The listener is never assigned in this class, so broadcasts are ignored while it is
        // unset.
        if (listener != null) {
            listener.onNewFirmware();
        }
    }

    public interface FirmwareListener {
        public void onNewFirmware();
    }
}
