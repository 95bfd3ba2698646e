/*
 * Builds a Method("get") request whose lte_manager key holds a CommonGetBean, null by default.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class LteManagerGet(
    @SerializedName("lte_manager")
    val lteManagerGet: CommonGetBean? = null
): Method("get")
