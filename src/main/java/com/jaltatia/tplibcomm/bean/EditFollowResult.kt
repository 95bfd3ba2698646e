package com.jaltatia.tplibcomm.bean

/**
 * com.jaltatia.tplibcomm.bean.EditFollowResult
 */
data class EditFollowResult(
    val addFollow: Boolean?,
    val name: String?,
    val subscribeID: String?
)
