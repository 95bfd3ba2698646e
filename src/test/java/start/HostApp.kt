package start

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import app.startup.StartupTaskConfig
import com.facebook.soloader.SoLoader
import com.jaltatia.apkdownload.ApkDownloadService
import com.jaltatia.superapp.app.IPCApplication
import com.yanzhenjie.permission.bridge.BridgeService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.concurrent.ExecutorService

/**
 * The manifest's Application as the start's tests host it: Robolectric's JVM gives the app no native library
 * folder, so React Native's SoLoader (which the startup task task_init_rn_plugin_manager initialises) is put
 * into its test mode before IPCApplication.onCreate runs the startup tasks. Android creates a bound service and
 * hands its binder to the connection; Robolectric does that only when given the binder, so the manifest's
 * ApkDownloadService (which task_init_download_service binds) is created here and its binder handed over, as is
 * AndPermission's BridgeService (which a permission request binds by its action).
 * A phone's MediaPlayer plays the app's own sounds (the QR scan page's beep); Robolectric's plays only the sources it
 * is given media info for, so every source is a short sound here.
 * Android gives each activity a context tied to its display (Activity.getDisplay, which the screens' rotation
 * helpers read); Robolectric does so only when robolectric.createActivityContexts is set, so it is set here.
 * The startup tasks' one worker thread outlives a test's application, and a task still waiting for the main thread
 * (the NTP time task hands its result over there) would hold up the next application's start, which waits for its
 * own tasks behind it on that worker; so when a test's application ends, its main looper runs until the worker is
 * through.
 */
class HostApp : IPCApplication() {
    override fun onCreate() {
        SoLoader.setInTestMode()
        System.setProperty("robolectric.createActivityContexts", "true")
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        super.onCreate()
        // the user allows what a device add and talk ask for (the start command has no way to answer the system's prompt)
        shadowOf(this).grantPermissions(CAMERA, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, RECORD_AUDIO)
        val intent = Intent(this, ApkDownloadService::class.java)
        val binder = Robolectric.buildService(ApkDownloadService::class.java, intent).create().get().onBind(intent)
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(this, ApkDownloadService::class.java), binder)
        val bridge = Intent("$packageName.andpermission.bridge").setPackage(packageName)
        val bridgeBinder = Robolectric.buildService(BridgeService::class.java, bridge).create().get().onBind(bridge)
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(bridge, ComponentName(this, BridgeService::class.java), bridgeBinder)
    }

    override fun onTerminate() {
        val worker = StartupTaskConfig::class.java.getDeclaredField("worker").apply { isAccessible = true }.get(StartupTaskConfig) as ExecutorService
        val through = worker.submit {}
        while (!through.isDone) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        super.onTerminate()
    }
}
