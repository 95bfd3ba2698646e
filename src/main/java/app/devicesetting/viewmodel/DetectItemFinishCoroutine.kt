/*
 * Applies the result of one detection step to the view model. A nonzero error code, or a negative
 * step, interrupts detection. Otherwise the step's items run, and then either progress is
 * published or detection is finished.
 */
package app.devicesetting.viewmodel

import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

class DetectItemFinishCoroutine(
    private val errorCode: Int,
    private val step: Int,
    private val viewModel: NVRDetectViewModel,
    private val startTime: Long
) {
    suspend operator fun invoke() {
        MethodTrace.enter(108328)
        if (errorCode == 0) {
            // Unlike the error branch, a negative step with error 0 interrupts without setting
            // isDetectDone.
            if (step < 0) {
                viewModel.interruptDetect()
            } else {
                viewModel.detectStartTime = startTime
                SettingManagerContext.lastUpdateTime = startTime
                viewModel.runDetectItems(step, -1, false)

                // Step 16 sets the item index to 12, so the check below finishes detection instead
                // of publishing progress.
                if (step == 16) {
                    viewModel.setCurrentItemIndex(12)
                }
                if (viewModel.currentItemIndex < 12) {
                    // Progress in percent over 16 steps
                    val curProgress = (step * 100f / 16).toInt()
                    // Example: step 8 with an index below 12 publishes 8 * 100 / 16 = 50 percent.
                    viewModel.progressData.value = curProgress
                } else if (viewModel.currentItemIndex == 12) {
                    viewModel.finishDetect()
                    viewModel.isDetectDone.value = true
                }
            }
        } else {
            viewModel.interruptDetect()
            viewModel.isDetectDone.value = true
        }
        MethodTrace.exit(108328)
    }

}
