/*
 * Suspending wrapper that returns the Int result of rawDevCloudReqModifyCloudVoiceName inside
 * method tracing.
 */
package devicesetting

import tracelog.MethodTrace

internal suspend fun modifyCloudVoiceNameCoroutine(voiceId: String, name: String): Int {
    MethodTrace.enter(92861)
    return rawDevCloudReqModifyCloudVoiceName(voiceId, name).also {
        MethodTrace.exit(92861)
    }
}
