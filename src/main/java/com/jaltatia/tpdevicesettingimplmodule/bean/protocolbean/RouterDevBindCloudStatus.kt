/*
 * Wraps the bind state under the JSON key bind, defaulting to an empty RouterDevBind.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

class RouterDevBindCloudStatus(@SerializedName("bind") val bind: RouterDevBind = RouterDevBind())
