package com.jaltatia.tpplayimplement.ui.bean

import g6.c_2

/**
 * Both flags are strings, not booleans, so callers must compare the text value.
 */
data class PetHighlightStatusBean(
    val enabled: String? = null,
    @c_2("msg_push_enable")
    val msgPushEnable: String? = null
)
