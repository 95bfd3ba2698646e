package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * One disk entry as the device reports it. Every field is nullable with a null default, so missing
 * keys leave nulls instead of failing parsing. Space values arrive as strings and durations or
 * times as Long, so callers must parse sizes themselves. Properties without SerializedName, such as
 * status, type and model, bind by their own names.
 */
data class HardDiskInfo(
    @field:SerializedName("disk_name")val diskName: String? = null,
    @field:SerializedName("rw_attr")val rwAttr: String? = null,
    @field:SerializedName("free_space")val freeSpace: String? = null,
    @field:SerializedName("total_space")val totalSpace: String? = null,
    @field:SerializedName("picture_free_space")val pictureFreeSpace: String? = null,
    @field:SerializedName("picture_total_space")val pictureTotalSpace: String? = null,
    @field:SerializedName("video_free_space")val videoFreeSpace: String? = null,
    @field:SerializedName("video_total_space")val videoTotalSpace: String? = null,
    @field:SerializedName("record_duration")val recordDuration: Long? = null,
    @field:SerializedName("record_free_duration")val recordFreeDuration: Long? = null,
    @field:SerializedName("record_start_time")val recordStartTime: Long? = null,
    @field:SerializedName("loop_record_status")val loopRecordStatus: Int? = null,
    val status: String? = null,
    @field:SerializedName("detect_status")val detectStatus: String? = null,
    @field:SerializedName("write_protect")val writeProtect: Int? = null,
    val type: String? = null,
    val model: String? = null,
    @field:SerializedName("quota_space_accurate")val quotaSpace: String? = null,
    @field:SerializedName("video_unit_space_accurate")val videoUnitSpace: String? = null,
    @field:SerializedName("picture_unit_space_accurate")val pictureUnitSpace: String? = null,
    @field:SerializedName("data_file_size")val dataFileSize: String? = null,
    @field:SerializedName("timelapse_video_total_space")val timelapseVideoTotalSpace: String? = null
)
