package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * roleSelection is nullable, so readers must handle a missing role selection.
 */
data class RouterRoleMapd(
    @c_2("role_selection")
    val roleSelection: RoleSelection? = null
)
