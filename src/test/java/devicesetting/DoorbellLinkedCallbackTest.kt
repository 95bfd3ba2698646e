/*
 * Checks that DevResponseCallback.DoorbellLinked stores its flag in SettingManagerContext only on
 * a zero error, while its listener receives the response's error in both the accepted and the
 * refused case.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DoorbellLinkedCallbackTest {
    @Test
    fun linkedFlagIsKeptOnlyWhenTheDeviceAccepts() {
        val heard = mutableListOf<Int>()
        // Starts from unlinked, so the first assert can only pass if the accepted response set the
        // flag.
        SettingManagerContext.setDoorbellLinked(false)

        DevResponseCallback.DoorbellLinked(true) { heard += it.error }.onResponse(DevResponse(0))
        assertTrue(SettingManagerContext.isDoorbellLinked)
        // a refused unlink leaves the doorbell linked, and the caller still hears the error
        DevResponseCallback.DoorbellLinked(false) { heard += it.error }.onResponse(DevResponse(-40401))
        assertTrue(SettingManagerContext.isDoorbellLinked)
        assertEquals(listOf(0, -40401), heard)
    }
}
