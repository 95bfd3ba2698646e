/*
 * Builds the JSON body for adding comparison faces, nests it under face_comparison with method
 * "do", and sends it to the device. Returns the result of TPDeviceInfoStorageContext.sendRequest.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import org.json.JSONArray
import org.json.JSONObject

fun AddComparisonFaceRequest(
    forceAdd: Boolean,
    isWhiteGroup: Boolean,
    personIdList: List<FollowedPersonBean>,
    isFamilyFaceSource: Boolean,
    deviceId: String,
    channelId: Int,
    ctlChannelId: Int
) = JSONObject().run {

    put("force_add", if (forceAdd) 1 else 0)
    put("name", "")
    put("age", "")
    put("gender", "")
    put("group_sec_name", if (isWhiteGroup) "group_info_white" else "group_info_black_0")

    JSONArray().also { arrayFamilyFaceId ->
        for (person in personIdList) {
            // Followed persons are sent with a family_face_ prefix and others as the bare ID. For
            // example, ID 7 gives "family_face_7" or "7".
            if (person.isFollow) {
                arrayFamilyFaceId.put("family_face_${person.getID()}")
            } else {
                arrayFamilyFaceId.put(person.getID().toString())
            }
        }
        // One array serves both cases: its key is face_sec_name for family-face sources and
        // stranger_face_id otherwise.
        put(if (isFamilyFaceSource) "face_sec_name" else "stranger_face_id", arrayFamilyFaceId)
    }

    val addComparisonFace = JSONObject().also {
        // Here this is the run receiver, so every field put above ends up under
        // add_comparison_face.
        it.put("add_comparison_face", this)
    }

    // This is the last expression of run, so this wrapper becomes it in let and is serialized as
    // the request string.
    JSONObject().also {
        it.put("method", "do")
        it.put("face_comparison", addComparisonFace)
    }
}.let {
    TPDeviceInfoStorageContext.sendRequest(
        deviceId,
        channelId, ctlChannelId, it.toString(),
        false
    )
}
