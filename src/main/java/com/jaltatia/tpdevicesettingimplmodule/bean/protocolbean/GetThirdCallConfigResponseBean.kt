/*
 * With no SerializedName annotations, JSON keys must match callMode and alias exactly, and both
 * may be null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class GetThirdCallConfigResponseBean(
    val callMode: Int? = null,
    val alias: String? = null
)
