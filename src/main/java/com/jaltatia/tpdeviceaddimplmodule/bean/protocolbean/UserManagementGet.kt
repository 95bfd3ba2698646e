/*
 * Gson body for a "get" request holding an optional user_management string map.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class UserManagementGet(
    @SerializedName("user_management")
    val userManagement: Map<String, String>? = null
) : Method("get")
