/*
 * Backs a tool list screen with ObservableFields that the refresh methods fill from account state,
 * device mode, decode mode, time-zone sync and autoplay settings. Most of these fields hold string
 * resource ids, not text. The cache work shares one set of folders: the internal GIF and playback
 * folders, plus the external GIF folder when storage permissions are granted. updateCacheFileSize
 * measures those folders on the IO dispatcher, together with the app cache "filecache" folder, and
 * writes the formatted total. clearCoverCache asks the native file manager to delete the folders,
 * and its callbacks drive the loading and toast state through updateBaseUIState.
 */
package mine.tool

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.constants.StoragePaths
import app.ids.ShareHelper
import app.res2.ServiceLocator
import app.res2.StringIds
import com.jaltatia.applibs.util.TPFileManagerJNI
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.storage.SPUtils
import com.jaltatia.storage.StorageUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.util.TPTransformUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import plugin.launcher.RnPluginLauncher
import settings.getDecodeMode
import settings.getTimeZoneSyncEnabled
import tracelog.MethodTrace
import kotlin.coroutines.CoroutineContext

class MineToolListViewModel: BaseUiViewModel(), CoroutineScope {
    /**
     * This scope is viewModelScope, so jobs started through it, such as updateCacheFileSize,
     * are cancelled along with the ViewModel.
     */
    private val scope: CoroutineScope = viewModelScope

    /**
     * Delegating to the scope above means the bare launch in updateCacheFileSize runs under
     * viewModelScope's job.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Starts as StringIds.server_time formatted with 0; a successful clear writes the same value
     * back, and updateCacheFileSize replaces it with a measured size.
     */
    var cacheSizeText: ObservableField<String> =
        ObservableField(
            BaseApplication.instance.resources.getString(
                StringIds.server_time, 0
            )
        )

    /**
     * These hold resource ids, and the initial ids stay shown until the matching refresh method is
     * called.
     */
    var qualityText: ObservableField<Int> = ObservableField(StringIds.on)
    var switchChecked: ObservableField<Boolean> = ObservableField(false)
    var bandwidthText: ObservableField<Int> = ObservableField(StringIds.high)
    var toggleText: ObservableField<Int> = ObservableField(StringIds.on)
    var deviceModeText: ObservableField<Int> = ObservableField(StringIds.work_at_home)


    private val uiStatesData = MutableLiveData<ResetPwdUiModel>()
    val uiStates: LiveData<ResetPwdUiModel>
        get() = uiStatesData

    init {
        MethodTrace.enter(29954)
        MethodTrace.exit(29954)
    }

    fun refreshSwitchState() {
        MethodTrace.enter(30009)
        // Mirrors the current login state from the account service rather than any stored switch
        // value.
        switchChecked.set(ServiceLocator.accountService.isLoggedIn())
        MethodTrace.exit(30009)
    }

    fun clearCoverCache() {
        MethodTrace.enter(30090)
        val folders = arrayListOf(
            "${StoragePaths.ROOT_DIR}/GIF",
            "${StoragePaths.ROOT_DIR}/playback",
            StoragePaths.SHARE_TEMP_DIR
        )
        val permissions = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        val permissionsR = android.Manifest.permission.READ_EXTERNAL_STORAGE
        // Both read and write permissions are required, the same check updateCacheFileSize uses
        // before counting this folder.
        if (hasPermissions(BaseApplication.instance, permissions, permissionsR)) {
            folders.add("${StoragePaths.EXTERNAL_ROOT_DIR}/GIF")
        }
        val files = ArrayList<String>()
        // 无用封面缓存只清除一次
        if (SPUtils.getBoolean(BaseApplication.instance, "mine_tool_clear_invalid_cover_cache", true)) {
            // The flag defaults to true when absent and is set to false only in onOperateSuccess,
            // so a failed deletion keeps the cover folder in the next attempt.
            files.add(StoragePaths.COVER_DIR)
        }

        // Folders and single paths go in separate arrays; start, success and failure each arrive
        // through the callback below.
        TPFileManagerJNI.fileManagerReqDelFiles(
            folders.toTypedArray(),
            files.toTypedArray(),
            object : TPFileManagerJNI.FileOperateCallback {
                override fun onOperateFail() {
                    MethodTrace.enter(29722)
                    updateBaseUIState(dismissLoading = true,
                        toastMessage = BaseApplication.instance.getString(StringIds.realtime_cache_clean_fail),
                    )
                    MethodTrace.exit(29722)
                }

                override fun onOperateStart() {
                    MethodTrace.enter(29714)
                    updateBaseUIState(loadingMessage = "")
                    MethodTrace.exit(29714)
                }

                override fun onOperateSuccess() {
                    MethodTrace.enter(29732)
                    updateBaseUIState(dismissLoading = true,
                        toastMessage = BaseApplication.instance.getString(StringIds.realtime_cache_clean_success)
                    )
                    // The display is reset to the zero value directly, without measuring the
                    // folders again.
                    cacheSizeText.set(BaseApplication.instance.resources.getString(StringIds.server_time,
                        0))
                    SPUtils.putBoolean(BaseApplication.instance, "mine_tool_clear_invalid_cover_cache", false)
                    MethodTrace.exit(29732)
                }

            }
        )
        MethodTrace.exit(30090)
    }

