package account2

import android.content.Context
import app.devicehelper.UiHelper
import app.async.ResponseCallback
import com.jaltatia.log.TPLog
import com.jaltatia.tpaccountimplmodule.CloudLoginContext
import com.jaltatia.tpaccountimplmodule.bean.AccountLoginUtilityQrcodeIdBean
import com.jaltatia.tpaccountimplmodule.bean.AccountTokenInfo
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CheckSecurityVeriCodeReqBean
import com.jaltatia.tpnetworkutil.bean.CloudVeriCodeCheckBean
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.SystemUtils

/**
 * Each request reports through a ResponseCallback with an error code, an empty data string and a
 * message.
 */
object AccountManager {
    private val TAG: String = AccountManager::class.java.simpleName

    /**
     * send authentication code
     */
    fun sendAuthCode(
        registerUser: String,
        userOS: String,
        pushId: String,
        terminalId: String,
        registerMethod: String,
        messageDigest: MessageDigest,
        callback: ResponseCallback<String>
    ) {
        // The first lambda runs the request; the second receives its result pair, where first is
        // the error code and 0 means success.
        BaseData.viewModelScope.launchAndDispatchCatching({
            CloudLoginContext.requestAuthCode(
                registerUser,
                userOS,
                pushId,
                terminalId,
                registerMethod,
                messageDigest
            )
        }) {
            callback.callback(
                it.first,
                "",
                TPNetworkContext.getErrorMessage(it.first)
            )
        }.catch {
            // Any thrown exception is reported as code -1 with the exception message, or "null"
            // when it has none.
            callback.callback(-1, "", it.message.toString())
        }
    }

    /**
     * get account token
     */
    fun getAccountToken(
        activity: CommonBaseActivity<*>,
        accountName: String,
        accountEncrypt: String,
        veriCode: String,
        devId: String,
        register: Boolean
    ) {
        // If no AccountService is registered, nothing runs and no loading dialog is dismissed
        // here.
        GlobalInjector.getGlobalService<AccountService>()?.getAccountToken(
            accountName,
            accountEncrypt,
            veriCode,
            devId,
            null,
            register
        ) { errorCode: Int, tokenInfo: AccountTokenInfo?, ecStr: String ->
            if (errorCode == 0) {
                // The token is passed on as nullable; startCloudVerify handles the null case
                // itself.
                startCloudVerify(activity, accountName, tokenInfo?.token)
            } else {
                activity.dismissLoading()
                activity.showToast(ecStr)
            }
        }
    }

    private fun startCloudVerify(
        activity: CommonBaseActivity<*>,
        accountName: String,
        accountToken: String?
    ) {
        // A null token leaves no way to start cloud verification, so the loading dialog is closed
        // and an empty-token error is shown instead.
        accountToken?.let {
            (activity.applicationContext as? BaseApplication)?.startCloudVerify(
                accountName,
                it,
                object : CloudVerify.VerifyResultCallback {
                    // Errors of this kind are ignored, so no toast is shown and the loading dialog
                    // is not dismissed by this callback.
                    override fun onFakeCloudServerError(errorCode: Int, errorMsg: String?) {
                    }

                    // A scene-config failure records the event for this account before showing the
                    // second-verification failure screen.
                    override fun onSceneConfigError(errorCode: Int, errorMsg: String?) {
                        TPCommonEvent.clickBleCloudSceneConfigAuth(activity, accountName)
                        TPCommonModuleHelper.showTwiceAccountVerifyFailure(activity)
                    }

                    override fun onSuccess() {
                        // Binding starts with its own loading dialog after verification succeeds.
                        activity.startCloudBindAll(needShowLoadingDialog = true, accountName)
                    }

                })
        } ?: run {
            activity.dismissLoading()
            activity.showToast(ErrorCode.B_CLOUD_ERROR_TOKEN_EMPTY)
        }
    }

