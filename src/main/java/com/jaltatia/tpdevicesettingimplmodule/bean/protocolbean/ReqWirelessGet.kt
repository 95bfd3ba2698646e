/*
 * Request body for a wireless read: passes "get" to Method, and the wireless field defaults to
 * null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqWirelessGet(@SerializedName("wireless") val wireless : CommonGetBean? =null) : Method("get")
