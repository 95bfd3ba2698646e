/*
 * A broadcast receiver whose onReceive ignores its context and intent, so delivered broadcasts
 * change nothing.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal class DoorBellCallOverReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
    }

}
