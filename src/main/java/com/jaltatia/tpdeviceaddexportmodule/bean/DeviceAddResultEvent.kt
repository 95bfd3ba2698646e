/*
 * Carries a device-add outcome code such as DEVICE_ADD_SUCCESS or DEVICE_ADD_FAILED.
 */
package com.jaltatia.tpdeviceaddexportmodule.bean

const val DEVICE_ADD_SUCCESS = 0
const val DEVICE_ADD_FAILED = -1
class DeviceAddResultEvent(val result: Int)
