/*
 * Reply with a nullable error_code and a nullable status, both defaulting to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ResetLoadResponseBean(
    @SerializedName("error_code")
    val errorCode : Int? = null,
    val status : String? = null
)
