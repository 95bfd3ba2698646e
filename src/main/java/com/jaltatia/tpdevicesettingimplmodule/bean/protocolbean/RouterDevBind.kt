/*
 * Bind state read from the JSON keys owner, action_status and err_code, each a string that
 * defaults to empty.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

class RouterDevBind(@SerializedName("owner") val owner: String = "",
                         @SerializedName("action_status") val actionStatus: String = "",
                         @SerializedName("err_code") val errCode: String = "")
