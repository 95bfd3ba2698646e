/*
 * Converts one Gson-parsed face entry into a FollowedPersonBean, with one method per constructor
 * form. Each method wraps the conversion in MethodTrace.enter/exit with its own fixed id.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class FaceRespBean(
    @SerializedName("stranger_face_id")
    val strangerFaceId: String? = null,
    val comment: String? = null,
    val path: String? = null,
    @SerializedName("video_num") val videoNum: Int,
    @SerializedName("group_section_name") val groupSectionName: String? = null,
    val timestamp: Long) {

    /**
     * comment and path are decoded with decodeToUTF8, and either one becomes an empty string when
     * null. strangerFaceId is not used here.
     */
    fun toFamilyPersonBean(): FollowedPersonBean {
        MethodTrace.enter(36403)
        val ret = FollowedPersonBean(comment?.decodeToUTF8() ?: "", true, path?.decodeToUTF8()
                ?: "", timestamp, groupSectionName)
        MethodTrace.exit(36403)
        return ret
    }

    /**
     * Passes false first and path before comment. A strangerFaceId of "12" becomes 12 and null
     * becomes 0, but non-numeric text makes toInt throw NumberFormatException before
     * MethodTrace.exit runs.
     */
    fun toStrangerPersonBean(): FollowedPersonBean {
        MethodTrace.enter(36438)
        val ret = FollowedPersonBean(
            false,
            path?.decodeToUTF8() ?: "",
            comment?.decodeToUTF8() ?: "",
            strangerFaceId?.toInt() ?: 0,
            timestamp,
            groupSectionName
        )
        MethodTrace.exit(36438)
        return ret
    }
}
