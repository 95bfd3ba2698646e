/*
 * Immutable record of one device's share details; data-class equality, hashing and copy use all
 * six constructor fields.
 */
package com.jaltatia.devicelistmanagerexport.bean

import tracelog.MethodTrace

data class DevShareInfoForPipeManager(val isShareFromOthers: Boolean, val cloudDeviceID: String, val devMacStr: String, val shareListStr: String, val shareInfoStr: String, val audioPermissionStr: String) {
    init {
        MethodTrace.enter(30725)
        MethodTrace.exit(30725)
    }
}
