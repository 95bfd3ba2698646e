/*
 * Extends Method, built with "get"; the lte_manager JSON key holds a CommonGetBean of names and
 * tables.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DoubleSimConfig(
    @SerializedName("lte_manager")
    val lteManager: CommonGetBean? = null,
) : Method("get")
