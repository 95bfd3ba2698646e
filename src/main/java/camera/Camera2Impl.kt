/*
 * Runs the camera through the CameraManager2 singleton and shows it in a CameraPreviewView placed
 * in the listener's preview container. startCamera tears down the previous session and view, then
 * adds a fresh view. The view's SurfaceHolder callbacks open and start the session once the
 * surface exists, update it when the surface changes, and stop the preview when it is destroyed.
 * Frames reach previewHandler on the main looper as messages and are forwarded to the listener.
 * Each frame's size is also pushed to the view through the shared previewSize field.
 */
package camera

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.SurfaceHolder
import android.view.ViewGroup
import com.jaltatia.camera.CameraPreviewView
import com.jaltatia.log.TPLog
import image.yuv.CameraManager2
import java.io.IOException
import tracelog.MethodTrace

class Camera2Impl(private val context: Context) : CameraController {

    companion object {
        private val TAG = Camera2Impl::class.java.simpleName
        /**
         * Only messages with this what value are handled; any other message is still consumed,
         * because the handler returns true.
         */
        private const val PREVIEW_MESSAGE = 1

    }

    private var listener: CameraListener? = null
    private var session: CameraManager2? = null
    private var previewView: CameraPreviewView? = null
    private var previewSize: Size? = null
    /**
     * Remembered facing, reused when startCamera gets null and flipped by switchCamera.
     */
    private var frontCamera = true
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Lazy, so it is first built when surfaceCreated registers it; it is bound to the main looper,
     * so listener frame callbacks run on the main thread.
     */
    private val previewHandler by lazy {
        MethodTrace.enter(1593)
        val handler = Handler(Looper.getMainLooper()) { msg ->
            MethodTrace.enter(1590)
            if (PREVIEW_MESSAGE == msg.what) {
                val data = msg.obj as? ByteArray
                // A message without a ByteArray payload is consumed without notifying the
                // listener.
                if (data == null) {
                    MethodTrace.exit(1590)
                    return@Handler true
                }
                val width = msg.arg1
                val height = msg.arg2
                TPLog.d(TAG, "previewHandler PREVIEW_MESSAGE data: $data, width: $width, height: $height")
                // Converts milliseconds to microseconds, e.g. 1,500 ms becomes 1,500,000.
                val timestamp = System.currentTimeMillis() * 1000
                listener?.onPreviewFrame(timestamp, data, Size(width, height), session?.getOrientation() ?: 0)
                // When getOrientation returns 1, width and height are swapped, e.g. a 640x480
                // frame gives Size(480, 640); a null session gives the unswapped size.
                previewSize = if (session?.getOrientation() == 1) {
                    Size(height, width)
                } else {
                    Size(width, height)
                }
                applyPreviewSize()
            }
            MethodTrace.exit(1590)
            return@Handler true
        }
        MethodTrace.exit(1593)
        handler
    }

    init {
        (context.applicationContext as? Application)?.let {
            CameraManager2.init(it, false)
        }
        session = CameraManager2.getInstance()
    }

    /**
     * Resume
     *
     */
    override fun resume() {
        MethodTrace.enter(1711)
        super.resume()
        MethodTrace.exit(1711)
    }

    /**
     * Stop camera
     *
     *
     */
    override fun stopCamera(clearPreview: Boolean) {
        MethodTrace.enter(1705)
        // Closes the session and removes the view, so a following startCamera can add a new one;
        // clearPreview is passed straight to onCameraStopped.
        session?.close()
        previewView?.let {
            listener?.getPreviewContainer()?.removeView(it)
        }
        previewView = null
        listener?.onCameraStopped(clearPreview)
        MethodTrace.exit(1705)
    }

    /**
     * Set listener
     *
     * @param l
     */
    override fun setListener(l: CameraListener) {
        MethodTrace.enter(1694)
        listener = l
        MethodTrace.exit(1694)
    }

    /**
     * Switch camera
     *
     */
    override fun switchCamera() {
        MethodTrace.enter(1707)
        // Flips the remembered facing and restarts with it.
        frontCamera = !frontCamera
        startCamera(frontCamera)
        MethodTrace.exit(1707)
    }

    /**
     * Start camera
     *
     * @param front
     */
    override fun startCamera(front: Boolean?) {
        MethodTrace.enter(1700)
        // A null argument keeps the previous facing.
        frontCamera = front ?: frontCamera
        try {
            // Clears the old session and view first, so even the first start reports
            // onCameraStopped(true).
            stopCamera(true)
            CameraPreviewView(context).apply {
                // -1 is MATCH_PARENT, so the preview fills its container.
                layoutParams = ViewGroup.LayoutParams(-1, -1)
            }.let { preview ->
                listener?.getPreviewContainer()?.addView(preview)
                previewView = preview
                // The camera opens only once this surface is created, so it happens after
                // startCamera has returned.
                preview.holder?.addCallback(object : SurfaceHolder.Callback {
                    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                        MethodTrace.enter(1654)
                        TPLog.e(TAG, "surfaceChanged")
                        // Hands the resized surface to the session and reapplies the last known
                        // frame size.
                        session?.updateSurface(holder)
                        applyPreviewSize()
                        MethodTrace.exit(1654)
                    }

                    override fun surfaceCreated(holder: SurfaceHolder) {
                        MethodTrace.enter(1650)
                        TPLog.e(TAG, "surfaceCreated")
                        try {
                            // Order matters: open, then start preview, then register the frame
                            // handler. An IOException here reports onError instead of
                            // onCameraStarted.
                            session?.open(holder, listener, frontCamera)
                            session?.startPreview()
                            session?.setPreviewCallback(previewHandler, 1)
                            listener?.onCameraStarted()
                            // onFirstFrame is posted to run after this callback returns; it is not
                            // tied to an actual frame arriving.
                            mainHandler.post {
                                MethodTrace.enter(1640)
                                listener?.onFirstFrame()
                                MethodTrace.exit(1640)
                            }
                        } catch (e: IOException) {
                            TPLog.e(TAG, "Failed to open camera", e)
                            listener?.onError()
                        }
                        MethodTrace.exit(1650)
                    }

                    override fun surfaceDestroyed(holder: SurfaceHolder) {
                        MethodTrace.enter(1657)
                        TPLog.e(TAG, "surfaceDestroyed")
                        // Only stops the preview; the session stays open until stopCamera closes
                        // it.
                        session?.stopPreview()
                        MethodTrace.exit(1657)
                    }

                })
            }
        } catch (e: Exception) {
            // Any exception from view setup is logged and reported as onError.
            TPLog.e(TAG, "Error starting camera", e)
            listener?.onError()
        }
        MethodTrace.exit(1700)
    }

    /**
     * 应用预览大小
     *
     */
    private fun applyPreviewSize() {
        MethodTrace.enter(1681)
        // Does nothing until a frame has set previewSize or while no view exists.
        previewSize?.let {
            previewView?.setPreviewSize(it.width, it.height)
        }
        MethodTrace.exit(1681)
    }

}
