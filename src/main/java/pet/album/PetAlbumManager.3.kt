package pet.album

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.filelistplaybackimpl.bean.DevPetAlbumReq
import com.jaltatia.filelistplaybackimpl.bean.GetPetCatchedByTimeReqBean
import com.jaltatia.filelistplaybackimpl.bean.GetPetCatchedByTimeResponseBean
import com.jaltatia.filelistplaybackimpl.bean.PetDetectionGetStatusResponseBean
import com.jaltatia.filelistplaybackimpl.bean.PetDetectionReq
import com.jaltatia.filelistplaybackimpl.bean.PetPhotoAlbumReq
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tplibcomm.bean.PetDetAlbumFeatureBean
import com.jaltatia.tplibcomm.bean.PetDetAlbumFeatureType
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class PetAlbumManager {

    /**
     * @onResult Int->error; List<PetDetAlbumFeatureBean?>->result;
     */
    suspend fun reqGetHeaderListOneDay(
        startTime: Long,
        endTime: Long,
        deviceId: String,
        channelId: Int,
        channelType: Int,
        onResult: (error: Int, result: List<PetDetAlbumFeatureBean>?) -> Unit
    ) {
        MethodTrace.enter(89866)
        // Times arrive in milliseconds but the device takes whole seconds as strings, so 90500 ms
        // becomes "90" and the sub-second part is dropped.
        val req = DevPetAlbumReq(
            "do",
            client_reqs = PetPhotoAlbumReq(
                get_pet_cathced_by_time = GetPetCatchedByTimeReqBean(
                    begin_time = (startTime / 1000).toString(),
                    end_time = (endTime / 1000).toString()
                )
            )
        )
        val response = TPDeviceInfoStorageContext.sendRequest(
            deviceId, channelId, channelType, req
        )
        // This list stays empty when the device returns an error, and the callback still gets it
        // alongside that error code.
        val list = ArrayList<PetDetAlbumFeatureBean>()
        if (response.error == 0) {
            val bean = TPGson.fromJson(
                response.data,
                GetPetCatchedByTimeResponseBean::class.java
            )
            bean?.transToList()?.forEach {
                // Null name, path, subscribeID or featureID become "", and name and path are
                // URL-decoded as UTF-8. The entry counts as subscribed only when subscribeID is
                // non-empty and toIntSafe gives more than 1. A type of "0" maps to CAT, and every
                // other value, null included, maps to DOG.
                list.add(
                    PetDetAlbumFeatureBean(
                        subscribeID = it.subscribeID ?: "",
                        featureName = it.name?.let { decodeUrl ->
                            return@let URLDecoder.decode(decodeUrl, "UTF-8")
                        } ?: "",
                        featureThumbPath = it.path?.let { decodeUrl ->
                            return@let URLDecoder.decode(decodeUrl, "UTF-8")
                        } ?: "",
                        isAlbumSubscribe = !it.subscribeID.isNullOrEmpty() && it.subscribeID.toIntSafe() > 1,
                        featureID = it.featureID ?: "",
                        type = if (it.type == "0") {
                            PetDetAlbumFeatureType.CAT
                        } else {
                            PetDetAlbumFeatureType.DOG
                        }
                    )
                )
            }
        }
        // onResult always runs on the main thread, even if the request failed.
        withContext(Dispatchers.Main) {
            onResult(response.error, list)
        }
        MethodTrace.exit(89866)
    }

    /**
     * @onResult Int->error; Boolean->result;
     */
    suspend fun reqGetPetDetectionStatus(
        deviceId: String,
        channelId: Int,
        channelType: Int,
        onResult: (error: Int, result: Boolean) -> Unit
    ) {
        MethodTrace.enter(89879)
        val req = DevPetAlbumReq(
            "get",
            pet_det = PetDetectionReq(
                type = "detection"
            )
        )
        // Both fields are read inside the main-thread block, so setEventEnabled and onResult run
        // on the main thread.
        val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, channelType, req)
        withContext(Dispatchers.Main) {
            MethodTrace.enter(89875)
            if (response.error == 0) {
                val bean = TPGson.fromJson(
                    response.data,
                    PetDetectionGetStatusResponseBean::class.java
                )
                // -1 when the response carries no detection status
                bean?.petDetection?.detection?.isEnable?.let { status ->
                    setEventEnabled(status)
                    // The stored event flag is updated before the caller is notified, so the
                    // callback already sees the new state.
                    onResult(0, status)
                } ?: onResult(-1, false)
            } else {
                // On a device error the stored flag is left untouched and false is reported.
                onResult(response.error, false)
            }
            MethodTrace.exit(89875)
        }
        MethodTrace.exit(89879)
    }

    /**
     * @onResult Int->error; Boolean->result;
     */
    suspend fun reqGetPetRecognitionStatus(
        deviceId: String,
        channelId: Int,
        channelType: Int,
        onResult: (error: Int, result: Boolean) -> Unit
    ) {
        MethodTrace.enter(89895)
        val req = DevPetAlbumReq(
            "get",
            pet_det = PetDetectionReq(
                type = "pet_recognition"
            )
        )
        val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, channelType, req)
        withContext(Dispatchers.Main) {
            MethodTrace.enter(89887)
            if (response.error == 0) {
                val bean = TPGson.fromJson(
                    response.data,
                    PetDetectionGetStatusResponseBean::class.java
                )
                // -1 when the response carries no recognition status
                bean?.petDetection?.petRecognition?.isEnable?.let { status ->
                    setAlbumEnabled(status)
                    // The album flag is stored before onResult so the callback observes it.
                    onResult(0, status)
                } ?: onResult(-1, false)
            } else {
                // On a device error setAlbumEnabled is not called, so the previous value remains.
                onResult(response.error, false)
            }
            MethodTrace.exit(89887)
        }
        MethodTrace.exit(89895)
    }
}
