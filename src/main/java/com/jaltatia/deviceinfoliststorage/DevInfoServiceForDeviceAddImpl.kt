/*
 * Routed ARouter service that gives device-add callers DeviceForDeviceAdd views of stored devices.
 * Lookups go to TPDeviceInfoStorageContext by numeric ID, by cloud ID, or as a whole list without
 * shared devices. Each bean is wrapped in DeviceForDeviceAddWrapper with the list type.
 * countChannels works only on the list it is given, and init does nothing.
 */
package com.jaltatia.deviceinfoliststorage

import android.content.Context
import app.channel.DeviceForDeviceAddWrapper
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tpdeviceaddexportmodule.bean.ChannelForDeviceAdd
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd
import com.jaltatia.tpdeviceaddexportmodule.service.DevInfoServiceForDeviceAdd
import tracelog.MethodTrace

@Route(path = "/DevInfoManager/DevInfoForDeviceAdd")
class DevInfoServiceForDeviceAddImpl : DevInfoServiceForDeviceAdd {

    private val storageContext = TPDeviceInfoStorageContext

    override fun init(context: Context?) {

    }

    override fun getDeviceList(type: Int): List<DeviceForDeviceAdd> {
        MethodTrace.enter(24004)
        // This calls TPDeviceInfoStorageContext directly, which is the same value that
        // storageContext holds. Each bean is wrapped with the requested type in list order, so an
        // empty list gives an empty result.
        return TPDeviceInfoStorageContext.getDeviceListWithoutShare(type).map {
            DeviceForDeviceAddWrapper(it, type)
        }.also {
            MethodTrace.exit(24004)
        }
    }

    override fun getDeviceForAddByLongId(deviceId: Long, channelId: Int, listType: Int): DeviceForDeviceAdd {
        MethodTrace.enter(23995)
        return DeviceForDeviceAddWrapper(
            storageContext.getDeviceBeanById(deviceId, listType, channelId),
            listType
        ).also {
            MethodTrace.exit(23995)
        }
    }

    override fun getDeviceForAddByDevId(
        devId: String,
        channelId: Int,
        listType: Int
    ): DeviceForDeviceAdd {
        MethodTrace.enter(23999)
        return DeviceForDeviceAddWrapper(
            storageContext.getDeviceBeanByCloudId(devId, channelId, listType),
            listType
        ).also {
            MethodTrace.exit(23999)
        }
    }

    override fun countChannels(channelList: List<ChannelForDeviceAdd>): Int {
        MethodTrace.enter(24010)
        // Counts the channels whose isActive() returns true. For example, three channels with one
        // active give 1, and an empty list gives 0.
        var count = 0
        for (channel in channelList) {
            if (channel.isActive()) {
                count++
            }
        }
        return count.also {
            MethodTrace.exit(24010)
        }
    }
}
