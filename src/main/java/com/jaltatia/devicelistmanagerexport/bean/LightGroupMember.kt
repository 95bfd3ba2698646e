/*
 * Holds one group member's online flag, uuid and onoff state as a string.
 */
package com.jaltatia.devicelistmanagerexport.bean

import tracelog.MethodTrace

data class LightGroupMember(val online: Boolean, val uuid: String, val onoff: String) {
    init {
        MethodTrace.enter(33712)
        MethodTrace.exit(33712)
    }
}
