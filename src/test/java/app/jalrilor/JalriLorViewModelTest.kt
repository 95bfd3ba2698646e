/*
 * Tests JalriLorViewModel.toggleJalriLor using interface proxies. DetailService, found through
 * ARouter, supplies a device that supports park. RouterServices.playService keeps a cached
 * IPCPathTourInfo through its get and set calls. devicePlayService records the enable flag of each
 * setPtzCruise and answers its callback at once with deviceAnswer. toggled builds a view model,
 * registers its channel, toggles and idles the main looper.
 */
package app.jalrilor

import android.content.Context
import android.os.Looper
import app.devicedetail.PlaybackManager2
import app.devicedetail.RouterServices
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.devicedetailexportmodule.router.DevInfoServiceForDetail
import com.jaltatia.tpplayexport.bean.IPCPathTourInfo
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import com.jaltatia.tpplayexport.router.PlayService
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JalriLorViewModelTest {

    /** The device store the page reads its device from: one camera that parks. */
    class DetailService : DevInfoServiceForDetail by answering(DevInfoServiceForDetail::class.java, { m, _ ->
        if (m == "getDeviceForDetailByUid") answering(DeviceForDetail::class.java, { n, _ -> if (n == "isDeviceSupportPark") true else null }) else null
    }) {
        // ARouter calls init when it creates the provider; there is nothing to set up.
        override fun init(context: Context?) {}
    }

    /**
     * JUnit creates a new test instance per test, so the cached tour, answer and sent list start
     * fresh each time.
     */
    private var cached: IPCPathTourInfo? = null
    private var deviceAnswer = 0
    private val sent = mutableListOf<Boolean>()

    @Before
    fun services() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        val path = "/DevInfoManager/DevInfoForDetail"
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas[path] = RouteMeta.build(RouteType.PROVIDER, DetailService::class.java, path, "DevInfoManager", null, -1, Int.MIN_VALUE)
        }
        // getPathTourInfo returns the cached tour and setPathTourInfo replaces it. Every other
        // call returns null.
        RouterServices.playService = answering(PlayService::class.java) { m, args ->
            if (m == "getPathTourInfo") cached else { if (m == "setPathTourInfo") cached = args[0] as IPCPathTourInfo?; null }
        }
        RouterServices.devicePlayService = answering(DeviceInfoServiceForPlay::class.java) { m, args ->
            if (m == "setPtzCruise") {
                // args[5] is the enable flag sent to the device.
                sent += args[5] as Boolean
                // The callback at args[7] runs at once with deviceAnswer, so the outcome is known
                // before toggleJalriLor returns.
                @Suppress("UNCHECKED_CAST") (args[7] as (Int) -> Unit)(deviceAnswer)
            }
            null
        }
    }

    private fun toggled(): JalriLorViewModel {
        val viewModel = JalriLorViewModel()
        // dev1's channel 0 is registered under this view model's instance hash code before the
        // toggle.
        PlaybackManager2.initChannel(viewModel.getInstanceHashCode(), "dev1", 0, 0)
        viewModel.toggleJalriLor()
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel
    }

    @Test
    fun acceptedTurnOffFlipsTheCachedTourAndClearsPark() {
        // Both the tour and park start enabled, so the toggle should send false.
        cached = IPCPathTourInfo(true, intArrayOf(1), intArrayOf(10), true, 30, ArrayList())

        val viewModel = toggled()

        assertEquals(listOf(false), sent)
        // After the device accepts, the cached tour has both mEnable and mParkEnable turned off.
        assertFalse(cached!!.mEnable || cached!!.mParkEnable)
        assertEquals(true, viewModel.resultLiveData.value)
    }

    @Test
    fun refusedToggleLeavesTheTourAndNoToggleWithoutOne() {
        // -1 makes the device callback refuse the toggle.
        deviceAnswer = -1
        cached = IPCPathTourInfo(true, intArrayOf(1), intArrayOf(10), true, 30, ArrayList())
        val viewModel = toggled()
        assertEquals(true, cached!!.mEnable && cached!!.mParkEnable)
        // resultLiveData is never set on a refusal.
        assertNull(viewModel.resultLiveData.value)

        cached = null
        toggled()
        // With no cached tour, nothing is sent, and the count stays at the 1 from the refused
        // toggle above.
        assertEquals(1, sent.size)
    }
}

/**
 * Builds a proxy of type whose calls go to answer by method name. A null argument array, as passed
 * for methods without parameters, becomes empty.
 */
private fun <T> answering(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T = type.cast(
    Proxy.newProxyInstance(type.classLoader, arrayOf<Class<*>>(type)) { _, m, args -> answer(m.name, args ?: emptyArray()) }
)
