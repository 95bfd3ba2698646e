/*
 * Immutable group record; pGroupId and identity default to empty strings, level to 1.
 */
package com.jaltatia.devicelistmanagerexport.bean

data class DeviceGroup(val groupId: String, val groupTag: GroupTag, val pGroupId: String = "", val identity: String = "", val level: Int = 1) {
}
