/*
 * Implements ModifyPwdController by handing each call to AccountManager. requestCaptcha starts a
 * chain: verifyAccountThenReset checks the cloud account through ModifyPwdCallback. A result of 1
 * opens a tips dialog through showPwdTipsDialog and showAccountTipsDialog. Its confirm button
 * leads to onDialogClick, which verifies the email and opens AccountForgetActivity. fetchToken
 * logs in with a new password and uses PwdResultCallback to turn login events into
 * ResponseCallback calls. The UI callbacks check whether the host activity is destroyed before
 * they touch it.
 */
package com.jaltatia.tpaccountimplmodule

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tpaccountimplmodule.ui.AccountForgetAccountFragment
import com.jaltatia.tpaccountimplmodule.ui.AccountForgetActivity
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tplibcomm.ui.provider.ModifyPwdController
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.dialog.TipsDialog
import account2.AccountManager
import account2.ResourceIds
import app.async.ResponseCallback
import app.looper.callback.LogCallback
import app.perfstats.BootLoginType
import tracelog.MethodTrace

/**
 * Other modules look this provider up through this route path.
 */
@Route(path = "/Account/ModifyPwdController")
class AccountModifyPwdController : ModifyPwdController {

    override fun init(context: Context) {
        // nothing happens
    }

    /**
     * Support follows AccountManager.isLogin, while isLoggedIn below uses a different test:
     * whether a stored password exists.
     */
    override fun isSupported(): Boolean {
        MethodTrace.enter(10764)
        val isSupported = AccountManager.isLogin()
        MethodTrace.exit(10764)
        return isSupported
    }

    override fun isLoggedIn(): Boolean {
        MethodTrace.enter(10708)
        // An empty stored password gives false.
        val isLogin = AccountManager.getPassword(false).isNotEmpty()
        MethodTrace.exit(10708)
        return isLogin
    }

    /**
     * Only activity is used here; if it is not a CommonBaseActivity the call does nothing.
     */
    override fun requestCaptcha(
        activity: Activity, devID: String?, mode: Int, callbackId: Int,
        callback: ResponseCallback<Int>?
    ) {
        MethodTrace.enter(10719)
        (activity as? CommonBaseActivity<*>)?.let {
            verifyAccountThenReset(it)
        }
        MethodTrace.exit(10719)
    }

    override fun isPwdValid(
        devID: String?, mode: Int, callbackId: Int
    ): Boolean {
        MethodTrace.enter(10700)
        MethodTrace.exit(10700)
        return false
    }

    fun verifyAccountThenReset(activity: CommonBaseActivity<*>) {
        MethodTrace.enter(10723)
        val accountId = AccountManager.getCloudUserId()
        // The result's errorCode later chooses the dialog heading: 1 gives the email heading, any
        // other value the phone heading.
        val sanityCheckResult = SanityCheckUtilImpl.sanityCheckEmailOrPhone(accountId)
        // The callback keeps the activity and this controller so the result can open the tips
        // dialog on that activity.
        AccountManager.checkUserCode(
            accountId,
            ModifyPwdCallback(activity, this, sanityCheckResult, accountId)
        )
        MethodTrace.exit(10723)
    }

    override fun fetchToken(newPwd: String?, callback: ResponseCallback<String>?) {
        MethodTrace.enter(10752)
        val accountId = AccountManager.getCloudUserId()
        // The !! on callback and newPwd throws if the caller passes null. The login runs under the
        // cloud user id and is marked as a password change.
        val pwdCallback = PwdResultCallback(callback!!, accountId)
        AccountManager.loginByPassword(
            accountId,
            newPwd!!,
            pwdCallback,
            BootLoginType.MODIFY_PASSWORD,
            false
        )
        MethodTrace.exit(10752)
    }

    override fun fetchVerifyCode(
        devID: String?, mode: Int, callbackId: Int, pwd: String,
        callback: ResponseCallback<String>?
    ) {
        MethodTrace.enter(10749)
        // Compares pwd with the stored password: stored "abc" and pwd "abc" give code 0, any
        // mismatch gives -1. Data and message are empty either way.
        val code = when (AccountManager.getPassword(false)) {
            pwd -> 0
            else -> -1
        }
        callback!!.callback(code, "", "")
        MethodTrace.exit(10749)
    }

