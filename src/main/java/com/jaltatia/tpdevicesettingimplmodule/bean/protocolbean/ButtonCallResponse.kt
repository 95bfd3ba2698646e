/*
 * Maps the JSON key error_code to a non-null integer errorCode.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ButtonCallResponse(
    @SerializedName("error_code")
    val errorCode: Int
)
