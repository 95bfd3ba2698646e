/*
 * Immutable pairing of DeviceListBean entries with an integer nextIndex, compared by content.
 */
package com.jaltatia.devicelistmanagerexport.bean

data class DeviceList(val deviceList: List<DeviceListBean>, val nextIndex: Int) {
}
