package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * The zoom index is a nullable Int, so absence differs from index zero.
 */
data class DynamicInfoBean(
    @c_2("cur_zoom_multiple_index")
    val curZoomMultipleIndex: Int? = null,
)
