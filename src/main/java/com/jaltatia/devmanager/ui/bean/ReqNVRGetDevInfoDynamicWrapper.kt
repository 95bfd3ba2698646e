/*
 * Nests the dynamic device-info query under the JSON key "chm_get_dev_info_dynamic".
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

class ReqNVRGetDevInfoDynamicWrapper(
    @SerializedName("chm_get_dev_info_dynamic") val chmGetDevInfoDynamic: ReqNVRGetDevInfoDynamicBean? = null
)
