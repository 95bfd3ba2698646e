/*
 * Holds one core's id and an integer array whose setter is traced.
 */
package app.cpu

import tracelog.MethodTrace

class CpuCoreInfo {
    var coreId: Int = 0
    var values: IntArray = IntArray(0)
        set(value) {
            MethodTrace.enter(1475)
            field = value
            MethodTrace.exit(1475)
        }

    init {
        MethodTrace.enter(1467)
        MethodTrace.exit(1467)
    }
}
