/*
 * Immutable wrapper around DeviceGroup values, compared and hashed by list content.
 */
package com.jaltatia.devicelistmanagerexport.bean

data class DeviceGroupList(val deviceGroupList: List<DeviceGroup>) {
}
