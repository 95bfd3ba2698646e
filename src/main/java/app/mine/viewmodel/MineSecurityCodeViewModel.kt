/*
 * Serves a page that sends requests as URIs whose query parameters arg1 to arg3 carry the data,
 * plus a raw scan string. It calls MineManagerImpl on viewModelScope and reports back through two
 * streams: resultLiveData carries result beans, and pairLiveData carries a scheme name with a
 * payload for the view to act on. Each async call starts with updateBaseUIState("") and ends with
 * dismissLoading in its callback. verifyCode must succeed before requestSignCode, because the
 * sessionId it stores is sent by requestSignCode and then cleared.
 */
package app.mine.viewmodel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.mine.MineManagerImpl
import app.res2.ServiceLocator
import app.res2.StringIds
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.gson.TPGson
import com.jaltatia.text.encrypt.TPEncryptUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tpmineimplmodule.bean.PostQRCodeInfoBean
import com.jaltatia.tpmineimplmodule.bean.PostSignCodeResultBean
import com.jaltatia.tpmineimplmodule.bean.PostVeriCodeResultBean
import com.jaltatia.tpmineimplmodule.bean.ScannedDeviceInfoBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.util.TPTransformUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 序列号认证页,VM
 */
class MineSecurityCodeViewModel: BaseUiViewModel() {
    /**
     * Query keys read from incoming URIs, the expected reset action, and the scheme names used as
     * the first element of pairLiveData.
     */
    companion object{
        private const val PARAM_ARG1 = "arg1"
        private const val PARAM_ARG2 = "arg2"
        private const val PARAM_ARG3 = "arg3"
        private const val ACTION_DEVICE_RESET = "deviceReset"
        private const val SCHEME_START_SYSTEM_SHARE = "startSystemShare"
        private const val SCHEME_SHOW_NOT_BIND_MOBILE_DIALOG = "showNotBindMobileDialog"
        private const val SCHEME_TO_DEVICE_SETTINGS = "toDeviceSetting"
    }

    // 获取context
    private val app = BaseApplication.instance

    /**
     * Each value is a scheme constant plus its payload, such as a File to share, an account string
     * or a MAC as a long.
     */
    private val pairLiveData = MutableLiveData<Pair<String, Any>>()

    /**
     * Carries beans of different types (PostQRCodeInfoBean, PostVeriCodeResultBean,
     * PostSignCodeResultBean), so the observer must check the type.
     */
    private val resultLiveData = MutableLiveData<Any>()

    /**
     * Set by a successful verifyCode and sent with requestSignCode; stays empty until verifyCode
     * succeeds.
     */
    var sessionId = ""

    fun getResultEvent(): LiveData<Any> = resultLiveData

    fun getActionEvent(): LiveData<Pair<String, Any>> = pairLiveData

    /**
     * Does nothing without arg1; shows a failure toast when the clipboard service is not
     * available.
     */
    fun copyToClipboard(uri: Uri){
        val text = uri.getQueryParameter(PARAM_ARG1) ?: return
        val cm = app.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        if (cm != null){
            cm.setPrimaryClip(ClipData.newPlainText(null, text))
            updateBaseUIState(toastMessage = app.getString(StringIds.copySuccess))
        }else{
            updateBaseUIState(toastMessage = app.getString(StringIds.copyFailed))
        }
    }

    fun exportSign(uri: Uri){
        val code = uri.getQueryParameter(PARAM_ARG1) ?: return
        // The name comes from the MD5 of the code, so exporting the same code again reuses the
        // same file, and the check below skips rewriting it.
        val fileName = TPEncryptUtils.getMD5Str(code) + ".txt"
        val filePath = IPCAppBaseConstants.FILE_SAVE_PATH + java.io.File.separator + fileName
        updateBaseUIState("")
        viewModelScope.launch(Dispatchers.IO) {
            try {
                if (!TPFileUtils.fileIsExists(filePath)) {
                    val file = File(filePath)
                    file.parentFile?.mkdirs()
                    file.writeText(code)
                }
                // LiveData.value may only be set on the main thread, so results leave the IO
                // dispatcher first.
                withContext(Dispatchers.Main) {
                    updateBaseUIState(dismissLoading = true)
                    pairLiveData.value = SCHEME_START_SYSTEM_SHARE to File(filePath)
                }
            } catch (e: Exception) {
                // Any write error ends loading with a toast, and no share action is emitted.
                withContext(Dispatchers.Main) {
                    updateBaseUIState(dismissLoading = true, toastMessage = app.getString(StringIds.exportFailed))
                }
            }
        }
    }

    /**
     * Falls back to the current account when the name is empty; the result can still be empty.
     */
    fun getAccountName(): String {
        return ServiceLocator.accountService.getAccountName().ifEmpty {
            ServiceLocator.accountService.getCurrentAccount().ifEmpty {
                ""
            }
        }
    }

