/*
 * Asks devID's device to add the repeater device as a remote channel, then reports the outcome on
 * the main thread. Both devices are looked up first, and the repeater's details fill a RemoteDev,
 * which is wrapped in request objects and sent. If the send succeeds and the JSON reply has at
 * least one result, the first result fills the display bean and updates the remote-play and
 * inactive-channel settings.
 */
package app.deviceadd

import android.text.TextUtils
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.uriEncodeFromUTF8
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd
import com.jaltatia.tpdeviceaddexportmodule.bean.DisplayAddRemoteDevResult
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmAddRemoteDev
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmAddRemoteDevRes
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.RemoteDev
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqAddRemoteDev
import deviceadd.AddRemoteDevCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun AddRemoteDevCoroutine(devID: Long, remoteUsername: String, repeaterID: Long, callback: AddRemoteDevCallback) {
    MethodTrace.enter(8603)
    val deviceForAdd: DeviceForDeviceAdd = DeviceAddRepository.getDeviceForAdd(devID, 0)
    // Stays as the text "null" when no remote username is given; otherwise it holds the
    // RSA-encrypted name.
    var remoteUsernameTmp = "null"
    if(!TextUtils.isEmpty(remoteUsername)){
        remoteUsernameTmp = ServiceLocator.getDevInfoServiceForList().rsaEncrypt(1, remoteUsername, null)
    }

    val repeaterDeviceForAdd: DeviceForDeviceAdd = DeviceAddRepository.getDeviceForAdd(repeaterID, 0)
    val cameraType: Int = repeaterDeviceForAdd.getCameraType()
    var batteryDoorbellDeviceID: String? = null
    // Only camera type 2 carries a battery doorbell repeater ID; for every other type the field
    // stays null.
    if(cameraType == 2){
        batteryDoorbellDeviceID = repeaterDeviceForAdd.getBatteryDoorbellRepeaterID()
    }
    val context = DeviceAddRepository.getCameraCapability(deviceForAdd.devID, 0)
    // The child count is sent only when both devices support multiple sensors; otherwise that
    // field is null.
    val remoteDev: RemoteDev = RemoteDev(
        repeaterDeviceForAdd.getQRCode(), "1",
        "admin", remoteUsernameTmp, repeaterDeviceForAdd.cloudDeviceID, repeaterDeviceForAdd.alias.uriEncodeFromUTF8(), repeaterDeviceForAdd.getMac(),  "EXAMPLE-VENDOR",  cameraType.toString(),
        batteryDoorbellDeviceID, if(context.isSupportMultiSensor && repeaterDeviceForAdd.isSupportMultiSensor)repeaterDeviceForAdd.childCount else null)
    val chlRemoteDev: ChmAddRemoteDev = ChmAddRemoteDev(remoteDev)
    val reqAddRemoteDev: ReqAddRemoteDev = ReqAddRemoteDev(chlRemoteDev)
    val devResponse: DevResponse = TPDeviceInfoStorageContext.sendRequest(deviceForAdd.devID, -1, 0, reqAddRemoteDev, false)
    val bean = DisplayAddRemoteDevResult()
    if (devResponse.error == 0) {
        val addRemoteDevRes = TPGson.fromJson(devResponse.data, ChmAddRemoteDevRes::class.java)
        if (addRemoteDevRes != null && !addRemoteDevRes.result.isEmpty()) {
            // Reply channel IDs are one-based and the bean's are zero-based, so chnId 3 becomes
            // channel 2.
            val i = addRemoteDevRes.result[0].chnId - 1
            bean.errorCode = addRemoteDevRes.result[0].errorCode

            bean.deviceID=addRemoteDevRes.result[0].deviceId
            bean.channelID=i
            // Uses the reply's raw chnId, not the zero-based index that updateChannelInactive
            // receives below.
            DevAddContext.setRemotePlayEnable(deviceForAdd.devID,addRemoteDevRes.result[0].chnId,0)
            if(bean.errorCode == 0 && deviceForAdd.isHideInactiveChannels()){
                ServiceLocator.getDeviceSettingService().updateChannelInactive(deviceForAdd.devID,i, 0, false)
            }
        }
    }
    // The callback gets the transport error, not the bean's errorCode; after a failed send or an
    // empty reply, the bean keeps its defaults.
    withContext(Dispatchers.Main) {
        MethodTrace.enter(8511)
        callback.onResult(devResponse.error, bean)
        MethodTrace.exit(8511)
    }
    MethodTrace.exit(8603)
}
