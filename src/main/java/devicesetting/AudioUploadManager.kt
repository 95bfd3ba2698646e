/*
 * Uploads a local audio file to cloud storage through a presigned URL, in a fixed sequence of
 * steps. The file is checked locally, registered with the server to obtain an upload bean,
 * streamed with an HTTP PUT, confirmed with a second server call, and then polled until
 * transcoding finishes. transferFile runs these steps in order on a Main-dispatcher scope and
 * moves file and network work onto IO. Callback-style server calls are turned into suspend calls
 * with suspendCancellableCoroutine. A CancelToken is checked between steps and between upload
 * chunks, and after connecting it can cancel the running job and close the connection.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.tplibcomm.bean.AudioUploadBean
import com.jaltatia.tplibcomm.bean.ExecuteProgressBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class AudioUploadManager : FileTransferApi {

    /**
     * Returns at once, because the work runs in mainScope. onResult is called once: with null
     * after polling reports status 0, or with the exception thrown by whichever step failed.
     * Coroutine cancellation is rethrown instead of being passed to onResult.
     */
    override fun transferFile(
        path: String,
        name: String,
        format: String,
        sliceCount: Int,
        groupID: String,
        cancelToken: CancelToken?,
        onProgress: (progress: Double) -> Unit,
        onResult: (err: Exception?) -> Unit
    ) {
        MethodTrace.enter(88674)
        mainScope.launch {
            try {
                //1.校验文件
                val file = File(path)
                // The existence check and the length read run on IO. A missing file throws a plain
                // Exception, which the catch below hands to onResult.
                val fileSize = withContext(Dispatchers.IO) {
                    if (!file.exists()) {
                        throw Exception("文件不存在")
                    }
                    file.length()
                }
                // The limit is 10 * 1024 * 1024 = 10485760 bytes, and a larger file fails with
                // code -2. Because of this check, the later fileSize.toInt() always fits in an
                // Int.
                if (fileSize > 10 * 1024 * 1024) {
                    throw SettingException(-2, "文件大小超出限制")
                }
                // A cancelled token surfaces as an ordinary Exception, so onResult receives it,
                // unlike coroutine cancellation.
                if (cancelToken?.isCancelled == true) {
                    throw Exception("上传已取消")
                }

                //2.校验 MD5
                val md5 = withContext(Dispatchers.IO) {
                    computeMd5(file)
                }
                // computeMd5 returns "" when reading fails, so that case is reported with the same
                // missing-file message.
                if (md5.isEmpty()) {
                    throw Exception("文件不存在")
                }
                if (cancelToken?.isCancelled == true) {
                    throw Exception("上传已取消")
                }

                //3.请求开始上传
                var uploadRespCode = -1
                // The callback stores its code in uploadRespCode before resuming, so the code is
                // available when the result is null. Any nonzero code resumes with null.
                val uploadBean = suspendCancellableCoroutine<AudioUploadBean?> { continuation ->
                    SettingAudioManagerImp.uploadAudio(
                        groupID,
                        false,
                        md5,
                        name,
                        fileSize.toInt(),
                        sliceCount,
                        getMimeType(format)
                    ) { uploadRespResult, bean ->
                        uploadRespCode = uploadRespResult
                        continuation.resume(if (uploadRespResult != 0) null else bean)
                    }
                }

                // A null bean with code 0 also reaches this branch, which gives
                // SettingException(0, ...).
                if (uploadBean == null) {
                    throw SettingException(uploadRespCode, TPNetworkContext.getErrorMessage(uploadRespCode))
                }

                //4.上传文件至云，增加取消支持
                uploadAudioToThirdCloudCancellable(uploadBean, path, fileSize, cancelToken, coroutineContext[Job], onProgress)

                //5.上传结束，上报云端
                val commitRespResult = suspendCancellableCoroutine<Int> { cc ->
                    SettingAudioManagerImp.deleteCloudVoices(uploadBean.uuid, ArrayList<String>()) {
                        cc.resume(it)
                    }
                }
                // it is the result of deleteCloudVoices, called with the upload uuid and an empty
                // list; a nonzero value becomes a SettingException.
                if (commitRespResult != 0) {
                    throw SettingException(commitRespResult, TPNetworkContext.getErrorMessage(commitRespResult))
                }

                //6.轮询查询进度
                requestSpeakerIPCAudioTranscodeProgress(uploadBean.uuid)
                // Reached only when the polling loop breaks on status 0.
                onResult(null)
            } catch (ce: CancellationException) {
                // 透传取消异常，不回调成功/失败
                throw ce
            } catch (e: Exception) {
                onResult(e)
            }
        }
        MethodTrace.exit(88674)
    }

    /**
     * Matching ignores case, so "M4A" gives "audio/mp4"; any other value, including "mp3" or "",
     * gives "audio/mpeg".
     */
    fun getMimeType(format: String): String {
        MethodTrace.enter(88701)
        val mime = when (format.lowercase()) {
            "aac" -> "audio/aac"
            "m4a" -> "audio/mp4"
            "ogg" -> "audio/ogg"
            "wav" -> "audio/wav"
            "flac" -> "audio/flac"
            else -> "audio/mpeg"
        }
        MethodTrace.exit(88701)
        return mime
    }

    /**
     * Waits 2 s, then queries progress for uuid with argument 7. There are at most 5 queries with
     * 2 s before each, about 10 s in all, before a running status ends in a timeout. The trace
     * exit sits in finally, so it runs on failure and on cancellation too.
     */
    suspend fun requestSpeakerIPCAudioTranscodeProgress(uuid: String) {
        MethodTrace.enter(88686)
        try {
            delay(2000)
            var attempts = 1
            while (true) {
                var progressRespResult = -1
                val progressBean = suspendCancellableCoroutine<ExecuteProgressBean?> { killer ->
                    SettingAudioManagerImp.getExecuteProgress(uuid, 7) { queryRespResult, bean ->
                        progressRespResult = queryRespResult
                        killer.resume(if (queryRespResult != 0) null else bean)
                    }
                }

                // A failing query code throws before the status is looked at.
                if (progressRespResult != 0) {
                    throw SettingException(progressRespResult, TPNetworkContext.getErrorMessage(progressRespResult))
                }

                // A missing progress bean counts as a failure; the progress query's status is 0 when
                // done and -1 when failed, any other value while running.
                val status = progressBean?.status ?: -1
                // Example: statuses 2, 2, 0 give three queries and then success. Five running
                // statuses in a row throw on the fifth query, when attempts is 5.
                when (status) {
                    0 -> break
                    -1 -> throw Exception("音频转码失败")
                    else -> {
                        if (attempts >= 5) {
                            throw Exception("请求超时")
                        }
                        attempts++
                        delay(2000)
                    }
                }
            }
        } finally {
            MethodTrace.exit(88686)
        }
    }

    /**
     * Any exception that is not an IOException propagates unchanged, including the cancellation
     * Exception from the upload loop.
     */
    suspend fun uploadAudioToThirdCloudCancellable(
        uploadBean: AudioUploadBean,
        filePath: String,
        fileSize: Long,
        cancelToken: CancelToken?,
        job: Job?,
        onProgress: (progress: Double) -> Unit
    ) {
        MethodTrace.enter(88696)
        try {
            val presignedUrl = uploadBean.presignedUrlResp.presignedUrl ?: throw Exception("上传失败")
            if (cancelToken?.isCancelled == true) {
                throw Exception("上传已取消")
            }

            try {
                val respCode = uploadFileToPresignedUrl(uploadBean, presignedUrl, filePath, fileSize, cancelToken, job, onProgress)
                // Any status outside 200..399 fails; a 403, for example, becomes
                // SettingException(403, ...).
                if (respCode !in 200..399) {
                    throw SettingException(respCode, "上传失败")
                }
                // Progress 1.0 is sent again after a successful upload, even if the loop already
                // reported it.
                withContext(Dispatchers.Main) { onProgress(1.0) }
            } catch (_: IOException) {
                throw Exception("上传失败")
            }
        } finally {
            MethodTrace.exit(88696)
        }
    }

    companion object {
        /**
         * SupervisorJob keeps one failed child coroutine from cancelling the other coroutines in
         * the same scope.
         */
        private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        fun getScope(): CoroutineScope = ioScope

        fun computeFileMd5(file: File): String {
            MethodTrace.enter(88706)
            val md5 = computeMd5(file)
            MethodTrace.exit(88706)
            return md5
        }

        fun uploadAudioToCloud(
            presignedUrl: String,
            filePath: String,
            uploadBean: AudioUploadBean,
            callback: ResponseCallback<String?>
        ) {
            MethodTrace.enter(88703)
            uploadAudioToThirdCloud(presignedUrl, filePath, uploadBean, callback)
            MethodTrace.exit(88703)
        }

        /**
         * Reads the file in 8 KB chunks. The 16-byte digest is returned as Base64 text of 24
         * characters, not hex. Any exception, such as a missing file, yields "".
         */
        fun computeMd5(file: File): String {
            MethodTrace.enter(88584)
            try {
                val digest = MessageDigest.getInstance("MD5")
                FileInputStream(file).use { fis ->
                    val buffer = ByteArray(8192)
                    var numRead: Int
                    while (fis.read(buffer).also { numRead = it } != -1) {
                        digest.update(buffer, 0, numRead)
                    }
                }
                return Base64.getEncoder().encodeToString(digest.digest())
            } catch (e: Exception) {
                return ""
            } finally {
                MethodTrace.exit(88584)
            }
        }
        /**
         * onRequest fires first. An empty path calls back with -1 right away on the caller's
         * thread. Otherwise the upload runs in ioScope with no cancel token or progress, and the
         * callback receives the HTTP status code, or -1 on any exception, on Main.
         */
        fun uploadAudioToThirdCloud(
            presignedUrl: String,
            filePath: String,
            uploadBean: AudioUploadBean,
            callback: ResponseCallback<String?>
        ) {
            MethodTrace.enter(88574)
            callback.onRequest()
            if (filePath.isEmpty()) {
                callback.callback(-1, "", "")
                MethodTrace.exit(88574)
                return
            }
            getScope().launch {
                val errorCode = try {
                    uploadFileToPresignedUrl(uploadBean, presignedUrl, filePath, java.io.File(filePath).length(), null, null, null)
                } catch (err: Exception) {
                    -1
                }
                withContext(Dispatchers.Main) {
                    callback.callback(errorCode, "", "")
                }
            }
            MethodTrace.exit(88574)
        }
        /**
         * Returns the HTTP response code of a PUT of the whole file. The connection is
         * disconnected in finally on every path.
         */
        suspend fun uploadFileToPresignedUrl(
            uploadBean: AudioUploadBean,
            presignedUrl: String,
            filePath: String,
            fileSize: Long,
            cancelToken: CancelToken?,
            job: Job?,
            onProgress: ((progress: Double) -> Unit)?
        ): Int {
            MethodTrace.enter(88589)
            val result = withContext(Dispatchers.IO) {
                val conn = URL(presignedUrl).openConnection() as? HttpURLConnection
                    ?: throw Exception("上传失败")
                try {
                    conn.requestMethod = "PUT"
                    conn.doOutput = true
                    conn.doInput = true
                    conn.useCaches = false
                    // Fixed-length streaming requires exactly fileSize bytes to be written; if the
                    // file's size no longer matches, HttpURLConnection throws an IOException.
                    conn.setFixedLengthStreamingMode(fileSize)

                    conn.setRequestProperty("Accept-Charset", "utf-8")
                    conn.setRequestProperty("Connection", "keep-alive")
                    // The presigned response's headers are set after the defaults above, so a
                    // header with the same key replaces the default.
                    uploadBean.presignedUrlResp.header?.forEach { (key, value) ->
                        conn.setRequestProperty(key, value)
                    }
                    conn.readTimeout = 10 * 1000
                    conn.connectTimeout = 10 * 1000
                    conn.connect()
                    // The canceller is registered only after connect. Before that, only the
                    // isCancelled checks apply. cancel() cancels the job and also disconnects,
                    // which can interrupt a blocked write.
                    cancelToken?.setCancellable(object : Cancellable {
                        override fun cancel() {
                            job?.cancel()
                            conn.disconnect()
                        }
                    })
                    var uploadedBytes = 0L
                    var lastReported = 0.0
                    FileInputStream(File(filePath)).use { input ->
                        conn.outputStream.use { output ->
                            val buffer = ByteArray(8192)
                            var numBytes = input.read(buffer)
                            while (numBytes != -1) {
                                // The token is checked before each chunk, so at most one chunk is
                                // written after cancellation.
                                if (cancelToken?.isCancelled == true) {
                                    throw Exception("上传已取消")
                                }
                                output.write(buffer, 0, numBytes)
                                uploadedBytes += numBytes
                                // 回调进度（0.0~1.0）
                                onProgress?.let { cb ->
                                    if (fileSize > 0) {
                                        val progress = (uploadedBytes.toDouble() / fileSize.toDouble())
                                            .coerceIn(0.0, 1.0)
                                        // Example: with fileSize 1,000,000 and 8192-byte chunks,
                                        // each chunk adds about 0.0082, so roughly every second
                                        // chunk is reported. When fileSize is 0, no progress is
                                        // reported.
                                        if (progress - lastReported >= 0.01 || progress >= 1.0) {
                                            lastReported = progress
                                            // The loop suspends until the callback has run on
                                            // Main.
                                            withContext(Dispatchers.Main) { cb(progress) }
                                        }
                                    }
                                }
                                numBytes = input.read(buffer)
                            }
                            output.flush()
                        }
                    }
                    // Reading responseCode after the output stream has closed completes the
                    // request and gives the function its result.
                    conn.responseCode
                } finally {
                    conn.disconnect()
                }
            }
            MethodTrace.exit(88589)
            return result
        }
    }
}
