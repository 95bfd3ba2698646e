/*
 * Handles one page of a face-comparison visitor-list query. On success it parses the JSON, and
 * while a further sequence id is present it asks queryComparison for the next page with the same
 * parameters. On the last page it writes the visitors into the face-comparison config whose white
 * mode matches, then reports success. A failure code goes straight to the callback with the
 * network layer's message for that code.
 */
package devicesetting

import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetVisitorListOfComparisonResponse
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

internal class VisitorListComparisonHandler(
    private val callback: (Int, String) -> Unit,
    private val deviceId: String,
    private val channelId: Int,
    private val whiteMode: Boolean,
    private val queryType: Int,
    private val queryFlag: Boolean,
    private val queryParam: String,
    private val startSequenceId: String,
) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(89086)
        handle(result)
        MethodTrace.exit(89086)
    }

    fun handle(result: Pair<Int, String>) {
        MethodTrace.enter(89085)
        if (result.first == 0) {
            val response = TPGson.fromJson(result.second, GetVisitorListOfComparisonResponse::class.java)
            // More pages remain: request the next one
            if (response?.nextSequenceId?.isNotEmpty() == true && response?.nextSequenceId != "0") {
                // The follow-up request receives the outer callback, not this handler. Both an
                // empty id and "0" count as the last page.
                DeviceSettingManagerImpl.queryComparison(
                    deviceId,
                    channelId,
                    whiteMode,
                    response?.nextSequenceId ?: "0",
                    queryType,
                    queryFlag,
                    queryParam,
                    callback
                )
            } else {
                // When startSequenceId is "0", the converted visitors replace faceList. Otherwise
                // they are appended, so 3 kept plus 2 new gives 5.
                response?.visitorList?.let { visitorList ->
                    val isWhiteMode = whiteMode
                    val completeSequenceId = startSequenceId
                    (SettingManagerContext.getFaceComparisonConfigs()?.find { it.isWhiteMode == isWhiteMode })?.let { config ->
                        val kept = if (completeSequenceId == "0") emptyList() else config.faceList
                        //将叠加后的数据放入faceList
                        config.faceList = kept + visitorList.map { bean -> bean.toFollowedPersonBean() }
                    }
                }
                // Success is reported even if the JSON gave no response, no visitorList or no
                // matching config, in which case nothing is stored.
                callback(result.first, "")
            }
        } else {
            callback(result.first, TPNetworkContext.getErrorMessage(result.first))
        }
        MethodTrace.exit(89085)
    }
}
