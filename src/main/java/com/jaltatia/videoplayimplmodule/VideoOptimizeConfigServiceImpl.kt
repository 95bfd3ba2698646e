/*
 * Stores one optimize configuration for the whole process and uses it to decide whether an
 * optimization applies for a play mode, switch type and page indicator, and which timeout goes
 * with it. applyConfig writes the bean into the companion field, which every instance reads. Any
 * query made before that call sees null and returns false or 10000L. For V2 configs, both queries
 * go through resolveSwitchState, which picks the preview or playback section and then its tab or
 * page entry. Other versions read only the quickResume entry. Each method calls MethodTrace.exit
 * with its enter id before every return.
 */
package com.jaltatia.videoplayimplmodule

import android.content.Context
import app.video.event.PlayMode
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tplibcomm.bean.ConfigVersion
import com.jaltatia.tplibcomm.bean.QuickResumeConfigBean
import com.jaltatia.tplibcomm.bean.VideoOptimizeConfigBean
import com.jaltatia.tplibcomm.bean.VideoOptimizePageIndicator
import com.jaltatia.tplibcomm.bean.VideoOptimizeSwitchType
import com.jaltatia.videoplayexportmodule.VideoOptimizeConfigService
import tracelog.MethodTrace

@Route(path = "/VideoPlay/VideoOptimizeConfigService")
class VideoOptimizeConfigServiceImpl : VideoOptimizeConfigService {

    companion object {
        /**
         * This lives in the companion, so all instances share it. The last applyConfig call wins,
         * and nothing here resets it to null.
         */
        var config: VideoOptimizeConfigBean? = null
    }

    override fun init(context: Context) {
        MethodTrace.enter(11336)
        MethodTrace.exit(11336)
    }

    /**
     * Replaces the stored bean as a whole. Nothing from the previous config is merged in.
     */
    override fun applyConfig(config: VideoOptimizeConfigBean) {
        MethodTrace.enter(11339)
        Companion.config = config
        MethodTrace.exit(11339)
    }

    override fun isOptimizeEnabled(
        playMode: PlayMode,
        switchType: VideoOptimizeSwitchType,
        indicator: VideoOptimizePageIndicator,
    ): Boolean {
        MethodTrace.enter(11363)
        // NONE returns false before the config is looked at, even when every entry in the config
        // is enabled.
        if (switchType == VideoOptimizeSwitchType.NONE) {
            MethodTrace.exit(11363)
            return false
        }

        val config = config ?: run {
            MethodTrace.exit(11363)
            return false
        }

        val isEnabled = when (config.configVersion) {
            ConfigVersion.V2 -> {
                // 获取配置中的开关状态即可，超时时长只需获取超时请求时再获取一次即可
                val switchState = resolveSwitchState(config, playMode, switchType, indicator)
                switchState.first
            }

            else -> {
                // Non-V2 configs ignore playMode, switchType and indicator. For example,
                // quickResume.enable == 1 enables both preview and playback. A null quickResume,
                // or any enable value other than 1, gives false.
                config.quickResume?.enable == 1
            }
        }
        MethodTrace.exit(11363)
        return isEnabled
    }

    /**
     * Unlike isOptimizeEnabled, this method does not filter out NONE. In V2, NONE resolves to no
     * entry and so falls back to 10000L.
     */
    override fun getLastSwitchTime(playMode: PlayMode, switchType: VideoOptimizeSwitchType): Long {
        MethodTrace.enter(11377)
        val config = config ?: run {
            MethodTrace.exit(11377)
            return 10000L
        }

        val time = when (config.configVersion) {
            ConfigVersion.V2 -> {
                // Only the timeout (second) is used here, and it does not depend on the indicator,
                // so null is passed for it.
                val switchState = resolveSwitchState(config, playMode, switchType, null)
                switchState.second
            }
            else -> {
                config.quickResume?.timeoutMs?.toLong() ?: 10000L
            }
        }

        MethodTrace.exit(11377)
        return time
    }

    // 按播放模式与切换类型解析开关状态和超时时长
    private fun resolveSwitchState(
        config: VideoOptimizeConfigBean,
        playMode: PlayMode,
        type: VideoOptimizeSwitchType,
        indicator: VideoOptimizePageIndicator?
    ): Pair<Boolean, Long> {
        MethodTrace.enter(11412)
        // Play modes other than PREVIEW and PLAYBACK get no section, which yields false and
        // 10000L.
        val modeConfig = when (playMode) {
            PlayMode.PREVIEW -> config.preview
            PlayMode.PLAYBACK -> config.playback
            else -> null
        }

        val targetBean = when (type) {
            VideoOptimizeSwitchType.NONE -> null
            VideoOptimizeSwitchType.TAB -> modeConfig?.tab
            VideoOptimizeSwitchType.PAGE -> modeConfig?.page
        }

        // Only an enable value of exactly 1 counts as on. A missing section, a missing entry or a
        // null enable all count as off.
        val rawEnable = targetBean?.enable == 1

        // Example: a PAGE entry with enable 1, indicators "a" and "b", and an indicator key "c"
        // gives rawEnable true, matchIndicator false, so finalEnable is false.
        val matchIndicator = isIndicatorMatched(targetBean, type, indicator)

        val finalEnable = rawEnable && matchIndicator
        // 默认10秒，若后台测未配置，则用次超时时间请求
        val timeout = targetBean?.timeoutMs?.toLong() ?: 10000L
        MethodTrace.exit(11412)
        return finalEnable to timeout
    }

    /**
     * 判断指示器是否匹配（仅页面类型校验页面 indicator）
     */
    private fun isIndicatorMatched(
        bean: QuickResumeConfigBean?,
        type: VideoOptimizeSwitchType,
        indicator: VideoOptimizePageIndicator?
    ): Boolean {
        MethodTrace.enter(11415)
        // TAB and NONE never restrict by indicator.
        if (type != VideoOptimizeSwitchType.PAGE) {
            MethodTrace.exit(11415)
            return true
        }
        // A missing or empty indicator list places no restriction, so any page passes, even when
        // the indicator is null.
        val indicators = bean?.indicators ?: run {
            MethodTrace.exit(11415)
            return true
        }
        if (indicators.isEmpty()) {
            MethodTrace.exit(11415)
            return true
        }
        // When the entry lists indicators but the caller passes none, the match fails.
        val currentKey = indicator?.key ?: run {
            MethodTrace.exit(11415)
            return false
        }
        val result = indicators.contains(currentKey)
        MethodTrace.exit(11415)
        return result
    }
}
