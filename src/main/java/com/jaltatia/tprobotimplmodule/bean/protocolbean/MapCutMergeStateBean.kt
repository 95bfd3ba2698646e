/*
 * Holds a nullable integer result and a state string, each null unless set.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class MapCutMergeStateBean(
    var result: Int? = null,
    var state: String? = null,
)
