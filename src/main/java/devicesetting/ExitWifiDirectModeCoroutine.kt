package devicesetting

import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ApStatusSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SetApStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WlanSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun exitWifiDirectModeCoroutine(
    deviceID: String,
    channelID: Int,
    simpleCallback: SimpleCallback
) {
    MethodTrace.enter(89534)

    // The access point is switched "off" as a plain (not proxied) request, and the list id is passed as
    // -1 while channelID takes the following position.
    val response = TPDeviceInfoStorageContext.sendRequest(
        deviceID,
        -1,
        channelID,
        ApStatusSet(wlan = WlanSet(SetApStatus("off"))),
        isProxy = false
    )

    withContext(Dispatchers.Main) {
        MethodTrace.enter(89518)
        // The error code alone is delivered on the main dispatcher; zero is passed through like
        // any other code.
        simpleCallback.onFinish(response.error)
        MethodTrace.exit(89518)
    }
    MethodTrace.exit(89534)
}
