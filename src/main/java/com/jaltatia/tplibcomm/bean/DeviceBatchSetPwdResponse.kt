package com.jaltatia.tplibcomm.bean

/**
 * @Description 批量设置设备密码接口返回数据
 */
data class DeviceBatchSetPwdResponse(
    val errorCode: Int,
    val resultList: ArrayList<DeviceBatchSetPwdResultBean>
) {

}
