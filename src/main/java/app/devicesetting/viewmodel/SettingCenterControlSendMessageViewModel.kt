/*
 * Backs a page that records a voice message, plays it back and uploads it to the listed devices.
 * Recording and playback each use their own media player, which is created on first use and
 * released and nulled on stop. Both players work on the one file in currentPath. Before upload, a
 * 44-byte header is written in place at the start of the raw recording, unless wavReady shows it
 * is already there. The file then goes to the cloud upload call on a background coroutine, and the
 * result is reported through showStatus and the upload-status LiveData, where only the newest
 * upload job may report.
 */
package app.devicesetting.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.constants.StoragePaths
import app.res.ServiceLocator
import app.res.StringRes
import app.devicehelper.UiHelper
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.log.TPLog
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.media.jni.TPMediaPlayerV2
import com.jaltatia.media.rendercomponent.TPRenderManager
import com.jaltatia.tpdownloader.DownloadCallback
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tracelog.MethodTrace
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile

/**
 * Acts as the players' video listener only so that a finished playback can release its player; the
 * other listener callbacks do nothing.
 */
class SettingCenterControlSendMessageViewModel : BaseUiViewModel(), TPMediaPlayerV2.OnVideoChangeListener {

    private val deviceListLiveData: MutableLiveData<List<DeviceForList>> = MutableLiveData()
    private val uploadStatusLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Holds the newest upload coroutine. Callbacks compare their own job against it by identity,
     * so those from a replaced or cancelled upload are dropped.
     */
    private var uploadJob: kotlinx.coroutines.Job? = null
    private var recordPlayer: TPMediaPlayerV2? = null
    private var playPlayer: TPMediaPlayerV2? = null
    private val context = BaseApplication.getInstance()
    private var currentPath = tempRecordPath
    /**
     * Set to true once the header has been prepended, and reset by each new recording, so that
     * repeated uploads of the same recording do not stack headers.
     */
    private var wavReady = false

    companion object {
        private val TAG = SettingCenterControlSendMessageViewModel::class.java.simpleName
        private val tempRecordPath: String =
            StoragePaths.ROOT_DIR + File.separator + "audios/tempSoundRecord.wav"
    }

    /**
     * Returns an empty list until loadDeviceList or setDeviceList has stored a value, so callers
     * never see null.
     */
    fun getDeviceList(): List<DeviceForList> {
        MethodTrace.enter(108867)
        val list = deviceListLiveData.value ?: mutableListOf()
        MethodTrace.exit(108867)
        return list
    }

    fun getDeviceListLiveData(): LiveData<List<DeviceForList>> = deviceListLiveData

    fun getDeviceCount(): Int {
        MethodTrace.enter(108870)
        val count = getDeviceList().size
        MethodTrace.exit(108870)
        return count
    }

    fun loadDeviceList() {
        MethodTrace.enter(108869)
        setDeviceList(ServiceLocator.getDeviceListService().getDeviceList())
        MethodTrace.exit(108869)
    }

    fun getUploadStatusLiveData(): LiveData<Boolean> = uploadStatusLiveData

    /**
     * Writes through LiveData.value, so it must run on the main thread, and so must
     * loadDeviceList, which calls it directly.
     */
    fun setDeviceList(value: List<DeviceForList>) {
        MethodTrace.enter(108868)
        deviceListLiveData.value = value
        MethodTrace.exit(108868)
    }

    fun startPlayback() {
        MethodTrace.enter(108873)
        // The player is built only once per playback session; stopPlayback nulls it, so the next
        // call builds a fresh one on the current file.
        if (playPlayer == null) {
            playPlayer = TPMediaPlayerV2(this, context, true).also {
                it.setDataSourceUri(currentPath, 4, true, -1)
                it.setRenderHandle(-1, intArrayOf(-1), longArrayOf(TPRenderManager.createRenderHandle()))
            }
        }
        playPlayer?.play(false)
        MethodTrace.exit(108873)
    }

    fun startRecording() {
        MethodTrace.enter(108871)
        if (recordPlayer == null) {
            recordPlayer = TPMediaPlayerV2(this, context, true).also {
                it.setDataSourceUri(tempRecordPath, 4, true, -1)
                it.setRenderHandle(-1, intArrayOf(-1), longArrayOf(TPRenderManager.createRenderHandle()))
            }
        }
        // Records into currentPath, overwriting the previous message, and clears wavReady because
        // the new file starts without a header.
        recordPlayer?.soundRecordStart("file://$currentPath", 210, 8000, 16, 1)
        wavReady = false
        MethodTrace.exit(108871)
    }

    fun stopPlayback() {
        MethodTrace.enter(108874)
        playPlayer?.apply {
            stop()
            release()
        }
        playPlayer = null
        MethodTrace.exit(108874)
    }

