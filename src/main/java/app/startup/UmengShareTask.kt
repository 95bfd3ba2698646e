package app.startup

import com.jaltatia.share.TPUmengShare

/**
 * Pre-initialises the share SDK at start (the full init follows on first share, once the user has
 * agreed), with the placeholder app key and channel that the older application also passes.
 */
class UmengShareTask : StartupTask("task_init_umeng_share", true) {

    override fun perform(name: String) {
        TPUmengShare.getInstance().preInit(application, "YOUR_UMENG_APP_KEY", "umeng", HashMap())
    }
}
