/*
 * Keeps one ObvaZoConfig for the whole process, parsed by JsonUtils from the SPUtils string stored
 * under a key built from cloud account, device and channel, alongside plain enabled and pending
 * flags. loadConfig sets the key and config. reloadConfig rereads that key and reports a change by
 * hash, and adjustSelectedArea edits the held config in place. reset clears key, hash, config and
 * enabled.
 */
package obvazo

import android.text.TextUtils
import app.playback.ServiceLocator
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.ObvaZoConfig
import com.jaltatia.gson.TPGson as JsonUtils
import tracelog.MethodTrace

object ObvaZoManager {
    /**
     * Property initialisers run between the two init blocks in textual order, so this trace pair
     * brackets them.
     */
    init {
        MethodTrace.enter(30107)
    }

    private val app = BaseApplication.getInstance()
    private var cacheKey = ""
    private var configHash = 0
    private var config: ObvaZoConfig? = null
    private var enabled = false
    private var pending = false

    init {
        MethodTrace.exit(30107)
    }

    fun toggleEnabled(isOpen: Boolean) {
        // Flips enabled only when isOpen is true; false leaves it unchanged.
        if (isOpen) enabled = !enabled
    }

    fun isEnabled() = enabled
    fun getConfig(): ObvaZoConfig? = config

    fun isEnabledWith(supportObvaZoTrack: Boolean): Boolean {
        return supportObvaZoTrack && enabled
    }

    fun isPending(): Boolean {
        return pending
    }

    fun clampRatio(ratio: Float): Float {
        MethodTrace.enter(30006)
        val r = ratio.coerceIn(0f, 1f)
        MethodTrace.exit(30006)
        return r
    }

    fun checkEnabled(isSupport: Boolean): Boolean {
        MethodTrace.enter(30007)
        val result = isEnabledWith(isSupport)
        MethodTrace.exit(30007)
        return result
    }

    /**
     * 重载配置，配置有变化时返回 true
     */
    fun reloadConfig(): Boolean {
        // A null parse, or a config whose hashCode equals the stored one, keeps the current config
        // and returns false. Only a different hash replaces it.
        MethodTrace.enter(30094)
        val configStr = SPUtils.getString(app, cacheKey, "")
        val newConfig = JsonUtils.fromJson(configStr, ObvaZoConfig::class.java)
        newConfig?.let {
            val newConfigHash = it.hashCode()
            if (configHash != newConfigHash) {
                configHash = newConfigHash
                config = it
                MethodTrace.exit(30094)
                return true
            }
        }
        MethodTrace.exit(30094)
        return false
    }

    /**
     * 重置数据
     */
    fun reset() {
        cacheKey = ""
        configHash = 0
        config = null
        enabled = false
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setPending(pending: Boolean) {
        this.pending = pending
    }

    /**
     * 根据缩放比例调整选中区域
     */
    fun adjustSelectedArea(ratio: Float) {
        MethodTrace.enter(30047)
        val currentConfig = config
        // Ratios below 1 and a missing config change nothing. Example: ratio 2 gives an area of
        // 0.5. From area 1 at (0,0), the offset is (0.5 − 1)/2 = −0.25, so the start moves to
        // (0.25, 0.25) within [0, 0.5], keeping the area centred.
        if (ratio >= 1 && currentConfig != null) {
            val selectedAreaRatio = clampRatio(1f / ratio)
            val offset = (selectedAreaRatio - currentConfig.selectedAreaRatio) / 2
            val startX = (currentConfig.selectedAreaLocation.first - offset).coerceIn(0f, 1f - selectedAreaRatio)
            val startY = (currentConfig.selectedAreaLocation.second - offset).coerceIn(0f, 1f - selectedAreaRatio)
            currentConfig.selectedAreaRatio = selectedAreaRatio
            currentConfig.selectedAreaLocation = Pair(startX, startY)
        }
        MethodTrace.exit(30047)
    }

    fun loadConfig(enable: Boolean, forceReload: Boolean, devID: String, channelID: Int, channelOnlyFromCloud: Int) {
        MethodTrace.enter(30084)
        var newConfig: ObvaZoConfig? = null
        if (enable) {
            val cloudUsername = if (channelOnlyFromCloud == 0) ServiceLocator.getDeviceInfoForVideoPlayService().getCloudUsername() else ""
            // The username part is empty when channelOnlyFromCloud is not 0.
            val currentCacheKey = String.format("account%s_device%s_channel%d_super_definition_config", cloudUsername, devID, channelID)
            val configCache = config
            // Storage is reread when forced, when the key changed, or when no config is held.
            if (forceReload || !TextUtils.equals(currentCacheKey, cacheKey) || configCache == null) {
                cacheKey = currentCacheKey
                val configStr = SPUtils.getString(BaseApplication.getInstance(), cacheKey, "")
                // A null parse falls back to a default ObvaZoConfig, whose hash becomes the
                // baseline for reloadConfig.
                newConfig = JsonUtils.fromJson(configStr, ObvaZoConfig::class.java) ?: ObvaZoConfig()
                configHash = newConfig.hashCode()
            } else {
                newConfig = configCache
            }
        }
        // With enable false, this clears config while cacheKey and configHash stay, so the next
        // enabled call rereads storage.
        config = newConfig
        MethodTrace.exit(30084)
    }
}
