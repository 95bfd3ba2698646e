/*
 * Fetches one face's details from a device by id, caches the parsed bean in faceSortList, and
 * reports the result on the main thread. Family faces are requested with a get on the family_face_
 * name. Strangers are requested with a do that carries the stranger face id. The device call runs
 * in the caller's coroutine context, and only the callbacks switch to Main.
 */
package briviza

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.filelistplaybackimpl.bean.GetFaceByIdResponse
import com.jaltatia.gson.TPGson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import briviza.FaceVisitorCloudManager.faceSortList

internal class FaceInfoByIdRequest(
    private val isFamily: Boolean,
    private val faceId: Int,
    private val devId: String,
    private val channelId: Int,
    private val channelType: Int,
    private val callback: ResponseCallback<String>,
) {
    suspend fun run() {


        val getFaceListRequest = JSONObject()
        if (isFamily) {
            getFaceListRequest.put("name", "family_face_$faceId")
        } else {
            val query = JSONObject()
            query.put("stranger_face_id", faceId.toString())
            getFaceListRequest.put("get_strange_face_by_face_id", query)
        }

        val jsonObject = JSONObject()
        jsonObject.put("method", if (isFamily) "get" else "do")
        jsonObject.put("face_gallery", getFaceListRequest)
        val response = TPDeviceInfoStorageContext.sendRequest(
            devId, channelId, channelType, jsonObject.toString(), false
        )

        if (response.error == 0) {
            val faceResponse = TPGson.fromJson(response.data, GetFaceByIdResponse::class.java)
            if (faceResponse?.errorCode == 0) {
                val stranger = faceResponse.pelriNix
                if (stranger != null) {
                    // The bean's id is overwritten with the requested id so that later lookups by
                    // id and follow flag find it.
                    val info = (if (isFamily) {
                        stranger.get("family_face_$faceId")?.toFamilyPersonBean()
                    } else {
                        stranger.get("strange_face_info")?.toStrangerPersonBean()
                    })?.let {
                        it.id = faceId
                        it
                    }

                    if (info != null) {
                        // Removes the first cached bean with the same id and follow flag before
                        // appending the new one, which moves it to the end of the list.
                        val face = faceSortList.find { it.id == info.id && it.isFollow == isFamily }
                        if (face != null) {
                            faceSortList.remove(face)
                        }
                        faceSortList.add(info)
                    }
                }
            }
            // This is reached even when parsing fails or the inner error code is nonzero. The
            // callback then reports that code, or -1 for a null parse.
            kotlinx.coroutines.withContext(Dispatchers.Main) {
                FaceInfoSuccessCallback(callback, faceResponse, response).run()
            }
        } else {
            kotlinx.coroutines.withContext(Dispatchers.Main) {
                FaceInfoErrorCallback(callback,response).run()
            }
        }
    }

}
