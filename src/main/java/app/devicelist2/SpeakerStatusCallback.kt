/*
 * Handles the result of a speaker mute request for NetworkSpeakerViewModel. The showLoading flag
 * it is built with decides whether the request shows and then dismisses a spinner. On success it
 * writes the returned Boolean into the view model's loadingLive; any other code shows the network
 * error text.
 */
package app.devicelist2

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class SpeakerStatusCallback(private val showLoading: Boolean, private val viewModel: NetworkSpeakerViewModel) : ResponseCallback<Boolean> {

    override fun onRequest() {
        MethodTrace.enter(72341)
        if (showLoading) {
            viewModel.updateBaseUIState(loadingMessage = "")
        }
        MethodTrace.exit(72341)
    }

    override fun callback(result: Int, data: Boolean, errorDetail: String) {
        MethodTrace.enter(72354)
        onResult(result, data, errorDetail)
        MethodTrace.exit(72354)
    }

    private fun onResult(result: Int, data: Boolean, errorDetail: String) {
        MethodTrace.enter(72353)
        if (showLoading) {
            viewModel.updateBaseUIState(dismissLoading = true)
        }
        if (result == 0) {
            // The returned Boolean is published through loadingLive, not through a separate mute
            // state.
            viewModel.loadingLive.value = data
        } else {
            viewModel.updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(result))
        }
        MethodTrace.exit(72353)
    }
}
