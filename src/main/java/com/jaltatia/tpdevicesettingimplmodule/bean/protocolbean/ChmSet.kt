/*
 * Wraps a "chm" map of ChnInfoBean values in a Method built with "set".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ChmSet(@SerializedName("chm") val chm: Map<String, ChnInfoBean>? = null) : Method("set")
