package app.cloudstorage

import tracelog.MethodTrace

/**
 * Opens the probation service for a device.
 *
 * @param deviceId device id
 * @param serviceId service id
 * @param days probation length
 */
suspend fun OpenProbationServiceCall(deviceId: String, serviceId: Int, days: Int): Pair<Int, String> {
        MethodTrace.enter(71891)
        // The request itself is delegated; this wrapper adds only the trace enter and exit around
        // it.
        val response = CloudStorageServiceManagerImpl.openProbationServiceSuspend(deviceId, serviceId, days)
        MethodTrace.exit(71891)
        return response
    }
