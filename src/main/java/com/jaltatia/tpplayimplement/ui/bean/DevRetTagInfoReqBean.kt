/*
 * Request that passes "do" to Method; its "preview_panorama" part has no default, so every caller
 * must supply one.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.jaltatia.tpplayexport.bean.protocolbean.Method
import com.google.gson.annotations.SerializedName

data class DevRetTagInfoReqBean(
    @SerializedName("preview_panorama")
    val previewPanorama: PreviewPanoramaReqBean
): Method("do")
