/*
 * Request body that passes "do" to Method and sends its map of GetPresetByPage entries under the
 * JSON key "preset".
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class GetPresetByPageReq(
    @SerializedName("preset")
    val getPresetMap: Map<String, GetPresetByPage>? = null
) : Method("do")
