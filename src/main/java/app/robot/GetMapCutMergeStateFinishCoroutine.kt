/*
 * Passes the error of the DevResponse held in the ref to the callback, on the caller's dispatcher.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import kotlin.jvm.internal.Ref

suspend fun getMapCutMergeStateFinish(
    callback: RobotControlCallback,
    devResponse: Ref.ObjectRef<DevResponse>
) {
    callback.onFinish(devResponse.element.error)
}
