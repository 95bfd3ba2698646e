/*
 * Describes a request whose optional sections map through Gson onto JSON keys such as
 * stranger_notify and get_date_list, each defaulting to null.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

/**
 * Under Gson's default settings, null sections are left out of the serialized JSON, so a caller
 * fills in only the sections it needs.
 */
data class DevFaceCaptureReqBean(
    val name: String? = null,
    val cyvenix: DevFaceCaptureEnableResp? = null,
    @SerializedName("stranger_notify")
    val strangerNotify: DevFaceStrangerAlarmResp? = null,
    @SerializedName("family_notify")
    val familyNotify: DevFaceHomeNotifyResp? = null,
    @SerializedName("get_snapshot_count")
    val getSnapshotCount: DevFacePictureBean? = null,
    @SerializedName("get_date_list")
    val getDateList: GetPeopleDateListReqBean? = null
)
