package com.jaltatia.tpshareimplmodule.core

import com.jaltatia.tpshareimplmodule.bean.ShareDeviceListByGroupResponse

/**
 * Wraps a callback and its response so the call can run later with no arguments.
 */
class ShareAddDeviceShareV2Lambda(private val callback: (ShareDeviceListByGroupResponse) -> Unit, private val response: ShareDeviceListByGroupResponse?) {

    operator fun invoke() {
        // A missing response is reported as a default-constructed one
        callback(response ?: ShareDeviceListByGroupResponse())
    }
}
