package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.JsonKeyName

/**
 * Defaults to an empty cloud status, so a missing key still gives a full chain.
 */
class RouterDevBindEntity(@JsonKeyName("cloud_status") val cloudStatus: RouterDevBindCloudStatus = RouterDevBindCloudStatus())
