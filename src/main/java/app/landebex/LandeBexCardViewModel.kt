/*
 * Backs a visitor card for one cloud device channel. setDevice must run first: it resolves the
 * cloud storage device and cloudUrl, and without them the load methods do nothing. loadVisitorList
 * and loadVisitorCount each cancel earlier jobs under their own tag, then send tagged requests
 * through FaceVisitorCloudManager and publish results to listLiveData and countLiveData.
 * bindDownloadItem asks TPDownloadManager for each row's photo and keeps the ids of downloads not
 * served from cache in pendingReqIds. onDownloadCallback removes finished ids, and cancelRequests
 * cancels the remaining ids plus both visitor jobs; onCleared calls it too.
 */
package app.landebex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.card.intelligent.DownloadBean2
import app.base.BaseUiViewModel
import app.async.ResponseCallback
import app.followed.FollowedPersonAdapter
import app.playback.cache.PlaybackCache
import app.res.StringRes
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpshareexportmodule.ShareService
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPTimeUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.ipc.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tracelog.MethodTrace
import briviza.FaceVisitorCloudManager
import briviza.VisitorContext
import java.text.DateFormat

internal class LandeBexCardViewModel : BaseUiViewModel() {

    init {
        MethodTrace.enter(60772)
    }

    /**
     * Stays null until setDevice runs; bindDownloadItem and the download cancellation in
     * cancelRequests check it before acting.
     */
    private var deviceId: String? = null
    private var channelId = -1
    private var deviceStorage: DeviceForCloudStorage? = null
    private var cloudUrl: String? = null
    /**
     * Holds ids added by bindDownloadItem for uncached photos; status 7 removes them, and
     * cancelRequests passes whatever is left to TPDownloadManager.
     */
    private val pendingReqIds = HashSet<Long>()

    /**
     * The ARouter result is cast with as, so a null or differently typed result makes construction
     * of the view model throw.
     */
    private val deviceInfoService =
        ARouter.getInstance().build("/DevInfoManager/DevInfoForCloudStorage").navigation() as DeviceInfoServiceForCloudStorage
    private val shareService = ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService

    private var listStatus = MutableLiveData<Int>()
    val listLiveData: LiveData<Int> get() = listStatus
    private var countStatus = MutableLiveData<Int>()
    val countLiveData: LiveData<Int> get() = countStatus
    /**
     * Receives a DownloadBean2 with status 6 and an empty path when a photo request returns a
     * negative id.
     */
    private val downloadResult = MutableLiveData<DownloadBean2>()

    init {
        MethodTrace.exit(60772)
    }

    /**
     * Read again from PlaybackCache on each access, so it reflects the last successful
     * loadVisitorList.
     */
    val followedPersons: ArrayList<FollowedPersonBean>
        get() {
            MethodTrace.enter(60777)
            val list = PlaybackCache.followedPersonCandidates
            MethodTrace.exit(60777)
            return list
        }

