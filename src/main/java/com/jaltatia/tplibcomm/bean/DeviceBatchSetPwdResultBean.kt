package com.jaltatia.tplibcomm.bean

/**
 * @Description 批量设备设置密码返回单个设备的设置结果
 */
data class DeviceBatchSetPwdResultBean(
    val deviceID: Long,
    val errorCode: Int
) {

}
