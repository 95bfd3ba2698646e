/*
 * Holds a start and end index, which Gson maps from snake_case keys.
 */
package com.jaltatia.tppluginmarketexport.bean.protocolBean

import com.google.gson.annotations.SerializedName

data class IndexRange(@SerializedName("index_start") val indexStart: Int, @SerializedName("index_end") val indexEnd: Int)
