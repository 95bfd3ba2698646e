/*
 * Sends an optional system payload under the "system" key, passing "do" to Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqMultimediaUploadSpaceLeft(
    @SerializedName("system")
    val system: SystemGet? = null
) : Method("do")
