/*
 * Checks a device password for the web bridge and reports the outcome as JSON through a completion
 * callback. The check runs on a new IO coroutine, and a resultCode of 0 also marks the device as
 * enabled.
 */
package app.bridge

import app.resources4.BridgeNativeSystemMethod
import com.jaltatia.tpbridge.utils.parseMap
import com.jaltatia.tpbridge.utils.toJsonString
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import devicesetting.DeviceSettingManagerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

/** Bridge methods TSBridge_Group_app_surv routes to, static for BridgeRouter's reflective calls. */
object PasswordBridge {

@JvmStatic
fun reqAuthenticatePassword(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(50294)
    val req = requestParams.parseMap()
    // The device id is read from the mac key, and isConsumable defaults to false.
    val deviceID = req["mac"] as? String? // 设备id
    val channelId = req["channelId"] as? Int? // 通道ID
    val listType = req["listType"] as? Int? // 请求列表类型
    val password = req["password"] as? String? // 密码
    val isConsumable = (req["isConsumable"] as? Boolean) ?: false // 是否为一次性密码

    val resp = HashMap<String, Any?>()

    // If any required field is missing, the method answers at once with error_code -601700 and
    // sends no request.
    if (deviceID.isNullOrEmpty() || listType == null || channelId == null || password == null) {
        resp["error_code"] = -601700
        BridgeNativeSystemMethod.callCompletion(completion, resp.toJsonString())
    } else {
        // error_code is 0 whenever the call returns, even for a rejected password. The outcome is
        // in result.resultCode, and only a resultCode of 0 enables the device.
        val block: suspend CoroutineScope.() -> Unit = {
            MethodTrace.enter(50216)
            val resultCode = SettingManagerContext.requestAuthenticate(deviceID, channelId, listType, password, isConsumable)
            if (resultCode == 0) DeviceSettingManagerImpl.setDeviceEnabled(true, deviceID)
            resp["result"] = mapOf("resultCode" to resultCode)
            resp["error_code"] = 0
            BridgeNativeSystemMethod.callCompletion(completion, resp.toJsonString())
            MethodTrace.exit(50216)
        }
        CoroutineScope(Dispatchers.IO).launch(block = block)
    }

    MethodTrace.exit(50294)

}
}
