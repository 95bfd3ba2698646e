/*
 * Gson data class holding an optional device alias, read from the JSON key dev_alias, and an
 * optional timezone.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DevAliasBean(
    @SerializedName("dev_alias")
    val devAlias: String? = null,
    val timezone: String? = null
)
