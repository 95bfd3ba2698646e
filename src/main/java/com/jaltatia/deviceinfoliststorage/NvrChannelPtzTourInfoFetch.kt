/*
 * Fetches a channel's PTZ tour settings from an NVR and, when park is set, its park settings, then
 * hands one combined IPCPathTourInfo to the callback on the main dispatcher. fetch sends the tour
 * request first, and a nonzero error ends the run with that error and a null result. The park
 * request follows with the same early exit. The tour presets and times, the park values and the
 * repeat status from impl are then combined and delivered with error 0.
 */
package com.jaltatia.deviceinfoliststorage

import app.devicehelper.plusOneClamped
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpplayexport.bean.IPCPathTourInfo
import com.jaltatia.tpplayexport.bean.PanoramaMultiPointRecordBean
import com.jaltatia.tpplayexport.bean.protocolbean.GetParkInfo
import com.jaltatia.tpplayexport.bean.protocolbean.GetTourInfo
import com.jaltatia.tpplayexport.bean.protocolbean.NVRChannelParkInfoWrapper
import com.jaltatia.tpplayexport.bean.protocolbean.NVRChannelTourInfoWrapper
import com.jaltatia.tpplayexport.bean.protocolbean.ReqGetNVRChannelPTZTourInfo
import com.jaltatia.tpplayexport.bean.protocolbean.ReqGetNVRChannelParkInfo
import com.jaltatia.tpplayexport.bean.protocolbean.RespNVRChannelParkDetailBean
import com.jaltatia.tpplayexport.bean.protocolbean.RespNVRChannelTourDetailBean
import com.jaltatia.tpplayexport.bean.protocolbean.RespNVRChannelTourDetailWrapper
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NvrChannelPtzTourInfoFetch(
    private val channel: Int,
    private val park: Boolean,
    private val impl: DeviceInfoServiceForPlayImpl,
    private val deviceId: String,
    private val channelIndex: Int,
    private val callback: (Int, IPCPathTourInfo?) -> Unit
) {

    suspend fun fetch() {
        // Every exit path passes these two refs to the callback; resultRef stays null until the
        // final assembly, so early exits report only the error.
        val errorRef = Ref.IntRef()
        val resultRef = Ref.ObjectRef<IPCPathTourInfo?>()

        val channelId = channel.plusOneClamped().toString()
        val getParkInfo = GetTourInfo(channelId)
        val channelTourDetail = NVRChannelTourInfoWrapper(getParkInfo)
        val req = ReqGetNVRChannelPTZTourInfo(channelTourDetail)
        val resp = TPDeviceInfoStorageContext.sendRequest(deviceId, channel, channelIndex, req, false)
        errorRef.element = resp.error
        if (resp.error != 0) {
            withContext(Dispatchers.Main) {
                callback(errorRef.element, resultRef.element)
            }
            return
        }

        // Only the first ptzTour entry is used; a missing or empty list leaves ptzTour null, which
        // later yields empty preset arrays.
        val channelDetail = TPGson.fromJson(resp.data, RespNVRChannelTourDetailWrapper::class.java)
        val ptzTour: RespNVRChannelTourDetailBean? =
            channelDetail?.ptzTour?.getOrNull(0)


        // The park response nests its data under a per-channel key; if plusOneClamped yields 3,
        // the key is "chn3_park".
        val channelParkFieldName = "chn" + channel.plusOneClamped() + "_park"
        val channelPark: RespNVRChannelParkDetailBean? = if (park) {
            val channelId = channel.plusOneClamped().toString()
            val getParkInfo = GetParkInfo(channelId)
            val channelParkDetail = NVRChannelParkInfoWrapper(getParkInfo)
            val parkReq = ReqGetNVRChannelParkInfo(channelParkDetail)
            val resp = TPDeviceInfoStorageContext.sendRequest(deviceId, channel, channelIndex, parkReq, false)

            errorRef.element = resp.error
            if (resp.error != 0) {
                withContext(Dispatchers.Main) {
                    callback(errorRef.element, resultRef.element)
                }
                return
            }
            // A malformed body or a missing key throws JSONException and gives null, which later
            // reads as park disabled with time 0.
            try {
                TPGson.fromJson(JSONObject(resp.data).getJSONObject(channelParkFieldName).toString(), RespNVRChannelParkDetailBean::class.java)
            } catch (e: JSONException) {
                null
            }
        } else {
            null
        }

        // Empty strings are dropped before conversion, so presetIndexes and presetTimes can differ
        // in length if their empty entries differ.
        val presetIndexes: IntArray =
            ptzTour?.presetId?.asSequence()?.filter { it.isNotEmpty() }?.map { it.toIntSafe() }
                ?.toList()?.toIntArray() ?: IntArray(0)
        // Each time is multiplied by 1000, so "10" becomes 10000, whereas parkTime below is used
        // unscaled.
        val presetTimes: IntArray = ptzTour?.time?.asSequence()?.filter { it.isNotEmpty() }
            ?.map { it.toIntSafe() * 1000 }?.toList()?.toIntArray() ?: IntArray(0)
        val repeatPair = impl.getNvrChannelTourStatus(deviceId, channel, channelIndex)
        // Park counts as enabled only when enabled is exactly "1".
        val parkEnabled = channelPark?.enabled == "1"
        val parkTimeMillSecond = channelPark?.parkTime?.toIntSafe() ?: 0

        // No multi-point records are gathered here, so this list is always passed empty.
        val multiPointRecords = ArrayList<PanoramaMultiPointRecordBean>()

        resultRef.element = IPCPathTourInfo(
            repeatPair.first, repeatPair.second, presetIndexes,
            presetTimes, parkEnabled, parkTimeMillSecond, multiPointRecords
        )


        // The callback always runs on Dispatchers.Main, on this path as on both early exits.
        withContext(Dispatchers.Main) {
            callback(errorRef.element, resultRef.element)
        }

    }

}
