package app.async

import android.annotation.SuppressLint
import android.util.Log
import com.google.gson.JsonParseException
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException

object RequestExecutor {
    /** The callers reach the object as `RequestExecutor.instance`. */
    @JvmField
    val instance = this

    private val TAG = RequestExecutor::class.java.simpleName
    val jobsByTag = mutableMapOf<String, ArrayList<Pair<String, Job>>>()

    /**
     * Cancel any network requests by the specified tags
     *
     * @param [tag] a [List] of tags associated with async requests
     */
    @SuppressLint("NewApi")
    fun cancelRequestsByTag(tag: List<String>) {
        // Cancelling on the main thread keeps map access on one thread.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            tag.forEach { requestTag ->
                jobsByTag[requestTag]?.let {
                    it.forEach { pair ->
                        pair.second.cancel()
                    }
                    // Removes the whole tag entry at once, so each job's own removal later finds
                    // nothing to do.
                    jobsByTag.remove(requestTag)
                }
            }
        }
    }

    /**
     * Execute an async request without a specified scope to leave a reference to a [Job] associated with the provided ent point tag
     *
     * If a reference to a scope is needed, @see [executeSingleRequestWithScope]
     */
    fun <T> executeSingleRequest(
        tag: String = TAG,
        request: suspend () -> T?,
        onSuccess: (T) -> Unit = {},
        onException: (Throwable) -> Unit = {},
        onFinally: () -> Unit = {}
    ): Job {
        return executeSingleRequestWithScope(
            tag = tag,
            scope = CoroutineScope(Dispatchers.Main),
            request = request,
            onSuccess = onSuccess,
            onException = onException,
            onFinally = onFinally
        )
    }

    /**
     * [executeSingleRequest] under the names the linkage manager's requests give its parts: the
     * query, the consumer of its result and the consumer of a failure.
     */
    fun <T> execute(
        querySupplier: suspend () -> T?,
        dataConsumer: (T) -> Unit,
        exceptionConsumer: (Throwable) -> Unit = {}
    ): Job = executeSingleRequest(request = querySupplier, onSuccess = dataConsumer, onException = exceptionConsumer)

    /**
     * Runs [request] like [executeSingleRequestWithScope], in [scope] (the main thread when none is
     * given), and hands a non-null result to [callback]; [onFailure] hears the request's exception.
     */
    fun <T> executeRequest(
        scope: CoroutineScope = CoroutineScope(Dispatchers.Main),
        request: suspend () -> T?,
        onFailure: (Throwable) -> Unit = {},
        callback: (T) -> Unit
    ): Job {
        return executeSingleRequestWithScope(scope = scope, request = request, onSuccess = callback, onException = onFailure)
    }

    /**
     * Runs [request] on [Dispatchers.IO] inside a job launched in the provided [scope]
     *
     * @param [tag] an identifier to fetch a [Job] reference for cancellations
     * @param [scope] a reference to the scope to run the request on
     * @param [request] a request that returns a result of type [T]
     * @param [onSuccess] gets called with the request's result when it is not null
     * @param [onException] will get called if the request or [onSuccess] throws a [JsonParseException], [JSONException] or [NullPointerException]
     * @param [onFinally] will get called in all scenarios regardless of request success
     * @return a [Job] reference to the request that was started
     */
    fun <T> executeSingleRequestWithScope(
        tag: String? = TAG,
        scope: CoroutineScope,
        request: suspend () -> T?,
        onSuccess: (T) -> Unit = {},
        onException: (Throwable) -> Unit = {},
        onFinally: () -> Unit = {}
    ): Job {
        // A null tag (the motor and collection requests pass one) groups the request under TAG.
        val tag: String = tag ?: TAG
        // A random id tells apart several requests that share one tag.
        val requestIndex = UUID.randomUUID().toString()

        val job = scope.launch {
            try {
                // Only the request runs on IO; onSuccess and the other callbacks run on the
                // scope's dispatcher.
                val response = withContext(Dispatchers.IO) { request() }
                // A null response skips onSuccess without an error; only onFinally follows.
                response?.let { onSuccess(it) }
            } catch (e: CancellationException) {
                Log.e("executeRequest", "job cancelled")
            } catch (e: JsonParseException) {
                Log.e("executeRequest", "request caused json parse exception")
                onException(e)
            } catch (e: JSONException) {
                Log.e("executeRequest", "request caused json exception")
                onException(e)
            } catch (e: NullPointerException) {
                Log.e("executeRequest", "request caused null exception")
                onException(e)
            } finally {
                removeJobPair(tag, requestIndex)
                onFinally()
            }
        }

        // Registration runs on the main thread, like removal and cancellation, so jobsByTag is
        // only touched from one thread. With an immediate dispatcher it is usually added before
        // the job can finish and try to remove itself.
        scope.launch(Dispatchers.Main.immediate) {
            jobsByTag[tag]?.let { it.add(requestIndex to job) }
                ?: jobsByTag.put(tag, arrayListOf(requestIndex to job))
        }

        return job
    }

    /**
     * NonCancellable lets the entry be removed even when the job was cancelled, since the finally
     * block runs in a cancelled coroutine.
     */
    private suspend fun removeJobPair(tag: String, uuid: String) =
        withContext(NonCancellable + Dispatchers.Main) {
            val list = jobsByTag[tag]

            list?.let { jobPairs ->
                for (i in jobPairs.indices) {
                    // Matches by the per-request UUID, so only this request's pair is removed and
                    // other requests under the same tag keep theirs.
                    if (jobPairs[i].first == uuid) {
                        jobPairs.removeAt(i)
                        break
                    }
                }

                // Drops the tag once its last job is gone, so the map holds no empty lists.
                if (jobPairs.isEmpty()) {
                    jobsByTag.remove(tag)
                }
            }
        }
}
