package briviza

import app.async.ResponseCallback
import kotlinx.coroutines.CoroutineScope

/**
 * Interface defining APIs for interacting with the cloud server
 * to manage visitor information.
 *
 * Results are dispatched through the provided [ResponseCallback]. Tag parameters
 * identify requests so that they can be cancelled.
 */
interface CloudRequestApi {

    /**
     * Fetches visitor list information from the cloud.
     *
     * @param deviceID The unique identifier of the device.
     * @param channelID The specific channel number (for multi-channel devices).
     * @param coroutineScope The coroutine scope used to run the request.
     * @param methodTag Tag used to identify or cancel requests.
     * @param callback Callback invoked with status and result message.
     * @param msg Optional message.
     * @param requestJsonString Request payload JSON.
     */
    fun cloudReqGetVisitorListV2(
        deviceID: String,
        channelID: Int,
        coroutineScope: CoroutineScope,
        methodTag: String?,
        callback: ResponseCallback<String>,
        msg: String? = null,
        requestJsonString: String
    )

    /**
     * Executes a cloud-based request to fetch the visitor list.
     *
     * @param deviceID The unique identifier of the device.
     * @param channelID The specific channel number (for multi-channel devices).
     * @param fromLocal Whether to fetch data locally.
     * @param methodTag Tag used to identify or cancel this request.
     * @param callback Callback invoked upon success or failure.
     * @param fromCloud Whether to fetch data from the cloud.
     * @param needLoading Whether to show a loading indicator during the request.
     * @param msg Optional message.
     */
    fun cloudReqGetVisitorList(
        deviceID: String,
        channelID: Int,
        fromLocal: Boolean,
        methodTag: String,
        callback: ResponseCallback<String>,
        fromCloud: Boolean = false,
        needLoading: Boolean = false,
        msg: String? = null
    )

    /**
     * Fetches visitor list from cloud history.
     *
     * @param deviceID The unique identifier of the device.
     * @param channelID The specific channel number (for multi-channel devices).
     * @param needLoading Whether to show a loading indicator during the request.
     * @param isForDatePicker True if this request is triggered by a date picker UI.
     * @param methodTag Tag used to identify or cancel this request.
     * @param callback Callback invoked upon completion.
     * @param requestJsonString Request payload JSON.
     * @param num Optional limit on the number of entries to fetch.
     */
    fun cloudReqGetVisitorListFromHistory(
        deviceID: String,
        channelID: Int,
        needLoading: Boolean,
        isForDatePicker: Boolean,
        methodTag: String?,
        callback: ResponseCallback<String>,
        requestJsonString: String,
        num: Int? = null
    )

    /**
     * Retrieves the visitor count for a specific date.
     *
     * @param deviceID The unique identifier of the device.
     * @param channelID The specific channel number (for multi-channel devices).
     * @param dateStartTimeStamp The start timestamp of the day.
     * @param needLoading Whether to show a loading indicator during the request.
     * @param methodTag Tag used to identify or cancel this request.
     * @param callback Callback invoked upon completion.
     * @param requestJsonString Request payload JSON.
     * @param isForDatePicker True if this call is made by a date picker UI component.
     */
    fun cloudReqGetVisitorCountAtDate(
        deviceID: String,
        channelID: Int,
        dateStartTimeStamp: String,
        needLoading: Boolean,
        methodTag: String?,
        callback: ResponseCallback<String>,
        requestJsonString: String,
        isForDatePicker: Boolean = false
    )
}
