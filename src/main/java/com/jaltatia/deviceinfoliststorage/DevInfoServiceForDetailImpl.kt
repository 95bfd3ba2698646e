/*
 * Routed ARouter service that implements DevInfoServiceForDetail. Both lookups fetch a bean from
 * TPDeviceInfoStorageContext, one by string cloud ID and one by numeric ID. Each wraps the bean in
 * DeviceForDetailImpl together with the channel and list type it was asked for. init does nothing
 * and no state is kept besides the storage reference.
 */
package com.jaltatia.deviceinfoliststorage

import android.content.Context
import app.channel.DeviceForDetailImpl
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.devicedetailexportmodule.router.DevInfoServiceForDetail
import tracelog.MethodTrace

@Route(path = "/DevInfoManager/DevInfoForDetail")
class DevInfoServiceForDetailImpl : DevInfoServiceForDetail {
    private val storageContext = TPDeviceInfoStorageContext

    override fun init(context: Context?) {

    }

    override fun getDeviceForDetailByUid(
        deviceId: String,
        channelId: Int,
        listType: Int
    ): DeviceForDetail {
        MethodTrace.enter(23975)
        return DeviceForDetailImpl(
            storageContext.getDeviceBeanByCloudId(deviceId, channelId, listType),
            channelId,
            listType
        )
            .also {
                MethodTrace.exit(23975)
            }
    }

    override fun getDeviceForDetailById(
        deviceId: Long,
        channelId: Int,
        listType: Int
    ): DeviceForDetail {
        MethodTrace.enter(23978)
        // getDeviceBeanById takes the list type before the channel, which is the reverse of
        // getDeviceBeanByCloudId, so the arguments are swapped here on purpose.
        return DeviceForDetailImpl(
            storageContext.getDeviceBeanById(deviceId, listType, channelId),
            channelId,
            listType
        )
            .also {
                MethodTrace.exit(23978)
            }
    }

}
