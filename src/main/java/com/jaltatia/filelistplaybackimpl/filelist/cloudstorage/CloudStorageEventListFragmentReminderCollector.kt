/*
 * Shows or hides the event list reminder bar when an UpdateReminderVisibility event matches this
 * fragment's channel and tab; other event types are ignored.
 */
package com.jaltatia.filelistplaybackimpl.filelist.cloudstorage

import android.view.View
import filelist.cloudstorage.ReminderPreviewEvent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

internal class CloudStorageEventListFragmentReminderCollector(private val fragment: CloudStorageEventListFragment) :
    FlowCollector<ReminderPreviewEvent> {
    override suspend fun emit(value: ReminderPreviewEvent) {
        MethodTrace.enter(84509)
        when (value) {
            is ReminderPreviewEvent.UpdateReminderVisibility -> {
                val channelIdMatches =
                    value.channelId == of(fragment).deviceInfo.getChannelID()

                // A null tabTag matches every tab. A non-null tag must equal the cloud video view
                // model's key, and it is unequal when that view model is null.
                val tabTagMatches = value.tabTag?.let { tag ->
                    val cloudReminder = fragment.getCloudVideoViewModel()
                    tag == cloudReminder?.key
                } ?: true

                if (tabTagMatches && channelIdMatches) {
                    bindingOf(fragment)?.eventListRemindBarLayout?.let { view ->
                        val visibility =
                            if (!value.isShow || !fragment.shouldShowEventMenu()) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                        view.visibility = visibility
                    }
                }
            }

            else -> {}
        }
        MethodTrace.exit(84509)
    }
}
