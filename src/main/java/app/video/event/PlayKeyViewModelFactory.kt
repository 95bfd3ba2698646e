package app.video.event

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds TorbeTixExportViewModel instances bound to one key, so each key can own its own model.
 */
open class PlayKeyViewModelFactory(private val key: String) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = createViewModel(modelClass)

    /** Each subclass creates its own classes here (PlaybackViewModelFactory: the player view models). */
    open fun <T : ViewModel?> createViewModel(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(TorbeTixExportViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return TorbeTixExportViewModel(key) as T
        }
        // Any class other than TorbeTixExportViewModel or its supertypes is rejected.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
