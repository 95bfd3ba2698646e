/*
 * Holds nullable response fields and converts them into a non-null UpgradePackageInfo: a missing
 * id becomes 0, missing text becomes an empty string, and a missing duration becomes -1.
 */
package com.jaltatia.tpserviceexportmodule.bean

import tracelog.MethodTrace

data class UpgradePackageInfoResBean(
    val productId: Int?,
    val productName: String?,
    val serviceDuration: Int?,
    val serviceDurationUnit: String?,
    val fileDuration: Int?
) {
    fun toUpgradePackageInfo(): UpgradePackageInfo {
        MethodTrace.enter(37185)
        return UpgradePackageInfo(
            productId ?: 0,
            productName ?: "",
            serviceDuration ?: -1,
            serviceDurationUnit ?: "",
            fileDuration ?: -1
        ).also { MethodTrace.exit(37185) }
    }
}
