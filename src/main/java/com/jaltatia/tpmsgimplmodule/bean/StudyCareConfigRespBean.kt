/*
 * Learning care settings holding an optional notify flag; null is the default when unset.
 */
package com.jaltatia.tpmsgimplmodule.bean

data class StudyCareConfigRespBean(
    val notifyEnabled: Boolean? = null
)
