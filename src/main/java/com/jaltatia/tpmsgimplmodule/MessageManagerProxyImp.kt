package com.jaltatia.tpmsgimplmodule

import app.async.ResponseCallback
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.IPCMessageFilter
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.bean.CollectMsgUploadParam
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class MessageManagerProxyImp {

    inner class DevListUpdateCoroutine(
        private val devices: MutableList<DeviceBeanForMessageSelect>,
        private val deleteOperationResult: DevMsgOperaResult
    ) {
        suspend fun invoke() {
            MethodTrace.enter(4800)
            mDevices.clear()
            mDevices.addAll(devices)
            deleteOperationResult.onFinish(true, "", 0)
            MethodTrace.exit(4800)
        }
    }

    class UnreadCountCoroutine(
        private val iResultCallBack: ResponseCallback<Int>,
        private val unreadCount: Int
    ) {
        suspend fun invoke() {
            MethodTrace.enter(6786)
            iResultCallBack.callback(0, unreadCount, "")
            MethodTrace.exit(6786)
        }
    }

    inner class DateStateOf8DaysCoroutine(
        private val devices: MutableList<DeviceBeanForMessageSelect>,
        private val mutableMsgTypes: IntArray,
        private val mutableMsgSubTypes: IntArray,
        private val startTime: Long,
        private val iResultCallBack: ResponseCallback<ConcurrentHashMap<Long, Int>>
    ) {
        suspend fun invoke() {
            MethodTrace.enter(5425)
            // Stays all zero when there are no devices, so each of the 8 days still gets an entry
            // with count 0.
            var typeCount = IntArray(8) { 0 }
            if (devices.isNotEmpty()) {
                // When checkMessageTypes passes, a default IPCMessageFilter is used and the given
                // type and subtype arrays are not applied.
                val filter = if (checkMessageTypes(mutableMsgTypes, mutableMsgSubTypes)) {
                    IPCMessageFilter()
                } else {
                    buildMessageFilter(mutableMsgTypes, mutableMsgSubTypes)
                }
                filter.channelDevices.clear()
                filter.channelDevices.addAll(devices)
                typeCount = getMessageSubTypes(filter)
            }
            // The shared loadedTimes map is emptied first so days from an earlier startTime do not
            // survive into this result.
            loadedTimes.clear()
            // Day `index` days before startTime takes the count stored at 7 - index
            for (index in 0..7) {
                // Each step back is a fixed 86400000 ms (24 hours), so index 0 is the day
                // containing startTime and index 7 is seven days earlier; getDayStart then
                // normalizes each to the start of its day.
                val day = getDayStart(startTime - index * 86400000L)
                loadedTimes[day] = typeCount.getOrNull(7 - index) ?: 0
            }
            withContext(Dispatchers.Main) {
                // The callback receives the shared loadedTimes map itself, so a later call to this
                // coroutine clears and refills the same map.
                DateStateCallbackCoroutine(iResultCallBack).invoke()
            }
            MethodTrace.exit(5425)
        }

        inner class DateStateCallbackCoroutine(
            private val iResultCallBack: ResponseCallback<ConcurrentHashMap<Long, Int>>
        ) {
            suspend fun invoke() {
                MethodTrace.enter(5343)
                iResultCallBack.callback(0, loadedTimes, "")
                MethodTrace.exit(5343)
            }
        }
    }

    inner class UploadImageCoroutine(
        private val mediaType: Int,
        private val msgUploadParam: CollectMsgUploadParam,
        private val localPath: String,
        private val iResultCallBack: ResponseCallback<Int>
    ) {
        suspend fun invoke() {
            MethodTrace.enter(6724)
            var connection: HttpURLConnection? = null
            val encryptParam = msgUploadParam.encryptParam
            // With no encryptParam or no key, empty key and IV arrays are passed to aesEncrypt; a
            // null result sends the fail callback and no request is made.
            var aesKeyBytes = byteArrayOf()
            var ivBytes = byteArrayOf()
            if (encryptParam != null) {
                encryptParam.encryptKey?.let { encryptKey ->
                    aesKeyBytes = decodeHexBytes(encryptKey)
                }
                val iv = encryptParam.extraParams?.iv
                if (iv != null) {
                    ivBytes = decodeHexBytes(iv)
                }
            }
            try {
                val fileBytes = TPFileUtils.readByteArrayFromFile(localPath)
                val encryptBytes = aesEncrypt(fileBytes, aesKeyBytes, ivBytes)
                if (encryptBytes == null) {
                    withContext(Dispatchers.Main) {
                        UploadImageFailCoroutine(iResultCallBack).invoke()
                    }
                    return
                }

                val url = URL(msgUploadParam.presignedUrl)
                // A connection that is not an HttpURLConnection leaves connection null, the apply
                // block is skipped, and no callback fires at all.
                val urlConnection = url.openConnection() as? HttpURLConnection
                connection = urlConnection
                connection?.apply {
                    requestMethod = "PUT"
                    doOutput = true
                    doInput = true

                    useCaches = false
                    setRequestProperty(
                        "Content-Type",
                        when (mediaType) {
                            // Media type 2 is sent as JPEG; any other value is labelled as an MPEG
                            // transport stream.
                            2 -> "image/jpeg"
                            else -> "video/mp2t"
                        }
                    )
                    setRequestProperty("Accept-Charset", "utf-8")
                    setRequestProperty("Connection", "keep-alive")
                    setRequestProperty("Content-Length", encryptBytes.size.toString())
                    val secretKeyId = encryptParam?.secretKeyId
                    // The same key id goes in both the OSS and COS metadata headers, so the
                    // presigned URL can point at either store.
                    setRequestProperty("x-oss-meta-secret-key-id", secretKeyId)
                    setRequestProperty("x-cos-meta-secret-key-id", secretKeyId)
                    readTimeout = 10000
                    connectTimeout = 10000
                    connect()
                    // The body is written and the stream closed before responseCode is read,
                    // because reading it completes the request.
                    outputStream.use { stream ->
                        stream.write(encryptBytes)
                    }
                    val responseCode = responseCode
                    withContext(Dispatchers.Main) {
                        UploadImageSuccessCoroutine(iResultCallBack, responseCode).invoke()
                    }
                }
            } catch (exception: IOException) {
                TPLog.e(getClassName(), exception.toString())
                withContext(Dispatchers.Main) {
                    UploadImageFinalCoroutine(iResultCallBack).invoke()
                }
            } finally {
                // Runs on every path, including the early return after a failed encryption, so the
                // trace exit always pairs with the enter.
                connection?.disconnect()
                MethodTrace.exit(6724)
            }
        }
    }
}
