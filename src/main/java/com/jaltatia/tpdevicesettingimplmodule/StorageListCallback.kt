/*
 * Adapts a simple callback to a typed request callback for storage lists. Loading becomes
 * onRequest. On finish it converts each storage info held by the setting manager into a file-list
 * record and sends the list with the error code and its message.
 */
package com.jaltatia.tpdevicesettingimplmodule

import android.annotation.SuppressLint
import app.callback.RequestCallback
import app.callback3.SimpleCallback
import com.jaltatia.tpdevicesettingexportmodule.bean.DevStorageInfoForFileList
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class StorageListCallback(private val callback: RequestCallback<ArrayList<DevStorageInfoForFileList>>) : SimpleCallback {
    override fun onLoading() {
        MethodTrace.enter(6734)
        callback.onRequest()
        MethodTrace.exit(6734)
    }

    @SuppressLint("NewApi")
    override fun onFinish(errorCode: Int) {
        MethodTrace.enter(6753)
        val storageList: ArrayList<DevStorageInfoForFileList> = ArrayList()
        // The list comes from the manager's stored infos, not from the finish call itself; a null
        // result yields an empty list, which is still sent.
        SettingManagerContext.instance.getStorageInfos()?.forEach { storageInfo ->
            storageList.add(
                DevStorageInfoForFileList(
                    storageInfo.status,
                    SettingUtil.isStorageAbnormal(storageInfo),
                    storageInfo.diskName
                )
            )
        }
        // The message is looked up for every code, including zero.
        callback.callback(errorCode, storageList, TPNetworkContext.getErrorMessage(errorCode))
        MethodTrace.exit(6753)
    }
}
