/*
 * Mutable plugin record holding name, version, ID, a new-version flag and the release log.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

/**
 * 插件信息
 */
data class AIPlugBean(
    var mPlugName: String,
    var mPlugVersion: String,
    var mPlugID: String,
    var mNewVersion: Boolean,
    var mReleaseLog: String
) {
    /**
     * Each construction, copy() included, logs a paired trace enter and exit.
     */
    init {
        MethodTrace.enter(14426)
        MethodTrace.exit(14426)
    }
}
