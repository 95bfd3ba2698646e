/*
 * Maps an integer from a one-shot event onto fragment refresh routines: 0 refreshes the list, 1
 * removes the top tip, 2 runs the full post-update sequence, and 3 refreshes after a check. Any
 * other value, including a null from getEventIfNotHandled, does nothing.
 */
package com.jaltatia.filelistplaybackimpl.filelist.cloudstorage

import com.jaltatia.util.flow.SingleConsumeEvent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

internal class EventStateCollector(
    private val fragment: CloudStorageEventListFragment
) : FlowCollector<SingleConsumeEvent<Int>> {

    override suspend fun emit(value: SingleConsumeEvent<Int>) {
        MethodTrace.enter(84337)
        val state = value.getEventIfNotHandled()

        when (state) {
            0 -> fragment.refreshEventList()
            1 -> fragment.removeTopTipLayout()
            2 -> {
                fragment.refreshListAfterChange()
                fragment.handleHighlightFailure()
                fragment.refreshSelectAllState()
                fragment.updateSearchResultCountFrom()
                fragment.refreshSelectAllLayout()
                fragment.updateTypeFilterTvFrom()
                fragment.updateCloudStorageStatusLayoutFrom(true)

                // AI mode counts as open only when aiAnalysisInfo exists and is active and the
                // stored AI preference is set; a null aiAnalysisInfo gives false.
                val isAiModeOpen = fragment.aiAnalysisInfo?.let { info ->
                    info.isActive() && fragment.viewModel.readAiModePref()
                } ?: false

                // A non-local list whose AI state disagrees with isAI() is reloaded rather than
                // relaid out. For example, open true with isAI() false calls
                // reloadEventList(false).
                if (!fragment.viewModel.isLocal() && isAiModeOpen != fragment.viewModel
                        .isAI()
                ) {
                    fragment.reloadEventList(false)
                } else {
                    fragment.refreshGridLayoutFrom()
                    fragment.refreshRefreshLayoutStatus()
                }

                // The updating flag is cleared after either branch, before the access token load
                // and the selection restore.
                fragment.viewModel.setUpdatingEventList(false)
                fragment.loadDeviceAccessToken()

                // The service's selected event goes to both the adapter and the fragment before
                // autoSelectEvent runs.
                with(fragment.viewModel) {
                    val event = getServiceSelectedEvent()
                    fragment.adapter?.setSelectedItem(event)
                    fragment.updateEventSelection(event)
                    autoSelectEvent()
                }
            }
            3 -> fragment.refreshEventListAfterCheck()
        }
        MethodTrace.exit(84337)
    }
}
