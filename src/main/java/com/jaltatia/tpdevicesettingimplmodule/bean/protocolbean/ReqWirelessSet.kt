package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Sends the given wireless settings with method "set".
 */
internal data class ReqWirelessSet(@JsonKeyName("wireless") val wireless : WirelessRes?) : Method("set")
