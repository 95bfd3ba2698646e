/*
 * Records counts and support flags for solo living care, and derives combined alarm and
 * event-motion support from those flags.
 */
package com.jaltatia.tplibcomm.bean

data class SoloLivingCareCapability(val eventNum:Int = 0,
                                    val detectPeopleNum:Int = 0,
                                    val regionNum:Int = 0,
                                    val isSupportMsgPush: Boolean = false,
                                    val isSupportSoundAlarm: Boolean = false,
                                    val isSupportLightAlarm: Boolean = false,
                                    val eventMotionPath: String = "") {

    /**
     * True when either sound or light alarm is supported.
     */
    fun isSupportAlarm(): Boolean {
        return isSupportSoundAlarm || isSupportLightAlarm
    }

    /**
     * Push alone is enough; without it, at least one alarm kind is needed.
     */
    fun isSupportEventMotion(): Boolean {
        return isSupportMsgPush || isSupportAlarm()
    }
}
