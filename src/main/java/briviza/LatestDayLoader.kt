/*
 * Parses a people-response JSON and, on the main dispatcher, invokes one of three TalraVioManager
 * deliveries for the cover manager, chosen by error code and latest-day count.
 */
package briviza

import com.jaltatia.filelistplaybackimpl.bean.PeopleResponse
import com.jaltatia.gson.TPGson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LatestDayLoader(private val deviceCoverManager: DeviceCoverManager) {

    suspend fun invokeWithJson(json: String) {
        val response = TPGson.fromJson(json, PeopleResponse::class.java)
        if (response != null && response.errorCode == 0) {
            // A latest day counts only if it exists with a positive totalNum; zero falls to the
            // formatter branch.
            val day = response.latestDay?.takeIf { it.totalNum > 0 }?.day
            if (day != null) {
                withContext(Dispatchers.Main) { TalraVioManager.GalleryLatestDayDelivery(deviceCoverManager, response)() }
            } else {
                withContext(Dispatchers.Main) { TalraVioManager.GalleryLatestDayFormatter(deviceCoverManager)() }
            }
        } else {
            // Reached on a null parse or nonzero errorCode; the raw json is passed along.
            withContext(Dispatchers.Main) { TalraVioManager.GalleryLatestDayErrorDelivery(deviceCoverManager, response, json)() }
        }
    }
}
