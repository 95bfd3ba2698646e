package briviza

import android.text.TextUtils
import app.async.RequestExecutor
import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * VisitorContext provides utilities for issuing cloud and device requests
 * in the context of visitor management.
 *
 * Features:
 * - Job tracking per tag
 * - Centralized cloud / device request handling
 */
object VisitorContext {

    /** The callers reach the object as `VisitorContext.instance`. */
    @JvmField
    val instance = this

    private val TAG = VisitorContext::class.java.name

    /**
     * Global map of jobs grouped by tag.
     */
    private val jobsByTag = mutableMapOf<String, MutableList<Job>>()

    /** Add a coroutine job to the tracked job list for the given [tag]. */
    fun addJob(tag: String, job: Job) {
        // Jobs are only removed by cancelJobs, so a list keeps growing for a tag that is never
        // cancelled.
        val jobs = jobsByTag.getOrPut(tag) { mutableListOf() }
        jobs.add(job)
    }

    /**
     * Cancel all active coroutine jobs matching any of the given [tags].
     * Also cancels network request executor with the same tags.
     */
    fun cancelJobs(tags: List<String>) {
        // Cancels requests held by RequestExecutor under these tags before the locally tracked
        // coroutine jobs, so both are stopped.
        RequestExecutor.cancelRequestsByTag(tags)
        tags.forEach { tag ->
            jobsByTag[tag]?.forEach { job ->
                if (!job.isCompleted && !job.isCancelled) {
                    job.cancel()
                }
            }
            // Clears the list but keeps the tag key, so later jobs under that tag are added to the
            // same list.
            jobsByTag[tag]?.clear()
        }
    }

    /**
     * Submits a cloud request through [RequestExecutor] under [tag].
     * A zero result code passes the response to [onOK]; anything else goes to [callback].
     */
    fun cloudRequest(
        method: String,
        subUrl: String,
        request: String,
        callback: ResponseCallback<String>,
        tag: String = TAG,
        apiVersion: String? = null,
        onOK: (String) -> Unit
    ) {
        callback.onRequest()
        // The tag is passed as the executor's method name, which is how cancelJobs reaches this
        // request through cancelRequestsByTag.
        RequestExecutor.executeSingleRequest(
            tag = tag,
            request = {
                TPNetworkContext.submitCloudRequestWithSubUrl(
                    subUrl, method, request, serviceID = "service.bizCloud", apiVersion = apiVersionOf(apiVersion)
                )
            },
            onSuccess = { response ->
                if (response.first == 0) {
                    onOK(response.second)
                } else {
                    callback.callback(
                        response.first,
                        response.second,
                        TPNetworkContext.getErrorMessage(response.first)
                    )
                }
            },
            onException = { throwable ->
                callback.callback(
                    -1,
                    "",
                    throwable.message.toString()
                )
            }
        )
    }

    /**
     * Like [cloudRequest], but runs within [coroutineScope].
     * Falls back to [cloudRequest] when no scope is given or no job was started.
     */
    fun cloudRequestInScope(
        coroutineScope: CoroutineScope?,
        method: String,
        subUrl: String,
        request: String,
        callback: ResponseCallback<String>,
        tag: String = TAG,
        apiVersion: String? = null,
        apiConfigStr: String? = null,
        onOK: (String) -> Unit
    ) {
        if (coroutineScope != null) {
            // onRequest is called before the scope request starts, matching the order used by
            // cloudRequest.
            callback.onRequest()
            val job = RequestExecutor.executeSingleRequestWithScope(
                tag = tag,
                scope = coroutineScope,
                request = {
                    TPNetworkContext.submitCloudRequestWithSubUrl(
                        subUrl, method, request, serviceID = "service.bizCloud", apiVersion = apiVersionOf(apiVersion),
                        extraHeader = if (TextUtils.isEmpty(apiConfigStr)) null else apiConfigStr
                    )
                },
                onSuccess = { response ->
                    if (response.first == 0) {
                        onOK(response.second)
                    } else {
                        callback.callback(
                            response.first,
                            response.second,
                            TPNetworkContext.getErrorMessage(response.first)
                        )
                    }
                },
                onException = { throwable ->
                    callback.callback(
                        -1,
                        "",
                        throwable.message.toString()
                    )
                }
            )

            // A null job means no scoped request was started, so the same request is re-sent
            // unscoped; onRequest is then called a second time.
            if (job == null) {
                cloudRequest(method, subUrl, request, callback, tag, apiVersion, onOK)
            }

        } else {
            // Without a scope the request goes through cloudRequest, which ignores apiConfigStr.
            cloudRequest(method, subUrl, request, callback, tag, apiVersion, onOK)
        }
    }

    /**
     * Executes a device request block asynchronously on the given scope.
     * Result is delivered to [onOK] on the main thread if success.
     */
    fun <T> devRequest(
        deviceID: String,
        requestType: Int,
        subType: Int,
        jsonString: T?,
        fromLocal: Boolean = false,
        callback: DeviceCoverManager,
        tag: String = TAG,
        onOK: suspend (String) -> Unit,
        scope: CoroutineScope = CoroutineScope(Dispatchers.Default),
    ) {
        callback.onRequest()
        // The device call runs on Default; with the default scope it is not tied to any caller
        // lifecycle and stops only through cancelJobs on its tag.
        val job = scope.launch(Dispatchers.Default) {
            val devResponse: DevResponse = TPDeviceInfoStorageContext.sendRequest(
                deviceID,
                requestType,
                subType,
                jsonString,
                fromLocal,
                false
            )
            // Both onOK and onError are invoked on the main thread; onOK may suspend there.
            withContext(Dispatchers.Main) {
                if (devResponse.error == 0) {
                    onOK(devResponse.data)
                } else {
                    callback.onError(devResponse)
                }
            }
        }
        // The job is tracked after launch, so cancelJobs on this tag can stop it even while it is
        // still running.
        addJob(tag, job)
    }

    /** The API version a request names ("2" ...); none or another text is the default V1. */
    private fun apiVersionOf(apiVersion: String?): Int =
        apiVersion?.toIntOrNull() ?: TPNetworkContext.ApiVersion.V1.value

    fun generateRequestId(): String {
        // Keeps the last 8 digits of the epoch milliseconds, e.g. 1700000123456 gives "00123456";
        // the value repeats every 10^8 ms, and two calls in the same millisecond return the same
        // id.
        return System.currentTimeMillis().toString().takeLast(8)
    }

}
