/*
 * Gson request body that wraps a GetTagInfoReqBean under the get_tag_info key and traces its
 * construction.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * get_tag_info
 */
data class PreviewPanoramaReqBean(
    @SerializedName("get_tag_info")
    val getTagInfo: GetTagInfoReqBean
) {
    init {
        MethodTrace.enter(35926)
        MethodTrace.exit(35926)
    }
}
