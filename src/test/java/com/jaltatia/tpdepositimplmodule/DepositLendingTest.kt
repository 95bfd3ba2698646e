/*
 * Runs DepositManagerImpl and the deposit view models against a StandInCloud loaded from
 * stubs/cloud/cloud.json. Each test points the network context's BASIC_CLOUD at the URL that
 * start() returns, initialises RouteFiles and loads an account's deposit state before building any
 * view model. tearDown resets the manager, clears the current account, deinitialises networking
 * and stops the cloud, so the next test starts empty. View-model work is awaited with waitFor,
 * which idles the main looper, while the manager's own calls return their result codes directly.
 */
package com.jaltatia.tpdepositimplmodule

import android.os.Looper
import app.nav.RouteFiles
import app.res.attr.DepositManagerImpl
import com.jaltatia.tpaccountimplmodule.CloudLoginContext
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import deposit.viewmodel.DepositSelectDeviceViewModel
import deposit.viewmodel.DepositSettingViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.cloud.StandInCloud
import java.io.File

/**
 * Lending against the stand-in cloud: the camera lent to the second account is the owner's until cancelled; its code is no
 * take-over for the lender. The second account's camera lent to the account is taken over with its entrust code.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class DepositLendingTest {
    /**
     * Each test instance reads the cloud data afresh; start() is called inside the test, and its
     * return value becomes the BASIC_CLOUD URL.
     */
    private val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())
    /**
     * The lent camera's cloud device ID, used both in the create request and in the checks on the
     * manager's lists and the cloud's entrusts array.
     */
    private val camera = "80A1C0FFEE000000000000000000000000000001"

    @After
    fun tearDown() {
        DepositManagerImpl.reset()
        // The current account is shared state that the second test sets, so it is emptied here for
        // whatever runs next.
        CloudLoginContext.currentAccount.account = ""
        TPNetworkContext.deInit()
        cloud.stop()
    }

    @Test
    fun aDeviceLentToAnotherAccountIsListedAsTheOwnersUntilCancelled() {
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl(TPNetworkContext.BASIC_CLOUD, cloud.start())
        RouteFiles.init(RuntimeEnvironment.getApplication())
        DepositManagerImpl.loadAccountDeposit("user@example.com")
        val select = DepositSelectDeviceViewModel()
        select.createDeposit(arrayListOf(DepositDeviceBean(camera).apply { depositAccount = "sam@example.com" }))
        // Waits until the view model reports failed devices; the assertions that follow read the
        // outcome from the manager and the cloud, not from the view model.
        waitFor { select.getHasFailedDevices().value == true }

        // The total is a result code, 0 on success, not a count; the lent device itself is read
        // from fetchMyDepositDevices.
        assertEquals(0, DepositManagerImpl.getDepositTotal())
        val lent = DepositManagerImpl.fetchMyDepositDevices().single()
        // isHasTrustee is turned into a string so that one list assertion checks all three fields;
        // false means the second account has not taken the camera over.
        assertEquals(listOf(camera, "sam@example.com", "false"), listOf(lent.cloudDeviceId, lent.depositAccount, "${lent.isHasTrustee}"))
        assertTrue(DepositManagerImpl.checkInputId(camera, "sam@example.com"))
        // The lent device's own code is answered with WRONG_CODE when the lender uses it, so it
        // gives the lender no take-over.
        assertEquals(StandInCloud.WRONG_CODE, DepositManagerImpl.getEntrustStatus(lent.depositCode!!))

        val setting = DepositSettingViewModel().apply { deviceId = camera }
        setting.reqCancelDeposit()
        waitFor { setting.cancelSucceeded.value == true }
        assertEquals(0, DepositManagerImpl.getDepositTotal())
        assertTrue(DepositManagerImpl.fetchMyDepositDevices().isEmpty())
        // Reads the cloud's state while holding the cloud's lock; after the cancel, no entrust for
        // the camera remains.
        assertTrue(synchronized(cloud) { cloud.state.getAsJsonArray("entrusts") }.none { it.asJsonObject.get("cloudDeviceId").asString == camera })
    }

    @Test
    fun theEntrustCodeLentToTheAccountTakesTheDeviceOver() {
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl(TPNetworkContext.BASIC_CLOUD, cloud.start())
        RouteFiles.init(RuntimeEnvironment.getApplication())
        CloudLoginContext.currentAccount.account = "user@example.com"
        DepositManagerImpl.loadAccountDeposit("user@example.com")
        // Before the take-over the refresh succeeds and the other-devices list is empty, so the
        // single device found later comes from the code.
        assertEquals(0, DepositManagerImpl.refreshDepositTotal(false))
        assertTrue(DepositManagerImpl.fetchOtherDepositDevices().isEmpty())

        // 0 means the take-over succeeded; a second use of the same code after the device is taken
        // gets WRONG_CODE.
        assertEquals(0, DepositManagerImpl.getEntrustStatus("357913"))
        assertEquals(0, DepositManagerImpl.refreshDepositTotal(false))
        val taken = DepositManagerImpl.fetchOtherDepositDevices().single()
        assertEquals(listOf("Sam's camera", "sam@example.com", "true"), listOf(taken.deviceAlias, taken.ownerAccount, "${taken.isHasTrustee}"))
        assertEquals(StandInCloud.WRONG_CODE, DepositManagerImpl.getEntrustStatus("357913"))
    }

    /** Runs the main looper until [done] holds (the cloud's answer came back), 10 s at most. */
    private fun waitFor(done: () -> Boolean) {
        // Polls every 20 ms, idling the main looper so that posted LiveData updates land; the
        // final assertTrue fails the test on a timeout instead of letting it go on.
        val deadline = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }
}
