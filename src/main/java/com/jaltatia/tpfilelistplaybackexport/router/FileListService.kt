/*
 * Declares one routed interface whose methods, by their names, reach file list, playback, export,
 * cloud storage, event and album features. Most methods take one of three shapes. Some are plain
 * getters and setters. Some are open or start methods that take an Activity or Fragment to
 * navigate from. The rest are requests that take a CoroutineScope and answer through a callback,
 * and the function-typed callbacks mostly name an errorCode as their first argument. As an ARouter
 * IProvider, an implementation also has init(Context), which ARouter calls when it first creates
 * the provider.
 */
package com.jaltatia.tpfilelistplaybackexport.router

import android.app.Activity
import android.net.Uri

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.tpfilelistplaybackexport.bean.GetHighlightResponse
import com.jaltatia.tpfilelistplaybackexport.bean.TalraVioBean
import com.jaltatia.tpfilelistplaybackexport.bean.PetDownloadItem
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

import java.util.ArrayList

import kotlin.Pair

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

import app.async.ResponseCallback

/**
 * 提供给外部的路由请求
 */
interface FileListService : IProvider {

    /**
     * Takes no arguments. isDeviceSupported takes an Int id, and isChannelSupported takes a String
     * id plus a channel.
     */
    fun isCloudStorageSupported(): Boolean

    /**
     * This is the only method here that takes the device id as an Int; every other device id
     * parameter is a String.
     */
    fun isDeviceSupported(devID: Int): Boolean

    fun setFileListMode(mode: Int)

    fun startFileListActivity(activity: Activity)

    /**
     * This is the only method here that returns a Job, so the caller can cancel it. Every other
     * request returns Unit and gives the caller no handle. It takes a single Long named data,
     * while requestEventCount takes a start and an end.
     */
    fun startEventCountRequest(
        scope: CoroutineScope,
        data: Long,
        callback: ResponseCallback<Int>
    ): Job

    fun setRecordDuration(devID: String, channelID: Int, duration: Int)

    fun getPlaybackMode(): Int

    /**
     * The flag selects the cloud or the local value. getLatestTimestamp and getEarliestTimestamp
     * are switched the same way.
     */
    fun getStorageOffset(isCloudStorage: Boolean): Long

    fun attachFileListFragment(fragment: Fragment)

    fun selectTab(tabPosition: Int)

    fun setCloudStorageEnabled(
        devID: String,
        channelID: Int,
        isEnabled: Boolean
    )

    fun getLatestTimestamp(isCloudStorage: Boolean): Long

    fun setDisplayMode(mode: Int)

    /**
     * The callback's three arguments are unnamed: an Int, a String and a Long, in that order. cmd
     * may be null.
     */
    fun requestFaceRecordState(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        isCloudStorage: Boolean,
        cmd: String?,
        callback: Function3<Int, String, Long, Unit>
    )

    fun closeFileListFragment(fragment: Fragment)

    /**
     * The first capability flag is spelled isSupprtLocal, and a Kotlin caller using named
     * arguments must spell it that way.
     */
    fun showFileListFragment(
        fragment: Fragment,
        isSupprtLocal: Boolean,
        isSupportTimely: Boolean,
        isSupportTimeAPI: Boolean,
        isSupportFace: Boolean
    )

    fun releaseResources()

    /**
     * The callback returns a Boolean, so the implementation gets an answer back from the caller
     * each time it invokes it.
     */
    fun observeVisibility(fragment: Fragment, callback: () -> Boolean)

    fun dismissFileList(activity: Activity)

    fun getEarliestTimestamp(isCloudStorage: Boolean): Long

    /**
     * The return is nullable, so callers must handle the case where there is no event.
     */
    fun getLatestCloudEvent(): DalraNiaEvent?

    fun getCloudEventInfoList(): List<CloudEventInfoBean>

    /** Empties the cloud event list that getCloudEventInfoList reads, before it is requested again. */
    fun resetCloudEventList()

    fun isChannelSupported(devID: String, channelID: Int): Boolean

