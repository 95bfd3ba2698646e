/*
 * Opens the security bulletin list from a plain activity. Before that, the test sets up a
 * temporary device database with device cloud-1, ARouter's routes and hand-registered providers.
 * The screen is built from the recorded start intent, which carries request code 4001. A posted
 * DownloadResultBean must then show the download status bar, and clicking its close view must
 * start AlbumActivity with the downloading extra false.
 */
package com.jaltatia.filelistplaybackimpl.filelist.securitybulletin

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import app.devicedetail.RouterServices
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DeviceInfoServiceForCloudStorageImpl
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.ipc.R
import com.jaltatia.tpaccountimplmodule.AccountServiceImp
import com.jaltatia.tpalbumimplmodule.core.AlbumServiceImpl
import com.jaltatia.tpalbumimplmodule.ui.AlbumActivity
import com.jaltatia.tpfilelistplaybackexport.bean.DownloadResultBean
import com.jaltatia.tpfilelistplaybackexport.router.FileListService
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpplayimplement.ui.videocall.VideoCallActivityTest
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.UnbuiltServices

/**
 * The security bulletin list, opened as the cloud storage service opens it (openFaceRecognition): when the
 * page's download has saved every file, its status bar shows and opens the album.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VideoCallActivityTest.CallInBackgroundApp::class)
class SecurityBulletinPlaybackActivityTest {
    @get:Rule val dir = TemporaryFolder()

    /** Stands in for the cloud storage service while its route group is not in the build (the screen only looks it up). */
    class Files : FileListService by answerNothing(FileListService::class.java) {
        // ARouter calls init on each provider it creates; this body answers that call instead of
        // the proxy.
        override fun init(context: Context?) {}
    }

    @Test
    fun aFinishedDownloadsBarOpensTheAlbum() {
        val app = RuntimeEnvironment.getApplication()
        // The handle is set up before the database file, and cloud-1 is the device id passed to
        // start below.
        TPDeviceInfoStorageContext.initHandle()
        TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/devices.db")
        TPDeviceInfoStorageContext.addDevByQrCode("cloud-1", "uuid-1", "admin", "pw", 443)
        RouteFiles.init(app)
        UnbuiltServices.register()
        val routes = mutableMapOf<String, Class<*>>(
            "/DevInfoManager/DevInfoForCloudStorage" to DeviceInfoServiceForCloudStorageImpl::class.java,
            "/Album/AlbumService" to AlbumServiceImpl::class.java,
            "/Account/AccountService" to AccountServiceImp::class.java,
        )
        // navigation gives null when no provider is routed at the path; only then does Files take
        // it, so a built implementation stays.
        if (ARouter.getInstance().build("/CloudStorage/ServicePath").navigation() == null) {
            routes["/CloudStorage/ServicePath"] = Files::class.java
        }
        // Each path becomes a provider route in the group named by its first segment:
        // "/Album/AlbumService" splits into "", "Album" and "AlbumService", so index 1 gives
        // Album.
        routes.forEach { (path, type) ->
            ARouter.getInstance().addRouteGroup { atlas -> atlas[path] = RouteMeta.build(RouteType.PROVIDER, type, path, path.split('/')[1], null, -1, Int.MIN_VALUE) }
        }
        RouterServices.initServices() // what the detail module's init does at the start
        // A plain Activity as the opener lets its shadow record the start for result.
        val servicePage = Robolectric.buildActivity(Activity::class.java).setup().get()

        SecurityBulletinPlaybackActivity.start(servicePage, "cloud-1", 0)

        val started = shadowOf(servicePage).nextStartedActivityForResult
        assertEquals(4001, started.requestCode)
        val screen = Robolectric.buildActivity(SecurityBulletinPlaybackActivity::class.java, started.intent).setup().get()
        // The download of the page's events saved three files, none failed.
        BaseApplication.getInstance().busManager.postEvent(DownloadResultBean(3, 0))
        // Running the main looper delivers the posted event to the screen before the bar is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.filelist_download_status_bar)!!.visibility)

        screen.findViewById<View>(R.id.filelist_download_status_close)!!.performClick()

        // nextStartedActivity is read until AlbumActivity turns up, skipping other starts; once it
        // gives null the sequence ends and first throws.
        val album = generateSequence { shadowOf(screen).nextStartedActivity }
            .first { it.component?.className == AlbumActivity::class.java.name }
        // The default is true, so this passes only when the extra is present and false.
        assertFalse(album.getBooleanExtra(AlbumActivity.EXTRA_DOWNLOADING, true))
    }
}

/** [type] answering false, 0 or null by return type. */
private fun <T> answerNothing(type: Class<T>): T = type.cast(
    Proxy.newProxyInstance(type.classLoader, arrayOf<Class<*>>(type)) { _, m, _ ->
        when (m.returnType) {
            // A proxy can't return null for a primitive return type, since null can't be unboxed;
            // every other type, void included, gets null.
            java.lang.Boolean.TYPE -> false
            Integer.TYPE -> 0
            java.lang.Long.TYPE -> 0L
            else -> null
        }
    }
)
