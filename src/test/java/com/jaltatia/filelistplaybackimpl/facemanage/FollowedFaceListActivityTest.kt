package com.jaltatia.filelistplaybackimpl.facemanage

import android.app.Activity
import android.content.Context
import app.devicedetail.RouterServices
import app.nav.RouteFiles
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import com.jaltatia.tpfilelistplaybackexport.router.FileListService
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The followed face list as the face detection screen opens it: leaving it tells the opener so (result 1). */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class FollowedFaceListActivityTest {

    // The file list module's service (its route group is not built yet), as the device detail module's init sets it:
    // the cloud tags the list's view model asks for.
    class Files : FileListService by answer(FileListService::class.java) { override fun init(context: Context?) {} }

    @Test
    fun backClosesTheListWithResultOne() {
        val app = RuntimeEnvironment.getApplication()
        RouteFiles.init(app)
        RouterServices.fileListService = Files()
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        // what FaceDetectionTargetActivity does for a device without visit following: a cloud album (type 2)
        FollowedFaceListActivity.launch(opener, "cloudDev", 0, 0, 2)
        val started = shadowOf(opener).nextStartedActivityForResult
        assertEquals(2005, started.requestCode)

        val activity = Robolectric.buildActivity(FollowedFaceListActivity::class.java, started.intent).setup().get()
        activity.onBackPressed()

        assertTrue(activity.isFinishing)
        assertEquals(1, shadowOf(activity).resultCode)
    }
}

/** [type] answering false, 0 or null by return type. */
private fun <T> answer(type: Class<T>): T = type.cast(
    Proxy.newProxyInstance(type.classLoader, arrayOf<Class<*>>(type)) { _, m, _ ->
        when (m.returnType) {
            java.lang.Boolean.TYPE -> false
            Integer.TYPE -> 0
            java.lang.Long.TYPE -> 0L
            else -> null
        }
    }
)
