/*
 * Shared base for face-list view models. Subclasses supply the screen flags, `sourcePersons` and
 * the loading. This class resolves the device through two ARouter services and sorts persons into
 * followed and not-followed lists. It caps the all-persons and not-followed lists at 20 entries
 * unless their paging flags lift the cap. Load progress is posted as integers on `loadState`.
 * `onCleared` cancels requests tagged with `TAG` and the photo downloads whose ids are recorded in
 * `downloadIds`.
 */
package app.pelrinix

import android.annotation.SuppressLint
import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.async.RequestExecutor
import app.base.BaseUiViewModel
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.filelistplaybackimpl.bean.MergedFace
import com.jaltatia.filelistplaybackimpl.facemanage.FaceListAddFromHistoryActivity
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.alibaba.android.arouter.launcher.ARouter
import briviza.DevRequestCallback
import briviza.FaceVisitorCloudManager

abstract class BaseFaceListViewModel : BaseUiViewModel() {
    val deviceInfoService = ARouter.getInstance().build("/DevInfoManager/DevInfoForCloudStorage").navigation() as DeviceInfoServiceForCloudStorage
    val deviceSettingService = ARouter.getInstance().build("/DeviceSetting/DeviceSettingService").navigation() as DeviceSettingService
    /**
     * The device is looked up once, on first read, with the `searchKey`, `channelId` and
     * `subChannelId` set at that moment. Set all three before anything reads `device`, `deviceId`
     * or calls a device method, because later changes are not seen.
     */
    val device by lazy { deviceInfoService.getPelriNixDevice(searchKey, channelId, subChannelId) }

    abstract val emptyHint: String?

    abstract val title: String

    abstract val subtitle: String?

    abstract val isHistoryMode: Boolean

    abstract val isVisitorHistory: Boolean

    abstract val isPeopleVisitFollow: Boolean

    abstract val isGalleryVisible: Boolean

    abstract val isFromChannel: Boolean

    abstract val isFaceCaptureSupported: Boolean

    abstract val isDeleteEnabled: Boolean

    abstract val isFollowEnabled: Boolean

    abstract val sourcePersons: List<FollowedPersonBean>

    abstract fun loadData()

    abstract val devTitle: String

    abstract val devAlias: String

    abstract val devIdName: String

    abstract val cloudStorageServiceInfo: CloudStorageServiceInfo?

    abstract fun setStorageInfo(info: CloudStorageServiceInfo)

    abstract fun onFacesMerged(merged: List<MergedFace>)

    abstract fun downloadFace(faceInfo: FollowedPersonBean, callback: DownloadCallbackWithID): DownloadResponseBean

    /**
     * Fixed at 5 whatever `pageLimit` a subclass chooses.
     */
    val pageSize: Int
        get() = 5

    val deviceId: Long
        get() = device.getDeviceId()

    /**
     * Integer status codes for the screen; in this class only `requestAddFaces` posts to it, with
     * 1 after a request that ends with error 0.
     */
    var loadState = MutableLiveData<Int?>()
    /**
     * Subclasses add download ids here; `onCleared` passes the whole set to the download manager
     * to cancel.
     */
    protected val downloadIds = HashSet<Long>()

    abstract val pageLimit: Int

    /**
     * Defaults of "" and -1 until the screen assigns the real keys.
     */
    var searchKey: String = ""

    var channelId: Int = -1

    var subChannelId: Int = -1
    /**
     * False allows the not-followed list to be cut to its first 20 entries once it holds more than
     * 20; true always shows it whole.
     */
    var pageNotFollowed: Boolean = true
    /**
     * Governs `allPersons`, not `followedPersons`: false allows the list to be cut to 20 entries,
     * true shows all of them.
     */
    var pageFollowed: Boolean = true

    val followedPersons: MutableList<FollowedPersonBean> = ArrayList()
    val notFollowedPersons: MutableList<FollowedPersonBean> = ArrayList()
    val allPersons: MutableList<FollowedPersonBean> = ArrayList()

    /**
     * True while fewer followed persons than `pageLimit` are held, e.g. 7 followed with a limit of
     * 10 gives true.
     */
    open val hasMore: Boolean
        get() = followedPersons.size < pageLimit

