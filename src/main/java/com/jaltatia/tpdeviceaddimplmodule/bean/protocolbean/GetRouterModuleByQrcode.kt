/*
 * Holds one optional RouterModuleSpec, which stays null unless it is given.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class GetRouterModuleByQrcode (
    val moduleSpec: RouterModuleSpec? = null
)
