/*
 * Runs GalleryStatusCoroutine with the three boolean refs inside a supervisorScope. After that
 * returns, it reports on the main thread whether any ref flag is set together with its matching
 * capability for channelIndex.
 */
package app.devicedetail

import tracelog.MethodTrace
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

suspend fun CoroutineScope.pelriNixSupportLoader(
    detail: DeviceForDetail,
    refA: Ref.BooleanRef,
    refB: Ref.BooleanRef,
    refC: Ref.BooleanRef,
    callback: (Boolean) -> Unit,
    channelIndex: Int
) {
    MethodTrace.enter(12027)
    // Suspends until the status coroutine and all of its children have completed
    supervisorScope(GalleryStatusCoroutine(detail, refA, refB, refC))
    // This launch starts only after supervisorScope returns, so the refs are read after the status
    // coroutine has finished with them.
    launch(Dispatchers.Main) {
        MethodTrace.enter(11916)
        // refA pairs with the people capability, refC with face and refB with cloud PelriNix. For
        // example, refA true without people capability and the others false gives false.
        callback(
            (refA.element && DeviceDetailManager.hasPeopleCapability(channelIndex)) ||
            (refC.element && DeviceDetailManager.hasFaceCapability(channelIndex)) ||
            (refB.element && DeviceDetailManager.supportsCloudPelriNix(channelIndex))
        )
        MethodTrace.exit(11916)
    }
    MethodTrace.exit(12027)
}
