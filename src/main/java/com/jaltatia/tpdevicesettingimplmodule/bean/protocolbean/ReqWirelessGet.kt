package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import json.JsonKeyName

/**
 * A null wireless value still yields a request whose method is "get".
 */
data class ReqWirelessGet(@JsonKeyName("wireless") val wireless : CommonGetBean? =null) : Method("get")
