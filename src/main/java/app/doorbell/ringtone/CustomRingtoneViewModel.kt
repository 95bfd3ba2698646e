/*
 * Backs a ringtone picker and uploader: it fills one LiveData list with ringtones from three
 * sources and pushes a chosen ringtone to the cloud. The two local loaders scan MediaStore for
 * videos or audio and append their rows. requestShopVoices instead replaces the whole list with
 * shop entries converted by toMusicInfos. A shop entry (type 1) is first fetched by
 * downloadVoiceFile and then handed to uploadVoice, while a local file (type 0) goes to
 * uploadVoice directly. uploadVoice rejects names already in existingNames and durations that fail
 * isValidDuration, then reports the outcome through loading, retryState and the base UI state.
 */
package app.doorbell.ringtone

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingexportmodule.bean.MusicInfoBean
import com.jaltatia.tpdevicesettingexportmodule.bean.ShopVoiceDetailBean
import com.jaltatia.tpdevicesettingimplmodule.bean.CloudVoiceConfigBean
import com.jaltatia.tpdownloader.DownloadCallback
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.util.TPTimeUtils
import app.devicehelper.UiHelper
import devicesetting.SettingAudioManagerImp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.res.StringRes
import java.io.File

class CustomRingtoneViewModel : BaseUiViewModel() {
    // 本地铃声列表
    private val _musicList = MutableLiveData<MutableList<MusicInfoBean>>(mutableListOf())
    val musicList: LiveData<MutableList<MusicInfoBean>>
        get() = _musicList

    // 上传铃声提示
    val loading = MutableLiveData<Boolean>()

    // 上传铃声重试
    val retryState = MutableLiveData<Boolean>()

    /**
     * 当前已存在的铃声avs云端名称列表
     */
    var existingNames = arrayListOf<String>()

    /**
     * Matched as substrings of the display name in loadLocalAudios, so a name only has to contain
     * .mp3 or .aac somewhere, not end with it.
     */
    private val audioExtensions = listOf(".mp3", ".aac")
    /**
     * Used as a substring match on the display name in loadLocalVideos, like the audio extensions.
     */
    private val videoExtension = ".mov"

    /**
     * Maps each shop entry one to one into type 1, the type that uploadVoice later removes with
     * File.delete. The link becomes url and the duration string is copied unchanged.
     */
    fun toMusicInfos(
        shopVoiceList: List<ShopVoiceDetailBean>
    ): List<MusicInfoBean> {
        return shopVoiceList.map {
            MusicInfoBean(
                type = 1,
                name = it.name,
                url = it.link,
                duration = it.duration,
            )
        }
    }

