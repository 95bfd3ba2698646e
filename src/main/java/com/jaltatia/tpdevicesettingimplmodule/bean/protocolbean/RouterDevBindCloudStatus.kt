package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Defaults to an empty bind, so bind is never null.
 */
class RouterDevBindCloudStatus(@JsonKeyName("bind") val bind: RouterDevBind = RouterDevBind())
