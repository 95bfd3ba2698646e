/*
 * Query parameters for fetching phone notification records; every field is optional and defaults
 * to null.
 */
package com.jaltatia.tpmsgimplmodule.bean

data class PhoneNotificationRecordReqBean(
    val startTimestamp: Long? = null,
    val endTimestamp: Long? = null,
    val limit: Int? = null,
    val direction: Int? = null,
    val filterAnd: FilterAndInfoBean? = null
)
