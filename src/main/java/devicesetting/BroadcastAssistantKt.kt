/*
 * Wraps the device's broadcast assistant settings as blocking request and response calls, each
 * sending one protocol bean through TPDeviceInfoStorageContext.sendRequest with the same device
 * ID, channel and function-class version. Query functions name a section by string, check the
 * response error first and only then parse response.data with TPGson into the matching bean, while
 * set functions return the error code straight away. Every function pairs MethodTrace.enter and
 * exit with one numeric ID on each return path, so any new early return must also call exit. Pair
 * results put the error code first, where 0 means success.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BroadcastAssistantAudioInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BroadcastAssistantAudioLoop
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BroadcastAssistantAudioPlan
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BroadcastAssistantEnable
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BroadcastAssistantInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BroadcastAssistantVolume
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqBroadcastAssistantInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SetBroadcastAssistantAudioInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SetBroadcastAssistantAudioLoop
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SetBroadcastAssistantEnable
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SetBroadcastAssistantVolume
import tracelog.MethodTrace

/**
 *  Wrap broadcast assistant related service protocol interface.
 */

fun queryEnableState(devID: String, channelId: Int, funClVersion: Int): Pair<Int, Boolean> {
    // The ID given to enter must match the one given to exit on every path below.
    MethodTrace.enter(93350)
    val response = TPDeviceInfoStorageContext.sendRequest(
        devID,
        channelId,
        funClVersion,
        ReqBroadcastAssistantInfo(
            ReqBroadcastAssistantInfo.BroadcastAssistant("broadcast_assistant_info")
        )
    )
    // A non-zero error skips parsing and returns the code with false, e.g. error 5 yields Pair(5,
    // false), so false alone does not prove the assistant is off.
    if (response.error != 0) {
        MethodTrace.exit(93350)
        return Pair(response.error, false)
    }
    val infoBean = TPGson.fromJson(
        response.data,
        BroadcastAssistantInfo::class.java
    )
    // Comparing with true turns a missing bean, a missing nested field or a null flag into false
    // instead of throwing.
    val enable =
        infoBean?.broadcastAssistant?.broadcastAssistantEnable?.getAssistantEnable() == true
    MethodTrace.exit(93350)
    return Pair(response.error, enable)
}

fun setEnable(devID: String, channelId: Int, funClVersion: Int, enable: Boolean): Int {
    MethodTrace.enter(93360)
    val response = TPDeviceInfoStorageContext.sendRequest(
        devID,
        channelId,
        funClVersion,
        SetBroadcastAssistantEnable(
            SetBroadcastAssistantEnable.BroadcastAssistant(
                BroadcastAssistantEnable(
                    if (enable) "on" else "off"
                )
            )
        )
    )
    MethodTrace.exit(93360)
    return response.error
}

fun queryAudioInfo(devID: String, channelId: Int, funClVersion: Int): Pair<Int, BroadcastAssistantAudioInfo?> {
    MethodTrace.enter(93351)
    val response = TPDeviceInfoStorageContext.sendRequest(
        devID,
        channelId,
        funClVersion,
        ReqBroadcastAssistantInfo(
            ReqBroadcastAssistantInfo.BroadcastAssistant("audio_info")
        )
    )
    // On failure the bean is null, so callers must read the error code before using the second
    // element.
    if (response.error != 0) {
        MethodTrace.exit(93351)
        return Pair(response.error, null)
    }
    val infoBean = TPGson.fromJson(
        response.data,
        BroadcastAssistantAudioInfo::class.java
    )
    MethodTrace.exit(93351)
    // The error here is always 0, but the bean can still be null if TPGson yields no object for
    // the data.
    return Pair(response.error, infoBean)
}

fun setAudioInfo(devID: String, channelId: Int, funClVersion: Int, audioId: String, audioName: String): Int {
    MethodTrace.enter(93364)
    val response = TPDeviceInfoStorageContext.sendRequest(
        devID,
        channelId,
        funClVersion,
        SetBroadcastAssistantAudioInfo(
            SetBroadcastAssistantAudioInfo.BroadcastAssistant(
                SetBroadcastAssistantAudioInfo.BroadcastAssistant.AudioInfo(
                    audioId, audioName
                )
            )
        )
    )
    MethodTrace.exit(93364)
    return response.error
}

