/*
 * Checks VideoOptimizeConfigServiceImpl's decisions from an applied VideoOptimizeConfigBean, once
 * through the route-located service and once on a direct instance. The config is held in the
 * companion's config field, so an applied config is seen by every instance and survives between
 * tests. That is why the second test first resets it to null. v2 builds a version 2 config with
 * the given preview page entry and an enabled playback tab entry with a 5000 ms timeout.
 */
package com.jaltatia.videoplayimplmodule

import app.nav.RouteFiles
import app.res.ServiceLocator
import app.video.event.PlayMode
import com.jaltatia.tplibcomm.bean.QuickResumeConfigBean
import com.jaltatia.tplibcomm.bean.QuickResumePlayModeConfigBean
import com.jaltatia.tplibcomm.bean.VideoOptimizeConfigBean
import com.jaltatia.tplibcomm.bean.VideoOptimizePageIndicator.SETTING
import com.jaltatia.tplibcomm.bean.VideoOptimizeSwitchType.NONE
import com.jaltatia.tplibcomm.bean.VideoOptimizeSwitchType.PAGE
import com.jaltatia.tplibcomm.bean.VideoOptimizeSwitchType.TAB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VideoOptimizeConfigServiceTest {

    private fun v2(previewPage: QuickResumeConfigBean) = VideoOptimizeConfigBean(
        version = 2,
        preview = QuickResumePlayModeConfigBean(page = previewPage),
        playback = QuickResumePlayModeConfigBean(tab = QuickResumeConfigBean(enable = 1, timeoutMs = 5000, indicators = listOf("other")))
    )

    /** The service ConfigManager hands the saved config to is found by its route and follows that config. */
    @Test
    fun routedServiceFollowsTheAppliedConfig() {
        // Route tables must be loaded before ServiceLocator can resolve the service by its route.
        RouteFiles.init(RuntimeEnvironment.getApplication())
        val service = ServiceLocator.getVideoOptimizeConfigService()
        service.applyConfig(v2(QuickResumeConfigBean(enable = 1, timeoutMs = 3000, indicators = listOf("setting"))))
        // The preview page entry is enabled and lists "setting", which matches SETTING, so the
        // check passes and its 3000 ms timeout is returned.
        assertTrue(service.isOptimizeEnabled(PlayMode.PREVIEW, PAGE, SETTING))
        assertEquals(3000L, service.getLastSwitchTime(PlayMode.PREVIEW, PAGE))
    }

    /** Indicators restrict page switches only; no switch type, a disabled entry or no config at all is off. */
    @Test
    fun indicatorsRestrictPagesOnlyAndMissingConfigIsOff() {
        val service = VideoOptimizeConfigServiceImpl()
        VideoOptimizeConfigServiceImpl.config = null
        assertFalse(service.isOptimizeEnabled(PlayMode.PREVIEW, TAB, SETTING))
        // With no config nothing is enabled, and the last switch time falls back to 10000 ms.
        assertEquals(10000L, service.getLastSwitchTime(PlayMode.PREVIEW, TAB))

        service.applyConfig(v2(QuickResumeConfigBean(enable = 1, indicators = listOf("other"))))
        // The preview page entry lists only "other", so SETTING is refused. The playback tab entry
        // also lists only "other", but tab switches ignore indicators, so it is on.
        assertFalse(service.isOptimizeEnabled(PlayMode.PREVIEW, PAGE, SETTING))
        assertTrue(service.isOptimizeEnabled(PlayMode.PLAYBACK, TAB, SETTING))
        // A switch type of NONE is off. Cloud storage has no entry in the config, so it is off as
        // well.
        assertFalse(service.isOptimizeEnabled(PlayMode.PLAYBACK, NONE, SETTING))
        assertFalse(service.isOptimizeEnabled(PlayMode.CLOUD_STORAGE, TAB, SETTING))
    }
}
