/*
 * Carries a bind option that defaults to -1, plus optional model and brand lists.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class WifiBindConfigVersionBean(
    val bindOption: Int = -1,
    val modelList: List<String>? = null,
    val brandList: List<String>? = null
)
