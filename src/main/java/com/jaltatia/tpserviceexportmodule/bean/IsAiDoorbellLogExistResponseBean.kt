/*
 * Holds one nullable Int, not a Boolean, that defaults to null.
 */
package com.jaltatia.tpserviceexportmodule.bean

data class IsAiDoorbellLogExistResponseBean(
    val isDoorbellLogExist: Int? = null
)
