/*
 * Hands a stored error code and list to a two-argument callback when invoked. It reads the IntRef
 * and list at call time, so it reports whatever another holder of the same objects has stored by
 * then.
 */
package app.cloudstorage

import com.jaltatia.tpserviceimplmodule.bean.CloudAIBatchPushInfoBean
import kotlin.jvm.internal.Ref.IntRef
import tracelog.MethodTrace

internal class BatchPushInfoDelivery(
    private val callback: Function2<Int, List<CloudAIBatchPushInfoBean>, Unit>,
    private val errorCode: IntRef,
    private val list: ArrayList<CloudAIBatchPushInfoBean>
) : Function0<Unit> {
    override fun invoke() {
        MethodTrace.enter(67529)
        deliver()
        MethodTrace.exit(67529)
    }
    private fun deliver() {
        MethodTrace.enter(67527)
        callback.invoke(errorCode.element, list)
        MethodTrace.exit(67527)
    }
}
