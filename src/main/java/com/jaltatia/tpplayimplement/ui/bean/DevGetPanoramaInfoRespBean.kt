/*
 * Gson-mapped response whose only field reads the preview_panorama JSON key into a nested bean.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName

data class DevGetPanoramaInfoRespBean(
    @SerializedName("preview_panorama")
    val previewPanorama: PreviewPanoramaBean? = null
)
