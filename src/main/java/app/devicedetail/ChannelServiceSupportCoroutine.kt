/*
 * Runs AnyServiceSupportContinuation as the block of a supervisorScope for one channel, so a
 * failing child coroutine does not cancel its siblings, and the call returns only after all
 * children finish.
 */
package app.devicedetail

import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.supervisorScope
import tracelog.MethodTrace

internal suspend fun channelServiceSupportCoroutine(channelId: Int, devInfoBean: DeviceForDetail, scope: CoroutineScope, callback: (Boolean) -> Unit) {
    MethodTrace.enter(12403)
    supervisorScope(AnyServiceSupportContinuation(channelId, devInfoBean, scope, callback))
    MethodTrace.exit(12403)
}
