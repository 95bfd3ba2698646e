package com.jaltatia.tpaccountimplmodule.bean

/**
 * Cloud响应Data
 *
 * {
 *     "result": {
 *         "status": 2
 *     }
 * }
 */
data class CloudGetAccountStatusResponseBean(
    /**
     * 帐号状态，所有状态如下：
     * 0： fobidden，帐号禁用，不能使用
     * 1： inactive，帐号注册后未激活
     * 2： confirmed，帐号注册后确认
     * 3： pwdSet，帐号注册后设置好密码
     * 4： emailSet，帐号注册后设置好Email
     * 5： phoneSet，帐号注册后设置好手机号
     * 6： real_name_bound，帐号已实名
     * 7： invitation_activated，邀请码临时帐号填好邀请码
     * 8： invitation_inactivated，邀请码临时帐号确认后再填邀请码
     * 9： psw_email_valid，邮箱验证码登录，且邮箱已验证
     */
    val status: Int
)