    fun onScanResult(value: String){
        val scannedDeviceInfoBean: ScannedDeviceInfoBean? = TPGson.fromJson(value, ScannedDeviceInfoBean::class.java)
        val mac = scannedDeviceInfoBean?.mac ?: ""
        // The scan is used as device info only when alias, encrypted code, model and MAC are all
        // present; otherwise the raw text is forwarded below.
        if (scannedDeviceInfoBean != null && !scannedDeviceInfoBean.alias.isNullOrEmpty() && !scannedDeviceInfoBean.encryptDeviceSecurityCode.isNullOrEmpty() && !scannedDeviceInfoBean.model.isNullOrEmpty() && mac.isNotEmpty()){
            val bean = PostQRCodeInfoBean(scannedDeviceInfoBean.encryptDeviceSecurityCode, getAccountName(), scannedDeviceInfoBean.alias, scannedDeviceInfoBean.model, mac)
            updateBaseUIState("")
            // With tipsId 0, the first returned account decides: none posts the bean as is, one
            // containing "@" shows the dialog and posts no result, any other is stored as
            // deviceBoundTplinkId. A non-zero tipsId still posts the unchanged bean.
            MineManagerImpl.checkMacList(viewModelScope, arrayListOf(mac)){ tipsId, accountList ->
                updateBaseUIState(dismissLoading = true)
                if (tipsId == 0){
                    val removedMobileAccount = accountList.firstOrNull() ?: ""
                    if (removedMobileAccount.isEmpty()){
                        resultLiveData.value = bean
                    }else if (removedMobileAccount.contains("@")){
                        pairLiveData.value = SCHEME_SHOW_NOT_BIND_MOBILE_DIALOG to removedMobileAccount
                    }else{
                        bean.deviceBoundTplinkId = removedMobileAccount
                        resultLiveData.value = bean
                    }
                }else{
                    resultLiveData.value = bean
                }
            }
        }else{
            // Wraps the unparsed scan text with the account name.
            val bean = PostQRCodeInfoBean(value, getAccountName())
            resultLiveData.value = bean
        }
    }

    fun verifyCode(uri: Uri){
        val deviceId = uri.getQueryParameter(PARAM_ARG1) ?: ""
        val signCode = uri.getQueryParameter(PARAM_ARG2) ?: ""
        // A missing parameter gives a "false" result at once, with no network call.
        if (deviceId.isEmpty() || signCode.isEmpty()){
            val bean = PostVeriCodeResultBean("false")
            resultLiveData.value = bean
            return
        }

        // 清除sessionId
        sessionId = ""
        updateBaseUIState("")
        MineManagerImpl.bindCloudUserToDevice(viewModelScope, deviceId, signCode) { tipsId, unbindSessionId ->
            val bean = if (tipsId == 0){
                // Kept for the next requestSignCode call.
                sessionId = unbindSessionId
                PostVeriCodeResultBean("true")
            }else{
                // This one code gets a fixed local message; every other failure uses the network
                // error text.
                val msg = if (tipsId == -20580){
                    app.getString(StringIds.bindFailedTip)
                }else{
                    TPNetworkContext.getErrorMessage(tipsId)
                }
                PostVeriCodeResultBean("false", msg)
            }
            resultLiveData.value = bean
            updateBaseUIState(dismissLoading = true)
        }
    }

    fun requestSignCode(uri: Uri){
        val signCode = uri.getQueryParameter(PARAM_ARG1) ?: ""
        val deviceId = uri.getQueryParameter(PARAM_ARG2) ?: ""
        val resetId = uri.getQueryParameter(PARAM_ARG3) ?: ""

        // All three values are required; otherwise a "false" result is posted and no request is
        // made.
        if (signCode.isEmpty() || deviceId.isEmpty() || resetId.isEmpty()){
            val bean = PostSignCodeResultBean("false")
            resultLiveData.value = bean
            return
        }
        updateBaseUIState("")
        // Sends the sessionId from verifyCode, which is empty if verifyCode has not succeeded.
        MineManagerImpl.verifyDeviceSecurityCode(viewModelScope, deviceId, signCode, sessionId, resetId){ tipsId, verifyCode ->
            val bean = if (tipsId == 0){
                // Cleared after use, so a later request needs a new verifyCode.
                sessionId = ""
                PostSignCodeResultBean("true", verifyCode)
            }else{
                PostSignCodeResultBean("false", null, TPNetworkContext.getErrorMessage(tipsId))
            }
            resultLiveData.value = bean
            updateBaseUIState(dismissLoading = true)
        }
    }

    fun handleDeviceReset(uri: Uri) {
        val action = uri.getQueryParameter(PARAM_ARG1) ?: ""
        if (action != ACTION_DEVICE_RESET) return

        val macStr = uri.getQueryParameter(PARAM_ARG2) ?: return
        // Only exactly 12 characters pass; anything else returns silently.
        if (macStr.isEmpty() || macStr.length != 12) return

        // 12位MAC按两位分组,以"-"连接后转换为long
        val formattedMac = macStr.chunked(2).let { parts ->
            val joinedStr = parts.joinToString("-")

            // For example, "AABBCCDDEEFF" becomes "AA-BB-CC-DD-EE-FF" and is then converted with
            // "-" as the separator.
            TPTransformUtils.macToLong(joinedStr, "-")
        }

        // The view receives the MAC as a long under the device settings scheme.
        pairLiveData.value = SCHEME_TO_DEVICE_SETTINGS to formattedMac

    }
}
