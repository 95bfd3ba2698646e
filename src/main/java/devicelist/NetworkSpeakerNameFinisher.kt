/*
 * Suspending invocation that ends a load by passing the stored response's error to the load
 * callback's finish method.
 */
package devicelist

import app.callback2.LoadCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

class NetworkSpeakerNameFinisher(
    private val callback: LoadCallback,
    private val response: DevResponse
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        MethodTrace.enter(13553)
        callback.onFinish(response.error)
        MethodTrace.exit(13553)
    }
}
