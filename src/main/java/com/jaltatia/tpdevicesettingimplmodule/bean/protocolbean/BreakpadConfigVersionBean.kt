/*
 * Groups a nullable flag and a nullable AnrConfigBean, so absent values stay distinguishable from
 * false.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class BreakpadConfigVersionBean(
    val enableAllAbortSiCode: Boolean? = null,
    val anrConfig: AnrConfigBean? = null
)
