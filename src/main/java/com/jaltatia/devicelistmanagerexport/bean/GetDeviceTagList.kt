/*
 * Holds device tags: the JSON field other_tag fills otherTag, while the group and scene lists
 * default to null.
 */
package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class GetDeviceTagList(
    @SerializedName("other_tag")
    val otherTag: OtherTag,
    val group: List<GroupTag4Get>? = null,
    val scene: List<GroupTag4Get>? = null
) {
    /**
     * Each construction logs a trace enter and exit under one id.
     */
    init {
        MethodTrace.enter(32728)
        MethodTrace.exit(32728)
    }
}
