package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Every field defaults to null, so a request carries only the sections set; annotated properties
 * serialize under their snake_case wire names.
 */
data class DevFaceCaptureReqBean(
    val name: String? = null,
    val cyvenix: DevFaceCaptureEnableResp? = null,
    @JsonKeyName("stranger_notify")
    val strangerNotify: DevFaceStrangerAlarmResp? = null,
    @JsonKeyName("family_notify")
    val familyNotify: DevFaceHomeNotifyResp? = null,
    @JsonKeyName("get_snapshot_count")
    val getSnapshotCount: DevFacePictureBean? = null,
    @JsonKeyName("get_date_list")
    val getDateList: GetPeopleDateListReqBean? = null
)
