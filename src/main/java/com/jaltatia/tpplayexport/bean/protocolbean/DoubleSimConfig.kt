package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Passes "get" to Method; lteManager may be null.
 */
data class DoubleSimConfig(
    @c_2("lte_manager")
    val lteManager: CommonGetBean? = null,
) : Method("get")