    @SuppressLint("NewApi")
    open fun splitFollowedPersons() {
        followedPersons.clear()
        notFollowedPersons.clear()
        for (person in sourcePersons) {
            if (person.isFollow) {
                followedPersons.add(person)
            } else {
                notFollowedPersons.add(person)
            }
        }
    }


    val needsAllPaging: Boolean
        get() = !pageFollowed && allPersons.size > 20

    val needsNotFollowedPaging: Boolean
        get() = !pageNotFollowed && notFollowedPersons.size > 20

    /**
     * For example, 25 persons with `pageFollowed` false give the first 20; with 18 persons, or
     * with `pageFollowed` true, the full list is returned.
     */
    val allPersonsPage: List<FollowedPersonBean>
        get() = if (!pageFollowed && allPersons.size > 20) allPersons.take(20) else allPersons

    val notFollowedPage: List<FollowedPersonBean>
        get() = if (!pageNotFollowed && notFollowedPersons.size > 20) notFollowedPersons.take(20) else notFollowedPersons

    fun updateAllPaging() {
        // Recomputed from the current size: 25 entries leave it false so the page stays cut to 20,
        // while 20 or fewer set it true.
        pageFollowed = allPersons.size <= 20
    }

    fun updateNotFollowedPaging() {
        pageNotFollowed = notFollowedPersons.size <= 20
    }

    fun isOthersDevice(): Boolean {
        return device.isOthers()
    }

    open fun openAddFromHistory(activity: Activity, requestCode: Int) {
        // Hands over the same device keys this model uses, and the caller's `requestCode`.
        FaceListAddFromHistoryActivity.launch(
            activity,
            searchKey,
            channelId,
            subChannelId,
            requestCode
        )
    }

    fun getLoadStateLiveData(): LiveData<Int?> {
        return loadState
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels only the requests tagged with this base class's `TAG`.
        RequestExecutor.instance
            .cancelRequestsByTag(listOf(TAG))
        TPDownloadManager.instance.cancelDevicePhotoRequests(downloadIds)
    }

    fun requestAddFaces() {
        // Does nothing in visitor-history mode.
        if (!isVisitorHistory) {
            // The requested state is the inverse of the manager's busy flag: `pageLoading` for
            // channel screens, `loading` otherwise. For example, with `isFromChannel` true and
            // `pageLoading` false, the request sends true.
            val isEnabled =
                if (isFromChannel) !FaceVisitorCloudManager.pageLoading else !FaceVisitorCloudManager.loading
            val callback: DevRequestCallback = object : DevRequestCallback {

                override fun onRequest() {
                    // Shows the loading dialog with an empty message while the request runs.
                    updateBaseUIState(loadingMessage = "")
                }

                override fun onError(response: DevResponse) {
                    // Both outcomes arrive here. A nonzero error closes the dialog and toasts that
                    // error's message, while error 0 closes the dialog and posts 1 to `loadState`.
                    if (response.error != 0) {
                        updateBaseUIState(
                            dismissLoading = true,
                            toastMessage = TPNetworkContext.getErrorMessage(response.error)
                        )
                    } else {
                        updateBaseUIState(dismissLoading = true)
                        loadState.postValue(1)
                    }
                }
            }

            // Devices with face capture toggle capture itself; the others toggle visitor
            // notification, which also receives `isFromChannel`.
            if (device.isSupportFaceCapture()) {
                FaceVisitorCloudManager.setFaceCaptureEnabled(
                    device.getDevId(), channelId,
                    subChannelId, isEnabled, null, TAG, callback
                )
            } else {
                FaceVisitorCloudManager.requestVisitorNotify(
                    device.getDevId(), channelId, subChannelId,
                    isFromChannel, isEnabled, TAG, callback
                )
            }
        }
    }

    /** The loading dialog and toast of the face lists' requests, as BaseUiViewModel shows them. */
    protected fun updateLoadState(loadingMessage: String? = null, dismissLoading: Boolean = false, errMsg: String? = null) =
        updateBaseUIState(loadingMessage, dismissLoading, errMsg)

    companion object {
        // Always the simple name of the base class, even inside a subclass, so every request from
        // the base carries the same tag.
        val TAG: String = BaseFaceListViewModel::class.java.simpleName
    }
}
