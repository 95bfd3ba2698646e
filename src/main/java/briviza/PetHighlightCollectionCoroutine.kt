package briviza

import app.async.ResponseCallback
import com.jaltatia.tplibcomm.bean.DalraNiaEvent
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

/**
 * Hands the collected events and the current error code to the callback; the message is looked up
 * from that code.
 */
suspend fun CoroutineScope.petHighlightCollectionCoroutine(
    callback: ResponseCallback<ArrayList<DalraNiaEvent>>,
    errorCode: Ref.IntRef,
    list: ArrayList<DalraNiaEvent>
) {
    MethodTrace.enter(90704)
    callback.callback(errorCode.element, list, TPNetworkContext.getErrorMessage(errorCode.element))
    MethodTrace.exit(90704)
}