    fun openDoorbellLogList(
        fragment: Fragment,
        devID: String,
        channelID: Int
    )

    /**
     * The configuration bean is nullable. startTalraVioPlayback takes the same VideoConfigureBean?
     * under the same name.
     */
    fun openVideoConfigure(activity: Activity, devID: String, channelID: Int, entrySettingConfigList: VideoConfigureBean?)

    /**
     * visitorID is an Int here, while VisitorRespBean carries visitorId as a String, so a caller
     * holding that bean must convert it first.
     */
    fun openFaceDetail(fragment: Fragment, devID: String, channelID: Int, visitorID: Int)

    /** Opens the face picture clip page for [uri]; its saved clip comes back to [fragment] under [requestCode]. */
    fun openImageClip(fragment: Fragment, uri: Uri, devID: String, chlId: Int, listType: Int, clipWidth: Int, clipHeight: Int, requestCode: Int)

    /**
     * cmd defaults to null. Overriding functions cannot redeclare that default, so the default
     * here applies to every implementation. A caller that omits cmd must pass the callback by
     * name, because it comes after cmd.
     */
    fun reqGetLatestDoorbellLogTimestamp(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        cmd: String? = null,
        callback: ResponseCallback<Long>
    )

    fun openFaceRecognition(activity: Activity, devID: String, channelID: Int)

    /** A channel's call records (the video calls' with [updateFlag]). */
    fun openDeviceSettings(activity: Activity, cloudDeviceId: String, chlId: Int, updateFlag: Boolean)

    /**
     * startTime and endTime are Long, but filterStartTime is an Int.
     */
    fun startFollowedPersonFileList(
        activity: Activity,
        devID: String,
        channelID: Int,
        startTime: Long,
        endTime: Long,
        getListType: Int,
        isFromPlayback: Boolean,
        isCloudStorage: Boolean,
        filterStartTime: Int,
        followedPersonBean: FollowedPersonBean
    )

    /**
     * The argument order is activity, devID, channelID, fileType, datetime. openEventTimeline and
     * openEventPlayback keep the same order.
     */
    fun openLocalPlayback(activity: Activity, devID: String, channelID: Int, fileType: Int, datetime: Long)

    /**
     * openCloudExportPage has an identical parameter list, so local or cloud export is decided
     * only by which method is called.
     */
    fun openExportPage(
        fragment: Fragment,
        activity: Activity,
        devID: String,
        channelID: Int,
        listType: Int,
        startTime: Long,
        endTime: Long,
        isFace: Boolean,
    )

    fun openCloudExportPage(
        fragment: Fragment,
        activity: Activity,
        devID: String,
        channelID: Int,
        listType: Int,
        startTime: Long,
        endTime: Long,
        isFace: Boolean,
    )

    /**
     * fileType, getListType and previewType are all Ints and sit next to one another, so a
     * positional call that swaps them still compiles.
     */
    fun openTimeLapsePage(
        fragment: Fragment,
        devID: String,
        datetime: Long,
        channelID: Int,
        fileType: Int,
        getListType: Int,
        startTime: Long,
        endTime: Long,
        isCloudStorage: Boolean,
        previewType: Int
    )

    fun openEventTimeline(activity: Activity, devID: String, channelID: Int, fileType: Int, datetime: Long)


    /**
     * The two Boolean flags are adjacent, so name them at the call site to avoid swapping
     * needHeaderTimeline and noTransitionAnim.
     */
    fun openPlaybackFragment(
        fragment: Fragment,
        devID: String,
        channelID: Int,
        startTime: Long,
        endTime: Long,
        datetime: Long,
        fileType: Int,
        needHeaderTimeline: Boolean,
        noTransitionAnim: Boolean,
        getListType: Int
    )

    /**
     * Takes both an Activity and a Fragment.
     */
    fun openPlaybackFromFragment(activity: Activity, fragment: Fragment, devID: String, channelID: Int, datetime: Long)

