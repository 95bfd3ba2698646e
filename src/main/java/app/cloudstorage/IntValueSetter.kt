/*
 * Writes each received Int into the shared IntRef so that its holder can read the value after
 * invocation. Each call overwrites the previous value.
 */
package app.cloudstorage

import kotlin.jvm.internal.Ref.IntRef
import tracelog.MethodTrace

class IntValueSetter(private val intRef: IntRef): (Int) -> Unit {

    fun setValue(transferBeansCount:Int){
        intRef.element = transferBeansCount
    }

    override fun invoke(value: Int) {
        MethodTrace.enter(67641)
        setValue(value)
        MethodTrace.exit(67641)
    }
}
