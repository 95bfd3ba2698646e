/*
 * Bundles a device id with optional, mutable capability request data and share list.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class LinkageCapabilityReq constructor(
    val deviceId: String,
    var requestData: SharedLinkageCapabilityReq? = null,
    var shareList: List<SharedPushShareInfo>? = null
)
