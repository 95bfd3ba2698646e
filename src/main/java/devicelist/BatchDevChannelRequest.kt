/*
 * Deletes a batch of channels from one device: it builds a delete request from the channel ids,
 * sends it through the storage context, and clears each channel's stored capability locally only
 * when the response error is 0. The response is then passed to batchDevChannelFinish on the main
 * dispatcher, so the callback's onFinish gets the response error on the main thread.
 */
package devicelist

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devmanager.ui.bean.Chm
import com.jaltatia.devmanager.ui.bean.ChmDelDev
import com.jaltatia.devmanager.ui.bean.ReqDelChmDevice

import app.callback2.LoadCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import tracelog.MethodTrace

/**
 * @ClassName: BatchDevChannelRequest
 * @Description: batch channel delete request
 *
 */
internal suspend fun batchDevChannelRequest(
    list: ArrayList<Int>, cnDeviceId: String, devId: Int, callback: LoadCallback
){
    MethodTrace.enter(11883)
    // Each id is sent as id + 1, so [0, 2] becomes ["1", "3"]; the local cleanup below still uses
    // the original ids.
    val chms = ArrayList<String>().also {
        list.forEach { chmId -> it.add((chmId + 1).toString()) }
    }
    var resp = ReqDelChmDevice(Chm(ChmDelDev(chms)))
            .run {
                TPDeviceInfoStorageContext.sendRequest(cnDeviceId, -1, devId, this, false)
            }

    if (resp.error == 0) {
        list.forEach { channelId ->
            TPDeviceInfoStorageContext.deleteChannelClearCapability(cnDeviceId, channelId, devId)
        }
    }

    withContext(Dispatchers.Main) {
        batchDevChannelFinish(callback, resp)
    }
    MethodTrace.exit(11883)
}
