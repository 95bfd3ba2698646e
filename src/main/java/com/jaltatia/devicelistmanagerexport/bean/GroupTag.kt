/*
 * Names a group, which can be renamed, with an optional active mode.
 */
package com.jaltatia.devicelistmanagerexport.bean

import tracelog.MethodTrace

data class GroupTag(var name: String, val activeMode: Int?) {
    init {
        MethodTrace.enter(32867)
        MethodTrace.exit(32867)
    }
}
