/*
 * Request carrying a required badge count; the value is not range-checked here.
 */
package com.jaltatia.tpmsgimplmodule.bean

data class SetBadgeReq(
    val badge: Int
)
