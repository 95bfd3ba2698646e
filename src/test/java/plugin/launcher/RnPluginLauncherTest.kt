package plugin.launcher

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.config.AppConfig
import app.config.PluginEnvironment
import app.plugin.storage.PluginInfoDao
import app.res.ViewIds
import app.zenvolio.ReactNativeSetup
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.JavaScriptExecutorFactory
import com.facebook.react.shell.MainReactPackage
import com.facebook.soloader.NativeLoaderToSoLoaderDelegate
import com.facebook.soloader.nativeloader.NativeLoader
import com.jaltatia.ipc.R
import com.jaltatia.rnsdk.TPRNActivity
import com.jaltatia.rnsdk.pluginmanager.bean.TPPluginInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.cloud.StandInCloud
import java.io.File
import java.util.concurrent.CountDownLatch

/** A device plug-in launch: the plug-in screen that RnPluginLauncher opens, for a missing and an installed plug-in. */
@RunWith(RobolectricTestRunner::class)
class RnPluginLauncherTest {
    private lateinit var app: Application
    private val engineAsked = CountDownLatch(1)

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        app.applicationInfo.nativeLibraryDir = app.filesDir.absolutePath
        // SoLoader (here) and Fresco (on React Native's thread) each set the native loader where it is unset, and two
        // at once fail ("Cannot re-initialize NativeLoader"): it is set here first.
        NativeLoader.initIfUninitialized(NativeLoaderToSoLoaderDelegate())
        // The JS engine is a native library that the JVM can't load: the host runs without one.
        ReactNativeSetup.reactNativeHost = object : ReactNativeHost(app) {
            override fun getUseDeveloperSupport() = false
            override fun getPackages(): List<ReactPackage> = listOf(MainReactPackage())
            override fun getBundleAssetName() = "rn_sdk/sdk.bundle"
            override fun getJavaScriptExecutorFactory() = object : JavaScriptExecutorFactory {
                // Held until the test ends, so the context stays in the making while the test looks.
                override fun create() = engineAsked.await().let { throw IllegalStateException("no JS engine here") }
                override fun startSamplingProfiler() {}
                override fun stopSamplingProfiler(filename: String) {}
            }
        }
        resetEnvironment()
        PluginEnvironment.getInstance().init(app, false)
        // The plug-in server is not here: its address points at a closed port on this machine.
        AppConfig.baseUrl = "https://127.0.0.1:1/"
    }

    // The environment is set up once per process; each test's Application gets its own.
    private fun resetEnvironment() {
        PluginEnvironment::class.java.getDeclaredField("manager").apply { isAccessible = true }.set(PluginEnvironment.getInstance(), null)
    }

    @After
    fun tearDown() {
        engineAsked.countDown()
        resetEnvironment()
    }

    /** The plug-in screen opened with the extras RnPluginLauncher.openPlugin puts in (its image path needs the app's Application). */
    private fun launch(pluginId: String = RnPluginLauncher.getPluginIdByType("IOT.SMARTLIGHT")): TPRNActivity {
        val intent = Intent(app, TPRNActivity::class.java)
            .putExtra("bundleType", 1)
            .putExtra("pluginID", pluginId)
            .putExtra("fileName", "business.bundle")
            .putExtra("index", "tplink.rnsdk.light_index")
            .putExtra("imageRes", DrawableIds.lightIcon)
            .putExtra("option", RnPluginLauncher.createLaunchOptions("home1", "AA-BB", 2).toBundle())
        return Robolectric.buildActivity(TPRNActivity::class.java, intent).setup().get()
    }

    @Test
    fun launchesLessThanASecondApartAreDropped() {
        RnPluginLauncher.lastLaunchTime = 0
        assertTrue(RnPluginLauncher.isLaunchAllowed())
        assertFalse(RnPluginLauncher.isLaunchAllowed())
        RnPluginLauncher.lastLaunchTime -= 1000
        assertTrue(RnPluginLauncher.isLaunchAllowed())
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun missingPluginEndsOnTheRetryViewWhenItsCheckFails() {
        val screen = launch()
        val retry = screen.findViewById<View>(ViewIds.layout_retry)
        waitFor { retry.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, retry.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(ViewIds.iv_loading).visibility)
        assertEquals(app.getString(R.string.load_failed), screen.findViewById<TextView>(ViewIds.tv_error).text.toString())
    }

    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)   // the JVM's TLS, whose trust store takes the plug-in server's certificate
    fun missingPluginOfferedByThePluginServerIsDownloadedCheckedAndInstalled() {
        val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())
        AppConfig.baseUrl = cloud.startPluginServer()
        System.setProperty("javax.net.ssl.trustStore", cloud.pluginKeyStore.path)
        System.setProperty("javax.net.ssl.trustStorePassword", StandInCloud.PLUGIN_STORE_PASSWORD)
        try {
            val id = RnPluginLauncher.getPluginIdByType("WIRELESSROUTER")
            val screen = launch(id)
            waitFor { PluginEnvironment.getInstance().isPluginUpToDate(id) }

            assertTrue(PluginEnvironment.getInstance().isPluginUpToDate(id))
            assertTrue(File(PluginEnvironment.getInstance().basePath + id, "business.bundle").exists())
            // installed, the screen has React Native make a context for the bundle and keeps its spinner meanwhile
            waitFor { ReactNativeSetup.getReactNativeHost().reactInstanceManager.hasStartedCreatingInitialContext() }
            assertTrue(ReactNativeSetup.getReactNativeHost().reactInstanceManager.hasStartedCreatingInitialContext())
            assertEquals(View.VISIBLE, screen.findViewById<View>(ViewIds.iv_loading).visibility)
        } finally {
            System.clearProperty("javax.net.ssl.trustStore")
            System.clearProperty("javax.net.ssl.trustStorePassword")
            cloud.stop()
        }
    }

    @Test
    fun installedPluginLoadsWithoutACheck() {
        val id = "AB207687375E16738F"
        PluginInfoDao(app).insertPluginInfo(TPPluginInfo().apply {
            this.id = id
            versionCode = 10062
            versionName = "1.0.62"
            index = "tplink.rnsdk.light_index"
            status = TPPluginInfo.Status.NEW_INSTALLED
        })
        File(PluginEnvironment.getInstance().basePath + id).apply { mkdirs() }.resolve("business.bundle").writeText("")
        assertTrue(PluginEnvironment.getInstance().isPluginInstalled(id))
        assertTrue(PluginEnvironment.getInstance().isPluginUpToDate(id))
        val screen = launch()
        // The React context for the bundle is being made; the screen keeps its spinner meanwhile.
        assertTrue(ReactNativeSetup.getReactNativeHost().reactInstanceManager.hasStartedCreatingInitialContext())
        assertEquals(View.VISIBLE, screen.findViewById<View>(ViewIds.iv_loading).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(ViewIds.layout_retry).visibility)
    }
}
