/*
 * Describes an app version, keeping size, upgrade level and version code as private strings that
 * are exposed only as integers through the three getters.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class IPCAppVersionInfo(val versionLog: String?,
                             private val size: String?,
                             private val upgradeLevel: String?,
                             val appUrl: String?,
                             val versionName: String?,
                             private val versionCode: String?,
                             val platform: String?,
                             val md5: String?,
                             val needNotify: Int = 0) {

    // The numeric fields arrive as strings; missing or non-numeric values count as 0
    fun getAppVersionCode(): Int {
        MethodTrace.enter(54809)
        // toIntOrNull also gives null on overflow, so "305" yields 305 while "3000000000" or "3.1"
        // yields 0.
        val result = versionCode?.let { it.toIntOrNull() } ?: 0
        MethodTrace.exit(54809)
        return result
    }

    /**
     * Same string-to-int rule as the version code, applied to the upgrade level.
     */
    fun getAppUpgradeLevel(): Int {
        MethodTrace.enter(54815)
        val result = upgradeLevel?.let { it.toIntOrNull() } ?: 0
        MethodTrace.exit(54815)
        return result
    }

    fun getAppSize(): Int {
        MethodTrace.enter(54821)
        val result = size?.let { it.toIntOrNull() } ?: 0
        MethodTrace.exit(54821)
        return result
    }
}
