/*
 * Holds three optional integers, each defaulting to null, so a no-argument instance leaves all
 * unset.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudMsgPushLimitConfig (
    val strategy: Int? = null,
    val duration: Int? = null,
    val count: Int? = null
)
