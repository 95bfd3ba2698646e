/*
 * Routed ARouter service that implements DevInfoServiceForDeposit. getDevInfo fetches the bean
 * from TPDeviceInfoStorageContext by cloud ID, channel and list type, and wraps it in
 * DeviceForDepositImpl between matching MethodTrace enter and exit calls. init does nothing.
 */
package com.jaltatia.deviceinfoliststorage

import android.content.Context
import app.cover.DeviceCover
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tpdepositexportmodule.service.DevInfoServiceForDeposit
import tracelog.MethodTrace

@Route(path = "/DevInfoManager/DevInfoForDeposit")
class DevInfoServiceForDepositImpl : DevInfoServiceForDeposit {

    private val storageContext = TPDeviceInfoStorageContext

    override fun init(context: Context?) {
    }

    override fun getDevInfo(deviceID: String, channelId: Int, listType: Int): DeviceCover {
        MethodTrace.enter(23958)
        return DeviceForDepositImpl(storageContext.getDeviceBeanByCloudId(deviceID, channelId, listType))
            .also { MethodTrace.exit(23958) }
    }
}