    fun openPlaybackPage(
        fragment: Fragment,
        devID: String,
        channelID: Int,
        fileType: Int,
        datetime: Long,
        getListType: Int
    )

    /**
     * requestToggleState has the same parameters and callback. The callback carries only isOpen
     * and no error code.
     */
    fun requestSwitchState(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        getListType: Int,
        callback: Function1<@ParameterName(name = "isOpen") Boolean, Unit>
    )

    /**
     * enableVideoPlayback and getDeleteType are Ints, not Booleans.
     */
    fun openVideoUri(
        fragment: Fragment,
        previewUri: Uri,
        devID: String,
        channelID: Int,
        previewType: Int,
        getListType: Int,
        enableVideoPlayback: Int,
        getDeleteType: Int
    )

    fun requestToggleState(
        scope: CoroutineScope, devID: String, channelID: Int, getListType: Int,
        callback: Function1<@ParameterName(name = "isOpen") Boolean, Unit>
    )

    /**
     * This request takes no device id and takes its scope after fromCloud, near the end.
     * requestEarliestEventTimestamp has the identical parameter list.
     */
    fun requestLatestEventTimestamp(
        startTime: Long,
        endTime: Long,
        timeoutMillis: Long,
        channelID: Int,
        listType: Int,
        fromCloud: Boolean,
        scope: CoroutineScope,
        callback: ResponseCallback<Long>
    )

    /**
     * The callback gives errorCode first and isActive second. requestPlaybackStatus gives an Int
     * status in place of the Boolean.
     */
    fun requestRecordingState(
        scope: CoroutineScope, devID: String, channelID: Int, getListType: Int,
        callback: Function2<@ParameterName(name = "errorCode") Int, @ParameterName(name = "isActive") Boolean, Unit>
    )

    fun requestPlaybackStatus(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        listType: Int,
        callback: Function2<@ParameterName(name = "errorCode") Int, @ParameterName(name = "status") Int, Unit>
    )

    /**
     * talraVioBean and entrySettingConfigList are both nullable.
     */
    fun startTalraVioPlayback(
        activity: Activity,
        devID: String,
        channelID: Int,
        startTime: Long,
        endTime: Long,
        getListType: Int,
        isFromPlayback: Boolean,
        isCloudStorage: Boolean,
        talraVioBean: TalraVioBean?,
        entrySettingConfigList: VideoConfigureBean?,
        filterStartTime: Int
    )

    /**
     * The second callback argument is named isSupportRecordDownload.
     */
    fun requestPlaybackPermission(
        scope: CoroutineScope, devID: String, channelID: Int, getListType: Int,
        callback: Function2<@ParameterName(name = "errorCode") Int, @ParameterName(name = "isSupportRecordDownload") Boolean, Unit>
    )

    /**
     * Same signature as queryDalraNiaTags. Both return tags as an ArrayList of DalraNiaTagInfo
     * through a callback that takes the error code first.
     */
    fun requestDalraNiaTags(
        scope: CoroutineScope,
        callback: Function2<@ParameterName(name = "errorCode") Int, @ParameterName(name = "tagList") ArrayList<DalraNiaTagInfo>, Unit>
    )

    /**
     * actionValue may be null. The callback receives only an error code.
     */
    fun requestDeviceAction(
        scope: CoroutineScope, devID: String, channelID: Int, alias: String,
        actionValue: String?, module: String, callback: Function1<@ParameterName(name = "errorCode") Int, Unit>
    )

    fun refreshFileList()

    /**
     * index is an Int while activeItemsCount is a Long. openPeopleAlbumDetail has the same order,
     * with a PeopleDetAlbumBean as its last argument.
     */
    fun openPetAlbumDetail(activity: Activity, devID: String, channelID: Int, index: Int, activeItemsCount: Long, isNewAlbum: Boolean, petDetAlbumFeatureBean: PetDetAlbumFeatureBean)

    fun openPeopleAlbumDetail(activity: Activity, devID: String, channelID: Int, index: Int, activeItemsCount: Long, isNewAlbum: Boolean, peopleDetAlbumBean: PeopleDetAlbumBean)

