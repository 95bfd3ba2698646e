package devicesetting

import com.jaltatia.tpdevicesettingexportmodule.bean.AudioAlarmClockPlanBean
import tracelog.MethodTrace

/**
 * Reports a failed request to the list callback with an empty list.
 */
internal class EmptyListErrorHandler(
    private val callback: (Int, ArrayList<AudioAlarmClockPlanBean>) -> Unit
) : (Throwable) -> Unit {
    /**
     * Uses -1 with an empty list so the caller's success and failure paths share one shape.
     */
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(92935)
        callback(-1, arrayListOf())
        MethodTrace.exit(92935)
    }
}
