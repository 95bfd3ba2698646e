package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

/**
 * @ClassName ReqGetDeviceBindAccountType
 * @Description function : 查询mac或qrcode对应设备的绑定账号类型
 *
 */
data class ReqGetDeviceBindAccountType(
    val qrCode: String? = null,
    val mac: String? = null,
)
