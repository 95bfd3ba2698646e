/*
 * Exposes the account module through the AccountService interface, registered under the router
 * path on the class, so other modules can reach it through the router. Most methods are thin
 * pass-throughs that forward their arguments to AccountManager, CloudLoginContext,
 * StartAccountActivityImpl or an activity launcher and return the result unchanged, many wrapped
 * in MethodTrace enter/exit pairs. Several overrides call a target whose name differs from the
 * interface method, so the target call defines what actually happens. reqGetCouponCount is the one
 * method that builds, sends and parses its own cloud request.
 */
package com.jaltatia.tpaccountimplmodule

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import account2.AccountManager
import account2.BaseData
import com.jaltatia.tpaccountimplmodule.bean.AccountTokenInfo
import androidx.appcompat.app.AppCompatActivity
import app.async.ResponseCallback
import app.looper.callback.EventCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tpaccountexportmodule.bean.SecurityVeriStatusResponseBean
import com.jaltatia.tpaccountexportmodule.bean.UserBean
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tpaccountimplmodule.router.StartAccountActivityImpl
import com.jaltatia.tpaccountimplmodule.ui.AccountLoginUtilityByQrcodeConfirmActivity
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import kotlinx.coroutines.CoroutineScope
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

@Route(path = "/Account/AccountService")
class AccountServiceImp : AccountService {
    /**
     * Does nothing; the service holds no fields and reads everything from the shared singletons on
     * each call.
     */
    override fun init(context: Context) {

    }

    /**
     * customAccountPassword is passed straight through to pick which stored password
     * AccountManager returns.
     */
    override fun getStoredPassword(customAccountPassword: Boolean): String {
        MethodTrace.enter(10852)
        val storedPassword = AccountManager.getPwd(customAccountPassword)
        MethodTrace.exit(10852)
        return storedPassword
    }

    /**
     * scope is not forwarded; username goes to AccountManager.cloudReqBindPhone with empty strings
     * in the first and last positions, and the result reaches callback from there.
     */
    override fun verifyPassword(
        scope: CoroutineScope,
        username: String,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(10884)
        AccountManager.cloudReqBindPhone("", username, callback, "")
        MethodTrace.exit(10884)
    }

    override fun getAccountName(): String {
        MethodTrace.enter(10864)
        val name = AccountManager.getCloudUserName()
        MethodTrace.exit(10864)
        return name
    }

    override fun startLoginActivity(activity: Activity, requestCode: Int) {
        MethodTrace.enter(10890)
        StartAccountActivityImpl.getInstance().startLoginEntranceNewTask(activity, requestCode)
        MethodTrace.exit(10890)
    }

    /**
     * Not an override; returns the access token, a separate call from getToken below.
     */
    fun getLoginToken(): String {
        MethodTrace.enter(10868)
        val token = AccountManager.getAccessToken()
        MethodTrace.exit(10868)
        return token
    }

    /**
     * Stores the password in CloudLoginContext only; AccountManager is not touched here.
     */
    override fun setCurrentAccount(password: String) {
        MethodTrace.enter(10873)
        CloudLoginContext.updatePassword(password)
        MethodTrace.exit(10873)
    }

    /**
     * Reports whether the current account is a cloud account; no request is made.
     */
    override fun isAccountVerified(): Boolean {
        MethodTrace.enter(10904)
        val verified = AccountManager.isCloudAccount()
        MethodTrace.exit(10904)
        return verified
    }

    /**
     * The account status for username arrives later as an Int through callback.
     */
    override fun checkAccountExists(username: String, callback: ResponseCallback<Int>) {
        MethodTrace.enter(10879)
        AccountManager.cloudReqQueryAccountStatus(username, callback)
        MethodTrace.exit(10879)
    }

    override fun showBindFragment(
        coroutineScope: CoroutineScope,
        fragment: CommonBaseFragment<*>,
        securityVerifyType: IPCAppBaseConstants.SecurityVerifyType,
        tag: String
    ) {
        MethodTrace.enter(10910)
        AccountManager.showSecurityVerifyDialogInFragment(coroutineScope, fragment, securityVerifyType, tag)
        MethodTrace.exit(10910)
    }

    override fun getSessionId(): String {
        MethodTrace.enter(10854)
        // Returns the cloud user id as the session id.
        val sessionId = AccountManager.getCloudUserId()
        MethodTrace.exit(10854)
        return sessionId
    }

    override fun requestVerifyStatus(
        coroutineScope: CoroutineScope,
        context: Context,
        callback: (code: Int?, data: SecurityVeriStatusResponseBean?) -> Unit
    ) {
        MethodTrace.enter(10923)
        AccountManager.getSecurityVeriStatus(coroutineScope, context, callback)
        MethodTrace.exit(10923)
    }

