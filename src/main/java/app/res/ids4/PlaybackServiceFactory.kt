/*
 * Resolves PlaybackServiceManagerService through ARouter at "/playback/ServicePath";
 * ServiceLocator builds a lazy holder from it.
 */
package app.res.ids4

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpplayexport.PlaybackServiceManagerService
import tracelog.MethodTrace

object PlaybackServiceFactory : () -> PlaybackServiceManagerService {
    /**
     * Calling the object as a function delegates to createPlaybackService, nesting that method's
     * trace pair inside this one.
     */
    override fun invoke(): PlaybackServiceManagerService {
        MethodTrace.enter(12282)
        val createPlaybackService = createPlaybackService()
        MethodTrace.exit(12282)
        return createPlaybackService
    }

    fun createPlaybackService(): PlaybackServiceManagerService {
        MethodTrace.enter(12280)
        // The cast throws if navigation yields null or another type.
        val playbackServiceManagerService =
            ARouter.getInstance().build("/playback/ServicePath").navigation() as PlaybackServiceManagerService
        MethodTrace.exit(12280)
        return playbackServiceManagerService
    }
}
