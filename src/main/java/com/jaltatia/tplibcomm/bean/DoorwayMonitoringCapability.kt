/*
 * Holds doorway-monitoring capability values whose defaults are zero, false and empty, and derives
 * combined support checks from the boolean flags so callers need not test each flag on its own.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class DoorwayMonitoringCapability(
    val eventNum: Int = 0,
    val detectPeopleNum: Int = 0,
    val regionNum: Int = 0,
    val isSupportMsgPush: Boolean = false,
    val isSupportSoundAlarm: Boolean = false,
    val isSupportLightAlarm: Boolean = false,
    val eventMotionPath: String = ""
) {
    init {
        MethodTrace.enter(53128)
        MethodTrace.exit(53128)
    }

    fun isSupportAlarm(): Boolean {
        return isSupportSoundAlarm || isSupportLightAlarm
    }

    /**
     * Event motion counts as supported when message push is on, or when either the sound alarm or
     * the light alarm is on through isSupportAlarm.
     */
    fun isSupportEventMotion(): Boolean {
        MethodTrace.enter(53151)
        val supportEventMotion = isSupportMsgPush || isSupportAlarm()
        MethodTrace.exit(53151)
        return supportEventMotion
    }
}
