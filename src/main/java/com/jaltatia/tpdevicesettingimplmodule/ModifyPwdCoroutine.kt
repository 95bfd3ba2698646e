/*
 * Runs a batch password change for one device channel and a set of channel ids.
 * SettingManagerContext.requestBatchModifyPassword is called from the invoking coroutine's
 * context, and its Int result is then delivered through ModifyPwdFinishCoroutine;
 * callback.onLoading is not called here.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.SimpleCallback
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal class ModifyPwdCoroutine(
    private val devId: String,
    private val chnId: Int,
    private val chnIds: IntArray,
    private val passwordType: Int,
    private val oldPwd: String,
    private val newPwd: String,
    private val callback: SimpleCallback
) {
    suspend operator fun invoke() {
        MethodTrace.enter(5753)
        val res = SettingManagerContext.instance.requestBatchModifyPassword(
            devId,
            chnId,
            chnIds,
            passwordType,
            oldPwd,
            newPwd
        )
        // Switching to Main keeps onFinish on the main thread no matter which dispatcher ran the
        // request.
        withContext(Dispatchers.Main) {
            ModifyPwdFinishCoroutine(callback, res).invoke()
        }
        MethodTrace.exit(5753)
    }
}
