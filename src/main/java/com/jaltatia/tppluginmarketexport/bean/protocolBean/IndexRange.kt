package com.jaltatia.tppluginmarketexport.bean.protocolBean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both bounds are required Ints; nothing here checks that indexStart is not greater than indexEnd.
 */
data class IndexRange(@c_2("index_start") val indexStart: Int, @c_2("index_end") val indexEnd: Int)
