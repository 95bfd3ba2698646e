/*
 * Logs a robot event and routes it by eventType to the player's robotChangeListener, if one is
 * set.
 */
package com.jaltatia.tplibcomm.player

import android.util.Log
import tracelog.MethodTrace

fun notifyMediaRobotCallback(player: IPCMediaPlayer, renderHandle: Long, eventType: Int, config: Int, alarmID: Int, mapId: Int) {
    MethodTrace.enter(73043)
    Log.d(IPCMediaPlayer.TAG,
        "onMediaRobotCallback renderHandle: $renderHandle, eventType: $eventType, config: $config, alarmID: $alarmID， mapId: ${mapId}")
    // 0 passes config and mapId, 1 passes alarmID; other types are only logged.
    when (eventType) {
        0 -> {
            player.robotChangeListener?.onConfigChange(config, mapId)
        }
        1 -> {
            player.robotChangeListener?.onAlarmNotify(alarmID)
        }
    }
    MethodTrace.exit(73043)
}
