/*
 * Reports a list load to MainViewModel, and the refresh flag picks which indicator it drives: the
 * refreshing flag when true, listState otherwise. A zero result hands off to loadServiceList. Any
 * other result shows the error, resets the chosen indicator and publishes an empty list.
 */
package app.cloud.storage

import app.async.ResponseCallback
import tracelog.MethodTrace
import java.util.ArrayList

internal class ListLoadCallback(
    private val refresh: Boolean,
    private val viewModel: MainViewModel
) : ResponseCallback<Int> {

    override fun onRequest() {
        MethodTrace.enter(22664)
        if (refresh) {
            viewModel.refreshing.value = true
        } else {
            viewModel.listState.value = MainViewModel.ListState.GET_LIST_STATE_LOADING
        }
        MethodTrace.exit(22664)
    }

    override fun callback(result: Int, business: Int, error: String) {
        MethodTrace.enter(22672)
        if (result == 0) {
            // This branch leaves refreshing and listState as onRequest set them.
            viewModel.loadServiceList()
        } else {
            viewModel.updateBaseUIState(toastMessage = error)
            if (refresh) {
                viewModel.refreshing.value = false
            } else {
                viewModel.listState.value = MainViewModel.ListState.GET_LIST_STATE_FAIL
            }
            viewModel.serviceList.value = ArrayList()
        }
        MethodTrace.exit(22672)
    }
}
