/*
 * Builds playback view models that all share one key. createViewModel tests the requested class
 * against six known types in order and constructs the first match with that key. Any other class
 * throws IllegalArgumentException.
 */
package app.playback

import androidx.lifecycle.ViewModel
import app.video.event.PlayKeyViewModelFactory
import multisensor.CloudStoragePlayer
import multisensor.MultiWindowPlayer
import multisensor.PreviewSyncMediaPlayerTorbeTixViewModel

class PlaybackViewModelFactory(private val key: String) : PlayKeyViewModelFactory(key) {

    override fun <T : ViewModel?> createViewModel(modelClass: Class<T>): T {
        // isAssignableFrom is true when the requested class is the listed class or a supertype of
        // it, so order matters. A request for plain ViewModel would match the first branch and get
        // a PreviewWindowController.
        return when {
            modelClass.isAssignableFrom(PreviewWindowController::class.java) ->
                PreviewWindowController(key) as T

            modelClass.isAssignableFrom(MediaPlayerTorbeTixViewModel::class.java) ->
                MediaPlayerTorbeTixViewModel(key) as T

            modelClass.isAssignableFrom(MultiWindowPlayer::class.java) ->
                MultiWindowPlayer(key) as T

            modelClass.isAssignableFrom(CloudStoragePlayer::class.java) ->
                CloudStoragePlayer(key) as T

            modelClass.isAssignableFrom(PlaybackWindowControllerTorbeTixViewModel::class.java) ->
                PlaybackWindowControllerTorbeTixViewModel(key) as T

            modelClass.isAssignableFrom(PreviewSyncMediaPlayerTorbeTixViewModel::class.java) ->
                PreviewSyncMediaPlayerTorbeTixViewModel(key) as T

            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
