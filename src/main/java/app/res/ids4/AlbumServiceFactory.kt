/*
 * Supplies the AlbumService found at the ARouter path "/Album/AlbumService", as the function that
 * ServiceLocator hands to lazy.
 */
package app.res.ids4

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpalbumexportmodule.core.AlbumService
import tracelog.MethodTrace

object AlbumServiceFactory : () -> AlbumService {
    /**
     * Wraps createAlbumService in its own trace entry and exit, so both trace pairs are recorded,
     * one nested in the other.
     */
    override fun invoke(): AlbumService {
        MethodTrace.enter(12188)
        val createAlbumService = createAlbumService()
        MethodTrace.exit(12188)
        return createAlbumService
    }

    fun createAlbumService(): AlbumService {
        MethodTrace.enter(12185)
        val albumService = ARouter.getInstance().build("/Album/AlbumService").navigation() as AlbumService
        MethodTrace.exit(12185)
        return albumService
    }
}
