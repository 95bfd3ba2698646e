/*
 * Pairs a shareId with a subDevice string, tracing each construction.
 */
package com.jaltatia.devicelistmanagerexport.bean

import tracelog.MethodTrace

data class ShareListForPipeManager(val shareId: String, val subDevice: String){
    init {
        MethodTrace.enter(35349)
        MethodTrace.exit(35349)
    }
}
