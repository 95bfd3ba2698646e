/*
 * Collects cloud-account work in one singleton: login and logout, registration, verification
 * codes, email and mobile binding, qrcode login, terminal binding and the bound-terminal list,
 * plus the dialogs that start these flows. Most requests go through RequestExecutor as a request,
 * a success handler and an exception handler, and report to a ResponseCallback as onRequest and
 * then callback(code, result, message), where 0 means success. Account data comes from
 * CloudLoginContext.currentAccount and per-account flags from SPUtils. Jobs started outside
 * RequestExecutor are kept by tag in jobCallbacks for cancelRequests, and terminal pages load into
 * terminalInfos under terminalLoadMutex.
 */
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
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.security.MessageDigest
import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.jaltatia.gson.TPGson
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpaccountexportmodule.bean.SecurityVeriStatusResponseBean
import com.jaltatia.tpaccountexportmodule.bean.UserBean
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tpaccountimplmodule.bean.TerminalInfo
import com.jaltatia.tpaccountimplmodule.bean.TerminalInfoListResponseBean
import com.jaltatia.tpaccountimplmodule.router.StartAccountActivityImpl
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.tpnetworkutil.bean.GetTerminalInfoListReqBean
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.dialog.showByManager
import com.jaltatia.util.TPTimeUtils
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import app.looper.callback.EventCallback
import app.looper.callback.LogCallback
import app.perfstats.BootLoginType
import app.async.RequestExecutor
import org.json.JSONException
import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

object AccountManager : CloudRequester, CloudAccountService {
    /**
     * Log tag, exposed to the module through tag; it is also the request tag used by
     * cloudReqSetNickname and cloudReqSendSms, and the fallback tag in
     * cloudReqGetEmailVC4MobileAdd.
     */
    private val TAG: String = AccountManager::class.java.simpleName
    internal val tag: String get() = TAG

