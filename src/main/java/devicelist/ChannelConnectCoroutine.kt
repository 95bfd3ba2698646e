/*
 * Connects a device's channels in list order through the storage layer. It stops at the first
 * nonzero error or negative channel, then reports the last error code to the listener on the main
 * thread.
 */
package devicelist

import app.callback2.LoadCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun channelConnectCoroutine(channelList: ArrayList<Int>, deviceID: String, connectType: Int, listener: LoadCallback) {
    MethodTrace.enter(11950)
    // Stays 0 when channelList is empty, so an empty list reports success.
    var err = 0
    for(channel in channelList) {
        // Any negative channel becomes -1 and ends the loop after its call; for [2, -5, 7],
        // channels 2 and -1 are connected and 7 is never reached.
        val newChannel = if(channel < 0) -1 else channel
        err = TPDeviceInfoStorageContext.connectChannel(deviceID, newChannel, connectType)
        if(err != 0 || newChannel == -1) {
            break
        }
    }
    withContext(Dispatchers.Main) {
        channelConnectFinishCoroutine(listener, err)
    }
    MethodTrace.exit(11950)
}
