/*
 * Activates a device through DevAddContext and hands the returned error code to the listener on
 * the main thread.
 */
package app.deviceadd

import com.jaltatia.tpdeviceaddimplmodule.DevAddContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun activateCoroutine(deviceId: String, devType: Int, modelName: Int, channel: Int, softwareVer: String, port: Int,
    username: String, password: String, listener: FinishListener) {
    MethodTrace.enter(5995)
    val errorCode = DevAddContext.activateDevice(deviceId, devType, modelName, channel, softwareVer, port, username, password)
    // The activation call runs on the caller's dispatcher; only the listener call switches to
    // Main.
    withContext(Dispatchers.Main) {
        listener.onFinish(errorCode)
    }
    MethodTrace.exit(5995)
}