    fun getCurrentTimestamp(): Long

    /**
     * extraContentBitmap is a Long while curPlayTimestamp is an Int, so a millisecond Long
     * timestamp cannot be passed without narrowing.
     */
    fun startCollectMsgUpload(
        scope: CoroutineScope,
        extraContentBitmap: Long,
        deviceID: String,
        channelID: Int,
        collectMsgUploadParam: CollectMsgUploadParam,
        curPlayTimestamp: Int,
        callback: ResponseCallback<CollectMsgUploadState>
    )

    fun requestEventIds(scope: CoroutineScope, timestamp: Long, callback: ResponseCallback<ArrayList<Long>>)

    fun requestEarliestEventTimestamp(
        startTime: Long,
        endTime: Long,
        timeoutMillis: Long,
        channelID: Int,
        listType: Int,
        fromCloud: Boolean,
        scope: CoroutineScope,
        callback: ResponseCallback<Long>
    )

    /**
     * The parameters match startFollowedPersonFileList in the same order, except that datetime is
     * inserted after endTime and there is no FollowedPersonBean.
     */
    fun startSytaTo(
        activity: Activity, devId: String, channelId: Int, startTime: Long,
        endTime: Long, datetime: Long, getListType: Int, isFromPlayback: Boolean, isCloudStorage: Boolean, filterStartTime: Int
    )

    /**
     * The Fragment parameter is named context. startCloudEventList takes an Activity under that
     * name.
     */
    fun openCloudEventList(context: Fragment, devId: String, channelId: Int)

    /**
     * cmd defaults to null here too, so omitting it means passing the callback by name.
     */
    fun reqGetLatestCloudStorageTimestamp(
        scope: CoroutineScope, cloudDevId: String, channelId: Int, cmd: String? = null,
        callback: ResponseCallback<Long>
    )

    fun getPeopleGalleries(): ArrayList<PeopleGalleryBean>

    fun getPeopleCaptures(): ArrayList<TalraVioBean>

    /**
     * The video file, snapshot and extra content are each nullable.
     */
    fun submitCollectMessage(
        scope: CoroutineScope,
        devId: String, channelID: Int,
        uploadEventFilterTime: Long,
        playingChannelStatusByte: Long,
        displayFaceCaptureStatusByte: Int,
        videoFileInfo: CollectMsgVideoFileInfo?,
        snapshotInfo: CollectMsgSnapshotInfo?,
        extraContent: CollectionExtraContentBean?,
        callback: ResponseCallback<CollectMsgResult>
    )

    fun requestEventCount(
        scope: CoroutineScope,
        startTime: Long,
        endTime: Long,
        callback: ResponseCallback<Int>
    )

    /**
     * Timestamps and ids arrive as two separate lists. removeCloudEvents takes the identical
     * shape, and neither signature ties the two sizes together.
     */
    fun deleteCollectMessages(
        scope: CoroutineScope,
        msgTimestamps: ArrayList<Long>,
        msgIds: ArrayList<Long>,
        callback: Function1<@ParameterName(name = "errorCode") Int, Unit>
    )

    fun removeCloudEvents(
        scope: CoroutineScope,
        msgTimestamps: ArrayList<Long>,
        msgIds: ArrayList<Long>,
        callback: Function1<@ParameterName(name = "errorCode") Int, Unit>
    )

    fun requestDalraNiaUsage(
        scope: CoroutineScope,
        callback: ResponseCallback<DalraNiaUsage>
    )

    fun requestDalraNiaEvents(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        callback: ResponseCallback<ArrayList<DalraNiaEvent>>
    )

    /**
     * The callback's second argument is a Long named error.
     */
    fun requestDeviceStorageTime(
        scope: CoroutineScope,
        devId: String,
        callback: Function2<@ParameterName(name = "errorCode") Int, @ParameterName(name = "error") Long, Unit>
    )

