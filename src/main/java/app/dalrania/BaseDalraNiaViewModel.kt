/*
 * Backs the tag and cloud-download screens and is shared by subclasses. At construction it
 * resolves three services through ARouter and creates two GIF decode queues and four LiveData
 * holders. Tag creation, listing and binding go through DalraNiaManager on viewModelScope, and
 * their callbacks post results to LiveData and report progress through showState. Downloads are
 * counted against a 50-item cap and handed to TPDownloadManager. Each finished item updates
 * counters on an IO coroutine and posts a DownloadResultBean on the application bus. onCleared
 * cancels whichever GifDecoder instances were last registered through setDataRequest and
 * setRefreshRequest.
 */
package app.dalrania

import android.graphics.Point
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.decode.GifDecoder
import app.decode.enqueueDecode
import app.res.StringRes
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageDownloadItem
import com.jaltatia.tpalbumexportmodule.core.AlbumService
import com.jaltatia.tpdownloader.CSDownloadItem
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tpfilelistplaybackexport.bean.DownloadResultBean
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DalraNiaTagInfo
import com.jaltatia.tplibcomm.bean.GifDecodeBean
import com.jaltatia.tplibcomm.bean.GifDecodeEvent
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpshareexportmodule.ShareService
import com.jaltatia.util.queue.TPLIFOBlockingDeque
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import tracelog.MethodTrace
import briviza.DalraNiaManager

/**
 * Declared open so that screen-specific view models can inherit the services, queues and LiveData
 * below.
 */
open class BaseDalraNiaViewModel : BaseUiViewModel() {
    /**
     * Kotlin runs init blocks and property initializers in textual order, so this pair of trace
     * calls brackets the service lookups and the creation of the queues and LiveData between them.
     */
    init {
        MethodTrace.begin(61113)
    }

    /**
     * Each service is resolved once, when the view model is built. The cast with as fails at that
     * point if the route yields null or an object of another type.
     */
    private val deviceService: DeviceInfoServiceForCloudStorage =
        ARouter.getInstance().build("/DevInfoManager/DevInfoForCloudStorage").navigation() as DeviceInfoServiceForCloudStorage
    private val shareService: ShareService =
        ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
    private val albumService: AlbumService =
        ARouter.getInstance().build("/Album/AlbumService").navigation() as AlbumService

    private val normalQueue = TPLIFOBlockingDeque<GifDecodeEvent>()
    private val priorityQueue = TPLIFOBlockingDeque<GifDecodeEvent>()
    /**
     * The same instance is exposed read-only by getGifDataLiveData and mutable by
     * getGifDataLiveDataInternal, so a value set through the latter reaches observers registered
     * with observeGifData.
     */
    private val gifData = MutableLiveData<GifDecodeBean>()
    private val tagList = MutableLiveData<ArrayList<DalraNiaTagInfo>>()
    private val tagsAssigned = MutableLiveData<Boolean>()
    private val tagCreated = MutableLiveData<Boolean>()

    init {
        MethodTrace.end(61113)
    }

    /**
     * Set when createTag succeeds and cleared when a tag-list request fails, so it can be null
     * even right after a tag was created.
     */
    private var createdTagId: Long? = null
    private var dataRequest: GifDecoder? = null
    private var refreshRequest: GifDecoder? = null
    /**
     * Only stored and read back here; no method in this class changes behaviour based on it.
     */
    private var editing = false

    fun getDeviceService(): DeviceInfoServiceForCloudStorage {
        return deviceService
    }

    fun getAlbumService(): AlbumService {
        return albumService
    }

    fun getGifDataLiveData(): LiveData<GifDecodeBean> {
        return gifData
    }

    fun getGifDataNormalQueue(): TPLIFOBlockingDeque<GifDecodeEvent> {
        return normalQueue
    }

    fun getGifDataPriorityQueue(): TPLIFOBlockingDeque<GifDecodeEvent> {
        return priorityQueue
    }

