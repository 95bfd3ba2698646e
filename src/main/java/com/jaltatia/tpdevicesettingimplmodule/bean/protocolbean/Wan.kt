/*
 * Carries the wanType string, mapped by Gson to the "wan_type" JSON key; defaults to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class Wan(@SerializedName("wan_type") val wanType: String? = null)
