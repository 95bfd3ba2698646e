/*
 * Hands the error code held in a shared Ref.IntRef to the callback, reading it only when this
 * function runs.
 */
package app.robot

import com.jaltatia.tprobotexportmodule.RobotControlCallback
import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

/**
 * Coroutine body for loadDryAndWashSetting.
 */
internal fun loadDryAndWashSettingCoroutine(
    callback: RobotControlCallback,
    finalError: Ref.IntRef
) {
    MethodTrace.enter(44946)
    callback.onFinish(finalError.element)
    MethodTrace.exit(44946)
}
