package devicesetting

import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)   // the style is kept in the app's preferences
class FishEyeInstallStyleTest {
    @Test
    fun theStyleChosenForAChannelIsReadBackForThatChannelOnly() {
        val context = RuntimeEnvironment.getApplication()
        val settings = DeviceSettingManagerImpl
        // the style page saves its choice (style 2, device 9, channel 1), then opens again
        settings.getStorageFlag(context, 2, 9L, 1)
        assertEquals(2, settings.getDeviceFlag(context, 9L, 1))
        // another channel of the device still has no style chosen
        assertEquals(0, settings.getDeviceFlag(context, 9L, 0))
    }
}
