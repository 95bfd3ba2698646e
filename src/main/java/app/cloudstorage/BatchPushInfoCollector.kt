/*
 * Accumulates batch results into a list and an IntRef shared with the caller, so several batch
 * calls can feed one final delivery.
 */
package app.cloudstorage

import com.jaltatia.tpserviceimplmodule.bean.CloudAIBatchPushInfoBean
import kotlin.jvm.internal.Ref.IntRef
import tracelog.MethodTrace

internal class BatchPushInfoCollector(
    private val list: ArrayList<CloudAIBatchPushInfoBean>,
    private val errorCode: IntRef
) : Function1<Pair<Int, List<CloudAIBatchPushInfoBean>>, Unit> {
    override fun invoke(result: Pair<Int, List<CloudAIBatchPushInfoBean>>) {
        MethodTrace.enter(67515)
        // On success items are appended; on failure only the code is kept, so a later failure
        // overwrites an earlier one while the list keeps earlier items.
        if (result.first == 0) {
            list.addAll(result.second)
        } else {
            errorCode.element = result.first
        }
        MethodTrace.exit(67515)
    }
}
