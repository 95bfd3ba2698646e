/*
 * Pairs a nullable device ID with a UserManagementGet payload, both defaulting to null.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class RequestPassThrough(
    val deviceId: String? = null,
    val requestData: UserManagementGet? = null
)
