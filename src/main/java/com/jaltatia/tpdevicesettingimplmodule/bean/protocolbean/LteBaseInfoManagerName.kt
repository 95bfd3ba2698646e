/*
 * Carries a single name field that defaults to "info_base" when the constructor omits it.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class LteBaseInfoManagerName(
    val name: String? = "info_base"
)
