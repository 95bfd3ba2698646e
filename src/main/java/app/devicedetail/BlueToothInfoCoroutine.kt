/*
 * Fetches the device's Bluetooth enable state by sending a get request for bt_info through the
 * storage context. On the main thread it then parses the reply, caches the flag for the current
 * device, channel and channel index, and reports the error code and the flag to the callback.
 * Device identity is read from DeviceDetailManager both for the request and again for caching, so
 * it must be set before this runs.
 */
package app.devicedetail

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.BlueToothInfoRequestBean
import com.jaltatia.tpdevicesettingexportmodule.bean.BlueToothInfoResponseBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun blueToothInfoCoroutine(enable: Boolean, callback: (Int, Boolean?) -> Unit) {
        MethodTrace.enter(11660)
        val res = TPDeviceInfoStorageContext.sendRequest(
            DeviceDetailManager.getDeviceId(),
            DeviceDetailManager.getChannelId(),
            DeviceDetailManager.getChannelIndex(),
            BlueToothInfoRequestBean(
                "get",
                BlueToothInfoRequestBean.BTInfo("bt_info")
            ),
            enable
        )

        // The result is handled and reported on the main thread
        withContext(Dispatchers.Main) {
                MethodTrace.enter(11454)
            when (res.error) {
                0 -> {
                    // Null when fromJson yields null or when bluetooth or its info is absent,
                    // since the safe-call chain covers each level.
                    val blueToothInfo =
                        TPGson.fromJson(
                            res.data,
                            BlueToothInfoResponseBean::class.java
                        )?.let {
                            it.bluetooth?.blueToothInfo?.getEnable()
                        }
                    // Only a present flag is cached, so a reply without it leaves the stored value
                    // untouched.
                    if (blueToothInfo != null) {
                        TPDeviceInfoStorageContext.setBluetoothEnable(
                            DeviceDetailManager.getDeviceId(),
                            DeviceDetailManager.getChannelId(),
                            DeviceDetailManager.getChannelIndex(),
                            blueToothInfo
                        )
                    }
                    // Error 0 can still arrive here with a null flag.
                    callback(res.error, blueToothInfo)
                }
                else -> callback(res.error, null)
            }
                MethodTrace.exit(11454)
        }

        MethodTrace.exit(11660)
    }
