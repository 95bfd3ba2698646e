package com.jaltatia.filelistplaybackimpl.facemanage

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.deviceadd.IdRes
import app.nav.RouteFiles
import com.jaltatia.filelistplaybackimpl.util.FaceDetectResult
import com.jaltatia.ipc.R
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The face list's image clip screen, opened as FaceListActivity opens it: cancelling leaves without a clipped picture. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class ImageClipActivityTest {

    /** The screen looks its device service up by route as it is made, as in the app, once ARouter is up. */
    @Before
    fun routes() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun cancelClosesTheScreenWithoutAClippedPicture() {
        val activity = openClipScreen()
        assertNotNull(activity.clipView)
        assertEquals("dev", activity.deviceId)

        activity.findViewById<View>(IdRes.cancelImg)!!.performClick()

        assertTrue(activity.isFinishing)
        assertTrue(shadowOf(activity).resultCode != Activity.RESULT_OK)
    }

    /** One face that fails the check: the dialog's back button (button 2) leaves the clip screen. */
    @Test
    fun backOnTheFailedFaceCheckClosesTheScreen() {
        val activity = openClipScreen()

        assertTrue(activity.showFaceDetectError(FaceDetectResult(1, null, 0, 0, false)))
        shadowOf(Looper.getMainLooper()).idle()
        activity.supportFragmentManager.fragments.filterIsInstance<TipsDialog>().single().dialog!!
            .findViewById<TextView>(R.id.dialog_select_confirm_tv)!!.performClick()

        assertTrue(activity.isFinishing)
    }

    /** The screen with the extras ImageClipActivity.launchFromActivity puts: a face-list clip of the picked picture. */
    private fun openClipScreen(): ImageClipActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ImageClipActivity::class.java)
            .setData(Uri.fromFile(File(RuntimeEnvironment.getApplication().cacheDir, "picked.jpg")))
            .putExtra("extra_device_id", "dev")
            .putExtra("extra_list_type", 0)
            .putExtra("extra_face_album_type", 1)
            .putExtra("image_clip_mode", 1)
            .putExtra("image_clip_type", 0)
        return Robolectric.buildActivity(ImageClipActivity::class.java, intent).setup().get()
    }
}
