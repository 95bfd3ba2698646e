package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Null by default; serialized under the key get_device_version_info.
 */
data class ChnDevVersionInfo(@JsonKeyName("get_device_version_info")val getDeviceVersionInfo: String? = null)