fun queryVolume(devID: String, channelId: Int, funClVersion: Int): Pair<Int, Int> {
    MethodTrace.enter(93358)
    val response = TPDeviceInfoStorageContext.sendRequest(
        devID,
        channelId,
        funClVersion,
        ReqBroadcastAssistantInfo(
            ReqBroadcastAssistantInfo.BroadcastAssistant("audio_volume")
        )
    )
    if (response.error != 0) {
        MethodTrace.exit(93358)
        // Failure returns 0, the same as a device volume of 0, so only the error code tells them
        // apart.
        return Pair(response.error, 0)
    }
    val infoBean = TPGson.fromJson(
        response.data,
        BroadcastAssistantVolume::class.java
    )
    val result = Pair(
        response.error,
        infoBean?.broadcastAssistant?.audioVolume?.volume?.toInt() ?: 0
    )
    MethodTrace.exit(93358)
    return result
}

fun setVolume(devID: String, channelId: Int, funClVersion: Int, volume: Int): Int {
    MethodTrace.enter(93367)
    val response = TPDeviceInfoStorageContext.sendRequest(
        devID,
        channelId,
        funClVersion,
        SetBroadcastAssistantVolume(
            SetBroadcastAssistantVolume.BroadcastAssistant(
                SetBroadcastAssistantVolume.BroadcastAssistant.AudioVolume(
                    volume.toString()
                )
            )
        )
    )
    MethodTrace.exit(93367)
    return response.error
}

fun queryAudioLoop(devID: String, channelId: Int, funClVersion: Int): Pair<Int, String> {
    MethodTrace.enter(93356)
    val response = TPDeviceInfoStorageContext.sendRequest(
        devID,
        channelId,
        funClVersion,
        ReqBroadcastAssistantInfo(
            ReqBroadcastAssistantInfo.BroadcastAssistant("audio_loop")
        )
    )
    if (response.error != 0) {
        MethodTrace.exit(93356)
        // Failure returns an empty interval, as does a successful reply that lacks an audio loop
        // section.
        return Pair(response.error, "")
    }
    val infoBean = TPGson.fromJson(
        response.data,
        BroadcastAssistantAudioLoop::class.java
    )
    MethodTrace.exit(93356)
    // The interval stays a String and is returned without parsing.
    return Pair(
        response.error,
        infoBean?.broadcastAssistant?.audioLoop?.interval ?: ""
    )
}

fun setAudioLoop(devID: String, channelId: Int, funClVersion: Int, interval: String): Int {
    MethodTrace.enter(93365)
    // The interval string goes out unchanged, in the same String form that queryAudioLoop reads
    // back.
    val response = TPDeviceInfoStorageContext.sendRequest(
        devID,
        channelId,
        funClVersion,
        SetBroadcastAssistantAudioLoop(
            SetBroadcastAssistantAudioLoop.BroadcastAssistant(
                SetBroadcastAssistantAudioLoop.BroadcastAssistant.AudioLoop(
                    interval
                )
            )
        )
    )
    MethodTrace.exit(93365)
    return response.error
}

fun queryAudioPlan(devID: String, channelId: Int, funClVersion: Int): Pair<Int, BroadcastAssistantAudioPlan?> {
    MethodTrace.enter(93357)
    val response = TPDeviceInfoStorageContext.sendRequest(
        devID,
        channelId,
        funClVersion,
        ReqBroadcastAssistantInfo(
            ReqBroadcastAssistantInfo.BroadcastAssistant("audio_plan")
        )
    )
    if (response.error != 0) {
        MethodTrace.exit(93357)
        // Failure returns a null plan together with the non-zero error.
        return Pair(response.error, null)
    }
    val infoBean = TPGson.fromJson(
        response.data,
        BroadcastAssistantAudioPlan::class.java
    )
    MethodTrace.exit(93357)
    // The whole plan bean is handed back without inspection, and callers read its fields
    // themselves.
    return Pair(response.error, infoBean)
}
