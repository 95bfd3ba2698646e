package app.startup

import com.jaltatia.tpalbumimplmodule.core.AlbumManagerImpl

/** Lets the album take the media the player saves; the application's end releases it again. */
class AlbumManagerTask : StartupTask("task_init_album_manager", true) {

    override fun perform(name: String) {
        AlbumManagerImpl.registerMediaSaveCallback()
    }
}
