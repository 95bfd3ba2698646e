/*
 * Routed ARouter service that gives service callers DeviceForService views. Both methods read
 * beans from TPDeviceInfoStorageContext, either the whole list without shared devices or one
 * device by cloud ID. Each bean is wrapped in DeviceWrapper with a channel and the list type, and
 * init does nothing.
 */
package com.jaltatia.deviceinfoliststorage

import android.content.Context
import app.channel.DeviceWrapper
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService
import com.jaltatia.tpserviceexportmodule.service.DevInfoServiceForService
import tracelog.MethodTrace

@Route(path = "/DevInfoManager/DevInfoForService")
class DevInfoServiceForServiceImpl : DevInfoServiceForService {

    private val storageContext = TPDeviceInfoStorageContext

    override fun init(context: Context?) {

    }

    override fun getDeviceList(listType: Int): List<DeviceForService> {
        MethodTrace.enter(25007)
        // List entries get channel -1 in their wrapper, while getDevice passes the requested
        // channel. An empty stored list gives an empty result.
        return TPDeviceInfoStorageContext.getDeviceListWithoutShare(listType).map {
            DeviceWrapper(it, -1, listType)
        }.also {
            MethodTrace.exit(25007)
        }
    }

    override fun getDevice(deviceID: String, channelId: Int, listType: Int): DeviceForService {
        MethodTrace.enter(24292)
        return DeviceWrapper(
            storageContext.getDeviceBeanByCloudId(deviceID, channelId, listType),
            channelId,
            listType
        ).also {
            MethodTrace.exit(24292)
        }
    }
}