    override fun bindTplinkId(
        activity: CommonBaseActivity<*>?,
        tplinkId: String,
        pwd: String,
        usedCallback: Function0<Unit>?,
        tag: String
    ) {
        MethodTrace.enter(10762)
        // The same callback serves for both continue and cancel, so the caller is told whichever
        // the user picks.
        AccountManager.checkMobileBindForTerminal(
            activity,
            tplinkId,
            pwd,
            onContinue = usedCallback,
            onCancel = usedCallback,
            tag = tag
        )
        MethodTrace.exit(10762)
    }

    override fun modifyPwdWithTimeout(
        activity: CommonBaseActivity<*>?, tplinkId: String, pwd: String, timeout: Long?,
        isChangeAccountName: Boolean, callback: Function0<Unit>?, tag: String
    ) {
        MethodTrace.enter(10760)
        AccountManager.showTerminalBindConfirmDialog(
            activity,
            tplinkId, pwd, timeout, isChangeAccountName, callback, tag
        )
        MethodTrace.exit(10760)
    }

    override fun bindTplinkAccount(
        oldPwd: String?, newPwd: String?, devID: String?, scene: Int,
        callbackId: Int, callback: ResponseCallback<String>?
    ) {
        MethodTrace.enter(10740)
        val userId = AccountManager.getCloudUserId()
        // Changes the cloud user's password from oldPwd to newPwd; a null argument throws on !!.
        AccountManager.changePassword(userId, oldPwd!!, newPwd!!, callback!!)
        MethodTrace.exit(10740)
    }

    override fun showPwdDialog(
        activity: CommonBaseActivity<*>?,
        tplinkId: String,
        pwd: String,
        usedCallback: Function0<Unit>?,
        terminalBindConfirm: Boolean
    ) {
        MethodTrace.enter(10756)
        AccountManager.showTerminalBindDialog(
            activity, tplinkId, pwd, usedCallback, terminalBindConfirm
        )
        MethodTrace.exit(10756)
    }

    /**
     * onRequest shows a loading indicator, and callback hides it and then acts on the data code.
     */
    class ModifyPwdCallback(
        val activity: CommonBaseActivity<*>,
        val controller: AccountModifyPwdController,
        val sanityCheckResult: SanityCheckResult,
        val accountId: String
    ) : ResponseCallback<Int> {
        override fun onRequest() {
            MethodTrace.enter(10616)
            // The request may start after the activity has been destroyed; returning here avoids
            // showing UI on it.
            if (activity.isDestroyed) {
                MethodTrace.exit(10616)
                return
            }
            activity.showLoading(null)
            MethodTrace.exit(10616)
        }

        override fun callback(statusCode: Int, data: Int, errorMsg: String) {
            MethodTrace.enter(10634)
            handleResult(statusCode, data, errorMsg)
            MethodTrace.exit(10634)
        }

        private fun handleResult(statusCode: Int, data: Int, error: String) {
            MethodTrace.enter(10631)
            // The result can arrive after the activity is gone, so nothing is shown then.
            if (activity.isDestroyed) {
                MethodTrace.exit(10631)
                return
            }
            activity.dismissLoading()
            // The data code chooses the outcome: 0 shows the account-not-exist toast, 1 opens the
            // tips dialog, 2 shows the status-error toast, and any other value shows the network
            // message for statusCode.
            when (data) {
                0 -> {
                    activity.showToast(activity.getString(ResourceIds.accountNotExistTip))
                }

                1 -> {
                    showPwdTipsDialog(controller, activity, sanityCheckResult.errorCode, accountId)
                }

                2 -> {
                    activity.showToast(activity.getString(ResourceIds.accountStatusErrorTip))
                }

                else -> {
                    activity.showToast(TPNetworkContext.getErrorMessage(statusCode))
                }
            }
            MethodTrace.exit(10631)
        }
    }

