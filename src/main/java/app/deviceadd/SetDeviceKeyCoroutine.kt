package app.deviceadd

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.Hyfi
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.HyfiBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.PassthroughToSubdevice
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.PassthroughToSubdeviceBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.RouterPassthrough
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.SetAesKey

/**
 * Hands the AES key and nonce to the sub-device with this MAC through the router's passthrough
 * (the key and IV that RouterPassthroughDeviceInfoTask then encrypts with); returns the raw answer.
 */
internal class SetDeviceKeyCoroutine(
    private val mac: String,
    private val key: String?,
    private val nonce: String?,
    private val devID: String,
    private val listType: Int
) {
    suspend operator fun invoke(): DevResponse {
        val request = RouterPassthrough(
            PassthroughToSubdevice(
                PassthroughToSubdeviceBean(mac, Hyfi(HyfiBean(setAesKey = SetAesKey(key, nonce))))
            )
        )
        return TPDeviceInfoStorageContext.sendRequest(devID, -1, listType, request, false)
    }
}
