/*
 * Holds one group string, and each construction is traced.
 */
package com.jaltatia.devicelistmanagerexport.bean

import tracelog.MethodTrace

data class UpdateDeviceTagList(val group: String){
    init {
        MethodTrace.enter(35747)
        MethodTrace.exit(35747)
    }
}
