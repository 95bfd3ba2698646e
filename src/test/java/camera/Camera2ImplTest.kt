/*
 * Drives Camera2Impl under Robolectric against shadowed legacy cameras, with id 0 registered as a
 * back lens and id 1 as a front lens. Each test gives it a listener whose preview container is a
 * plain FrameLayout, calls startCamera, and then has to finish the start by hand. It reads the
 * CameraPreviewView that startCamera put into the container and fires surfaceCreated on that
 * view's fake holder. It then drains the main looper so that posted work runs. Only after these
 * steps does the test check which camera id the shadow last opened, so their order matters.
 */
package camera

import android.hardware.Camera
import android.media.Image
import android.os.Looper
import android.util.Size
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.jaltatia.camera.CameraPreviewView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

@RunWith(RobolectricTestRunner::class)
class Camera2ImplTest {

    /** The legacy-camera path: the preview view goes into the container, its surface opens the front lens, starts and reports the first frame; a stop takes the view out. */
    @Test
    fun startOpensTheFrontLensOnTheSurfaceAndStopRemovesThePreview() {
        // Ids are the ones given here, so id 0 faces back and id 1 faces front; the first test
        // expects id 1 after startCamera(true).
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        val app = RuntimeEnvironment.getApplication()
        val container = FrameLayout(app)
        // Listener calls are recorded in arrival order, and the expected list shows startCamera
        // reporting onCameraStopped(true) before onCameraStarted.
        val events = mutableListOf<String>()
        val camera = Camera2Impl(app)
        camera.setListener(object : CameraListener {
            override fun onCameraStarted() { events += "started" }
            override fun onCameraStopped(destroyed: Boolean) { events += "stopped $destroyed" }
            // This throws, so any call to it on this path would fail the test.
            override fun getLifecycleOwner(): LifecycleOwner = throw UnsupportedOperationException()
            override fun getPreviewContainer() = container
            override fun getTargetResolution() = Size(640, 480)
            override fun onFirstFrame() { events += "first frame" }
            override fun onError() { events += "error" }
            override fun onImageAvailable(timestamp: Long, image: Image, rotation: Int) {}
            override fun onPreviewFrame(timestamp: Long, data: ByteArray?, size: Size?, rotation: Int) {}
            override fun onCameraUnavailable() { events += "unavailable" }
        })

        // The argument true selects the front lens, which the check on id 1 confirms.
        camera.startCamera(true)
        // startCamera must already have added the preview view as child 0; the shadow exposes the
        // holder that the view registered its surface callbacks on.
        val holder = shadowOf(container.getChildAt(0) as CameraPreviewView).fakeSurfaceHolder
        // toList copies the callbacks first, so the loop is not disturbed if a callback changes
        // the holder's set while it runs.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        // Idling runs work posted by the surface callback, such as the open and the started and
        // first-frame reports, before the checks read them.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ShadowCamera.getLastOpenedCameraId())

        // The false passed here reaches the listener as destroyed = false, giving the last entry
        // "stopped false".
        camera.stopCamera(false)
        assertEquals(listOf("stopped true", "started", "first frame", "stopped false"), events)
        assertEquals(0, container.childCount)
    }

    /** Starting with the back lens chosen opens the back lens. */
    @Test
    fun startWithTheBackLensChosenOpensTheBackLens() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        val app = RuntimeEnvironment.getApplication()
        val container = FrameLayout(app)
        val camera = Camera2Impl(app)
        camera.setListener(object : CameraListener {
            override fun onCameraStarted() {}
            override fun onCameraStopped(destroyed: Boolean) {}
            override fun getLifecycleOwner(): LifecycleOwner = throw UnsupportedOperationException()
            override fun getPreviewContainer() = container
            override fun getTargetResolution() = Size(640, 480)
            override fun onFirstFrame() {}
            override fun onError() {}
            override fun onImageAvailable(timestamp: Long, image: Image, rotation: Int) {}
            override fun onPreviewFrame(timestamp: Long, data: ByteArray?, size: Size?, rotation: Int) {}
            override fun onCameraUnavailable() {}
        })

        // The argument false selects the back lens, so the shadow's last opened id is 0.
        camera.startCamera(false)
        val holder = shadowOf(container.getChildAt(0) as CameraPreviewView).fakeSurfaceHolder
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, ShadowCamera.getLastOpenedCameraId())
    }
}
