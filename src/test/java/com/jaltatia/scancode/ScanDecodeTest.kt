/*
 * Drives the barcode scanner's decode loop under Robolectric. The camera manager opens a shadow
 * back camera and building the capture handler starts the preview. Test frames are then pushed
 * through the shadow's preview callback until the listener's handleDecode collects a result.
 * awaitMain pumps the main looper because the decode results are delivered there. A second test
 * checks the luminance crop on a tiny hand-built plane.
 */
package com.jaltatia.scancode

import android.content.Intent
import android.hardware.Camera
import android.os.Looper
import android.view.SurfaceView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.qrcode.QRCodeWriter
import com.jaltatia.scancode.decoding.CaptureActivityHandler
import com.jaltatia.scancode.decoding.PlanarYUVLuminanceSource
import com.jaltatia.scancode.view.ViewfinderView
import image.yuv.CameraManager2
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

/** The scanner's decode loop: camera preview frames through the capture handler and decode thread. */
@RunWith(RobolectricTestRunner::class)
class ScanDecodeTest {

    /** An NV21 frame: white, with the QR code of [text] drawn in the middle of the luma plane. */
    private fun frame(width: Int, height: Int, text: String?): ByteArray {
        // The array holds width*height luma bytes plus half as many again for chroma, so a 640x480
        // frame is 460800 bytes. Filling it with 0xFF gives a white image, so a null text leaves
        // nothing to decode.
        val data = ByteArray(width * height * 3 / 2) { 0xFF.toByte() }
        if (text != null) {
            val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
            // The code is centred, so the preview must be at least 300 pixels in each direction
            // for the code to fit.
            val left = (width - 300) / 2
            val top = (height - 300) / 2
            for (y in 0 until 300) for (x in 0 until 300) {
                // Only the luma plane is written: dark modules become 0 at row top+y and column
                // left+x, and the chroma bytes stay 0xFF.
                if (code[x, y]) data[(top + y) * width + left + x] = 0
            }
        }
        return data
    }

    @Test
    fun aFrameWithoutACodeAsksForTheNextAndAQrFrameReachesTheListener() {
        val app = RuntimeEnvironment.getApplication()
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        CameraManager2.init(app, 0, 0, 0, 0)
        CameraManager2.get().openDriver(SurfaceView(app).holder)
        // The opened Camera is read from the manager's private field so that the test can reach
        // its shadow and its real preview size.
        val camera = CameraManager2::class.java.getDeclaredField("camera").apply { isAccessible = true }
            .get(CameraManager2.get()) as Camera
        val size = camera.parameters.previewSize

        val decoded = mutableListOf<String>()
        val viewfinder = ViewfinderView(app, null)
        val handler = CaptureActivityHandler(object : CaptureActivityHandler.ICaptureActionListener {
            override fun getViewfinderView() = viewfinder
            override fun handleDecode(rawResult: Result) { decoded += rawResult.text }
            override fun getProuductQuery(code: String) {}
            override fun drawViewFinder() {}
            override fun reportScanResult(result: Int, it: Intent) {}
        }, null, null)
        assertTrue(shadowOf(camera).isPreviewing)

        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, null))
        // The condition is never met, so the looper is pumped for the full three seconds to let
        // the failed decode report back.
        awaitMain { false }
        // the failed frame re-armed the one-shot preview callback, so the next frame is decoded
        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, "TP-DEV:1234ABCD"))
        awaitMain { decoded.isNotEmpty() }
        assertEquals(listOf("TP-DEV:1234ABCD"), decoded)

        handler.quitSynchronously()
        CameraManager2.release()
        assertTrue(shadowOf(camera).isReleased)
    }

    /**
     * Idles the main looper every 20 ms until done is true or three seconds pass; on timeout it
     * returns quietly and leaves the next assertion to fail.
     */
    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun aCropReadsItsWindowOfTheLumaPlaneAndMustFitTheFrame() {
        // 4x3 luma plane with values 0..11
        val luma = ByteArray(12) { it.toByte() }
        val crop = PlanarYUVLuminanceSource.create(luma, 4, 3, 1, 1, 2, 2)
        // The 2x2 window at column 1, row 1 of a 4-wide plane takes indices row*4+col, which are
        // 5, 6, 9 and 10. With the reverse flag, row 1 of the window, 9 and 10, is read back as
        // 10, 9.
        assertArrayEquals(byteArrayOf(5, 6, 9, 10), crop.matrix)
        assertArrayEquals(byteArrayOf(10, 9), PlanarYUVLuminanceSource.create(luma, 4, 3, 1, 1, 2, 2, true).getRow(1, null))
        // Left 3 plus width 2 exceeds the frame width of 4, so create throws instead of reading
        // past the row.
        val refused = runCatching { PlanarYUVLuminanceSource.create(luma, 4, 3, 3, 0, 2, 2) }.exceptionOrNull()
        assertTrue(refused is IllegalArgumentException)
    }
}