    /**
     * Same scope and devId as requestDeviceStorageTime, but the callback's Int is named eventTimes
     * and its Long availableStorageTime, with no error code.
     */
    fun requestDeviceEventTime(
        scope: CoroutineScope,
        devId: String,
        callback: Function2<@ParameterName(name = "eventTimes") Int, @ParameterName(name = "availableStorageTime") Long, Unit>
    )

    fun requestDeviceOnlineStatus(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        getListType: Int,
        callback: Function2<@ParameterName(name = "errorCode") Int, @ParameterName(name = "isOnline") Boolean, Unit>
    )

    /**
     * The Pair's first element is a Long named isSuccess and its second an Int named errorCode, so
     * read them as first and second by type.
     */
    fun uploadVideo(
        scope: CoroutineScope,
        uploadVideoParam: UploadVideoBean,
        callback: ResponseCallback<Pair<@ParameterName(name = "isSuccess") Long, @ParameterName(name = "errorCode") Int>>
    )

    fun isCloudEnabled(): Boolean

    fun isCloudServiceAvailable(): Boolean

    fun getCloudStorageStatus(): Int

    /**
     * requestLastEventTime takes a day value, while requestEventTime takes no argument besides the
     * scope and callback.
     */
    fun requestLastEventTime(
        scope: CoroutineScope,
        day: Long,
        callback: ResponseCallback<Long>
    )

    fun requestEventTime(
        scope: CoroutineScope,
        callback: ResponseCallback<Long>
    )

    fun openPetAlbum(activity: Activity, devID: String, channelID: Int, deviceType: Int)

    fun openPelriNix(activity: Activity)

    fun startCloudStorageManageActivity(activity: Activity)

    fun openPeopleAlbumsPlayback(activity: Activity, devID: String, channelID: Int, timestamp: Long)

    /**
     * requestPeopleAlbumsByPage returns the same list type but takes no start or end time.
     */
    fun requestPeopleAlbums(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        listType: Int,
        startTime: Long,
        endTime: Long,
        callback: Function2<@ParameterName(name = "errorCode") Int, @ParameterName(name = "peopleDetAlbumBeanList") List<PeopleDetAlbumBean>, Unit>
    )

    fun requestPeopleAlbumsByPage(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        listType: Int,
        callback: Function2<@ParameterName(name = "errorCode") Int, @ParameterName(name = "peopleDetAlbumBeanList") List<PeopleDetAlbumBean>, Unit>
    )

    /**
     * Takes no time range, unlike requestPetAlbumPage. The list in the callback carries the
     * parameter name deviceType.
     */
    fun requestPetAlbumFeatures(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        listType: Int,
        callback: Function2<@ParameterName(name = "errorCode") Int, @ParameterName(name = "deviceType") List<PetDetAlbumFeatureBean>, Unit>
    )

    fun requestPetAlbumPage(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        listType: Int,
        startTime: Long,
        endTime: Long,
        callback: Function2<@ParameterName(name = "errorCode") Int, @ParameterName(name = "petAlbumList") List<PetDetAlbumFeatureBean>, Unit>
    )

    fun getFollowedPersons(): ArrayList<FollowedPersonBean>

    fun startCloudEventList(context: Activity, devId: String, channelId: Int, isCloudStorage: Boolean)
    fun findCloudEventPlayBackList(context: Fragment, devId: String, channelId: Int)

    /**
     * 查询设备云存空间视频事件tag列表
     *
     * @param callback 结果回调
     */
    fun queryDalraNiaTags(
        scope: CoroutineScope,
        callback: Function2<@ParameterName(name = "errorCode") Int, @ParameterName(name = "tagList") ArrayList<DalraNiaTagInfo>, Unit>
    )

    /**
     * The second callback argument, isSupportAlbum, is an Int rather than a Boolean.
     */
    fun requestPetStatus(scope: CoroutineScope, devID: String, channelID: Int, listType: Int,
                         callback: Function2<@ParameterName(name = "errorCode") Int, @ParameterName(name = "isSupportAlbum") Int, Unit>
    )

    fun openEventPlayback(activity: Activity, devID: String, channelID: Int, fileType: Int, reserveTime: Long)

