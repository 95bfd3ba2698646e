/*
 * Holds one device's people-recognition capabilities: enrollment and photo-album flags, people and
 * region limits, push and alarm flags, an event motion path and upload-image format and size.
 * Every field has a default of false, 0 or an empty string. isSupportEventMotion builds on
 * isSupportAlarm, so event motion counts as supported when push is on or either alarm kind is on.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class PeopleRecognitionCapability(val isSupportPeopleEnroll: Boolean = false, val isSupportPeoplePhotoAlbum: Boolean = false,
                                       val focusPeopleNum: Int = 0,
                                       val peopleFeatureNum: Int = 0, val regionNum: Int = 0,
                                       // push and alarm
                                       val isSupportMsgPush: Boolean = false,
                                       val isSupportSoundAlarm: Boolean = false, val isSupportLightAlarm: Boolean = false,
                                       val eventMotionPath: String = "",
                                       // upload image
                                       val uploadImageFormat: String = "", val uploadImageWidth: Int = 0, val uploadImageHeight: Int = 0,
                                       val isSupportUploadVerify: Boolean = false) {
    /**
     * True if sound alarm, light alarm or both are supported.
     */
    fun isSupportAlarm(): Boolean {
        return isSupportSoundAlarm || isSupportLightAlarm
    }

    fun isSupportEventMotion(): Boolean {
        // The trace id 58003 given here is the same one passed to the exit call below.
        MethodTrace.enter(58003)
        val y = isSupportMsgPush || isSupportAlarm()
        MethodTrace.exit(58003)
        return y
    }
}