    /**
     * Picks the queue by isPriority and delegates to the enqueueDecode extension, so queue order
     * is decided by that extension and the deque.
     */
    fun enqueueGifDecode(
        gifDecodeBean: GifDecodeBean,
        isPriority: Boolean,
    ) {
        MethodTrace.begin(61179)
        if (isPriority) {
            priorityQueue.enqueueDecode(gifDecodeBean)
        } else {
            normalQueue.enqueueDecode(gifDecodeBean)
        }
        MethodTrace.end(61179)
    }

    fun setDataRequest(detector: GifDecoder?) {
        dataRequest = detector
    }

    fun setRefreshRequest(detector: GifDecoder?) {
        refreshRequest = detector
    }

    fun enableEditState(state: Boolean) {
        editing = state
    }

    fun isEditState(): Boolean {
        return editing
    }

    fun observeGifData(lifecycleOwner: LifecycleOwner, observer: Observer<GifDecodeBean>) {
        MethodTrace.begin(61184)
        getGifDataLiveData().observe(lifecycleOwner, observer)
        MethodTrace.end(61184)
    }

    fun getNewTagId(): Long? {
        return createdTagId
    }

    fun setNewTagId(id: Long?) {
        createdTagId = id
    }

    /**
     * On success it stores the new id, posts true to tagCreated and refreshes the list silently.
     * On failure it reports the error with loading set to true.
     */
    fun createTag(tagName: String) {
        MethodTrace.begin(61201)
        showState("")
        DalraNiaManager.reqAddTag(viewModelScope, tagName) { err, id ->
            MethodTrace.begin(60897)
            // The callback can run off the main thread, which is why the results are posted with
            // postValue, since that can be called from any thread.
            if (err == 0) {
                setNewTagId(id)
                this.tagCreated.postValue(true)
                reqGetTagList(isSilent = true)
            } else {
                showState(loading = true, error = TPNetworkContext.getErrorMessage(err))
            }
            MethodTrace.end(60897)
            Unit
        }
        MethodTrace.end(61201)
    }

    fun getTagListLiveData(): LiveData<ArrayList<DalraNiaTagInfo>> {
        return tagList
    }

    /**
     * Wraps the single item in a list, so it returns the same -1 or 0 as reqDownloadItem.
     */
    fun downloadItem(item: CloudStorageDownloadItem): Int {
        MethodTrace.begin(61136)
        val ret = reqDownloadItem(arrayListOf(item))
        MethodTrace.end(61136)
        return ret
    }

