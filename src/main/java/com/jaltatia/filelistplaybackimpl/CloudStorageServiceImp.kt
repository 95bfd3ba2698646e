/*
 * Implements FileListService as a routing facade: nearly every method forwards its arguments to
 * one activity launcher, one manager singleton, a cache or a PreviewInfoCardFragment setter, and
 * adds no logic of its own. The class keeps no fields. Any state lives in the delegates:
 * DalraNiaManager.events, the playing event of the two event-list managers, PlaybackCache lists
 * and the per-channel flag in SecurityBulletinManagerImpl. Most methods bracket their single call
 * with MethodTrace.enter and MethodTrace.exit under one shared id. Async requests run in the
 * caller's CoroutineScope and report through the caller's callback, so they return before any
 * result arrives. Fragment methods change something only when the fragment is a
 * PreviewInfoCardFragment.
 */
package com.jaltatia.filelistplaybackimpl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.filelistplaybackimpl.bean.GetEventListByPageReq
import com.jaltatia.filelistplaybackimpl.card.PreviewInfoCardFragment
import com.jaltatia.filelistplaybackimpl.dalrania.DalraNiaCollectionActivity
import com.jaltatia.filelistplaybackimpl.facemanage.ImageClipActivity
import com.jaltatia.filelistplaybackimpl.filelist.album.PeopleAllAlbumPlaybackActivity
import com.jaltatia.filelistplaybackimpl.filelist.album.PeopleSingleAlbumPlaybackActivity
import com.jaltatia.filelistplaybackimpl.filelist.callrecord.CallRecordListActivity
import com.jaltatia.filelistplaybackimpl.filelist.cloudstorage.CloudStoragePlaybackActivity
import com.jaltatia.filelistplaybackimpl.filelist.doorbell.DoorbellLogPlaybackActivity
import com.jaltatia.filelistplaybackimpl.filelist.face.AllCyveNixPlaybackActivity
import com.jaltatia.filelistplaybackimpl.filelist.face.SingleCyveNixPlaybackActivity
import com.jaltatia.filelistplaybackimpl.filelist.highlight.HighlightOperationActivity
import com.jaltatia.filelistplaybackimpl.filelist.people.PeopleListActivity
import com.jaltatia.filelistplaybackimpl.filelist.people.SinglePeopleAlbumPlaybackActivity
import com.jaltatia.filelistplaybackimpl.filelist.pet.PetAllAlbumPlaybackActivity
import com.jaltatia.filelistplaybackimpl.filelist.pet.PetSingleAlbumPlaybackActivity
import com.jaltatia.filelistplaybackimpl.filelist.securitybulletin.SecurityBulletinDetailActivity
import com.jaltatia.filelistplaybackimpl.filelist.securitybulletin.SecurityBulletinPlaybackActivity
import com.jaltatia.filelistplaybackimpl.message.MessagePlaybackActivity
import com.jaltatia.filelistplaybackimpl.timelapsephotography.TimeLapseHomeActivity
import com.jaltatia.tpfilelistplaybackexport.bean.GetHighlightResponse
import com.jaltatia.tpfilelistplaybackexport.bean.TalraVioBean
import com.jaltatia.tpfilelistplaybackexport.bean.PetDownloadItem
import com.jaltatia.tpfilelistplaybackexport.router.FileListService
import com.jaltatia.tplibcomm.bean.CloudEventInfoBean
import com.jaltatia.tplibcomm.bean.DalraNiaEvent
import com.jaltatia.tplibcomm.bean.DalraNiaTagInfo
import com.jaltatia.tplibcomm.bean.DalraNiaUsage
import com.jaltatia.tplibcomm.bean.CollectMsgResult
import com.jaltatia.tplibcomm.bean.CollectMsgSnapshotInfo
import com.jaltatia.tplibcomm.bean.CollectMsgUploadParam
import com.jaltatia.tplibcomm.bean.CollectMsgUploadState
import com.jaltatia.tplibcomm.bean.CollectMsgVideoFileInfo
import com.jaltatia.tplibcomm.bean.CollectionExtraContentBean
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.tplibcomm.bean.PeopleDetAlbumBean
import com.jaltatia.tplibcomm.bean.PeopleGalleryBean
import com.jaltatia.tplibcomm.bean.PetDetAlbumFeatureBean
import com.jaltatia.tplibcomm.bean.UploadVideoBean
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tpshareexportmodule.ShareService
import com.jaltatia.util.TPTimeUtils

import app.playback.cache.PlaybackCache

import pet.album.PetAlbumManager

import tracelog.MethodTrace

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import briviza.CloudCallRecordManager
import briviza.DalraNiaManager
import briviza.CloudStorageEventListManager
import briviza.CloudStorageManager
import briviza.CollectionRequests
import briviza.DoorbellLogManager
import briviza.HighlightEventListManager
import briviza.PeopleAlbumManager
import briviza.SecurityBulletinManagerImpl
import briviza.TimeLapseManager

import app.async.ResponseCallback

/**
 * The route path lets ARouter navigation to "/CloudStorage/ServicePath" yield this service. With
 * no fields, two instances behave the same, since every read or write goes to the shared
 * delegates.
 */
@Route(path = "/CloudStorage/ServicePath")
class CloudStorageServiceImp : FileListService {
    /**
     * Left empty, so no call has to come before the other methods.
     */
    override fun init(context: Context?) {
    }

    /**
     * Passes all ten arguments, in the same order and unchanged, to
     * AllCyveNixPlaybackActivity.launchForResult, with the activity as the launcher.
     */
    override fun startSytaTo(
        activity: Activity,
        cloudDeviceID: String,
        chlId: Int,
        eventTime: Long,
        startTime: Long,
        endTime: Long,
        eventType: Int,
        enableScaled: Boolean,
        hideFilterBtn: Boolean,
        alignWithSpace: Int
    ) {
        // The enter and exit calls share the id 9936 and pair around the launch. There is no
        // try/finally, so an exception thrown by the launch propagates and the exit call never
        // runs. The same holds for every traced method below.
        MethodTrace.enter(9936)
        AllCyveNixPlaybackActivity.launchForResult(
            activity,
            cloudDeviceID,
            chlId,
            eventTime,
            startTime,
            endTime,
            eventType,
            enableScaled,
            hideFilterBtn,
            alignWithSpace
        )
        MethodTrace.exit(9936)
    }

    /**
     * Takes the same ten values as startSytaTo but enters AllCyveNixPlaybackActivity through
     * startFromFragment, with the fragment as the launcher.
     */
    override fun openPlaybackFragment(
        fragment: Fragment,
        cloudDeviceID: String,
        chlId: Int,
        eventTime: Long,
        startTime: Long,
        endTime: Long,
        eventType: Int,
        enableScaled: Boolean,
        hideFilterBtn: Boolean,
        alignWithSpace: Int
    ) {
        MethodTrace.enter(9946)
        AllCyveNixPlaybackActivity.startFromFragment(
            fragment,
            cloudDeviceID,
            chlId,
            eventTime,
            startTime,
            endTime,
            eventType,
            enableScaled,
            hideFilterBtn,
            alignWithSpace
        )
        MethodTrace.exit(9946)
    }

    /**
     * Opens PeopleListActivity from the fragment. settingTime goes through as the last argument
     * after eventTime.
     */
    override fun openPlaybackPage(
        fragment: Fragment,
        deviceId: String,
        chlId: Int,
        listType: Int,
        eventTime: Long,
        settingTime: Int
    ) {
        MethodTrace.enter(9710)
        PeopleListActivity.launchForResult(fragment, deviceId, chlId, listType, eventTime, settingTime)
        MethodTrace.exit(9710)
    }

