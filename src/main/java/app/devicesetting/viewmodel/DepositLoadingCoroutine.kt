/*
 * Puts the view model into a loading state by passing an empty loadingMsg to updateLoadingStatus.
 */
package app.devicesetting.viewmodel

import tracelog.MethodTrace

class DepositLoadingCoroutine(
    private val viewModel: NVRDetectViewModel
) {

    suspend operator fun invoke() {
        MethodTrace.enter(108318)
        viewModel.updateLoadingStatus(loadingMsg = "")
        MethodTrace.exit(108318)
    }
}
