/*
 * Declares a routable provider through which other modules open the account screens: register,
 * login, forgot password, account detail, bind, terminal bind and verification. Each method starts
 * from the caller's Activity, and those that take a requestCode return their result to it.
 */
package com.jaltatia.tpaccountexportmodule.router

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants

/**
 * Starts account related activities
 */
interface StartAccountActivity : IProvider {
    fun startAccountRegisterActivity(activity: Activity, requestCode: Int)
    /**
     * Callers may leave out password (empty) and account_input_type (null). Kotlin applies these
     * defaults at the call site, so an implementation cannot change them.
     */
    fun startAccountLoginActivity(
        activity: Activity,
        requestCode: Int,
        needRecord: Boolean,
        password: String = "",
        account_input_type: String? = null
    )

    fun startForgetPasswordActivity(activity: Activity)
    fun startAccountDetailActivity(activity: Activity)
    fun startBindActivity(
        activity: Activity,
        authCode: String,
        requestCode: Int,
        newAvatar: String? = null,
    )
    fun startTerminalBindActivity(
        activity: Activity,
        requestCode: Int,
        type: IPCAppBaseConstants.SecurityVerifyType,
        scene: String,
        authCode: String,
        cloudAuthCode: String,
        newAvatar: String = ""
    )

    fun startVerifyActivity(activity: Activity, deviceId: String, phoneNum: String, qrcode: String)
}