    /**
     * Builds an explicit intent with no extras, so the page receives only what it already holds or
     * loads itself.
     */
    override fun startFileListActivity(activity: Activity) {
        MethodTrace.enter(9866)
        activity.startActivity(Intent(activity, AllCyveNixPlaybackActivity::class.java).apply {
            // Under CLEAR_TOP with SINGLE_TOP, an instance already in the task is brought forward
            // and gets the intent through onNewIntent. Any activities above it are finished, so no
            // second copy is created.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        })
        MethodTrace.exit(9866)
    }

    /**
     * Forwards to SingleCyveNixPlaybackActivity.launch. Unlike startSytaTo there is no eventTime,
     * and clipEnable, updateFlag and the followed person are added.
     */
    override fun startFollowedPersonFileList(
        activity: Activity,
        cloudDeviceID: String,
        chlId: Int,
        startTime: Long,
        endTime: Long,
        eventType: Int,
        enableScaled: Boolean,
        clipEnable: Boolean,
        updateFlag: Int,
        followedPersonBean: FollowedPersonBean
    ) {
        MethodTrace.enter(9956)
        SingleCyveNixPlaybackActivity.launch(
            activity,
            cloudDeviceID,
            chlId,
            startTime,
            endTime,
            eventType,
            enableScaled,
            clipEnable,
            updateFlag,
            followedPersonBean
        )
        MethodTrace.exit(9956)
    }

    /**
     * Opens PeopleSingleAlbumPlaybackActivity for one people album. albumInfo is passed as is,
     * with no copy or check made here.
     */
    override fun openPeopleAlbumDetail(
        activity: Activity,
        cloudDeviceID: String,
        chlId: Int,
        listType: Int,
        eventTime: Long,
        enableScaled: Boolean,
        albumInfo: PeopleDetAlbumBean
    ) {
        MethodTrace.enter(9744)
        PeopleSingleAlbumPlaybackActivity.start(
            activity,
            cloudDeviceID,
            chlId,
            listType,
            eventTime,
            enableScaled,
            albumInfo
        )
        MethodTrace.exit(9744)
    }

    /**
     * Pet counterpart of openPeopleAlbumDetail with the same argument order, launching
     * PetSingleAlbumPlaybackActivity with a PetDetAlbumFeatureBean.
     */
    override fun openPetAlbumDetail(
        activity: Activity,
        cloudDeviceID: String,
        chlId: Int,
        listType: Int,
        eventTime: Long,
        enableScaled: Boolean,
        albumInfo: PetDetAlbumFeatureBean
    ) {
        MethodTrace.enter(9726)
        PetSingleAlbumPlaybackActivity.launch(
            activity,
            cloudDeviceID,
            chlId,
            listType,
            eventTime,
            enableScaled,
            albumInfo
        )
        MethodTrace.exit(9726)
    }

    /**
     * Hands both the fragment and the activity to PetAllAlbumPlaybackActivity.startActivity. That
     * launcher decides which of the two starts the page.
     */
    override fun openCloudExportPage(
        fragment: Fragment,
        activity: Activity,
        cloudDeviceID: String,
        chlId: Int,
        listType: Int,
        startTime: Long,
        endTime: Long,
        enableScaled: Boolean
    ) {
        MethodTrace.enter(9719)
        PetAllAlbumPlaybackActivity.startActivity(fragment, activity, cloudDeviceID, chlId, listType, startTime, endTime, enableScaled)
        MethodTrace.exit(9719)
    }

    /**
     * Calls TimeLapseHomeActivity.start with the device, the channel and the list type.
     */
    override fun openPetAlbum(activity: Activity, deviceId: String, chlId: Int, listType: Int) {
        MethodTrace.enter(9911)
        TimeLapseHomeActivity.start(activity, deviceId, chlId, listType)
        MethodTrace.exit(9911)
    }

    /**
     * Same flag pattern as startFileListActivity, but aimed at SinglePeopleAlbumPlaybackActivity
     * and carrying no extras.
     */
    override fun openPelriNix(activity: Activity) {
        MethodTrace.enter(9879)
        activity.startActivity(
            Intent(activity, SinglePeopleAlbumPlaybackActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        )
        MethodTrace.exit(9879)
    }

    /**
     * Passes the device, channel and list type to the card's setIntelligentDevice. For any other
     * fragment type the call does nothing and reports nothing.
     */
    override fun openFaceDetail(
        fragment: Fragment,
        deviceId: String,
        chlId: Int,
        listType: Int
    ) {
        MethodTrace.enter(9586)
        if (fragment is PreviewInfoCardFragment) {
            fragment.setIntelligentDevice(deviceId, chlId, listType)
        }
        MethodTrace.exit(9586)
    }

    /**
     * Shares its arguments with openEventTimeline. The only difference is the
     * DoorbellLogPlaybackActivity entry used: launchDoorbellCall here, launchByTimestamp there.
     */
    override fun openEventPlayback(
        activity: Activity,
        cloudDeviceId: String,
        chlId: Int,
        listType: Int,
        eventTime: Long
    ) {
        MethodTrace.enter(9674)
        DoorbellLogPlaybackActivity.launchDoorbellCall(activity, cloudDeviceId, chlId, listType, eventTime)
        MethodTrace.exit(9674)
    }

    override fun openEventTimeline(
        activity: Activity,
        cloudDeviceId: String,
        chlId: Int,
        listType: Int,
        eventTime: Long
    ) {
        MethodTrace.enter(9684)
        DoorbellLogPlaybackActivity.launchByTimestamp(activity, cloudDeviceId, chlId, listType, eventTime)
        MethodTrace.exit(9684)
    }

    /**
     * A worked case: with startTime 1000 and endTime 5000, enableScaled true passes 1000 and 5000
     * as the fifth and sixth arguments, and false passes 1000 twice. The other nine values go
     * through unchanged.
     */
    override fun openPlaybackWithFilter(
        activity: Activity,
        deviceId: String,
        chlId: Int,
        listType: Int,
        startTime: Long,
        endTime: Long,
        enableScaled: Boolean,
        eventType: Int,
        hideFilterBtn: Boolean,
        alignWithSpace: Boolean,
        intensity: Int
    ) {
        MethodTrace.enter(9681)
        // The page opens on the day of its current time: endTime, the time to play, when
        // enableScaled (auto-play) is set, else startTime, the list's own time.
        CloudStoragePlaybackActivity.startWithOptions(
            activity, deviceId, chlId, listType, startTime, if (enableScaled) endTime else startTime, enableScaled, eventType, hideFilterBtn, alignWithSpace, intensity
        )
        MethodTrace.exit(9681)
    }

    /**
     * Enters CloudStoragePlaybackActivity through startAutoPlayAtTime with eventTime and a fixed
     * false as the final flag.
     */
    override fun openLocalPlayback(
        activity: Activity,
        cloudDeviceId: String,
        chlId: Int,
        listType: Int,
        eventTime: Long
    ) {
        MethodTrace.enter(9628)
        CloudStoragePlaybackActivity.startAutoPlayAtTime(
            activity,
            cloudDeviceId,
            chlId,
            listType,
            eventTime,
            false
        )
        MethodTrace.exit(9628)
    }

    /**
     * Unlike the other DoorbellLogPlaybackActivity entries, this takes no listType. The call gets
     * fixed values in its place.
     */
    override fun openPlaybackFromFragment(
        activity: Activity,
        fragment: Fragment,
        cloudDeviceId: String,
        chlId: Int,
        eventTime: Long
    ) {
        MethodTrace.enter(9690)
        // Arguments after the channel are a fixed 0, the current moment, the caller's eventTime
        // and a fixed false. Calendar.timeInMillis is epoch milliseconds, so the calendar's zone
        // does not change the second value.
        DoorbellLogPlaybackActivity.launch(
            activity,
            fragment,
            cloudDeviceId,
            chlId,
            0,
            TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis,
            eventTime,
            false
        )
        MethodTrace.exit(9690)
    }

    /**
     * Hands the video-auth lambda to the card, which keeps it for its own later calls. Fragments
     * of other types never receive it.
     */
    override fun observeVisibility(fragment: Fragment, videoAuthListener: () -> Boolean) {
        MethodTrace.enter(9589)
        if (fragment is PreviewInfoCardFragment) {
            fragment.setVideoAuthCallback(videoAuthListener)
        }
        MethodTrace.exit(9589)
    }

    /**
     * Forwards the four enable flags in the same order to updateCardVisibility, for
     * PreviewInfoCardFragment only.
     */
    override fun showFileListFragment(
        fragment: Fragment,
        collectEnable: Boolean,
        faceEnable: Boolean,
        petEnable: Boolean,
        timeSeekEnable: Boolean
    ) {
        MethodTrace.enter(9580)
        if (fragment is PreviewInfoCardFragment) {
            fragment.updateCardVisibility(
                collectEnable,
                faceEnable,
                petEnable,
                timeSeekEnable
            )
        }
        MethodTrace.exit(9580)
    }

    /**
     * Asks the card to reload its data. Despite the method name, no fragment transaction happens
     * here.
     */
    override fun attachFileListFragment(fragment: Fragment) {
        MethodTrace.enter(9900)
        if (fragment is PreviewInfoCardFragment) {
            fragment.refreshCardData()
        }
        MethodTrace.exit(9900)
    }

    /**
     * Calls refreshIntelligentCard on the card. Nothing is removed or closed by this method
     * itself.
     */
    override fun closeFileListFragment(fragment: Fragment) {
        MethodTrace.enter(9596)
        if (fragment is PreviewInfoCardFragment) {
            fragment.refreshIntelligentCard()
        }
        MethodTrace.exit(9596)
    }

    /**
     * Starts SingleCyveNixPlaybackActivity with CLEAR_TOP and SINGLE_TOP rather than finishing the
     * activity. An instance already in the task is reused, and those above it are closed.
     */
    override fun dismissFileList(activity: Activity) {
        MethodTrace.enter(9860)
        activity.startActivity(
            Intent(activity, SingleCyveNixPlaybackActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        )
        MethodTrace.exit(9860)
    }

    /**
     * Forwards ten values to HighlightOperationActivity.start with the fragment as launcher.
     * requestCode is passed so the fragment can match the returned result.
     */
    override fun openTimeLapsePage(
        fragment: Fragment,
        cloudDeviceID: String,
        highlightId: Long,
        chlId: Int,
        listType: Int,
        updateFlag: Int,
        startTime: Long,
        endTime: Long,
        enableScaled: Boolean,
        requestCode: Int
    ) {
        MethodTrace.enter(9851)
        HighlightOperationActivity.start(
            fragment,
            cloudDeviceID,
            highlightId,
            chlId,
            listType,
            updateFlag,
            startTime,
            endTime,
            enableScaled,
            requestCode
        )
        MethodTrace.exit(9851)
    }

    /**
     * Opens DalraNiaCollectionActivity from the given activity, with no extra arguments.
     */
    override fun startCloudStorageManageActivity(activity: Activity) {
        MethodTrace.enter(11229)
        DalraNiaCollectionActivity.start(activity)
        MethodTrace.exit(11229)
    }

    /**
     * Reads the per-channel flag that setCloudStorageEnabled writes through
     * SecurityBulletinManagerImpl.setChannelFlag. Both methods key it by device ID plus channel.
     */
    override fun isChannelSupported(
        deviceID: String,
        chlId: Int
    ): Boolean {
        MethodTrace.enter(11198)
        // The value is captured before the trace exit so that the exit runs before the method
        // returns.
        val status = SecurityBulletinManagerImpl.getChannelFlag(deviceID, chlId)
        MethodTrace.exit(11198)
        return status
    }

    /**
     * Returns PetAlbumManager.isEventEnabled() as read, with nothing cached in this class. So two
     * calls can differ if the manager's state changes between them.
     */
    override fun isCloudStorageSupported(): Boolean {
        MethodTrace.enter(9831)
        val result = PetAlbumManager.isEventEnabled()
        MethodTrace.exit(9831)
        return result
    }

    /**
     * Same pattern as isCloudStorageSupported, but reads PetAlbumManager.isAlbumEnabled().
     */
    override fun isCloudServiceAvailable(): Boolean {
        MethodTrace.enter(9829)
        val result = PetAlbumManager.isAlbumEnabled()
        MethodTrace.exit(9829)
        return result
    }

    /**
     * Passes the callback straight to DalraNiaManager.reqTagList. queryDalraNiaTags reaches the
     * same call through a forwarding lambda, so both deliver identical error codes and lists.
     */
    override fun requestDalraNiaTags(
        scope: CoroutineScope,
        callback: (Int, ArrayList<DalraNiaTagInfo>) -> Unit
    ) {
        MethodTrace.enter(11272)
        DalraNiaManager.reqTagList(scope, callback)
        MethodTrace.exit(11272)
    }

    /**
     * Loads pet album features limited to startTime..endTime via loadAlbumFeatures.
     * requestPetAlbumFeatures uses loadAlbumItems and takes no time range.
     */
    override fun requestPetAlbumPage(
        scope: CoroutineScope,
        deviceID: String,
        chlId: Int,
        listType: Int,
        startTime: Long,
        endTime: Long,
        callback: (Int, List<PetDetAlbumFeatureBean>) -> Unit
    ) {
        MethodTrace.enter(9842)
        PetAlbumManager.loadAlbumFeatures(scope, deviceID, chlId, listType, startTime, endTime, callback)
        MethodTrace.exit(9842)
    }

    /**
     * Returns the followedPersons value read from PlaybackCache with no change here. Edits a
     * caller makes act on whatever object that property yields.
     */
    override fun getFollowedPersons(): ArrayList<FollowedPersonBean> {
        MethodTrace.enter(9747)
        val result = PlaybackCache.followedPersons
        MethodTrace.exit(9747)
        return result
    }

    /**
     * Same cache read as getFollowedPersons, for PlaybackCache.peopleCaptures.
     */
    override fun getPeopleCaptures(): ArrayList<TalraVioBean> {
        MethodTrace.enter(9756)
        val result = PlaybackCache.peopleCaptures
        MethodTrace.exit(9756)
        return result
    }

    /**
     * Same cache read, for PlaybackCache.peopleGalleries.
     */
    override fun getPeopleGalleries(): ArrayList<PeopleGalleryBean> {
        MethodTrace.enter(9751)
        val result = PlaybackCache.peopleGalleries
        MethodTrace.exit(9751)
        return result
    }

    /**
     * Forwards all eight arguments in order to DalraNiaManager.reqCollectedEvents. The Long result
     * reaches the caller through its own ResponseCallback.
     */
    override fun requestLatestEventTimestamp(
        startTime: Long,
        endTime: Long,
        tagId: Long,
        fileType: Int,
        collectionType: Int,
        ascending: Boolean,
        scope: CoroutineScope,
        callback: ResponseCallback<Long>
    ) {
        MethodTrace.enter(9996)
        DalraNiaManager.reqCollectedEvents(startTime, endTime, tagId, fileType, collectionType, ascending, scope, callback)
        MethodTrace.exit(9996)
    }

    /**
     * Uses the filtered variant, reqCollectedEventsByFilter. The six query values are passed as in
     * requestLatestEventTimestamp, and the four extra filter slots are fixed to null.
     */
    override fun requestEarliestEventTimestamp(
        startTime: Long,
        endTime: Long,
        tagId: Long,
        fileType: Int,
        collectionType: Int,
        ascending: Boolean,
        scope: CoroutineScope,
        callback: ResponseCallback<Long>
    ) {
        MethodTrace.enter(10841)
        DalraNiaManager.reqCollectedEventsByFilter(
            startTime,
            endTime,
            tagId,
            fileType,
            collectionType,
            ascending,
            null,
            null,
            null,
            null,
            scope,
            callback
        )
        MethodTrace.exit(10841)
    }

    /**
     * Asks DalraNiaManager for the tag list of one file. The ArrayList of Long IDs arrives through
     * the callback.
     */
    override fun requestEventIds(scope: CoroutineScope, fileId: Long, callback: ResponseCallback<ArrayList<Long>>) {
        MethodTrace.enter(9981)
        DalraNiaManager.reqTagsOfFile(scope, fileId, callback)
        MethodTrace.exit(9981)
    }

    /**
     * People-side switch query through PeopleAlbumManager.requestSwitchState. The callback gets
     * only a Boolean, with no error code.
     */
    override fun requestSwitchState(
        scope: CoroutineScope,
        deviceID: String,
        chlId: Int,
        listType: Int,
        callback: (Boolean) -> Unit
    ) {
        MethodTrace.enter(11341)
        PeopleAlbumManager.requestSwitchState(scope, deviceID, chlId, listType, callback)
        MethodTrace.exit(11341)
    }

    /**
     * Pet-side counterpart of requestSwitchState, served by PetAlbumManager.queryPetAlbumEnabled
     * with the same Boolean-only callback.
     */
    override fun requestToggleState(
        scope: CoroutineScope,
        deviceID: String,
        chlId: Int,
        listType: Int,
        callback: (Boolean) -> Unit
    ) {
        MethodTrace.enter(11346)
        PetAlbumManager.queryPetAlbumEnabled(scope, deviceID, chlId, listType, callback)
        MethodTrace.exit(11346)
    }

    /**
     * Returns DalraNiaManager.pageSize as read. No status is computed here.
     */
    override fun getCloudStorageStatus(): Int {
        MethodTrace.enter(11160)
        val mapPageSize = DalraNiaManager.pageSize
        MethodTrace.exit(11160)
        return mapPageSize
    }

    /**
     * The field list sent is a fresh one-element list holding "count", built on every call. The
     * count arrives as an Int through the callback.
     */
    override fun requestEventCount(scope: CoroutineScope, startTime: Long, endTime: Long, callback: ResponseCallback<Int>) {
        MethodTrace.enter(11140)
        DalraNiaManager.reqCollectionCount(scope, startTime, endTime, arrayListOf("count"), callback)
        MethodTrace.exit(11140)
    }

    /**
     * Hands the cloud-storage device and channel to the card. Non-card fragments are ignored.
     */
    override fun openCloudEventList(fragment: Fragment, deviceId: String, chlId: Int) {
        MethodTrace.enter(9579)
        if (fragment is PreviewInfoCardFragment) {
            fragment.setCloudStorageDevice(deviceId, chlId)
        }
        MethodTrace.exit(9579)
    }

    /**
     * Hands the device and channel to the card's setHighlightDevice. Like the other card methods,
     * it does nothing for other fragment types.
     */
    override fun findCloudEventPlayBackList(fragment: Fragment, deviceId: String, chlId: Int) {
        MethodTrace.enter(9607)
        if (fragment is PreviewInfoCardFragment) {
            fragment.setHighlightDevice(deviceId, chlId)
        }
        MethodTrace.exit(9607)
    }

    /**
     * videoConfigureBean may be null and is forwarded as is to MessagePlaybackActivity.start.
     */
    override fun openVideoConfigure(
        activity: Activity,
        cloudDeviceID: String,
        chlId: Int,
        videoConfigureBean: VideoConfigureBean?
    ) {
        MethodTrace.enter(9984)
        MessagePlaybackActivity.start(activity, cloudDeviceID, chlId, videoConfigureBean)
        MethodTrace.exit(9984)
    }

    /**
     * Wraps the callback in a lambda that passes errorCode and albumList through unchanged. The
     * caller sees the same values as a direct pass.
     */
    override fun requestPetAlbumFeatures(
        scope: CoroutineScope,
        deviceId: String,
        chlId: Int,
        listType: Int,
        callback: (Int, List<PetDetAlbumFeatureBean>) -> Unit
    ) {
        MethodTrace.enter(11310)
        PetAlbumManager.loadAlbumItems(
            scope,
            deviceId,
            chlId,
            listType
        ) { errorCode, albumList ->
            callback(errorCode, albumList)
        }
        MethodTrace.exit(11310)
    }

    /**
     * Builds the page request here and runs the query in latestThumbUrlCoroutine on
     * Dispatchers.IO. The method returns once the coroutine is launched, and cancelling the
     * caller's scope cancels the query.
     */
    override fun requestFaceRecordState(
        scope: CoroutineScope,
        deviceId: String,
        chlId: Int,
        includeHighlight: Boolean,
        lastEventId: String?,
        callback: (Int, String, Long) -> Unit
    ) {
        MethodTrace.enter(9924)
        // coerceAtLeast(0) turns a negative channel into 0, so -1 becomes 0 and 5 stays 5. The two
        // "-1" strings, the 1 and the null are fixed values.
        val params = GetEventListByPageReq(deviceId, chlId.coerceAtLeast(0), "-1", "-1", 1, null)
        scope.launch(Dispatchers.IO) {
            latestThumbUrlCoroutine(params, includeHighlight, lastEventId, callback)
        }
        MethodTrace.exit(9924)
    }

    /**
     * Opens SecurityBulletinPlaybackActivity for the device and channel.
     */
    override fun openFaceRecognition(activity: Activity, cloudDeviceID: String, chlId: Int) {
        MethodTrace.enter(9871)
        SecurityBulletinPlaybackActivity.start(activity, cloudDeviceID, chlId)
        MethodTrace.exit(9871)
    }

    /**
     * Opens SecurityBulletinDetailActivity with bulletinId as the fourth argument.
     */
    override fun openPeopleAlbumsPlayback(activity: Activity, cloudDeviceID: String, chlId: Int, bulletinId: Long) {
        MethodTrace.enter(9876)
        SecurityBulletinDetailActivity.start(activity, cloudDeviceID, chlId, bulletinId)
        MethodTrace.exit(9876)
    }

    /**
     * Forwards the range query to reqSecurityBulletinCount. The callback's (Int, Int, String)
     * values come unchanged from that manager.
     */
    override fun requestCloudDownloadStatus(
        scope: CoroutineScope,
        deviceId: String,
        chlId: Int,
        startTime: Long,
        endTime: Long,
        callback: (Int, Int, String) -> Unit
    ) {
        MethodTrace.enter(11214)
        SecurityBulletinManagerImpl.reqSecurityBulletinCount(
            scope,
            deviceId,
            chlId,
            startTime,
            endTime,
            callback
        )
        MethodTrace.exit(11214)
    }

    /**
     * Queries through PetAlbumManager.queryPetAlbumStatus. requestDeviceOnlineStatus has the same
     * shape but calls queryPetAlbumSwitch.
     */
    override fun requestRecordingState(
        scope: CoroutineScope,
        deviceID: String,
        chlId: Int,
        listType: Int,
        callback: (Int, Boolean) -> Unit
    ) {
        MethodTrace.enter(9816)
        PetAlbumManager.queryPetAlbumStatus(scope, deviceID, chlId, listType, callback)
        MethodTrace.exit(9816)
    }

    /**
     * Same arguments and callback type as requestRecordingState, served by
     * PetAlbumManager.queryPetAlbumSwitch.
     */
    override fun requestDeviceOnlineStatus(
        scope: CoroutineScope,
        deviceID: String,
        chlId: Int,
        listType: Int,
        callback: (Int, Boolean) -> Unit
    ) {
        MethodTrace.enter(9822)
        PetAlbumManager.queryPetAlbumSwitch(scope, deviceID, chlId, listType, callback)
        MethodTrace.exit(9822)
    }

    /**
     * Returns HighlightEventListManager.getCurrentHighlightType() as read.
     */
    override fun getPlaybackMode(): Int {
        MethodTrace.enter(9803)
        val result = HighlightEventListManager.getCurrentHighlightType()
        MethodTrace.exit(9803)
        return result
    }

    /**
     * Upload result arrives as a Pair of Long and Int through the caller's callback. This method
     * only starts the request.
     */
    override fun uploadVideo(
        scope: CoroutineScope,
        uploadVideoBean: UploadVideoBean,
        callback: ResponseCallback<Pair<Long, Int>>
    ) {
        MethodTrace.enter(9969)
        DalraNiaManager.reqUploadVideo(scope, uploadVideoBean, callback)
        MethodTrace.exit(9969)
    }

    /**
     * Asks DalraNiaManager.reqCollectedEvent about one file, by its ID.
     */
    override fun requestLastEventTime(scope: CoroutineScope, fileId: Long, callback: ResponseCallback<Long>) {
        MethodTrace.enter(9973)
        DalraNiaManager.reqCollectedEvent(scope, fileId, callback)
        MethodTrace.exit(9973)
    }

    /**
     * The highlight flag picks which manager's playing event is returned:
     * HighlightEventListManager when true, CloudStorageEventListManager when false. The result is
     * null when that manager has no playing event.
     */
    override fun getEventListItem(highlight: Boolean): EventListItemBean? {
        MethodTrace.enter(9802)
        val result = if (highlight) {
            HighlightEventListManager.getPlayingEvent()
        } else {
            CloudStorageEventListManager.getPlayingEvent()
        }
        MethodTrace.exit(9802)
        return result
    }

    /**
     * Calls DalraNiaManager.clearCachedEvents(). resetCloudEventList instead clears
     * DalraNiaManager.events directly.
     */
    override fun releaseResources() {
        MethodTrace.enter(11157)
        DalraNiaManager.clearCachedEvents()
        MethodTrace.exit(11157)
    }

    /**
     * Calls DalraNiaManager.reset(). Nothing is requested from the network here.
     */
    override fun refreshFileList() {
        MethodTrace.enter(9992)
        DalraNiaManager.reset()
        MethodTrace.exit(9992)
    }

    /**
     * Calls reqAddTag with tagName. The lambda forwards errorCode and tagId unchanged, so
     * requestDeviceEventTime, which passes its callback directly, gives the same result.
     */
    override fun requestDeviceStorageTime(
        scope: CoroutineScope,
        tagName: String,
        callback: (Int, Long) -> Unit
    ) {
        MethodTrace.enter(11179)
        DalraNiaManager.reqAddTag(scope, tagName) { errorCode, tagId ->
            callback(errorCode, tagId)
        }
        MethodTrace.exit(11179)
    }

    /**
     * startTime and endTime may be null and are forwarded as is. pageIndex and pageSize go through
     * unchanged to TimeLapseManager.getTimeLapseMissionList.
     */
    override fun requestPlaybackUrl(
        scope: CoroutineScope,
        devID: String,
        chlId: Int,
        listType: Int,
        startTime: Long?,
        endTime: Long?,
        pageIndex: Int,
        pageSize: Int,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(11250)
        TimeLapseManager.getTimeLapseMissionList(
            scope,
            devID,
            chlId,
            listType,
            startTime,
            endTime,
            pageIndex,
            pageSize,
            callback
        )
        MethodTrace.exit(11250)
    }

    /**
     * Sends both ID lists to DalraNiaManager.reqTagCollection. deleteCollectMessages makes the
     * same call through a forwarding lambda, so the two behave alike.
     */
    override fun removeCloudEvents(
        scope: CoroutineScope,
        fileIdList: ArrayList<Long>,
        tagIdList: ArrayList<Long>,
        callback: (Int) -> Unit
    ) {
        MethodTrace.enter(11276)
        DalraNiaManager.reqTagCollection(scope, fileIdList, tagIdList, callback)
        MethodTrace.exit(11276)
    }

    /**
     * Identical in effect to removeCloudEvents. The lambda only relays errorCode.
     */
    override fun deleteCollectMessages(
        scope: CoroutineScope,
        fileIdList: ArrayList<Long>,
        tagIdList: ArrayList<Long>,
        callback: (Int) -> Unit
    ) {
        MethodTrace.enter(11173)
        DalraNiaManager.reqTagCollection(scope, fileIdList, tagIdList) { errorCode ->
            callback(errorCode)
        }
        MethodTrace.exit(11173)
    }

    /**
     * Forwards eleven values in order to SinglePeopleAlbumPlaybackActivity.startCapturePlayback.
     * Both beans may be null.
     */
    override fun startTalraVioPlayback(
        activity: Activity,
        cloudDevID: String,
        chlId: Int,
        startTime: Long,
        endTime: Long,
        eventType: Int,
        enableScaled: Boolean,
        clipEnable: Boolean,
        talraVioBean: TalraVioBean?,
        videoConfigureBean: VideoConfigureBean?,
        updateFlag: Int
    ) {
        MethodTrace.enter(9715)
        SinglePeopleAlbumPlaybackActivity.startCapturePlayback(
            activity, cloudDevID, chlId, startTime, endTime, eventType, enableScaled, clipEnable, talraVioBean, videoConfigureBean, updateFlag
        )
        MethodTrace.exit(9715)
    }

    /**
     * Forwards to CollectionRequests.collectVideoFromCloud. extraContent may be null.
     */
    override fun requestCollectionTimestamp(
        deviceId: String,
        chlId: Int,
        eventTime: Long,
        collectionType: Int,
        extraContent: CollectionExtraContentBean?,
        scope: CoroutineScope,
        callback: ResponseCallback<Long>
    ) {
        MethodTrace.enter(11266)
        CollectionRequests.collectVideoFromCloud(deviceId, chlId, eventTime, collectionType, extraContent, scope, callback)
        MethodTrace.exit(11266)
    }

    /**
     * Forwards to CollectionRequests.deleteCollectionByTimestamp with the same key values as
     * requestCollectionTimestamp but no extraContent. The String result comes back through the
     * callback.
     */
    override fun requestCollectionUrl(
        deviceId: String,
        chlId: Int,
        eventTime: Long,
        collectionType: Int,
        scope: CoroutineScope,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(11257)
        CollectionRequests.deleteCollectionByTimestamp(deviceId, chlId, eventTime, collectionType, scope, callback)
        MethodTrace.exit(11257)
    }

    /**
     * Ten arguments go unchanged to DalraNiaManager.reqCollectMsg. The three optional beans may
     * each be null.
     */
    override fun submitCollectMessage(
        scope: CoroutineScope,
        deviceId: String,
        chlId: Int,
        startTime: Long,
        endTime: Long,
        collectionType: Int,
        videoFileInfo: CollectMsgVideoFileInfo?,
        snapshotInfo: CollectMsgSnapshotInfo?,
        extraContent: CollectionExtraContentBean?,
        callback: ResponseCallback<CollectMsgResult>
    ) {
        MethodTrace.enter(11236)
        DalraNiaManager.reqCollectMsg(scope, deviceId, chlId, startTime, endTime, collectionType, videoFileInfo, snapshotInfo, extraContent, callback)
        MethodTrace.exit(11236)
    }

    /**
     * Starts the upload for messageId. Progress or the final state arrives as
     * CollectMsgUploadState through the callback.
     */
    override fun startCollectMsgUpload(
        scope: CoroutineScope,
        messageId: Long,
        deviceId: String,
        chlId: Int,
        uploadParam: CollectMsgUploadParam,
        collectionType: Int,
        callback: ResponseCallback<CollectMsgUploadState>
    ) {
        MethodTrace.enter(11243)
        DalraNiaManager.reqUploadCollectMsg(scope, messageId, deviceId, chlId, uploadParam, collectionType, callback)
        MethodTrace.exit(11243)
    }

    /**
     * Unlike the other request methods, this one returns the Job from
     * DalraNiaManager.reqRemoveCollection, so the caller can cancel the request or wait for it.
     */
    override fun startEventCountRequest(
        scope: CoroutineScope,
        fileId: Long,
        callback: ResponseCallback<Int>
    ): Job {
        MethodTrace.enter(9978)
        val result = DalraNiaManager.reqRemoveCollection(scope, fileId, callback)
        MethodTrace.exit(9978)
        return result
    }

    /**
     * Returns nothing directly. DalraNiaManager.reqTotalSize delivers a Long through the callback.
     */
    override fun requestEventTime(scope: CoroutineScope, callback: ResponseCallback<Long>) {
        MethodTrace.enter(9990)
        DalraNiaManager.reqTotalSize(scope, callback)
        MethodTrace.exit(9990)
    }

    /**
     * The fifth argument to getFilmingMissionInfo is fixed to false.
     */
    override fun requestPlayUrl(
        scope: CoroutineScope,
        deviceId: String,
        chlId: Int,
        listType: Int,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(9930)
        // The wrapper relays onRequest and callback unchanged, so the caller sees the same start
        // signal and result as a direct pass.
        TimeLapseManager.getFilmingMissionInfo(scope, deviceId, chlId, listType, false, object : ResponseCallback<String> {
            override fun onRequest() {
                callback.onRequest()
            }

            override fun callback(errorCode: Int, result: String, errorMsg: String) {
                callback.callback(errorCode, result, errorMsg)
            }
        })
        MethodTrace.exit(9930)
    }

    /**
     * Wraps the caller's lambda in IntResultCallback. The caller receives only the single Int that
     * fetchHistoryCount reports, and endDate may be null.
     */
    override fun requestDeviceAction(
        scope: CoroutineScope,
        devID: String,
        chlId: Int,
        date: String,
        endDate: String?,
        tag: String,
        callback: (Int) -> Unit
    ) {
        MethodTrace.enter(9704)
        CloudCallRecordManager.fetchHistoryCount(scope, devID, chlId, date, endDate, tag, IntResultCallback { count ->
            callback(count)
        })
        MethodTrace.exit(9704)
    }

    /**
     * Loads people albums for startTime..endTime and forwards the list. requestPlaybackStatus uses
     * the same call but reports only a count.
     */
    override fun requestPeopleAlbums(
        scope: CoroutineScope,
        deviceID: String,
        chlId: Int,
        listType: Int,
        startTime: Long,
        endTime: Long,
        callback: (Int, List<PeopleDetAlbumBean>) -> Unit
    ) {
        MethodTrace.enter(11333)
        PeopleAlbumManager.requestAlbumItemsInRange(scope, deviceID, chlId, listType, startTime, endTime, callback)
        MethodTrace.exit(11333)
    }

    /**
     * Reports only the size of the album list: a reply of 3 albums gives callback(errorCode, 3).
     */
    override fun requestPlaybackStatus(
        scope: CoroutineScope,
        deviceId: String,
        chlId: Int,
        listType: Int,
        callback: (Int, Int) -> Unit
    ) {
        MethodTrace.enter(11321)
        // Start of the range is the current moment passed through TPTimeUtils.ignoreTimeInADay.
        // With todayStart T, the range ends at T + 24 × 3600 × 1000 = T + 86,400,000.
        val todayStart = TPTimeUtils.ignoreTimeInADay(TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis).timeInMillis
        // Range covers one whole day in milliseconds
        PeopleAlbumManager.requestAlbumItemsInRange(scope, deviceId, chlId, listType, todayStart, todayStart + 86400000L) { errorCode, albumList ->
            callback(errorCode, albumList.size)
        }
        MethodTrace.exit(11321)
    }

    /**
     * The second argument to setCurrentKey is fixed to 0. Only the tab index comes from the
     * caller.
     */
    override fun selectTab(tabIndex: Int) {
        MethodTrace.enter(9809)
        CloudStorageEventListManager.setCurrentKey(tabIndex, 0)
        MethodTrace.exit(9809)
    }

    /**
     * Forwards mode to CloudStorageEventListManager.onChannelRemoved. setDisplayMode does the same
     * on HighlightEventListManager.
     */
    override fun setFileListMode(mode: Int) {
        MethodTrace.enter(11283)
        CloudStorageEventListManager.onChannelRemoved(mode)
        MethodTrace.exit(11283)
    }

    /**
     * onRequest fires synchronously before anything else. So the caller hears about the start even
     * if the ShareService lookup below then fails.
     */
    override fun requestPetDownloadItem(
        devID: String,
        chlId: Int,
        eventTime: Long,
        listType: Int,
        callback: ResponseCallback<PetDownloadItem?>
    ) {
        MethodTrace.enter(9621)
        callback.onRequest()
        // Finds ShareService by ARouter path and casts it. If navigation() returns null or another
        // type, the cast throws here, before any coroutine starts.
        val shareService = ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
        // The share title for the device and channel, with the third argument false, becomes the
        // download directory.
        val downloadDir = shareService.getShareTitle(devID, chlId, false)
        // Runs on a CoroutineScope made here on Dispatchers.Main. The work is not tied to any
        // caller scope, and nothing in this class cancels it.
        CoroutineScope(Dispatchers.Main).launch {
            reqHighlightDownloadItemCoroutine(eventTime, devID, chlId, listType, downloadDir, callback)
        }
        MethodTrace.exit(9621)
    }

    /**
     * Writes the per-channel flag that isChannelSupported later reads for the same device and
     * channel.
     */
    override fun setCloudStorageEnabled(deviceID: String, chlId: Int, updateFlag: Boolean) {
        MethodTrace.enter(11196)
        SecurityBulletinManagerImpl.setChannelFlag(deviceID, chlId, updateFlag)
        MethodTrace.exit(11196)
    }

    /**
     * Highlight-side counterpart of setFileListMode. It passes mode to
     * HighlightEventListManager.onChannelRemoved.
     */
    override fun setDisplayMode(mode: Int) {
        MethodTrace.enter(11286)
        HighlightEventListManager.onChannelRemoved(mode)
        MethodTrace.exit(11286)
    }

    /**
     * Passes the device, channel and list type to CloudStorageEventListManager.updateDeviceInfo.
     */
    override fun setRecordDuration(deviceId: String, chlId: Int, listType: Int) {
        MethodTrace.enter(11288)
        CloudStorageEventListManager.updateDeviceInfo(deviceId, chlId, listType)
        MethodTrace.exit(11288)
    }

    /**
     * Same reqAddTag call as requestDeviceStorageTime, with the callback passed directly.
     */
    override fun requestDeviceEventTime(scope: CoroutineScope, tagName: String, callback: (Int, Long) -> Unit) {
        MethodTrace.enter(11279)
        DalraNiaManager.reqAddTag(scope, tagName, callback)
        MethodTrace.exit(11279)
    }

    /**
     * Uses the same playing event as getEventListItem. With no playing event it returns -1. An
     * event spanning 1000..61000 returns 1000.
     */
    override fun getLatestTimestamp(highlight: Boolean): Long {
        MethodTrace.enter(9766)
        val startTime = if (highlight) {
            HighlightEventListManager.getPlayingEvent()?.startTime
        } else {
            CloudStorageEventListManager.getPlayingEvent()?.startTime
        }
        val result = startTime ?: -1L
        MethodTrace.exit(9766)
        return result
    }

    /**
     * Reads the end time of the same playing event: 61000 for an event spanning 1000..61000, and
     * -1 when there is none.
     */
    override fun getStorageOffset(highlight: Boolean): Long {
        MethodTrace.enter(9781)
        val endTime = if (highlight) {
            HighlightEventListManager.getPlayingEvent()?.endTime
        } else {
            CloudStorageEventListManager.getPlayingEvent()?.endTime
        }
        val result = endTime ?: -1L
        MethodTrace.exit(9781)
        return result
    }

    /**
     * Relays the caller's callback, which receives the DalraNiaUsage result.
     */
    override fun requestDalraNiaUsage(scope: CoroutineScope, callback: ResponseCallback<DalraNiaUsage>) {
        MethodTrace.enter(9960)
        DalraNiaManager.reqDalraNiaUsage(scope, callback)
        MethodTrace.exit(9960)
    }

    /**
     * Asks DalraNiaManager for recent collected events of one device and channel. The list arrives
     * through the callback.
     */
    override fun requestDalraNiaEvents(
        scope: CoroutineScope,
        deviceId: String,
        chlId: Int,
        callback: ResponseCallback<ArrayList<DalraNiaEvent>>
    ) {
        MethodTrace.enter(11352)
        DalraNiaManager.reqRecentCollectedEvents(scope, deviceId, chlId, callback)
        MethodTrace.exit(11352)
    }

    /**
     * Hands the device and channel to the card's setCallRecordDevice. It does nothing for other
     * fragments.
     */
    override fun openDoorbellLogList(fragment: Fragment, deviceId: String, chlId: Int) {
        MethodTrace.enter(9604)
        if (fragment is PreviewInfoCardFragment) {
            fragment.setCallRecordDevice(deviceId, chlId)
        }
        MethodTrace.exit(9604)
    }

    override fun openImageClip(
        fragment: Fragment,
        uri: Uri,
        devID: String,
        chlId: Int,
        listType: Int,
        clipWidth: Int,
        clipHeight: Int,
        requestCode: Int
    ) {
        MethodTrace.enter(9896)
        // requireActivity() throws IllegalStateException when the fragment is not attached to an
        // activity. The clip size and requestCode go through unchanged.
        ImageClipActivity.launchFromFragment(fragment.requireActivity(), fragment, uri, devID, chlId, listType, clipWidth, clipHeight, requestCode)
        MethodTrace.exit(9896)
    }

    /**
     * date may be null and is forwarded as is. The Long timestamp comes back through the callback
     * from DoorbellLogManager.
     */
    override fun reqGetLatestDoorbellLogTimestamp(
        scope: CoroutineScope,
        cloudDeviceID: String,
        chlId: Int,
        date: String?,
        callback: ResponseCallback<Long>
    ) {
        MethodTrace.enter(11191)
        DoorbellLogManager.reqLatestLogTimestamp(scope, cloudDeviceID, chlId, date, callback)
        MethodTrace.exit(11191)
    }

    /**
     * Same request as requestDalraNiaTags. The lambda relays errorCode and tagList unchanged.
     */
    override fun queryDalraNiaTags(
        scope: CoroutineScope,
        callback: (Int, ArrayList<DalraNiaTagInfo>) -> Unit
    ) {
        MethodTrace.enter(11165)
        DalraNiaManager.reqTagList(scope) { errorCode, tagList ->
            callback(errorCode, tagList)
        }
        MethodTrace.exit(11165)
    }

    /**
     * Returns DalraNiaManager.selectedEvent, which can be null when that property is null.
     */
    override fun getLatestCloudEvent(): DalraNiaEvent? {
        MethodTrace.enter(11137)
        val event = DalraNiaManager.selectedEvent
        MethodTrace.exit(11137)
        return event
    }

    /**
     * Returns PetAlbumManager.isReady() as read at the time of the call.
     */
    override fun isCloudEnabled(): Boolean {
        MethodTrace.enter(9826)
        val result = PetAlbumManager.isReady()
        MethodTrace.exit(9826)
        return result
    }

    /**
     * Opens CallRecordListActivity. startCloudEventList routes here with its isCloudStorage value
     * in the updateFlag slot.
     */
    override fun openDeviceSettings(activity: Activity, cloudDeviceId: String, chlId: Int, updateFlag: Boolean) {
        MethodTrace.enter(9695)
        CallRecordListActivity.start(activity, cloudDeviceId, chlId, updateFlag)
        MethodTrace.exit(9695)
    }

    /**
     * Loads the people album list with no time range and forwards it whole. requestPetStatus makes
     * the same request but forwards only the list size.
     */
    override fun requestPeopleAlbumsByPage(
        scope: CoroutineScope,
        deviceId: String,
        chlId: Int,
        listType: Int,
        callback: (Int, List<PeopleDetAlbumBean>) -> Unit
    ) {
        MethodTrace.enter(11305)
        PeopleAlbumManager.requestAlbumItems(scope, deviceId, chlId, listType) { errorCode, albumList ->
            callback(errorCode, albumList)
        }
        MethodTrace.exit(11305)
    }

    /**
     * Same arguments as requestHighlightVideo. The only difference is the manager entry called,
     * reqHighlightListByRange instead of reqHighlightList.
     */
    override fun requestHighlightVideoAsync(
        scope: CoroutineScope,
        deviceId: String,
        chlId: Int,
        startTimestamp: String,
        endTimestamp: String,
        pageSize: Int,
        lastHighlightId: String?,
        callback: (Int, GetHighlightResponse?, String) -> Unit
    ) {
        MethodTrace.enter(11227)
        SecurityBulletinManagerImpl.reqHighlightListByRange(scope, deviceId, chlId, startTimestamp, endTimestamp, pageSize, lastHighlightId, callback)
        MethodTrace.exit(11227)
    }

    /**
     * Forwards the range, page size and last highlight ID to reqHighlightList. The response may be
     * null and is relayed as given.
     */
    override fun requestHighlightVideo(
        scope: CoroutineScope,
        deviceId: String,
        chlId: Int,
        startTimestamp: String,
        endTimestamp: String,
        pageSize: Int,
        lastHighlightId: String?,
        callback: (Int, GetHighlightResponse?, String) -> Unit
    ) {
        MethodTrace.enter(11207)
        SecurityBulletinManagerImpl.reqHighlightList(scope, deviceId, chlId, startTimestamp, endTimestamp, pageSize, lastHighlightId, callback)
        MethodTrace.exit(11207)
    }

    /**
     * A null recognition result and one with enabled false both map to false. The caller therefore
     * cannot tell "no data" from "off" apart from errorCode.
     */
    override fun requestPlaybackPermission(
        scope: CoroutineScope,
        deviceID: String,
        chlId: Int,
        listType: Int,
        callback: (Int, Boolean) -> Unit
    ) {
        MethodTrace.enter(11329)
        PeopleAlbumManager.requestRecognitionInfo(scope, deviceID, chlId, listType) { errorCode, enabled ->
            callback(errorCode, enabled?.enabled == true)
        }
        MethodTrace.exit(11329)
    }

    /**
     * Has no trace calls. It clears the shared events list that getCloudEventInfoList and
     * isDeviceSupported read, so afterwards the first returns an empty list and the second returns
     * false for any position of 0 or more.
     */
    override fun resetCloudEventList() {
        DalraNiaManager.events.clear()
    }

    override fun getCloudEventInfoList(): List<CloudEventInfoBean> {
        MethodTrace.enter(11153)
        // map builds a new list, so a later clear of DalraNiaManager.events does not empty a
        // result already returned. Each event yields one CloudEventInfoBean with six fields, kept
        // in the same order as the events.
        val destination = DalraNiaManager.events.map { event ->
            CloudEventInfoBean(
                event.getImgPath(),
                event.collectedTimestamp,
                event.startTimeStamp,
                event.endTimeStamp,
                event.getFileType(),
                event.collectionType
            )
        }
        MethodTrace.exit(11153)
        return destination
    }

    /**
     * Calls PeopleAlbumManager.requestAlbumItems and reports only the count. Five albums give
     * callback(errorCode, 5).
     */
    override fun requestPetStatus(
        scope: CoroutineScope,
        deviceId: String,
        chlId: Int,
        listType: Int,
        callback: (Int, Int) -> Unit
    ) {
        MethodTrace.enter(11295)
        PeopleAlbumManager.requestAlbumItems(scope, deviceId, chlId, listType) { errorCode, albumList ->
            callback(errorCode, albumList.size)
        }
        MethodTrace.exit(11295)
    }

    /**
     * Forwards to CloudStorageManager.getLatestTimestamp. A null date is passed as is.
     */
    override fun reqGetLatestCloudStorageTimestamp(
        scope: CoroutineScope,
        cloudDeviceID: String,
        chlId: Int,
        date: String?,
        callback: ResponseCallback<Long>
    ) {
        MethodTrace.enter(11185)
        CloudStorageManager.getLatestTimestamp(scope, cloudDeviceID, chlId, date, callback)
        MethodTrace.exit(11185)
    }

    /**
     * Returns the duration of the playing event as endTime minus startTime, or -1 when there is
     * none. An event spanning 1000..61000 gives 60000.
     */
    override fun getEarliestTimestamp(highlight: Boolean): Long {
        MethodTrace.enter(9795)
        val duration = if (highlight) {
            HighlightEventListManager.getPlayingEvent()?.let { it.endTime - it.startTime }
        } else {
            CloudStorageEventListManager.getPlayingEvent()?.let { it.endTime - it.startTime }
        }
        val result = duration ?: -1L
        MethodTrace.exit(9795)
        return result
    }

    /**
     * Returns false when position is not below the list size, so 3 with three events skips the
     * lookup. Otherwise it returns true if any of the five display checks on that event is true,
     * and false only when all five are false.
     */
    override fun isDeviceSupported(position: Int): Boolean {
        MethodTrace.enter(11159)
        var canOperateRetentionDays = false
        if (position < DalraNiaManager.events.size) {
            val cloudEvent = DalraNiaManager.events[position]
            canOperateRetentionDays =
                cloudEvent.isSupportFishEye() || cloudEvent.isSupportDualStitch() || cloudEvent.isOnlySupport4To3Ratio() || cloudEvent.isSpecialDisplayRatio() || cloudEvent.isSupportCorridor()
        }
        MethodTrace.exit(11159)
        return canOperateRetentionDays
    }

    /**
     * Returns CloudStorageEventListManager.getCurrentDate2() as read.
     */
    override fun getCurrentTimestamp(): Long {
        MethodTrace.enter(9811)
        val result = CloudStorageEventListManager.getCurrentDate2()
        MethodTrace.exit(9811)
        return result
    }

    /**
     * People counterpart of openCloudExportPage. It hands both the fragment and the activity to
     * PeopleAllAlbumPlaybackActivity.launch.
     */
    override fun openExportPage(
        fragment: Fragment,
        activity: Activity,
        cloudDeviceID: String,
        chlId: Int,
        listType: Int,
        startTime: Long,
        endTime: Long,
        enableScaled: Boolean
    ) {
        MethodTrace.enter(9734)
        PeopleAllAlbumPlaybackActivity.launch(fragment, activity, cloudDeviceID, chlId, listType, startTime, endTime, enableScaled)
        MethodTrace.exit(9734)
    }

    /**
     * Has no trace calls. subDeviceId is passed in the last-ID slot of reqHighlightList. The
     * caller gets the largest event start time rather than the list.
     */
    override fun requestSecurityBulletinList(
        scope: CoroutineScope, cloudDevId: String, channelId: Int, startTimestamp: String,
        endTimestamp: String, pageSize: Int, subDeviceId: String?, callback: ResponseCallback<Long?>
    ) {
        // A negative errorCode gives null. Otherwise the result is the maximum startTimeStamp, or
        // 0 when the response, its eventList or the list's contents are missing. Starts of 100 and
        // 250 with errorCode 0 give 250, and errorCode -1 gives null.
        SecurityBulletinManagerImpl.reqHighlightList(scope, cloudDevId, channelId, startTimestamp, endTimestamp, pageSize, subDeviceId) { errorCode, response, msg ->
            callback.callback(errorCode, if (errorCode < 0) null else response?.eventList?.maxOfOrNull { it.startTimeStamp } ?: 0L, msg)
        }
    }

    /** FileListService's name for openImageClip (the same slots): the face picture clip page. */
    override fun openVideoUri(
        fragment: Fragment, previewUri: Uri, devID: String, channelID: Int, previewType: Int,
        getListType: Int, enableVideoPlayback: Int, getDeleteType: Int
    ) = openImageClip(fragment, previewUri, devID, channelID, previewType, getListType, enableVideoPlayback, getDeleteType)

    /** FileListService's name for openDeviceSettings (the same slots): a channel's call records. */
    override fun startCloudEventList(context: Activity, devId: String, channelId: Int, isCloudStorage: Boolean) =
        openDeviceSettings(context, devId, channelId, isCloudStorage)
}
