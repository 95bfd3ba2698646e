/*
 * Holds a nullable zoom multiple index, which Gson maps to the JSON key cur_zoom_multiple_index.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DynamicInfoBean(
    @SerializedName("cur_zoom_multiple_index")
    val curZoomMultipleIndex: Int? = null,
)
