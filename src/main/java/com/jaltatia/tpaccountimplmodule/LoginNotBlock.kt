/*
 * Performs a secure login to the cloud service with a username and password. On a parsed success,
 * it saves the account and refreshes its token. The request also carries the client app type and
 * terminal id, plus the recorded device UUID while that UUID is still pending upload for this
 * account.
 */
package com.jaltatia.tpaccountimplmodule

import android.text.TextUtils
import app.devicehelper.UiHelper
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.SecureLoginBean
import tracelog.MethodTrace

/**
 * @property username 登录用的账户名
 * @property password 登录用的密码
 */
internal class LoginNotBlock(private val username: String, private val password: String) {
    suspend fun execute(): Boolean? {
        MethodTrace.enter(12885)

        val uuid = UiHelper.getRecordUuid(BaseApplication.instance)
        val uuidUploaded = UiHelper.isAccountUuidUploaded(username)
        // The UUID field is null when no UUID is recorded or it is already marked uploaded for
        // this username, so a given UUID is sent only until that mark is set.
        val param = SecureLoginBean(
            username,
            password,
            TPNetworkContext.clientInfo.appType,
            null,
            TPNetworkContext.clientInfo.terminalId,
            if (TextUtils.isEmpty(uuid) || uuidUploaded) null else uuid,
            null,
            null,
            null,
            true
        )
        val res = TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "secureLogin",
            param
        )
        // Yields null when parsing gives null, otherwise the save-and-refresh result; also ensures
        // the trace exit runs on both paths.
        return CloudLoginContext.parseSecureLoginResult(res, username, password)?.let {
            CloudLoginContext.saveAccountAndRefreshToken(true, it)
        }.also { MethodTrace.exit(12885) }
    }
}
