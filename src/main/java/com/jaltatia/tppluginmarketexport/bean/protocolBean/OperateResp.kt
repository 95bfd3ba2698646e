/*
 * Parses an operation reply's error code and textual wait time, then converts both into an
 * OperateResultBean.
 */
package com.jaltatia.tppluginmarketexport.bean.protocolBean

import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tppluginmarketexport.bean.OperateResultBean
import com.google.gson.annotations.SerializedName

data class OperateResp(
        @SerializedName("error_code") val errorCode: Int,
        @SerializedName("wait_time") val waitTime: String?
) {
    fun transTo(): OperateResultBean {
        // A missing wait_time yields 0.
        return OperateResultBean(errorCode, waitTime?.toIntSafe() ?: 0)
    }
}
