/*
 * Turns a device reply to the detection query into a callback result. Error 0 with parsable
 * detection data gives code 0 and the parsed status, and also caches its enabled flag on
 * PeopleAlbumManager.
 */
package briviza

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.filelistplaybackimpl.bean.PeopleRecognitionResponse
import com.jaltatia.gson.TPGson

internal fun PeopleAlbumManager.albumStatusResult(
    deviceResponse: DevResponse,
    resultCallback: (error: Int, detect: PeopleAlbumDetectionStatus?) -> Unit
) {
    if (deviceResponse.error == 0){
        val peopleRecognitionResponseBean=  TPGson.fromJson(deviceResponse.data,
            PeopleRecognitionResponse::class.java)
        // A null anywhere in this chain ends in the -1 callback: unparsable JSON, a missing
        // section, or a null from parseRecognitionInfo.
        peopleRecognitionResponseBean?.peopleRecognition?.detection?.let {
            parseRecognitionInfo(it)
        }?.let {
            PeopleAlbumManager.enabled = it.enabled
            resultCallback.invoke(0,it)
        }?:run {
            resultCallback.invoke(-1,null)
        }
    }else{
        // A nonzero device error is passed on unchanged, with no status.
        resultCallback.invoke(deviceResponse.error,null)
    }
}
