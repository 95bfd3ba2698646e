/*
 * Adapts a failure handler into the status-list callback, reporting any throwable as code -1 with
 * no status list.
 */
package devicesetting

import com.jaltatia.tplibcomm.bean.BackendFrameStatus
import tracelog.MethodTrace

class ErrorToFrameStatusCallback(
    private val callback: (Int, List<BackendFrameStatus>?) -> Unit
) : kotlin.jvm.functions.Function1<Throwable, kotlin.Unit> {

    override fun invoke(throwable: Throwable) {
        MethodTrace.begin(95307)
        callback(-1, null)
        MethodTrace.end(95307)
    }
}
