/*
 * Runs the camera through CameraX, binding a Preview and an ImageAnalysis use case to the
 * listener's lifecycle owner. startCamera first checks which lenses exist and corrects the wanted
 * facing. It then binds on the main executor, replacing any previous PreviewView in the listener's
 * container. Analysed frames are forwarded to the listener, and the first frame after each bind
 * also fires onFirstFrame. The state shared between these steps is the listener, the facing flags,
 * the current view and preview, and the first-frame flag.
 */
package camera

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.camera2.CameraManager
import android.view.ViewGroup
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import java.util.concurrent.ExecutionException
import tracelog.MethodTrace

class CameraXImpl(private val context: Context) : CameraController {
    companion object {
        private val TAG = CameraXImpl::class.java.simpleName
    }

    private var listener: CameraListener? = null
    private val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as? CameraManager
    private val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
    /**
     * get() waits for the provider future, so construction blocks until the provider is ready.
     */
    private val cameraProvider = cameraProviderFuture.get()
    private var camera: Camera? = null
    /**
     * Main-thread executor, used both for binding and for running the analyzer.
     */
    private val executor = ContextCompat.getMainExecutor(context)

    @SuppressLint("UnsafeOptInUsageError")
    private val imageAnalyzer = ImageAnalysis.Analyzer { proxy -> analyzeImage(proxy) }
    private var useFrontCamera = true
    private var hasBackCamera = false
    private var hasFrontCamera = false
    /**
     * Set after each bind and cleared by the next analysed frame, so onFirstFrame fires once per
     * bind.
     */
    private var awaitingFirstFrame = false

    private var previewView: PreviewView? = null
    private var preview: Preview? = null

    override fun resume() {
        MethodTrace.enter(2141)
        // Reattaches the current view's surface provider to the existing Preview without
        // rebinding.
        preview?.setSurfaceProvider(previewView?.surfaceProvider)
        MethodTrace.exit(2141)
    }

    override fun stopCamera(clearPreview: Boolean) {
        MethodTrace.enter(2149)
        // Releases all use cases bound through this provider.
        cameraProvider.unbindAll()
        camera = null
        previewView?.let {
            listener?.getPreviewContainer()?.removeView(it)
        }
        previewView = null
        listener?.onCameraStopped(false)
        MethodTrace.exit(2149)

    }

    override fun setListener(l: CameraListener) {
        MethodTrace.enter(2137)
        this.listener = l
        MethodTrace.exit(2137)
    }

    override fun switchCamera() {
        MethodTrace.enter(2152)
        // Switching happens only when both lenses exist; otherwise the call changes nothing.
        if (hasBackCamera && hasFrontCamera) {
            useFrontCamera = !useFrontCamera
            startCamera(useFrontCamera)
        }
        MethodTrace.exit(2152)

    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun startCamera(front: Boolean?) {
        MethodTrace.enter(2145)
        useFrontCamera = front ?: useFrontCamera

        // Binding is scheduled only when at least one lens exists and a listener is set.
        if (updateCameraAvailability()) {
            listener?.let { l ->
                cameraProviderFuture.addListener(
                    { bindCamera(l) }, executor
                )
            }
        }
        MethodTrace.exit(2145)

    }

    private fun updateCameraAvailability(): Boolean {
        MethodTrace.enter(2039)
        hasBackCamera = cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)
        hasFrontCamera = cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)

        // With neither lens present, onCameraUnavailable is reported and false is returned.
        if (!hasBackCamera && !hasFrontCamera) {
            listener?.onCameraUnavailable()
            MethodTrace.exit(2039)
            return false
        } else {
            // Falls back to the lens that exists. If front is wanted but hasFrontCamera is false,
            // it becomes false (back). If back is wanted but hasBackCamera is false, it becomes
            // true (front).
            useFrontCamera = if (useFrontCamera) {
                hasFrontCamera
            } else {
                !hasBackCamera
            }
        }
        MethodTrace.exit(2039)
        return true
    }

    private fun bindCamera(listener: CameraListener) {
        MethodTrace.enter(2133)
        try {
            // Unbinds and removes the old view before a new one is created.
            stopCamera(true)
            var cameraSelector = CameraSelector.Builder().requireLensFacing(if (!useFrontCamera) {
                CameraSelector.LENS_FACING_BACK
            } else {
                CameraSelector.LENS_FACING_FRONT
            }).build()
            previewView = PreviewView(context)
            previewView?.layoutParams = ViewGroup.LayoutParams(-1, -1)
            this.listener?.getPreviewContainer()?.addView(previewView)

            preview = Preview.Builder().build()
            preview?.setSurfaceProvider(previewView?.surfaceProvider)

            // Keeps only the latest frame, so slow analysis drops older frames instead of queueing
            // them.
            val imageAnalysis = ImageAnalysis.Builder()
                .setTargetResolution(listener.getTargetResolution())
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .setImageQueueDepth(1) // 仅最新帧
                .build()
            imageAnalysis.setAnalyzer(executor, imageAnalyzer)

            // Only ExecutionException and InterruptedException are caught here; any other failure
            // from binding propagates.
            camera =
                cameraProvider.bindToLifecycle(listener.getLifecycleOwner(), cameraSelector, preview, imageAnalysis)
            listener.onCameraStarted()
            // Set after binding, so the next analysed frame triggers onFirstFrame.
            awaitingFirstFrame = true
        } catch (e: ExecutionException) {
            this.listener?.onError()
            e.printStackTrace()
        } catch (e: InterruptedException) {
            this.listener?.onError()
            e.printStackTrace()
        }
        MethodTrace.exit(2133)

    }

    private fun analyzeImage(proxy: ImageProxy) {
        MethodTrace.enter(2052)
        // A proxy without an image skips the frame callback but is still closed.
        proxy.image?.let {
            val timestamp = System.currentTimeMillis() * 1000
            listener?.onImageAvailable(timestamp, it, proxy.imageInfo.rotationDegrees)
        }
        // Closing the proxy also closes the Image handed to the listener, so the listener must
        // finish with it before returning. CameraX delivers the next frame only after this close.
        proxy.close()
        if (awaitingFirstFrame) {
            awaitingFirstFrame = false
            listener?.onFirstFrame()
        }
        MethodTrace.exit(2052)
    }

}
