/*
 * Carries the wakeup status as a nullable integer, null when not set.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class UnbindDeviceWakeupStatusBean(val status: Int? = null)
