/*
 * Response body whose only optional field is a trigger object.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class TalraVioRespBean(

    val trigger: TalraVioTriggerBean? = null
)
