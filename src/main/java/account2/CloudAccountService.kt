/*
 * Defines the contract for a cloud account service. Synchronous getters return the current user's
 * id, name, token, password, users and terminals, and request methods report their results later
 * through a ResponseCallback. Some requests run in a CoroutineScope that the caller supplies, and
 * many also take a tag string. UI helpers open an activity or dialogs and hand the outcome back
 * through lambdas. The interface extends TaskNameListener, so every implementation must also fill
 * that listener's role.
 */
package account2

import android.content.Context
import app.async.ResponseCallback
import app.perfstats.BootLoginType
import com.jaltatia.tpaccountexportmodule.bean.UserBean
import com.jaltatia.tpaccountimplmodule.bean.TerminalInfo
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope

/**
 * Default arguments declared here, such as encrypted = true and logoutSameType = false, apply to
 * every implementation, because Kotlin overrides inherit defaults and cannot redeclare them.
 */
interface CloudAccountService: TaskNameListener {
    /**
     * 获取云用户ID
     */
    fun getCloudUserId(): String

    /**
     * 获取云用户名
     */
    fun getCloudUserName(): String

    /**
     * 获取 AccessToken
     */
    fun getAccessToken(): String

    /**
     * 获取密码
     */
    fun getPwd(encrypted: Boolean = true): String

    /**
     * 获取用户列表
     */
    fun getUserList(): List<UserBean>

    /**
     * 获取终端列表
     */
    fun getTerminalList(): ArrayList<TerminalInfo>

    /**
     * The result is nullable, so callers must handle getting no TerminalInfo back for the given
     * cloudDeviceID.
     */
    fun getTerminalInfo(cloudDeviceID: String): TerminalInfo?

    /**
     * 是否为实名账户
     */
    fun isRealNameVerified(): Boolean

    /**
     * 是否为云账户
     */
    fun isCloudAccount(): Boolean

    /**
     * 主账号是否可用
     */
    fun isAccountValid(): Boolean

    /**
     * Takes only the remember flag, while saveLoginState pairs that flag with an account string.
     */
    fun setLoginRemember(centralAutoLoginRemember: Boolean)

    /**
     * 是否绑定具体设备
     */
    fun isDeviceBindByCloudDeviceID(cloudDeviceID: String): Boolean

    /**
     * 保存登录状态
     */
    fun saveLoginState(curAccount: String, keepLoginRemember: Boolean)

    /**
     * 请求登出
     */
    fun cloudReqLogout(responseCallback: ResponseCallback<String>, logoutSameType: Boolean = false)

    /**
     * 请求查询设备
     */
    fun cloudReqQueryDevice(account: String, pwd: String, callback: ResponseCallback<String>)

    /**
     * 请求检查账户
     */
    fun cloudReqCheckAccount(codeType: String, codeUpper: String, callback: ResponseCallback<String>)

    /**
     * 请求修改昵称
     */
    fun cloudReqSetNickname(nickname: String, callback: ResponseCallback<String>)

    /**
     * 请求设置密码
     */
    fun cloudReqSetPwd(scope: CoroutineScope, pwd: String, newPwd: String, isNewPwdMD5: Boolean, callback: ResponseCallback<String>)

    /**
     * 请求发送短信验证码
     */
    fun cloudReqSendSms(mobile: String, callback: ResponseCallback<String>)

    /**
     * 请求绑定邮箱
     */
    fun cloudReqBindEmail(email: String, vc: String, callback: ResponseCallback<String>, tag: String)

    /**
     * 请求更改邮箱
     */
    fun cloudReqChangeEmail(email: String, callback: ResponseCallback<String>)

    /**
     * 请求获取移动绑定邮箱验证码
     */
    fun cloudReqGetEmailVC4MobileAdd(scope: CoroutineScope, email: String, callback: ResponseCallback<String>, tag: String? = null)

    /**
     * 请求获取实名认证邮箱
     */
    fun cloudReqGetEmailVC4RealNameVerify(scope: CoroutineScope, email: String, callback: ResponseCallback<String>, tag: String? = null)

    /**
     * 请求绑定手机
     */
    fun cloudReqBindMobile(name: String, vc: String, loginType: String, callback: ResponseCallback<String>)

    /**
     * 请求绑定新手机号
     */
    fun cloudReqBindPhone(oldPwd: String, mobile: String, callback: ResponseCallback<String>, tag: String)

