/*
 * Forwards a playback optimization config to two caches: the event cache settings go to the native
 * layer through PlaybackManagerNative, and the media list settings go to MediaListCacheManager.
 * The object's init block loads the native library before any of its methods run. Each non-null
 * config is also kept in latestConfig.
 */
package com.jaltatia.tpplayimplement.cache

import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.bean.PlaybackOptimizeConfigBean
import com.jaltatia.tpplayimplement.PlaybackManagerNative
import media.list.MediaListCacheManager

/**
 * 回放优化配置管理器
 */
object PlaybackOptimizeConfigManager {

    private const val TAG = "PlaybackOptimizeConfigManager"

    /**
     * Overwritten on every non-null applyConfig call.
     */
    private var latestConfig: PlaybackOptimizeConfigBean? = null

    init {
        // Runs once, on first access to the object, so the library is loaded before
        // configureEventCacheNative can be reached.
        PlaybackManagerNative.loadLibrary("TPPlayImplement")
    }

    /**
     * 应用配置
     */
    fun applyConfig(config: PlaybackOptimizeConfigBean?) {
        if (config == null) {
            // A null config leaves latestConfig and both caches unchanged.
            return
        }

        latestConfig = config

        // 配置 EventCache
        config.eventCache?.let {
            TPLog.d(TAG, "eventCache: enable=${it.enable}, maxDevices=${it.maxDevices}, maxDays=${it.maxDays}")
            // Only enable == 1 counts as enabled, so 0 or 2 both give false. A null section leaves
            // that cache as it was.
            configureEventCache(it.enable == 1, it.maxDevices, it.maxDays)
        }

        // 配置 MediaListCache
        config.mediaListCache?.let {
            TPLog.d(TAG, "mediaListCache: enable=${it.enable}, maxDevices=${it.maxDevices}, maxDays=${it.maxDays}")
            MediaListCacheManager.configure(it.enable == 1, it.maxDevices, it.maxDays)
        }
    }

    /**
     * 配置 EventCache（JNI 层）
     */
    private fun configureEventCacheNative(enabled: Boolean, maxDevices: Int, maxDays: Int) =
        PlaybackManagerNative.configureEventCacheNative(enabled, maxDevices, maxDays)

    fun configureEventCache(enabled: Boolean, maxDevices: Int, maxDays: Int) {
        TPLog.d(TAG, "configureEventCache: enabled=$enabled, maxDevices=$maxDevices, maxDays=$maxDays")
        configureEventCacheNative(enabled, maxDevices, maxDays)
    }
}
