package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both flags are strings, not booleans, so callers must compare the text value.
 */
data class PetHighlightStatusBean(
    val enabled: String? = null,
    @c_2("msg_push_enable")
    val msgPushEnable: String? = null
)