    fun stopRecording() {
        MethodTrace.enter(108872)
        recordPlayer?.apply {
            soundRecordStop()
            release()
        }
        // The player is released and dropped. The next recording creates a new one.
        recordPlayer = null
        MethodTrace.exit(108872)
    }

    /**
     * Releases both players before the ViewModel goes away, so no native player outlives the page.
     */
    override fun onCleared() {
        stopPlayback()
        stopRecording()
        super.onCleared()
    }

    @SuppressLint("NewApi")
    fun uploadMessage() {
        MethodTrace.enter(108875)
        // Playback is released before the file is measured and rewritten in place.
        stopPlayback()
        val file = File(currentPath)

        var pcmSize = 0
        if (file.exists()) {
            try {
                // pcmSize is read before the header is added, so it counts only the recorded
                // bytes; it stays 0 if the file is missing or cannot be read.
                file.inputStream().use { inputStream -> pcmSize = inputStream.available() }
            } catch (e: NullPointerException) {
                TPLog.e(TAG, e.message)
            } catch (e: FileNotFoundException) {
                TPLog.e(TAG, e.message)
            } catch (e: IOException) {
                TPLog.e(TAG, e.message)
            }
        }

        // An empty device list gives an empty id array; the upload is still sent.
        val deviceIds = getDeviceList().map { it.cloudDeviceID }.toTypedArray()
        // Length is taken before the header is prepended, at 8000 bytes per second, then rounded:
        // a 16000-byte file gives 2.0 + 0.5, which becomes 2 seconds.
        val duration = (calcDuration(8000, file.length()) + 0.5).toInt()
        if (!wavReady) prependWavHeader(pcmSize)
        // Any earlier upload is cancelled first, so its pending timeout cannot report over this
        // one.
        uploadJob?.cancel()
        showStatus("")

        uploadJob = viewModelScope.launch(Dispatchers.Default) {
            var callbackReceived = false
            // Captured so that callbacks launched later on the main thread can tell whether this
            // job is still the current upload.
            val thisJob = coroutineContext[kotlinx.coroutines.Job]
            reqUploadVoiceMessage(
                currentPath, "", deviceIds,
                UiHelper.getTerminalUUID(context), "alaw", 8000, 16, 1, duration, 100,
                object : DownloadCallback {
                    // The parameter currentPath shadows the field, so the file to delete is named
                    // through the outer class.
                    override fun onCallback(type: Int, progress: Int, param1: Long, currentPath: String) {
                        MethodTrace.enter(108857)
                        callbackReceived = true
                        viewModelScope.launch(Dispatchers.Main) {
                            if (uploadJob !== thisJob) return@launch
                            showStatus(loading = true)
                            when (type) {
                                // Type 5 deletes the local recording and reports success; type 6
                                // reports the network error for the code in progress. Both cancel
                                // the job, which ends the pending delay so the timeout branch
                                // never runs. Other types only end the loading state.
                                5 -> {
                                    File(this@SettingCenterControlSendMessageViewModel.currentPath).delete()
                                    showStatus(message = context.getString(StringRes.upload_success))
                                    uploadStatusLiveData.value = true
                                    uploadJob?.cancel()
                                }
                                6 -> {
                                    showStatus(message = TPNetworkContext.getErrorMessage(progress))
                                    uploadStatusLiveData.value = false
                                    uploadJob?.cancel()
                                }
                            }
                        }
                        MethodTrace.exit(108857)
                    }
                })

            // Treat the upload as failed if no callback arrives within 10 seconds
            delay(10000L)

            // Reached only if the job was not cancelled during the delay, that is, when no
            // callback arrived at all.
            if (!callbackReceived) {
                viewModelScope.launch(Dispatchers.Main) {
                    if (uploadJob !== thisJob) return@launch
                    showStatus(loading = true)
                    showStatus(message = context.getString(StringRes.upload_timeout))
                    uploadStatusLiveData.value = false
                    uploadJob?.cancel()
                }
            }
        }
        MethodTrace.exit(108875)
    }

    /**
     * Passes every argument unchanged to the download manager; uploadMessage calls it with codec
     * "alaw", 8000, 16, 1 and timeout 100.
     */
    fun reqUploadVoiceMessage(
        path: String, text: String, deviceIds: Array<String>, requestId: String?,
        codec: String?, sampleRate: Int, bitsPerSample: Int, channels: Int, duration: Int,
        timeout: Int, callback: DownloadCallback
    ) {
        MethodTrace.enter(108877)
        TPDownloadManager.reqUploadVoiceMessageToCloud(
            path, text, deviceIds, requestId, codec, sampleRate, bitsPerSample,
            channels, duration, timeout, callback
        )
        MethodTrace.exit(108877)
    }

