/*
 * Immutable value that pairs an upgrade-allowed flag with an order ID, defaulting to false and an
 * empty string.
 */
package com.jaltatia.tpserviceexportmodule.bean

import tracelog.MethodTrace

data class CloudStorageUpgradeInfoBean(
    val canUpgrade: Boolean =false,
    val orderId: String = ""
) {


    init {
        MethodTrace.enter(34280)
        MethodTrace.exit(34280)
    }
}
