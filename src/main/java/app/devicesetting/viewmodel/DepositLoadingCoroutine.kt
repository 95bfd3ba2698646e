package app.devicesetting.viewmodel

import tracelog.MethodTrace

class DepositLoadingCoroutine(
    private val viewModel: NVRDetectViewModel
) {

    suspend operator fun invoke() {
        MethodTrace.v(108318)
        // Clears any loading text while the deposit is in progress.
        viewModel.updateLoadingStatus(loadingMsg = "")
        MethodTrace.y(108318)
    }
}
