/*
 * Builds a hard disk extend setting request, sends it to one channel of a cloud device, and
 * reports the resulting error code to a SimpleCallback on the main thread.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HardDiskManageInfoSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqHardDiskExtendInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqSetHardDiskExtendStatusWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun setHardDiskExtendStatusCoroutine(isExtendOn: Boolean, extendModel: Int, cloudDeviceID: String, channelID: Int, callback: SimpleCallback) {
    MethodTrace.enter(7421)
    // The switch is sent as the text "on" or "off", and the model text comes from the bean's own
    // mapping of extendModel.
    val extendStatusBean = ReqHardDiskExtendInfoBean(enable = if (isExtendOn) "on" else "off")
    extendStatusBean.model = extendStatusBean.getExtendModeText(extendModel)
    val req = HardDiskManageInfoSet(hardDiskManage = ReqSetHardDiskExtendStatusWrapper(hdExtendSet = extendStatusBean))
    // The send runs on the calling coroutine's dispatcher, and only the result delivery switches
    // to Dispatchers.Main.
    val response = TPDeviceInfoStorageContext.sendRequest(cloudDeviceID, -1, channelID, req)
    withContext(Dispatchers.Main) {
        MethodTrace.enter(7378)
        callback.onFinish(response.error)
        MethodTrace.exit(7378)
    }
    MethodTrace.exit(7421)
}