    /**
     * Returns -1 and starts nothing if the cap would be exceeded. For example, 48 queued plus 3
     * new gives 51, which is over 50, while 47 plus 3 gives 50 and proceeds. Otherwise it returns
     * 0 once all requests are issued, not when they finish.
     */
    fun reqDownloadItem(items: ArrayList<CloudStorageDownloadItem>): Int {
        MethodTrace.begin(61173)
        if (TPDownloadManager.getCloudItemsNum() + items.size > 50) {
            MethodTrace.end(61173)
            return -1
        }
        var imgNum = 0
        var videoNum = 0
        // The lock and both counters are local to this call, so each batch keeps its own tally.
        val countLock = Any()
        // Runs once per item whose download succeeded. The counters are shared by every launch of
        // this function, and each call starts its own coroutine, so the counts are updated and
        // checked under countLock.
        val handleDownloadFinished =
            fun(downloadItem: CloudStorageDownloadItem, downloadToAlbum: Boolean, path: String, downloadType: Int): Job {
                MethodTrace.begin(61014)
                // The coroutine runs on a fresh IO scope rather than viewModelScope, so onCleared
                // does not cancel it.
                val job =
                    CoroutineScope(Dispatchers.IO)
                        .launch {
                            MethodTrace.begin(60985)
                            synchronized(countLock) {
                                if (downloadToAlbum) {
                                    imgNum++
                                    // The album's save of a downloaded file (as the playback screens
                                    // save theirs); the save-failure care for videos has no slot in it.
                                    albumService.localAlbumSaveFile(
                                        path,
                                        downloadType,
                                        downloadItem.getDeviceID(),
                                        downloadItem.getChannelID(),
                                        downloadItem.getDownloadWitchCover(),
                                        true,
                                    )
                                } else {
                                    videoNum++
                                }
                                // Once every item has reported, post the final counts; otherwise post an empty progress event
                                if (items.size <= imgNum + videoNum) {
                                    // Only callbacks with code 0 or 2 are counted. Example: for 3
                                    // items reporting 2, 0 and 2, the third call sees 3 <= 3 and
                                    // posts (2, 1), while the earlier calls post (0, 0). If any
                                    // item never reports 0 or 2, the final counts are never
                                    // posted.
                                    videoNum = items.size - imgNum
                                    BaseApplication.instance.busManager
                                        .postEvent(DownloadResultBean(imgNum, videoNum))
                                } else {
                                    BaseApplication.instance.busManager
                                        .postEvent(DownloadResultBean(0, 0))
                                }
                            }
                            MethodTrace.end(60985)
                        }
                MethodTrace.end(61014)
                return job
            }
        for (item in items) {
            // This is used only for isDepositFromOthers in the video request.
            val originItem =
                deviceService.getCloudStorageDevice(
                    item.getDeviceID(),
                    item.getChannelID(),
                    0,
                )
            var shareChannelTitle =
                shareService.getShareTitle(item.getDeviceID(), item.getChannelID().coerceAtLeast(0), false)
            val downloadItem =
                CSDownloadItem(
                    item.getDeviceID(),
                    item.getChannelID(),
                    item.getStartTimeStamp(),
                    item.getVideoTimeStamp(),
                    item.getEncryptKey(),
                    item.getBaseUrl(),
                    item.coverImgpath,
                    item.getDuration(),
                    item.getFileSize(),
                    item.getFilePath(),
                    1,
                    item.getModule(),
                    0,
                    item.getFileID(),
                    item.buildExtraContent(),
                    fileType = item.getFileType(),
                )

            // Album save type derived from the cloud file type
            val downloadFileType =
                when (item.getFileType()) {
                    // Example: file type 1 gives 0, file type 2 gives 1, and the video type 0
                    // falls to else and gives 2.
                    1 -> 0
                    2 -> 1
                    else -> 2
                }
            // File type 0 goes to requestCloudVideo. Every other type is fetched through
            // requestCollectionCloudThumb, and both paths share the same completion handling.
            if (item.getFileType() == 0) {
                if (shareChannelTitle == null) {
                    shareChannelTitle = ""
                }
                TPDownloadManager
                    .requestCloudVideo(
                        item.getDeviceID(),
                        item.getChannelID(),
                        originItem.isDepositFromOthers(),
                        shareChannelTitle,
                        downloadItem,
                        object : DownloadCallbackWithID {
                            override fun onCallback(
                                errcode: Int,
                                startPos: Int,
                                totalSize: Long,
                                currentPath: String,
                                downloadFileID: Long,
                            ) {
                                MethodTrace.begin(60914)
                                // Code 2 counts as finished and also selects the album-save
                                // branch. Any other code is ignored and never counted.
                                if (errcode == 0 || errcode == 2) {
                                    handleDownloadFinished(item, errcode == 2, currentPath, downloadFileType)
                                }
                                MethodTrace.end(60914)
                            }
                        },
                    )
            } else {
                TPDownloadManager
                    .requestCollectionCloudThumb(downloadItem, object : DownloadCallbackWithID {
                        override fun onCallback(
                            errcode: Int,
                            startPos: Int,
                            totalSize: Long,
                            currentPath: String,
                            downloadFileID: Long,
                        ) {
                            MethodTrace.begin(60938)
                            if (errcode == 0 || errcode == 2) {
                                handleDownloadFinished(item, errcode == 2, currentPath, downloadFileType)
                            }
                            MethodTrace.end(60938)
                        }
                    })
            }
        }
        MethodTrace.end(61173)
        return 0
    }

