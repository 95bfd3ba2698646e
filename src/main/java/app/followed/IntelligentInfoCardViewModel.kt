/*
 * Drives an info card that shows followed persons, people gallery entries or people captures for
 * one device channel, and its status flags and thumbnails. initDevice has to run first: it stores
 * the ids and resolves cloudStorageDevice, which most request methods read, and they skip their
 * request while it is null. Requests go through FaceVisitorCloudManager, TalraVioManager and the
 * device-setting service. Their callbacks post results to LiveData (load status, today's count,
 * enable flags) and put lists into PlaybackCache, which the list getters read. Each thumbnail
 * request id is tagged on its item view and kept in one of two id sets. cancelAllRequests, also
 * run from onCleared, cancels those ids and every request tag the class uses.
 */
package app.followed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PeopleGalleryAdapter
import app.card.intelligent.DownloadBean2
import app.card.intelligent.FollowedPersonAdapter
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.callback.RequestCallback
import app.callback3.SimpleCallback
import app.playback.cache.PlaybackCache
import app.res.StringRes
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.filelistplaybackimpl.bean.GetHumanDetByPageResponse
import com.jaltatia.filelistplaybackimpl.bean.GetHumanDetCalendarResponse
import com.jaltatia.filelistplaybackimpl.bean.GetHumanDetCountOfDateResponse
import com.jaltatia.filelistplaybackimpl.bean.PeopleAttrCapabilityBean
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tpdevicesettingexportmodule.bean.DevStorageInfoForFileList
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage
import com.jaltatia.tpfilelistplaybackexport.bean.TalraVioBean
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.tplibcomm.bean.PeopleGalleryBean
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.tpshareexportmodule.ShareService
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPTimeUtils
import java.util.Calendar
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tracelog.MethodTrace
import briviza.DevRequestCallback
import briviza.FaceVisitorCloudManager
import briviza.TalraVioManager
import briviza.VisitorContext

/**
 * The init block above the fields and the one below them enter and exit the same trace id. All
 * field initializers, including the four ARouter lookups, run between the two blocks, so the enter
 * and exit stay paired.
 */
class IntelligentInfoCardViewModel : BaseUiViewModel() {
    init {
        MethodTrace.enter(58800)
    }

    /**
     * Set only in initDevice and passed to both FaceVisitorCloudManager cloud requests, so it is
     * null for any request made before initDevice.
     */
    private var shareTitle: String? = null
    /**
     * Passed to nearly every device, setting and download call; it stays 0 until initDevice. In
     * requestPictureList, a value of 1 forces the device path even in TalraVio mode.
     */
    private var listType = 0
    /**
     * Both image loaders do nothing while this is null. refreshCloudDevice sends "" in its place.
     */
    private var deviceId: String? = null
    /**
     * Resolved by initDevice and refreshCloudDevice. Most methods copy it to a local and send
     * nothing when it is null. reqGetEnableStatus and reqGetPeopleGalleryStatus instead send ""
     * and -1 as the ids.
     */
    private var cloudStorageDevice: DeviceForCloudStorage? = null
    /**
     * Set from outside. It selects the cloud paths (AES photo download, fetchPeople* calls) over
     * the device paths in reqGetPeopleGalleryLatestDay, requestPictureList and the image loaders.
     * It also selects which id set a finished download is removed from.
     */
    var isTalraVioMode = false
    /**
     * Written by the latest-day and picture-list callbacks. The value is a parsed yyyyMMdd date,
     * the first capture's captureTimestamp, or the caller's timestamp when the capture list is
     * empty. It becomes 0L when the calendar's date list is empty.
     */
    var lastTimestamp = 0L
    /**
     * Ids of pending device photo thumbnails, later handed to cancelPhotoThumbRequests. Because
     * these are sets, adding the same id twice when a row is rebound keeps one entry.
     */
    private val downloadReqIds = HashSet<Long>()
    /**
     * Ids of pending cloud AES photo requests, later handed to cancelCloudThumbRequests.
     */
    private val talraVioReqIds = HashSet<Long>()
    /**
     * Holds -1 until initDevice. Passed to requestDevicePhotoThumb by both device thumbnail paths.
     */
    private var channelId = -1
    /**
     * All four services are looked up by route path when the ViewModel is built. The as cast
     * throws if navigation returns null or another type.
     */
    private val deviceInfoService: DeviceInfoServiceForCloudStorage =
        ARouter.getInstance().build("/DevInfoManager/DevInfoForCloudStorage").navigation() as DeviceInfoServiceForCloudStorage
    private val serviceService: ServiceService =
        ARouter.getInstance().build("/Service/ServiceService").navigation() as ServiceService
    private val deviceSettingService: DeviceSettingService =
        ARouter.getInstance().build("/DeviceSetting/DeviceSettingService").navigation() as DeviceSettingService
    private val shareService: ShareService =
        ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
    /**
     * This flag and visitorCountEnabledLive are posted only by reqGetEnableStatus, and only when
     * the result has error 0.
     */
    private val pelriNixEnabledLive = MutableLiveData<Boolean>()
    private val visitorCountEnabledLive = MutableLiveData<Boolean>()
    /**
     * Posted only by reqGetPeopleGalleryStatus, from TalraVioManager.isEnabled().
     */
    private val peopleGalleryStatusLive = MutableLiveData<Boolean>()
    /**
     * Posted only from getStorageInfoForFileList, after the storage entry passes its checks and
     * its status is not 1.
     */
    private val storageStatusLive = MutableLiveData<Boolean>()
    /**
     * True when the storage setting request returns code 0. Any other code posts false and also
     * sends a toast.
     */
    private val settingResultLive = MutableLiveData<Boolean>()
    /**
     * Several paths feed this: the gallery list size, countTodayFaces, the cloud count for today,
     * the picture total or 0, and the cloud visitor count. The last request to answer sets the
     * value.
     */
    private val todayCountLive = MutableLiveData<Int>()

