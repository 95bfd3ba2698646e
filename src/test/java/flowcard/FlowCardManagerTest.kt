/*
 * Checks the FlowCardManager singleton's cards per device. It covers how
 * FlowCardRestrictUpdateCoroutine applies the cloud's restrict answer and when hasNoValidPackages
 * holds. Because the manager is shared through getInstance, each step first replaces a device's
 * cards with setCardInfos. card builds a FlowCardInfoBean with a fixed cloudDeviceId and the given
 * ICCID, use status and packages.
 */
package flowcard

import app.cloudstorage.FlowCardRestrictUpdateCoroutine
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.tpserviceexportmodule.bean.VelnoDorInfoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The flow cards kept per device: the cloud's restrict answer, and which in-use card has only packages to come. */
@RunWith(RobolectricTestRunner::class)
class FlowCardManagerTest {
    private val manager = FlowCardManager.getInstance()

    private fun card(iccId: String, status: String, vararg packages: VelnoDorInfoBean) =
        FlowCardInfoBean(cloudDeviceId = "dev", iccID = iccId, useStatus = status, packageList = arrayListOf(*packages))

    @Test
    fun theRestrictAnswerMarksEachDevicesInUseCardAndAMissingFlagCountsAsRestricted() {
        manager.setCardInfos("dev", arrayListOf(card("idle", "notInUse"), card("used", "inUse")))
        manager.setCardInfos("dev2", arrayListOf(card("other", "inUse")))
        // dev's in-use card receives the true flag. dev2's entry has no flag at all, yet its
        // in-use card is expected to become restricted as well.
        FlowCardRestrictUpdateCoroutine(0 to """{"deviceList":[{"deviceId":"dev","isRestrictService":true},{"deviceId":"dev2"}]}""")()
        assertTrue(manager.findCard("dev", "used").isRestrictService)
        // The card that is not in use keeps false, even though its device is flagged.
        assertFalse(manager.findCard("dev", "idle").isRestrictService)
        assertTrue(manager.getInUseCard("dev2").isRestrictService)

        manager.setCardInfos("dev", arrayListOf(card("used", "inUse")))
        // With a non-zero code, here -1, the answer is not applied, so the fresh card keeps false.
        FlowCardRestrictUpdateCoroutine(-1 to """{"deviceList":[{"deviceId":"dev","isRestrictService":true}]}""")()
        assertFalse(manager.getInUseCard("dev").isRestrictService)
        // An unknown device is expected to yield a card with an empty iccID rather than a null.
        assertEquals("", manager.getInUseCard("unknown").iccID)
    }

    @Test
    fun onlyAnInUseCardWithNoActivePackageButOneToComeHasNoValidPackages() {
        // toCome's start date still lies ahead, while active's has already passed; both end far
        // ahead.
        val toCome = VelnoDorInfoBean(startDate = "29990101", endDate = "29991231", packageStatus = 0)
        val active = VelnoDorInfoBean(startDate = "20000101", endDate = "29991231", packageStatus = 0)
        manager.setCardInfos("dev", arrayListOf(card("used", "inUse", toCome)))
        assertTrue(manager.hasNoValidPackages("dev"))
        manager.setCardInfos("dev", arrayListOf(card("used", "inUse", toCome, active)))
        assertFalse(manager.hasNoValidPackages("dev"))
        // A card that is not in use never counts, even when it holds only a package to come.
        manager.setCardInfos("dev", arrayListOf(card("used", "notInUse", toCome)))
        assertFalse(manager.hasNoValidPackages("dev"))
    }
}
