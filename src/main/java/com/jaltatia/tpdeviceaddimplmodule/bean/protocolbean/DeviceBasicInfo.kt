package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Reads the nested device_info object; null when absent.
 */
data class DeviceBasicInfo(@JsonKeyName("device_info") val basicInfo: BasicInfoRes? = null)
