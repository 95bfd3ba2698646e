/*
 * When invoked, unpacks the stored Pair and calls the two-argument callback with its first
 * element, then its second.
 */
package com.jaltatia.tpshareimplmodule.core

import com.jaltatia.tpshareimplmodule.bean.DeviceSharedInfoBean

class ShareGetDeviceSharedInfoAndLimitLambda(
    private val callback: (Int, List<DeviceSharedInfoBean>) -> Unit,
    private val result: Pair<Int, List<DeviceSharedInfoBean>>
) {

    operator fun invoke() {
        callback(result.first, result.second)
    }
}
