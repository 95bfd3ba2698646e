package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

/**
 * @ClassName ReqRouterRoleByQrcode
 * @Description function : 扫码获取路由器角色信息
 *
 */
data class ReqRouterRoleByQrcode(val qrCode: String? = null)
