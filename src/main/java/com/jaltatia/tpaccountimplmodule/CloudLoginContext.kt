/*
 * Keeps one logged-in cloud account for the app. A native account store, opened once over the app
 * files directory, persists accounts. This object holds the in-memory current account, the login
 * flags and the last error code and message. Password, refresh-token and WeChat logins each parse
 * the cloud answer into a copy of the current account, then pass it through
 * saveAccountAndRefreshToken and reqGetBizToken, which fetch a biz token and, on success, save the
 * account and notify listeners. Failure paths write errorCode and errorMessage, which callbacks
 * read afterwards, so the login entry points reset them before a new attempt. Logout and
 * restoreAccountState rebuild the current account from the stored one and clear its token.
 */
package com.jaltatia.tpaccountimplmodule

import android.text.TextUtils
import account2.AccountManager
import account2.AccountObservable
import app.devicehelper.UiHelper
import app.async.RequestExecutor
import app.looper.callback.LogCallback
import app.perfstats.BootLoginType
import com.google.gson.GsonBuilder
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.jaltatia.gson.TPGson
import com.jaltatia.log.TPLog
import com.jaltatia.phone.fingerprint.TPFingerprintManager
import com.jaltatia.tpaccountexportmodule.bean.UserBean
import com.jaltatia.tpaccountimplmodule.bean.AccountInfoBean
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.service.DepositService
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudBizTokenReqBean
import com.jaltatia.tpnetworkutil.bean.CloudBizTokenResponseBean
import com.jaltatia.tpnetworkutil.bean.CloudRefreshTokenResponseBean
import com.jaltatia.tpnetworkutil.bean.CloudSecureLoginResponseBean
import com.jaltatia.tpnetworkutil.bean.CloudWechatLoginResponseBean
import com.jaltatia.tpnetworkutil.bean.RefreshTokenBean
import com.jaltatia.tpnetworkutil.bean.SecureLoginBean
import com.jaltatia.tpnetworkutil.bean.WechatLoginReqBean
import com.jaltatia.tppipemanager.TPPipeManagerContext
import com.jaltatia.tpshareexportmodule.ShareService
import java.io.File
import java.security.SecureRandom
import com.alibaba.android.arouter.launcher.ARouter
import kotlin.math.abs
import kotlin.random.asKotlinRandom
import tracelog.MethodTrace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CloudLoginContext {
    // 错误码
    private var errorCode: Int = 0

    // 错误信息
    private var errorMessage: String = ""

    // 微信登录的unionId
    var unionId: String? = null
        /**
         * Set from a WeChat login answer; cleared by logout, by a sub-account loginByUserName and
         * by loginByAuthCode before it starts.
         */
        private set

    // 当前账号
    var currentAccount: AccountInfoBean = AccountInfoBean()
        /**
         * Replaced on each saveAccount and changed in place by restoreAccountState, updatePassword
         * and logout. The parse methods copy it, so any field they don't set carries over from the
         * previous account.
         */
        private set

    // 是否已登录
    var isLoggedIn: Boolean = false
        /**
         * Becomes true only in saveAccount. It is set false by restoreAccountState, by a
         * main-account loginByUserName and through changeLoginStatus.
         */
        private set

    // 微信是否授权
    var isAuthorized: Boolean = false

    // 实名认证时间
    var realNameAuthTime: Long = 0L
        /**
         * Written by each parse of a login or refresh answer, even when that answer then fails for
         * an empty token; it is 0 when the answer lacks the field.
         */
        private set

    internal val TAG = CloudLoginContext::class.java.name

    /**
     * Computed when the object is first used; getDevDbPath builds on it.
     */
    private val rootPath: String = BaseApplication.instance.filesDir.absolutePath

    /**
     * Checked before the native init runs, so it reflects whether accounts.db was present as
     * found, before the store is opened.
     */
    val isAccountsDbPresent: Boolean

    /**
     * Handle returned by the native init and passed to every native account call made here.
     */
    private val nativeHandle: Long

    init {
        MethodTrace.enter(14245)
        // Both libraries are loaded in this order before the first native call, since init below
        // already goes through AccountInfoNative.
        AccountInfoNative.loadLibrary("c++_shared")
        AccountInfoNative.loadLibrary("accountInfo")
        BaseApplication.instance.filesDir.absolutePath.let {
            isAccountsDbPresent = File("${it}/accounts.db").exists()

            nativeHandle = init(it)
        }
        MethodTrace.exit(14245)
    }

    private fun deInit(handle: Long) = AccountInfoNative.deInit(handle)

    private fun updateAccountNative(data: AccountInfoBean, handle: Long): Boolean = AccountInfoNative.updateAccount(data, handle)

    private fun delAccount(account: String, handle: Long) = AccountInfoNative.delAccount(account, handle)

    private fun init(path: String): Long = AccountInfoNative.init(path)

    private fun getAccountList(handle: Long, rdTmp: Int): ArrayList<AccountInfoBean> = AccountInfoNative.getAccountList(handle, rdTmp)

    private fun getAccount(handle: Long): AccountInfoBean? = AccountInfoNative.getAccount(handle)

    private fun startMigrationFromVersion3(
        devdb: String,
        appdb: String,
        rootDir: String,
    ) = AccountInfoNative.startMigrationFromVersion3(devdb, appdb, rootDir)

    private fun getDeviceDefaultPwdNative(handle: Long): String = AccountInfoNative.getDeviceDefaultPwd(handle)

    /**
     * 获取设备默认密码
     **/
    fun getDeviceDefaultPwd(): String {
        MethodTrace.enter(13116)
        // Read from the native store on every call; nothing is cached here.
        val devicePwd = getDeviceDefaultPwdNative(nativeHandle).also {
            MethodTrace.exit(13116)
        }
        return devicePwd
    }

    /**
     * 计算已登录的时间（单位：秒）
     *
     * @param accountInfo 账号信息
     * @return Long 已登录的时间（单位：秒）
     **/
    fun getLoginElapsedSeconds(accountInfo: AccountInfoBean?): Long {
        MethodTrace.enter(13072)
        // Returns the current epoch seconds when there is no account, no account name or no token.
        // That value is far past the 30-day threshold, so callers read it as expired.
        val seconds = System.currentTimeMillis() / 1000
        if (accountInfo != null && accountInfo.account.isNotEmpty() && accountInfo.token.isNotEmpty()) {
            // lastLoginTime may be stored in milliseconds or seconds, and the ratio tells them
            // apart. E.g. seconds 2,000,000 and lastLoginTime 1,000,000,000 give ratio 500 > 10,
            // so it is divided to 1,000,000 and elapsed is 1,000,000. A lastLoginTime of 1,900,000
            // gives ratio 0, so it is used as is and elapsed is 100,000.
            val elapsed = abs(seconds - accountInfo.lastLoginTime.let { if (it / seconds > 10) it / 1000 else it })
            MethodTrace.exit(13072)
            return elapsed
        }
        MethodTrace.exit(13072)
        return seconds
    }

    // 微信登录数据转换
    private fun parseWechatLoginResult(response: Pair<Int, String?>): AccountInfoBean? {
        MethodTrace.enter(13862)
        // A zero code with an empty body returns null without touching errorCode, so the caller
        // reports whatever code was set before.
        return if (response.first == 0) {
            if (!TextUtils.isEmpty(response.second)) {
                TPGson.fromJson(response.second, CloudWechatLoginResponseBean::class.java)
                    .let {
                        unionId = it?.unionId
                        // Starts from a copy of currentAccount, so the password and refresh token
                        // carry over. bizToken is blanked so that reqGetBizToken fetches a fresh
                        // one.
                        currentAccount.copy(
                            email = it?.email ?: "",
                            token = it?.token ?: "",
                            mobile = it?.mobile ?: "",
                            bizToken = ""
                        ).apply {
                            // The account name is the mobile when the answer has one, otherwise
                            // the email.
                            account = mobile.ifEmpty { email }

                            this@CloudLoginContext.realNameAuthTime = it?.realNameAuthTime ?: 0L
                        }
                    }.let {
                        // An answer without a token counts as failure, again with errorCode
                        // unchanged.
                        if (it.token.isEmpty()) {
                            null
                        } else {
                            it
                        }
                    }
            } else null
        } else {
            errorCode = response.first
            errorMessage = TPNetworkContext.getErrorMessage(errorCode)
            null
        }.also {
            MethodTrace.exit(13862)
        }
    }

    // 登录数据转换
    fun parseSecureLoginResult(
        res: Pair<Int, String?>,
        account: String,
        password: String,
    ): AccountInfoBean? {
        MethodTrace.enter(13820)
        return if (res.first == 0) {
            if (!TextUtils.isEmpty(res.second)) {
                // Same flow as the WeChat parse, except that the account name and password are the
                // ones passed in, and the refresh token and its expiry come from the answer.
                TPGson.fromJson(res.second, CloudSecureLoginResponseBean::class.java).let {
                    currentAccount.copy(
                        account = account,
                        password = password,
                        email = it?.email ?: "",
                        token = it?.token ?: "",
                        mobile = it?.mobile ?: "",
                        refreshToken = it?.refreshToken ?: "",
                        refreshTokenExpireTime = it?.refreshTokenExpireTime ?: "",
                        bizToken = ""
                    ).apply {
                        this@CloudLoginContext.realNameAuthTime = it?.realNameAuthTime ?: 0L
                    }
                }.let {
                    if (it.token.isEmpty()) {
                        null
                    } else {
                        it
                    }
                }
            } else null
        } else {
            errorCode = res.first
            errorMessage = TPNetworkContext.getErrorMessage(errorCode)
            null
        }.also {
            MethodTrace.exit(13820)
        }
    }

    /**
     * 获取设备数据库路径
     * Get the device database path
     */
    fun getDevDbPath(): String {
        MethodTrace.enter(13044)
        rootPath.let {
            // Same files directory as the native store, read once into rootPath.
            return "${it}/dev.db".also {
                MethodTrace.exit(13044)
            }
        }
    }

    private fun generateRandomState(): String {
        MethodTrace.enter(14008)
        // SecureRandom drives each pick: 16 characters drawn from the 62 letters and digits form
        // the random part of the WeChat state.
        val random = SecureRandom().asKotlinRandom()
        StringBuilder().let { sb ->
            for (i in 1..16) {
                sb.append(
                    "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray()
                        .random(random)
                )
            }
            return sb.toString().also {
                MethodTrace.exit(14008)
            }
        }
    }

    /**
     * 检查是否拥有unionId
     */
    fun hasUnionId(): Boolean {
        MethodTrace.enter(13977)
        val hasId = !unionId.isNullOrEmpty()

        MethodTrace.exit(13977)
        return hasId
    }

    /**
     * 是否支持指纹登录
     *
     * @param userName
     */

    fun isFingerprintLoginAvailable(userName: String? = null): Boolean {
        MethodTrace.enter(13130)
        // Without a user name, falls back to the stored account's name, then to an empty string.
        val userNameRef = userName ?: getAccount(nativeHandle)?.account ?: ""
        val fingerprintManager = TPFingerprintManager.newInstance(BaseApplication.instance)
        // Both the per-account biometric flag and fingerprint hardware support must hold.
        val isAvailable = AccountManager.isBiometricLogin(userNameRef)
                && fingerprintManager.isHardwareSupport()
        MethodTrace.exit(13130)
        return isAvailable
    }

    /**
     * 判断当前登录账号是否为邮箱
     *
     * @return
     */
    fun isCurrentAccountEmail(): Boolean {
        MethodTrace.enter(13973)
        // True when the account name equals the email, as parseWechatLoginResult sets it when
        // there is no mobile. Two empty strings also compare equal.
        val result = currentAccount.account == currentAccount.email
        MethodTrace.exit(13973)
        return result
    }

    fun needsReLogin(oldUserBean: UserBean?): Boolean {
        MethodTrace.enter(13992)
        // Looks up the old user's entry in the list fetched with -1. It falls back to the stored
        // account when there is no old user or no entry matches.
        val lastAccount = oldUserBean?.let { user ->
            listAccounts(-1).find { it.account == user.userName }
        } ?: getAccount(nativeHandle)
        // 30 days is 2,592,000 seconds. A missing account yields the current epoch seconds, which
        // is larger than that, so it needs re-login.
        val requireReAuth = getLoginElapsedSeconds(lastAccount) >= 30 * 24 * 3600
        MethodTrace.exit(13992)
        return requireReAuth
    }

    /**
     * 登录成功状态处理、状态通知、token维护等
     */
    private fun notifyLoginSuccess(bean: AccountInfoBean) {
        // The network tokens pushed here come from currentAccount, while the service calls use
        // bean. doAccountLogin saves bean as currentAccount just before calling this, so on that
        // path the two match.
        MethodTrace.enter(13905)
        // 更新BaseNetworkContext里面的token
        TPNetworkContext.setToken(currentAccount.token)
        // 更新确权鉴权信息
        TPNetworkContext.setBizToken(currentAccount.bizToken)
        // Each service is looked up by its route on every call. This account's share request and
        // deposit are dropped and the device list is refreshed before listeners hear of the login.
        var shareService =
            ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
        shareService.cancelShareRequest(bean.account)

        var depositService =
            ARouter.getInstance().build("/Deposit/DepositService").navigation() as DepositService
        depositService.removeDeposit(bean.account)

        var deviceSettingService =
            ARouter.getInstance().build("/DeviceSetting/DeviceSettingService")
                .navigation() as DeviceSettingService
        deviceSettingService.refreshDeviceList()

        // 发送登录成功，并通知账号变化
        AccountObservable.notifyAccountChanged(
            true, bean.account, bean.token
        )
        MethodTrace.exit(13905)
    }

    /**
     * 执行退出操作，退出成功后调用
     */
    fun logout(isLogoutByUser: Boolean) {
        MethodTrace.enter(13914)
        // The stored password and refresh token survive when the user chose to log out or
        // fingerprint login is available; otherwise they are blanked. The token is always cleared.
        restoreAccountState(isLogoutByUser || isFingerprintLoginAvailable())
        (ARouter.getInstance().build("/DeviceSetting/DeviceSettingService")
            .navigation() as DeviceSettingService).let {
            it.clearDeviceCache()
        }
        // These flags are keyed by account name, so they are written before the name is blanked
        // below.
        AccountManager.run {
            saveLoginState(currentAccount.account, false)
            setLoginByWechat(currentAccount.account, false)
        }
        // From here on, listeners receive an empty account, and the token is already empty from
        // restoreAccountState.
        currentAccount.account = ""

        // 发送登出成功，并通知账号变化
        AccountObservable.notifyAccountChanged(
            false, currentAccount.account, currentAccount.token
        )

        // The token is empty at this point, so this clears the network token.
        TPNetworkContext.setToken(currentAccount.token)
        TPPipeManagerContext.resetNetworkPipeConfigs()
        unionId = null
        isAuthorized = false
        MethodTrace.exit(13914)
    }

    /* ========== 异步操作（需在协程中调用） ========== */

    /**
     *  登录成功处理，保存到数据库
     */
    internal suspend fun doAccountLogin(bean: AccountInfoBean, isLoginByUser: Boolean = true) {
        MethodTrace.enter(13881)
        // Saving and notifying run on the main thread, in this order, so notifyLoginSuccess finds
        // bean already stored as currentAccount.
        withContext(Dispatchers.Main) {
            // 保存用户名、登录信息、更新token到数据库
            saveAccount(bean, isLoginByUser)
            notifyLoginSuccess(bean)
        }.also {
            MethodTrace.exit(13881)
        }
    }

    /**
     * 判断是否需要进行服务调度
     */
    fun scheduleBizTokenRequest(isSync: Boolean) {
        MethodTrace.enter(13162)
        // Fire-and-forget on a new IO scope; the method returns before the request ends.
        CoroutineScope(Dispatchers.IO).launch {
            PostTerminalInfo(isSync).execute()
        }
        MethodTrace.exit(13162)
    }

    /**
     * 进行服务调度请求
     */
    internal suspend fun reqGetBizToken(isSync: Boolean, bean: AccountInfoBean): Boolean {
        MethodTrace.enter(13756)
        // The account token is installed before the biz-token request; the finally block removes
        // it again when no biz token results.
        TPNetworkContext.setToken(bean.token)
        try {
            val response = TPNetworkContext.submitCloudRequestWithSubUrl(
                "/biz/basicService/v1/",
                "getBizToken",
                GsonBuilder().create().toJson(
                    CloudBizTokenReqBean(
                        "ipc.appService"
                    )
                ),
                "service.bizCloud"
            )

            // On code 0, the return inside this branch leaves the method with whether a biz token
            // arrived. Only the error branch reaches the return below.
            val bizTokenResponseBean = if (response.first == 0) {
                TPGson.fromJson(response.second, CloudBizTokenResponseBean::class.java).let {
                    bean.bizToken = it?.bizToken ?: ""
                    TPLog.d(
                        TAG, "${it?.expireIn};${it?.url}"
                    )
                }
                return bean.bizToken.isNotEmpty()
            } else {
                errorCode = response.first
                errorMessage = TPNetworkContext.getErrorMessage(errorCode)
                false
            }
            return bizTokenResponseBean
        } catch (e: Exception) {
            // Exceptions map to -1 and their message. bean.bizToken stays as it was, which after
            // any of the parse methods is empty.
            errorCode = -1
            errorMessage = e.message ?: ""
            TPLog.e(TAG, e.message)
            return false
        } finally {
            // Runs after every return and catch. With no biz token, the network token is cleared.
            // With one, a sync call only notifies on the main thread, while an async call saves
            // the account and then notifies. E.g. code 0 with a biz token and isSync false returns
            // true once doAccountLogin has stored the bean.
            if (bean.bizToken.isEmpty()) TPNetworkContext.setToken("")
            else {
                if (isSync) {
                    withContext(Dispatchers.Main) { notifyLoginSuccess(bean) }
                } else {
                    doAccountLogin(bean)
                }
            }
            MethodTrace.exit(13756)
        }
    }

    /**
     * 带登录凭证获取接口
     */
    private suspend fun reqLoginBlock(
        userName: String, pwd: String, verifyCode: String? = null
    ): Boolean {
        MethodTrace.enter(13523)
        return try {
            // The recorded UUID is sent as the old terminal id only while it is not marked
            // uploaded for this user. saveAccountAndRefreshToken sets that mark after a parsed
            // login.
            val uuid = UiHelper.getRecordUuid(BaseApplication.instance)
            val hasUploaded = UiHelper.isAccountUuidUploaded(userName)
            val login = TPNetworkContext.submitCloudReqWithSubUrl(
                "/biz/v1/", "secureLogin", SecureLoginBean(
                    userName,
                    pwd,
                    TPNetworkContext.clientInfo.appType,
                    type = null,
                    terminalUUID = TPNetworkContext.clientInfo.terminalId,
                    oldTerminalUUID = if (!TextUtils.isEmpty(uuid) && !hasUploaded) uuid else null,
                    terminalBindCode = verifyCode,
                    token = null,
                    terminalName = TPNetworkContext.clientInfo.model,
                    refreshTokenNeeded = true
                )
            ).let {
                // A null parse result (error code, empty body or missing token) yields false, with
                // errorCode as the parse left it.
                parseSecureLoginResult(it, userName, pwd)
            }
            login?.let {
                // True here means a biz token was obtained; the account itself is saved inside
                // reqGetBizToken.
                saveAccountAndRefreshToken(false, it)
            } ?: false
        } catch (e: Exception) {
            // Network or parse exceptions become code -1.
            errorCode = -1
            errorMessage = e.message ?: ""
            TPLog.e(TAG, errorMessage)
            false
        }.also {
            MethodTrace.exit(13523)
        }
    }

    /**
     * 带登录凭证的登录
     */
    private fun loginWithPassword(userName: String, pwd: String) {
        MethodTrace.enter(13541)
        // Runs on a new IO scope and returns at once; the outcome reaches only the handlers given
        // here.
        RequestExecutor.executeSingleRequestWithScope(
            scope = CoroutineScope(Dispatchers.IO),
            request = LoginNotBlock(userName, pwd)::execute,
            onSuccess = IgnoreBooleanResult::onResult,
            onException = RefreshTokenLogger::invoke
        )
        MethodTrace.exit(13541)
    }

    private suspend fun checkAndRefreshLogin(bean: AccountInfoBean, sync: Boolean = false): Boolean {
        MethodTrace.enter(13446)
        // 优先使用refreshToken刷新
        if (!bean.refreshToken.isNullOrEmpty()) {
            // In sync mode the result is the real outcome. In async mode, true only means the
            // request was started.
            if (sync) {
                return reqRefreshTokenInternal(bean, bean.refreshToken.toString()).also {
                    MethodTrace.exit(13446)
                }
            }
            RequestExecutor.executeSingleRequestWithScope(
                scope = CoroutineScope(Dispatchers.IO),
                request = RefreshTokenRequest(bean)::execute,
                onException = RefreshTokenErrorLogger::invoke
            )
            return true.also {
                MethodTrace.exit(13446)
            }
        }

        // The password fallback follows the same sync/async split. With neither credential the
        // result is false, and errorCode is not set.
        if (!bean.password.isNullOrEmpty()) {
            if (sync) {
                return reqLoginBlock(bean.account, bean.password.toString()).also {
                    MethodTrace.exit(13446)
                }
            }
            loginWithPassword(bean.account, bean.password.toString())
            return true.also {
                MethodTrace.exit(13446)
            }
        }

        return false.also {
            MethodTrace.exit(13446)
        }
    }

    internal suspend fun reqRefreshTokenInternal(
        accountInfo: AccountInfoBean,
        refreshToken: String,
    ): Boolean {
        MethodTrace.enter(13613)
        // Exceptions from this request are not caught here; they pass to the caller.
        val response = TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "refreshToken",
            RefreshTokenBean(
                accountInfo.account,
                TPNetworkContext.clientInfo.appType,
                TPNetworkContext.clientInfo.terminalId,
                refreshToken
            ),
        )
        return if (response.first == 0) {
            if (!TextUtils.isEmpty(response.second)) {
                TPGson.fromJson(response.second, CloudRefreshTokenResponseBean::class.java)?.let {
                    // The refresh token that was sent is kept. Only the access token and the
                    // refresh expiry come from the answer, and bizToken is blanked so a new one is
                    // fetched.
                    accountInfo.copy(
                        token = it.token ?: "",
                        bizToken = "",
                        refreshToken = refreshToken,
                        refreshTokenExpireTime = it.refreshTokenExpireTime ?: ""
                    ).apply {
                        this@CloudLoginContext.realNameAuthTime = it.realNameAuthTime ?: 0L
                    }.let {
                        if (it.token.isEmpty()) {
                            false
                        } else {
                            // Returns true once a token came back, whatever
                            // saveAccountAndRefreshToken returns.
                            saveAccountAndRefreshToken(false, it)
                            true
                        }
                    }
                } ?: false
            } else false
        } else {
            errorCode = response.first
            errorMessage = TPNetworkContext.getErrorMessage(errorCode)
            false
        }.also {
            MethodTrace.exit(13613)
        }
    }

    /**
     *  启动微信授权
     */
    fun startWechatAuth(state: String) {
        MethodTrace.enter(13772)
        val authRequest = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            // The state sent to WeChat is the caller's prefix followed by 16 fresh random
            // characters, so each auth request carries a new state.
            this.state = state + generateRandomState()
        }

        // wxapi is created on this first use if it does not exist yet.
        wxapi.sendReq(authRequest)
        MethodTrace.exit(13772)
    }

    // 数据库版本迁移
    fun migrateLegacyDatabases() {
        MethodTrace.enter(13078)
        val baseRootDir = BaseApplication.instance.filesDir.absolutePath
        // The older dev and app-config database paths under the files directory are handed to the
        // native migration together with that root directory.
        val devDbPath = "$baseRootDir/dev.db"
        val appConfigPath = "$baseRootDir/appconfig.db"

        startMigrationFromVersion3(devDbPath, appConfigPath, baseRootDir)
        MethodTrace.exit(13078)
    }

    /**
     * 保存账号信息
     */
    private fun saveAccount(accountInfoBean: AccountInfoBean, isLoginByUser: Boolean = true) {
        MethodTrace.enter(13887)
        // The bean becomes currentAccount by reference, so the login time set below also lands in
        // currentAccount.
        currentAccount = accountInfoBean
        isLoggedIn = true
        // Only user logins refresh lastLoginTime, in milliseconds. Auto login keeps the old time,
        // so the 30-day age keeps counting from the last user login.
        if (isLoginByUser) {
            accountInfoBean.lastLoginTime = System.currentTimeMillis()
        }
        AccountManager.saveLoginState(accountInfoBean.account, true)
        updateAccountNative(currentAccount, nativeHandle)
        MethodTrace.exit(13887)
    }

    /**
     * 更新邮箱信息
     */
    fun updateEmailInfo(email: String, mobile: String? = null, verifyMobile: String? = null) {
        MethodTrace.enter(13958)
        val nativeHandle = nativeHandle
        // Works on the stored account rather than currentAccount; with no stored account nothing
        // changes. A null mobile or verifyMobile leaves that field as stored.
        getAccount(nativeHandle)?.let {
            it.email = email
            if (mobile != null) {
                it.mobile = mobile
            }
            if (verifyMobile != null) {
                it.verifyMobile = verifyMobile
            }
            currentAccount = it
            updateAccountNative(currentAccount, nativeHandle)
        }
        MethodTrace.exit(13958)
    }

    /**
     * 更新密码
     */
    fun updatePassword(password: String) {
        MethodTrace.enter(13868)
        // Changes currentAccount in place and writes it through to the native store.
        currentAccount.password = password

        updateAccountNative(currentAccount, nativeHandle)
        MethodTrace.exit(13868)
    }

    /**
     * The mobile now bound to the stored account [userName], kept as updateEmailInfo keeps the email.
     */
    fun updateMobileInfo(userName: String, mobile: String) {
        // Applies only when the stored account's name equals userName; otherwise nothing is
        // written.
        getAccount(nativeHandle)?.takeIf { it.account == userName }?.let {
            it.mobile = mobile
            currentAccount = it
            updateAccountNative(currentAccount, nativeHandle)
        }
    }

    fun updateKeepLogin(keepLogin: Boolean) = AccountManager.saveLoginState(currentAccount.account, keepLogin)

    fun changeLoginStatus(isLogin: Boolean) {
        // Only the flag changes; currentAccount and the store are left as they are.
        isLoggedIn = isLogin
    }

    /**
     * Deadline by which the account has to bind a mobile; no cloud answer in this tree carries
     * one, so there is none (0).
     */
    fun getMobileBindLimitTime(): Long = 0L

    /**
     * The registration code request; the device fields come from the client info.
     */
    suspend fun requestAuthCode(
        registerUser: String, userOS: String, pushId: String, terminalId: String,
        registerMethod: String, messageDigest: java.security.MessageDigest
    ): Pair<Int, String?> = account2.registerVeriCodeCoroutine(registerUser)

    /**
     * Password login with a verify code: the secure login, its account saved; the pair is its
     * error code and message.
     */
    suspend fun loginV2(
        userName: String, pwd: String, verifyCode: String, appVersion: String?, uuid: String?, pushToken: String?
    ): Pair<Int, String> {
        // Reset first so that a code left by an earlier request is not reported for this one.
        errorCode = 0
        errorMessage = ""
        // An empty verify code is sent as none.
        val ok = reqLoginBlock(userName, pwd, verifyCode.ifEmpty { null })
        // A failure that set no code, such as a zero answer without a token, reports -1. E.g.
        // errorCode 0 gives (-1, ""), while a code of 7 stays (7, its message).
        return (if (ok) 0 else errorCode.takeIf { it != 0 } ?: -1) to errorMessage
    }

    /**
     * 保存账号信息工具类，有两个调用的地方公用
     */
    internal suspend fun saveAccountAndRefreshToken(
        isSync: Boolean,
        bean: AccountInfoBean,
    ): Boolean {
        MethodTrace.enter(13871)
        // The UUID is marked uploaded for this account before the biz-token request, whatever its
        // outcome, so later secure logins stop sending it as the old terminal id.
        val uuid = UiHelper.getRecordUuid(BaseApplication.instance)
        val hasUploaded = UiHelper.isAccountUuidUploaded(bean.account)
        if (!uuid.isNullOrEmpty() && !hasUploaded) {
            UiHelper.setAccountUuidUploaded(bean.account, true)
        }
        return reqGetBizToken(isSync, bean).also {
            MethodTrace.exit(13871)
        }
    }

    /**
     * 设置登录类型为账号或者微信
     * 重置登录状态
     */
    fun resetLoginState() {
        MethodTrace.enter(14013)
        // Clears the shared error state and the WeChat flag for the current account;
        // loginByUserName and loginByAuthCode call it before a new attempt.
        errorCode = 0
        errorMessage = ""
        isAuthorized = false
        AccountManager.setLoginByWechat(currentAccount.account, false)
        MethodTrace.exit(14013)
    }

    fun restoreAccountState(hasActiveFingerprintToken: Boolean) {
        MethodTrace.enter(13940)
        // With no stored account a blank bean is used, so the fields copied below come out empty.
        val originalAccount = getAccount(nativeHandle)?.let { it } ?: AccountInfoBean()

        isLoggedIn = false
        // currentAccount is changed in place, so any holder of the same object sees the reset.
        currentAccount.apply {
            this.token = ""
            // Credentials survive only when the flag is set; null stored values become empty
            // strings.
            this.password = (if (hasActiveFingerprintToken) originalAccount.password else null) ?: ""
            this.refreshToken = (if (hasActiveFingerprintToken) originalAccount.refreshToken else null) ?: ""
            this.account = originalAccount.account
            this.lastLoginTime = originalAccount.lastLoginTime
            this.mobile = originalAccount.mobile
            this.email = originalAccount.email
            this.verifyMobile = null
        }
        updateAccountNative(currentAccount, nativeHandle)
        MethodTrace.exit(13940)
    }

    val wxapi: IWXAPI by lazy { WxApiProvider.createWxApi() }
    /**
     * 自动登录
     */
    private suspend fun cloudReqLogin(): Boolean {
        MethodTrace.enter(13423)
        TPLog.v(TAG, "auto login start")
        // With no stored account, or one with an empty name, this fails without setting errorCode.
        val accountInfoBean = getAccount(nativeHandle)?.takeIf { it.account.isNotEmpty() }
            ?: return false.also {
                TPLog.v(TAG, "auto login fail for account empty")
                MethodTrace.exit(13423)
            }

        // Without a token, recovery goes straight to a sync refresh or password login.
        if (accountInfoBean.token.isEmpty() || accountInfoBean.account.isEmpty()) {
            TPLog.v(TAG, "auto without token or account, use sync to update token")
            return checkAndRefreshLogin(accountInfoBean, true).also {
                MethodTrace.exit(13423)
            }
        }

        val interval = getLoginElapsedSeconds(accountInfoBean)
        val uuid = UiHelper.getRecordUuid(BaseApplication.instance)
        val hasUploaded = UiHelper.isAccountUuidUploaded(accountInfoBean.account)
        // An unreported UUID leads to a fresh login first: the account is saved and notified, then
        // an async refresh is started, and the result is true whenever a credential exists. This
        // check comes before the age checks, so it applies whatever the token's age.
        if (!uuid.isNullOrEmpty()
            && !hasUploaded
        ) {
            //如果参数发生变化，必须去重新登录一次
            TPLog.v(
                TAG, "auto login success but terminalId changed, need login to refrash terminalId"
            )
            doAccountLogin(accountInfoBean)
            return checkAndRefreshLogin(accountInfoBean).also {
                MethodTrace.exit(13423)
            }
        }
        // Age bands in seconds: 30 days is 2,592,000, 15 days is 1,296,000 and 29 days is
        // 2,505,600.
        if (interval >= 30 * 24 * 3600) {
            // 超过一个月，认为登录超时
            TPLog.v(TAG, "auto login fail for token expired")
            return false.also {
                MethodTrace.exit(13423)
            }
        } else if (interval in (15 * 24 * 3600L + 1)..(29 * 24 * 3600L)) {
            // 15-29天之间,需要进行token刷新
            TPLog.v(TAG, "auto login success but need token refresh")
            doAccountLogin(accountInfoBean)
            return checkAndRefreshLogin(accountInfoBean).also {
                MethodTrace.exit(13423)
            }
        } else if (interval < 15 * 24 * 3600) {
            // 15天之内,认为当前登录没有问题，不用进行token刷新
            TPLog.v(TAG, "auto login success no need token refresh")
            // The bean is saved without touching lastLoginTime, so repeated auto logins do not
            // extend the 30-day window.
            doAccountLogin(accountInfoBean, isLoginByUser = false)
            return true.also {
                MethodTrace.exit(13423)
            }
        }

        // Reached only in the gaps between bands: exactly 1,296,000 s, or from 2,505,601 to
        // 2,591,999 s. E.g. an age of 2,550,000 s does a sync refresh here.
        TPLog.v(TAG, "auto login sync to update token")
        return checkAndRefreshLogin(accountInfoBean, true).also {
            MethodTrace.exit(13423)
        }
    }

    /**
     * 带凭证登录请求
     */
    private suspend fun loginWithAccount(
        userName: String,
        pwd: String,
        verifyCode: String?,
    ): Boolean {
        MethodTrace.enter(13159)
        return reqLoginBlock(userName, pwd, verifyCode).also {
            MethodTrace.exit(13159)
        }
    }

    /**
     * 通过用户名密码登录
     */
    fun loginByUserName(
        userName: String,
        pwd: String,
        verifyCode: String,
        subAccount: Boolean,
        callback: LogCallback,
        entrance: BootLoginType,
        ifNeedSetLoginType: Boolean,
    ) {
        MethodTrace.enter(13156)
        // A main-account login starts from a blank account, while a sub-account login keeps
        // currentAccount and drops only the WeChat unionId.
        if (!subAccount) {
            currentAccount = AccountInfoBean()
            isLoggedIn = false
        } else {
            unionId = null
        }
        resetLoginState()
        callback.onReset()
        // Launched on the main scope so the callback runs on the main thread; the network work
        // moves to IO inside CloudReqLoginCoroutine.
        CoroutineScope(Dispatchers.Main).launch {
            CloudReqLoginCoroutine(
                userName,
                callback,
                entrance,
                pwd,
                verifyCode,
                ifNeedSetLoginType
            )
        }
        MethodTrace.exit(13156)
    }

    /**
     * 微信登录处理
     */
    fun loginByAuthCode(
        scope: CoroutineScope,
        authCode: String,
        callback: LogCallback,
    ) {
        MethodTrace.enter(13780)
        // errorCode is reset to 0 here, so a parse that fails without an error code reports 0 to
        // the callback.
        resetLoginState()
        unionId = null
        callback.onReset()
        // Runs in the caller's scope. The response handler saves the account, and the error
        // handler maps exceptions to -1.
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = WechatLoginCoroutine(authCode)::execute,
            onSuccess = WechatLoginResponseHandler(callback, scope),
            onException = WechatLoginErrorHandler(callback)
        )
        MethodTrace.exit(13780)
    }

    fun removeAccount(userName: String) {
        MethodTrace.enter(13968)
        delAccount(userName, nativeHandle)
        MethodTrace.exit(13968)
    }

    /**
     * 获取账户记录，有refreshToken的账号清空其密码
     */
    fun listAccounts(rdTmp: Int = 3): ArrayList<AccountInfoBean> {
        MethodTrace.enter(13106)
        // rdTmp is passed to the native list call unchanged; the default is 3, and needsReLogin
        // passes -1.
        val tempList = getAccountList(nativeHandle, rdTmp)
        val returnList = arrayListOf<AccountInfoBean>()
        tempList.forEach {
            // Accounts that have a refresh token are returned with their password blanked.
            if (!it.refreshToken.isNullOrEmpty()) {
                it.password = ""
            }
            returnList.add(it)
        }
        MethodTrace.exit(13106)
        return returnList
    }

    /**
     * 登录请求: an empty user name logs in again with the saved account (auto login), else with
     * the given credentials; the callback hears the account on success, else the error.
     */
    private suspend fun CloudReqLoginCoroutine(
        userName: String,
        callback: LogCallback,
        entrance: BootLoginType,
        pwd: String,
        verifyCode: String,
        ifNeedSetLoginType: Boolean,
    ) {
        TPLog.v(TAG, "login by ${entrance.name}")
        // An empty user name selects auto login from the stored account.
        val success = withContext(Dispatchers.IO) {
            if (userName.isEmpty()) cloudReqLogin()
            else loginWithAccount(userName, pwd, verifyCode.ifEmpty { null })
        }
        if (success) {
            // The account reported is currentAccount as it stands once the request has returned.
            if (ifNeedSetLoginType) AccountManager.setLoginByWechat(currentAccount.account, false)
            callback.onEvent(currentAccount.account)
        } else {
            // Errors report the shared errorCode and message left by the step that failed.
            callback.onError(errorCode, errorMessage)
        }
    }

    // 微信登录请求: the auth code from WeChat is exchanged for the account's token
    private class WechatLoginCoroutine(private val authCode: String) {
        /**
         * Sends the auth code with the app type, terminal id and device model; the raw code and
         * body go on to WechatLoginResponseHandler.
         */
        suspend fun execute(): Pair<Int, String> = TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/", "wechatLogin", WechatLoginReqBean(
                authCode,
                TPNetworkContext.clientInfo.appType,
                TPNetworkContext.clientInfo.terminalId,
                TPNetworkContext.clientInfo.model
            )
        )
    }

    private class WechatLoginResponseHandler(
        private val callback: LogCallback,
        private val scope: CoroutineScope,
    ) : (Pair<Int, String>) -> Unit {
        override fun invoke(response: Pair<Int, String>) {
            // A failed parse reports the shared error state at once. Since loginByAuthCode reset
            // it, an empty body or a missing token arrives as code 0.
            val bean = parseWechatLoginResult(response)
                ?: return callback.onError(errorCode, errorMessage)
            scope.launch {
                // Saving and the biz-token request run on IO; the WeChat login flag and the
                // callback follow in the caller's scope.
                if (withContext(Dispatchers.IO) { saveAccountAndRefreshToken(false, bean) }) {
                    AccountManager.setLoginByWechat(bean.account, true)
                    callback.onEvent(bean.account)
                } else {
                    callback.onError(errorCode, errorMessage)
                }
            }
        }
    }

    private class WechatLoginErrorHandler(private val callback: LogCallback) : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            // Any exception from the request reports code -1 with its message.
            callback.onError(-1, e.message ?: "")
        }
    }
}
