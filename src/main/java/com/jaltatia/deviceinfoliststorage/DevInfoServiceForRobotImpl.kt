/*
 * Routed ARouter service that implements DevInfoServiceForRobot. The bean is looked up in
 * TPDeviceInfoStorageContext by cloud ID, channel and list type, then wrapped in
 * DeviceBeanRobotAdapter, which also receives the channel and list type. init does nothing.
 */
package com.jaltatia.deviceinfoliststorage

import android.content.Context
import app.channel.DeviceBeanRobotAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tprobotexportmodule.DevInfoServiceForRobot
import com.jaltatia.tprobotexportmodule.bean.DeviceForRobot
import tracelog.MethodTrace

@Route(path = "/DevInfoManager/DevInfoForRobot")
class DevInfoServiceForRobotImpl : DevInfoServiceForRobot {
    private val storageContext = TPDeviceInfoStorageContext

    override fun init(context: Context?) {

    }

    override fun getDeviceForRobot(
        deviceID: String,
        channelId: Int,
        listType: Int
    ): DeviceForRobot {
        MethodTrace.enter(24283)
        return DeviceBeanRobotAdapter(
            storageContext.getDeviceBeanByCloudId(deviceID, channelId, listType),
            channelId,
            listType
        ).also {
            MethodTrace.exit(24283)
        }
    }
}
