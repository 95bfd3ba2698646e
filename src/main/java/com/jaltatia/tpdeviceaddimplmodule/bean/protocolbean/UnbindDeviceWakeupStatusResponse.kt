/*
 * Wraps the reply payload in responseData, matched by its Kotlin field name.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class UnbindDeviceWakeupStatusResponse (val responseData: UnbindDeviceWakeupStatusResponseData? = null)
