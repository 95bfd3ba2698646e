/*
 * Wraps dispatchValue as a no-argument function value, so onValue gets whatever intRef holds when
 * the action is invoked, not when it is built.
 */
package app.cloudstorage

import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

/**
 * 将捕获的整数的当前值回调给 onValue
 */
class IntValueAction(
    private val onValue: (Int) -> Unit,
    private val intRef: Ref.IntRef
) : () -> Unit {

    fun dispatchValue() {
        MethodTrace.enter(67651)
        onValue.invoke(intRef.element)
        MethodTrace.exit(67651)
    }

    override operator fun invoke() {
        MethodTrace.enter(67653)
        dispatchValue()
        MethodTrace.exit(67653)
    }
}
