/*
 * Event value naming a device and channel, with an optional enable flag and preset display info,
 * both null by default.
 */
package app.video.event

import com.jaltatia.applibs.util.TPByteArrayJNI

data class FishEyeCruisePresetEvent constructor(
    val deviceID: String,//设备ID
    val channelID: Int,//通道ID
    val enable: Int? = null,//使能
    val presetDisplayInfo: Pair<Int, TPByteArrayJNI>? = null,//预置点显示信息
)
