/*
 * Hands the response stored in the shared reference to the formatter; FormatSdCoroutine runs it on
 * the main thread.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

suspend fun FormatSdResultCallbackSuspend(formatter: HardDiskFormatter, result: Ref.ObjectRef<DevResponse>) {
    MethodTrace.enter(89547)
    formatter.onResponse(result.element)
    MethodTrace.exit(89547)
}
