package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Defaults to an empty cloud status, so a missing key still gives a full chain.
 */
class RouterDevBindEntity(@JsonKeyName("cloud_status") val cloudStatus: RouterDevBindCloudStatus = RouterDevBindCloudStatus())
