/*
 * Query parameters for card flow on one device, with a start/end date pair and a start/end month
 * pair, all nullable.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class QueryCardFlow(
    val deviceId: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val startMonth: String? = null,
    val endMonth: String? = null
) {
    init {
        MethodTrace.enter(66403)
        MethodTrace.exit(66403)
    }
}
