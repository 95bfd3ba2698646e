package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import json.JsonKeyName

/**
 * Reads the nested device_info object; null when absent.
 */
data class DeviceBasicInfo(@JsonKeyName("device_info") val basicInfo: BasicInfoRes? = null)
