/*
 * Declares one device request for a channel's people-gallery video list within a time range,
 * answered through DevRequestCallback.
 */
package briviza

interface TalraVioSource {

    fun devReqGetPeopleGalleryVideoListById(
        deviceId: String,
        channelId: Int,
        maxResults: Int,
        sequenceId: String,
        startTime: Long,
        endTime: Long,
        recordType: String,
        callback: DevRequestCallback,
        subType: Int = 0
    )
}
