/*
 * Builds CloudReminderViewModel instances that carry a given key for ViewModelProvider, and
 * buildKey forms such keys from a prefix and an index.
 */
package filelist.cloudstorage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tracelog.MethodTrace

class ReminderViewModelFactory(val key: String) : ViewModelProvider.Factory {

    init {
        MethodTrace.enter(86739)
        MethodTrace.exit(86739)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        MethodTrace.enter(86740)
        // Accepts CloudReminderViewModel or any supertype of it, such as ViewModel; any other
        // class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(CloudReminderViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            val result = CloudReminderViewModel(key) as T
            MethodTrace.exit(86740)
            return result
        }
        val exception = IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        MethodTrace.exit(86740)
        throw exception
    }

    companion object {

        init {
            MethodTrace.enter(86742)
            MethodTrace.exit(86742)
        }

        fun buildKey(prefix: String, index: Int = 0): String {
            MethodTrace.enter(86735)
            // Example: prefix "cloud" with the default index gives "cloud_REMINDER_0".
            val result = "${prefix}_REMINDER_${index}"
            MethodTrace.exit(86735)
            return result
        }
    }
}
