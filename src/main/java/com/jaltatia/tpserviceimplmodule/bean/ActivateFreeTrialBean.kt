/*
 * Free-trial activation request that ties an iccId and productId to one device. Init only traces
 * construction.
 */
package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

data class ActivateFreeTrialBean(
    val iccId: String,
    val productId: Int,
    val deviceId: String,
    val deviceName: String
) {
    init {
        MethodTrace.enter(9107)
        MethodTrace.exit(9107)
    }
}
