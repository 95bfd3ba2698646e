/*
 * Links a device id, which defaults to empty, to an activation status code that every caller must
 * supply.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean

data class DeviceActivateStatus(var deviceId: String = "", var activateStatus: Int)
