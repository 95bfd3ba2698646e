package devicesetting

import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)   // the reminders are kept in BaseApplication's preferences
class FirmwareUpgradeRemindTest {
    @Test
    fun openingTheFirmwarePageEndsOnlyThatVersionsReminder() {
        val settings = DeviceSettingManagerImpl
        assertTrue(settings.isFirmwareUpgradeRemind(7L, 0, "1.0.2"))
        settings.setFirmwareUpgradeRemind(7L, 0, "1.0.2", false)
        assertFalse(settings.isFirmwareUpgradeRemind(7L, 0, "1.0.2"))
        // a newer version reminds again, and the doorbell's repeater keeps its own reminder
        assertTrue(settings.isFirmwareUpgradeRemind(7L, 0, "1.0.3"))
        assertTrue(settings.isRepeaterFirmwareUpgradeRemind(7L, 0, "1.0.2"))
    }
}
