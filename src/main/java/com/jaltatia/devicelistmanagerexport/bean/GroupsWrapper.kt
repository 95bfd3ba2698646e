/*
 * Wraps a nullable list of device groups; a missing list stays null.
 */
package com.jaltatia.devicelistmanagerexport.bean

class GroupsWrapper(val groups: List<DeviceGroup>?)
