/*
 * Wraps a nullable ChmInfoSet under the "chm" key, passing "do" to Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ChmDeviceInfoSet(
    @SerializedName("chm")
    val chm: ChmInfoSet?
) : Method("do")