    override fun registerListener(loginStatusChangeCallback: EventCallback) {
        MethodTrace.enter(10875)
        AccountManager.addLoginStatusChangeCallback(loginStatusChangeCallback)
        MethodTrace.exit(10875)
    }

    /**
     * Opens the account detail dialog on activity under the given tag.
     */
    override fun openForgetPassword(activity: AppCompatActivity, tag: String) {
        MethodTrace.enter(10919)
        AccountManager.showAccountDetailDialog(activity, tag)
        MethodTrace.exit(10919)
    }

    override fun sendVerifyCode(
        scope: CoroutineScope,
        email: String,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(10898)
        AccountManager.cloudReqGetEmailVC4RealNameVerify(scope, email, callback)
        MethodTrace.exit(10898)
    }

    /**
     * Uses AccountManager.isAccountValid, the same check AccountModuleInit makes before attempting
     * a token re-login.
     */
    override fun isLoggedIn(): Boolean {
        MethodTrace.enter(10849)
        val loggedIn = AccountManager.isAccountValid()
        MethodTrace.exit(10849)
        return loggedIn
    }

    override fun getCurrentAccount(): String {
        MethodTrace.enter(10850)
        val account = AccountManager.getCloudUserId()
        MethodTrace.exit(10850)
        return account
    }

    /**
     * Reads the authorization flag held by CloudLoginContext; isPasswordSet depends on it.
     */
    override fun isTerminalBound(): Boolean {
        MethodTrace.enter(10869)
        val hasBind = CloudLoginContext.isAuthorized
        MethodTrace.exit(10869)
        return hasBind
    }

    override fun startAccountRegister(activity: Activity, mac: String) {
        MethodTrace.enter(10892)
        StartAccountActivityImpl.getInstance().startLoginEntranceWithMac(activity, mac)
        MethodTrace.exit(10892)
    }

    /**
     * Forwards qrcodeId to AccountManager.cancelQrcodeLogin with null as the third argument, so
     * the request made is a cancel of that QR-code login.
     */
    override fun refreshAccountStatus(
        scope: CoroutineScope,
        qrcodeId: String,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(10938)
        AccountManager.cancelQrcodeLogin(scope, qrcodeId, null, callback)
        MethodTrace.exit(10938)
    }

    /**
     * Expression body: only accountName and accountEncrypt are forwarded, with an empty third
     * string, and the call runs in BaseData.viewModelScope.
     */
    override fun getAccountToken(
        accountName: String, accountEncrypt: String, veriCode: String, devId: String,
        extraInfo: String?, register: Boolean, callback: (Int, AccountTokenInfo?, String) -> Unit
    ) = AccountManager.addMobileWithOperation(BaseData.viewModelScope, accountName, accountEncrypt, "", callback)

    /**
     * Same value as getCurrentAccount and getSessionId, but without trace markers.
     */
    override fun getCloudUserId(): String = AccountManager.getCloudUserId()


    override fun getToken(): String {
        MethodTrace.enter(10859)
        val token = AccountManager.getToken()
        MethodTrace.exit(10859)
        return token
    }

    override fun chooseOption(
        coroutineScope: CoroutineScope,
        context: Context,
        type: Int,
        callback: (code: Int) -> Unit
    ) {
        MethodTrace.enter(10926)
        AccountManager.sendSecurityVerifyCode(coroutineScope, context, type, callback)
        MethodTrace.exit(10926)
    }

    override fun getUserList(): List<UserBean> {
        MethodTrace.enter(10934)
        val userList = AccountManager.getUserList()
        MethodTrace.exit(10934)
        return userList
    }

    override fun updateAccount(
        scope: CoroutineScope,
        email: String,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(10896)
        AccountManager.cloudReqGetEmailVC4MobileAdd(scope, email, callback)
        MethodTrace.exit(10896)
    }

    /**
     * A null tag becomes an empty string before being handed on.
     */
    override fun requestLoginWithCode(
        coroutineScope: CoroutineScope,
        context: Context,
        veriCode: String,
        type: Int,
        callback: ResponseCallback<String>,
        tag: String?
    ) {
        MethodTrace.enter(10931)
        AccountManager.cloudReqSendVerifyCode(
            coroutineScope,
            context,
            veriCode,
            type,
            callback,
            tag ?: ""
        )
        MethodTrace.exit(10931)
    }

    /**
     * tag is sent as the nickname to AccountManager.cloudReqSetNickname, and callback receives
     * that request's result.
     */
    override fun loadAccount(callback: ResponseCallback<String>, tag: String) {
        MethodTrace.enter(10900)
        AccountManager.cloudReqSetNickname(tag, callback)
        MethodTrace.exit(10900)
    }