    fun recordLandeBexPage(activity: CommonBaseActivity<*>) {
        MethodTrace.enter(60870)
        val pageName = DataRecordUtils.getPageName(activity)
        // Without a page name no event is recorded.
        if (pageName == null) {
            MethodTrace.exit(60870)
            return
        }
        // devId is added only after setDevice has set deviceStorage; otherwise the event carries
        // an empty map.
        val map = hashMapOf<String, String>().apply {
            deviceStorage?.apply {
                put("devId", getCloudDeviceId())
            }
        }
        val operandsName = BaseApplication.getInstance().getString(StringRes.operands_visitor_history)
        // The event name has the form "<page>.<operands>.<action>", built from the page name and
        // two string resources.
        DataRecordUtils.trackEventOnActivity(
            "$pageName.$operandsName.${BaseApplication.getInstance().getString(
                StringRes.operands_action
            )}", activity, map
        )
        MethodTrace.exit(60870)
    }

    fun loadVisitorList() {
        MethodTrace.enter(60809)
        // Cancels any earlier job under the same tag that the request below registers, so a slower
        // older response cannot post into listStatus.
        VisitorContext.cancelJobs(listOf("VisitorManager_cloudReqGetVisitorListFromHistory"))
        deviceStorage?.run {
            FaceVisitorCloudManager.cloudReqGetVisitorListFromHistory(
                getCloudDeviceId(),
                getCloudChannelId(),
                true,
                isPeopleVisitFollowSupported(),
                cloudUrl,
                object : ResponseCallback<String> {
                    // list status: 0 requesting, 1 failed, 2 loaded, 3 rejected with -82423
                    override fun onRequest() {
                        MethodTrace.enter(60695)
                        listStatus.postValue(0)
                        MethodTrace.exit(60695)
                    }

                    override fun callback(code: Int, res: String, error: String) {
                        MethodTrace.enter(60702)
                        when (code) {
                            0 -> {
                                // The cache is filled before posting 2, so an observer that reads
                                // followedPersons on status 2 already sees the new list.
                                PlaybackCache.followedPersonCandidates = FaceVisitorCloudManager.getFamilyVisitorsCopy()
                                listStatus.postValue(2)
                            }

                            -82423 -> {
                                listStatus.postValue(3)
                            }

                            else -> {
                                listStatus.postValue(1)
                            }
                        }
                        MethodTrace.exit(60702)
                    }
                }, "VisitorManager_cloudReqGetVisitorListFromHistory",
                10
            )
        }
        MethodTrace.exit(60809)
    }

    fun loadVisitorCount() {
        MethodTrace.enter(60814)
        VisitorContext.cancelJobs(listOf("VisitorManager_cloudReqGetVisitorCountAtDate"))
        // Formats today's date as eight digits (year, month, day) using a GMT-based calendar and
        // format from TPTimeUtils.
        val sdf: DateFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyyMMdd")
        deviceStorage?.run {
            FaceVisitorCloudManager.cloudReqGetVisitorCountAtDate(
                getCloudDeviceId(),
                getCloudChannelId(),
                sdf.format(TPTimeUtils.getCalendarInGMTByTimeZone().time),
                true,
                cloudUrl,
                object : ResponseCallback<String> {
                    // No loading state exists for the count, so the request start is ignored.
                    override fun onRequest() {}

                    override fun callback(code: Int, res: String, error: String) {
                        MethodTrace.enter(60723)
                        // Only success posts, so a failed request leaves the last count in place;
                        // res is parsed as a whole number.
                        if (code == 0) {
                            countStatus.postValue(res.toInt())
                        }
                        MethodTrace.exit(60723)
                    }
                }, "VisitorManager_cloudReqGetVisitorCountAtDate",
                isPeopleVisitFollowSupported()
            )
        }
        MethodTrace.exit(60814)
    }

    fun bindDownloadItem(
        holder: BaseRecyclerViewHolder,
        adapter: FollowedPersonAdapter?,
        position: Int,
        data: List<FollowedPersonBean>,
        callback: DownloadCallbackWithID
    ) {
        MethodTrace.enter(60833)
        // Does nothing before setDevice or when position is outside data.
        if (deviceId != null && position < data.size) {
            // Clears the tag first, so a recycled holder does not keep the previous row's id.
            holder.itemView.setTag(R.id.tag_download_item_req_id, null)
            val responseBean = TPDownloadManager
                    .requestAesPhotoNoKey(data[position].path) { first, second, third, fourth, fifth ->
                        MethodTrace.enter(60738)
                        onDownloadCallback(first, second, third, fourth, fifth, callback)
                        MethodTrace.exit(60738)
                    }

            val reqId: Long = responseBean.reqId.toLong()
            holder.itemView.setTag(R.id.tag_download_item_req_id, reqId)
            // A negative id means the request was not created; it is reported through
            // downloadResult and not tracked.
            if (reqId < 0) {
                downloadResult.postValue(DownloadBean2(reqId, 6, ""))
            } else {
                // Cached images load at once through the adapter and are not tracked; only
                // uncached requests go into pendingReqIds so that cancelRequests can cancel them.
                if (responseBean.isExistInCache) {
                    adapter?.run {
                        loadImage(holder, responseBean.cachePath)
                    }
                } else {
                    pendingReqIds.add(reqId)
                }
            }
        }
        MethodTrace.exit(60833)
    }

    fun setDevice(deviceId: String, chId: Int) {
        MethodTrace.enter(60794)
        this.deviceId = deviceId
        channelId = chId
        val storage = deviceInfoService.getCloudStorageDevice(deviceId, chId, 0)
        deviceStorage = storage
        cloudUrl = shareService.getShareTitle(storage.getCloudDeviceId(), storage.getCloudChannelId(), false)
        MethodTrace.exit(60794)
    }

    private fun onDownloadCallback(
        status: Int,
        progress: Int,
        speed: Long,
        path: String,
        reqId: Long,
        callback: DownloadCallbackWithID
    ) {
        MethodTrace.enter(60843)
        // The new scope shares viewModelScope's job, so this handling is dropped once the view
        // model is cleared and runs on that scope's dispatcher, not on the downloader's thread.
        CoroutineScope(viewModelScope.coroutineContext).launch {
            // 5 and 6 go back to the caller, 7 drops the request from the pending set
            when (status) {
                5, 6 -> {
                    callback.onCallback(status, progress, speed, path, reqId)
                }
                7 -> {
                    if (pendingReqIds.contains(reqId)) {
                        pendingReqIds.remove(reqId)
                    }
                }
            }
        }
        MethodTrace.exit(60843)
    }

    fun getDeviceStorage(): DeviceForCloudStorage? {
        return deviceStorage
    }

    fun isPeopleVisitFollowSupported(): Boolean {
        MethodTrace.enter(60855)
        // Returns false until setDevice has set deviceStorage.
        val support = deviceStorage?.isSupportPeopleVisitFollow() ?: false
        MethodTrace.exit(60855)
        return support
    }

    fun cancelRequests() {
        MethodTrace.enter(60854)
        // Downloads are cancelled only once a device was set, but both visitor jobs are cancelled
        // in every case.
        if (deviceId != null) {
            TPDownloadManager.cancelHttpAndPlaybackRequests(pendingReqIds)
        }
        VisitorContext.cancelJobs(
            listOf("VisitorManager_cloudReqGetVisitorListFromHistory", "VisitorManager_cloudReqGetVisitorCountAtDate")
        )
        MethodTrace.exit(60854)
    }

    override fun onCleared() {
        MethodTrace.enter(60786)
        super.onCleared()
        cancelRequests()
        MethodTrace.exit(60786)
    }

    companion object {
        init {
            MethodTrace.enter(60880)
        }

        val TAG: String = LandeBexCardViewModel::class.java.simpleName

        init {
            MethodTrace.exit(60880)
        }
    }
}
