/*
 * Lets the user crop, rotate and save one picture from a device's screen-saver list, then sends
 * the result back to the device and to the caller. The flow starts in launch, which packs the
 * list, device id, list type and position into the intent; onCreate reads them back and sizes the
 * crop frame from the device resolution. A tap on the image clips the bitmap, scales it,
 * compresses it into a cache file and uploads it on an IO coroutine. A finished upload triggers a
 * status fetch for the picture's MD5 and a download back from the device, and updateSaveStatus
 * reports the outcome on the main thread, setting the result and finishing on success.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.cameradisplayset

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.devicehelper.AppRecoveryUtils
import app.res.ColorRes
import app.res.ResourceIds
import app.res.StringRes
import app.res.ViewIds
import app.track2.TrackProxy
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdevicesettingimplmodule.bean.PicDownloadBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PicInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ScreenSaverCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.GetUploadIDCallback
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.uifoundation.clip.ClipImageLayout
import com.jaltatia.util.TPViewUtils
import devicesetting.SettingDisplayDevManagerImp
import devicesetting.PicListCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace
import ui.binding2.ClipImageBinding
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.OutputStream

class ThumbClipActivity : CommonBaseActivity<ClipImageBinding>() {

    companion object {

        private val TAG = ThumbClipActivity::class.java.simpleName

        @JvmStatic
        fun launch(
            activity: Activity,
            picList: ArrayList<PicDownloadBean>,
            deviceId: String?,
            listType: Int,
            position: Int
        ) {
            // The extra keys written here must match the ones readIntentExtras reads, and the
            // result arrives in the caller's onActivityResult under request code 1806.
            MethodTrace.enter(105493)
            val intent = Intent(activity, ThumbClipActivity::class.java).apply {
                putExtra("extra_pic_info", picList)
                putExtra("extra_device_id", deviceId)
                putExtra("extra_list_type", listType)
                putExtra("extra_position", position)
            }
            activity.startActivityForResult(intent, 1806)
            MethodTrace.exit(105493)
        }
    }

    /**
     * Filled only from the launch intent; currentPic is the entry at position, or null when the
     * list is missing or the position is out of range.
     */
    private var picList: ArrayList<PicDownloadBean>? = null
    private var position: Int = 0
    private var currentPic: PicDownloadBean? = null

    private var deviceId: String? = null
    private var listType = 0

    private var clipLayout: ClipImageLayout? = null

    /**
     * Set in onCreate and read again in onDestroy, so both lifecycle methods take the same
     * recovery branch.
     */
    private var intercepted = false


    private fun readIntentExtras() {
        MethodTrace.enter(105507)
        deviceId = intent.getStringExtra("extra_device_id")
        // A missing list type or position defaults to -1, and a -1 position leaves currentPic
        // null.
        listType = intent.getIntExtra("extra_list_type", -1)
        picList = intent.getParcelableArrayListExtra("extra_pic_info")
        position = intent.getIntExtra("extra_position", -1)
        picList?.let { list ->
            if (list.size > position && position >= 0) {
                currentPic = list[position]
            }
        }
        MethodTrace.exit(105507)
    }

    private fun getImageSuffix(bean: ScreenSaverCapabilityBean?): String {
        MethodTrace.enter(105514)
        // JPEG is chosen only when the capability explicitly reports it; a null capability or any
        // other answer gives ".png".
        val suffix = if (bean?.isImageFormatSupportJpeg() == true) ".jpeg" else ".png"
        MethodTrace.exit(105514)
        return suffix
    }

    // ========== ViewBinding ==========

    override fun createBinding(): ClipImageBinding {
        MethodTrace.enter(105520)
        // Delegates to inflateBinding so the binding is built from this activity's layoutInflater.
        val b = inflateBinding()
        MethodTrace.exit(105520)
        return b
    }

    fun inflateBinding(): ClipImageBinding {
        MethodTrace.enter(105505)
        val b = ClipImageBinding.inflate(layoutInflater)
        MethodTrace.exit(105505)
        return b
    }

    // ========== UI ==========

    private fun initViews() {
        MethodTrace.enter(105508)
        val binding = binding
        // The three views get this activity as their click listener, so onClick must tell them
        // apart by identity.
        TPViewUtils.setOnClickListenerTo(
            this@ThumbClipActivity,
            binding.topLayout,
            binding.bottomLayout,
            binding.imageView
        )

        // The safe cast leaves clipLayout null when the view is not a ClipImageLayout, and every
        // later use of it is null-guarded.
        clipLayout = findViewById<View>(ViewIds.clipImageLayout) as? ClipImageLayout
        val clipRadius = TPScreenUtils.dp2px(3)
        val res = SettingManagerContext.instance.screenSaverCapability?.parseResolution()
        val clipWidth: Int
        val clipHeight: Int
        if (res != null) {
            val (width, height) = res
            // The frame width is the screen width minus 78 dp on each side, and its height follows
            // the device aspect ratio. For example, a 1080 px screen where 78 dp is 234 px gives
            // 612 px, and a 480x800 device then gives a 612x1020 frame.
            val clipInnerWidth = resources.displayMetrics.widthPixels - TPScreenUtils.dp2px(78) * 2
            if (width > 0 && height > 0) {
                clipWidth = clipInnerWidth
                clipHeight = clipInnerWidth * height / width
            } else {
                clipWidth = clipInnerWidth
                // When the reported resolution is not positive, the frame falls back to a 220:375
                // ratio on the same width.
                clipHeight = clipInnerWidth * 375 / 220
            }
        } else {
            // With no capability at all, the frame uses 220x375 directly, with no screen scaling.
            clipWidth = 220
            clipHeight = 375
        }
        clipLayout?.apply {
            setClipSize(clipWidth, clipHeight, clipRadius)
            getClipZoomImageView()?.let {
                TPImageLoaderUtil.getInstance()
                    .loadImg(
                        this@ThumbClipActivity, currentPic?.picPath, it,
                        TPImageLoaderOptions().setErrPic(
                            ContextCompat.getDrawable(
                                BaseApplication.getInstance(),
                                ResourceIds.imageLoadError
                            )
                        )
                    )
            }
        }
        MethodTrace.exit(105508)
    }

    // ========== Download & Upload ==========

    private fun downloadPic(deviceId: String, bean: ScreenSaverCapabilityBean?) {
        MethodTrace.enter(105516)
        val path = buildString {
            // The local path is the display config folder, a slash, the picture id and the suffix;
            // a null folder makes the path start with "/".
            append(SettingDisplayDevManagerImp.getDisplayConfig().picPath ?: "").append('/')
            append(currentPic?.picID).append(getImageSuffix(bean))
        }
        TPDownloadManager
            .requestDevicePhoto(
                deviceId,
                -1, listType, System.currentTimeMillis(), path, object : DownloadCallbackWithID {
                    override fun onCallback(
                        state: Int,
                        progress: Int,
                        retCode: Long,
                        currentPath: String,
                        id: Long
                    ) {
                        MethodTrace.enter(105494)
                        // State 5 marks a finished transfer, 6 a failed one
                        when (state) {
                            5 -> {
                                updateSaveStatus(true, currentPath)
                            }
                            6 -> {
                                updateSaveStatus(false)
                            }
                        }
                        MethodTrace.exit(105494)
                    }
                },
                false,
                currentPic?.picMD5 ?: ""
            )
        MethodTrace.exit(105516)
    }

    private fun fetchPicInfoAndSave(deviceId: String, bean: ScreenSaverCapabilityBean?) {
        MethodTrace.enter(105515)
        SettingDisplayDevManagerImp.fetchDeviceStatus(
            deviceId, 0,
            object : PicListCallback {
                override fun onLoading() {}

                override fun onPicInfoList(index: Int, picInfos: ArrayList<PicInfo>) {
                    MethodTrace.enter(105495)
                    // Only index 0 counts as success; any other index reports a failed save
                    // without downloading.
                    if (index == 0) {
                        currentPic?.let { pic ->
                            pic.picMD5 = picInfos.find { it.picID == pic.picID }?.picMD5 ?: ""
                        }
                        downloadPic(deviceId, bean)
                    } else {
                        updateSaveStatus(false)
                    }
                    MethodTrace.exit(105495)
                }
            }, ""
        )
        MethodTrace.exit(105515)
    }

    // ========== Clip & Compress ==========

    private fun clipAndSave(bitmap: Bitmap) {
        MethodTrace.enter(105510)
        val res = SettingManagerContext.instance.screenSaverCapability?.parseResolution()
        val scaledBitmap = if (res != null) {
            var width = res.first
            var height = res.second
            // The bitmap is scaled so that it covers the device resolution while keeping its own
            // aspect ratio. With a 480x800 device (ratio 0.6), a 1000x1000 crop has the wider
            // ratio 1.0, so width becomes 800*1.0 and the result is 800x800. A 300x500 crop has
            // the same ratio 0.6, so height becomes 480/0.6 and the result is 480x800.
            if (width > 0 && height > 0 && bitmap.width > 0 && bitmap.height > 0) {
                val rBitmap = bitmap.width.toFloat() / bitmap.height
                val rRes = width.toFloat() / height
                if (rBitmap > rRes) {
                    width = (height * rBitmap).toInt()
                } else {
                    height = (width / rBitmap).toInt()
                }
                // The float-to-int truncation can yield zero for extreme ratios, so the original
                // bitmap is kept in that case.
                if (width > 0 && height > 0) {
                    Bitmap.createScaledBitmap(bitmap, width, height, true)
                } else {
                    bitmap
                }
            } else {
                bitmap
            }
        } else {
            bitmap
        }
        // The file name is the current time in milliseconds plus the capability's suffix, inside
        // the app cache directory.
        val uri = Uri.fromFile(
            File(
                cacheDir,
                System.currentTimeMillis()
                    .toString() + getImageSuffix(SettingManagerContext.instance.screenSaverCapability)
            )
        )
        // Five retries from quality 100 allow at most six compress passes.
        compressBitmapUntilSizeFits(5, scaledBitmap, uri, 100)
        MethodTrace.exit(105510)
    }

    // Lowers the JPEG quality step by step until the data fits the device's size limit
    private fun compressBitmapUntilSizeFits(
        maxRetryCount: Int,
        bitmap: Bitmap,
        uri: Uri,
        quality: Int
    ) {
        MethodTrace.enter(105511)
        val bos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos)
        val data = bos.toByteArray()
        // Size is in whole kilobytes, rounded down, and is compared against the limit in the same
        // unit.
        val currentSize = data.size / 1024
        try {
            bos.close()
        } catch (e: IOException) {
            TPLog.e(TAG, e.message)
        }
        val sizeLimit =
            SettingManagerContext.instance.screenSaverCapability?.sizeLimit?.div(1024) ?: 500
        // When retries run out, the last attempt is written even if it is still too large. The
        // quality steps are 100, 90, 81, 72, 64 and 57 because each call truncates quality times
        // 0.9.
        if (currentSize <= sizeLimit || maxRetryCount <= 0) {
            writeImageToUri(uri, data)
        } else {
            compressBitmapUntilSizeFits(maxRetryCount - 1, bitmap, uri, (quality * 0.9).toInt())
        }
        MethodTrace.exit(105511)
    }

    private fun writeImageToUri(uri: Uri, data: ByteArray) {
        MethodTrace.enter(105512)
        var fos: OutputStream? = null
        try {
            fos = BaseApplication.getInstance().contentResolver.openOutputStream(uri)
            fos?.write(data)
        } catch (e: IOException) {
            TPLog.e(TAG, e.toString())
            updateSaveStatus(false)
            MethodTrace.exit(105512)
            return
        } finally {
            // The stream is closed in finally so a failed write does not leave it open; a write
            // error reports failure and skips the upload.
            fos?.close()
        }
        // The loading indicator shown here stays up until updateSaveStatus dismisses it at the end
        // of the chain. A URI without a path reports failure instead.
        uri.path?.let {
            showLoading("")
            // The upload runs on Dispatchers.IO because it reads the file and computes the MD5 off
            // the main thread.
            getCoroutineScope().launch(Dispatchers.IO) {
                MethodTrace.enter(105496)
                uploadPic(it, SettingManagerContext.instance.screenSaverCapability)
                MethodTrace.exit(105496)
            }
        } ?: updateSaveStatus(false)
        MethodTrace.exit(105512)
    }

    private fun updateSaveStatus(success: Boolean, path: String = "") {
        MethodTrace.enter(105517)
        // The outcome is posted to the main thread because callers reach this from download,
        // upload and IO callbacks.
        getCoroutineScope().launch(Dispatchers.Main) {
            MethodTrace.enter(105500)
            dismissLoading()
            if (success) {
                showToast(getString(StringRes.saveSuccess))
                // Result code 1 returns the picture id, the downloaded path (empty by default) and
                // a clipped flag to the caller.
                setResult(
                    1,
                    Intent().also {
                        it.putExtra("extra_edit_photo_index", currentPic?.picID)
                        it.putExtra("extra_edit_photo_path", path)
                        it.putExtra("extra_edit_is_clipped", true)
                    })
                finish()
            } else {
                showToast(getString(StringRes.saveFailed))
            }
            MethodTrace.exit(105500)
        }
        MethodTrace.exit(105517)
    }

    /**
     * The id it receives is ignored.
     */
    class UploadIdCallback : GetUploadIDCallback {
        override fun onGetID(id: Int) {}
    }

    private fun uploadPic(path: String, bean: ScreenSaverCapabilityBean?) {
        MethodTrace.enter(105513)
        // Without a device id, nothing is uploaded and failure is reported.
        deviceId?.also {
            val needVerify = bean?.isSupportUploadVerify ?: false
            val file = File(path)
            // A missing or empty file is treated as a failed save before any transfer starts.
            if (!file.exists() || file.length() <= 0) {
                updateSaveStatus(false)
                MethodTrace.exit(105513)
                return
            }
            TPDownloadManager.uploadPictureWithMd5(
                it, -1, listType, path, bean?.imageFormat ?: "", currentPic?.picID.toString(),
                if (needVerify) {
                    file.length().toInt()
                } else {
                    0
                }, if (needVerify) {
                    TPFileUtils.getFileMD5(file)
                } else {
                    ""
                }, UploadIdCallback(),
                object : DownloadCallbackWithID {
                    override fun onCallback(
                        state: Int,
                        progress: Int,
                        retCode: Long,
                        currentPath: String,
                        id: Long
                    ) {
                        MethodTrace.enter(105504)
                        // State 5 marks a finished transfer, 6 a failed one
                        when (state) {
                            5 -> {
                                // A finished upload does not end the flow yet: the status fetch
                                // and download back from the device come first, and only then is
                                // the save reported.
                                fetchPicInfoAndSave(it, bean)
                            }

                            6 -> {
                                updateSaveStatus(false)
                            }
                        }
                        MethodTrace.exit(105504)
                    }
                })
        } ?: updateSaveStatus(false)
        MethodTrace.exit(105513)
    }

    // ========== Lifecycle ==========

    override fun isLightStatusBar(): Boolean = false

    override fun getNavigationBarColor(): Int = ColorRes.navigationBarColor

    override fun onClick(v: View) {
        MethodTrace.enter(105509)
        TrackProxy.onViewClicked(v)
        val binding = binding
        when (v) {
            binding.topLayout -> {
                // The top bar acts as back, leaving without a result.
                onBackPressed()
            }

            binding.bottomLayout -> {
                // Each tap rotates the picture inside the frame by -90 degrees before any clip.
                clipLayout?.rotateImage(-90f)
            }

            binding.imageView -> {
                // When clip returns null, nothing is saved and no message is shown.
                clipLayout?.clip()?.let {
                    clipAndSave(it)
                }
            }
        }
        MethodTrace.exit(105509)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(105506)
        // Runs before super.onCreate; when recovery intercepts the launch, the method returns
        // without reading extras or building views.
        intercepted = AppRecoveryUtils.recoverAndFinish(this@ThumbClipActivity)
        if (intercepted) {
            MethodTrace.exit(105506)
            return
        }
        super.onCreate(savedInstanceState)
        readIntentExtras()
        setContentView(binding.rootLayout)
        initViews()
        MethodTrace.exit(105506)
    }

    override fun onDestroy() {
        MethodTrace.enter(105526)
        // The intercepted flag from onCreate decides this branch; when restoreActivity returns
        // true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this@ThumbClipActivity, intercepted)) {
            MethodTrace.exit(105526)
            return
        }
        super.onDestroy()
        MethodTrace.exit(105526)
    }

    override fun initView() {
    }
}
