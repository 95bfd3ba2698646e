package app.mine

import android.net.Uri
import app.mine.viewmodel.MineSecurityCodeViewModel
import com.jaltatia.tpmineimplmodule.bean.PostVeriCodeResultBean
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The security-code page's bridge calls: a device reset opens the device's settings by its 12-digit MAC; a code check without both values fails at once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class MineSecurityCodeViewModelTest {

    @Test
    fun aDeviceResetHandsOnTheMacAsANumberAndDropsAShortOne() {
        val viewModel = MineSecurityCodeViewModel()
        viewModel.handleDeviceReset(Uri.parse("js://turnToPage?arg1=deviceReset&arg2=AABBCCDDEE0F"))
        // The twelve hex digits of arg2 are read as one number, here 0xAABBCCDDEE0F, and paired
        // with the toDeviceSetting action.
        assertEquals("toDeviceSetting" to 0xAABBCCDDEE0FL, viewModel.getActionEvent().value)

        val other = MineSecurityCodeViewModel()
        // Only ten digits, so no action is posted.
        other.handleDeviceReset(Uri.parse("js://turnToPage?arg1=deviceReset&arg2=AABBCCDDEE"))
        assertNull(other.getActionEvent().value)
    }

    @Test
    fun aCodeCheckWithoutTheMacFailsWithoutARequest() {
        val viewModel = MineSecurityCodeViewModel()
        // Seeded so the test can see that the session id is left alone when the check stops early.
        viewModel.sessionId = "old"
        viewModel.verifyCode(Uri.parse("js://requestResetPwdCode?arg1=user"))
        // Only arg1 is given, so the result is "false" without a request.
        assertEquals(PostVeriCodeResultBean("false"), viewModel.getResultEvent().value)
        assertEquals("old", viewModel.sessionId)
    }
}
