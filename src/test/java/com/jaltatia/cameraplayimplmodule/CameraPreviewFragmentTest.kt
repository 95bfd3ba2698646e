/*
 * Builds the phone-camera preview page through its router path, adds it to a plain
 * FragmentActivity, and calls the page's camera callbacks directly. Before the page exists, the
 * shadowed camera manager is given a single camera at legacy hardware level, so the page is built
 * on a phone with only that camera. The activity-scoped CameraPreviewExportViewModel is fetched
 * from the same activity, so it is the instance that the page writes its status to. The test then
 * checks that status together with the visibility of the page's preview container and title text.
 */
package com.jaltatia.cameraplayimplmodule

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.nav.RouteFiles
import camera.export.CameraPreviewExportViewModel
import camera.export.ExportStatus
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraCharacteristics

/** The phone-camera preview page (its route, /CameraPlay/CameraPreviewFragment): the camera's states go to the host's shared view model and show or hide the preview. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class CameraPreviewFragmentTest {

    @Test
    fun theFirstFrameShowsThePreviewAndAnUnavailableCameraTheTitle() {
        val app = RuntimeEnvironment.getApplication()
        RouteFiles.init(app)
        // a phone whose camera is a legacy one: the page's camera is Camera2Impl
        val legacy = ShadowCameraCharacteristics.newCameraCharacteristics()
        // The legacy hardware level is the one value that makes this camera a legacy one.
        shadowOf(legacy).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY)
        shadowOf(app.getSystemService(Context.CAMERA_SERVICE) as CameraManager).addCamera("0", legacy)
        // setup() takes the activity through create, start and resume, so a fragment added next
        // gets its view at once.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ARouter.getInstance().build("/CameraPlay/CameraPreviewFragment").navigation() as CameraPreviewFragment
        // commitNow adds the page synchronously, so its binding exists on the next lines.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val host = ViewModelProvider(activity)[CameraPreviewExportViewModel::class.java]
        // binding is non-null only while the page's view exists, which the synchronous add above
        // ensures.
        val binding = fragment.binding!!

        // These are the listener callbacks, called directly, so no camera frames are needed.
        fragment.onFirstFrame()
        assertEquals(ExportStatus.On, host.status)
        assertEquals(View.VISIBLE, binding.container.visibility)
        assertEquals(View.INVISIBLE, binding.titleText.visibility)

        fragment.onCameraUnavailable()
        assertEquals(ExportStatus.Invalid, host.status)
        assertEquals(View.INVISIBLE, binding.container.visibility)
        assertEquals(View.VISIBLE, binding.titleText.visibility)
    }
}
