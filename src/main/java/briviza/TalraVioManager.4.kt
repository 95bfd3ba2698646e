package briviza

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.filelistplaybackimpl.bean.TalraVioResponse
import com.jaltatia.filelistplaybackimpl.bean.PeoplePictureListBean
import com.jaltatia.filelistplaybackimpl.bean.PeopleResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpfilelistplaybackexport.bean.TalraVioBean
import com.jaltatia.util.TPTimeUtils
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Holds shared state for the whole process. The fetchers write into it from whatever coroutine
 * context calls them, before switching to Main.
 */
object TalraVioManager {

    private val selectedPeopleDateList = arrayListOf<String>()
    private val talraVioList = arrayListOf<TalraVioBean>()
    private var filterList = arrayListOf<PeopleFilterBean>()

    class PeopleDateFetcher(
        private val callback: DevRequestCallback
    ) {
        suspend operator fun invoke(responseJson: String) {
            MethodTrace.enter(93224)
            val response = TPGson.fromJson(responseJson, PeopleResponse::class.java)
            if (response != null && response.getErrorCode() == 0) {
                response.getDateList()?.getDate()?.also {
                    // Appends to the shared date list. Nothing here clears it, so dates from
                    // earlier responses stay.
                    selectedPeopleDateList.addAll(it)
                }
            }
            // Every outcome goes through onError, success included. Code 0 marks success; -1 means
            // the JSON did not parse into a response.
            withContext(Dispatchers.Main) {
                callback.onError(
                    DevResponse(
                        response?.getErrorCode() ?: -1, responseJson
                    )
                )
            }
            MethodTrace.exit(93224)
        }
    }

    class CapturePreviewFetcher(
        private val callback: DevRequestCallback
    ) {
        suspend operator fun invoke(responseJson: String) {
            MethodTrace.enter(93232)
            val response = TPGson.fromJson(
                responseJson,
                PeoplePictureListBean::class.java
            )
            if (response != null && response.getErrorCode() == 0) {
                // Appends to the shared list. Nothing here clears it, so repeated calls accumulate
                // captures across responses.
                talraVioList.addAll(response.toTalraVioBeanList())
            }
            // Tracing around the Main callback is nested inside the outer enter/exit pair, so ids
            // 93228 and 93232 must stay balanced.
            withContext(Dispatchers.Main) {
                MethodTrace.enter(93228)
                callback.onError(
                    DevResponse(
                        response?.getErrorCode() ?: -1, responseJson
                    )
                )
                MethodTrace.exit(93228)
            }
            MethodTrace.exit(93232)
        }
    }

    class HasCaptureHistoryChecker(
        private val callback: DevRequestCallback
    ) {
        suspend operator fun invoke(responseJson: String) {
            MethodTrace.enter(93236)
            val response = TPGson.fromJson(
                responseJson,
                PeoplePictureListBean::class.java
            )
            // False when parsing fails, the error code is nonzero, or the converted list is empty.
            // Only a successful response with at least one capture counts.
            val hasCaptureHistory =
                response != null && response.getErrorCode() == 0 && response.toTalraVioBeanList()
                    .isNotEmpty()
            // Reports 0 when at least one capture exists, -1 otherwise
            callback.onError(
                DevResponse(
                    if (hasCaptureHistory) 0 else -1, ""
                )
            )
            MethodTrace.exit(93236)
        }
    }

    class AttrCapabilityFetcher(
        private val callback: DevRequestCallback
    ) {
        suspend operator fun invoke(responseJson: String) {
            MethodTrace.enter(93251)
            val response = TPGson.fromJson(
                responseJson,
                TalraVioResponse::class.java
            )
            if (response != null && response.getErrorCode() == 0) {
                response.getAiEnhanceCapability()
                    ?.get("people_enhance")
                    ?.toPeopleFilterBeanList()
                    ?.also {
                        // Replaces the whole filter list rather than appending, so the latest
                        // capability response wins. It is left unchanged when the key is missing
                        // or the response fails.
                        filterList = it
                    }
            }
            withContext(Dispatchers.Main) {
                MethodTrace.enter(93242)
                callback.onError(
                    DevResponse(
                        response?.getErrorCode() ?: -1, responseJson
                    )
                )
                MethodTrace.exit(93242)
            }
            MethodTrace.exit(93251)
        }
    }

    class TodayDateDispatch(
        private val callback: DevRequestCallback
    ) {
        suspend operator fun invoke() {
            MethodTrace.enter(93265)
            withContext(Dispatchers.Main) {
                callback.onError(
                    DevResponse(
                        0,
                        SimpleDateFormat(
                            "yyyyMMdd",
                            Locale.getDefault()
                        ).format(TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
                    )
                )
            }
            MethodTrace.exit(93265)
        }
    }

    class LatestDayResultDispatch(
        private val callback: DevRequestCallback,
        private val response: TalraVioResponse
    ) {
        suspend operator fun invoke() {
            MethodTrace.enter(93256)
            withContext(Dispatchers.Main) {
                // The code is always 0 here. The payload is the date carried by the already parsed
                // response.
                callback.onError(
                    DevResponse(0, response.getDate())
                )
            }
            MethodTrace.exit(93256)
        }
    }

    class LatestDayErrorDispatch(
        private val callback: DevRequestCallback,
        private val response: TalraVioResponse?,
        private val responseJson: String
    ) {
        suspend operator fun invoke() {
            MethodTrace.enter(93274)
            withContext(Dispatchers.Main) {
                // Reports -1 when no response object was obtained, otherwise the response's own
                // error code, together with the raw JSON.
                callback.onError(
                    DevResponse(
                        response?.getErrorCode() ?: -1,
                        responseJson
                    )
                )
            }
            MethodTrace.exit(93274)
        }
    }
}
