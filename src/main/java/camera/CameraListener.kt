/*
 * Host callbacks for a camera back end. It supplies the preview container, lifecycle owner and
 * target resolution, and receives lifecycle, error and frame events. Camera2Impl sends frames to
 * onPreviewFrame; CameraXImpl sends them to onImageAvailable.
 */
package camera

import android.media.Image
import android.util.Size
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner

interface CameraListener {

    fun onCameraStarted()
    fun onCameraStopped(destroyed: Boolean)
    fun getLifecycleOwner(): LifecycleOwner
    fun getPreviewContainer(): ViewGroup?
    fun getTargetResolution(): Size
    fun onFirstFrame()
    fun onError()

    fun onImageAvailable(timestamp: Long, image: Image, rotation: Int)
    fun onPreviewFrame(timestamp: Long, data: ByteArray?, size: Size?, rotation: Int)

    /**
     * 摄像头不可用
     *
     * 该回调仅当无法创建任何摄像头时会执行
     *
     * 注：仅在使用 CameraX 时存在该回调
     */
    fun onCameraUnavailable()

}
