/*
 * Builds and sends a device request that sets two AES keys, each RSA-encrypted by the device info
 * service with the given public key. The device response is returned as is, with no error handling
 * here.
 */
package app.deviceadd

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.Hyfi
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.HyfiBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.SetAesKey
import tracelog.MethodTrace

internal class SetAesKeyRequest(
    private val keyA: String,
    private val keyB: String,
    private val publicKey: String,
    private val devId: String,
    private val channelId: Int
) {
    
    fun send(): DevResponse {
        MethodTrace.enter(11442)
        
        // Both keys are encrypted here, before the request is sent, with the same arguments apart
        // from the key text.
        val requestData = Hyfi(
            HyfiBean(
                setAesKey = SetAesKey(
                    ServiceLocator.getDevInfoServiceForList().rsaEncrypt(0, keyA, publicKey, false),
                    ServiceLocator.getDevInfoServiceForList().rsaEncrypt(0, keyB, publicKey, false)
                )
            )
        )
        
        // Sent as a plain device request, not proxied through an NVR.
        val response = TPDeviceInfoStorageContext.sendRequest(devId, -1, channelId, requestData, false)
        
        MethodTrace.exit(11442)
        return response
    }
}
