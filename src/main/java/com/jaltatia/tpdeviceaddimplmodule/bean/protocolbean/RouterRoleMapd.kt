/*
 * Nests a RoleSelection under the JSON key role_selection, null by default.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RouterRoleMapd(
    @SerializedName("role_selection")
    val roleSelection: RoleSelection? = null
)
