/*
 * Response holder for MultiVersionConfig entries, where configs defaults to an empty list.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ResMultiVersionConfigBean(
    val configs: ArrayList<MultiVersionConfig> = arrayListOf()
)
