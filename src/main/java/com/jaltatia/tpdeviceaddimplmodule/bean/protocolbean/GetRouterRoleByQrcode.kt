/*
 * Holds one optional RouterRoleResult in responseData, which stays null unless it is given.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class GetRouterRoleByQrcode (
    val responseData: RouterRoleResult? = null
)
