/*
 * Holds productType and shopLink strings; both default to empty, yet an explicit JSON null still
 * stores null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ProductType(
    @SerializedName(value = "productType") val productType: String? = "",
    @SerializedName(value = "shopLink") val shopLink: String? = ""
)
