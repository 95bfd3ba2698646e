/*
 * Holds one person's gallery entry as parsed by Gson and converts it into the shared
 * PeopleGalleryBean, with tracing around the build.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.tplibcomm.bean.PeopleGalleryBean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

data class PeopleRespBean(
    @field:SerializedName("people_gallery")
    val peopleGallery: PeopleGalleryRespBean? = null,
    @field:SerializedName("people_id")
    val peopleId: String? = null,
    val path: String? = null,
    val num: Int,
    @field:SerializedName("latest_time")
    val latestTime: String? = null,
    @field:SerializedName("people_attr_capability")
    val peopleAttrCapability: PeopleAttrCapabilityRespBean? = null
) {
    fun toPeopleGalleryBean(): PeopleGalleryBean{
        MethodTrace.begin(48909)
        // A null latestTime becomes 0, while a non-numeric string makes toLong throw
        // NumberFormatException.
        val bean = PeopleGalleryBean(
            peopleId,
            path,
            num,
            latestTime?.toLong() ?: 0L
        )
        MethodTrace.end(48909)
        return bean
    }
}
