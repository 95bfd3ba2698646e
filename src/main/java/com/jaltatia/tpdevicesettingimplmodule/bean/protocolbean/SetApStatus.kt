/*
 * Holds the status string Gson reads from the status key, and it is null if that key is absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SetApStatus(
    @SerializedName("status")
    val status: String? = null
)
