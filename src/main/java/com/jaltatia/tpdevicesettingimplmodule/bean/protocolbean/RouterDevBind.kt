package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Every field defaults to an empty string, so a missing key still yields an object.
 */
class RouterDevBind(@JsonKeyName("owner") val owner: String = "",
                         @JsonKeyName("action_status") val actionStatus: String = "",
                         @JsonKeyName("err_code") val errCode: String = "")
