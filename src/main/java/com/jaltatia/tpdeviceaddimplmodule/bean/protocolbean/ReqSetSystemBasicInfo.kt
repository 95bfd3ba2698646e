package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

/**
 * @ClassName ReqSetSystemBasicInfo
 * @Description function :设置设备系统基本信息
 *
 */
data class ReqSetSystemBasicInfo(
    val system: SystemInfo?
):Method(method = "set")
