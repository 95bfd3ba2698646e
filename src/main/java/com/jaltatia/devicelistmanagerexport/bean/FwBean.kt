/*
 * Describes one firmware entry: its ids, type, version, release details, upgrade level and
 * location, with every field nullable and defaulting to null.
 */
package com.jaltatia.devicelistmanagerexport.bean

data class FwBean(
    val fwId: String? = null,
    val hwId: String? = null,
    val fwType: String? = null,
    val fwVer: String? = null,
    val fwReleaseDate: String? = null,
    val fwUpgradeLevel: Int? = null,
    val fwReleaseLog: String? = null,
    val fwReleaseLogUrl: String? = null,
    val fwLocation: Int? = null
)
