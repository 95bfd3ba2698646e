/*
 * Reports that the defence and push update has finished, as code 0 with empty data and message.
 */
package devicelist

import app.async.ResponseCallback
import tracelog.MethodTrace

/**
 * 更新用户抽象设备布防和推送数据回调
 *
 */
class UpdateDefenceConfigCallbackCoroutine(private val callback : ResponseCallback<String>) {
    suspend fun run() {
        MethodTrace.enter(14813)
        callback.callback(0, "", "")
        MethodTrace.exit(14813)
    }
}
