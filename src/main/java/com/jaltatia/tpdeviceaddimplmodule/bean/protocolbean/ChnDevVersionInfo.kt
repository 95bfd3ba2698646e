/*
 * Wraps one nullable string that Gson maps to get_device_version_info.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ChnDevVersionInfo(@SerializedName("get_device_version_info")val getDeviceVersionInfo: String? = null)
