package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.JsonKeyName

/**
 * Defaults to an empty bind, so bind is never null.
 */
class RouterDevBindCloudStatus(@JsonKeyName("bind") val bind: RouterDevBind = RouterDevBind())
