package briviza

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.filelistplaybackimpl.bean.TalraVioResponse
import com.jaltatia.filelistplaybackimpl.bean.PeopleResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.util.TPTimeUtils
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object TalraVioManager : BaseTalraVio() {

    private class GalleryAttrFetcher(private val callback: DevRequestCallback) {
        suspend fun invokeForBody(responseString: String) {
            val response = TPGson.fromJson(responseString, PeopleResponse::class.java)
            // The filter list is updated only for a parsed response with errorCode 0; the callback
            // below runs in every case.
            response?.takeIf { it.errorCode == 0 }?.peopleGallery?.peopleAttrCapability?.let { setFilterList(it.toPeopleFilterBeanList()) }

            withContext(Dispatchers.Main) {
                // Every outcome, success included, goes through onError; the code is errorCode, or
                // -1 when the body did not parse.
                callback.onError(DevResponse(response?.errorCode ?: -1, responseString))
            }
        }
    }

    private class GalleryLatestDayFormatter(private val callback: DevRequestCallback) {
        operator fun invoke() {
            // Formats the current device-time-zone date as eight digits, for example 20240115,
            // sent with code 0 as if the device had reported it.
            val currentDate = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
            callback.onError(DevResponse(0, currentDate))
        }
    }

    private class GalleryLatestDayErrorDelivery(
        private val callback: DevRequestCallback,
        private val response: PeopleResponse?,
        private val errorString: String
    ) {
        operator fun invoke() {
            callback.onError(DevResponse(response?.errorCode ?: -1, errorString))
        }
    }

    private class GalleryLatestDayDelivery(
        private val callback: DevRequestCallback,
        private val response: PeopleResponse
    ) {
        operator fun invoke() {
            // Assumes a non-null response, so callers check the error code before choosing this
            // over the error delivery.
            callback.onError(DevResponse(0, response.latestDay.day))
        }
    }

    private class CaptureStatusFetcher(private val callback: DevRequestCallback) {
        suspend fun invokeForBody(responseString: String) {
            val response = TPGson.fromJson(responseString, TalraVioResponse::class.java)
            if (response != null && response.errorCode == 0) {
                // Any trigger value other than "on", or a missing album or trigger, sets enabled
                // to false.
                enabled = response.peopleAlbum?.trigger?.enabled == "on"
            }

            withContext(Dispatchers.Main) {
                callback.onError(DevResponse(response?.errorCode ?: -1, responseString))
            }
        }
    }

    private class CaptureLatestDayFetcher(private val callback: DevRequestCallback) {
        suspend fun invokeForBody(responseString: String) {
            val response = TPGson.fromJson(responseString, TalraVioResponse::class.java)
            // Totals and date are read only when the response parsed and errorCode is 0; any other
            // case falls through to the error delivery below.
            if (response != null && response.errorCode == 0) {
                // A missing or non-numeric totalCnt counts as zero pictures, which routes to the
                // current-date fallback.
                pictureTotal = response.totalCnt?.toIntSafe() ?: 0
                if (pictureTotal > 0 && response.date != null) {
                    withContext(Dispatchers.Main) {
                        object {
                            operator fun invoke() {
                                callback.onError(DevResponse(0, response.date))
                            }
                        }()
                    }
                    // Return after delivering the reported date so the fallback date below is
                    // never sent as a second callback.
                    return
                }

                withContext(Dispatchers.Main) {
                    object {
                        operator fun invoke() {
                            callback.onError(
                                DevResponse(
                                    0,
                                    SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
                                )
                            )
                        }
                    }()
                }
                return
            }

            withContext(Dispatchers.Main) {
                callback.onError(DevResponse(response?.errorCode ?: -1, responseString))
            }
        }
    }
}
