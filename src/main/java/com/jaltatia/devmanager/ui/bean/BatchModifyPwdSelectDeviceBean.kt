/*
 * Pairs a ModifyPwdDeviceBean with a mutable flag recording its selection.
 */
package com.jaltatia.devmanager.ui.bean

data class BatchModifyPwdSelectDeviceBean(
    // 设备信息
    val modifyPwdDeviceBean: ModifyPwdDeviceBean = ModifyPwdDeviceBean(),
    // 是否选中
    var selectStatus: Boolean = false
)
