package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Puts the query under "chm_get_dev_info_dynamic", to be sent as the "chm" field.
 */
class ReqNVRGetDevInfoDynamicWrapper(
    @c_2("chm_get_dev_info_dynamic") val chmGetDevInfoDynamic: ReqNVRGetDevInfoDynamicBean? = null
)
