package start

import android.content.ComponentName
import android.content.Intent
import com.facebook.soloader.SoLoader
import com.jaltatia.apkdownload.ApkDownloadService
import com.jaltatia.superapp.app.IPCApplication
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The manifest's Application as the start's tests host it: Robolectric's JVM gives the app no native library
 * folder, so React Native's SoLoader (which the startup task task_init_rn_plugin_manager initialises) is put
 * into its test mode before IPCApplication.onCreate runs the startup tasks. Android creates a bound service and
 * hands its binder to the connection; Robolectric does that only when given the binder, so the manifest's
 * ApkDownloadService (which task_init_download_service binds) is created here and its binder handed over.
 * Android gives each activity a context tied to its display (Activity.getDisplay, which the screens' rotation
 * helpers read); Robolectric does so only when robolectric.createActivityContexts is set, so it is set here.
 */
class HostApp : IPCApplication() {
    override fun onCreate() {
        SoLoader.setInTestMode()
        System.setProperty("robolectric.createActivityContexts", "true")
        super.onCreate()
        val intent = Intent(this, ApkDownloadService::class.java)
        val binder = Robolectric.buildService(ApkDownloadService::class.java, intent).create().get().onBind(intent)
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(this, ApkDownloadService::class.java), binder)
    }
}
