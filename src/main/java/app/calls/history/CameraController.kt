/*
 * Wraps the Android camera2 API in one shared instance. It opens a front or back camera, runs a
 * repeating preview on caller-supplied surfaces and hands each frame to a single CameraListener.
 * The usual order is getInstance, setListener and openCamera; then, once onCameraOpened delivers
 * the device, createPreviewSession with surfaces sized by chooseSize, and setImageListener for an
 * ImageReader among them. openCamera caches the chosen camera's output sizes and frame-rate
 * ranges, which chooseSize and chooseFpsRange read later, so both return fallback results before
 * the first open. splitYuvPlanes turns a delivered 4:2:0 image into packed Y, U and V arrays.
 */
package app.calls.history

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.Image
import android.media.ImageReader
import android.os.Handler
import android.os.Looper
import android.util.Range
import android.util.Size
import android.view.Surface

import com.jaltatia.log.TPLog

import tracelog.MethodTrace

import java.util.ArrayList
import java.util.Comparator

import kotlin.math.abs

@Suppress("DEPRECATION")
class CameraController private constructor(context: Context) {
    /**
     * Null when the system service does not yield a CameraManager; every use is a safe call, so
     * openCamera then reports that no camera is available.
     */
    private val cameraManger: CameraManager?
    private val handler: Handler
    /**
     * Held while a frame is handed to the listener and closed; in this file only FrameListener
     * takes it.
     */
    private val lock: Any
    /**
     * Picks the camera when both exist; starts true, is replaced by a non-null openCamera argument
     * and is flipped by switchCamera.
     */
    private var frontPreferred: Boolean
    // Set while an open request is pending; the device callbacks clear it.
    private var cameraOpen = false
    private var listener: CameraListener? = null
    /**
     * Set from the camera id list in openCamera; switchCamera acts only when both flags are true.
     */
    private var frontEnabled = false
    private var backEnabled = false
    /**
     * SurfaceTexture output sizes of the last camera whose characteristics were read; while null,
     * chooseSize returns null.
     */
    private var outputSizes: Array<Size>? = null
    /**
     * Auto-exposure target frame-rate ranges of that camera; while null, chooseFpsRange falls back
     * to an exact range.
     */
    private var fpsRanges: Array<Range<Int>>? = null

    init {
        MethodTrace.enter(88790)
        cameraManger = context.getSystemService(Context.CAMERA_SERVICE) as? CameraManager
        // Device state callbacks and ImageReader frames are posted here, so they run on the main
        // thread.
        handler = Handler(Looper.getMainLooper())
        lock = Any()
        frontPreferred = true
        MethodTrace.exit(88790)
    }

    companion object {
        private var instance: CameraController? = null
        private val TAG = CameraController::class.java.simpleName

        /**
         * Tells the listener the camera is stopping and drops the shared instance; it closes no
         * device itself, so the next getInstance builds a fresh controller.
         */
        @Synchronized
        fun release() {
            MethodTrace.enter(88746)
            instance?.notifyStopped()
            instance = null
            MethodTrace.exit(88746)
        }

        /**
         * The context is used only when the instance is first created; later calls return the
         * existing controller and ignore their argument.
         */
        @Synchronized
        fun getInstance(context: Context): CameraController {
            MethodTrace.enter(88743)
            var cameraController = instance
            if (cameraController == null) {
                cameraController = CameraController(context)
                instance = cameraController
            }
            MethodTrace.exit(88743)
            return cameraController
        }
    }

    /**
     * Closes the device, session and reader in that order and then calls onCameraClosed, but only
     * while no open request is pending; otherwise nothing is closed and no callback fires.
     */
    fun closeCamera(device: CameraDevice, captureSession: CameraCaptureSession?, imageReader: ImageReader?) {
        MethodTrace.enter(88808)
        if (!cameraOpen) {
            try {
                device.close()
                captureSession?.close()
                imageReader?.close()
                listener?.onCameraClosed()
            } catch (e: CameraAccessException) {
                TPLog.e(TAG, "Access camera error while closing")
            }
        }
        MethodTrace.exit(88808)
    }

