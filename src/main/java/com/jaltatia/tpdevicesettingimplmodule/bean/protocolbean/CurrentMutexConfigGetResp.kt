/*
 * Parses the get reply into error_code and the detection object as a MutexConfigBean, both null
 * when absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class CurrentMutexConfigGetResp(
    @SerializedName("error_code") val errorCode : Int? = null,
    @SerializedName("detection") val curMutexConfig: MutexConfigBean? = null
)
