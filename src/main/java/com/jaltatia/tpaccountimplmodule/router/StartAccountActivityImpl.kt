/*
 * Implements the account module's StartAccountActivity route service. ARouter finds it by its
 * path, and each method builds an intent for one account screen and starts it, for a result where
 * a caller waits. screen() builds an explicit intent by class name. terminalBindVerify() is shared
 * by five entry points, so the verify screen always gets the same set of extras. Some methods pass
 * a fixed request code instead of the caller's, so callers must match results on that fixed code.
 */
package com.jaltatia.tpaccountimplmodule.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpaccountexportmodule.bean.UserBean
import com.jaltatia.tpaccountexportmodule.router.StartAccountActivity
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants

/**
 * Starts the account screens, each with the extras that screen reads. The screens are named by
 * class name (the login screen by its route), as the account module is loaded on its own. The
 * entrance reads only where it was started from, so the credentials and token state that
 * IPCApplication passes are not handed on.
 */
@Route(path = "/Account/StartActivityService")
class StartAccountActivityImpl : StartAccountActivity {

    companion object {
        /**
         * The package prefix is joined with each screen's simple class name; a class that does not
         * resolve shows up only at run time, when startActivity throws ActivityNotFoundException.
         */
        private const val UI = "com.jaltatia.tpaccountimplmodule.ui."
        private const val ENTRANCE = UI + "AccountLoginEntranceActivity"
        private const val REGISTER = UI + "AccountRegisterActivity"
        private const val TERMINAL_BIND_VERIFY = UI + "AccountTerminalBindVerifyActivity"

        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still share one
         * instance.
         */
        private val INSTANCE by lazy { StartAccountActivityImpl() }

        /**
         * The JvmName gives Java callers instance() and avoids a JVM signature clash with the
         * explicit getInstance() below.
         */
        @get:JvmName("instance")
        val instance: StartAccountActivityImpl
            get() = INSTANCE

        /**
         * instance, getInstance() and get() all return the same INSTANCE.
         */
        fun getInstance(): StartAccountActivityImpl = INSTANCE

        fun get(): StartAccountActivityImpl = INSTANCE
    }

    /**
     * The service keeps no state, so ARouter's init hook has nothing to set up.
     */
    override fun init(context: Context?) {
    }

    /**
     * setClassName with a Context takes that context's package, so every screen must be an
     * activity of this app.
     */
    private fun screen(context: Context, name: String) = Intent().setClassName(context, name)

    /**
     * The result comes back to activity's onActivityResult under the caller's requestCode.
     */
    override fun startAccountRegisterActivity(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(screen(activity, REGISTER), requestCode)
    }

    fun startRegisterActivity(activity: Activity) {
        activity.startActivity(screen(activity, REGISTER))
    }

    fun startRegisterWithWechat(activity: Activity, authCode: String, mac: String?, wechatLogin: Boolean) {
        activity.startActivity(
            screen(activity, REGISTER)
                .putExtra("wechat_auth_code", authCode)
                .putExtra("extra_account_login_extra_mac", mac)
                .putExtra("account_wechat_login", wechatLogin)
        )
    }

    /**
     * The login screen (not in the tree yet, reached by its route) with the account name that callers
     * pass as password; needRecord is not handed on.
     */
    override fun startAccountLoginActivity(
        activity: Activity,
        requestCode: Int,
        needRecord: Boolean,
        password: String,
        account_input_type: String?
    ) {
        // The route is resolved at run time through ARouter, and the caller's requestCode goes
        // with it so the screen can answer activity.
        ARouter.getInstance().build("/Account/AccountLoginActivity")
            .withString("account_id", password)
            .withString("extra_account_login_extra_mac", account_input_type)
            .navigation(activity, requestCode)
    }

    /** The login screen for an account (a switch to it, from the main screen). */
    fun startLoginActivity(activity: Activity, accountId: String?) {
        // No request code is passed, so no result comes back from this start.
        ARouter.getInstance().build("/Account/AccountLoginActivity")
            .withString("account_id", accountId)
            .navigation(activity)
    }

    fun startLoginActivity(activity: Activity, requestCode: Int) {
        // The same number is both the "account_start_from_activity" extra and the request code, so
        // the entrance learns the caller by the code that the result returns on.
        activity.startActivityForResult(
            screen(activity, ENTRANCE).putExtra("account_start_from_activity", requestCode), requestCode
        )
    }

