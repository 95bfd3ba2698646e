/*
 * Holds the state of a question-feedback screen: the chosen devices, three flags that together
 * decide whether submitting is allowed, and the conversion of picked images into small PNG files
 * for attachment. The screen may set the visibility, readiness and data-loaded flags in any order,
 * because each setter recomputes canSubmit. Image conversion runs on the IO dispatcher. It shrinks
 * each picture through compressPicture and writes it to the cache directory, then switches to the
 * main thread to replace attachmentPaths and post convertResult.
 */
package app.mine.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.res2.ServiceLocator
import app.res2.StringIds
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.image.PictureUtils
import com.jaltatia.log.TPLog
import com.jaltatia.tpmineimplmodule.bean.DeviceSelectBean
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QuestionFeedbackViewModel : BaseViewModel() {

    private var ready = false
    private var dataLoaded = false
    private var viewVisible = false
    /**
     * Null until setSelectedDevices is first called.
     */
    private var selectAll: Boolean? = null

    val canSubmit = MutableLiveData(false)
    val convertResult = MutableLiveData<Boolean>()
    private val selectedDevices = ArrayList<DeviceSelectBean>()

    /** The index of the screen's empty image slot: the number of images placed in the slot row. */
    var curSelectPic = 0
        private set

    companion object {
        private val TAG = QuestionFeedbackViewModel::class.java.simpleName
    }

    /**
     * Replaces the whole selection, storing the result of copy() for each bean rather than the
     * caller's objects; an empty list clears it.
     */
    fun setSelectedDevices(devices: ArrayList<DeviceSelectBean>, allSelected: Boolean) {
        this.selectAll = allSelected
        this.selectedDevices.clear()
        for (device in devices) {
            this.selectedDevices.add(device.copy())
        }
    }

    fun filterDevicesByType(supportedTypes: HashSet<Int>): List<DeviceForList> {
        // A null result from the service becomes an empty list, and only devices whose subType is
        // in supportedTypes remain.
        return ServiceLocator.deviceListService.getDevicesByType(0).orEmpty().filter { device ->
            supportedTypes.contains(device.subType)
        }
    }

    fun setCurSelectPic(index: Int) {
        curSelectPic = index
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter the stored selection.
     */
    fun getSelectedDevices() : ArrayList<DeviceSelectBean> {
        return selectedDevices
    }

    fun getSelectAll() : Boolean? {
        return selectAll
    }

    fun setViewVisible(visible: Boolean) {
        this.viewVisible = visible
        updateSubmitState()
    }

    fun setReady(isReady: Boolean) {
        this.ready = isReady
        updateSubmitState()
    }

    fun setDataLoaded(loaded: Boolean) {
        this.dataLoaded = loaded
        updateSubmitState()
    }

    fun updateSubmitState() {
        // True only when all three flags are set, so setReady(true) and setDataLoaded(true) with
        // the view hidden still leave it false.
        canSubmit.value = ready && dataLoaded && viewVisible
    }

    fun convertImagesForFeedback(context: android.content.Context) {
        showLoading(context.getString(StringIds.imageConverting))
        // One timestamp serves the whole batch, and the bean id keeps file names apart within it.
        val currentTime = System.currentTimeMillis()
        viewModelScope.launch(Dispatchers.IO) {
            val copiedFilePaths = mutableListOf<String>()
            for (bean in selectedImages) {
                val absolutePath = PictureUtils.getRealPathFromUri(context, Uri.parse("file://" + bean.path))
                // An image that cannot be decoded ends the conversion with the files gathered so far
                val bitmap = compressPicture(absolutePath) ?: break
                val fileName = "feedback_zoomed_" + bean.id + "_" + currentTime + ".png"
                TPLog.d(TAG, "fileName: $fileName")
                val file = File(context.cacheDir, fileName)
                val dstUri = Uri.fromFile(file)
                if (dstUri != null) {
                    var outputStream: OutputStream? = null
                    try {
                        outputStream = context.contentResolver.openOutputStream(dstUri)
                        if (outputStream != null) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                        }
                    } catch (e: IOException) {
                        TPLog.e(TAG, "Cannot open file: $dstUri", e)
                        withContext(Dispatchers.Main) {
                            showLoading(null, true, context.getString(StringIds.imageConvertFailed))
                            // False here lets the observer tell this outcome from the true value
                            // posted after the loop.
                            convertResult.value = false
                        }
                        // An open failure abandons the batch without touching attachmentPaths, so
                        // earlier converted files are not published.
                        return@launch
                    } finally {
                        try {
                            outputStream?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
                // A file is kept only if something was written, which skips it when
                // openOutputStream returned null.
                if (file.exists() && file.length() > 0) {
                    copiedFilePaths.add(file.absolutePath)
                }
            }
            // attachmentPaths is replaced as a whole, and only here, after every image has been handled
            // or the loop has stopped early.
            withContext(Dispatchers.Main) {
                attachmentPaths.clear()
                attachmentPaths.addAll(copiedFilePaths)
                convertResult.value = true
            }
        }
    }

    /**
     * Returns the decoded image, reduced until its PNG encoding is at most 204800 bytes, converted
     * to RGB_565 and rotated by the angle from getPicRotate; it returns null if any decode or
     * conversion yields null.
     */
    private fun compressPicture(path: String): Bitmap? {
        val size = PictureUtils.getImageWidthHeight(path)
        var width = size[0]
        var height = size[1]
        val sampledBitmap = PictureUtils.decodeSampledBitmapFromUrl(path, width, height, true) ?: return null
        val stream = ByteArrayOutputStream()
        val format = android.graphics.Bitmap.CompressFormat.PNG
        sampledBitmap.compress(format, 100, stream)
        var compressedBitmap: Bitmap?
        compressedBitmap = sampledBitmap
        // Halve the decode size until the PNG encoding fits in 200 KB
        while (stream.toByteArray().size > 204800) {
            // Example: a 4000x3000 image whose PNG is 300 KB is decoded again at 2000x1500 and
            // re-encoded; if that is still above the limit, 1000x750 follows.
            width /= 2
            height /= 2
            compressedBitmap = PictureUtils.decodeSampledBitmapFromUrl(path, width, height, true) ?: return null
            // The buffer is reset so that the loop check measures only the newest encoding.
            stream.reset()
            compressedBitmap.compress(format, 100, stream)
        }
        val bitmap = PictureUtils.convert(compressedBitmap, Bitmap.Config.RGB_565) ?: return null
        return PictureUtils.getRotatePic(bitmap, PictureUtils.getPicRotate(path))
    }
}
