package briviza

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.filelistplaybackimpl.bean.GetSimilarHumanDerCalendarReq
import com.jaltatia.filelistplaybackimpl.bean.TalraVioResponse
import com.jaltatia.filelistplaybackimpl.bean.PeopleResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.Pair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

object TalraVioManager {
    /**
     * Parses a device reply listing detected-people dates, records them, then hands the outcome
     * back through the callback.
     */
    internal class PeopleDateByDetectedFetcher(private val callback: DevRequestCallback) {
        suspend fun resumeWithJson(json: String) {
            MethodTrace.enter(93211)
            val response = TPGson.fromJson<PeopleResponse>(json, PeopleResponse::class.java)
            // Only a parsed reply with error code 0 adds to the selected dates; any other reply
            // leaves them untouched but is still reported below.
            if (response != null && response.errorCode == 0) {
                val dateList = response.dateList
                val date = dateList?.date
                // The reply can succeed yet carry no date list; nothing is added then.
                if (date != null) {
                    getSelectedDates().addAll(date)
                }
            }
            // Reply to the caller on the main thread
            withContext(Dispatchers.Main) {
                MethodTrace.enter(93203)
                // An unparsable reply has no error code, so -1 is reported; the raw json is always
                // passed along for the caller to inspect.
                callback.onError(DevResponse(response?.errorCode ?: -1, json))
                MethodTrace.exit(93203)
            }
            MethodTrace.exit(93211)
        }
    }

    /**
     * Same flow as the fetcher above, but the dates arrive directly as the reply's list rather
     * than nested inside it.
     */
    internal class TalraVioDateByDetectedFetcher(private val callback: DevRequestCallback) {
        suspend fun resumeWithJson(json: String) {
            MethodTrace.enter(93180)
            val response = TPGson.fromJson<TalraVioResponse>(json, TalraVioResponse::class.java)
            if (response != null && response.errorCode == 0) {
                val dateList = response.dateList
                if (dateList != null) {
                    getSelectedDates().addAll(dateList)
                }
            }
            // Reply to the caller on the main thread
            withContext(Dispatchers.Main) {
                MethodTrace.enter(93171)
                callback.onError(DevResponse(response?.errorCode ?: -1, json))
                MethodTrace.exit(93171)
            }
            MethodTrace.exit(93180)
        }
    }

    internal class TalraVioDateByIdFetcher(private val callback: DevRequestCallback) {
        suspend fun resumeWithJson(json: String) {
            MethodTrace.enter(93195)
            val response = TPGson.fromJson<TalraVioResponse>(json, TalraVioResponse::class.java)
            // Only a parsed reply with error code 0 adds to the selected people ids.
            if (response != null && response.errorCode == 0) {
                val dateList = response.dateList
                if (dateList != null) {
                    getSelectedPeopleIds().addAll(dateList)
                }
            }
            // Reply to the caller on the main thread
            withContext(Dispatchers.Main) {
                MethodTrace.enter(93187)
                callback.onError(DevResponse(response?.errorCode ?: -1, json))
                MethodTrace.exit(93187)
            }
            MethodTrace.exit(93195)
        }
    }

    /**
     * Adapts a cloud result of (code, body) to the callback, adding the message looked up for that
     * code.
     */
    class CloudPairResultHandler(private val callback: ResponseCallback<String>) : (Pair<Int, String>) -> Unit {

        override fun invoke(pair: Pair<Int, String>) {
            MethodTrace.enter(93151)
            callback.callback(pair.first, pair.second, TPNetworkContext.getErrorMessage(pair.first))
            MethodTrace.exit(93151)
        }
    }

    class CloudThrowableHandler(private val callback: ResponseCallback<String>) : (Throwable) -> Unit {

        /**
         * A thrown error becomes code -1 with an empty body; its toString is the only message the
         * caller gets.
         */
        override fun invoke(e: Throwable) {
            MethodTrace.enter(93153)
            callback.callback(-1, "", e.toString())
            MethodTrace.exit(93153)
        }
    }

    internal suspend fun cloudReqGetSimilarHumanDetCalendar(humanId: String, type: Int, startTime: String, endTime: String, devId: String): Pair<Int, String> {
        MethodTrace.enter(93157)
        // Negative types are clamped, so -3 is sent as 0, while 2 is sent as 2.
        val pair: Pair<Int, String> = TPNetworkContext.submitCloudReqWithSubUrl("/tcss/human/v1/", "getSimilarHumanDetectCalendar", GetSimilarHumanDerCalendarReq(humanId, type.coerceAtLeast(0), startTime, endTime, devId), "service.bizCloud")
        MethodTrace.exit(93157)
        return pair
    }

    class CloudPairResultHandlerSecond(private val callback: ResponseCallback<String>) : (Pair<Int, String>) -> Unit {

        override fun invoke(pair: Pair<Int, String>) {
            MethodTrace.enter(93165)
            callback.callback(pair.first, pair.second, TPNetworkContext.getErrorMessage(pair.first))
            MethodTrace.exit(93165)
        }
    }

    class CloudThrowableHandlerSecond(private val callback: ResponseCallback<String>) : (Throwable) -> Unit {

        override fun invoke(e: Throwable) {
            MethodTrace.enter(93169)
            callback.callback(-1, "", e.toString())
            MethodTrace.exit(93169)
        }
    }

    /**
     * Replies with the same code and json shape as the fetchers, but on the calling thread, since
     * there is no switch to the main thread here.
     */
    fun replyPeopleDateById(callback: DevRequestCallback, response: PeopleResponse?, json: String) {
        MethodTrace.enter(93219)
        callback.onError(DevResponse(response?.errorCode ?: -1, json))
        MethodTrace.exit(93219)
    }
}