    fun clearPluginCache() {
        MethodTrace.enter(30095)
        // The loading state set here is dismissed by whichever of onFailed or onSucceeded is
        // called.
        updateBaseUIState(loadingMessage = "")
        RnPluginLauncher.registerLaunchCallback(object : RnPluginLauncher.LaunchCallback {
            override fun onFailed(errorCode: Int) {
                MethodTrace.enter(29817)
                // viewModelScope dispatches on Dispatchers.Main.immediate, so the UI update runs
                // on the main thread and is dropped once the ViewModel is cleared.
                viewModelScope.launch {
                    updateBaseUIState(dismissLoading = true,
                        toastMessage = BaseApplication.instance.getString(StringIds.plugin_clear_cache_fail)
                    )
                }
                MethodTrace.exit(29817)
            }

            override fun onSucceeded() {
                MethodTrace.enter(29812)
                viewModelScope.launch {
                    updateBaseUIState(dismissLoading = true,
                        toastMessage = BaseApplication.instance.getString(StringIds.plugin_clear_cache_success)
                    )
                }
                MethodTrace.exit(29812)
            }

        })
        MethodTrace.exit(30095)
    }

    fun refreshDeviceMode() {
        MethodTrace.enter(30041)
        // Only modes 0 and 1 are mapped; any other value leaves the previous text, initially
        // work_at_home.
        when (ServiceLocator.deviceSettingService.getDeviceMode()) {
            0 -> {
                deviceModeText.set(StringIds.disable)
            }

            1 -> {
                deviceModeText.set(StringIds.work_at_home)
            }
        }
        MethodTrace.exit(30041)
    }

    fun updateCacheFileSize() {
        MethodTrace.enter(30046)
        // The native size queries run on Dispatchers.IO, and the result is set from that
        // coroutine.
        launch(Dispatchers.IO) {
            MethodTrace.enter(29890)
            var cacheSize = 0L
            val dataRootPath = "${StoragePaths.ROOT_DIR}"
            val gifPath = "$dataRootPath/GIF"
            val playbackPath = "$dataRootPath/playback"

            //获取[data]目录下文件夹gif的缓存
            val gifSize = TPFileManagerJNI.fileManagerGetDirFilesSize("$gifPath")
            val playbackSize = TPFileManagerJNI.fileManagerGetDirFilesSize("$playbackPath")
            // Negative sizes count as zero, for example gif -1 and playback 2048 give 2048.
            cacheSize = (if (gifSize < 0) 0L else gifSize) + if (playbackSize < 0) 0L else playbackSize
            if (hasPermissions(BaseApplication.instance, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE)
            ) {
                val externalGif = "${StoragePaths.EXTERNAL_ROOT_DIR}" + "/GIF"

                val sdcardGifSize = TPFileManagerJNI.fileManagerGetDirFilesSize(
                   "$externalGif")
                // Only a strictly positive external size is added, which matches clamping a
                // negative result to zero.
                if (sdcardGifSize > 0) {
                    cacheSize += sdcardGifSize
                }
            }
            // The app cache folder is counted only when a cache directory is returned; it is not
            // among the folders clearCoverCache deletes.
            val cacheDirectory = StorageUtils.getCacheDirectory(BaseApplication.instance)
            if (cacheDirectory != null) {
                val dataAppImagePath = "${cacheDirectory.absolutePath}/filecache"
                val fileCacheSize = TPFileManagerJNI.fileManagerGetDirFilesSize(dataAppImagePath)
                // A negative result here is counted as zero, as above.
                cacheSize += if (fileCacheSize < 0) 0L else fileCacheSize
            }
            // The byte total is converted to Double before formatting, for example 2048 bytes
            // becomes one readable size string.
            cacheSizeText.set(TPTransformUtils.getSizeStringFromBytes(cacheSize.toDouble()))
            MethodTrace.exit(29890)
        }
        MethodTrace.exit(30046)
    }

    fun refreshQualityText() {
        MethodTrace.enter(30021)
        // Only decode mode 1 shows on; every other value, including unexpected ones, shows off.
        when (getDecodeMode()) {
            1 -> {
                qualityText.set(StringIds.on)
            }

            else -> {
                qualityText.set(StringIds.off)
            }
        }
        MethodTrace.exit(30021)
    }

    fun refreshToggleText() {
        MethodTrace.enter(30029)
        when (getTimeZoneSyncEnabled()) {
            true -> {
                toggleText.set(StringIds.on)
            }

            false -> {
                toggleText.set(StringIds.off)
            }
        }
        MethodTrace.exit(30029)
    }

    fun refreshBandwidthText() {
        MethodTrace.enter(30052)
        // Whatever the helper returns is stored directly in the Int field and is not mapped here.
        bandwidthText.set(ShareHelper.getAutoPlayModeString(BaseApplication.instance))
        MethodTrace.exit(30052)
    }
}
