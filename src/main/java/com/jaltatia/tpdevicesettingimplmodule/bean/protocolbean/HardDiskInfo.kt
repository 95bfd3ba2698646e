package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * One disk entry as the device reports it. Every field is nullable with a null default, so missing
 * keys leave nulls instead of failing parsing. Space values arrive as strings and durations or
 * times as Long, so callers must parse sizes themselves. Properties without JsonKeyName, such as
 * status, type and model, bind by their own names.
 */
data class HardDiskInfo(
    @field:JsonKeyName("disk_name")val diskName: String? = null,
    @field:JsonKeyName("rw_attr")val rwAttr: String? = null,
    @field:JsonKeyName("free_space")val freeSpace: String? = null,
    @field:JsonKeyName("total_space")val totalSpace: String? = null,
    @field:JsonKeyName("picture_free_space")val pictureFreeSpace: String? = null,
    @field:JsonKeyName("picture_total_space")val pictureTotalSpace: String? = null,
    @field:JsonKeyName("video_free_space")val videoFreeSpace: String? = null,
    @field:JsonKeyName("video_total_space")val videoTotalSpace: String? = null,
    @field:JsonKeyName("record_duration")val recordDuration: Long? = null,
    @field:JsonKeyName("record_free_duration")val recordFreeDuration: Long? = null,
    @field:JsonKeyName("record_start_time")val recordStartTime: Long? = null,
    @field:JsonKeyName("loop_record_status")val loopRecordStatus: Int? = null,
    val status: String? = null,
    @field:JsonKeyName("detect_status")val detectStatus: String? = null,
    @field:JsonKeyName("write_protect")val writeProtect: Int? = null,
    val type: String? = null,
    val model: String? = null,
    @field:JsonKeyName("quota_space_accurate")val quotaSpace: String? = null,
    @field:JsonKeyName("video_unit_space_accurate")val videoUnitSpace: String? = null,
    @field:JsonKeyName("picture_unit_space_accurate")val pictureUnitSpace: String? = null,
    @field:JsonKeyName("data_file_size")val dataFileSize: String? = null,
    @field:JsonKeyName("timelapse_video_total_space")val timelapseVideoTotalSpace: String? = null
)