    // Load states: 0 while requesting, 1 on failure, 2 on success
    private val galleryLoadStatusLive = MutableLiveData<Int>()
    /**
     * Uses the same 0/1/2 codes as galleryLoadStatusLive and is posted only by
     * reqGetPeopleGalleryLatestDay.
     */
    private val latestDayLoadStatusLive = MutableLiveData<Int>()
    /**
     * Carries DownloadBean2(reqId, status, path) for download statuses 5 and 6. When a request id
     * is negative, the loaders post status 6 with an empty path at once.
     */
    private val downloadEventLive = MutableLiveData<DownloadBean2>()

    init {
        MethodTrace.exit(58800)
    }

    /**
     * Both requests can run together because each cancels only its own tag. requestStatus, near
     * the end of the class, runs just one of them.
     */
    fun requestAllStatus(needGalleryStatus: Boolean, needEnableStatus: Boolean) {
        MethodTrace.enter(58970)
        if (needGalleryStatus) {
            reqGetPeopleGalleryStatus()
        }
        if (needEnableStatus) {
            reqGetEnableStatus()
        }
        MethodTrace.exit(58970)
    }

    fun reqGetEnableStatus() {
        MethodTrace.enter(58965)
        val requestTag = DEV_REQ_GET_ENABLE_STATUS
        // Cancelling this tag first drops a request still in flight, so only the latest callback
        // posts.
        VisitorContext.cancelJobs(listOf(requestTag))
        // Unlike most methods here, this one does not skip a null device; it sends "" and -1 as
        // the ids.
        FaceVisitorCloudManager.requestPelriNix(
            viewModelScope,
            cloudStorageDevice?.getCloudDeviceId() ?: "",
            cloudStorageDevice?.getCloudChannelId() ?: -1,
            listType,
            requestTag,
            object : DevRequestCallback {
                // The result comes through onError for every outcome. Only error 0 posts anything;
                // other codes leave both flags unchanged and show no toast.
                override fun onError(result: DevResponse) {
                    MethodTrace.enter(58635)
                    if (result.error == 0) {
                        // Both values are read from the manager's state after the request, not
                        // from result.data.
                        pelriNixEnabledLive.postValue(FaceVisitorCloudManager.isPageLoading())
                        visitorCountEnabledLive.postValue(FaceVisitorCloudManager.isLoading())
                    }
                    MethodTrace.exit(58635)
                }

                override fun onRequest() {
                }
            })
        MethodTrace.exit(58965)
    }

    /**
     * All three face-list tags are cancelled: the manager-prefixed ones and this class's own.
     * Switching between the cloud source and the device source therefore cannot let an older reply
     * overwrite PlaybackCache.followedPersons. Nothing is requested while there is no device.
     */
    fun requestFaceList(fromCloud: Boolean) {
        MethodTrace.enter(58973)
        VisitorContext.cancelJobs(
            listOf(
                "VisitorManager_cloudReqGetVisitorListFromHistory",
                "VisitorManager_devReqGetAllFaceList",
                DEV_REQ_GET_ALL_FACE_LIST
            )
        )
        val device = cloudStorageDevice
        if (device != null) {
            if (fromCloud) {
                cloudReqGetVisitorListFromHistory(device)
            } else {
                devReqGetAllFaceList(device)
            }
        }
        MethodTrace.exit(58973)
    }

