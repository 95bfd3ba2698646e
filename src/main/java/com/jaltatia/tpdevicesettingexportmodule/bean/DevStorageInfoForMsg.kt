/*
 * Value holder for disk name, status and SD-card-abnormal flag; construction logs trace
 * enter/exit.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import tracelog.MethodTrace

data class DevStorageInfoForMsg(val status: Int, val isSDCardAbnormal: Boolean, val diskName: String) {
    init {
        MethodTrace.enter(30476)
        MethodTrace.exit(30476)
    }
}
