/*
 * Builds DevicePlaybackExportViewModel with the given key for ViewModelProvider. Any class it
 * cannot satisfy throws IllegalArgumentException.
 */
package app.command

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DevicePlaybackExportViewModelFactory(private val key: String) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Also true when a supertype of the model is requested.
        if (modelClass.isAssignableFrom(DevicePlaybackExportViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return DevicePlaybackExportViewModel(key) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