    /**
     * requestCollectionUrl takes a scope and puts it after the other arguments (the implementation's
     * name for it: it removes the collection at that time).
     */
    fun requestCollectionUrl(
        devID: String,
        channelID: Int,
        datetime: Long,
        listType: Int,
        scope: CoroutineScope,
        callback: ResponseCallback<String>
    )

    /**
     * Unlike requestCollectionUrl, this request takes no CoroutineScope.
     */
    fun requestPetDownloadItem(
        devID: String,
        channelID: Int,
        datetime: Long,
        listType: Int,
        callback: ResponseCallback<PetDownloadItem?>
    )

    /**
     * requestHighlightVideoAsync has the same parameter list. The callback returns the deviceId
     * alongside a nullable response, which lets concurrent answers be matched to their device.
     */
    fun requestHighlightVideo(
        coroutineScope: CoroutineScope,
        deviceId: String,
        channelID: Int,
        videoSn: String,
        eventName: String,
        lowQuality: Int,
        timeZone: String?,
        callback: Function3<@ParameterName(name = "errorCode") Int, @ParameterName(name = "response") GetHighlightResponse?, @ParameterName(name = "deviceId") String, Unit>,
    )

    /**
     * The playing item of either source, selected by fromCloud; null while none is playing.
     */
    fun getEventListItem(fromCloud: Boolean): EventListItemBean?

    fun requestCloudDownloadStatus(
        scope: CoroutineScope,
        deviceId: String,
        channelID: Int,
        startTime: Long,
        endTime: Long,
        callback: Function3<@ParameterName(name = "errorCode") Int, @ParameterName(name = "cloudDownloadStatus") Int, @ParameterName(name = "shareUuid") String, Unit>
    )

    /**
     * fileType comes before channelID here, unlike most open methods. previewType is a Boolean,
     * while openTimeLapsePage and requestPlaybackUrl take it as an Int. startTime is an Int, while
     * the filter bounds are Long.
     */
    fun openPlaybackWithFilter(
        activity: Activity,
        devID: String,
        fileType: Int,
        channelID: Int,
        filterStartTime: Long,
        filterEndTime: Long,
        enableCloudFilter: Boolean,
        getListType: Int,
        isCloudStorage: Boolean,
        previewType: Boolean,
        startTime: Int
    )

    /**
     * The scope comes second to last, after the nullable extra content, as in
     * requestCollectionUrl.
     */
    fun requestCollectionTimestamp(
        devID: String, channelID: Int, referenceTime: Long, listType: Int,
        extraContent: CollectionExtraContentBean?, scope: CoroutineScope, callback: ResponseCallback<Long>
    )

    fun requestPlayUrl(
        scope: CoroutineScope, cloudDevId: String, channelId: Int, listType: Int,
        callback: ResponseCallback<String>
    )

    fun requestHighlightVideoAsync(
        coroutineScope: CoroutineScope,
        deviceId: String,
        channelID: Int,
        videoSn: String,
        eventName: String,
        lowQuality: Int,
        timeZone: String?,
        callback: Function3<@ParameterName(name = "errorCode") Int, @ParameterName(name = "response") GetHighlightResponse?, @ParameterName(name = "deviceId") String, Unit>,
    )

    /**
     * Starts with the same arguments as requestPlayUrl, then adds a nullable start and end time,
     * previewType and fileType.
     */
    fun requestPlaybackUrl(
        scope: CoroutineScope, cloudDevId: String, channelId: Int, listType: Int,
        startTime: Long?, endTime: Long?, previewType: Int, fileType: Int, callback: ResponseCallback<String>
    )

    /**
     * One page of a channel's security bulletins between two times; the callback gets the latest
     * bulletin's start time (null when the request fails).
     */
    fun requestSecurityBulletinList(
        scope: CoroutineScope, cloudDevId: String, channelId: Int, startTimestamp: String,
        endTimestamp: String, pageSize: Int, subDeviceId: String?, callback: ResponseCallback<Long?>
    )
}
