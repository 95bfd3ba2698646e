package app.startup

import com.jaltatia.media.jni.TPAppStitchUtils
import java.io.File

/** Gives the stitching library its folder for cached stitch maps. */
class StitchCachePathTask : StartupTask("task_init_stitch_cache_path", true) {

    override fun perform(name: String) {
        val dir = File(application.cacheDir, "stitchMap")
        dir.mkdirs()
        TPAppStitchUtils.setMapCacheDir(dir.absolutePath)
    }
}
