package com.jaltatia.tpaccountexportmodule.core

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.tpaccountexportmodule.bean.SecurityVeriStatusResponseBean
import com.jaltatia.tpaccountexportmodule.bean.UserBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import app.async.ResponseCallback
import com.jaltatia.tpaccountimplmodule.bean.AccountTokenInfo
import app.looper.callback.EventCallback
import kotlinx.coroutines.CoroutineScope

/**
 * Account operations provided to other modules.
 */
interface AccountService : IProvider {
    fun getUserList(): List<UserBean>
    /**
     * The flag selects whether the stored password comes back encrypted; the shown callers pass
     * false and compare or test it for emptiness.
     */
    fun getStoredPassword(needEncrypt: Boolean): String
    fun setCurrentAccount(account: String)
    fun getAccountName(): String
    fun getToken(): String

    /**
     * Asks the cloud for a token of the given account (a device's cloud check uses it); the
     * callback gets the code, the token info and the message.
     */
    fun getAccountToken(
        accountName: String, accountEncrypt: String, veriCode: String, devId: String,
        extraInfo: String?, register: Boolean, callback: (Int, AccountTokenInfo?, String) -> Unit
    )
    fun getCurrentAccount(): String
    fun getCloudUserId(): String
    fun isAccountVerified(): Boolean
    fun isPasswordSet(): Boolean
    fun isTerminalBound(): Boolean
    fun registerListener(callback: EventCallback)
    /**
     * The Int result carries the account state; the shown caller treats 0 as not existing, 1 as
     * existing and 2 as a status error.
     */
    fun checkAccountExists(
        account: String, callback: ResponseCallback<Int>
    )

    /**
     * Calls that take a CoroutineScope run their work in that scope, so cancelling it can stop the
     * request.
     */
    fun verifyPassword(scope: CoroutineScope, args: String, callback: ResponseCallback<String>)

    fun updateAccount(scope: CoroutineScope, account: String, callback: ResponseCallback<String>)

    fun startLoginActivity(activity: Activity, requestCode: Int)

    fun requestLoginWithCode(
        scope: CoroutineScope,
        context: Context,
        account: String,
        scene: Int,
        listener: ResponseCallback<String>,
        countryCode: String?
    )

    fun sendVerifyCode(scope: CoroutineScope, account: String, listener: ResponseCallback<String>)

    fun openForgetPassword(activity: AppCompatActivity, userName: String)

    fun startAccountRegister(activity: Activity, userName: String)

    fun startSecurityVerify(activity: Activity, account: String, requestCode: Int)

    fun getDeviceId(): String

    fun getSessionId(): String

    /**
     * The callback receives nullable values, so callers must handle a missing status code or
     * missing bean.
     */
    fun requestVerifyStatus(
        scope: CoroutineScope,
        context: Context,
        callback: (Int?, SecurityVeriStatusResponseBean?) -> Unit
    )

    fun isLoggedIn(): Boolean

    fun loadAccount(callback: ResponseCallback<String>, tplinkId: String)

    fun startAccountModify(activity: Activity, accountId: String)

    fun showBindFragment(
        scope: CoroutineScope,
        fragment: CommonBaseFragment<*>,
        type: IPCAppBaseConstants.SecurityVerifyType,
        accountId: String
    )

    fun showBindDialog(
        scope: CoroutineScope,
        activity: CommonBaseActivity<*>,
        type: IPCAppBaseConstants.SecurityVerifyType,
        accountId: String
    )

    /**
     * The timeout and Int callback result are interpreted by the implementation; no range is fixed
     * here.
     */
    fun chooseOption(
        scope: CoroutineScope, context: Context, timeout: Int, callback: (Int) -> Unit
    )

    fun refreshAccountStatus(
        scope: CoroutineScope, tplinkId: String, callback: ResponseCallback<String>
    )

    fun showTerminalDialog(
        scope: CoroutineScope, activity: CommonBaseActivity<*>, deviceId: String
    )

    /** The number of unused coupons of the signed-in account (userName tags the request). */
    fun reqGetCouponCount(userName: String, callback: app.callback3.ResultCallback<Int>)

    /** The signed-in account's mobile number (empty when it has none). */
    fun getMobilePhoneNumber(): String

    /** The account's security contacts (its bound mobile number, when it has one), to which a verification code can go. */
    fun getSecurityContactList(): List<String> = listOf(getMobilePhoneNumber()).filter { it.isNotEmpty() }

    /** Checks a security verification code the account was sent (verifyType as it was sent); run under tag. */
    fun checkSecurityVerifyCode(scope: CoroutineScope, context: Context, veriCode: String, verifyType: Int, callback: ResponseCallback<String>, tag: String)

    /** The login name of the current account (empty before one was stored). */
    fun getAccount(): String

    /** Logs the account in again with its stored password; the callback gets the login's result. */
    fun reqLogin(scope: CoroutineScope, account: String, callback: ResponseCallback<String>)

    /** Asks the user, from the activity, to verify the account so a mobile can be bound (tag names the dialog). */
    fun verifyMobile(scope: CoroutineScope, activity: CommonBaseActivity<*>, tag: String)

    /**
     * Makes sure the account holds its cloud token before an action on its cloud files: 0 and the token when
     * it has one, else the account signs in again with its stored password (the login's result); tag names the caller.
     */
    fun requestToken(callback: ResponseCallback<String>, tag: String) {
        val token = getToken()
        if (token.isNotEmpty()) {
            callback.callback(0, token, "")
        } else {
            reqLogin(account2.BaseData.viewModelScope, getAccount(), callback)
        }
    }

    /** Whether the account passed its security verification (a cloud file deletion asks it first). */
    fun isAuthorized(): Boolean = isAccountVerified()

    /** Asks the user, from the activity, for the account's security verification (tag names the dialog). */
    fun requestAuthorization(activity: CommonBaseActivity<*>, tag: String) =
        verifyMobile(activity.getCoroutineScope(), activity, tag)
}
