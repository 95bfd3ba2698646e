/*
 * Turns stored devices into DeviceForShare views for the sharing module, registered with ARouter
 * by route path. Lookups fetch a DeviceBean from TPDeviceInfoStorageContext and wrap it in a
 * DeviceShareWrapper, while list conversion takes the bean out of each DeviceForListWrapper item.
 * Each method except init is traced with a matching enter and exit id.
 */
package com.jaltatia.deviceinfoliststorage

import android.annotation.SuppressLint
import android.content.Context

import app.channel.DeviceForListWrapper
import app.channel.DeviceShareWrapper

import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tpshareexportmodule.DevInfoServiceForShare
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare

import tracelog.MethodTrace

@Route(path = "/DevInfoManager/DevInfoForShare")
class DevInfoServiceForShareImpl : DevInfoServiceForShare {

    val deviceInfoStorage = TPDeviceInfoStorageContext
    override fun init(context: Context?) {
    }

    @SuppressLint("NewApi")
    override fun convertToShareDevices(list: List<DeviceForList>): MutableList<DeviceForShare> {
        MethodTrace.enter(25110)
        val res: MutableList<DeviceForShare> = arrayListOf()
        // Items that aren't DeviceForListWrapper are skipped without notice, so the result can be
        // shorter than the input. Order is kept, and an empty list gives an empty result.
        list.forEach {
            (it as? DeviceForListWrapper)?.let { deviceForList ->
                res.add(DeviceShareWrapper(deviceForList.getDeviceBean()))
            }
        }
        MethodTrace.exit(25110)
        return res
    }

    override fun getShareDevice(deviceCloudID: String, type: Int): DeviceForShare {
        MethodTrace.enter(25087)
        // Does the same lookup as getShareDeviceByChannel with the channel fixed at -1.
        val wrapper = DeviceShareWrapper(deviceInfoStorage.getDeviceBeanByCloudId(deviceCloudID,-1,type))
        MethodTrace.exit(25087)
        return wrapper
    }

    override fun getShareDeviceByChannel(deviceCloudID: String, type: Int, channelId: Int): DeviceForShare {
        MethodTrace.enter(25091)
        val wrapper = DeviceShareWrapper(deviceInfoStorage.getDeviceBeanByCloudId(deviceCloudID,channelId,type))
        MethodTrace.exit(25091)
        return wrapper
    }

    override fun getShareDeviceById(cloudId: Long, type: Int, channelId: Int): DeviceForShare {
        MethodTrace.enter(25095)
        val wrapper = DeviceShareWrapper(deviceInfoStorage.getDeviceBeanById(cloudId,type,channelId))
        MethodTrace.exit(25095)
        return wrapper
    }
}
