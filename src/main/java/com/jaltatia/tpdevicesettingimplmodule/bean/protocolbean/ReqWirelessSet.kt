package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import json.JsonKeyName

/**
 * Sends the given wireless settings with method "set".
 */
internal data class ReqWirelessSet(@JsonKeyName("wireless") val wireless : WirelessRes?) : Method("set")
