/*
 * Highlight status, with the enabled flag and the message-push flag both kept as strings.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName

data class PetHighlightStatusBean(
    val enabled: String? = null,
    @SerializedName("msg_push_enable")
    val msgPushEnable: String? = null
)
