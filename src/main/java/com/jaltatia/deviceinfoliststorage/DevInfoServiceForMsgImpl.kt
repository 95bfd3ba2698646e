/*
 * Routed ARouter service that implements DevInfoServiceForMsg. Lookups by cloud ID or numeric ID
 * fetch the bean from TPDeviceInfoStorageContext and wrap it in DeviceInfoWrapper. The one
 * exception is getDeviceBeanById, which returns the raw DeviceBean. init does nothing.
 */
package com.jaltatia.deviceinfoliststorage

import android.content.Context
import app.channel.DeviceInfoWrapper
import app.device3.DeviceInfo2
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tpmsgexport.DevInfoServiceForMsg
import tracelog.MethodTrace

@Route(path = "/DevInfoManager/DevInfoForMsg")
class DevInfoServiceForMsgImpl : DevInfoServiceForMsg {
    private val storageContext = TPDeviceInfoStorageContext

    override fun init(context: Context?) {

    }

    override fun getDevInfoByUid(deviceID: String, channelId: Int, deviceType: Int): DeviceInfo2 {
        MethodTrace.enter(24260)
        return DeviceInfoWrapper(
            storageContext.getDeviceBeanByCloudId(
                deviceID,
                channelId,
                deviceType
            )
        ).also {
            MethodTrace.exit(24260)
        }
    }

    /**
     * Despite its name, this looks the bean up by cloud ID. Unlike the other methods, it has no
     * MethodTrace bracket.
     */
    override fun getDeviceBeanById(uid: String, channelId: Int, listType: Int): DeviceBean =
        storageContext.getDeviceBeanByCloudId(uid, channelId, listType)

    override fun getDevInfoById(id: Long, listType: Int): DeviceInfo2 {
        MethodTrace.enter(24267)
        // Uses -1 as the channel. Because it delegates, one call records nested trace entries for
        // this method and for getDevInfoByIdAndType.
        return getDevInfoByIdAndType(id, -1, listType).also {
            MethodTrace.exit(24267)
        }
    }

    override fun getDevInfoByIdAndType(id: Long, channelId: Int, listType: Int): DeviceInfo2 {
        MethodTrace.enter(24265)
        // getDeviceBeanById takes the list type before the channel.
        return DeviceInfoWrapper(
            storageContext.getDeviceBeanById(
                id,
                listType,
                channelId
            )
        ).also {
            MethodTrace.exit(24265)
        }
    }

}
