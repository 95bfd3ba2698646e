/*
 * Request body that sends a WirelessRes under "wireless" and passes "set" to Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

internal data class ReqWirelessSet(@SerializedName("wireless") val wireless : WirelessRes?) : Method("set")
