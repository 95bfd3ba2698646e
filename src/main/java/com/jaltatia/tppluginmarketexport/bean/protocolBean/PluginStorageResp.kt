/*
 * Storage response whose total and used arrive as strings; transTo turns them into Long figures in
 * a PluginStorageBean.
 */
package com.jaltatia.tppluginmarketexport.bean.protocolBean

import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tppluginmarketexport.bean.PluginStorageBean
import com.google.gson.annotations.SerializedName

data class PluginStorageResp(
    @SerializedName("error_code") val errorCode: Int,
    val total: String?,
    val used: String?
) {

    fun transTo(): PluginStorageBean {
        // Each value is parsed as Int and then widened to Long; a null value gives 0L.
        return PluginStorageBean(total?.toIntSafe()?.toLong() ?: 0L, used?.toIntSafe()?.toLong() ?: 0L)
    }
}
