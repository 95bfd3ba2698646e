/*
 * Registered under a router path, this service lets other modules reach
 * PlaybackOptimizeConfigManager without depending on it directly.
 */
package com.jaltatia.tpplayimplement.cache

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.bean.PlaybackOptimizeConfigBean
import com.jaltatia.tpplayexport.PlaybackOptimizeConfigService

/**
 * PlaybackOptimizeConfigService 实现
 */
@Route(path = "/playback/PlaybackOptimizeConfigService")
class PlaybackOptimizeConfigServiceImpl : PlaybackOptimizeConfigService {

    companion object {
        private const val TAG = "PlaybackOptimizeConfigServiceImpl"
    }

    override fun init(context: Context) {
        // Only logs; the context is not kept.
        TPLog.d(TAG, "PlaybackOptimizeConfigService initialized")
    }

    override fun applyConfig(config: PlaybackOptimizeConfigBean) {
        // The first call here also loads the native library through the manager's init block.
        PlaybackOptimizeConfigManager.applyConfig(config)
    }
}
