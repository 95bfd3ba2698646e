/*
 * Hooks account re-login into app startup: onInitAhead installs a token-expired handler on a
 * BaseApplication, and each expiry passes a 60-second throttle before handleTokenExpired decides
 * whether to re-login or only record the event. lastHandleTokenExpireTime is the only shared
 * state, and it is written only when a re-login actually starts, so expiries seen while logged out
 * never open the throttle window. Each branch reports its outcome through recordTokenExpired, and
 * TokenReLoginCallback logs the re-login result.
 */
package com.jaltatia.tpaccountimplmodule

import account2.AccountManager
import android.app.Application
import app.looper.callback.LogCallback
import app.perfstats.BootLoginType
import app.startup2.AppInitListener
import com.jaltatia.log.TPLog
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.TokenExpiredEvent
import tracelog.MethodTrace

/**
 * 用于处理账号模块的一个初始化的类
 */
class AccountModuleInit : AppInitListener {

    // 记录上次处理 token expire 的时间戳，用于避免 60 秒内重复重新登录
    private var lastHandleTokenExpireTime = 0L

    override fun onInitLow(application: Application): Boolean {
        MethodTrace.enter(10822)
        // 帐号模块所有的初始化动作均放置于 onInitAhead(Application) 函数中执行
        MethodTrace.exit(10822)
        return true
    }

    /**
     * When the application is not a BaseApplication no handler is registered, yet the method still
     * returns true.
     */
    override fun onInitAhead(application: Application): Boolean {
        MethodTrace.enter(10818)
        // 1. 注册帐号过期事件
        if (application is BaseApplication) {
            application.setTokenExpiredHandler {
                MethodTrace.enter(10808)
                val currentTimeStamp = System.currentTimeMillis()
                // Example: last handled at 100000 ms and now 130000 ms gives 30000, not over
                // 60000, so the event is only recorded as "inInterval"; at 170001 ms it is handled
                // again.
                val inInterval = currentTimeStamp - lastHandleTokenExpireTime >
                        60000L

                if (lastHandleTokenExpireTime == 0L || inInterval) {
                    // 需要处理的情况，直接处理
                    handleTokenExpired() } else {
                    // 不需要处理，记录处理结果
                    recordTokenExpired("inInterval")
                }
                MethodTrace.exit(10808)
            }
        }
        MethodTrace.exit(10818)
        return true
    }

    private fun handleTokenExpired() {
        MethodTrace.enter(10831)
        if (AccountManager.isAccountValid()) {
            // 1.1 进行重新登录的动作
            recordTokenExpired("reLogin")
            // Stamped before the login request goes out, so further expiries within 60 seconds are
            // throttled while this re-login is still pending.
            lastHandleTokenExpireTime = System.currentTimeMillis()
            AccountManager.cloudReqLogin(
                AccountManager.getCloudUserId(),
                AccountManager.getPassword(),
                TokenReLoginCallback(), BootLoginType.TOKEN_EXPIRED,
                true
            )
        } else {
            // 1.2 已经登出，不进行重新登录的动作
            recordTokenExpired("isLogout")
        }
        MethodTrace.exit(10831)
    }

    private fun recordTokenExpired(handle: String) {
        MethodTrace.enter(10833)
        DataRecordUtils.trackEventWithPath(
            "App.TokenExpired",
            "",
            mapOf("handle" to handle)
        )
        MethodTrace.exit(10833)
    }

    /**
     * 重登结果回调
     */
    class TokenReLoginCallback : LogCallback {
        override fun onEvent(account: String) {
            MethodTrace.enter(10796)
            TPLog.d(getTag(), "[Token expired] Re-login successfully! Account: $account")
            MethodTrace.exit(10796)
        }

        override fun onReset() {
            MethodTrace.enter(10782)
            TPLog.d(getTag(), "[Token expired] Try to re-login")
            MethodTrace.exit(10782)
        }

        /**
         * Only failure reaches other modules: the error code is posted on the bus as
         * TokenExpiredEvent, while success and reset only log.
         */
        override fun onError(errorCode: Int, errMsg: String) {
            MethodTrace.enter(10792)
            TPLog.e(getTag(), "[Token expired] Re-login fail! errorCode: $errorCode - $errMsg")
            TPLog.e(getTag(), "[Token expired] Post event")
            BaseApplication.getInstance().busManager.postEvent(TokenExpiredEvent(errorCode))
            MethodTrace.exit(10792)
        }
    }

    companion object {
        /**
         * Gives the nested callback the simple class name as its log tag.
         */
        fun getTag(): String {
            MethodTrace.enter(10774)
            val tag = TAG
            MethodTrace.exit(10774)
            return tag
        }

        private val TAG = AccountModuleInit::class.java.simpleName
    }
}
