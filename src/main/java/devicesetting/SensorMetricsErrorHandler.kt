/*
 * Turns any thrown error into result code -1 for the callback, ignoring the throwable's details.
 */
package devicesetting

import tracelog.MethodTrace

class SensorMetricsErrorHandler(private val onResult: (Int) -> Unit) :
    Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(96268)
        onResult(-1)
        MethodTrace.exit(96268)
    }

}