    fun login(
        context: Context,
        username: String,
        password: String,
        encryptVeriCode: String,
        callback: ResponseCallback<String>,
        saveLogin: Boolean,
        keepLogin: Boolean
    ) {
        BaseData.viewModelScope.launchAndDispatchCatching({
            // When saveLogin is set, the running application service is cancelled before the login
            // request is sent, on whatever dispatcher launchAndDispatchCatching runs the block.
            if (saveLogin) (context.applicationContext as? BaseApplication)?.cancelRunService()
            CloudLoginContext.loginV2(
                username,
                password,
                encryptVeriCode,
                UiHelper.getAppVersion(context,true),
                UiHelper.getOrCreateUuid(context),
                BaseGlobalData.getUmengToken()
            )
        }) {
            // Keep-login is stored only after a successful login, so a failed attempt leaves the
            // previous preference in place.
            if (it.first == 0) {
                CloudLoginContext.updateKeepLogin(keepLogin)
            }
            // The recorded user name is reset to "" after every login attempt, including failed
            // ones, and before the caller is notified.
            DataRecordUtils.updateUserName("")
            callback.callback(it.first, "", TPNetworkContext.getErrorMessage(it.first))
        }.catch {
            callback.callback(-1, "", it.message.toString())
        }
    }

    fun reqAccountLoginUtilityByUrl(
        qrcodeId: String,
        accessToken: String,
        callback: ResponseCallback<String>
    ) {
        BaseData.viewModelScope.launchAndDispatchCatching({
            val authBean = AccountLoginUtilityQrcodeIdBean(qrcodeId, accessToken)
            TPNetworkContext.submitCloudReqWithSubUrl(
                "/biz/v1/",
                "confirmQrcodeLogin",
                authBean
            )
        }) {
            callback.callback(it.first, "", TPNetworkContext.getErrorMessage(it.first))
        }.catch {
            callback.callback(-1, "", it.message.toString())
        }
    }

    fun cloudReqAddMobile(
        userName: String,
        mobile: String,
        veriCode: String,
        codeType: String,
        token: String,
        callback: ResponseCallback<String>
    ) {
        BaseData.viewModelScope.launchAndDispatchCatching({
            TPNetworkContext.submitCloudReqWithSubUrl(
                "/biz/v1/",
                "addMobile",
                CloudVeriCodeCheckBean(userName, mobile, veriCode, codeType),
                token = token
            )
        }) {
            // The cached mobile info is changed only when the server reports 0, so local state
            // never runs ahead of a rejected request.
            if (it.first == 0) {
                CloudLoginContext.updateMobileInfo(userName, mobile)
            }
            callback.callback(it.first, "", TPNetworkContext.getErrorMessage(it.first))
        }.catch {
            // This failure path logs the throwable and reports the generic message for code -1,
            // while the sibling requests pass the exception message instead.
            TPLog.e(TAG, it.toString())
            callback.callback(-1, "", TPNetworkContext.getErrorMessage(-1))
        }
    }

    fun cloudReqGetMobileVC4MobileAdd(
        userName: String,
        mobile: String,
        veriCode: String,
        codeType: String,
        token: String,
        callback: ResponseCallback<String>
    ) {
        BaseData.viewModelScope.launchAndDispatchCatching({
            TPNetworkContext.submitCloudReqWithSubUrl(
                "/biz/v1/",
                "getMobileVC4MobileAdd",
                CloudVeriCodeCheckBean(userName, mobile, veriCode, codeType),
                token = token
            )
        }) {
            callback.callback(it.first, "", TPNetworkContext.getErrorMessage(it.first))
        }.catch {
            callback.callback(-1, "", it.message.toString())
        }
    }

    fun cloudReqCheckSecurityVeriCode(
        context: Context,
        reqType: Int,
        veriCode: String,
        callback: ResponseCallback<String>
    ) {
        // Unlike the other requests, this one is not wrapped in launchAndDispatchCatching, so an
        // exception from the UUID lookup or the request never reaches the callback.
        BaseData.viewModelScope.launch(Dispatchers.IO) {
            val terminalUUID = SystemUtils.getTerminalUUID(context)
            val result = TPNetworkContext.submitCloudReqWithSubUrl(
                "/biz/v1/",
                "checkSecurityVeriCode",
                CheckSecurityVeriCodeReqBean(reqType, terminalUUID, veriCode)
            )
            // report the result on the main thread
            withContext(Dispatchers.Main) {
                callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first))
            }
        }
    }
}
