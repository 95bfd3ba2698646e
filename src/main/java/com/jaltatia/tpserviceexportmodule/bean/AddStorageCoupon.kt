/*
 * Holds nullable deviceId, channelId, rule and isSupIntelligent values, each defaulting to null.
 */
package com.jaltatia.tpserviceexportmodule.bean

data class AddStorageCoupon(
    val deviceId: String? = null,
    val channelId: Int? = null,
    val rule: String? = null,
    val isSupIntelligent: Boolean? = null
)