    /**
     * Gives Java callers a static field for the object; it holds the same instance as
     * AccountManager itself.
     */
    @JvmField
    val instance: AccountManager = this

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
        // The first block makes the code request; the second gets the result pair and turns its
        // first value, the error code, into the message. Both paths pass an empty result string to
        // the callback.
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
            // A thrown failure is reported as -1 with the exception's own text, not a mapped
            // message.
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
        // The token request goes through whatever AccountService GlobalInjector holds. If none is
        // registered, the ?. call skips it, so neither cloud verification nor the loading
        // dismissal runs. Code 0 moves on to cloud verification with the returned token, which may
        // still be null; any other code closes the loading state and shows the error text.
        GlobalInjector.getGlobalService<AccountService>()?.getAccountToken(
            accountName,
            accountEncrypt,
            veriCode,
            devId,
            null,
            register
        ) { errorCode: Int, tokenInfo: AccountTokenInfo?, ecStr: String ->
            if (errorCode == 0) {
                startCloudVerify(activity, accountName, tokenInfo?.token)
            } else {
                activity.dismissLoading()
                activity.showToast(ecStr)
            }
        }
    }

    /**
     * Needs a token: with a null token the loading is dismissed and the token-empty error is shown
     * instead of starting verification. With a token, verification runs through
     * BaseApplication.startCloudVerify, and the callback object below picks the next step.
     */
    private fun startCloudVerify(
        activity: CommonBaseActivity<*>,
        accountName: String,
        accountToken: String?
    ) {
        accountToken?.let {
            (activity.applicationContext as? BaseApplication)?.startCloudVerify(
                accountName,
                it,
                object : CloudVerify.VerifyResultCallback {
                    override fun onFakeCloudServerError(errorCode: Int, errorMsg: String?) {
                    }

                    override fun onSceneConfigError(errorCode: Int, errorMsg: String?) {
                        // A scene-config failure is recorded as an event for this account before
                        // the repeated-verify failure is shown.
                        TPCommonEvent.clickBleCloudSceneConfigAuth(activity, accountName)
                        TPCommonModuleHelper.showTwiceAccountVerifyFailure(activity)
                    }

                    override fun onSuccess() {
                        // Success continues to startCloudBindAll for this account with its loading
                        // dialog requested.
                        activity.startCloudBindAll(needShowLoadingDialog = true, accountName)
                    }

                })
        } ?: run {
            activity.dismissLoading()
            activity.showToast(ErrorCode.B_CLOUD_ERROR_TOKEN_EMPTY)
        }
    }

    /**
     * Logs in with loginV2, sending the app version, the terminal UUID from
     * UiHelper.getOrCreateUuid and the token from BaseGlobalData. keepLogin is only stored after
     * success; saveLogin acts before the request.
     */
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
            // With saveLogin, the application's running service is cancelled inside the request
            // block, so this happens before loginV2 is sent; a context whose application is not a
            // BaseApplication skips it.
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
            // Keep-login is stored only for a successful login. The stored user name for data
            // records is cleared for every result that arrives, but not when the request throws.
            if (it.first == 0) {
                CloudLoginContext.updateKeepLogin(keepLogin)
            }
            DataRecordUtils.updateUserName("")
            callback.callback(it.first, "", TPNetworkContext.getErrorMessage(it.first))
        }.catch {
            callback.callback(-1, "", it.message.toString())
        }
    }

    /**
     * Sends the qrcode id with the access token to confirmQrcodeLogin under /biz/v1/; only the
     * error code of the reply is passed on.
     */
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
        // Adds a mobile to the account with a verification code, authorised by the given token
        // sent as bizToken.
        BaseData.viewModelScope.launchAndDispatchCatching({
            TPNetworkContext.submitCloudReqWithSubUrl(
                "/biz/v1/",
                "addMobile",
                CloudVeriCodeCheckBean(userName, mobile, veriCode, codeType),
                bizToken = token
            )
        }) {
            // Only a successful add writes the mobile into CloudLoginContext for this user.
            if (it.first == 0) {
                CloudLoginContext.updateMobileInfo(userName, mobile)
            }
            callback.callback(it.first, "", TPNetworkContext.getErrorMessage(it.first))
        }.catch {
            // A thrown failure is logged and reported with the standard message for -1 rather than
            // the exception text.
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
        // Same request shape as cloudReqAddMobile but for getMobileVC4MobileAdd; nothing is stored
        // locally on success.
        BaseData.viewModelScope.launchAndDispatchCatching({
            TPNetworkContext.submitCloudReqWithSubUrl(
                "/biz/v1/",
                "getMobileVC4MobileAdd",
                CloudVeriCodeCheckBean(userName, mobile, veriCode, codeType),
                bizToken = token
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
        // exception from the UUID lookup or the request is caught here and reported as code -1.
        BaseData.viewModelScope.launch(Dispatchers.IO) {
            val result = try {
                val terminalUUID = UiHelper.getOrCreateUuid(context)
                // The terminal UUID from UiHelper.getOrCreateUuid goes in the request with the
                // type and code.
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/biz/v1/",
                    "checkSecurityVeriCode",
                    CheckSecurityVeriCodeReqBean(reqType, terminalUUID, veriCode)
                )
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    callback.callback(-1, "", e.message.toString())
                }
                // Leaves the coroutine so a failure is not followed by the success-path report
                // below.
                return@launch
            }
            // report the result on the main thread
            withContext(Dispatchers.Main) {
                callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first))
            }
        }
    }

    /**
     * Tag to jobs started outside RequestExecutor, for example by deleteTerminals and
     * getTerminalInfoList. Entries are removed when their job completes.
     */
    val jobCallbacks: MutableMap<String, MutableList<Job>> = mutableMapOf()

    /**
     * Sets the pattern most request methods below follow: the request object is invoked inside
     * RequestExecutor, ResultCallback passes the outcome to the callback, and
     * ExceptionErrorForwarder turns a thrown error into a callback. MethodTrace.begin and end
     * bracket each method.
     */
    fun verifyCloudEmail(username: String, callback: ResponseCallback<String>) {
        MethodTrace.begin(10078)
        RequestExecutor.executeSingleRequest(request = {
            VerifyEmailRequest(username)()
        }, onSuccess = {
            ResultCallback(callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(10078)
    }

    /**
     * Runs SetPwdRequest in the given scope; isBindMobile goes to the request, and
     * onTerminalBindDialogClick uses the same flag to pick the verify screen type after a success.
     */
    fun confirmTerminalBind(
        scope: CoroutineScope,
        cloudUserName: String,
        cloudPassword: String,
        isBindMobile: Boolean,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.begin(10027)
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            SetPwdRequest(isBindMobile, cloudUserName, cloudPassword)()

        }, onSuccess = {
            ResultCallback(callback)(it)

        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(10027)
    }

    /**
     * Tagged, so cancelRequests with the same tag hands it to RequestExecutor.cancelRequestsByTag.
     */
    fun getNickname(callback: ResponseCallback<String>, tag: String) {
        MethodTrace.begin(10148)
        RequestExecutor.executeSingleRequest(tag, {
            wechatUserInfoCoroutine()
        }, {
            ResultCallback(callback)(it)
        }, {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(10148)
    }

    fun loginWithCallback(
        username: String,
        password: String,
        verifyCode: String,
        callback: ResponseCallback<String>,
        entrance: BootLoginType
    ) {
        MethodTrace.begin(10050)
        // ResponseCallback callers reach the same loginByUserName path as cloudLogin through
        // VerifyCodeCallback, with auto login and silent login both off.
        CloudLoginContext.loginByUserName(username, password, verifyCode, false, VerifyCodeCallback(callback), entrance, false)
        MethodTrace.end(10050)
    }

    /**
     * Lets device binding continue at once when the account needs no mobile binding; otherwise it
     * first queries the account info, and CloudLoginCallbackA gets the activity, credentials, tag
     * and both listeners to decide what happens next.
     */
    fun checkMobileBindForTerminal(
        activity: CommonBaseActivity<*>?,
        tplinkId: String,
        pwd: String,
        onContinue: (() -> Unit)?,
        onCancel: (() -> Unit)?,
        tag: String
    ) {
        MethodTrace.begin(10479)

        // A null activity ends the trace and returns without calling either listener.
        activity ?: run {
            MethodTrace.end(10479)
            return
        }

        // isNeedBindMobile is true only for an account with no mobile, no verify mobile and a
        // positive bind limit time.
        if (isNeedBindMobile()) {
            checkTerminalBindStatus(
                activity.getCoroutineScope(), tplinkId,
                CloudLoginCallbackA(activity, tplinkId, pwd, onCancel, tag, onContinue)
            )
        } else {
            onContinue?.invoke()
        }

        MethodTrace.end(10479)
    }

    /**
     * Shows the terminal-bind tips dialog in the activity's fragment manager. Confirming runs
     * CommonActivityAction with the credentials and the email-or-mobile choice; cancelling runs
     * onCancel when one is given. A null activity shows nothing.
     */
    fun showTerminalBindConfirmDialog(
        activity: CommonBaseActivity<*>?,
        tplinkId: String,
        pwd: String,
        limitTime: Long?,
        useEmailVerify: Boolean,
        onCancel: (() -> Unit)?,
        tag: String
    ) {
        MethodTrace.begin(10460)

        activity ?: run {
            MethodTrace.end(10460)
            return
        }

        // limitTime is passed on, and showTerminalBindTipsDialog uses it to choose the text and
        // the button labels.
        showTerminalBindTipsDialog(
            activity, activity.supportFragmentManager, limitTime,
            CommonActivityAction(activity, tplinkId, pwd, useEmailVerify), { onCancel?.invoke() }, tag
        )
        MethodTrace.end(10460)
    }

    fun getEmailVerifyCode(
        scope: CoroutineScope,
        email: String,
        callback: ResponseCallback<String>,
        extraInfo: String?
    ) {
        MethodTrace.begin(9885)
        // extraInfo may be null and is handed to GetEmailVcRequest unchanged.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            GetEmailVcRequest(email, extraInfo)()
        }, onSuccess = {
            ResultCallback(callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(9885)
    }

    fun updateUserInfo(
        cloudUserName: String,
        verifyCode: String,
        callback: ResponseCallback<String>,
        tag: String
    ) {
        MethodTrace.begin(9948)
        // Tagged request; the interface overload that takes userInfo fills in the current account
        // as cloudUserName.
        RequestExecutor.executeSingleRequest(tag, {
            UpdateInfoRequest(cloudUserName, verifyCode)()
        }, {
            ResultCallback(callback)(it)
        }, {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(9948)
    }

    fun getVerifyCode(
        cloudUserName: String,
        extraInfo: String?,
        callback: ResponseCallback<String>,
        tag: String
    ) {
        MethodTrace.begin(9935)
        RequestExecutor.executeSingleRequest(tag, {
            // A new AccountManagerImp is created for each call to request the reset-password code
            // for the user.
            AccountManagerImp().ResetPasswordVeriCodeCoroutine(cloudUserName)
        }, {
            ResultCallback(callback)(it)
        }, {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(9935)
    }

    fun getVerifyCodeByUserName(cloudUserName: String, callback: ResponseCallback<String>, tag: String) {
        MethodTrace.begin(9928)
        // The same request as getVerifyCode with no extra info.
        getVerifyCode(cloudUserName, null, callback, tag)
        MethodTrace.end(9928)
    }

    fun cloudLogout(callback: ResponseCallback<String>, isClearData: Boolean) {
        MethodTrace.begin(10072)
        // The local logout runs only in the success branch, so a failed request leaves the session
        // in CloudLoginContext as it was and reports through LogoutErrorHandler.
        RequestExecutor.executeSingleRequest(request = {
            CloudLogoutRequest()()
        }, onSuccess = {
            // The session ends here as well; the saved credentials go too when the data is cleared.
            CloudLoginContext.logout(!isClearData)
            LogoutResultHandler(callback)(it)
        }, onException = {
            LogoutErrorHandler(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(10072)
    }

    fun verifyPassword(cloudUserName: String, callback: ResponseCallback<String>, tag: String) {
        MethodTrace.begin(9995)
        // Tagged password check for the given user.
        RequestExecutor.executeSingleRequest(tag, {
            VerifyPwdRequest(cloudUserName)()
        }, {
            ResultCallback(callback)(it)
        }, {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(9995)
    }

    /** Submits the mobile code that turns terminal binding on for the account. */
    fun enableTerminalBind(cloudUserName: String, verifyCode: String, callback: ResponseCallback<String>, tag: String) {
        RequestExecutor.executeSingleRequest(tag, {
            CloudEnableTerminalBind(cloudUserName, verifyCode)()
        }, {
            ResultCallback(callback)(it)
        }, {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
    }

    /** Submits the mobile code that turns terminal binding off for the account. */
    fun disableTerminalBind(cloudUserName: String, verifyCode: String, callback: ResponseCallback<String>, tag: String) {
        RequestExecutor.executeSingleRequest(tag, {
            disableTerminalBindCall(cloudUserName, verifyCode)
        }, {
            ResultCallback(callback)(it)
        }, {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
    }

    /** Asks the cloud whether terminal binding is on and this terminal bound; the handler keeps both flags. */
    fun getTerminalBindFeatureStatus(callback: ResponseCallback<String>, tag: String) {
        RequestExecutor.executeSingleRequest(tag, {
            TerminalBindFeatureRequest()()
        }, {
            TerminalBindFeatureHandler(callback)(it)
        }, {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
    }

    /** Sends the mobile code for turning terminal binding on (enable) or off. */
    fun getMobileVerifyCodeForTerminalBind(cloudUserName: String, enable: Boolean, callback: ResponseCallback<String>, tag: String) {
        RequestExecutor.executeSingleRequest(tag, {
            if (enable) mobileVeriCodeBindCoroutine(cloudUserName) else mobileVcCoroutine(cloudUserName)
        }, {
            ResultCallback(callback)(it)
        }, {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
    }

    fun getEmailVerifyCodeForVerify(
        scope: CoroutineScope,
        email: String,
        callback: ResponseCallback<String>,
        extraInfo: String? = null
    ) {
        MethodTrace.begin(9897)
        // A null extraInfo becomes an empty string, so the request never receives null.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            getEmailVc4VerifyCoroutine(email, extraInfo.orEmpty())
        }, onSuccess = {
            ResultCallback(callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(9897)
    }

    /**
     * onRequest is not called here, so any loading state has to be started by the caller before
     * this call.
     */
    fun cloudUnbind(scope: CoroutineScope, callback: ResponseCallback<String>) {
        MethodTrace.begin(10366)
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            CloudUnbindRequest()()
        }, onSuccess = {
            ResultCallback(callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        MethodTrace.end(10366)
    }

    /**
     * Asks for the real-name status of the user. The three-value callback gets the outcome from
     * RealNameStatusHandler, or from CloudFailureNotifier when the request throws; this callback
     * type has no onRequest step.
     */
    fun getShowOption(scope: CoroutineScope, userName: String, callback: (Int, Boolean, String) -> Unit) {
        MethodTrace.begin(10058)
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            RealNameStatusRequest(userName)()
        }, onSuccess = {
            RealNameStatusHandler(callback)(it)
        }, onException = {
            CloudFailureNotifier(callback)(it)
        })
        MethodTrace.end(10058)
    }

    fun registerByMobile(
        mobile: String,
        email: String,
        verificationCode: String,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.begin(9864)
        // RegisterByMobileResult receives the email and mobile as well as the callback, unlike the
        // plain ResultCallback used by most requests.
        RequestExecutor.executeSingleRequest(request = {
            RegisterByMobileRequest(email, mobile, verificationCode)()
        }, onSuccess = {
            RegisterByMobileResult(email, mobile, callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(9864)
    }

    fun registerByEmail(
        scope: CoroutineScope,
        email: String,
        mobile: String,
        verificationCode: String,
        extraInfo: String?,
        callback: ResponseCallback<String>,
        extraData: String?
    ) {
        MethodTrace.begin(9835)
        // extraInfo and extraData go to the request unchanged, and the email and mobile also go to
        // the result handler.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            RegisterByEmailRequest(email, mobile, verificationCode, extraInfo, extraData)()
        }, onSuccess = {
            RegisterByEmailResult(email, mobile, callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(9835)
    }

    /** The registration code for the account (getRegVeriCode), as sendAuthCode sends it: the register screens' send and resend. */
    fun sendRegisterCode(account: String, callback: ResponseCallback<String>) {
        callback.onRequest()
        // onRequest runs before the code is requested. sendAuthCode gets the app type as the OS
        // field, an empty push id and register method, this terminal's id and a new MD5 digest for
        // each call.
        sendAuthCode(account, TPNetworkContext.clientInfo.appType, "", TPNetworkContext.clientInfo.terminalId, "", MessageDigest.getInstance("MD5"), callback)
    }

    fun checkUserCode(username: String, callback: ResponseCallback<Int>) {
        MethodTrace.begin(10064)
        // The account status comes back as an Int result, so Int-typed handlers are used for both
        // success and failure.
        RequestExecutor.executeSingleRequest(request = {
            accountStatusCoroutine(username)
        }, onSuccess = {
            AccountStatusResultCallback(callback)(it)
        }, onException = {
            IntErrorCallback(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(10064)
    }

    fun getMobile(): String {
        MethodTrace.begin(10125)
        // Read straight from the current account each time; nothing is cached here.
        val result = CloudLoginContext.currentAccount.mobile
        MethodTrace.end(10125)
        return result
    }

    fun getAccount(): String {
        MethodTrace.begin(9757)
        // getAccount and getAccountId read the same account field; getCloudUserName reads the
        // email instead.
        val result = CloudLoginContext.currentAccount.account
        MethodTrace.end(9757)
        return result
    }

    fun checkAccount(mobile: String, callback: ResponseCallback<String>) {
        MethodTrace.begin(9873)
        // Sends GetMobileVcForEmailRequest for the given mobile; callCheckAccount and
        // cloudReqCheckAccount both route here.
        RequestExecutor.executeSingleRequest(request = {
            GetMobileVcForEmailRequest(mobile)()
        }, onSuccess = {
            ResultCallback(callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(9873)
    }

    fun resetPassword(
        scope: CoroutineScope,
        email: String,
        verificationCode: String,
        callback: ResponseCallback<String>,
        extraInfo: String?
    ) {
        MethodTrace.begin(9914)
        // extraInfo goes to ResetPasswordRequest unchanged.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            ResetPasswordRequest(email, verificationCode, extraInfo)()
        }, onSuccess = {
            ResultCallback(callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(9914)
    }

    fun setCloudPassword(
        username: String,
        password: String,
        veriCode: String,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.begin(10045)
        // The request takes its arguments in a different order from this method: username, code,
        // then password.
        RequestExecutor.executeSingleRequest(request = {
            resetPasswordCoroutine(username, veriCode, password)
        }, onSuccess = {
            ResultCallback(callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(10045)
    }

    fun bindEmail(username: String, verifyCode: String, callback: ResponseCallback<String>) {
        MethodTrace.begin(10035)
        // The mobile comes from the current account; bindMobileEmail sends the same request with a
        // mobile given by the caller.
        RequestExecutor.executeSingleRequest(request = {
            AddEmailRequest(username, verifyCode, getMobile())()
        }, onSuccess = {
            ResultCallback(callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(10035)
    }

    fun registerMobileEmail(
        scope: CoroutineScope,
        email: String,
        verificationCode: String,
        mobile: String,
        extraInfo: String?,
        callback: ResponseCallback<String>,
        extraData: String?
    ) {
        MethodTrace.begin(9794)
        // Registers the email and mobile together in the given scope; extraInfo and extraData go
        // to the request unchanged.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            RegisterMobileEmailRequest(email, mobile, verificationCode, extraInfo, extraData)()
        }, onSuccess = {
            ResultCallback(callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(9794)
    }

    fun loginByPassword(
        username: String,
        password: String,
        callback: LogCallback,
        entrance: BootLoginType,
        silentLogin: Boolean
    ) {
        MethodTrace.begin(9974)
        // A password login is loginByPasswordAndCode with an empty verify code.
        loginByPasswordAndCode(username, password, "", callback, entrance, silentLogin)
        MethodTrace.end(9974)
    }

    override fun getCloudUserName(): String {
        MethodTrace.begin(10127)
        // Returns the current account's email, which is also where onEmailVerifyDialogClick sends
        // the code.
        val result = CloudLoginContext.currentAccount.email
        MethodTrace.end(10127)
        return result
    }

    fun getVerifyMobile(): String {
        MethodTrace.begin(10132)
        // A null verify mobile comes back as an empty string.
        val result = CloudLoginContext.currentAccount.verifyMobile ?: ""
        MethodTrace.end(10132)
        return result
    }

    fun bindVerifyMobile(
        scope: CoroutineScope,
        email: String,
        verificationCode: String,
        verifyMobile: String,
        extraInfo: String?,
        callback: ResponseCallback<String>,
        extraData: String?
    ) {
        MethodTrace.begin(9810)
        // The request takes the code first, then extraInfo, email, verify mobile and extraData,
        // unlike this method's order.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            BindVerifyMobileRequest(verificationCode, extraInfo, email, verifyMobile, extraData)()
        }, onSuccess = {
            ResultCallback(callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(9810)
    }

    fun bindMobileEmail(
        mobile: String,
        verificationCode: String,
        email: String,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.begin(9818)
        // Same request as bindEmail, with the mobile supplied by the caller instead of taken from
        // the current account.
        RequestExecutor.executeSingleRequest(request = {
            AddEmailRequest(email, verificationCode, mobile)()
        }, onSuccess = {
            ResultCallback(callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(9818)
    }

    fun removeAccount(userName: String) {
        MethodTrace.begin(9782)
        CloudLoginContext.removeAccount(userName)
        MethodTrace.end(9782)
    }

    fun bindEmailMobile(
        scope: CoroutineScope,
        email: String,
        verifyMobile: String,
        verificationCode: String,
        extraInfo: String?,
        callback: ResponseCallback<String>,
        extraData: String?
    ) {
        MethodTrace.begin(9848)
        // BindEmailMobileResult receives the email and verify mobile as well as the callback.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            BindEmailMobileRequest(verificationCode, extraInfo, email, verifyMobile, extraData)()
        }, onSuccess = {
            BindEmailMobileResult(email, verifyMobile, callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(9848)
    }

    fun verifyEmailReset(
        scope: CoroutineScope,
        email: String,
        verificationCode: String,
        callback: ResponseCallback<String>,
        extraInfo: String?
    ) {
        MethodTrace.begin(9922)
        // Checks the reset-password code for the email in the given scope.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            CheckResetPasswordVerifyCodeRequest(email, verificationCode)()
        }, onSuccess = {
            ResultCallback(callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(9922)
    }

    fun isLogin(): Boolean {
        MethodTrace.begin(9752)
        // Reads the logged-in flag only; isAccountValid also requires a non-empty token.
        val result = CloudLoginContext.isLoggedIn
        MethodTrace.end(9752)
        return result
    }

    fun cloudLogin(
        account: String,
        password: String,
        vericode: String,
        autoLogin: Boolean,
        entrance: BootLoginType,
        silentLogin: Boolean,
        callback: LogCallback
    ) {
        MethodTrace.begin(9748)
        // The only login entry here that lets the caller choose autoLogin; the other password
        // logins pass false.
        CloudLoginContext.loginByUserName(account, password, vericode, autoLogin, callback, entrance, silentLogin)
        MethodTrace.end(9748)
    }

    fun setAccountLogin(accountId: String, isLogin: Boolean) {
        MethodTrace.begin(10183)
        // The key is a fixed prefix, the account id and /isAccountLogin, so id 123 and the read in
        // isAccountLogin land on the same key.
        SPUtils.putBoolean(BaseApplication.getInstance(), String.format("/tplinkID%s/isAccountLogin", accountId), isLogin)
        MethodTrace.end(10183)
    }

    override fun getUserList(): MutableList<UserBean> {
        MethodTrace.begin(10102)
        // Builds a new list of UserBean with account, password and refresh token for each saved
        // account; no saved accounts give an empty list.
        val userBeans: MutableList<UserBean> = ArrayList()
        val accountBeans = CloudLoginContext.listAccounts()
        for (accountBean in accountBeans) {
            userBeans.add(UserBean(accountBean.account, accountBean.password, accountBean.refreshToken))
        }
        MethodTrace.end(10102)
        return userBeans
    }

    fun register(username: String, verificationCode: String, callback: ResponseCallback<String>) {
        MethodTrace.begin(10092)
        // Registers with a code only; registerWithPassword is the variant that sends a password
        // too.
        RequestExecutor.executeSingleRequest(request = {
            RegisterRequest(username, verificationCode)()
        }, onSuccess = {
            ResultCallback(callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(10092)
    }

    fun cloudUnbindEmail(username: String, callback: ResponseCallback<String>) {
        MethodTrace.begin(10040)
        // Unbinds the email from the given user.
        RequestExecutor.executeSingleRequest(request = {
            CloudUnbindEmailRequest(username)()
        }, onSuccess = {
            ResultCallback(callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(10040)
    }

    fun isLoginInProgress(): Boolean {
        // Reads the public loginInProgressFlag, which starts false.
        return loginInProgressFlag
    }

    fun isAutoLogin(): Boolean {
        // Reads the public autoLoginFlag, which starts false.
        return autoLoginFlag
    }

    fun changeLoginStatus(isLogin: Boolean) {
        MethodTrace.begin(10075)
        // Passes the status to CloudLoginContext; no request is made here.
        CloudLoginContext.changeLoginStatus(isLogin)
        MethodTrace.end(10075)
    }

    /**
     * Cancels in two places. RequestExecutor drops the work it tracks by tag, and any Job stored
     * through addJob under the same tags is cancelled here. Each job leaves jobCallbacks once it
     * completes.
     */
    fun cancelRequests(jobNames: MutableList<String>) {
        MethodTrace.begin(10500)
        RequestExecutor.cancelRequestsByTag(jobNames)
        jobNames.forEach { tag ->
            synchronized(jobCallbacks) { jobCallbacks[tag]?.toList() }?.forEach {
                it.cancel()
            }
        }
        MethodTrace.end(10500)
    }

    fun qrcodeLogin(scope: CoroutineScope, qrcodeId: String, callback: ResponseCallback<String>) {
        MethodTrace.begin(10362)
        callback.onRequest()
        // onRequest runs before the request is started, and a new AccountManagerImp sends the
        // qrcode login code.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            AccountManagerImp().SendQrcodeLoginVeriCodeCoroutine(qrcodeId)
        }, onSuccess = {
            ResultCallback(callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        MethodTrace.end(10362)
    }

    /** Checks a scanned login qrcode with the cloud before the confirm page opens; -1 when the request fails. */
    fun checkLoginQrcode(scope: CoroutineScope, qrcodeId: String, callback: ResponseCallback<String>) {
        callback.onRequest()
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            CheckLoginQrcodeRequest(qrcodeId)()
        }, onSuccess = {
            CheckLoginQrcodeResultCallback(callback)(it)
        }, onException = {
            CheckLoginQrcodeErrorCallback(callback)(it)
        })
    }

    fun cancelQrcodeLogin(
        scope: CoroutineScope,
        qrcodeId: String,
        extraInfo: String?,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.begin(10346)
        callback.onRequest()
        // Makes the same cancelQrcodeLoginCall as cancelQrcode.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            cancelQrcodeLoginCall(qrcodeId)
        }, onSuccess = {
            ResultCallback(callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        MethodTrace.end(10346)
    }

    /**
     * Public flags read through isLoginInProgress and isAutoLogin.
     */
    var loginInProgressFlag: Boolean = false
    var autoLoginFlag: Boolean = false

    /**
     * Terminal cache: after a load, terminalInfos holds the terminals with the current one first,
     * terminalOffset the index after the last loaded entry, and pageSize the total the cloud
     * reported. getTerminalInfoList resets all three under terminalLoadMutex.
     */
    var terminalInfos = ArrayList<TerminalInfo>()
    var terminalOffset = 0
    var pageSize = 20
    /**
     * Makes full terminal reloads run one at a time.
     */
    private val terminalLoadMutex = Mutex()

    /**
     * True only when the account is logged in and a token is held.
     */
    override fun isAccountValid(): Boolean = CloudLoginContext.isLoggedIn && getToken().isNotEmpty()

    override fun saveLoginState(curAccount: String, keepLoginRemember: Boolean) {
        // Records the account as current and stores its remember flag under the key isAccountLogin
        // reads.
        this.curAccount = curAccount
        setAccountLogin(curAccount, keepLoginRemember)
    }

    /**
     * Auto login is stored as the per-user biometric-login flag, so isBiometricLogin reads what
     * this writes.
     */
    override fun setAutoLogin(cloud: String, isAutoLogin: Boolean) = setBiometricLogin(cloud, isAutoLogin)

    fun getUserAgreementUrl(): String {
        return "https://src.vendor-cloud.example/userAgreementForWL.html"
    }

    /**
     * Stores jobs by tag so cancelRequests can reach them. A tag can hold several jobs, and the
     * list is created on first use. Access to the map is synchronised on it, and a job is
     * removed again when it completes.
     */
    fun addJob(tag: String, job: Job) {
        MethodTrace.begin(9729)
        synchronized(jobCallbacks) { jobCallbacks.getOrPut(tag) { mutableListOf() }.add(job) }
        // If the job has already finished, kotlinx runs the handler at once, so the entry does not
        // stay behind.
        job.invokeOnCompletion {
            synchronized(jobCallbacks) {
                jobCallbacks[tag]?.let { list ->
                    list.remove(job)
                    // The tag goes with its last job, so jobCallbacks never keeps an empty list.
                    if (list.isEmpty()) jobCallbacks.remove(tag)
                }
            }
        }
        MethodTrace.end(9729)
    }

    fun sendSecurityVerifyCode(
        coroutineScope: CoroutineScope,
        context: Context,
        verifyType: Int,
        callback: (Int) -> Unit
    ) {
        MethodTrace.begin(10325)
        // Starts the code request on IO in the caller's scope; the callback receives the error
        // code, 0 on success.
        coroutineScope.launch(Dispatchers.IO) {
            AccountManagerImp().SecurityVeriCodeCoroutine(context, verifyType, callback)
        }
        MethodTrace.end(10325)
    }

    fun getSecurityVeriStatus(
        coroutineScope: CoroutineScope,
        context: Context,
        callback: (Int, SecurityVeriStatusResponseBean) -> Unit
    ) {
        MethodTrace.begin(10319)
        coroutineScope.launch(Dispatchers.IO) {
            // The request object gets the context and callback and reports the status bean itself.
            SecurityVeriStatusRequest(context, callback)()
        }
        MethodTrace.end(10319)
    }

    fun showSecurityVerifyDialog(
        coroutineScope: CoroutineScope,
        activity: CommonBaseActivity<*>,
        securityVerifyType: IPCAppBaseConstants.SecurityVerifyType,
        tag: String
    ) {
        MethodTrace.begin(10284)
        // Button 2 is go-to-verify in the positive colour and 1 is cancel;
        // onActivitySecurityVerifyClick handles the click and dismisses the dialog for either
        // button.
        TipsDialog.newInstance(activity.getString(R.string.security_verify_tips), "", true, false)
            .addButton(2, activity.getString(R.string.go_to_verify), R.color.dialog_positive_button)
            .addButton(1, activity.getString(R.string.common_cancel), R.color.dialog_negative_button)
            .setOnClickListener { buttonType, dialog ->
                onActivitySecurityVerifyClick(activity, coroutineScope, securityVerifyType, buttonType, dialog)
            }
            .show(activity.supportFragmentManager, tag)
        MethodTrace.end(10284)
    }

    fun showSecurityVerifyDialogInFragment(
        coroutineScope: CoroutineScope,
        fragment: CommonBaseFragment<*>,
        securityVerifyType: IPCAppBaseConstants.SecurityVerifyType,
        tag: String
    ) {
        MethodTrace.begin(10299)
        // Same dialog as showSecurityVerifyDialog, but shown in the fragment's child manager and
        // handled by onFragmentSecurityVerifyClick.
        TipsDialog.newInstance(fragment.getString(R.string.security_verify_tips), "", true, false)
            .addButton(2, fragment.getString(R.string.go_to_verify), R.color.dialog_positive_button)
            .addButton(1, fragment.getString(R.string.common_cancel), R.color.dialog_negative_button)
            .setOnClickListener { buttonType, dialog ->
                onFragmentSecurityVerifyClick(fragment, coroutineScope, securityVerifyType, buttonType, dialog)
            }
            .show(fragment.childFragmentManager, tag)
        MethodTrace.end(10299)
    }

    fun showConfirmDialog(activity: AppCompatActivity, tag: String, onConfirmClick: () -> Unit) {
        MethodTrace.begin(10424)
        // Button 2 is OK and runs onConfirmClick through onConfirmDialogClick; button 1 only
        // dismisses.
        TipsDialog.newInstance(activity.getString(R.string.confirm_dialog_tips), "", true, false)
            .addButton(2, activity.getString(R.string.common_ok), R.color.dialog_positive_button)
            .addButton(1, activity.getString(R.string.common_cancel), R.color.dialog_negative_button)
            .setOnClickListener { buttonType, dialog ->
                onConfirmDialogClick(onConfirmClick, buttonType, dialog)
            }
            .show(activity.supportFragmentManager, tag)
        MethodTrace.end(10424)
    }

    fun onEmailVerifyDialogClick(
        scope: CoroutineScope,
        activity: CommonBaseActivity<*>,
        buttonType: Int,
        dialog: TipsDialog
    ) {
        MethodTrace.begin(10533)
        // Only button 2 sends the email code; the dialog is dismissed for any button, right away,
        // before the code request reports.
        if (buttonType == 2) {
            val email = getCloudUserName()
            // The code goes to the current account's email; success opens the bind screen for that
            // email with type 3, and failure shows the error text.
            getEmailVerifyCodeForVerify(
                scope,
                email,
                object : ResponseCallback<String> {
                    override fun onRequest() {
                        MethodTrace.begin(9613)
                        activity.showLoading("")
                        MethodTrace.end(9613)
                    }

                    override fun callback(errorCode: Int, res: String, error: String) {
                        MethodTrace.begin(9620)
                        activity.dismissLoading()
                        if (errorCode == 0) {
                            StartAccountActivityImpl.getInstance().startBindActivity(activity, email, 3, null)
                        } else {
                            activity.showToast(error)
                        }
                        MethodTrace.end(9620)
                    }
                })
        }
        dialog.dismiss()
        MethodTrace.end(10533)
    }

    fun onConfirmDialogClick(onConfirmClick: () -> Unit, buttonType: Int, dialog: TipsDialog) {
        MethodTrace.begin(10544)
        // Any button other than 2 only dismisses the dialog.
        if (buttonType == 2) {
            onConfirmClick()
        }
        dialog.dismiss()
        MethodTrace.end(10544)
    }

    fun onFragmentSecurityVerifyClick(
        fragment: CommonBaseFragment<*>,
        coroutineScope: CoroutineScope,
        securityVerifyType: IPCAppBaseConstants.SecurityVerifyType,
        buttonType: Int,
        dialog: TipsDialog
    ) {
        MethodTrace.begin(10524)
        // Button 2 shows loading and sends a security code of type 0. On 0 the verify screen opens
        // with the current account, password and mobile; otherwise the mapped error message is
        // shown. The dialog is dismissed before the request answers.
        if (buttonType == 2) {
            fragment.showLoading("")
            sendSecurityVerifyCode(coroutineScope, fragment.requireContext(), 0) {
                MethodTrace.begin(9597)
                fragment.dismissLoading()
                if (it == 0) {
                    StartAccountActivityImpl.getInstance().startSecurityVerifyFromFragment(
                        fragment, 3, securityVerifyType, getAccount(), getPassword(), getMobile()
                    )
                } else {
                    fragment.showToast(TPNetworkContext.getErrorMessage(it))
                }
                MethodTrace.end(9597)
            }
        }
        dialog.dismiss()
        MethodTrace.end(10524)
    }

    fun onTerminalBindTipsClick(
        confirmClickListener: () -> Unit,
        cancelListener: (() -> Unit)?,
        buttonType: Int, dialog: TipsDialog
    ) {
        MethodTrace.begin(10507)
        // Dismisses first, then runs the listener for the button: 2 confirms, 1 cancels, and any
        // other value runs neither.
        dialog.dismiss()

        when (buttonType) {
            2 -> confirmClickListener.invoke()

            1 -> cancelListener?.invoke()
        }
        MethodTrace.end(10507)
    }

    fun showAccountDetailDialog(activity: AppCompatActivity, tag: String) {
        MethodTrace.begin(10313)
        // Button 2 opens the account detail screen through onAccountDetailDialogClick; button 1
        // only dismisses.
        TipsDialog.newInstance(activity.getString(R.string.account_detail_tips), "", true, false)
            .addButton(2, activity.getString(R.string.go_to_setting), R.color.dialog_positive_button)
            .addButton(1, activity.getString(R.string.common_cancel), R.color.dialog_negative_button)
            .setOnClickListener { buttonType, dialog ->
                onAccountDetailDialogClick(activity, buttonType, dialog)
            }
            .show(activity.supportFragmentManager, tag)
        MethodTrace.end(10313)
    }

    fun onActivitySecurityVerifyClick(
        activity: CommonBaseActivity<*>,
        coroutineScope: CoroutineScope,
        securityVerifyType: IPCAppBaseConstants.SecurityVerifyType,
        buttonType: Int,
        dialog: TipsDialog
    ) {
        MethodTrace.begin(10517)
        // Same flow as onFragmentSecurityVerifyClick, but it uses the activity for loading, toasts
        // and startSecurityVerify.
        if (buttonType == 2) {
            activity.showLoading("")
            sendSecurityVerifyCode(coroutineScope, activity, 0) {
                MethodTrace.begin(9575)
                activity.dismissLoading()

                if (it == 0) {
                    StartAccountActivityImpl.getInstance().startSecurityVerify(
                        activity, 3, securityVerifyType, getAccount(), getPassword(), getMobile()
                    )
                } else {
                    activity.showToast(TPNetworkContext.getErrorMessage(it))
                }
                MethodTrace.end(9575)
            }
        }
        dialog.dismiss()
        MethodTrace.end(10517)
    }

    fun onAccountDetailDialogClick(activity: AppCompatActivity, buttonType: Int, dialog: TipsDialog) {
        MethodTrace.begin(10539)
        // Only button 2 opens the account detail screen; every button dismisses.
        if (buttonType == 2) {
            StartAccountActivityImpl.getInstance().startAccountDetailActivity(activity)
        }
        dialog.dismiss()
        MethodTrace.end(10539)
    }

    fun showEmailVerifyDialog(scope: CoroutineScope, activity: CommonBaseActivity<*>, tag: String) {
        MethodTrace.begin(10306)
        // Button 2 starts onEmailVerifyDialogClick's code request in the given scope.
        TipsDialog.newInstance(activity.getString(R.string.email_verify_tips), "", true, false)
            .addButton(2, activity.getString(R.string.common_confirm), R.color.dialog_positive_button)
            .addButton(1, activity.getString(R.string.common_cancel), R.color.dialog_negative_button)
            .setOnClickListener { buttonType, dialog ->
                onEmailVerifyDialogClick(scope, activity, buttonType, dialog)
            }
            .show(activity.supportFragmentManager, tag)
        MethodTrace.end(10306)
    }

    fun checkTerminalBindStatus(scope: CoroutineScope, username: String, callback: ResponseCallback<String>?) {
        MethodTrace.begin(10067)
        // Account info decides the bind status. The callback may be null; then onRequest is
        // skipped and the handlers receive null too.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            CloudGetAccountInfoRequest(username)()
        }, onSuccess = {
            AccountInfoCallback(callback)(it)
        }, onException = {
            CloudErrorCallback22(callback)(it)
        })
        callback?.onRequest()
        MethodTrace.end(10067)
    }

    fun showTerminalBindDialog(
        activity: CommonBaseActivity<*>?, tplinkId: String, pwd: String,
        onCancel: (() -> Unit)?, isBindMobile: Boolean
    ) {
        MethodTrace.begin(10442)

        activity ?: run {
            MethodTrace.end(10442)
            return
        }

        // The title depends on isBindMobile; a null activity shows nothing.
        val title = activity.getString(
            if (isBindMobile) R.string.terminal_bind_mobile_tips else R.string.terminal_bind_tips
        )

        // Button 1 is not-now and 2 is go-to-verify; onTerminalBindDialogClick handles both.
        TipsDialog.newInstance(title, null, false, false)
            .addButton(1, activity.getString(R.string.common_not_now))
            .addButton(2, activity.getString(R.string.go_to_verify))
            .setOnClickListener { buttonType, tipsDialog ->
                onTerminalBindDialogClick(activity, tplinkId, pwd, isBindMobile, onCancel, buttonType, tipsDialog)
            }
            .show(activity.supportFragmentManager)

        MethodTrace.end(10442)
    }

    fun onTerminalBindDialogClick(
        activity: CommonBaseActivity<*>, tplinkId: String,
        pwd: String, isBindMobile: Boolean, onCancel: (() -> Unit)?, buttonType: Int, dialog: TipsDialog
    ) {
        MethodTrace.begin(10553)
        dialog.dismiss()

        // Button 2 asks the cloud to set up binding; any other button runs onCancel, when one is
        // given.
        if (buttonType == 2) {
            confirmTerminalBind(activity.getCoroutineScope(), tplinkId, pwd, isBindMobile,
                object : ResponseCallback<String> {
                    override fun onRequest() {
                        MethodTrace.begin(9639)
                        activity.showLoading("")
                        MethodTrace.end(9639)
                    }

                    override fun callback(errorCode: Int, res: String, error: String) {
                        MethodTrace.begin(9650)
                        activity.dismissLoading()

                        if (errorCode == 0) {
                            // Auth type 5 is used for mobile binding and 2 otherwise, so
                            // isBindMobile false opens the verify screen with 2.
                            val authType = if (isBindMobile) 5 else 2
                            StartAccountActivityImpl.getInstance().startTerminalBindVerifyActivity(
                                activity, authType, tplinkId, pwd, getMobile(), "", false
                            )
                        } else {
                            activity.showToast(error)
                        }
                        MethodTrace.end(9650)
                    }
                })
        } else {
            onCancel?.invoke()
        }
        MethodTrace.end(10553)
    }

    internal fun startTerminalBind(
        activity: CommonBaseActivity<*>,
        tplinkId: String,
        pwd: String,
        useEmailVerify: Boolean
    ) {
        MethodTrace.begin(10486)

        // The email path sends a verify code to the account name through sendBindEmailVerifyCode;
        // the mobile path shows loading and requests a token for the addMobile operation, which
        // DeviceBindCallback handles.
        if (useEmailVerify) {
            sendBindEmailVerifyCode(activity, tplinkId, null)
        } else {
            activity.showLoading("")
            addMobile(activity.getCoroutineScope(), tplinkId, pwd, DeviceBindCallback(activity, tplinkId))
        }
        MethodTrace.end(10486)
    }

    private fun sendBindEmailVerifyCode(activity: CommonBaseActivity<*>, tplinkId: String, extraInfo: String?) {
        MethodTrace.begin(10489)
        // The code goes to the account name in the activity's scope, and StartBindCallback
        // receives the same name and extraInfo.
        getEmailVerifyCodeForVerify(
            activity.getCoroutineScope(), tplinkId, StartBindCallback(activity, tplinkId, extraInfo), extraInfo
        )
        MethodTrace.end(10489)
    }

    fun showTerminalBindTipsDialog(
        activity: Activity?, manager: FragmentManager,
        limitTime: Long?, confirmClickListener: () -> Unit,
        cancelListener: (() -> Unit)?, tag: String
    ) {
        MethodTrace.begin(10010)

        activity ?: run {
            MethodTrace.end(10010)
            return
        }

        val posBtnResId: Int
        val negBtnResId: Int
        val content: String

        // With no limit time, button 1 reads cancel and button 2 confirm with the first-time text;
        // with a limit, button 1 reads later and button 2 now, and the text carries the date. In
        // both cases button 2 runs confirmClickListener.
        if (limitTime == null) {
            posBtnResId = R.string.common_cancel
            negBtnResId = R.string.common_confirm
            content = activity.getString(R.string.terminal_bind_first_tips)
        } else {
            posBtnResId = R.string.terminal_bind_later
            negBtnResId = R.string.terminal_bind_now
            // The limit time is formatted as year, month and day using TPTimeUtils'
            // GMT-by-time-zone format.
            val date = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy年MM月dd日").format(limitTime)
            content = activity.getString(R.string.terminal_bind_limit_tips, date)
                ?: activity.getString(R.string.terminal_bind_first_tips)
        }

        TipsDialog.newInstance(content, null, false, false)
            .addButton(1, activity.getString(posBtnResId))
            .addButton(2, activity.getString(negBtnResId))
            .setOnClickListener { buttonType, dialog ->
                onTerminalBindTipsClick(confirmClickListener, cancelListener, buttonType, dialog)
            }
            .showByManager(activity, manager, tag, false)
        MethodTrace.end(10010)
    }

    fun cancelQrcode(
        scope: CoroutineScope,
        qrcodeId: String,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.begin(10340)

        callback.onRequest()
        // onRequest runs before the cancel request is started.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            cancelQrcodeLoginCall(qrcodeId)
        }, onSuccess = {
            ResultCallback(callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        MethodTrace.end(10340)
    }

    fun queryQrcodeBind(
        scope: CoroutineScope, qrcodeId: String,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.begin(10356)

        callback.onRequest()
        // onRequest runs before the query is started; ResultCallback passes the bind state on.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            QueryQrcodeBindRequest(qrcodeId)()
        }, onSuccess = {
            ResultCallback(callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        MethodTrace.end(10356)
    }

    fun addMobile(
        scope: CoroutineScope, userName: String,
        password: String, callback: (Int, AccountTokenInfo?, String) -> Unit
    ) {
        MethodTrace.begin(9957)
        // A token request for the addMobile operation.
        addMobileWithOperation(scope, userName, password, "addMobile", callback)
        MethodTrace.end(9957)
    }

    fun addMobileWithOperation(
        scope: CoroutineScope, userName: String, password: String,
        operation: String, callback: (Int, AccountTokenInfo?, String) -> Unit
    ) {
        MethodTrace.begin(9966)
        // operation names the token type requested from getTokenByTypeCoroutine; the callback gets
        // the code, the token info or null, and a message.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            getTokenByTypeCoroutine(userName, password, operation)
        }, onSuccess = {
            TokenInfoCallback(callback)(it)
        }, onException = {
            TokenErrorCallback(callback)(it)
        })
        MethodTrace.end(9966)
    }

    fun loginByPasswordAndCode(
        username: String, password: String,
        verifyCode: String, callback: LogCallback,
        entrance: BootLoginType, silentLogin: Boolean
    ) {
        MethodTrace.begin(9980)
        // autoLogin is false; silentLogin is passed through.
        CloudLoginContext.loginByUserName(
            username, password,
            verifyCode, false, callback, entrance, silentLogin
        )
        MethodTrace.end(9980)
    }

    fun registerWithPassword(
        username: String, password: String,
        verificationCode: String, callback: ResponseCallback<String>
    ) {
        MethodTrace.begin(10084)

        // onRequest runs before CloudRegisterRequest, which carries the password with the code.
        callback.onRequest()
        RequestExecutor.executeSingleRequest(request = {
            CloudRegisterRequest(username, password, verificationCode)()
        }, onSuccess = {
            ResultCallback(callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        MethodTrace.end(10084)
    }

    fun loginByAuthCode(scope: CoroutineScope, authCode: String, callback: LogCallback) {
        MethodTrace.begin(9985)
        // Login by auth code runs in the caller's scope through CloudLoginContext.
        CloudLoginContext.loginByAuthCode(scope, authCode, callback)
        MethodTrace.end(9985)
    }

    fun getToken(): String {
        MethodTrace.begin(9772)
        // Read from the current account; isAccountValid treats an empty token as not valid.
        val result = CloudLoginContext.currentAccount.token
        MethodTrace.end(9772)
        return result
    }

    fun addLoginStatusChangeCallback(loginStatusChangeCallback: EventCallback) {
        MethodTrace.begin(9736)
        // The callback is added to AccountObservable's observers.
        AccountObservable.addObserver(loginStatusChangeCallback)
        MethodTrace.end(9736)
    }

    fun getAccountId(): String {
        MethodTrace.begin(9769)
        val result = CloudLoginContext.currentAccount.account
        MethodTrace.end(9769)
        return result
    }

    fun isAccountLogin(accountId: String): Boolean {
        MethodTrace.begin(10176)
        // Reads the flag setAccountLogin writes; an account never stored counts as logged in,
        // since the default is true.
        val isAccountLogin = SPUtils.getBoolean(
            BaseApplication.getInstance(),
            String.format("/tplinkID%s/isAccountLogin", accountId), true
        )
        MethodTrace.end(10176)
        return isAccountLogin
    }

    fun setBiometricLogin(userName: String, enable: Boolean) {
        MethodTrace.begin(10166)
        // setAutoLogin writes here too, so both features share one flag per user.
        SPUtils.putBoolean(
            BaseApplication.getInstance(),
            String.format("/tplinkID%s/biometricLogin", userName),
            enable
        )
        MethodTrace.end(10166)
    }

    fun isBiometricLogin(userName: String): Boolean {
        MethodTrace.begin(10158)
        // Defaults to false, so biometric login is off until setBiometricLogin or setAutoLogin
        // turns it on.
        val isUserNeedBiometricLogin = SPUtils.getBoolean(
            BaseApplication.getInstance(),
            String.format("/tplinkID%s/biometricLogin", userName), false
        )
        MethodTrace.end(10158)
        return isUserNeedBiometricLogin
    }

    fun getPassword(ignoreWhenTokenExists: Boolean = false): String {
        MethodTrace.begin(9764)
        val pwdBean = CloudLoginContext.currentAccount
        // With ignoreWhenTokenExists true, a saved refresh token makes the result empty: refresh
        // token "x" gives "", while an empty refresh token gives the saved password. With the
        // default false, the saved password is always returned.
        val password = if (!ignoreWhenTokenExists) {
            pwdBean.password
        } else if (pwdBean.refreshToken.isNotEmpty()) {
            ""
        } else {
            pwdBean.password
        }
        MethodTrace.end(9764)
        return password
    }

    fun isNeedBindMobile(): Boolean {
        MethodTrace.begin(10142)
        // Only when neither a mobile nor a verify mobile is set and the limit time is positive
        val needBind = CloudLoginContext.currentAccount.mobile.isEmpty() &&
            CloudLoginContext.currentAccount.verifyMobile.isNullOrEmpty() &&
            CloudLoginContext.getMobileBindLimitTime() > 0L
        MethodTrace.end(10142)
        return needBind
    }

    fun setLoginByWechat(username: String, isLoginByWechat: Boolean) {
        MethodTrace.begin(10198)
        SPUtils.putBoolean(
            BaseApplication.getInstance(),
            String.format("/tplinkID%s/isLoginByWechat", username),
            isLoginByWechat
        )
        MethodTrace.end(10198)
    }

    fun isLoginByWechat(username: String): Boolean {
        MethodTrace.begin(10194)
        // Defaults to false for a user never stored by setLoginByWechat.
        val isLoginByWechat = SPUtils.getBoolean(
            BaseApplication.getInstance(),
            String.format("/tplinkID%s/isLoginByWechat", username), false
        )
        MethodTrace.end(10194)
        return isLoginByWechat
    }

    fun verifyMobileReset(mobile: String, verificationCode: String, callback: ResponseCallback<String>) {
        MethodTrace.begin(9903)
        // Checks the mobile's verification code before a reset.
        RequestExecutor.executeSingleRequest(request = {
            checkVerifyCodeCoroutine(mobile, verificationCode)
        }, onSuccess = {
            ResultCallback(callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(9903)
    }

    fun changePassword(
        username: String, password: String,
        newPassword: String, callback: ResponseCallback<String>
    ) {
        MethodTrace.begin(10122)
        // The old and new passwords go to modifyPasswordCall; cloudReqSetPwd calls this for the
        // current account.
        RequestExecutor.executeSingleRequest(request = {
            modifyPasswordCall(username, password, newPassword)
        }, onSuccess = {
            ResultCallback(callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(10122)
    }

    fun getUserListByType(type: Int): MutableList<UserBean> {
        MethodTrace.begin(10111)
        // Same copying as getUserList, with the accounts from listAccounts(type).
        val accountBeans = CloudLoginContext.listAccounts(type)
        val userBeans: MutableList<UserBean> = ArrayList()
        accountBeans.forEach {
            userBeans.add(
                UserBean(
                    it.account, it.password,
                    it.refreshToken
                )
            )
        }
        MethodTrace.end(10111)
        return userBeans
    }

    fun deleteAccount(scope: CoroutineScope, callback: ResponseCallback<String>) {
        MethodTrace.begin(10416)
        // onRequest is not called here; the caller starts any loading state.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            DeleteAccountRequest()()
        }, onSuccess = {
            ResultCallback(callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        MethodTrace.end(10416)
    }

    override fun getTerminalList(): java.util.ArrayList<TerminalInfo> {
        // Returns the live cache list itself, which a reload clears and refills.
        return terminalInfos
    }

    override fun getTerminalInfo(uuid: String): TerminalInfo? {
        MethodTrace.begin(10270)

        // Linear search for the first terminal with the UUID; null when absent or before any load,
        // and the trace is ended on both return paths.
        terminalInfos.forEach {
            if (it.terminalUUID == uuid) {
                MethodTrace.end(10270)
                return it
            }
        }
        MethodTrace.end(10270)
        return null
    }

    fun checkSecurityVerifyCode(
        scope: CoroutineScope, context: Context,
        veriCode: String, verifyType: Int,
        callback: ResponseCallback<String>, tag: String
    ) {
        MethodTrace.begin(10333)
        // The request itself is launched again by cloudReqCheckSecurityVeriCode in
        // BaseData.viewModelScope, so this scope only carries the step that starts it.
        scope.launch(Dispatchers.IO) {
            cloudReqCheckSecurityVeriCode(context, verifyType, veriCode, callback)
        }
        callback.onRequest()
        MethodTrace.end(10333)
    }

    fun queryDevice(scope: CoroutineScope, extraInfo: String?, callback: ResponseCallback<String>) {
        MethodTrace.begin(10378)
        // extraInfo goes to CloudBindWechatRequest; onRequest is not called.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            CloudBindWechatRequest(extraInfo)()
        }, onSuccess = {
            ResultCallback(callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        MethodTrace.end(10378)
    }

    /** Unbinds WeChat from the account in use (the account page's WeChat row). */
    fun unbindWechat(scope: CoroutineScope, callback: ResponseCallback<String>) {
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            WeChatUnbindRequest()()
        }, onSuccess = {
            ResultCallback(callback)(it)
        }, onException = {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
    }

    fun updateTerminalName(
        terminalUUID: String,
        terminalName: String,
        callback: ResponseCallback<String>,
        tag: String
    ) {
        MethodTrace.begin(10262)
        RequestExecutor.executeSingleRequest(tag, {
            updateTerminalNameCoroutine(terminalUUID, terminalName)
        }, {
            // A successful rename goes through TerminalNameUpdateHandler with the UUID and new
            // name, and failures go through CloudErrorCodeHandler instead of the usual forwarder.
            TerminalNameUpdateHandler(terminalUUID, terminalName, callback)(it)
        }, {
            CloudErrorCodeHandler(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(10262)
    }

    fun deleteTerminals(terminalUUIDs: ArrayList<String>, callback: ResponseCallback<String>, tag: String) {
        MethodTrace.begin(10257)
        // removeTerminalsCoroutine gets two zeroed counters, the total number of UUIDs and a
        // starting result of code 0 and an empty message.
        val total = terminalUUIDs.size
        val lastResult = Pair(0, "")
        callback.onRequest()
        // Runs in a new IO scope not tied to any screen; storing it under tag is what lets
        // cancelRequests stop it.
        val job = CoroutineScope(Dispatchers.IO).launch {
            removeTerminalsCoroutine(Ref.IntRef(), total, Ref.IntRef(), terminalUUIDs, callback, lastResult)
        }
        addJob(tag, job)
        MethodTrace.end(10257)
    }

    fun getTerminalInfoList(callback: ResponseCallback<String>, tag: String) {
        MethodTrace.begin(10204)
        // Each full reload starts again from offset 0 with a page of 20 and an empty list. Loads
        // run one at a time, so a new load waits for an earlier one to finish before clearing.
        var errorCode = 0
        callback.onRequest()
        val job = CoroutineScope(Dispatchers.IO).launch {
            terminalLoadMutex.withLock {
                terminalOffset = 0
                pageSize = 20
                terminalInfos.clear()
                // The first page is read from offset 0 with amount 20; on success pageSize holds
                // the reported total.
                errorCode = getTerminalInfoByPage(terminalOffset, pageSize)
                // The first page holds the total: the remaining pages follow, then the callback.
                if (errorCode == 0) {
                    // The error code is passed in a mutable holder; the remaining load runs inside
                    // the lock, so the next reload waits for it.
                    terminalInfoListCoroutine(Ref.IntRef().apply { element = errorCode }, callback)
                    return@launch
                }
                // A failed first page reports its code with empty strings and leaves the cleared
                // cache empty.
                callback.callback(errorCode, "", "")
            }
        }
        addJob(tag, job)
        MethodTrace.end(10204)
    }

    // Loads one page of terminals into terminalInfos; the current terminal is put first
    internal suspend fun getTerminalInfoByPage(startIndex: Int, amount: Int): Int {
        MethodTrace.begin(10243)
        // Stays -1 when the JSON cannot be parsed or a success reply has no list.
        var errorCode = -1
        try {
            val response = TPNetworkContext.submitCloudReqWithSubUrl(
                "/biz/v1/", "getTerminalInfoListByPage", GetTerminalInfoListReqBean(startIndex, amount)
            )
            if (response.first == 0) {
                // A success whose body has no list leaves the cache unchanged and the result at
                // -1.
                val listBean = TPGson.fromJson(response.second, TerminalInfoListResponseBean::class.java)
                if (listBean != null && listBean.terminalInfoList != null) {
                    for (infoBean in listBean.terminalInfoList) {
                        val info = TerminalInfo(
                            infoBean.terminalUUID, infoBean.terminalName,
                            infoBean.appType, infoBean.model, infoBean.bindTimestamp,
                            infoBean.lastLoginTimestamp, infoBean.lastLoginIp
                        )
                        // The current terminal goes to the front, so it is first whichever page it
                        // arrives on.
                        if (info.terminalUUID == TPNetworkContext.clientInfo.terminalId) {
                            terminalInfos.add(0, info)
                            continue
                        }
                        terminalInfos.add(info)
                    }
                    // The total and offset come from the reply: currentIndex 0 with 20 entries and
                    // totalNum 45 gives pageSize 45 and terminalOffset 20. Without totalNum, the
                    // cache size is used; without currentIndex, 0.
                    pageSize = listBean.totalNum ?: terminalInfos.size
                    terminalOffset = listBean.currentIndex ?: 0
                    terminalOffset += listBean.terminalInfoList.size
                    errorCode = 0
                }
            } else {
                errorCode = response.first
            }
        } catch (e: JSONException) {
        }
        MethodTrace.end(10243)
        return errorCode
    }

    fun verifyEmail(cloudUserName: String, callback: ResponseCallback<String>, tag: String) {
        MethodTrace.begin(10017)

        // Tagged version of verifyCloudEmail, so it can be cancelled by tag.
        RequestExecutor.executeSingleRequest(tag, {
            VerifyEmailRequest(cloudUserName)()
        }, {
            ResultCallback(callback)(it)
        }, {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
        MethodTrace.end(10017)
    }

    /**
     * The interface overrides from here on forward to the methods above, filling in what the
     * interface does not pass: the current account from getAccount, the token from getToken, or
     * BaseData.viewModelScope where no scope is given.
     */
    override fun getCloudUserId(): String = getAccountId()

    override fun getAccessToken(): String = getToken()

    override fun isCloudAccount(): Boolean = isLogin()

    /**
     * Uses the current account, and through saveLoginState also makes it curAccount.
     */
    override fun setLoginRemember(centralAutoLoginRemember: Boolean) = saveLoginState(getAccount(), centralAutoLoginRemember)

    override fun cloudReqLogout(responseCallback: ResponseCallback<String>, logoutSameType: Boolean) =
        cloudLogout(responseCallback, logoutSameType)

    override fun callLoginNewVersion(cloudName: String, cloudPwd: String, vc: String, callback: ResponseCallback<String>, fromBoot: BootLoginType) =
        loginWithCallback(cloudName, cloudPwd, vc, callback, fromBoot)

    override fun callCheckAccount(cloudName: String, callback: ResponseCallback<String>, tag: String) = checkAccount(cloudName, callback)

    /**
     * A terminal list request is a full reload from the first page.
     */
    override fun cloudRequestTerminalList(responseCallback: ResponseCallback<String>, tag: String) =
        getTerminalInfoList(responseCallback, tag)

    override fun cloudReqQueryAccountStatus(account: String, callback: ResponseCallback<Int>) = checkUserCode(account, callback)

    override fun cloudReqDeleteTerminals(terminalIds: ArrayList<String>, callback: ResponseCallback<String>, tag: String) =
        deleteTerminals(terminalIds, callback, tag)

    /**
     * The password argument is not passed to deleteAccount.
     */
    override fun cloudReqDeleteAccount(scope: CoroutineScope, pwd: String, callback: ResponseCallback<String>) = deleteAccount(scope, callback)

    override fun cloudReqUnbind(scope: CoroutineScope, pwd: String, callback: ResponseCallback<String>) = cloudUnbind(scope, callback)

    override fun cloudReqBindEmail(email: String, vc: String, callback: ResponseCallback<String>, tag: String) = bindEmail(email, vc, callback)

    override fun cloudReqGetEmailVC4RealNameVerify(scope: CoroutineScope, email: String, callback: ResponseCallback<String>, tag: String?) =
        getEmailVerifyCodeForVerify(scope, email, callback, null)

    override fun getPwd(encrypted: Boolean): String = getPassword()

    /**
     * Changes the password of the current account.
     */
    override fun cloudReqSetPwd(scope: CoroutineScope, pwd: String, newPwd: String, isNewPwdMD5: Boolean, callback: ResponseCallback<String>) =
        changePassword(getAccount(), pwd, newPwd, callback)

    override fun cloudReqUnbindEmail(scope: CoroutineScope, pwd: String, callback: ResponseCallback<String>) = cloudUnbindEmail(getAccount(), callback)

    override fun cloudRequestQueryBindStatusOnly(scope: CoroutineScope, responseCallback: ResponseCallback<String>) =
        checkTerminalBindStatus(scope, getAccount(), responseCallback)

    /**
     * Uses BaseData.viewModelScope since the interface gives no scope.
     */
    override fun cloudReqQueryUserInfo(account: String, callback: ResponseCallback<String>, tag: String) =
        checkTerminalBindStatus(BaseData.viewModelScope, account, callback)

    override fun cloudReqGetEmailVC4MobileAdd(scope: CoroutineScope, email: String, callback: ResponseCallback<String>, tag: String?) {
        // The tag falls back to TAG when none is given, and the current account goes with the
        // email.
        RequestExecutor.executeSingleRequestWithScope(tag ?: TAG, scope, {
            EmailVerifyCodeRequest(email, getAccount())()
        }, {
            ResultCallback(callback)(it)
        }, {
            ExceptionErrorForwarder(callback)(it)
        })
        callback.onRequest()
    }

    override fun updateUserInfo(userInfo: String, responseCallback: ResponseCallback<String>, tag: String) =
        updateUserInfo(getAccount(), userInfo, responseCallback, tag)

    /**
     * Real-name verification is read as having a non-empty verify mobile.
     */
    override fun isRealNameVerified(): Boolean = !CloudLoginContext.currentAccount.verifyMobile.isNullOrEmpty()

    /**
     * Answers from the cached terminal list, so it reflects the last load only.
     */
    override fun isDeviceBindByCloudDeviceID(cloudDeviceID: String): Boolean = getTerminalInfo(cloudDeviceID) != null

    override fun cloudReqQueryDevice(account: String, pwd: String, callback: ResponseCallback<String>) =
        queryDevice(BaseData.viewModelScope, pwd, callback)

    override fun cloudReqCheckAccount(codeType: String, codeUpper: String, callback: ResponseCallback<String>) =
        checkAccount(codeUpper, callback)

    override fun cloudReqSetNickname(nickname: String, callback: ResponseCallback<String>) = getNickname(callback, TAG)

    override fun cloudReqChangeEmail(email: String, callback: ResponseCallback<String>) =
        getEmailVerifyCode(BaseData.viewModelScope, email, callback, null)

    /**
     * The current account and its token are used; name is sent as the mobile.
     */
    override fun cloudReqBindMobile(name: String, vc: String, loginType: String, callback: ResponseCallback<String>) =
        cloudReqAddMobile(getAccount(), name, vc, loginType, getToken(), callback)

    override fun cloudReqBindPhone(oldPwd: String, mobile: String, callback: ResponseCallback<String>, tag: String) =
        cloudReqGetMobileVC4MobileAdd(getAccount(), mobile, "", "", getToken(), callback)

    override fun cloudReqVerifyEmail(vc: String, url: String, callback: ResponseCallback<String>, tag: String) =
        verifyEmailReset(BaseData.viewModelScope, getCloudUserName(), vc, callback, url)

    override fun startDeviceBindCloudAccountActivity(
        activity: CommonBaseActivity<*>, cloudDeviceID: String, nickName: String, groupId: Long?,
        bindNow: Boolean, callback: () -> Unit, tag: String
    ) = checkMobileBindForTerminal(activity, getAccount(), getPassword(), callback, null, tag)

    /**
     * Hands the position straight back without showing a dialog.
     */
    override fun selectDialog(context: CoroutineScope, activity: Context, position: Int, callback: (Int) -> Unit) =
        callback(position)

    override fun selectDialog2(context: CoroutineScope, title: String, callback: (Int, Boolean, String) -> Unit) =
        getShowOption(context, title, callback)

    override fun cloudRequestLogin(scope: CoroutineScope, cloudName: String, cloudPwd: String, responseCallback: ResponseCallback<String>) =
        loginWithCallback(cloudName, cloudPwd, "", responseCallback, BootLoginType.LOGIN_ENTRANCE)

    /**
     * Answers at once with code 0 and the saved users as JSON; no request is made and onRequest is
     * not called.
     */
    override fun cloudRequestUserList(responseCallback: ResponseCallback<String>, tag: String) =
        responseCallback.callback(0, TPGson.toJson(getUserList()), "")

    override fun cloudRequestOwnerGET_STATUS(scope: CoroutineScope, responseCallback: ResponseCallback<String>) =
        checkTerminalBindStatus(scope, getAccount(), responseCallback)

    /**
     * A null list cancels nothing.
     */
    override fun onEventNames(nameList: List<String>?) = cancelRequests(nameList.orEmpty().toMutableList())

    override fun cloudReqLogin(cloudUsername: String, cloudPassword: String, callback: LogCallback, bootLoginType: BootLoginType, fastLoginEnabled: Boolean) =
        loginByPassword(cloudUsername, cloudPassword, callback, bootLoginType, fastLoginEnabled)

    override fun cloudReqLoginFull(
        cloudUsername: String, cloudPassword: String, wcAuth: String, isWcLogin: Boolean,
        bootLoginType: BootLoginType, fastLoginEnabled: Boolean, callback: LogCallback
    ) = if (isWcLogin) loginByAuthCode(BaseData.viewModelScope, wcAuth, callback)
        else cloudReqLogin(cloudUsername, cloudPassword, callback, bootLoginType, fastLoginEnabled)

    /**
     * Set by saveLoginState and updateCurAccount, read by getCurAccount.
     */
    private var curAccount = ""

    override fun updateCurAccount(curAccount: String) {
        this.curAccount = curAccount
    }

    override fun getCurAccount(): String = curAccount

    /**
     * The mobile is used as the user name for the reset-password code.
     */
    override fun cloudReqSendSms(mobile: String, callback: ResponseCallback<String>) = getVerifyCodeByUserName(mobile, callback, TAG)

    override fun cloudReqSendVerifyCode(scope: CoroutineScope, context: Context, account: String, codeType: Int, callback: ResponseCallback<String>, tag: String) =
        getVerifyCode(account, null, callback, tag)

    override fun showConfirmDialog(
        activity: CommonBaseActivity<*>, title: String, content: String,
        confirmCallback: () -> Unit, cancelCallback: () -> Unit, tag: String
    ) {
        TipsDialog.newInstance(title, content, true, false)
            .addButton(2, activity.getString(R.string.common_ok), R.color.dialog_positive_button)
            .addButton(1, activity.getString(R.string.common_cancel), R.color.dialog_negative_button)
            .setOnClickListener { buttonType, dialog ->
                dialog.dismiss()
                // The dialog is dismissed first; button 2 confirms and any other button cancels,
                // so exactly one callback runs per click.
                if (buttonType == 2) confirmCallback() else cancelCallback()
            }
            .show(activity.supportFragmentManager, tag)
    }
}
