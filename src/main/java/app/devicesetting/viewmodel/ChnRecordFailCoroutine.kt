/*
 * Suspendable action that marks the channel record optimization as FAIL by writing
 * chnRecordOptimize; it does no suspending work itself.
 */
package app.devicesetting.viewmodel

import com.jaltatia.tpdevicesettingimplmodule.bean.OptimizeStatus
import tracelog.MethodTrace

class ChnRecordFailCoroutine(
    private val viewModel: NVRDetectViewModel
) {
    suspend operator fun invoke() {
        MethodTrace.enter(108357)
        viewModel.chnRecordOptimize.value =
            OptimizeStatus.FAIL
        MethodTrace.exit(108357)
    }
}