    fun startLoginEntranceNewTask(activity: Activity, requestCode: Int) {
        // The screen is started in a new task with startActivity, so requestCode only fills the
        // extra and no result comes back.
        activity.startActivity(
            screen(activity, ENTRANCE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("account_start_from_activity", requestCode)
        )
    }

    fun startLoginEntranceWithMac(activity: Activity, mac: String) {
        activity.startActivity(screen(activity, ENTRANCE).putExtra("extra_account_login_extra_mac", mac))
    }

    fun startLoginEntranceWithCredentials(activity: Activity, account: String?, password: String?, from: Int) {
        activity.startActivity(
            screen(activity, ENTRANCE)
                .putExtra("account_start_from_activity", from)
        )
    }

    fun startLoginEntranceTokenFailed(activity: Activity, from: Int, tokenFailed: Boolean) {
        activity.startActivity(
            screen(activity, ENTRANCE)
                .putExtra("account_start_from_activity", from)
        )
    }

    override fun startForgetPasswordActivity(activity: Activity) {
        activity.startActivity(screen(activity, UI + "AccountForgetActivity"))
    }

    override fun startAccountDetailActivity(activity: Activity) {
        activity.startActivity(screen(activity, UI + "AccountMineActivity"))
    }

    fun startAccountInfoActivity(activity: Activity?, userName: String?, nickname: String?, avatarUrl: String?) {
        // With a null activity nothing is started.
        activity ?: return
        activity.startActivity(
            screen(activity, UI + "AccountMineActivity").putExtra("account_id", userName)
        )
    }

    fun startAccountSafetyActivity(activity: Activity) {
        activity.startActivity(screen(activity, UI + "MineAccountSafetyActivity"))
    }

    fun startQrcodeActivity(activity: Activity) {
        activity.startActivity(screen(activity, UI + "AccountQrcodeActivity"))
    }

    fun startLogout(activity: Activity) {
        activity.startActivity(screen(activity, UI + "AccountLogOffActivity"))
    }

    /** The bind screen answers on request code 1004 (AccountBindActivity.start). */
    override fun startBindActivity(activity: Activity, authCode: String, requestCode: Int, newAvatar: String?) {
        // The caller's requestCode is sent as the "account_verify_type" extra, and newAvatar goes
        // as "account_token".
        activity.startActivityForResult(
            screen(activity, UI + "AccountBindActivity")
                .putExtra("account_id", authCode)
                .putExtra("account_verify_type", requestCode)
                .putExtra("account_token", newAvatar),
            1004
        )
    }

    /** MineAccountSafetyActivity reads the result on request code 205, the verify type echoed back. */
    override fun startTerminalBindActivity(
        activity: Activity,
        requestCode: Int,
        type: IPCAppBaseConstants.SecurityVerifyType,
        scene: String,
        authCode: String,
        cloudAuthCode: String,
        newAvatar: String
    ) {
        // scene, authCode and cloudAuthCode fill the account, password and mobile extras of the
        // verify intent, in that order.
        activity.startActivityForResult(
            terminalBindVerify(activity, requestCode, type, scene, authCode, cloudAuthCode), 205
        )
    }

    fun startTerminalBindVerifyActivity(
        activity: Activity,
        authType: Int,
        accountId: String?,
        password: String?,
        mobile: String?,
        qrcodeId: String?,
        wechatLogin: Boolean
    ) {
        // Uses verify type NONE, with authType as the terminal bind verify type.
        activity.startActivity(
            terminalBindVerify(activity, authType, IPCAppBaseConstants.SecurityVerifyType.NONE, accountId, password, mobile)
                .putExtra("account_login_utility_qrcode_id", qrcodeId)
                .putExtra("account_wechat_login", wechatLogin)
        )
    }

    fun startSecurityVerify(
        activity: Activity, verifyType: Int, type: IPCAppBaseConstants.SecurityVerifyType,
        account: String?, password: String?, mobile: String?
    ) {
        activity.startActivity(terminalBindVerify(activity, verifyType, type, account, password, mobile))
    }

    fun startSecurityVerifyFromFragment(
        fragment: Fragment, verifyType: Int, type: IPCAppBaseConstants.SecurityVerifyType,
        account: String?, password: String?, mobile: String?
    ) {
        // requireContext throws IllegalStateException when the fragment is not attached; the
        // screen is started without a result.
        fragment.startActivity(terminalBindVerify(fragment.requireContext(), verifyType, type, account, password, mobile))
    }

    override fun startVerifyActivity(activity: Activity, deviceId: String, phoneNum: String, qrcode: String) {
        // Verify type 0 and security type NONE are used, deviceId goes in as the account and no
        // password is sent.
        activity.startActivity(
            terminalBindVerify(activity, 0, IPCAppBaseConstants.SecurityVerifyType.NONE, deviceId, null, phoneNum)
                .putExtra("account_login_utility_qrcode_id", qrcode)
        )
    }

    /**
     * The security type is sent as its ordinal, so reordering SecurityVerifyType's constants
     * changes which type the screen reads.
     */
    private fun terminalBindVerify(
        context: Context, verifyType: Int, type: IPCAppBaseConstants.SecurityVerifyType,
        account: String?, password: String?, mobile: String?
    ) = screen(context, TERMINAL_BIND_VERIFY)
        .putExtra("extra_terminal_bind_verify_type", verifyType)
        .putExtra("extra_terminal_security_verify_type", type.ordinal)
        .putExtra("account_id", account)
        .putExtra("account_pwd", password)
        .putExtra("account_mobile", mobile)

    /** The boot screen waits for result 1 on request code 104 to log in with the saved user. */
    fun startFingerprintVerifyActivity(activity: Activity, user: UserBean?, autoLogin: Boolean) {
        // The UserBean travels inside the intent, so it must be a Parcelable or Serializable type
        // that putExtra accepts.
        activity.startActivityForResult(
            screen(activity, UI + "AccountFingerprintVerifyActivity")
                .putExtra("account_user_bean", user)
                .putExtra("account_is_auto_login", autoLogin),
            104
        )
    }
}
