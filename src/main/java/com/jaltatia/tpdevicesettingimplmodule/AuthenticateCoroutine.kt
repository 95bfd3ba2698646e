/*
 * Runs an authentication request for one device channel inside a coroutine, then reports the Int
 * result to a SimpleCallback through AuthenticateFinishCoroutine.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.SimpleCallback
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * 协程用 鉴权 方法类
 */
class AuthenticateCoroutine(private val devId: String, private val channelID: Int, private val verifyType: Int, private val verifyCode: String,
                    private val isFromPrivacyMask: Boolean, private val callback: SimpleCallback) {

    suspend fun action() {
        MethodTrace.enter(5664)
        // Runs on the caller's current dispatcher, and its Int result is later passed to onFinish.
        val authenParam = SettingManagerContext.requestAuthenticate(devId, channelID, verifyType, verifyCode, isFromPrivacyMask)
        // Switching to Dispatchers.Main makes onFinish run on the main thread, and action suspends
        // until it returns.
        withContext(Dispatchers.Main) {
            AuthenticateFinishCoroutine(callback, authenParam).exec()
        }
        MethodTrace.exit(5664)
    }

}
