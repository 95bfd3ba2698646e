package pet.album

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.filelistplaybackimpl.bean.DevPetAlbumReq
import com.jaltatia.filelistplaybackimpl.bean.FocusPetResponseBean
import com.jaltatia.filelistplaybackimpl.bean.GetFeatureInfoBySubscribeIDReqBean
import com.jaltatia.filelistplaybackimpl.bean.GetFocusPetResponseBean
import com.jaltatia.filelistplaybackimpl.bean.PetGetDateListReqBean
import com.jaltatia.filelistplaybackimpl.bean.PetGetDateListResponseBean
import com.jaltatia.filelistplaybackimpl.bean.PetPhotoAlbumReq
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.PetDetAlbumFeatureBean
import com.jaltatia.tplibcomm.bean.PetDetAlbumFeatureType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace
import java.net.URLDecoder

object PetAlbumManager {

    /**
     * This returns the backing list itself, not a copy, so changes made by callers are visible to
     * every other user of this object.
     */
    fun getAlbumItems(): MutableList<PetDetAlbumFeatureBean> {
        return mAlbumItems
    }

    private val mAlbumItems = arrayListOf<PetDetAlbumFeatureBean>()

    suspend fun reqFocusPetCover(subscribeID: String, deviceId: String, channelId: Int,listType: Int,
                                 onResult: (String) -> Unit) {
        // If the request or parsing throws, the matching exit trace is skipped.
        MethodTrace.enter(89811)
        val reqBean = DevPetAlbumReq(
            "do",
            PetPhotoAlbumReq(
                null, null, null, null,
                GetFeatureInfoBySubscribeIDReqBean(subscribeID), null, null, null
            )
        )
        val response = TPDeviceInfoStorageContext.N0(
            deviceId,
            channelId,
            listType,
            reqBean,
            timeout = 15000
        )
        withContext(Dispatchers.Main) {
            // When the error is nonzero, onResult is never called, so callers waiting on the cover
            // must not rely on a callback arriving.
            if (response.error == 0) {
                val pb = TPGson.fromJson(response.data, FocusPetResponseBean::class.java)
                onResult(pb.coverPictureUrl ?: "")
            }
        }
        MethodTrace.exit(89811)
    }

    suspend fun reqGetAllFocusPet(deviceId: String, channelId: Int,list:Int,
                                  onResult: (Int, List<PetDetAlbumFeatureBean>) -> Unit) {
        MethodTrace.enter(89828)
        val reqBean = DevPetAlbumReq(
            "get",
            PetPhotoAlbumReq(
                null, null, null, null, null,
                null, null, "focus_pet"
            )
        )
        val response = TPDeviceInfoStorageContext.N0(
            deviceId,
            channelId,
            list,
            reqBean
        )
        // Callbacks run on the main dispatcher, so onResult may touch UI state; the device request
        // before it runs on the caller's context.
        withContext(Dispatchers.Main) {
            MethodTrace.enter(89819)
            if (response.error == 0) {
                val bean = TPGson.fromJson(response.data, GetFocusPetResponseBean::class.java)
                bean?.petPhotAlbum?.transToList()?.let {
                    val res = it.map {
                        // Only a type of "0" maps to CAT; any other value, including null, becomes
                        // DOG. A null id, name or path becomes an empty string, and name and path
                        // are URL-decoded as UTF-8.
                        PetDetAlbumFeatureBean(
                            it.subscribeID ?: "",
                            it.name?.let { URLDecoder.decode(it,"UTF-8")} ?: "",
                            it.path?.let { URLDecoder.decode(it,"UTF-8")} ?: "",
                            type = if (it.type == "0") PetDetAlbumFeatureType.CAT else PetDetAlbumFeatureType.DOG
                        )
                    }
                    onResult(0, res)
                } ?: run {
                    // A success code with no parsable album list is reported as -1, keeping it
                    // apart from device error codes passed through as they are.
                    onResult(-1, emptyList())
                }
            }else {
                onResult(response.error, emptyList())
            }
            MethodTrace.exit(89819)
        }
        MethodTrace.exit(89828)
    }

    suspend fun reqGetHasDetect(deviceId: String, channelId: Int,listType: Int,
                                  onResult: (Boolean) -> Unit) {
        MethodTrace.enter(89845)
        val reqBean = DevPetAlbumReq("do",
            PetPhotoAlbumReq(null, null, null, null, null, null, PetGetDateListReqBean()))
        val response = TPDeviceInfoStorageContext.N0(
            deviceId,
            channelId,
            listType,
            reqBean,
            timeout = 15000
        )
        withContext(Dispatchers.Main) {
            MethodTrace.enter(89839)
            if (response.error == 0) {
                val bean = TPGson.fromJson(response.data, PetGetDateListResponseBean::class.java)
                // A missing body or a null date list counts as no detection, the same as an empty
                // list.
                onResult(bean?.dateList?.isNotEmpty() ?: false)
            } else {
                onResult(false)
            }
            MethodTrace.exit(89839)
        }
        MethodTrace.exit(89845)
    }

}
