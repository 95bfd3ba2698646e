/*
 * Holds one integer that Gson maps to the JSON key error_code.
 */
package com.jaltatia.tppluginmarketexport.bean

import com.google.gson.annotations.SerializedName

data class ErrorCode(

    @SerializedName("error_code")
    val errorCode: Int
)
