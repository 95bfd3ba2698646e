/*
 * Creates SDCardVideoReminderExportViewModel instances bound to a string key, and builds that key
 * from a prefix and a channel number. A request for any other class throws
 * IllegalArgumentException.
 */
package playback2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tracelog.MethodTrace

class KeyedViewModelFactory(private val key: String) : ViewModelProvider.Factory {
    companion object {
        init {
            MethodTrace.begin(78602)
            MethodTrace.end(78602)
        }

        fun buildExportKey(prefix: String, channelID: Int): String {
            MethodTrace.begin(78582)
            // For example, prefix "dev1" and channel 2 give "dev1_SDCARD_VIDEO_REMINDER_EXPORT_2".
            val key = prefix + "_SDCARD_VIDEO_REMINDER_EXPORT_" + channelID
            MethodTrace.end(78582)
            return key
        }
    }

    init {
        MethodTrace.begin(78595)
        MethodTrace.end(78595)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        MethodTrace.begin(78600)
        // Accepts the export class or any supertype of it, so the unchecked cast to T holds.
        if (modelClass.isAssignableFrom(SDCardVideoReminderExportViewModel::class.java)) {
            val body = SDCardVideoReminderExportViewModel(key) as T
            MethodTrace.end(78600)
            return body
        } else {
            val body = IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
            // The end marker is written before throwing so that begin and end stay paired.
            MethodTrace.end(78600)
            throw body
        }
    }
}
