/*
 * Handles the response to a QR code fetch for one device. The JSON text in the pair's second value
 * is parsed, a code of exactly 16 characters is saved to device storage, and on every path the
 * wrapped callback is told the outcome.
 */
package devicelist

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devicelistmanagerexport.bean.QRCode
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext

import app.async.ResponseCallback

import tracelog.MethodTrace

/**
 * 处理获取到的二维码结果
 *
 */
internal class QrCodeResultHandler(
    private val callback: ResponseCallback<String>,
    private val deviceUuid: String
) :
    (Pair<Int, String?>) -> Unit {
    override fun invoke(resultPair: Pair<Int, String?>) {
        MethodTrace.enter(16651)
        // This stays -1 unless storage is called, so an unparsable reply, an empty code or a code
        // of the wrong length is reported as -1.
        var errorCode = -1
        TPGson.fromJson<QRCode>(resultPair.second, QRCode::class.java)?.takeIf { !it.qrCode.isNullOrEmpty() }?.let {
            if (it.qrCode.length == 16) {
                errorCode = TPDeviceInfoStorageContext.setQrCode(deviceUuid, 0, it.qrCode, false)
                // A negative setQrCode result is reported as -1 with the message for that negative
                // result. Otherwise the code is returned, with the pair's first value as its error
                // code.
                if(errorCode<0){
                    callback.callback(-1, "", TPNetworkContext.getErrorMessage(errorCode))
                }else{
                    //返回二维码
                    callback.callback(resultPair.first, it.qrCode, TPNetworkContext.getErrorMessage(resultPair.first))
                }
            } else {
                //二维码长度错误
                callback.callback(errorCode, "", TPNetworkContext.getErrorMessage(errorCode))
            }
        } ?: callback.callback(errorCode, "", TPNetworkContext.getErrorMessage(errorCode))
        MethodTrace.exit(16651)
    }
}
