/*
 * Adapts a simple callback to a typed request callback for storage message lists. Loading becomes
 * onRequest. On finish it turns each storage info held by the setting manager into a message
 * record and sends the list with the error code and its message.
 */
package com.jaltatia.tpdevicesettingimplmodule

import android.annotation.SuppressLint
import app.callback.RequestCallback
import app.callback3.SimpleCallback
import com.jaltatia.tpdevicesettingexportmodule.bean.DevStorageInfoForMsg
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class StorageMsgListCallback(private val callback: RequestCallback<ArrayList<DevStorageInfoForMsg>>) : SimpleCallback {
    override fun onLoading() {
        MethodTrace.enter(6764)
        callback.onRequest()
        MethodTrace.exit(6764)
    }

    @SuppressLint("NewApi")
    override fun onFinish(errorCode: Int) {
        MethodTrace.enter(6775)
        // The interface's own onFinish runs first, before the list is built.
        super.onFinish(errorCode)
        val storageList = ArrayList<DevStorageInfoForMsg>()
        // The list comes from the manager's stored infos, not the finish call; a null result sends
        // an empty list.
        SettingManagerContext.instance.getStorageInfos()?.forEach { storageInfo ->
            storageList.add(
                DevStorageInfoForMsg(
                    storageInfo.status,
                    SettingUtil.isStorageAbnormal(storageInfo),
                    storageInfo.diskName
                )
            )
        }
        // The error message is fetched for whatever code arrived, success included.
        callback.callback(errorCode, storageList, TPNetworkContext.getErrorMessage(errorCode))
        MethodTrace.exit(6775)
    }
}
