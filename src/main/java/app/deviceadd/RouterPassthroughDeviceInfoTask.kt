/*
 * Asks a target device, through a passthrough request, for a subdevice's basic info and stores the
 * barcode it returns, polling until that succeeds, fails or time runs out. run builds the request
 * once, then resends it on each loop pass and parses the reply into a code. Only a barcode found
 * under reply code 0 or -40414 ends the loop with that code, a transport error ends it at once,
 * and twenty seconds end it regardless. The final code reaches the callback on the main thread.
 */
package app.deviceadd

import app.crypto.CryptoUtils
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.DeviceInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.DeviceInfoGet
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.PassthroughToSubdevice
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.PassthroughToSubdeviceBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.RouterPassthrough
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.RouterPassthroughInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.RouterPassthroughReply
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.RouterPassthroughReplyPassthrough
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class RouterPassthroughDeviceInfoTask(
    private val isHub: Boolean,
    private val hubDeviceId: String,
    private val hubAesKey: String,
    private val hubAesIv: String,
    private val targetDeviceId: String,
    private val channelId: Int,
    private val callback: DeviceInfoCallback
) {

    suspend fun run() {
        val subDeviceMethod = DeviceInfoGet(DeviceInfo("basic_info"))
        // Hub requests carry the method object itself; otherwise the method is serialized to JSON
        // and AES-encrypted, and the reply is decrypted below with the same key and IV.
        val reqData = if (isHub) {
            RouterPassthrough(
                PassthroughToSubdevice(
                    PassthroughToSubdeviceBean(
                        hubDeviceId,
                        subDeviceMethod
                    )
                )
            )
        } else {
            val encrypted = CryptoUtils.encryptAesString(
                TPGson.toJson(subDeviceMethod),
                hubAesKey,
                hubAesIv
            )
            RouterPassthrough(
                PassthroughToSubdevice(
                    PassthroughToSubdeviceBean(
                        hubDeviceId,
                        encrypted
                    )
                )
            )
        }
        val startMs = System.currentTimeMillis()
        // Stays -2 when the time limit ends the loop before any barcode or error, so the callback
        // then receives -2.
        var internalError = -2
        var finish = false
        while (!finish) {
            val respBean = TPDeviceInfoStorageContext.sendRequest(
                targetDeviceId,
                -1,
                channelId,
                reqData,
                false
            )
            // A non-negative transport code or -40108 means the reply body is read; any other code
            // is final and becomes the result.
            when {
                respBean.error >= 0 || respBean.error == -40108 -> {
                    // Defaults to -1 when the reply carries no errorCode, which leaves the loop
                    // running for another attempt.
                    var code = -1
                    if (isHub) {
                        val replyBean =
                            TPGson.fromJson(respBean.data, RouterPassthroughReply::class.java)
                        replyBean?.reply?.errorCode?.let {
                            code = it
                        }
                        // A matching code without a barcode also keeps polling; the barcode is
                        // stored through DevAddContext before the loop stops.
                        if (code == -40414 || code == 0) {
                            replyBean?.reply?.basicInfo?.basicInfoDetail?.barcode?.let {
                                internalError = code
                                finish = true
                                DevAddContext.setQrCode(it)
                            }
                        }
                    } else {
                        //非hub时回复内容经过加密，需先解密
                        val replyBean =
                            TPGson.fromJson(
                                respBean.data,
                                RouterPassthroughReplyPassthrough::class.java
                            )
                        replyBean?.reply?.let { encryptedBasicInfo ->
                            val basicInfoDetail =
                                TPGson.fromJson(
                                    CryptoUtils.decryptAesString(
                                        encryptedBasicInfo,
                                        hubAesKey,
                                        hubAesIv
                                    ), RouterPassthroughInfo::class.java
                                )
                            basicInfoDetail?.errorCode?.let {
                                code = it
                            }
                            if (code == -40414 || code == 0) {
                                basicInfoDetail?.basicInfo?.basicInfoDetail?.barcode?.let {
                                    internalError = code
                                    finish = true
                                    DevAddContext.setQrCode(it)

                                }
                            }
                        }
                    }
                }
                else -> {
                    internalError = respBean.error
                    finish = true
                }
            }
            // The pause follows every attempt, the last one too, so the callback comes at least
            // one second after the final reply. Since each pass takes at least 1000 ms and the
            // 20000 ms limit counts from before the first request, the loop makes at most twenty
            // attempts.
            delay(1000)
            if (System.currentTimeMillis() - startMs >= 20000) {
                finish = true
            }
        }
        withContext(Dispatchers.Main) {
            callback.onSuccess(DevResponse(internalError, ""))
        }

    }

}
