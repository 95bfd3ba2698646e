/*
 * Sends the greeter on/off switch and the people-passed switch for one channel to the device, and
 * only after a zero error copies the sent values into GreeterConfig.
 */
package devicesetting

import app.devicehelper.plusOneClamped
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GreeterRawBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGreeterRaw
import tracelog.MethodTrace

fun setGreeterCtrlRequest(greeterEnable: Boolean?, peoplePassed: Boolean?, channelId: Int, deviceId: String, chnType: Int): DevResponse {
    MethodTrace.enter(93123)
    // True maps to "on" and false to "off"; a null argument stays null in the bean, and its
    // matching config field is not updated below.
    var greeterEnableStr: String? = null
    greeterEnable?.let { greeterEnableStr = if (greeterEnable) "on" else "off" }

    var peoplePassedStr: String? = null
    peoplePassed?.let {
        peoplePassedStr = if (peoplePassed) "on" else "off"
    }

    val reqContent = GreeterRawBean(
            enabled = greeterEnableStr,
            peopleEnabled = peoplePassedStr
    )
    // The map key is "chn", then channelId.plusOneClamped(), then "_greeter_ctrl", and the request
    // carries just this one entry.
    val greeter = HashMap<String, GreeterRawBean>().apply {
        put("chn" + (channelId.plusOneClamped()) + "_greeter_ctrl", reqContent)
    }
    val resp = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, chnType, ReqGreeterRaw(greeter = greeter), true)
    if (resp.error == 0) {
        greeterEnable?.let {
            GreeterConfig.getInstance().configBean.isGreeterEnable = greeterEnable
            // configPlayIds keeps the enable flag per channel id, overwriting any earlier entry
            // for that channel.
            GreeterConfig.getInstance().configPlayIds.put(channelId, greeterEnable)
        }
        peoplePassed?.let {
            GreeterConfig.getInstance().configBean.isGreeterPeopleEnable = peoplePassed
        }
    }
    MethodTrace.exit(93123)
    return resp
}
