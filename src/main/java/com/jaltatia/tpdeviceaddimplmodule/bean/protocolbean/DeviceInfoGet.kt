/*
 * Carries an optional device_info object and passes "get" to Method.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DeviceInfoGet(
    @SerializedName("device_info")
    val deviceInfo: DeviceInfo? = null
): Method("get")