    /**
     * 请求验证邮箱
     */
    fun cloudReqVerifyEmail(vc: String, url: String, callback: ResponseCallback<String>, tag: String)

    /**
     * 请求删除用户
     */
    fun cloudReqDeleteAccount(scope: CoroutineScope, pwd: String, callback: ResponseCallback<String>)

    /**
     * 解绑云主账户
     */
    fun cloudReqUnbind(scope: CoroutineScope, pwd: String, callback: ResponseCallback<String>)

    /**
     * 解绑邮箱
     */
    fun cloudReqUnbindEmail(scope: CoroutineScope, pwd: String, callback: ResponseCallback<String>)

    /**
     * 绑定云账户
     */
    fun startDeviceBindCloudAccountActivity(activity: CommonBaseActivity<*>, cloudDeviceID: String, nickName: String, groupId: Long?, bindNow: Boolean, callback: () -> Unit, tag: String)

    /**
     * Both lambdas take no arguments, so the caller only learns which button was chosen and gets
     * no data back.
     */
    fun showConfirmDialog(
        activity: CommonBaseActivity<*>,
        title: String,
        content: String,
        confirmCallback: () -> Unit,
        cancelCallback: () -> Unit,
        tag: String
    )

    /**
     * The user info is passed as one String rather than as a UserBean, and the reply comes back
     * through responseCallback.
     */
    fun updateUserInfo(userInfo: String, responseCallback: ResponseCallback<String>, tag: String)

    /**
     * 保存本次账户
     */
    fun updateCurAccount(curAccount: String)

    /**
     * Differs from cloudReqCheckAccount: it takes a cloud name and a tag instead of a code type
     * and code.
     */
    fun callCheckAccount(cloudName: String, callback: ResponseCallback<String>, tag: String)

    /**
     * Unlike cloudRequestLogin, it also takes a vc value and a BootLoginType, and it takes no
     * CoroutineScope.
     */
    fun callLoginNewVersion(cloudName: String, cloudPwd: String, vc: String, callback: ResponseCallback<String>, fromBoot: BootLoginType)

    /**
     * The auto-login flag is set for the given cloud account string.
     */
    fun setAutoLogin(cloud: String, isAutoLogin: Boolean)

    /**
     * 选择弹窗
     */
    fun selectDialog(
        context: CoroutineScope,
        activity: Context,
        position: Int,
        callback: (Int) -> Unit
    )

    /**
     * 通过弹窗选择开关选项
     */
    fun selectDialog2(
        context: CoroutineScope,
        title: String,
        callback: (Int, Boolean, String) -> Unit
    )
    /**
     * Runs in the caller's scope and takes only a name and password.
     */
    fun cloudRequestLogin(scope: CoroutineScope, cloudName: String, cloudPwd: String, responseCallback: ResponseCallback<String>)
    /**
     * Takes a tag but no scope, the same as cloudRequestTerminalList.
     */
    fun cloudRequestUserList(responseCallback: ResponseCallback<String>, tag: String)
    fun cloudRequestTerminalList(responseCallback: ResponseCallback<String>, tag: String)
    /**
     * Runs in the caller's scope, and its result is delivered as a String.
     */
    fun cloudRequestQueryBindStatusOnly(scope: CoroutineScope, responseCallback: ResponseCallback<String>)
    fun cloudRequestOwnerGET_STATUS(scope: CoroutineScope, responseCallback: ResponseCallback<String>)

    /**
     * The matching setter is updateCurAccount.
     */
    fun getCurAccount(): String
    /**
     * The only request here whose callback carries an Int instead of a String.
     */
    fun cloudReqQueryAccountStatus(account: String, callback: ResponseCallback<Int>)
    /**
     * codeType is an Int here, but cloudReqCheckAccount takes its codeType as a String. This call
     * needs both a scope and a Context.
     */
    fun cloudReqSendVerifyCode(scope: CoroutineScope, context: Context, account: String, codeType: Int, callback: ResponseCallback<String>, tag: String)
    /**
     * Terminal ids are passed as an ArrayList of Strings, so several terminals can go in one
     * request.
     */
    fun cloudReqDeleteTerminals(terminalIds: ArrayList<String>, callback: ResponseCallback<String>, tag: String)
    /**
     * Looks up the given account rather than the current one, and the reply comes back through
     * callback as a String.
     */
    fun cloudReqQueryUserInfo(account: String, callback: ResponseCallback<String>, tag: String)
}
