package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import json.JsonKeyName

/**
 * Request body for a "set" call; the protocol payload may be null.
 */
data class WanStatusSet(
    @JsonKeyName("protocol")
    val protocol: ProtocolReq?
) : Method("set")
