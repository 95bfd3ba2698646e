package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

/**
 * @ClassName ReqRouterModuleByQrcode
 * @Description function :扫码获取路由器模块信息
 *
 */
data class ReqRouterModuleByQrcode(val qrCode: String? = null)