    /**
     * Finds the latest day that has people data and stores it in lastTimestamp. The tag is
     * cancelled before the request, and nothing is sent without a device.
     */
    fun reqGetPeopleGalleryLatestDay() {
        MethodTrace.enter(59098)
        val requestTag = DEV_REQ_GET_PEOPLE_GALLERY_LATEST_DAY
        VisitorContext.cancelJobs(listOf(requestTag))
        val device = cloudStorageDevice
        if (device != null) {
            // Shared by the requestLatestDate and requestPeopleGalleryClear paths. It expects
            // result.data to be a yyyyMMdd string, parsed with the same GMT-by-timezone format
            // used for requests.
            val callback = object : DevRequestCallback {
                override fun onError(result: DevResponse) {
                    MethodTrace.enter(58680)
                    if (result.error == 0) {
                        lastTimestamp = TPTimeUtils.getUTCLongFromTimeString(
                            TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(REQ_DATE_FORMAT), result.data
                        )
                        latestDayLoadStatusLive.postValue(2)
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(result.error))
                        latestDayLoadStatusLive.postValue(1)
                    }
                    MethodTrace.exit(58680)
                }

                override fun onRequest() {
                    MethodTrace.enter(58667)
                    latestDayLoadStatusLive.postValue(0)
                    MethodTrace.exit(58667)
                }
            }
            // There are three paths. A device that supports TalraVio, in TalraVio mode, gets the
            // cloud calendar for the last 30 days. A supporting device outside that mode uses
            // requestLatestDate. Any other device uses requestPeopleGalleryClear. All three report
            // through latestDayLoadStatusLive.
            if (cloudStorageDevice?.isSupportTalraVio() == true) {
                if (isTalraVioMode) {
                    val format = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(REQ_DATE_FORMAT)
                    val cloudDeviceId = device.getCloudDeviceId()
                    val cloudChannelId = device.getCloudChannelId()
                    // MS_ONE_MONTH is 30 × 86,400,000 ms = 2,592,000,000 ms. The window therefore
                    // runs from 30 days ago to now, with both ends as yyyyMMdd strings.
                    val startDate = format.format(System.currentTimeMillis() - MS_ONE_MONTH)
                    val endDate = format.format(System.currentTimeMillis())
                    TalraVioManager.fetchPeopleDates(
                        cloudDeviceId, cloudChannelId, startDate, endDate, viewModelScope,
                        object : ResponseCallback<String> {
                            override fun callback(code: Int, res: String, error: String) {
                                MethodTrace.enter(58655)
                                if (code == 0) {
                                    val response = TPGson.fromJson(res, GetHumanDetCalendarResponse::class.java)
                                    if (response != null) {
                                        // The last entry of dateList is taken as the latest day.
                                        // An empty list sets lastTimestamp to 0L but still posts
                                        // success.
                                        lastTimestamp = if (!response.dateList.isEmpty()) {
                                            TPTimeUtils.getUTCLongFromTimeString(
                                                TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(REQ_DATE_FORMAT),
                                                response.dateList.last()
                                            )
                                        } else {
                                            0L
                                        }
                                        latestDayLoadStatusLive.postValue(2)
                                    }
                                } else {
                                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                                    latestDayLoadStatusLive.postValue(1)
                                }
                                MethodTrace.exit(58655)
                            }

                            override fun onRequest() {
                                MethodTrace.enter(58641)
                                latestDayLoadStatusLive.postValue(0)
                                MethodTrace.exit(58641)
                            }
                        })
                } else {
                    TalraVioManager.requestLatestDate(
                        device.getCloudDeviceId(), device.getCloudChannelId(), listType, requestTag, callback
                    )
                }
            } else {
                TalraVioManager.requestPeopleGalleryClear(
                    device.getCloudDeviceId(), device.getCloudChannelId(), listType, requestTag, callback
                )
            }
        }
        MethodTrace.exit(59098)
    }

    /**
     * Clears the list getTalraVioList returns before sending any request, so old captures are not
     * shown for the new day. Both paths first get a count and then chain to the matching list
     * request. The timestamp reaches that list request as the fallback for lastTimestamp.
     */
    fun requestPictureList(timestamp: Long) {
        MethodTrace.enter(59017)
        getTalraVioList().clear()
        val device = cloudStorageDevice
        if (device != null) {
            if (isTalraVioMode && listType != 1) {
                cloudReqGetHumanDetCountOfDate(device.getCloudDeviceId(), device.getCloudChannelId(), timestamp)
            } else {
                devReqGetPictureListCount(device.getCloudDeviceId(), device.getCloudChannelId(), timestamp)
            }
        }
        MethodTrace.exit(59017)
    }

    fun reqGetPeopleGalleryStatus() {
        MethodTrace.enter(58955)
        val requestTag = DEV_REQ_GET_PEOPLE_GALLERY_STATUS
        VisitorContext.cancelJobs(listOf(requestTag))
        // Only error 0 posts. The value comes from TalraVioManager.isEnabled(), whichever of the
        // two requests was sent.
        val callback = object : DevRequestCallback {
            override fun onError(result: DevResponse) {
                MethodTrace.enter(58689)
                if (result.error == 0) {
                    peopleGalleryStatusLive.postValue(TalraVioManager.isEnabled())
                }
                MethodTrace.exit(58689)
            }

            override fun onRequest() {
            }
        }
        // Capture-capable devices query capture status, and all others query gallery status. Both
        // report through TalraVioManager.isEnabled().
        val isSupportTalraVio = cloudStorageDevice?.isSupportTalraVio() == true
        if (isSupportTalraVio) {
            TalraVioManager.triggerTalraVio(
                viewModelScope,
                cloudStorageDevice?.getCloudDeviceId() ?: "",
                cloudStorageDevice?.getCloudChannelId() ?: -1,
                listType,
                requestTag,
                callback
            )
        } else {
            TalraVioManager.requestPeopleGalleryStatus(
                viewModelScope,
                cloudStorageDevice?.getCloudDeviceId() ?: "",
                cloudStorageDevice?.getCloudChannelId() ?: -1,
                listType,
                requestTag,
                callback
            )
        }
        MethodTrace.exit(58955)
    }

    /**
     * Requests one calendar day of gallery people: the day containing timestamp, from its start to
     * getEndTimeMillis for that date. The default PeopleAttrCapabilityBean is the attribute
     * filter.
     */
    fun reqGetPeopleGalleryPeopleListByAttr(timestamp: Long) {
        MethodTrace.enter(59010)
        val requestTag = DEV_REQ_GET_PEOPLE_GALLERY_PEOPLE_LIST_BY_ATTR
        VisitorContext.cancelJobs(listOf("VisitorManager_devReqGetPeopleGalleryPeopleListByAttr", requestTag))
        val calendar = TPTimeUtils.ignoreTimeInADay(timestamp)
        val device = cloudStorageDevice
        if (device != null) {
            // Both ends are converted from milliseconds to seconds. A full day of 86,400,000 ms
            // becomes a window of about 86,400 seconds.
            val startTime = calendar.timeInMillis / 1000
            val endTime = TPTimeUtils.getEndTimeMillis(
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
            ) / 1000
            TalraVioManager.requestGalleryWithAttributes(
                device.getCloudDeviceId(), device.getCloudChannelId(), listType, PeopleAttrCapabilityBean(),
                startTime, endTime, requestTag,
                object : DevRequestCallback {
                    override fun onError(result: DevResponse) {
                        MethodTrace.enter(58703)
                        if (result.error == 0) {
                            // The copied list is stored in PlaybackCache, and its size becomes
                            // today's count. This path sets no lastTimestamp.
                            val galleryList = TalraVioManager.copyGalleryList()
                            todayCountLive.postValue(galleryList.size)
                            PlaybackCache.peopleGalleries = galleryList
                            galleryLoadStatusLive.postValue(2)
                        } else {
                            galleryLoadStatusLive.postValue(1)
                        }
                        MethodTrace.exit(58703)
                    }

                    override fun onRequest() {
                        MethodTrace.enter(58697)
                        galleryLoadStatusLive.postValue(0)
                        MethodTrace.exit(58697)
                    }
                })
        }
        MethodTrace.exit(59010)
    }

    /**
     * Called by requestFaceList after its cancels; this method cancels no tags itself.
     * familyFaceMaxNum is -1 when the device does not support that limit.
     */
    fun devReqGetAllFaceList(device: DeviceForCloudStorage) {
        MethodTrace.enter(58981)
        val familyFaceMaxNum = if (device.isSupportFamilyFaceMaxNum()) device.getFamilyFaceMaxNum() else -1
        FaceVisitorCloudManager.resetFaceList(
            device.getCloudDeviceId(), device.getCloudChannelId(), listType, familyFaceMaxNum, DEV_REQ_GET_ALL_FACE_LIST,
            object : DevRequestCallback {
                override fun onError(result: DevResponse) {
                    MethodTrace.enter(58721)
                    if (result.error == 0) {
                        // The cache is set before today's count is computed, because
                        // countTodayFaces reads the list just stored.
                        PlaybackCache.followedPersons = FaceVisitorCloudManager.getSortedFaceList()
                        galleryLoadStatusLive.postValue(2)
                        todayCountLive.postValue(countTodayFaces(PlaybackCache.followedPersons))
                    } else {
                        galleryLoadStatusLive.postValue(1)
                    }
                    MethodTrace.exit(58721)
                }

                override fun onRequest() {
                    MethodTrace.enter(58712)
                    galleryLoadStatusLive.postValue(0)
                    MethodTrace.exit(58712)
                }
            })
        MethodTrace.exit(58981)
    }

    /**
     * Unlike the other requests, this one passes the device's getDevID and getChannelId, not the
     * cloud ids. The result arrives only through settingResultLive.
     */
    fun requestLoadStorageInfo() {
        MethodTrace.enter(58887)
        val device = cloudStorageDevice
        if (device != null) {
            deviceSettingService.devReqGetIntCallbackB(
                viewModelScope, device.getDevID(), device.getChannelId(), listType,
                object : SimpleCallback {
                    override fun onFinish(code: Int) {
                        MethodTrace.enter(58732)
                        if (code == 0) {
                            settingResultLive.postValue(true)
                        } else {
                            updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                            settingResultLive.postValue(false)
                        }
                        MethodTrace.exit(58732)
                    }

                    override fun onLoading() {
                    }
                })
        }
        MethodTrace.exit(58887)
    }

    /**
     * Starts one thumbnail for a followed-person row. The row must have a device id and a position
     * inside datas. TalraVio mode loads the cloud AES photo by path; otherwise the device thumb is
     * fetched by startTimeStamp and path.
     */
    fun loadFollowedPersonImage(
        holder: BaseRecyclerViewHolder,
        adapter: BaseRecyclerAdapter<FollowedPersonBean>?,
        position: Int,
        datas: List<FollowedPersonBean>
    ) {
        MethodTrace.enter(58875)
        val deviceId = this.deviceId
        if (deviceId != null && position < datas.size) {
            // The tag is cleared before the request, so a recycled view does not keep the previous
            // row's id while the new one is made. Afterwards the tag holds the id of this row's
            // request.
            holder.itemView.setTag(67108863, null)
            val bean: DownloadResponseBean = if (isTalraVioMode) {
                requestCloudThumb(datas[position].path)
            } else {
                requestDeviceThumb(deviceId, datas[position].startTimeStamp, datas[position].path)
            }
            val reqId = bean.reqId.toLong()
            holder.itemView.setTag(67108863, reqId)
            // A negative id posts status 6 with an empty path at once and keeps no id. A cached
            // image is shown at once and its id is not kept. Otherwise the id waits in the set for
            // the current mode until the download callback removes it.
            if (reqId < 0L) {
                downloadEventLive.postValue(DownloadBean2(reqId, 6, ""))
            } else if (bean.isExistInCache) {
                // The service tab's card passes the newer adapter, the file list card app.followed's.
                when (adapter) {
                    is FollowedPersonAdapter -> adapter.loadCachedImage(holder, bean.cachePath)
                    is app.followed.FollowedPersonAdapter -> adapter.loadImage(holder, bean.cachePath)
                }
            } else if (isTalraVioMode) {
                talraVioReqIds.add(reqId)
            } else {
                downloadReqIds.add(reqId)
            }
        }
        MethodTrace.exit(58875)
    }

    /**
     * Chooses the cloud AES photo only when both the item and the ViewModel are in TalraVio mode.
     * It adds the id to its set right after the request, before the cache and negative checks. A
     * cached image is drawn only when the holder is a BaseRecyclerViewHolder and an adapter was
     * given.
     */
    fun loadPeopleGalleryImage(
        holder: RecyclerView.ViewHolder,
        adapter: PeopleGalleryAdapter?,
        position: Int,
        datas: List<PeopleGalleryBean>
    ) {
        MethodTrace.enter(59082)
        holder.itemView.setTag(67108863, null)
        val deviceId = this.deviceId
        if (deviceId != null) {
            val bean: DownloadResponseBean
            if (datas[position].isTalraVio && isTalraVioMode) {
                bean = TPDownloadManager.requestAesPhotoNoKey(datas[position].path, object : DownloadCallbackWithID {
                    override fun onCallback(status: Int, progress: Int, cacheId: Long, currentPath: String, reqId: Long) {
                        MethodTrace.enter(58746)
                        downloadStatusChange(status, currentPath, reqId)
                        MethodTrace.exit(58746)
                    }
                })
                talraVioReqIds.add(bean.reqId.toLong())
            } else {
                // The device path uses the item's cacheKey and its path after decodeToUTF8. It
                // reports through downloadStatusChange, not downloadCallback.
                bean = TPDownloadManager.requestDevicePhotoThumb(
                    deviceId, channelId, listType, datas[position].cacheKey, datas[position].path.decodeToUTF8(),
                    object : DownloadCallbackWithID {
                        override fun onCallback(status: Int, progress: Int, cacheId: Long, currentPath: String, reqId: Long) {
                            MethodTrace.enter(58751)
                            downloadStatusChange(status, currentPath, reqId)
                            MethodTrace.exit(58751)
                        }
                    })
                downloadReqIds.add(bean.reqId.toLong())
            }
            val reqId = bean.reqId.toLong()
            holder.itemView.setTag(67108863, reqId)
            if (bean.isExistInCache) {
                val baseHolder = holder as? BaseRecyclerViewHolder
                if (baseHolder != null && adapter != null) {
                    adapter.loadCachedImage(baseHolder, bean.cachePath)
                }
            }
            if (reqId < 0L) {
                downloadEventLive.postValue(DownloadBean2(reqId, 6, ""))
            }
        }
        MethodTrace.exit(59082)
    }

    /**
     * Uses the stored channelId and listType. Progress reaches downloadCallback, which decides
     * whether to post an event or drop the id.
     */
    fun requestDeviceThumb(deviceId: String, startTimeStamp: Long, path: String): DownloadResponseBean {
        MethodTrace.enter(58923)
        val bean = TPDownloadManager.requestDevicePhotoThumb(
            deviceId, channelId, listType, startTimeStamp, path,
            object : DownloadCallbackWithID {
                override fun onCallback(status: Int, progress: Int, cacheId: Long, currentPath: String, reqId: Long) {
                    MethodTrace.enter(58758)
                    downloadCallback(status, reqId, currentPath)
                    MethodTrace.exit(58758)
                }
            })
        MethodTrace.exit(58923)
        return bean
    }

    /**
     * Resolves the device again with the current ids and replaces cloudStorageDevice. Unlike
     * initDevice, it leaves shareTitle unchanged.
     */
    fun refreshCloudDevice(): DeviceForCloudStorage {
        MethodTrace.enter(58845)
        val device = deviceInfoService.getCloudStorageDevice(deviceId ?: "", channelId, listType)
        cloudStorageDevice = device
        MethodTrace.exit(58845)
        return device
    }

    /**
     * Must run before the request methods, which read all three ids and the device resolved here.
     * The share title is taken from the device's cloud ids.
     */
    fun initDevice(deviceId: String, channelId: Int, listType: Int) {
        MethodTrace.enter(58842)
        this.deviceId = deviceId
        this.channelId = channelId
        this.listType = listType
        val device = deviceInfoService.getCloudStorageDevice(deviceId, channelId, listType)
        cloudStorageDevice = device
        shareTitle = shareService.getShareTitle(device.getCloudDeviceId(), device.getCloudChannelId(), false)
        MethodTrace.exit(58842)
    }

    /**
     * Hands both id sets to the download manager and cancels every tag this class uses, both its
     * own and the "VisitorManager_" strings it gives the managers. The id sets themselves are not
     * emptied here.
     */
    fun cancelAllRequests() {
        MethodTrace.enter(59121)
        TPDownloadManager.cancelPhotoThumbRequests(downloadReqIds)
        TPDownloadManager.cancelCloudThumbRequests(talraVioReqIds)
        VisitorContext.cancelJobs(
            listOf(
                DEV_REQ_GET_PEOPLE_GALLERY_STATUS,
                DEV_REQ_GET_ENABLE_STATUS,
                "VisitorManager_cloudReqGetVisitorListFromHistory",
                "VisitorManager_devReqGetAllFaceList",
                DEV_REQ_GET_ALL_FACE_LIST,
                "VisitorManager_cloudReqGetVisitorCountAtDate",
                "VisitorManager_devReqGetPeopleGalleryPeopleListByAttr",
                DEV_REQ_GET_PEOPLE_GALLERY_PEOPLE_LIST_BY_ATTR,
                DEV_REQ_GET_PEOPLE_GALLERY_LATEST_DAY,
                DEV_REQ_GET_PICTURE_LIST_BY_ATTR,
                DEV_REQ_GET_PICTURE_LIST_COUNT
            )
        )
        MethodTrace.exit(59121)
    }

    /**
     * The cloud counterpart of requestDeviceThumb. It downloads by path alone and sends progress
     * to the same downloadCallback.
     */
    fun requestCloudThumb(path: String): DownloadResponseBean {
        MethodTrace.enter(58920)
        val bean = TPDownloadManager.requestAesPhotoNoKey(path, object : DownloadCallbackWithID {
            override fun onCallback(status: Int, progress: Int, cacheId: Long, currentPath: String, reqId: Long) {
                MethodTrace.enter(58367)
                downloadCallback(status, reqId, currentPath)
                MethodTrace.exit(58367)
            }
        })
        MethodTrace.exit(58920)
        return bean
    }

    /**
     * Counts captures for today's date, taken from the current time, not from timestamp. On
     * success it chains to cloudReqGetPictureListByAttr. This step posts 0 on start and 1 on
     * failure; success status comes from the list step.
     */
    fun cloudReqGetHumanDetCountOfDate(cloudDeviceId: String, cloudChannelId: Int, timestamp: Long) {
        MethodTrace.enter(59024)
        val simpleDateFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(REQ_DATE_FORMAT)
        val date = simpleDateFormat.format(TPTimeUtils.getCalendarInGMTByTimeZone().time)
        TalraVioManager.fetchPeopleDate(
            cloudDeviceId, cloudChannelId, date, viewModelScope,
            object : ResponseCallback<String> {
                override fun callback(code: Int, res: String, error: String) {
                    MethodTrace.enter(58395)
                    if (code == 0) {
                        val response = TPGson.fromJson(res, GetHumanDetCountOfDateResponse::class.java)
                        if (response != null) {
                            todayCountLive.postValue(response.count)
                            // timestamp goes on to the list step only as the fallback value of
                            // lastTimestamp.
                            cloudReqGetPictureListByAttr(cloudDeviceId, cloudChannelId, timestamp)
                        } else {
                            galleryLoadStatusLive.postValue(1)
                        }
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                        galleryLoadStatusLive.postValue(1)
                    }
                    MethodTrace.exit(58395)
                }

                override fun onRequest() {
                    MethodTrace.enter(58381)
                    galleryLoadStatusLive.postValue(0)
                    MethodTrace.exit(58381)
                }
            })
        MethodTrace.exit(59024)
    }

    /**
     * Fetches the people list with the default attribute filter under its own tag; the tag is
     * cancelled first. This request has no onRequest, so the loading state comes from the count
     * step.
     */
    fun cloudReqGetPictureListByAttr(cloudDeviceId: String, cloudChannelId: Int, timestamp: Long) {
        MethodTrace.enter(59029)
        val requestTag = DEV_REQ_GET_PICTURE_LIST_BY_ATTR
        VisitorContext.cancelJobs(listOf(requestTag))
        TalraVioManager.fetchPeopleByFilter(
            cloudDeviceId, cloudChannelId, -1L, -1L, 5,
            TalraVioManager.toFilterMap(PeopleAttrCapabilityBean()),
            viewModelScope, requestTag,
            object : ResponseCallback<String> {
                override fun callback(code: Int, res: String, error: String) {
                    MethodTrace.enter(58434)
                    if (code == 0) {
                        val response = TPGson.fromJson(res, GetHumanDetByPageResponse::class.java)
                        if (response != null) {
                            // Start timestamps are checked on each item before the list is cached,
                            // so readers of PlaybackCache get the checked values.
                            response.humanDetectList?.forEach { it.checkStartTimestamp() }
                        }
                        if (response != null) {
                            PlaybackCache.peopleCaptures = response.humanDetectList
                            // The first capture gives lastTimestamp. If the list is empty, the day
                            // being viewed is kept.
                            lastTimestamp = if (!response.humanDetectList.isEmpty()) {
                                response.humanDetectList[0].captureTimestamp
                            } else {
                                timestamp
                            }
                            galleryLoadStatusLive.postValue(2)
                        } else {
                            galleryLoadStatusLive.postValue(1)
                        }
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                        galleryLoadStatusLive.postValue(1)
                    }
                    MethodTrace.exit(58434)
                }
            })
        MethodTrace.exit(59029)
    }

    /**
     * Compares result.data with timestamp formatted as yyyyMMdd. When they match, today's count is
     * TalraVioManager's picture total; otherwise it is 0. The list request follows either way.
     */
    fun devReqGetPictureListCount(cloudDeviceId: String, cloudChannelId: Int, timestamp: Long) {
        MethodTrace.enter(59037)
        val requestTag = DEV_REQ_GET_PICTURE_LIST_COUNT
        VisitorContext.cancelJobs(listOf(requestTag))
        TalraVioManager.requestLatestDate(cloudDeviceId, cloudChannelId, listType, requestTag, object : DevRequestCallback {
            override fun onError(result: DevResponse) {
                MethodTrace.enter(58472)
                if (result.error == 0) {
                    todayCountLive.postValue(
                        if (result.data == TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(REQ_DATE_FORMAT).format(timestamp)) {
                            TalraVioManager.getPictureTotalCount()
                        } else {
                            0
                        }
                    )
                    devReqGetPictureListByAttr(cloudDeviceId, cloudChannelId, timestamp)
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(result.error))
                    galleryLoadStatusLive.postValue(1)
                }
                MethodTrace.exit(58472)
            }

            override fun onRequest() {
                MethodTrace.enter(58452)
                galleryLoadStatusLive.postValue(0)
                MethodTrace.exit(58452)
            }
        })
        MethodTrace.exit(59037)
    }

    /**
     * Sends the current time in milliseconds, as a string, as a request argument. Its onRequest is
     * empty because the count step has already posted 0.
     */
    fun devReqGetPictureListByAttr(cloudDeviceId: String, cloudChannelId: Int, timestamp: Long) {
        MethodTrace.enter(59043)
        val requestTag = DEV_REQ_GET_PICTURE_LIST_BY_ATTR
        VisitorContext.cancelJobs(listOf(requestTag))
        TalraVioManager.requestPictureList(
            cloudDeviceId, cloudChannelId, listType, 5, System.currentTimeMillis().toString(), requestTag,
            object : DevRequestCallback {
                override fun onError(result: DevResponse) {
                    MethodTrace.enter(58495)
                    if (result.error == 0) {
                        val captureList = TalraVioManager.copyCaptureList()
                        PlaybackCache.peopleCaptures = captureList
                        // Same rule as the cloud path: the first capture's time, or the caller's
                        // timestamp when the list is empty.
                        lastTimestamp = if (!captureList.isEmpty()) captureList[0].captureTimestamp else timestamp
                        galleryLoadStatusLive.postValue(2)
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(result.error))
                        galleryLoadStatusLive.postValue(1)
                    }
                    MethodTrace.exit(58495)
                }

                override fun onRequest() {
                }
            })
        MethodTrace.exit(59043)
    }

    /**
     * The new scope shares viewModelScope's context, including its job and main dispatcher. The
     * work is therefore dropped after onCleared, and the id sets are only changed on the main
     * thread. Statuses 5 and 6 become download events. Status 7 removes the id from the set for
     * the current mode. Any other status is ignored.
     */
    private fun downloadCallback(status: Int, reqId: Long, currentPath: String) {
        MethodTrace.enter(58927)
        CoroutineScope(viewModelScope.coroutineContext).launch {
            MethodTrace.enter(58529)
            if (status != 5 && status != 6) {
                if (status == 7) {
                    if (isTalraVioMode) {
                        // The set is picked by the current isTalraVioMode, not by the kind of
                        // request that made the id. If the mode changes while a download is in
                        // flight, the id stays in the other set until cancelAllRequests.
                        if (talraVioReqIds.contains(reqId)) {
                            talraVioReqIds.remove(reqId)
                        }
                    } else if (downloadReqIds.contains(reqId)) {
                        downloadReqIds.remove(reqId)
                    }
                }
            } else {
                downloadEventLive.postValue(DownloadBean2(reqId, status, currentPath))
            }
            MethodTrace.exit(58529)
        }
        MethodTrace.exit(58927)
    }

    /**
     * The same rules as downloadCallback, used by the gallery image paths, with the parameters in
     * a different order: status, path, reqId.
     */
    private fun downloadStatusChange(status: Int, currentPath: String, reqId: Long) {
        MethodTrace.enter(59085)
        CoroutineScope(viewModelScope.coroutineContext).launch {
            MethodTrace.enter(58558)
            if (status != 5 && status != 6) {
                if (status == 7) {
                    if (isTalraVioMode) {
                        if (talraVioReqIds.contains(reqId)) {
                            talraVioReqIds.remove(reqId)
                        }
                    } else if (downloadReqIds.contains(reqId)) {
                        downloadReqIds.remove(reqId)
                    }
                }
            } else {
                downloadEventLive.postValue(DownloadBean2(reqId, status, currentPath))
            }
            MethodTrace.exit(58558)
        }
        MethodTrace.exit(59085)
    }

    fun getPelriNixEnabled(): LiveData<Boolean> {
        return pelriNixEnabledLive
    }

    /**
     * Returns null when no device has been resolved; otherwise it asks the service using the cloud
     * ids.
     */
    fun getCloudStorageServiceInfo(): CloudStorageServiceInfo? {
        MethodTrace.enter(58882)
        val device = cloudStorageDevice
        val info = if (device != null) {
            serviceService.getCloudStorageServiceInfo(device.getCloudDeviceId(), device.getCloudChannelId())
        } else {
            null
        }
        MethodTrace.exit(58882)
        return info
    }

    fun getCloudDevice(): DeviceForCloudStorage? {
        return cloudStorageDevice
    }

    fun getDownloadEvent(): LiveData<DownloadBean2> {
        return downloadEventLive
    }

    fun getSettingResult(): LiveData<Boolean> {
        return settingResultLive
    }

    fun getLatestDayLoadStatus(): LiveData<Int> {
        return latestDayLoadStatusLive
    }

    /**
     * This getter and the two below read PlaybackCache, which the request callbacks fill. They
     * show the most recent successful reply.
     */
    fun getFollowedPersonList(): ArrayList<FollowedPersonBean> {
        MethodTrace.enter(58822)
        val list = PlaybackCache.followedPersons
        MethodTrace.exit(58822)
        return list
    }

    fun getTalraVioList(): ArrayList<TalraVioBean> {
        MethodTrace.enter(58829)
        val list = PlaybackCache.peopleCaptures
        MethodTrace.exit(58829)
        return list
    }

    fun getPeopleGalleryList(): ArrayList<PeopleGalleryBean> {
        MethodTrace.enter(58825)
        val list = PlaybackCache.peopleGalleries
        MethodTrace.exit(58825)
        return list
    }

    fun getGalleryLoadStatus(): LiveData<Int> {
        return galleryLoadStatusLive
    }

    /**
     * Checks only the first storage entry. The entry is abnormal if any of these holds: its status
     * is outside 1, 2, 3, 4, 7 and 10; it is write-protected or read-only; or detectStatus is 2,
     * 3, 4, 7 or 8. Since && binds tighter than ||, the status tests form a single term. For
     * example, status 5 is abnormal, and so is status 2 with detectStatus 3. Returns null when
     * there is no device or no entries.
     */
    fun getStorageInfoForFileList(): DevStorageInfoForFileList? {
        MethodTrace.enter(58917)
        val device = cloudStorageDevice
        if (device != null) {
            val deviceStorageInfos =
                deviceSettingService.devGetDeviceStorageInfos(device.getCloudDeviceId(), device.getChannelId(), listType).orEmpty()
            if (!deviceStorageInfos.isEmpty()) {
                var abnormal = false
                val sdCardInfo = deviceStorageInfos[0]
                if (sdCardInfo.status != 2 && sdCardInfo.status != 3 && sdCardInfo.status != 4 && sdCardInfo.status != 7
                    && sdCardInfo.status != 10 && sdCardInfo.status != 1 || sdCardInfo.isWriteProtect || sdCardInfo.isReadOnly
                    || sdCardInfo.detectStatus == 4 || sdCardInfo.detectStatus == 3 || sdCardInfo.detectStatus == 2
                    || sdCardInfo.detectStatus == 7 || sdCardInfo.detectStatus == 8
                ) {
                    abnormal = true
                }
                // A normal entry whose status is not 1 also starts a boolean request. Its answer
                // arrives later on storageStatusLive; the return value below does not wait for it.
                if (!abnormal && sdCardInfo.status != 1) {
                    deviceSettingService.devGetBooleanRequest(
                        device.getCloudDeviceId(), listType, device.getChannelId(),
                        object : RequestCallback<Boolean> {
                            override fun callback(code: Int, data: Boolean?, error: String?) {
                                MethodTrace.enter(58578)
                                // The code is not checked, so null data or a failed call posts
                                // false.
                                storageStatusLive.postValue(data == true)
                                MethodTrace.exit(58578)
                            }
                        })
                }
                val storageInfo = DevStorageInfoForFileList(sdCardInfo.status, abnormal, sdCardInfo.diskName)
                MethodTrace.exit(58917)
                return storageInfo
            }
        }
        MethodTrace.exit(58917)
        return null
    }

    /**
     * Counts the faces whose startTimeStamp falls within the current day of the GMT-by-timezone
     * calendar. An empty list returns 0 before any time is read.
     */
    fun countTodayFaces(allFaceList: ArrayList<FollowedPersonBean>): Int {
        MethodTrace.enter(59112)
        if (allFaceList.isEmpty()) {
            MethodTrace.exit(59112)
            return 0
        }
        val startOfDay = TPTimeUtils.ignoreTimeInADay(TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis).timeInMillis
        // The window is inclusive and 86,400,000 ms long. With day start S, a face at S +
        // 86,399,999 counts, and one at S + 86,400,000 does not.
        val endOfDay = 86400000 + startOfDay - 1L
        val size = allFaceList.size
        var count = 0
        for (index in 0 until size) {
            val startTimeStamp = allFaceList[index].startTimeStamp
            if (startOfDay <= startTimeStamp && startTimeStamp <= endOfDay) {
                count++
            }
        }
        MethodTrace.exit(59112)
        return count
    }

    fun getVisitorCountEnabled(): LiveData<Boolean> {
        return visitorCountEnabledLive
    }

    fun getPeopleGalleryStatus(): LiveData<Boolean> {
        return peopleGalleryStatusLive
    }

    fun getStorageStatus(): LiveData<Boolean> {
        return storageStatusLive
    }

    fun getTodayCount(): LiveData<Int> {
        return todayCountLive
    }

    /**
     * Does nothing when the page has no name. The event name is pageName.operands. followed by a
     * string resource, and devId is added only when a device is resolved.
     */
    fun recordOperation(activity: CommonBaseActivity<*>, operands: String) {
        MethodTrace.enter(59142)
        val pageName = DataRecordUtils.getPageName(activity)
        if (pageName == null) {
            MethodTrace.exit(59142)
            return
        }
        val map = HashMap<String, String>()
        val device = cloudStorageDevice
        if (device != null) {
            map["devId"] = device.getCloudDeviceId()
        }
        DataRecordUtils.trackEventOnActivity(
            pageName + "." + operands + "." + BaseApplication.getInstance().getString(StringRes.recordEventName),
            activity,
            map
        )
        MethodTrace.exit(59142)
    }

    /**
     * Replaces the followed-person cache with a copy of the family visitors when the code is 0.
     * This path does not update today's count. The final tag is the one requestFaceList and
     * cancelAllRequests cancel.
     */
    fun cloudReqGetVisitorListFromHistory(device: DeviceForCloudStorage) {
        MethodTrace.enter(58976)
        FaceVisitorCloudManager.cloudReqGetVisitorListFromHistory(
            device.getCloudDeviceId(), device.getCloudChannelId(), false, device.isSupportPeopleVisitFollow(), shareTitle,
            object : ResponseCallback<String> {
                override fun callback(code: Int, res: String, error: String) {
                    MethodTrace.enter(58605)
                    if (code == 0) {
                        PlaybackCache.followedPersons = FaceVisitorCloudManager.getFamilyVisitorsCopy()
                        galleryLoadStatusLive.postValue(2)
                    } else {
                        galleryLoadStatusLive.postValue(1)
                    }
                    MethodTrace.exit(58605)
                }

                override fun onRequest() {
                    MethodTrace.enter(58596)
                    galleryLoadStatusLive.postValue(0)
                    MethodTrace.exit(58596)
                }
            },
            "VisitorManager_cloudReqGetVisitorListFromHistory"
        )
        MethodTrace.exit(58976)
    }

    /**
     * Requests the visitor count for today's date under a tag it cancels first. Only code 0 posts,
     * and it posts res read as an integer.
     */
    fun cloudReqGetVisitorCountAtDate() {
        MethodTrace.enter(58994)
        VisitorContext.cancelJobs(listOf("VisitorManager_cloudReqGetVisitorCountAtDate"))
        val simpleDateFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(REQ_DATE_FORMAT)
        val device = cloudStorageDevice
        if (device != null) {
            val cloudDeviceId = device.getCloudDeviceId()
            val cloudChannelId = device.getCloudChannelId()
            val date = simpleDateFormat.format(TPTimeUtils.getCalendarInGMTByTimeZone().time)
            FaceVisitorCloudManager.cloudReqGetVisitorCountAtDate(
                cloudDeviceId, cloudChannelId, date, false, shareTitle,
                object : ResponseCallback<String> {
                    override fun callback(code: Int, res: String, error: String) {
                        MethodTrace.enter(58624)
                        if (code == 0) {
                            todayCountLive.postValue(res.toInt())
                        }
                        MethodTrace.exit(58624)
                    }

                    override fun onRequest() {
                    }
                },
                "VisitorManager_cloudReqGetVisitorCountAtDate"
            )
        }
        MethodTrace.exit(58994)
    }

    /**
     * The requests are cancelled after super.onCleared(). The coroutines launched on
     * viewModelScope are stopped by the base class in either order.
     */
    override fun onCleared() {
        MethodTrace.enter(58804)
        super.onCleared()
        cancelAllRequests()
        MethodTrace.exit(58804)
    }

    /**
     * Runs exactly one status request. requestAllStatus can run both.
     */
    fun requestStatus(isPeopleGallery: Boolean) {
        MethodTrace.enter(58968)
        if (isPeopleGallery) {
            reqGetPeopleGalleryStatus()
        } else {
            reqGetEnableStatus()
        }
        MethodTrace.exit(58968)
    }

    companion object {
        /**
         * Used both to format request dates and to parse returned dates. All of them go through
         * the GMT-by-timezone formatter.
         */
        private const val REQ_DATE_FORMAT = "yyyyMMdd"
        /**
         * 30 days × 86,400,000 ms per day.
         */
        private const val MS_ONE_MONTH = 2592000000L

        init {
            MethodTrace.enter(59196)
        }

        /**
         * Prefixing each tag with the class name keeps them distinct from the "VisitorManager_"
         * tags. That lets VisitorContext.cancelJobs target each request separately.
         */
        private val TAG: String = IntelligentInfoCardViewModel::class.java.simpleName
        private val DEV_REQ_GET_ALL_FACE_LIST = TAG + "_devReqGetAllFaceList"
        private val DEV_REQ_GET_PEOPLE_GALLERY_PEOPLE_LIST_BY_ATTR = TAG + "_devReqGetPeopleGalleryPeopleListByAttr"
        private val DEV_REQ_GET_PEOPLE_GALLERY_STATUS = TAG + "_devReqGetPeopleGalleryStatus"
        private val DEV_REQ_GET_ENABLE_STATUS = TAG + "_devReqGetEnableStatus"
        private val DEV_REQ_GET_PEOPLE_GALLERY_LATEST_DAY = TAG + "_devReqGetPeopleGalleryLatestDay"
        private val DEV_REQ_GET_PICTURE_LIST_BY_ATTR = TAG + "_devReqGetPictureListByAttr"
        private val DEV_REQ_GET_PICTURE_LIST_COUNT = TAG + "_devReqGetPictureListCount"

        init {
            MethodTrace.exit(59196)
        }
    }
}