    /**
     * Builds text as "<heading> <tplinkId> <tail>" with a button 1 (cancel) and a button 2
     * (confirm); only button 2 leads anywhere, in onDialogClick.
     */
    fun showAccountTipsDialog(host: CommonBaseActivity<*>, accountType: Int, tplinkId: String) {
        MethodTrace.enter(10732)
        val accountString = when (accountType) {
            1 -> host.getString(ResourceIds.emailDialogHead)
            else -> host.getString(ResourceIds.phoneDialogHead)
        }
        val content = accountString + " " + tplinkId + " " + host
            .getString(ResourceIds.dialogTail)
        val dialog =
            TipsDialog.newInstance(content, null, true, true).apply {
                addButton(
                    1,
                    host.getString(ResourceIds.cancelText)
                )
                addButton(
                    2,
                    host.getString(ResourceIds.confirmText)
                )
            }
        // The listener hands the dialog itself to onDialogClick so it can be dismissed there.
        dialog.setOnClickListener { which, clickedDialog ->
            onDialogClick(dialog, tplinkId, host, which, clickedDialog)
        }
        // verifyEmail in onDialogClick reuses the same tag.
        dialog.show(host.supportFragmentManager, AccountForgetAccountFragment.TAG)
        MethodTrace.exit(10732)
    }

    /**
     * Turns login events into ResponseCallback calls. onEvent gives code 0 with the account,
     * onReset gives onRequest, and onError passes the event code with accountId as the data.
     */
    class PwdResultCallback(val callback: ResponseCallback<String>, private val accountId: String) : LogCallback {
        override fun onEvent(account: String) {
            MethodTrace.enter(10653)
            callback.callback(0, account, "")
            MethodTrace.exit(10653)
        }

        override fun onReset() {
            MethodTrace.enter(10644)
            callback.onRequest()
            MethodTrace.exit(10644)
        }

        override fun onError(events: Int, errMsg: String) {
            MethodTrace.enter(10647)
            callback.callback(events, accountId, errMsg)
            MethodTrace.exit(10647)
        }
    }

    companion object {
        private fun showPwdTipsDialog(
            controller: AccountModifyPwdController,
            activity: CommonBaseActivity<*>,
            accountType: Int,
            accountId: String
        ) {
            MethodTrace.enter(10769)
            controller.showAccountTipsDialog(activity, accountType, accountId)
            MethodTrace.exit(10769)
        }

        private fun onDialogClick(
            dialog: TipsDialog,
            tplinkId: String,
            host: CommonBaseActivity<*>,
            which: Int,
            it: TipsDialog
        ) {
            MethodTrace.enter(10768)
            // The dialog closes for any button, before the button is checked.
            dialog.dismiss()
            // The second button verifies the account before opening the forget-password page
            if (which == 2) {
                AccountManager.verifyEmail(
                    tplinkId,
                    object : ResponseCallback<String> {
                        override fun onRequest() {
                            MethodTrace.enter(10670)
                            // Loading is shown only while the host is still alive.
                            if (host.isDestroyed) {
                                MethodTrace.exit(10670)
                                return
                            }
                            host.showLoading(host.getString(ResourceIds.verifyLoadingText))
                            MethodTrace.exit(10670)
                        }

                        override fun callback(isSucceed: Int, res: String, error: String) {
                            MethodTrace.enter(10681)
                            // A result that arrives after the host is destroyed is dropped.
                            if (host.isDestroyed) {
                                MethodTrace.exit(10681)
                                return
                            }
                            host.dismissLoading()
                            if (isSucceed == 0) {
                                // The forget page gets the account id and index 1, and its result
                                // returns to the host under request code 203.
                                val forgetIntent = Intent(host, AccountForgetActivity::class.java)
                                forgetIntent.putExtra(
                                    "account_id", tplinkId
                                )
                                forgetIntent.putExtra(
                                    "account_forget_index",
                                    1
                                )
                                host.startActivityForResult(
                                    forgetIntent, 203
                                )
                            } else {
                                // On failure the error text from the verification is shown as is.
                                host.showToast(error)
                            }
                            MethodTrace.exit(10681)
                        }

                    }, AccountForgetAccountFragment.TAG)
            }
            MethodTrace.exit(10768)
        }
    }
}
