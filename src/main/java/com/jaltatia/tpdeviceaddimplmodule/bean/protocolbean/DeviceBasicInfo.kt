/*
 * Wraps a BasicInfoRes read from the device_info key, null by default.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DeviceBasicInfo(@SerializedName("device_info") val basicInfo: BasicInfoRes? = null)
