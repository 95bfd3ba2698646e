/*
 * Suspendable action that marks the channel record optimization as OPTIMIZING by writing
 * chnRecordOptimize; it does no suspending work itself.
 */
package app.devicesetting.viewmodel

import com.jaltatia.tpdevicesettingimplmodule.bean.OptimizeStatus
import tracelog.MethodTrace

class ChnRecordRequestCoroutine(
    private val viewModel: NVRDetectViewModel
) {
    suspend operator fun invoke() {
        MethodTrace.enter(108361)
        viewModel.chnRecordOptimize.value =
            OptimizeStatus.OPTIMIZING
        MethodTrace.exit(108361)
    }
}
