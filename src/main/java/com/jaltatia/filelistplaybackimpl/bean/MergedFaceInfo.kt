/*
 * A face record parsed by Gson. SerializedName maps the snake_case JSON keys onto the camelCase
 * fields. videoNum stays a string, and comment is the only field declared nullable.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class MergedFaceInfo(
        @SerializedName("face_id")
        val faceId: String,
        @SerializedName("group_section_name")
        val groupSectionName: String,
        @SerializedName("face_type")
        val faceType: String,
        @SerializedName("video_num")
        val videoNum: String,
        val path: String,
        val comment: String?,
        val timestamp: Long

) {
    /**
     * The enter and exit trace calls share id 45649 and bracket nothing, so they only mark that an
     * instance was built.
     */
    init {
        MethodTrace.enter(45649)
        MethodTrace.exit(45649)
    }
}
