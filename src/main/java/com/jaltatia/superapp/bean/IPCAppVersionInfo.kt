/*
 * App version record whose size, upgrade level and version code arrive as strings and are read as
 * integers through getters.
 */
package com.jaltatia.superapp.bean

data class IPCAppVersionInfo(
    val versionLog: String?,
    private val size: String?,
    private val upgradeLevel: String?,
    val appUrl: String?,
    val versionName: String?,
    private val versionCode: String?,
    val platform: String?,
    val md5: String?
) {
    /**
     * Null or non-numeric text yields 0, so "12MB" gives 0; the two getters below parse the same
     * way.
     */
    fun getAppSize(): Int {
        return size?.let { it.toIntOrNull() } ?: 0
    }

    fun getAppUpgradeLevel(): Int {
        return upgradeLevel?.let { it.toIntOrNull() } ?: 0
    }

    fun getAppVersionCode(): Int {
        return versionCode?.let { it.toIntOrNull() } ?: 0
    }
}
