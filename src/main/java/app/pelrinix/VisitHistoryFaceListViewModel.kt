/*
 * Visitor-history variant of the cloud face list. It sets visitor mode at construction and always
 * reports `isVisitorHistory`. When the device supports people-visit follow, it replaces the
 * parent's loading with a chained cloud fetch. `loadHistoryFaces` fills `followedPersons` from the
 * recent visitors and then calls `loadVisitorFaces`, which fills `notFollowedPersons` and posts 0.
 * `splitFollowedPersons` then copies `notFollowedPersons` into `allPersons` instead of sorting by
 * `isFollow`. On other people's devices, `cursor` comes from the share service once and is sent
 * with every request.
 */
package app.pelrinix

import android.annotation.SuppressLint
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.playback.cache.PlaybackCache
import app.res.StringRes
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpshareexportmodule.ShareService
import com.alibaba.android.arouter.launcher.ARouter
import briviza.FaceVisitorCloudManager

/**
 * 人脸库历史访客模式 ViewModel。
 */
class VisitHistoryFaceListViewModel : CloudFaceListViewModel() {
    /**
     * Init blocks and property initializers run in declaration order, so this runs before the
     * fields below are set.
     */
    init {
        isVisitorMode = true
    }

    private val shareService = ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
    /**
     * Stays null for the user's own devices; once set, it is reused by all three requests.
     */
    private var cursor: String? = null

    override val isPeopleVisitFollow: Boolean
        get() = device.isSupportPeopleVisitFollow()

    override val title: String
        get() = if (isPeopleVisitFollow) BaseApplication.BASEINSTANCE.getString(StringRes.face_history_info) else super.title

    override val isVisitorHistory: Boolean
        get() = true

    /**
     * Uses `<=` where the parent uses `<`: with a limit of 10 and 10 followed persons this gives
     * true, the base gives false.
     */
    override val hasMore: Boolean
        get() = if (isPeopleVisitFollow) followedPersons.size <= pageLimit else super.hasMore

    override fun loadData() {
        if (isPeopleVisitFollow) {
            // Fetched only while still null, so the share service is asked at most once per view
            // model.
            if (isOthersDevice() && cursor == null) {
                cursor = shareService.getShareTitle(device.getCloudDeviceId(), device.getCloudChannelId(), false)
            }
            loadHistoryFaces()
        } else {
            super.loadData()
        }
    }

    override fun splitFollowedPersons() {
        if (isPeopleVisitFollow) {
            allPersons.clear()
            allPersons.addAll(notFollowedPersons)
        } else {
            super.splitFollowedPersons()
        }
    }

    @SuppressLint("NewApi")
    fun countFollowed(): Int {
        return allPersons.count { it.isFollow }
    }

    private fun loadHistoryFaces() {
        FaceVisitorCloudManager.requestDeviceVisitors(
            device.getCloudDeviceId(),
            device.getCloudChannelId(),
            viewModelScope,
            cursor,
            object : ResponseCallback<String> {
                override fun onRequest() {
                    // Posts -1 when the request starts.
                    loadState.postValue(-1)
                }

                override fun callback(errCode: Int, res: String, error: String) {
                    // One specific error code maps to state 4; 0 is success; any other code posts
                    // -2 and shows the error text through `updateLoadState`.
                    when (errCode) {
                        -82423 -> loadState.postValue(4)
                        0 -> {
                            followedPersons.clear()
                            // Success posts no state yet; the screen sees 0 only after
                            // `loadVisitorFaces` also succeeds.
                            followedPersons.addAll(FaceVisitorCloudManager.getRecentVisitorsCopy())
                            loadVisitorFaces()
                        }
                        else -> {
                            loadState.postValue(-2)
                            updateLoadState(errMsg = error)
                        }
                    }
                }
            },
            TAG
        )
    }

    /**
     * 刷新访客列表。
     */
    fun loadVisitorFaces() {
        FaceVisitorCloudManager.cloudReqGetVisitorListV2(
            device.getCloudDeviceId(),
            device.getCloudChannelId(),
            viewModelScope,
            cursor,
            object : ResponseCallback<String> {
                // Posts no start state, since the chained call follows a -1 already posted by
                // `loadHistoryFaces`.
                override fun onRequest() = Unit

                override fun callback(errCode: Int, res: String, error: String) {
                    when (errCode) {
                        -82423 -> loadState.postValue(4)
                        0 -> {
                            notFollowedPersons.clear()
                            // Replaces the list with a fresh copy of the manager's visitor list,
                            // so repeated loads do not accumulate entries.
                            notFollowedPersons.addAll(FaceVisitorCloudManager.getVisitorListCopy())
                            loadState.postValue(0)
                        }
                        else -> {
                            loadState.postValue(-2)
                            updateLoadState(errMsg = error)
                        }
                    }
                }
            },
            null, TAG
        )
    }

    /**
     * Never posts to `loadState`. Only on success does the result reach the screen, stored in
     * `PlaybackCache.followedPersonCandidates`; failures are dropped.
     */
    fun loadCloudVisitorFaces() {
        FaceVisitorCloudManager.cloudReqGetVisitorListFromHistory(
            device.getCloudDeviceId(),
            device.getCloudChannelId(),
            true,
            isPeopleVisitFollow,
            cursor,
            VisitorListCallback(),
            "VisitorManager_cloudReqGetVisitorListFromHistory"
        )
    }

    companion object {
        private val TAG: String = VisitHistoryFaceListViewModel::class.java.simpleName
    }

    /**
     * A nested class without `inner`, so it holds no reference to the view model and writes only
     * to the shared cache.
     */
    private class VisitorListCallback : ResponseCallback<String> {
        override fun onRequest() = Unit

        override fun callback(errCode: Int, res: String, error: String) {
            if (errCode == 0) {
                PlaybackCache.followedPersonCandidates = FaceVisitorCloudManager.getFamilyVisitorsCopy()
            }
        }
    }
}
