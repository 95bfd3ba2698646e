/*
 * Switches the link-to-device setting of one channel on or off by sending an OSD settings request,
 * then delivers the device response to the listener on the main dispatcher.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChnLabelInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OsdSet
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun nvrLinkChnCoroutine(oriChannelId: Int, isOpen: Boolean, deviceID: String, chId: Int, qsListener: DevResponseCallback) {
    MethodTrace.enter(90371)
    // The key uses a one-based channel number, so oriChannelId 0 gives chn1_label_info_1; isOpen
    // maps to "on" or "off".
    val channelInfo = OsdSet(mapOf(Pair("chn" + (oriChannelId + 1).toString() + "_label_info_1", ChnLabelInfoBean(linkChnToDev = if (isOpen) "on" else "off"))))
    // Only the link-to-device flag is set in the label bean; the text is left out.
    val devResponse = TPDeviceInfoStorageContext.sendRequest(deviceID, oriChannelId, chId, channelInfo, false)
    withContext(Dispatchers.Main) {
        MethodTrace.enter(90359)
        qsListener.onResponse(devResponse)
        MethodTrace.exit(90359)
    }
    MethodTrace.exit(90371)
}
