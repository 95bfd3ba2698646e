/*
 * Tests LinkageSupportChecker, which answers per channel from SettingManagerContext's
 * linkageCapabilityMap and detectionInfoMap. Push support holds if either map grants it, while
 * alarm support is read from the linkage capability alone. A channel absent from both maps gets
 * false.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.LinkageCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LinkageSupportCheckerTest {
    @After
    fun clear() {
        // Both maps live in a shared object, so leftover entries would leak into later tests.
        SettingManagerContext.linkageCapabilityMap.clear()
        SettingManagerContext.detectionInfoMap.clear()
    }

    @Test
    fun pushIsSupportedByEitherTheLinkageCapabilityOrTheDetectionInfo() {
        // channel 1: the linkage capability flags motion push (event 1, the rightmost flag)
        SettingManagerContext.linkageCapabilityMap[1] = LinkageCapabilityBean(msgPushCapability = "1")
        // channel 2: no linkage capability, but the device's push list names "md"
        SettingManagerContext.detectionInfoMap[2] = DetectionInfoBean(listOf("md"))

        assertTrue(LinkageSupportChecker.isMdPushSupported(1))
        assertTrue(LinkageSupportChecker.isMdPushSupported(2))
        // The msgPushCapability "1" set on channel 1 covers md push only, not od.
        assertFalse(LinkageSupportChecker.isOdPushSupported(1))
        // a channel the device told nothing about supports nothing
        assertFalse(LinkageSupportChecker.isMdPushSupported(3))
        assertFalse(LinkageSupportChecker.isIdFeatureSupported(3))
    }

    @Test
    fun alarmSupportComesFromTheLinkageCapabilityAlone() {
        // A push list that names md is not enough for the alarm check.
        SettingManagerContext.detectionInfoMap[1] = DetectionInfoBean(listOf("md"))
        assertFalse(LinkageSupportChecker.isMdAlarmSupported(1))

        // A lightAlarmCapability of "1" grants the md alarm but not the sound alarm checked next.
        SettingManagerContext.linkageCapabilityMap[1] = LinkageCapabilityBean(lightAlarmCapability = "1")
        assertTrue(LinkageSupportChecker.isMdAlarmSupported(1))
        assertFalse(LinkageSupportChecker.isMdSoundAlarmSupported(1))
    }
}
