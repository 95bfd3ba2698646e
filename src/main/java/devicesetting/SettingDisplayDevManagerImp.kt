package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdeviceaddexportmodule.bean.DisplayAddRemoteDevResult
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DisplayConfigInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DisplaySet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ECOMode
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.FixedScreenSaver
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LightUpEvent
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ScreenSaver
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import deviceadd.AddRemoteDevCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class SettingDisplayDevManagerImp {

    private suspend fun curUsePicIndexCoroutine(
        picIndex: Int,
        devID: String,
        channelID: Int,
        responseCallback: (Int) -> Unit
    ) {
        MethodTrace.v(93730)

        val set = DisplaySet(
            displayConfig = DisplayConfigInfo(
                fixedScreenSaver = FixedScreenSaver(pic = picIndex)
            )
        )
        val r = TPDeviceInfoStorageContext.setDisplayConfig(devID, -1, channelID, set, false)
        // Only the error code reaches the caller. No cached config is updated here, so the caller
        // must handle success itself.
        withContext(Dispatchers.Main){
            responseCallback.invoke(r.error)
        }
        MethodTrace.y(93730)
    }

    private suspend fun ecoModeCoroutine(
        deviceID: String,
        channelID: Int,
        enabled: Boolean,
        callback: ResponseCallback,
    ) {
        MethodTrace.v(93747)

        val set = DisplaySet(
            displayConfig = DisplayConfigInfo(
                ecoMode = ECOMode((if (enabled) "on" else "off"))
            )
        )
        val r = TPDeviceInfoStorageContext.setDisplayConfig(deviceID, -1, channelID, set)

        // Handling the result on Main means the cache update and callback run on the main thread,
        // not the thread that made the device call.
        withContext(Dispatchers.Main){
            ecoModeResultCoroutine(r, enabled, callback)
        }
        MethodTrace.y(93747)
    }

    private suspend fun ecoModeResultCoroutine(
        response: DevResponse,
        enabled: Boolean,
        callback: ResponseCallback,
    ) {
        MethodTrace.v(93742)

        // The cached config changes only after the device reports error 0, so a failed write
        // leaves the previous ECO state in place. If no config is cached, the update is skipped
        // but the callback still fires.
        if (response.error == 0){
            SettingManagerContext.ipcDisplayConfig?.ecoModeEnable = enabled
        }
        callback.onResponse(response)
        MethodTrace.y(93742)
    }

    private suspend fun lightUpEventCoroutine(
        deviceID: String,
        channelID: Int,
        lightUpList: ArrayList<String>,
        callback: ResponseCallback,
    ) {
        MethodTrace.v(93762)

        val set = DisplaySet(
            displayConfig = DisplayConfigInfo(
                lightUpEvent = LightUpEvent(types = lightUpList)
            )
        )
        val r = TPDeviceInfoStorageContext.setDisplayConfig(deviceID, -1, channelID, set)
        withContext(Dispatchers.Main){
            lightUpEventResultCoroutine(r, lightUpList, callback)
        }
        MethodTrace.y(93762)
    }

    private suspend fun lightUpEventResultCoroutine(
        response: DevResponse,
        lightUpList: ArrayList<String>,
        callback: ResponseCallback,
    ) {
        MethodTrace.v(93754)
        // The cached list changes only on success. The same list instance the caller passed is
        // stored, so later changes the caller makes to it also show up in the cache.
        if (response.error == 0){
            SettingManagerContext.ipcDisplayConfig?.lightUpEventList = lightUpList
        }
        callback.onResponse(response)
        MethodTrace.y(93754)
    }

    private suspend fun screenSaverCoroutine(
        deviceID: String,
        channelID: Int,
        screenSaverMode: Int,
        callback: ResponseCallback,
    ) {
        MethodTrace.v(93781)

        // Mode is fixed at 1 and only the enable value varies, so callers cannot choose another
        // mode here.
        val set = DisplaySet(
            displayConfig = DisplayConfigInfo(
                screenSaver = ScreenSaver(
                    mode = 1,
                    enable = screenSaverMode
                )
            )
        )
        val r = TPDeviceInfoStorageContext.setDisplayConfig(deviceID, -1, channelID, set, false)
        withContext(Dispatchers.Main){
            screenSaverResultCoroutine(r, screenSaverMode, callback)
        }
        MethodTrace.y(93781)
    }

    private suspend fun screenSaverResultCoroutine(
        response: DevResponse,
        screenSaverMode: Int,
        callback: ResponseCallback,
    ) {
        MethodTrace.v(93776)
        if (response.error == 0){
            SettingManagerContext.ipcDisplayConfig?.saverEnabled = screenSaverMode
            // Mode is cached as 1 because screenSaverCoroutine always sends mode 1, so the cache
            // mirrors what the device accepted.
            SettingManagerContext.ipcDisplayConfig?.saverMode = 1
        }
        callback.onResponse(response)
        MethodTrace.y(93776)
    }

    private class DisplayAddResultCallback(val callback: ResponseCallback) : AddRemoteDevCallback {
        override fun onResult(resultCode: Int, displayAddRemoteDevResult: DisplayAddRemoteDevResult) {
            MethodTrace.v(93771)

            // The add result is passed on as a DevResponse whose body is the result's toString()
            // text, so callers get a string rather than the typed result.
            callback.onResponse(DevResponse(resultCode, displayAddRemoteDevResult.toString()))

            MethodTrace.y(93771)
        }

        override fun onLoading() {
            MethodTrace.v(93770)
            callback.onLoading()
            MethodTrace.y(93770)
        }
    }

    private class PicIndexResultCallback(val callback: ResponseCallback, val index: Int) : ResponseCallback {
        override fun onLoading() {
            MethodTrace.v(93737)
            callback.onLoading()
            MethodTrace.y(93737)
        }

        override fun onResponse(response: DevResponse) {
            MethodTrace.v(93738)
            // The index is stored only when the response has error 0. The wrapped callback is
            // notified either way, after any store.
            if (response.error == 0){
                SettingManagerContext.setLastPtzSpeed(index)
            }
            callback.onResponse(response)
            MethodTrace.y(93738)
        }

    }
}
