package com.jaltatia.tpmsgexport

import app.device3.DeviceInfo2
import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.deviceinfoliststorage.DeviceBean

/**
 * Device lookup that other modules reach through ARouter. A null result means no matching device
 * was found.
 */
interface DevInfoServiceForMsg : IProvider {
    fun getDevInfoById(id: Long, message: Int): DeviceInfo2?
    fun getDevInfoByUid(uid: String, message: Int, id: Int): DeviceInfo2?
    fun getDevInfoByIdAndType(id: Long, message: Int, id2: Int): DeviceInfo2?

    /** The stored device of this cloud id and channel (the bean getDevInfoByUid wraps). */
    fun getDeviceBeanById(uid: String, channelId: Int, listType: Int): DeviceBean
}