    /**
     * Reads the whole file into memory, writes the header at offset 0 and the old bytes right
     * after it, so the file grows by 44 bytes. wavReady is set even if this fails, so a failed
     * rewrite is not retried until the next recording.
     */
    private fun prependWavHeader(pcmSize: Int) {
        MethodTrace.enter(108876)
        val header = buildWavHeader(8000, 8, 1, pcmSize)
        try {
            RandomAccessFile(currentPath, "rw").use { raf ->
                val remaining = raf.length().toInt()
                val body = ByteArray(remaining)
                raf.read(body, 0, remaining)
                raf.seek(0)
                raf.write(header)
                raf.seek(header.size.toLong())
                raf.write(body)
            }
        } catch (e: Exception) {
            TPLog.e(TAG, e.toString())
        }
        wavReady = true
        MethodTrace.exit(108876)
    }

    private fun buildWavHeader(sampleRate: Int, bitsPerSample: Int, channels: Int, dataLength: Int): ByteArray {
        val header = ByteArray(44)
        // With 8 bits, 8000 Hz and one channel this gives 1 * 8000 * 1 = 8000 bytes per second,
        // matching calcDuration.
        val byteRate = (bitsPerSample / 8) * sampleRate * channels

        header[0] = 82; header[1] = 73; header[2] = 70; header[3] = 70
        // Multi-byte fields are stored low byte first. For dataLength 16000, fileSize is 16036,
        // which is written as 0xA4, 0x3E, 0, 0.
        val fileSize = dataLength + 36
        header[4] = (fileSize and 0xFF).toByte()
        header[5] = (fileSize shr 8 and 0xFF).toByte()
        header[6] = (fileSize shr 16 and 0xFF).toByte()
        header[7] = (fileSize shr 24 and 0xFF).toByte()

        header[8] = 87; header[9] = 65; header[10] = 86; header[11] = 69
        header[12] = 102; header[13] = 109; header[14] = 116; header[15] = 32
        header[16] = 16; header[17] = 0; header[18] = 0; header[19] = 0
        // Audio format 6: A-law
        header[20] = 6; header[21] = 0
        header[22] = 1; header[23] = 0
        header[24] = (sampleRate and 0xFF).toByte()
        header[25] = (sampleRate shr 8 and 0xFF).toByte()
        header[26] = (sampleRate shr 16 and 0xFF).toByte()
        header[27] = (sampleRate shr 24 and 0xFF).toByte()
        header[28] = (byteRate and 0xFF).toByte()
        header[29] = (byteRate shr 8 and 0xFF).toByte()
        header[30] = (byteRate shr 16 and 0xFF).toByte()
        header[31] = (byteRate shr 24 and 0xFF).toByte()
        // Bytes per sample frame: 1 * 8 / 8 = 1 for the mono 8-bit header.
        header[32] = (channels * bitsPerSample / 8).toByte()
        header[33] = 0
        header[34] = bitsPerSample.toByte()
        header[35] = 0
        header[36] = 100; header[37] = 97; header[38] = 116; header[39] = 97
        header[40] = (dataLength and 0xFF).toByte()
        header[41] = (dataLength shr 8 and 0xFF).toByte()
        header[42] = (dataLength shr 16 and 0xFF).toByte()
        header[43] = (dataLength shr 24 and 0xFF).toByte()

        return header
    }

    private fun calcDuration(sampleRate: Int, fileSize: Long): Float {
        // Returns 0 for a zero or negative rate or size, so a missing file, whose length() is 0,
        // uploads with duration 0 after rounding.
        val duration = if (sampleRate <= 0 || fileSize <= 0) {
            0.0f
        } else {
            (fileSize * 1.0 / (sampleRate * 1.0)).toFloat()
        }
        return duration
    }

    override fun onVideoViewAdd(view: TPTextureGLRenderView?, player: TPMediaPlayerV2?, channelId: Int) {
    }

    /**
     * Releases the playback player when playback ends, so pressing play again reopens the file
     * from the start.
     */
    override fun onVideoFinished(code: Int) {
        MethodTrace.enter(108878)
        stopPlayback()
        MethodTrace.exit(108878)
    }

    override fun onVideoProgressUpdate(progress: Long, duration: Long) {
    }

    override fun onVideoUTCTimeUpdate(time: Long) {
    }

    override fun onVideoViewRemove() {
    }

    /** The upload's state on the page: a loading text shows the loading, loading = true ends it, a message is toasted. */
    private fun showStatus(loadingText: String? = null, loading: Boolean = false, message: String? = null) =
        updateBaseUIState(loadingText, loading, message)
}
