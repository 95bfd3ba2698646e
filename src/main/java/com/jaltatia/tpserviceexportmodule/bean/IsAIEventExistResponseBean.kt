/*
 * Wraps one nullable flag, so null stays distinct from false.
 */
package com.jaltatia.tpserviceexportmodule.bean

data class IsAIEventExistResponseBean(
    val aiEventExist: Boolean? = null
)