    fun createPreviewSession(device: CameraDevice, surfaces: List<Surface>, fps: Int) {
        MethodTrace.enter(88799)
        // With no surfaces no session is requested, so neither session callback ever fires.
        if (surfaces.isEmpty()) {
            MethodTrace.exit(88799)
            return
        }
        try {
            // The null handler passed below makes the session callbacks run on the calling
            // thread's looper.
            device.createCaptureSession(surfaces, object : CameraCaptureSession.StateCallback() {
                override fun onConfigureFailed(session: CameraCaptureSession) {
                    MethodTrace.enter(88766)
                    listener?.onSessionConfigureFailed(session)
                    MethodTrace.exit(88766)
                }

                // The repeating request targets every surface passed in, all of which must be part
                // of this session. Exceptions thrown here are caught and logged in this callback.
                override fun onConfigured(session: CameraCaptureSession) {
                    MethodTrace.enter(88763)
                    // The listener hears of the session before the preview request is sent, so
                    // onSessionConfigured always precedes onPreviewStarted, which fires only if no
                    // exception was thrown.
                    listener?.onSessionConfigured(session)

                    try {
                        val captureBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
                        surfaces.forEach {
                            captureBuilder.addTarget(it)
                        }
                        captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                        captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)
                        // The frame-rate range comes from the cached ranges; for example, a target
                        // of 30 with ranges [15,15] and [30,30] yields [30,30].
                        captureBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, chooseFpsRange(fps))
                        // No capture callback or handler is given, so per-frame capture results
                        // are not observed.
                        session.setRepeatingRequest(captureBuilder.build(), null, null)

                        listener?.onPreviewStarted()
                    } catch (e: CameraAccessException) {
                        TPLog.e(TAG, "Access camera error while starting preview")
                    } catch (e: IllegalStateException) {
                        TPLog.e(TAG, "Camera or session closed while starting preview")
                    }
                    MethodTrace.exit(88763)
                }

            }, null)
        } catch (e: CameraAccessException) {
            TPLog.e(TAG, "Access camera error while creating pipe line")
        }
        MethodTrace.exit(88799)
    }

    // Among the ranges whose upper bound does not exceed the target, picks the one with the highest lower bound.
    fun chooseFpsRange(targetFps: Int): Range<Int> {
        MethodTrace.enter(88816)
        fpsRanges?.let { ranges ->
            val filtered = ranges.filter { it.upper <= targetFps }
            // Sorted ascending by lower bound; the sort is stable, so of ranges with equal lower
            // bounds the one listed later wins. For target 20 with [7,30], [15,15] and [20,20],
            // the filter keeps [15,15] and [20,20], and last() returns [20,20].
            val sortedRanges = filtered.sortedWith(object : Comparator<Range<Int>> {
                override fun compare(o1: Range<Int>?, o2: Range<Int>?): Int {
                    MethodTrace.enter(88769)
                    val result = compareValues(o1?.lower, o2?.lower)
                    MethodTrace.exit(88769)
                    return result
                }
            })
            if (sortedRanges.isNotEmpty()) {
                MethodTrace.exit(88816)
                return sortedRanges.last()
            }
        }
        MethodTrace.exit(88816)
        // Reached when no ranges are cached or none fits, e.g. target 10 against [15,30] gives
        // [10,10].
        return Range(targetFps, targetFps)
    }

    // Picks the output size whose aspect ratio is closest to the container's.
    fun chooseSize(containerSize: Size): Size? {
        MethodTrace.enter(88824)
        // Guards the division just below against a zero height.
        if (containerSize.width == 0 || containerSize.height == 0) {
            MethodTrace.exit(88824)
            return null
        }
        val ratio = containerSize.width.toFloat() / containerSize.height
        // Requires openCamera to have loaded sizes and a listener to be set; otherwise the caller
        // gets null.
        if (outputSizes == null || listener == null) {
            MethodTrace.exit(88824)
            return null
        }
        var selectedSize: Size? = null
        var minAspectRatioDiff = Float.MAX_VALUE
        for (it in outputSizes!!) {
            // A zero-sized entry stops the scan and keeps the best size found so far.
            if (it.width == 0 || it.height == 0) break

            val r = it.width.toFloat() / it.height
            val diff = abs(r - ratio)
            // A strict comparison keeps the first of several sizes with the same difference.
            if (diff < minAspectRatioDiff) {
                minAspectRatioDiff = diff
                selectedSize = it
            }

            // An exact ratio ends the search early: for a 1080x1920 container (0.5625), 720x1280
            // matches and wins over any later size.
            if (ratio == r) {
                selectedSize = it
                break
            }
        }
        return selectedSize.also {
            MethodTrace.exit(88824)
        }
    }

    // Copies the three planes of a 4:2:0 image into tightly packed Y, U and V arrays.
    fun splitYuvPlanes(image: Image): ArrayList<ByteArray> {
        MethodTrace.enter(88815)
        val planes = image.planes
        // For 640x480, Y holds 307200 bytes and U and V hold 76800 each, one chroma sample per 2x2
        // block.
        val yLength = image.width * image.height
        val yArr = ByteArray(yLength)
        val uArr = ByteArray(yLength / 4)
        val vArr = ByteArray(yLength / 4)
        var uArrCursor = 0
        var vArrCursor = 0
        var yArrCursor = 0
        planes.forEachIndexed { i, plane ->
            val pixelStride = plane.pixelStride
            val rowStride = plane.rowStride
            val buffer = plane.buffer
            // Copies the whole plane buffer, row padding included; the copy advances the buffer's
            // position.
            val planeArr = ByteArray(buffer.capacity())
            buffer.get(planeArr)
            when (i) {
                0 -> {
                    var yArrRowCursor = 0
                    for (line in 0 until image.height) {
                        // Takes only width bytes from each row and skips the rowStride padding
                        // beyond them.
                        System.arraycopy(planeArr, yArrRowCursor, yArr, yArrCursor, image.width)
                        yArrRowCursor += rowStride
                        yArrCursor += image.width
                    }
                }
                1 -> {
                    var uArrRowCursor = 0
                    for (line in 0 until image.height / 2) {
                        for (p in 0 until image.width / 2) {
                            uArr[uArrCursor++] = planeArr[uArrRowCursor]
                            uArrRowCursor += pixelStride
                        }
                        // The inner loop has already moved the cursor width/2 times pixelStride,
                        // so adding the rest of the row reaches the next row's start. With width
                        // 640, rowStride 640 and pixelStride 2, the cursor moved 640 and gains 0
                        // more; other strides get no adjustment.
                        when (pixelStride) {
                            1 -> uArrRowCursor += rowStride - image.width / 2
                            2 -> uArrRowCursor += rowStride - image.width
                        }
                    }
                }
                2 -> {
                    var vArrRowCursor = 0
                    for (line in 0 until image.height / 2) {
                        for (p in 0 until image.width / 2) {
                            vArr[vArrCursor++] = planeArr[vArrRowCursor]
                            vArrRowCursor += pixelStride
                        }
                        when (pixelStride) {
                            1 -> vArrRowCursor += rowStride - image.width / 2
                            2 -> vArrRowCursor += rowStride - image.width
                        }
                    }
                }
            }
        }
        return arrayListOf(yArr, uArr, vArr).also {
            MethodTrace.exit(88815)
        }
    }

    fun setImageListener(imageReader: ImageReader?) {
        MethodTrace.enter(88804)
        // Frames arrive on the main thread through FrameListener; this replaces any listener
        // already set on the reader.
        imageReader?.setOnImageAvailableListener(FrameListener(), handler)
        MethodTrace.exit(88804)
    }

    fun setListener(listener: CameraListener) {
        MethodTrace.enter(88801)
        this.listener = listener
        MethodTrace.exit(88801)
    }

    fun openCamera(frontCameraFirst: Boolean? = null) {
        MethodTrace.enter(88795)
        // A null argument keeps the previous preference.
        frontPreferred = frontCameraFirst ?: frontPreferred
        try {
            val cameraIdList = cameraManger?.cameraIdList
            // A missing manager or an empty id list marks both cameras unavailable, which fires
            // onNoCameraAvailable.
            if (cameraIdList.isNullOrEmpty()) {
                setCameraAvailability(false, false)
                MethodTrace.exit(88795)
                return
            }
            // Camera id "1" is treated as the front camera, "0" as the back camera.
            cameraManger?.cameraIdList?.let {
                val front = it.contains("1")
                val back = it.contains("0")
                setCameraAvailability(front, back)
            }
            // With both cameras the preference decides; with one, that one is used; with none the
            // method returns without opening.
            val cameraId = if (frontEnabled && backEnabled) {
                if (frontPreferred) 1 else 0
            } else if (frontEnabled || backEnabled) {
                if (frontEnabled) 1 else 0
            } else {
                MethodTrace.exit(88795)
                return
            }
            // Characteristics are read before the pending-open check, so a repeated call still
            // refreshes the sizes and ranges and fires onCameraSetup.
            cameraManger?.getCameraCharacteristics(cameraId.toString())?.let {
                outputSizes = it.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                    ?.getOutputSizes(SurfaceTexture::class.java)
                fpsRanges =
                    it.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)
            }
            listener?.onCameraSetup()
            // While an earlier open request is pending, no second device open is issued.
            if (cameraOpen) {
                MethodTrace.exit(88795)
                return
            }
            cameraManger?.openCamera(cameraId.toString(), object : CameraDevice.StateCallback() {
                override fun onDisconnected(camera: CameraDevice) {
                    MethodTrace.enter(88778)
                    cameraOpen = false
                    listener?.onCameraDisconnected(camera)
                    MethodTrace.exit(88778)
                }

                override fun onError(camera: CameraDevice, error: Int) {
                    MethodTrace.enter(88781)
                    cameraOpen = false
                    listener?.onCameraError(camera)
                    MethodTrace.exit(88781)
                }

                override fun onOpened(camera: CameraDevice) {
                    MethodTrace.enter(88776)
                    cameraOpen = false
                    listener?.onCameraOpened(camera)
                    MethodTrace.exit(88776)
                }

            }, handler)
            // Set after the request is issued; the callbacks go through the main-looper handler,
            // so when this runs on the main thread none of them can clear the flag before this
            // line.
            cameraOpen = true;
        } catch (e: CameraAccessException) {
            TPLog.e(TAG, "Access camera error while opening")
        } catch (e: IllegalArgumentException) {
            TPLog.e(TAG, "Illegal argument for no available camera on device")
        } catch (e: SecurityException) {
            TPLog.e(TAG, "Does not have permission to access the camera")
        }
        MethodTrace.exit(88795)
    }

    fun notifyStopped() {
        MethodTrace.enter(88805)
        // Only forwards to the listener; tearing down the session and device is left to it.
        listener?.onCameraStopping()
        MethodTrace.exit(88805)
    }

    fun switchCamera() {
        MethodTrace.enter(88803)
        // Acts only when both cameras exist: the listener is told to stop first, then the
        // preference flips and openCamera reopens with it.
        if (frontEnabled && backEnabled) {
            notifyStopped()
            frontPreferred = !frontPreferred
            openCamera(frontPreferred)
        }
        MethodTrace.exit(88803)
    }

    /**
     * Public, so callers can override what openCamera detected; onNoCameraAvailable fires only
     * when both flags are false.
     */
    fun setCameraAvailability(isFrontCameraAvailable: Boolean, isBackCameraAvailable: Boolean) {
        MethodTrace.enter(88827)
        frontEnabled = isFrontCameraAvailable
        backEnabled = isBackCameraAvailable
        if (!frontEnabled && !backEnabled) {
            listener?.onNoCameraAvailable()
        }
        MethodTrace.exit(88827)
    }

    private inner class FrameListener : ImageReader.OnImageAvailableListener {
        override fun onImageAvailable(reader: ImageReader) {
            MethodTrace.enter(88761)
            // acquireNextImage may return null when no image is queued; such calls deliver
            // nothing.
            reader.acquireNextImage()?.let { image ->
                val timestamp = System.currentTimeMillis() * 1000
                // The image is closed as soon as onFrame returns, so the listener must copy what
                // it needs, for example with splitYuvPlanes, before returning.
                synchronized(lock) {
                    listener?.onFrame(timestamp, image)
                    image.close()
                }
            }
            MethodTrace.exit(88761)
        }
    }

    /**
     * Receives every event this controller raises. openCamera triggers onCameraSetup and the
     * device callbacks, createPreviewSession the session and preview callbacks, FrameListener
     * onFrame, and notifyStopped onCameraStopping.
     */
    interface CameraListener {
        fun onCameraSetup()
        fun onCameraOpened(cameraDevice: CameraDevice)
        fun onCameraDisconnected(cameraDevice: CameraDevice)
        fun onFrame(timestamp: Long, image: Image)
        fun onPreviewStarted()
        fun onCameraStopping()
        fun onCameraClosed()
        fun onSessionConfigured(cameraCaptureSession: CameraCaptureSession)
        fun onSessionConfigureFailed(cameraCaptureSession: CameraCaptureSession)
        fun onNoCameraAvailable()
        fun onCameraError(cameraDevice: CameraDevice)
    }
}
