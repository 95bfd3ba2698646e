/*
 * Response holding one probation flag, which is null when absent.
 */
package com.jaltatia.tpserviceexportmodule.bean

data class CheckProbationResponseBean(
    val probation: Boolean? = null
    )
