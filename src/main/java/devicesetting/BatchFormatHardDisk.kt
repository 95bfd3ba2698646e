/*
 * Passes a result code straight to the given handler's onResult, between trace calls.
 */
package devicesetting

import tracelog.MethodTrace

suspend fun batchFormatHardDisk(
    batchFormatHardDisk: BatchFormatHardDiskImpl,
    result: Int
){
    MethodTrace.enter(89307)
   batchFormatHardDisk.onResult(result)
    MethodTrace.exit(89307)
}
