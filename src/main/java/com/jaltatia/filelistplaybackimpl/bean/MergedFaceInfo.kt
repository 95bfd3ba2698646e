package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * Only path, comment and timestamp keep their own names; videoNum is a string, not a count.
 */
data class MergedFaceInfo(
        @c_2("face_id")
        val faceId: String,
        @c_2("group_section_name")
        val groupSectionName: String,
        @c_2("face_type")
        val faceType: String,
        @c_2("video_num")
        val videoNum: String,
        val path: String,
        val comment: String?,
        val timestamp: Long

) {
    init {
        MethodTrace.v(45649)
        MethodTrace.y(45649)
    }
}
