/*
 * Queries several services for one channel in the receiver scope and reports true once any of them
 * says a service is supported. Every query result goes through checkCompletion. On a positive
 * answer it cancels the scope's Job, which stops the remaining queries, then posts callback(true)
 * on the main thread through outerScope rather than the cancelled scope. A false answer does
 * nothing, so callback is never called with false. The AI-device query and the three main-channel
 * queries are only issued when detail qualifies.
 */
package app.devicedetail

import tracelog.MethodTrace
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

suspend fun CoroutineScope.anyServiceSupportContinuation(
    channelId: Int,
    detail: DeviceForDetail,
    outerScope: CoroutineScope,
    callback: (Boolean) -> Unit
) {
    MethodTrace.enter(12373)
    val scope = this
    // On the first supported service, cancels the remaining queries and reports support on the main thread
    val checkCompletion: (Boolean) -> Unit = { supported ->
        MethodTrace.enter(12305)
        if (supported) {
            val job = scope.coroutineContext[Job]
            if (job != null) {
                job.cancel()
            }
            outerScope.launch(Dispatchers.Main) {
                MethodTrace.enter(12270)
                callback(true)
                MethodTrace.exit(12270)
            }
        }
        MethodTrace.exit(12305)
    }

    DeviceDetailManager.queryCloudSwitch(scope, channelId) { first, _ ->
        MethodTrace.enter(12136)
        checkCompletion(first)
        MethodTrace.exit(12136)
    }

    DeviceDetailManager.queryDecorationDiary(scope, channelId) { second ->
        MethodTrace.enter(12149)
        checkCompletion(second)
        MethodTrace.exit(12149)
    }

    if (detail.isAIDevice) {
        DeviceDetailManager.refreshDeviceState(scope, channelId) { second ->
            MethodTrace.enter(12159)
            checkCompletion(second)
            MethodTrace.exit(12159)
        }
    }

    // Flow-card and cloud-storage queries run only for devices that are not marked as other
    // devices, and only on the main channel.
    if (!detail.isOtherDevice && DeviceDetailManager.isMainChannel()) {
        DeviceDetailManager.queryFlowCards(scope) { flowCardInfoBeanList ->
            MethodTrace.enter(12200)
            // An empty card list gives false, so this query alone never reports support.
            checkCompletion(flowCardInfoBeanList.any { DeviceDetailManager.isLteTpCard(it) })
            MethodTrace.exit(12200)
        }

        DeviceDetailManager.queryCloudStorageServiceList(scope) { info ->
            MethodTrace.enter(12229)
            // Support needs info present with a state other than 0, 3 or 5; for example, state 1
            // counts and state 5 does not.
            checkCompletion(info != null && info.state != 0 && info.state != 5 && info.state != 3)
            MethodTrace.exit(12229)
        }

        DeviceDetailManager.queryCloudStorageByTag(scope, "reqGetCompanyShareServiceInfo") { info ->
            MethodTrace.enter(12245)
            // State 0 is accepted here, unlike the cloud-storage check, but a negative service end
            // timestamp rejects the entry.
            checkCompletion(info != null && info.state != 3 && info.state != 5 && info.serviceEndTimeStamp >= 0)
            MethodTrace.exit(12245)
        }
    }

    MethodTrace.exit(12373)
}