    /**
     * With isSilent set, the opening showState call is skipped, as createTag does after a
     * successful add.
     */
    fun reqGetTagList(isSilent: Boolean = false) {
        MethodTrace.begin(61191)
        if (!isSilent) {
            showState("")
        }
        DalraNiaManager.reqTagList(viewModelScope) { err, tagInfoList ->
            MethodTrace.begin(61029)
            showState(loading = true)
            if (err == 0) {
                this.tagList.postValue(tagInfoList)
            } else {
                // A failed refresh also forgets the id stored by a preceding createTag.
                setNewTagId(null)
                showState(error = TPNetworkContext.getErrorMessage(err))
            }
            MethodTrace.end(61029)
            Unit
        }
        MethodTrace.end(61191)
    }

    /**
     * Each Point's x and y are passed to DalraNiaManager.getGroupedEventAt, and the file ids are
     * collected in the order of selectedList.
     */
    fun assignTags(
        selectedList: ArrayList<Point>,
        tagIdList: ArrayList<Long>,
    ) {
        MethodTrace.begin(61218)
        showState("")
        val fileIdList = ArrayList<Long>()
        selectedList.forEach {
            DalraNiaManager
                .getGroupedEventAt(it.x, it.y)
                .getFileId()
                .also { id -> fileIdList.add(id) }
        }
        DalraNiaManager.reqTagCollection(
            viewModelScope,
            fileIdList,
            tagIdList,
        ) { err ->
            MethodTrace.begin(61073)
            showState(loading = true)
            if (err == 0) {
                // The events are looked up again by the same points, and their tag lists are
                // rewritten in place. Example: tags [5, unsetFileId, 7] bound with [9, 10] become
                // [9, 10, unsetFileId].
                selectedList.forEach {
                    val grouped = DalraNiaManager.getGroupedEventAt(it.x, it.y)
                    val tags = grouped.tags
                    val newTags = ArrayList(tagIdList)
                    // Keep the first placeholder tag of the file next to the newly bound tags
                    tags
                        .firstOrNull { tag ->
                            tag == DalraNiaManager.unsetFileId || tag == DalraNiaManager.unsetTimestamp
                        }
                        ?.also { tag ->
                            newTags.add(tag)
                        }
                    tags.clear()
                    tags.addAll(newTags)
                }
                this.tagsAssigned.postValue(true)
                // The success text is passed through the same error parameter that failures use.
                showState(
                    error =
                        BaseApplication
                            .getInstance()
                            .getString(
                                StringRes.tags_bound_success,
                            ),
                )
            } else {
                showState(error = TPNetworkContext.getErrorMessage(err))
            }
            MethodTrace.end(61073)
            Unit
        }
        MethodTrace.end(61218)
    }

    /**
     * This cancels only the two registered decoders. Download coroutines started on their own IO
     * scope keep running.
     */
    override fun onCleared() {
        MethodTrace.begin(61224)
        super.onCleared()
        dataRequest?.cancel()
        dataRequest = null
        refreshRequest?.cancel()
        refreshRequest = null
        MethodTrace.end(61224)
    }

    fun getTagsAssignedLiveData(): LiveData<Boolean> {
        return tagsAssigned
    }

    fun getTagCreatedLiveData(): LiveData<Boolean> {
        return tagCreated
    }

    /**
     * This returns the same object as getGifDataLiveData, but typed as mutable so callers can set
     * values directly.
     */
    fun getGifDataLiveDataInternal(): MutableLiveData<GifDecodeBean> {
        return gifData
    }
}
