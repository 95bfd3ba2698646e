package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

/**
 * @ClassName ReqGetChmDevice
 * @Description function : 获取Chm设备信息
 *
 */
data class ReqGetChmDevice(
    val chm: Chm?
) : Method("do")
