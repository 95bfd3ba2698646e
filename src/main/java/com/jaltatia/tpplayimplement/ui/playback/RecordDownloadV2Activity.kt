package com.jaltatia.tpplayimplement.ui.playback

import android.app.Activity
import app.constants.PlayEntranceType
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants

/**
 * The record download page as the playback event list opens it: the sensors of a multi-sensor
 * device, or one device channel, from a time, with the event types the download's timeline shows.
 * Both open MultiSensorRecordDownloadActivity (RecordDownloadActivity's page), which takes the
 * channels as lists; the single channel's fish-eye install style and display mode, its stitching
 * and the filter list it is given are not among that page's extras, nor the cloud flag.
 */
object RecordDownloadV2Activity {
    fun launchMultiSensor(
        activity: Activity, deviceIDs: Array<String>, channelIDs: IntArray, groupIDs: Array<String>,
        listType: Int, startTime: Long, videoConfigBean: VideoConfigureBean, previewConfigBean: VideoConfigureBean?,
        hasEventTiming: Boolean, hasEventMotion: Boolean, hasEventHuman: Boolean, hasEventCar: Boolean,
        hasEventAOV: Boolean, hasEventLowFPS: Boolean, playEntranceType: PlayEntranceType,
        @Suppress("UNUSED_PARAMETER") isSupportCloudStorage: Boolean
    ) {
        MultiSensorRecordDownloadActivity.launch(
            activity, deviceIDs, channelIDs, groupIDs, listType, startTime, videoConfigBean, previewConfigBean,
            hasEventTiming, hasEventMotion, hasEventHuman, hasEventCar, hasEventAOV, hasEventLowFPS, playEntranceType
        )
    }

    @Suppress("UNUSED_PARAMETER")
    fun launch(
        activity: Activity, deviceID: String, channelID: Int, groupID: String, listType: Int, startTime: Long,
        fishInstallMode: Int, fishEyeMode: Int, isDualStitching: Boolean, videoConfigBean: VideoConfigureBean,
        previewConfigBean: VideoConfigureBean?, hasEventTiming: Boolean, hasEventMotion: Boolean,
        hasEventHuman: Boolean, hasEventCar: Boolean, hasEventAOV: Boolean, hasEventLowFPS: Boolean,
        hasEventPerson: Boolean, hasEventPet: Boolean, filterTypes: ArrayList<IPCAppBaseConstants.DetectType>,
        playEntranceType: PlayEntranceType
    ) {
        MultiSensorRecordDownloadActivity.launch(
            activity, arrayOf(deviceID), intArrayOf(channelID), arrayOf(groupID), listType, startTime, videoConfigBean,
            previewConfigBean, hasEventTiming, hasEventMotion, hasEventHuman, hasEventCar, hasEventAOV, hasEventLowFPS,
            playEntranceType
        )
    }
}
