/*
 * Exposes a RouterRoleMapd as mapd, so the role is read through mapd.roleSelection.role.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class RouterRoleResult(
    val mapd: RouterRoleMapd? = null
)
