/*
 * Deletes the given cloud voice ids through deleteGreeterFiles and returns its error code
 * unchanged.
 */
package devicesetting

import tracelog.MethodTrace

/**
 * Coroutine to delete cloud voices.
 */
internal class DeleteCloudVoicesCoroutine(
    private val voiceIds: List<String>
) {
    suspend operator fun invoke(): Int {
        MethodTrace.enter(92805)
        val errorCode = deleteGreeterFiles(voiceIds)
        MethodTrace.exit(92805)
        return errorCode
    }
}