    /**
     * Opens the QR-code confirm screen for qrcodeId from activity.
     */
    override fun startAccountModify(activity: Activity, qrcodeId: String) {
        MethodTrace.enter(10939)
        AccountLoginUtilityByQrcodeConfirmActivity.launch(activity, qrcodeId)
        MethodTrace.exit(10939)
    }

    override fun showBindDialog(
        coroutineScope: CoroutineScope,
        activity: CommonBaseActivity<*>,
        securityVerifyType: IPCAppBaseConstants.SecurityVerifyType,
        tag: String
    ) {
        MethodTrace.enter(10906)
        AccountManager.showSecurityVerifyDialog(coroutineScope, activity, securityVerifyType, tag)
        MethodTrace.exit(10906)
    }

    /**
     * True only when both hold: the terminal is bound and the stored password with
     * customAccountPassword false is empty. Example: bound with stored password "" gives true;
     * bound with any non-empty password, or not bound, gives false. The && means getStoredPassword
     * is not called when unbound.
     */
    override fun isPasswordSet(): Boolean {
        MethodTrace.enter(10871)
        val isPasswordSet =
            isTerminalBound() && TextUtils.isEmpty(getStoredPassword(false))
        MethodTrace.exit(10871)
        return isPasswordSet
    }

    override fun startSecurityVerify(activity: Activity, accountID: String, num: Int) {
        MethodTrace.enter(10894)
        StartAccountActivityImpl.getInstance().startBindActivity(activity, accountID, num)
        MethodTrace.exit(10894)
    }

    override fun showTerminalDialog(
        scope: CoroutineScope,
        activity: CommonBaseActivity<*>,
        tag: String
    ) {
        MethodTrace.enter(10913)
        AccountManager.showEmailVerifyDialog(scope, activity, tag)
        MethodTrace.exit(10913)
    }

    override fun getDeviceId(): String {
        MethodTrace.enter(10867)
        // The value returned is the cloud user name, not a separate device field.
        val deviceId = AccountManager.getCloudUserName()
        MethodTrace.exit(10867)
        return deviceId
    }


    /** The UNUSED vouchers' total, asked as CouponManagerImpl.cloudReqGetCouponCount asks it (a page of one). */
    override fun reqGetCouponCount(userName: String, callback: app.callback3.ResultCallback<Int>) {
        // onRequest fires before the request is submitted, so callers see the start even when the
        // request fails at once.
        callback.onRequest()
        val request = com.jaltatia.tpserviceimplmodule.bean.GetCouponRequestBean(1, 1, arrayListOf("UNUSED"))
        // userName is the first argument to executeSingleRequest; the cloud request itself carries
        // only the request bean. The last lambda reports a thrown error as code -1 and count -1
        // with its message, or "" when it has none.
        app.async.RequestExecutor.executeSingleRequest(userName, {
            TPNetworkContext.submitCloudReqWithSubUrl("/api/v1/voucher", "getForApp", request, "service.shoppingCloud")
        }, {
            // it.first is the result code and it.second the response body; code 0 reads the count
            // from the body's "total" field, e.g. {"total":3} gives callback(0, 3, ""). Any other
            // code reports that code with count 0 and the message TPNetworkContext maps it to.
            if (it.first == 0) callback.callback(0, org.json.JSONObject(it.second).getInt("total"), "")
            else callback.callback(it.first, 0, TPNetworkContext.getErrorMessage(it.first, 4))
        }, { callback.callback(-1, -1, it.message ?: "") })
    }

    override fun getMobilePhoneNumber(): String = AccountManager.getMobile()

    /**
     * Passes every argument through unchanged, tag included.
     */
    override fun checkSecurityVerifyCode(scope: CoroutineScope, context: Context, veriCode: String, verifyType: Int, callback: ResponseCallback<String>, tag: String) =
        AccountManager.checkSecurityVerifyCode(scope, context, veriCode, verifyType, callback, tag)

    override fun getAccount(): String = AccountManager.getAccount()

    /**
     * Logs in with the given account and the password AccountManager currently holds, not one
     * supplied by the caller.
     */
    override fun reqLogin(scope: CoroutineScope, account: String, callback: ResponseCallback<String>) =
        AccountManager.cloudRequestLogin(scope, account, AccountManager.getPassword(), callback)

    /**
     * Same call as showTerminalDialog; both open the email verify dialog.
     */
    override fun verifyMobile(scope: CoroutineScope, activity: CommonBaseActivity<*>, tag: String) =
        AccountManager.showEmailVerifyDialog(scope, activity, tag)
}
