/*
 * Takes camera frames either as Image objects or NV21 byte arrays, crops them to targetSize (with
 * width and height swapped for rotated frames), passes the YUV planes to a caller's callback and
 * keeps the unrotated planes of the last handled frame in latestYuvData. shouldHandleFrame decides
 * for each frame whether it is processed. It uses counters that checkUpdateRemainImage also reads
 * to estimate the frame interval. On pause or mirror switch, checkShowRemainImage turns the cached
 * frame into a Bitmap and publishes it on imageFlow as a still overlay; later frames or a
 * one-second timer withdraw it with a (false, null) pair.
 */
package app.preview2

import android.graphics.Bitmap
import android.media.Image
import android.util.Size
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import camera.CameraController
import com.jaltatia.log.TPLog
import com.jaltatia.scancode.decoding.DecodeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class CameraPreviewViewModel : BaseUiViewModel() {

    companion object {
        private val TAG = CameraPreviewViewModel::class.java.simpleName
    }

    var cameraController: CameraController? = null
    /**
     * The frame handlers swap width and height for rotated frames, e.g. 1920x1080 becomes
     * 1080x1920 at 90 degrees.
     */
    var targetSize = Size(1920, 1080)
    var isRunning: Boolean = false
        private set
    private var fpsLimitEnabled: Boolean = false
    private var targetFps: Int? = null

    /**
     * Shared by shouldHandleFrame and checkUpdateRemainImage; resetFpsCounters zeroes this and the
     * next two fields, so averages restart after a start, a mirror switch or a limit change.
     */
    private var lastPtc: Long = 0;
    private var fpsStartPtc: Long = 0
    private var frameCount: Int = 0

    /**
     * When true, callbacks get planes passed through rotateYUVData180, and cached planes are
     * flipped before bitmap conversion.
     */
    private var mirrored = true

    /**
     * When true, each frame that does not withdraw the overlay re-emits a freshly converted
     * bitmap.
     */
    private var showingRemainImage = false
    private var latestYuvData: YuvDataCache? = null
    private var remainImageJob: Job? = null
    private var remainImageStartPtc: Long = 0L
    /**
     * The first element is a visibility flag: true with a bitmap, false with null, and null with a
     * refreshed bitmap. There is no replay, so pairs emitted with no collector are lost.
     */
    private val _imageFlow = MutableSharedFlow<Pair<Boolean?, Bitmap?>>()
    val imageFlow: SharedFlow<Pair<Boolean?, Bitmap?>>
        get() = _imageFlow

    fun setFpsLimit(enabled: Boolean, fps: Int?) {
        MethodTrace.enter(37165)
        fpsLimitEnabled = enabled
        targetFps = fps
        // Counters restart so the skip average reflects only the new target.
        resetFpsCounters()
        MethodTrace.exit(37165)
    }

    fun checkShowRemainImage(show: Boolean) {
        MethodTrace.enter(37359)
        showingRemainImage = show
        // Zeroed so checkUpdateRemainImage re-anchors on the next frame.
        remainImageStartPtc = 0L
        // Cancelling the previous job runs its finally block, which queues a (false, null) emit.
        remainImageJob?.cancel()
        val latestBitmap = getLatestImageBitmap()
        if (latestBitmap != null) {
            // Shown for at most one second; cancellation ends it early, and finally always emits
            // the hide pair.
            remainImageJob = viewModelScope.launch(Dispatchers.Main) {
                try {
                    updateLastRemainImage(true, latestBitmap)
                    delay(1000L)
                } finally {
                    updateLastRemainImage(false, null)
                }

            }
        }
        MethodTrace.exit(37359)
    }

    fun checkUpdateRemainImage(ptc: Long, imageData: Boolean) {
        MethodTrace.enter(37425)

        // Acts only while an overlay job is running.
        if (remainImageJob?.isActive == true) {
            var cancel = false
            if (imageData) {
                if (remainImageStartPtc == 0L) {
                    // The first frame after the overlay starts anchors on the cached frame's ptc,
                    // so the gap counts from the frame the overlay shows.
                    remainImageStartPtc = latestYuvData?.ptc ?: ptc
                }
                // Average ptc interval between handled frames.
                val fps = if (frameCount > 0) (ptc - fpsStartPtc) / frameCount else 0L
                // For example, 10 frames over 330000 ptc give an interval of 33000, so the overlay
                // is withdrawn once a frame arrives more than 66000 after the anchor. With no
                // counted frames the interval is 0, and any later ptc cancels.
                if (ptc - remainImageStartPtc > 2 * fps) {
                    cancel = true
                }
            } else {
                // On the NV21 path, the first call only sets the anchor below and the second one
                // cancels, so the overlay survives one NV21 frame.
                if (remainImageStartPtc > 0L) {
                    cancel = true
                }
            }

            if (cancel) {
                remainImageJob?.cancel()
            } else {
                // Moving the anchor makes the next check measure the gap from this frame, not from
                // the overlay start.
                remainImageStartPtc = ptc

                if (showingRemainImage) {
                    val latestBitmap = getLatestImageBitmap()
                    if (latestBitmap != null) {
                        updateLastRemainImage(image = latestBitmap)
                    }
                }
            }
            TPLog.d(TAG, "checkUpdateRemainImage ptc: $ptc")
        }

        MethodTrace.exit(37425)
    }


    fun getLatestImageBitmap(): Bitmap? {
        MethodTrace.enter(37444)

        // A local copy allows a smart cast and keeps one cache entry for the whole conversion.
        val latestYuvData = latestYuvData
        var result: Bitmap? = null

        if (latestYuvData != null) {
            TPLog.d(TAG, "getLatestImageBitmap for remain image")

            // The cache holds planes from before rotateYUVData180, so mirrored frames are flipped
            // here. The Image path also stores negated degrees in this case.
            val yuvData = if (mirrored) {
                DecodeUtils.flipYUVData(latestYuvData.yuvData, latestYuvData.size)
            } else {
                latestYuvData.yuvData
            }
            result = DecodeUtils.convertYUV420pToBitmap(
                yuvData,
                latestYuvData.size,
                latestYuvData.degrees
            )
        }

        MethodTrace.exit(37444)
        return result
    }

    fun handleImage(
        ptc: Long,
        image: Image,
        rotationDegrees: Int,
        callback: (ArrayList<ByteArray>, Size) -> Unit
    ) {
        MethodTrace.enter(37275)
        if (shouldHandleFrame(ptc)) {
            // For example, with targetSize 1920x1080, rotation 90 or 270 crops to 1080x1920, while
            // 0 and 180 keep 1920x1080.
            val tagerSize = if (rotationDegrees != 90 && rotationDegrees != 270) {
                targetSize
            } else {
                Size(targetSize.height, targetSize.width)
            }
            TPLog.d(
                TAG,
                "handleImage image ptc: $ptc, width: ${image.width}, height: ${image.height}, tagerSize width: ${tagerSize.width}, height: ${tagerSize.height}"
            )

            val (data, newSize) = DecodeUtils.checkCropYUVBytes(image, tagerSize)
            // The callback gets the rotated copy, while the cache below keeps the cropped planes
            // unrotated.
            callback(if (mirrored) DecodeUtils.rotateYUVData180(data) else data, newSize)

            latestYuvData = YuvDataCache(
                ptc,
                data,
                newSize,
                if (mirrored) -rotationDegrees else rotationDegrees
            )

            TPLog.d(TAG, "handleImage image ptc: $ptc finished")
        }

        // Runs for every frame, including skipped ones, so the overlay can still be withdrawn
        // while frames are dropped.
        checkUpdateRemainImage(ptc, true)
        MethodTrace.exit(37275)
    }

    fun handleNv21Image(
        ptc: Long,
        nv21Data: ByteArray,
        originSize: Size,
        rotation: Int,
        callback: (ArrayList<ByteArray>, Size) -> Unit
    ) {
        MethodTrace.enter(37321)
        if (shouldHandleFrame(ptc)) {
            // A rotation value of 1 marks a rotated frame here, unlike the degree values in
            // handleImage.
            val tagetSize = if (rotation == 1) {
                Size(targetSize.height, targetSize.width)
            } else {
                targetSize
            }
            TPLog.d(
                TAG,
                "handleImage nv21 ptc: $ptc, width: ${originSize.width}, height: ${originSize.height}, tagerSize width: ${tagetSize.width}, height: ${tagetSize.height}"
            )
            // Converted to planar YUV420P before cropping, which is the layout the cache and
            // getLatestImageBitmap use.
            val yuvBytes = DecodeUtils.convertNV21ToYUV420P(nv21Data, originSize)
            val cropped = DecodeUtils.checkCropYUVPlanes(yuvBytes, originSize, tagetSize)
            val (data, newSize) = cropped
            callback(if (mirrored) DecodeUtils.rotateYUVData180(data) else data, newSize)
            // Degrees are 90 or 0 here and are not negated for mirroring, unlike in handleImage.
            latestYuvData = YuvDataCache(ptc, data, newSize, if (rotation == 1) 90 else 0)

            TPLog.d(TAG, "handleImage nv21 ptc: $ptc finished")
        }

        // Passes false, so the second NV21 frame withdraws the overlay rather than the interval
        // test.
        checkUpdateRemainImage(ptc, false)
        MethodTrace.exit(37321)
    }

    // Skips a frame when it arrives sooner than the target interval and the average rate already meets the target.
    fun shouldHandleFrame(ptc: Long): Boolean {
        MethodTrace.enter(37230)
        val fpsTarget = targetFps
        if (fpsLimitEnabled && fpsTarget != null && fpsTarget > 0) {
            // The first counted frame fixes the start of the averaging window.
            if (fpsStartPtc == 0L) {
                fpsStartPtc = ptc
            }
            val deltaPtc = ptc - lastPtc
            // Counts frames per 1,000,000 ptc units in whole units. During the first 1,000,000
            // units it stays 0, so no frame is skipped.
            val average = ((ptc - fpsStartPtc) / 1000000).let { if (it > 0) frameCount / it else 0L }
            TPLog.d(TAG, "handleImage fps target: $fpsTarget, average: $average")
            // For example, a target of 30 gives a minimum gap of 33333. With 70 frames over
            // 2,500,000 the average is 70/2 = 35, so a frame arriving 20000 after the last one is
            // skipped.
            if (deltaPtc < (1000000 / fpsTarget) && average >= fpsTarget) {
                TPLog.d(
                    TAG,
                    "handleImage fps target: $fpsTarget, average: $average, ignored deltaPtc: $deltaPtc"
                )
                MethodTrace.exit(37230)
                return false
            }
            // Only handled frames move lastPtc and the count, so skipped frames do not shorten the
            // next gap.
            lastPtc = ptc
            frameCount += 1
            MethodTrace.exit(37230)
            return true
        }
        MethodTrace.exit(37230)
        return false
    }

    fun pausePreview() {
        MethodTrace.enter(37334)
        if (isRunning) {
            // Passing true keeps refreshing the overlay from later frames.
            checkShowRemainImage(true)
            cameraController?.resume()
        }
        MethodTrace.exit(37334)
    }

    fun resetFpsCounters() {
        lastPtc = 0
        fpsStartPtc = 0L
        frameCount = 0
    }

    fun toggleMirror() {
        MethodTrace.enter(37160)
        if (isRunning) {
            // Taken before mirrored flips, so the snapshot uses the old orientation; false stops
            // per-frame refreshing.
            checkShowRemainImage(false)
            mirrored = !mirrored
            cameraController?.switchCamera()
            // Counters restart so averages do not span the switch.
            resetFpsCounters()
        }
        MethodTrace.exit(37160)
    }

    fun startPreview(mirror: Boolean? = null) {
        MethodTrace.enter(37180)
        // A given mirror value is stored and used; null keeps the previous setting.
        if (mirror != null) {
            mirrored = mirror
        }
        cameraController?.startCamera(mirror ?: mirrored)
        // Set even when no controller is attached.
        isRunning = true
        resetFpsCounters()
        MethodTrace.exit(37180)
    }

    fun stopPreview() {
        MethodTrace.enter(37191)
        cameraController?.stopCamera()
        isRunning = false
        MethodTrace.exit(37191)
    }

    fun togglePreview() {
        MethodTrace.enter(37150)
        if (isRunning) {
            stopPreview()
        } else {
            startPreview()
        }
        MethodTrace.exit(37150)
    }

    private fun updateLastRemainImage(show: Boolean? = null, image: Bitmap? = null) {
        MethodTrace.enter(37369)
        // Emits in a separate coroutine, so the call returns at once and a hide pair from a
        // cancelled job's finally block still goes out.
        viewModelScope.launch {
            _imageFlow.emit(Pair(show, image))
        }
        MethodTrace.exit(37369)
    }

    public override fun onCleared() {
        MethodTrace.enter(37146)
        super.onCleared()
        // Stops the camera only if it was started.
        if (isRunning) {
            TPLog.d(TAG, "onCleared stop camera")
            stopPreview()
        }
        MethodTrace.exit(37146)
    }
}
