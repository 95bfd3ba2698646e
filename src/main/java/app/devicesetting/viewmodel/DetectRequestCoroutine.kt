/*
 * Marks a detection as started. detectResult and networkStatus both become DETECTING, and
 * progressData is republished from the view model's stored progress value.
 */
package app.devicesetting.viewmodel

import com.jaltatia.tpdevicesettingimplmodule.bean.NVRDetectResult
import com.jaltatia.tpdevicesettingimplmodule.bean.NVRDetectionStatus
import tracelog.MethodTrace

class DetectRequestCoroutine(
    private val viewModel: NVRDetectViewModel
) {
    suspend operator fun invoke() {
        MethodTrace.enter(108332)
        viewModel.detectResult.value = NVRDetectResult.DETECTING
        viewModel.networkStatus.value = NVRDetectionStatus.DETECTING
        viewModel.progressData.value = viewModel.progress
        MethodTrace.exit(108332)
    }

}
