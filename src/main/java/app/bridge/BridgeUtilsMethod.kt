/*
 * Exposes four bridge calls that each answer with a JSON string holding error_code and, on
 * success, a result map. Every call except getTerminalUUID parses requestParams with parseMap.
 * getTerminalUUID returns its reply directly. The other three hand the reply to
 * BridgeNativeSystemMethod.callCompletion: at once when the input is rejected, or later from an IO
 * coroutine or the GIF decoder's callback. Each method pairs MethodTrace.enter with exit on every
 * return path, and each async block has its own pair, so the outer exit usually runs before the
 * reply is sent.
 */
package app.bridge

import app.devicehelper.UiHelper
import app.decode.GifDecodeManager
import app.resources4.BridgeNativeSystemMethod
import com.jaltatia.applibs.util.TPFileManagerJNI
import com.jaltatia.tpbridge.BridgeWebViewActivity
import com.jaltatia.tpbridge.utils.getTopActivityOrRoot
import com.jaltatia.tpbridge.utils.parseMap
import com.jaltatia.tpbridge.utils.toJsonString
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tplibcomm.app.BaseApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

/** Bridge methods TSBridge_Group_app_surv routes to, static for BridgeRouter's reflective calls. */
object BridgeUtilsMethod {

/**
 * requestParams is ignored; the reply wraps whatever UiHelper.getOrCreateUuid returns for the
 * application instance as result.terminalUUID with error_code 0.
 */
@JvmStatic
fun getTerminalUUID(requestParams: String): String {
    MethodTrace.enter(50977)
    val hashMap: HashMap<String, Any> = HashMap()
    hashMap["error_code"] = 0
    hashMap["result"] = mapOf("terminalUUID" to UiHelper.getOrCreateUuid(BaseApplication.instance))
    val rst = hashMap.toJsonString()
    MethodTrace.exit(50977)
    return rst
}

/**
 * devType falls back to 0 when it is missing or not an Int, for example when the parser yields a
 * Long or Double. The optional key is read only inside the coroutine and passed through to
 * SettingUtil.decryptWifiPassword.
 */
@JvmStatic
fun rsaEncrypt(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(50968)
    val hashMap = HashMap<String, Any?>()
    val parameterMap = requestParams.parseMap()
    val devType = parameterMap["devType"] as? Int ?: 0
    val password = parameterMap["password"] as? String
    // A missing or empty password is answered synchronously on the caller's thread, and no
    // coroutine is started.
    if (password.isNullOrEmpty()) {
        hashMap["error_code"] = -601700
        BridgeNativeSystemMethod.callCompletion(completion, hashMap.toJsonString())
    } else {
        // A fresh IO-dispatcher scope runs the conversion, so completion fires on a background
        // thread after this method has already returned.
        CoroutineScope(Dispatchers.IO).launch {
            MethodTrace.enter(50859);
            val key = parameterMap["key"] as? String
            val rsaPwd = SettingUtil.decryptWifiPassword(devType, password, key)
            // An empty conversion result is reported as -601700 with no result field.
            if (rsaPwd.isEmpty()) {
                hashMap["error_code"] = -601700
            } else {
                val resultMap: HashMap<String, Any?> = HashMap()
                resultMap["rsaPwd"] = rsaPwd
                hashMap["result"] = resultMap
                hashMap["error_code"] = 0
            }
            BridgeNativeSystemMethod.callCompletion(completion, hashMap.toJsonString())
            MethodTrace.exit(50859);
        }
    }
    MethodTrace.exit(50968);
}

/**
 * All three parameters must be non-empty strings. Missing input gets -601701 and an unsupported
 * pair gets -601702, so the caller can tell these cases apart from a failed remux.
 */
@JvmStatic
fun transferFileType(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(50948)
    val hashMap: HashMap<String, Any> = HashMap()
    val parameterMap = requestParams.parseMap()
    val filePath = parameterMap["filePath"] as? String
    val from = parameterMap["fromType"] as? String
    val to = parameterMap["toType"] as? String
    if (filePath.isNullOrEmpty() || from.isNullOrEmpty() || to.isNullOrEmpty()) {
        hashMap["error_code"] = -601701
        BridgeNativeSystemMethod.callCompletion(completion, hashMap.toJsonString());
        // The trace is closed before the early return so enter and exit stay balanced.
        MethodTrace.exit(50948)
        return
    }
    // Only flv to mp4 remuxing is supported; the result is written next to the source file
    if (from == "flv" && to == "mp4") {
        CoroutineScope(Dispatchers.IO).launch {
            MethodTrace.enter(51011);
            // The suffix is appended, not swapped: "/x/clip.flv" becomes "/x/clip.flv.mp4".
            val destPath = filePath + ".mp4"
            val ret: Int = TPFileManagerJNI.fileManagerReqRemuxFile(
                filePath, destPath
            )
            // Only a native return of 0 counts as success; any other value gives -601700 without
            // destPath.
            if (ret == 0) {
                val data = HashMap<String, Any>()
                data["destPath"] = destPath
                hashMap["result"] = data
                hashMap["error_code"] = 0
                BridgeNativeSystemMethod.callCompletion(completion, hashMap.toJsonString())
            } else {
                hashMap["error_code"] = -601700
                BridgeNativeSystemMethod.callCompletion(completion, hashMap.toJsonString())
            }
            MethodTrace.exit(51011);
        }

    } else {
        // The comparison is case-sensitive, so "FLV"→"mp4" or "mp4"→"flv" land here and are
        // answered immediately.
        hashMap["error_code"] = -601702
        BridgeNativeSystemMethod.callCompletion(completion, hashMap.toJsonString());
    }
    MethodTrace.exit(50948)
}

/**
 * Only a null path is rejected; an empty string passes. The top activity must be a
 * BridgeWebViewActivity, because its coroutine scope is handed to the decoder.
 */
@JvmStatic
fun transferTSToGif(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(50904)
    val hashMap = HashMap<String, Any?>()
    val parameterMap = requestParams.parseMap()
    val path = parameterMap["path"] as? String
    val topActivity = getTopActivityOrRoot()
    if (path == null || topActivity !is BridgeWebViewActivity) {
        hashMap["error_code"] = -601700
        BridgeNativeSystemMethod.callCompletion(completion, hashMap.toJsonString());
    } else {
        val gifDecodeManager = GifDecodeManager
        // startDecoder runs on every request, before requestDecode.
        gifDecodeManager.startDecoder(topActivity.getCoroutineScope());
        // The reply is sent only when the decoder invokes this callback, and it always reports
        // error_code 0 with resultGifPath as destPath.
        gifDecodeManager.requestDecode(path) { gifDecodeBean ->
            MethodTrace.enter(50868);
            val resultMap: HashMap<String, Any> = HashMap()
            resultMap["destPath"] = (gifDecodeBean.resultGifPath)
            hashMap["result"] = resultMap
            hashMap["error_code"] = 0
            BridgeNativeSystemMethod.callCompletion(completion, hashMap.toJsonString())
            MethodTrace.exit(50868);
        }
    }
    MethodTrace.exit(50904)
}
}
