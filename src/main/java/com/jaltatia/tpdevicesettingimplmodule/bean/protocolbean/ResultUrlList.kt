/*
 * Gson fills urlList from the same-named key; without arguments it is an empty ArrayList.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ResultUrlList(
    @SerializedName("urlList")
    val urlList: ArrayList<ProductType> = ArrayList()
)