    /**
     * Queries every external video row ordered by title and keeps those whose display name
     * contains .mov. The rows are appended to whatever musicList already holds, so calling it
     * twice adds the same rows twice.
     */
    fun loadLocalVideos(context: Context) {
        val musicInfoBeans = mutableListOf<MusicInfoBean>()
        //遍历媒体数据库
        val cursor: Cursor? = context.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.TITLE
        )
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    //歌曲名称
                    val name: String = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME))
                    //歌曲路径
                    val url: String = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                    val duration =
                        cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
                    // MediaStore gives the duration in milliseconds and integer division drops the
                    // remainder, so 12500 ms becomes 12 seconds before formatting.
                    val durationStr = TPTimeUtils.getDurationString(duration / 1000)
                    val musicInfoBean = MusicInfoBean(
                        type = 0,
                        name = name,
                        url = url,
                        duration = durationStr,
                    )
                    if (musicInfoBean.name.contains(videoExtension)) {
                        //过滤格式
                        musicInfoBeans.add(musicInfoBean)
                    }
                }
                // Posted once after the whole cursor has been read, so observers get one update
                // rather than one per row.
                _musicList.value = (_musicList.value.orEmpty() + musicInfoBeans).toMutableList()
            } catch (e: IllegalArgumentException) {
                // A missing column makes getColumnIndexOrThrow throw, which skips the list update,
                // so no rows from this query are added.
                e.printStackTrace()
            } finally {
                // The cursor is closed in the finally block, whatever exception is thrown.
                cursor.close()
            }
        }
    }

    /**
     * Same steps as loadLocalVideos but against the audio table, sorted by IS_MUSIC, keeping names
     * that contain either audio extension.
     */
    fun loadLocalAudios(context: Context) {
        val musicInfoBeans = mutableListOf<MusicInfoBean>()
        //遍历媒体数据库
        val cursor: Cursor? = context.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.IS_MUSIC
        )
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    //歌曲名称
                    val name: String =
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME))
                    //歌曲路径
                    val url: String=
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))
                    val duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION))
                    val durationStr = TPTimeUtils.getDurationString(duration / 1000)
                    val musicInfoBean = MusicInfoBean(
                        type = 0,
                        name = name,
                        url = url,
                        duration = durationStr,
                    )
                    if (audioExtensions.any { musicInfoBean.name.contains(it) }) {
                        //过滤格式
                        musicInfoBeans.add(musicInfoBean)
                    }
                }
                _musicList.value = (_musicList.value.orEmpty() + musicInfoBeans).toMutableList()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
    }

    /**
     * 振铃持续的时长
     *
     * 1.承载时间的容器之外的位置，值为0时才有效
     * 2.承载时间的的值位于0-15之间才有效;
     */
    private fun isValidDuration(duration: List<Int>): Boolean {
        // Takes the colon-split parts of a duration string. Every part but the last must be zero
        // or less, and the last must be 0 to 15. For example, [0, 12] passes, [1, 5] fails on the
        // leading 1, and [0, 20] fails on 20; an empty list fails.
        if (duration.isEmpty()) return false
        for ((index, time) in duration.withIndex()) {
            if (index == duration.size - 1 && time !in 0..15) {
                return false
            } else if (index < duration.size - 1 && time > 0) {
                return false
            }
        }
        return true
    }

    /**
     * 直接上传时需要先下载
     */
    fun downloadVoiceFile(musicInfoBean: MusicInfoBean) {
        // A blank url fails at once with the error message for -1, before any loading state is
        // shown.
        if (TextUtils.isEmpty(musicInfoBean.url)) {
            updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(-1))
            return
        }
        //需要下载
        updateBaseUIState("")
        // Status 5 hands the downloaded path on to uploadVoice, status 6 ends loading with an
        // error toast, and every other status is ignored. Each result is moved onto the main
        // dispatcher because LiveData.value may only be set from the main thread.
        TPDownloadManager.downloadReqAnyFile(musicInfoBean.url, object : DownloadCallback {
            override fun onCallback(status: Int, intParam: Int, errorCode: Long, currentPath: String) {
                viewModelScope.launch(Dispatchers.Main) {
                    when (status) {
                        5 -> {
                            // 上传下载的文件
                            uploadVoice(musicInfoBean.name, currentPath, musicInfoBean.type, musicInfoBean.duration)
                        }
                        6 -> {
                            // 下载失败
                            loading.value = false
                            updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(errorCode.toInt()))
                        }
                    }
                }
            }
        })
    }

    //获取商城铃声列表
    fun requestShopVoices() {
        // onRequest shows loading before the call. On status 0 the shop list replaces musicList
        // outright, dropping any local rows loaded earlier; any other status becomes an error
        // toast.
        SettingAudioManagerImp.getShopVoiceList(
            viewModelScope,
            object : ResponseCallback<List<ShopVoiceDetailBean>> {
                override fun callback(status: Int, res: List<ShopVoiceDetailBean>, error: String) {
                    updateBaseUIState(dismissLoading = true)
                    if (status == 0) {
                        _musicList.value = toMusicInfos(res).toMutableList()
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(status))
                    }
                }

                override fun onRequest() {
                    updateBaseUIState("")
                }
            })
    }

    /**
     * Entry point for both paths. Type 1 arrives after downloadVoiceFile has already called
     * updateBaseUIState(""), so only type 0 makes that call here.
     */
    fun uploadVoice(
        musicName: String,
        filePath: String,
        type: Int,
        duration: String,
    ) {
        // 铃声名称已经存在
        if (existingNames.contains(musicName)) {
            // existingNames is never filled in this class, so the caller must set it first. The
            // match is exact, so a name differing only in case is let through.
            updateBaseUIState(dismissLoading = true, toastMessage = BaseApplication.BASEINSTANCE.getString(StringRes.ringtone_name_exists))
            return
        }
        if (type == 0) {
            updateBaseUIState("")
        }

        // 检查时长
        val durationInt = duration.split(":").map { it.toIntSafe() }
        // A duration like "00:12" splits to [0, 12] and passes. Any failed check returns before a
        // network call is made.
        if (!isValidDuration(durationInt)) {
            updateBaseUIState(dismissLoading = true, toastMessage = BaseApplication.BASEINSTANCE.getString(StringRes.ringtone_duration_invalid))
            return
        }
        val configBean = CloudVoiceConfigBean.getDefault()
        configBean.usage = "2"
        val deviceId =
            UiHelper.getTerminalUUID(BaseApplication.BASEINSTANCE.baseContext)
        // The callback reports its result code in intParam rather than status; 0 means the upload
        // finished.
        SettingAudioManagerImp.downloadCloudVoice(
            musicName,
            filePath,
            deviceId,
            configBean,
            object : DownloadCallback {
                override fun onCallback(status: Int, intParam: Int, total: Long, currentPath: String) {
                    viewModelScope.launch(Dispatchers.Main) {
                        // Every callback first clears loading and retryState, so a retry flag left
                        // over from an earlier attempt does not stick.
                        updateBaseUIState(dismissLoading = true)
                        retryState.value = false
                        when (intParam) {
                            // 错误码等于0，表示已经上传完成
                            0 -> {
                                loading.value = true
                                // On success, type 0 files are removed through TPFileUtils and
                                // downloaded type 1 files with File.delete. On failure the file is
                                // kept.
                                when (type) {
                                    0 -> {
                                        // 本地音乐在上传成功后清除本地文件
                                        TPFileUtils.deleteFile(filePath)
                                    }
                                    1 -> File(filePath).delete()
                                }
                            }
                            else -> {
                                loading.value = false
                                // 断点续传
                                if (intParam == -33) {
                                    // This code only raises retryState, with no toast, leaving the
                                    // retry to whoever observes it.
                                    retryState.value = true
                                } else {
                                    // -84007 gets the upload-limit text filled with 20; any other
                                    // code falls back to the network error message.
                                    updateBaseUIState(toastMessage = if (intParam == -84007) {
                                            BaseApplication.BASEINSTANCE.getString(StringRes.ringtone_upload_limit, 20)
                                        } else {
                                            TPNetworkContext.getErrorMessage(intParam)
                                        })
                                }
                            }
                        }
                    }
                }
            })
    }
}
