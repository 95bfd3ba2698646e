/*
 * Backs a cloud storage screen for one device channel. It loads event lists for four kinds of
 * content (cloud, pet, security bulletin, time miniature), detection-support info, a week of
 * per-day record statistics and several counts, and publishes the results through LiveData.
 * Callers must call setDevice, and optionally setCloudType, before startupLoad; the lazily
 * resolved device and every request depend on that device id and channel. Request callbacks fill
 * the in-memory lists and then post load states. Cover downloads record their request ids per
 * type, so that onCleared can cancel downloads that are still pending. resetLoadStates seeds
 * selectedTypes with the detection types, and each detect-info callback reports its own type
 * there.
 */
package cloudstorage

import android.annotation.SuppressLint
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.cloudservice.AppState
import app.cloudservice.R
import app.cloudstorage.CloudStorageServiceManagerImpl
import app.decode.GifDecodeListener
import app.decode.GifDecoder
import app.decode.enqueueDecode
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudDetInfoBean
import com.jaltatia.tplibcomm.bean.CloudEventInfoBean
import com.jaltatia.tplibcomm.bean.CloudVideoDataBean
import com.jaltatia.tplibcomm.bean.GifDecodeBean
import com.jaltatia.tplibcomm.bean.GifDecodeEvent
import com.jaltatia.tplibcomm.bean.VideoData
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService
import com.jaltatia.tpserviceimplmodule.bean.CloudServiceRecordInfoBean
import com.jaltatia.tpserviceimplmodule.bean.CloudServiceVideoAmountBean
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.queue.TPLIFOBlockingDeque
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Locale

/**
 * Also acts as the GIF decoder's listener, so decoded results come back through
 * onGifDecodeComplete.
 */
class CloudServiceViewModel : BaseUiViewModel(), GifDecodeListener {

    /**
     * Stays empty until setDevice is called; the lazy deviceForService and the preference key in
     * isHumanTagCached both read it.
     */
    private var deviceId: String = ""
    private var channelId: Int = -1

    private val deviceSettingService: DeviceSettingService by lazy { AppState.deviceSettingService }
    /**
     * Resolved once, from whatever deviceId and channelId hold on first access. A later setDevice
     * call does not refresh it, so setDevice must come before anything that touches this property,
     * such as startupLoad.
     */
    private val deviceForService: DeviceForService by lazy { AppState.devInfoService.getDevice(deviceId, channelId, 0) }
    private var cloudType: CloudServiceType = CloudServiceType.Cloud
    /**
     * Null until startRecordLoader runs; cancelLoader and onCleared set it back to null, so a
     * later startRecordLoader builds a fresh decoder.
     */
    private var recordLoader: GifDecoder? = null
    /**
     * Shared with the GifDecoder built in startRecordLoader; enqueueGifDecode puts requests here
     * for it to consume.
     */
    private val decodeQueue = TPLIFOBlockingDeque<GifDecodeEvent>()

    /**
     * Four event lists, one per CloudServiceType. Load callbacks clear and refill them in place,
     * and getEventType tells a bean's type by which list contains it.
     */
    private val cloudEvents = arrayListOf<CloudEventInfoBean>()
    private val petEvents = arrayListOf<CloudEventInfoBean>()
    private val securityBulletinEvents = arrayListOf<CloudEventInfoBean>()
    private val timeMiniatureEvents = arrayListOf<CloudEventInfoBean>()
    private var videoAmount = CloudServiceVideoAmountBean()
    /**
     * Seven per-day buckets, oldest first. Both resetRecordList and loadWeekRecords rebuild it,
     * and the chart builders and axis-max helpers read it by index.
     */
    private val records = arrayListOf<CloudServiceRecordInfoBean>()
    /**
     * Download request ids per type. An id is added when a request returns a positive reqId and
     * removed when its callback reports error code 5, 6 or 7. onCleared cancels whatever ids
     * remain.
     */
    private val cloudThumbRequestIds = hashSetOf<Long>()
    private val petRequestIds = hashSetOf<Long>()
    private val securityBulletinRequestIds = hashSetOf<Long>()
    private val timeMiniatureRequestIds = hashSetOf<Long>()

    /**
     * Each event load posts Loading when it starts and Complete when its callback runs, whether or
     * not it succeeded. resetLoadStates sets Invalid.
     */
    private val cloudLoadState = MutableLiveData<LoadState>()
    private val petLoadState = MutableLiveData<LoadState>()
    private val securityBulletinLoadState = MutableLiveData<LoadState>()
    private val timeMiniatureLoadState = MutableLiveData<LoadState>()
    private val loading = MutableLiveData<Boolean>()
    private val petDetectInfo = MutableLiveData<CloudDetInfoBean>()
    private val timeMiniatureDetectInfo = MutableLiveData<CloudDetInfoBean>()
    private val securityBulletinDetectInfo = MutableLiveData<CloudDetInfoBean>()
    private val humanDetectInfo = MutableLiveData<CloudDetInfoBean>()
    /**
     * Seeded by resetLoadStates and changed only through updateSelectedType, which clears loading
     * once the status is empty.
     */
    private val selectedTypes = MutableLiveData<ValueAddedServiceReqStatus>()

    private val gifDecodeResult = MutableLiveData<GifDecodeBean>()
    private val videoAmountLoaded = MutableLiveData<Boolean>()
    private val recordsLoaded = MutableLiveData<Boolean>()
    private val calreRioCount = MutableLiveData<Int>()
    private val petRecordCount = MutableLiveData<Int>()
    private val humanRecordCount = MutableLiveData<Int>()
    private val timeMiniatureRecordCount = MutableLiveData<Int>()

    /**
     * When true, loadEventsForCurrentType loads all cloud events with -1 bounds whatever the
     * current type, and loadCalreRioCount uses -1 as its start.
     */
    var queryAllRecords = false
    /**
     * Must be true, together with device support, for loadSecurityBulletinInfo to query the
     * device. Otherwise a default bean is posted.
     */
    var securityBulletinEnabled = false

    fun getCloudLoadState(): LiveData<LoadState> = cloudLoadState

    fun getPetLoadState(): LiveData<LoadState> = petLoadState

    fun getSecurityBulletinLoadState(): LiveData<LoadState> = securityBulletinLoadState

    fun getTimeMiniatureLoadState(): LiveData<LoadState> = timeMiniatureLoadState

    fun getLoading(): LiveData<Boolean> = loading

    fun getPetDetectInfo(): LiveData<CloudDetInfoBean> = petDetectInfo

    fun getTimeMiniatureDetectInfo(): LiveData<CloudDetInfoBean> = timeMiniatureDetectInfo

    fun getSecurityBulletinDetectInfo(): LiveData<CloudDetInfoBean> = securityBulletinDetectInfo

    fun getSelectedTypes(): LiveData<ValueAddedServiceReqStatus> = selectedTypes

    fun getGifDecodeResult(): LiveData<GifDecodeBean> = gifDecodeResult

    fun getVideoAmountLoaded(): LiveData<Boolean> = videoAmountLoaded

    fun getRecordsLoaded(): LiveData<Boolean> = recordsLoaded

    fun getCalreRioCount(): LiveData<Int> = calreRioCount

    fun getPetRecordCount(): LiveData<Int> = petRecordCount

    fun getHumanRecordCount(): LiveData<Int> = humanRecordCount

    fun getTimeMiniatureRecordCount(): LiveData<Int> = timeMiniatureRecordCount

    /**
     * Builds one bar per day from records. The stack order is cloud, then human, then pet, each
     * included only when that detection is enabled. For example, with human on and pet off, a day
     * with 2h cloud and 0.5h human becomes the stacked entry [2, 0.5] with stack labels [cloud,
     * human]. With neither enabled, each bar is a single value and the dataset itself carries the
     * cloud label.
     */
    fun buildRecordBarData(): BarData {
        val entries = ArrayList<BarEntry>()
        records.forEachIndexed { index, info ->
            val durationList = arrayListOf(
                info.getDurationInHourUnit(IPCAppBaseConstants.RecordType.Cloud)
            )
            if (isHumanDetectEnabled()) {
                durationList.add(info.getDurationInHourUnit(IPCAppBaseConstants.RecordType.Human))
            }
            if (isPetDetectEnabled()) {
                durationList.add(info.getDurationInHourUnit(IPCAppBaseConstants.RecordType.Pet))
            }
            val entry = if (durationList.size == 1) {
                BarEntry(index.toFloat(), durationList[0])
            } else {
                BarEntry(index.toFloat(), durationList.toFloatArray())
            }
            entries.add(entry)
        }
        val ctx = BaseApplication.BASEINSTANCE
        val cloudLabel = ctx.getString(R.string.app_cloud_service_legend_cloud_tag)
        // The dataset label is the cloud text only for unstacked bars. In the stacked case it is
        // empty, because the stack labels name each segment.
        val label = cloudLabel
            .takeIf { !isHumanDetectEnabled() && !isPetDetectEnabled() }
            .orEmpty()
        return BarDataSet(entries, label).run {
            // setColors replaces any previous colors with the single cloud color. The addColor
            // calls below then append in the same order the segments were added to durationList,
            // so color i matches segment i.
            setColors(ContextCompat.getColor(ctx, R.color.app_cloud_service_percent_cloud_color))
            if (isHumanDetectEnabled() || isPetDetectEnabled()) {
                val stackLabels = arrayListOf(cloudLabel)
                if (isHumanDetectEnabled()) {
                    stackLabels.add(ctx.getString(R.string.app_cloud_service_legend_human_tag))
                    addColor(ContextCompat.getColor(ctx, R.color.app_cloud_service_human))
                }
                if (isPetDetectEnabled()) {
                    stackLabels.add(ctx.getString(R.string.app_cloud_service_legend_pet_tag))
                    addColor(ContextCompat.getColor(ctx, R.color.app_cloud_service_pet))
                }
                setStackLabels(stackLabels.toTypedArray())
            }
            // Alpha 0 makes tapped bars show no visible highlight.
            setHighLightAlpha(0)
            setDrawValues(false)
            BarData(arrayListOf<IBarDataSet>(this))
        }
    }

    /**
     * Plots each day's total record count on the right axis, beside the duration bars.
     * getMaxRecordCount gives a matching axis maximum.
     */
    fun buildRecordLineData() : LineData {
        val entries = records.mapIndexed { index, info ->
            Entry(index.toFloat(), info.getTotalRecordCount().toFloat())
        }
        val ctx = BaseApplication.BASEINSTANCE
        return LineDataSet(entries, ctx.getString(R.string.app_cloud_service_record_count)).run {
            ContextCompat.getColor(ctx, R.color.common_dark_99).let {
                setColor(it)
                setCircleColor(ContextCompat.getColor(ctx, R.color.common_dark_99))
            }
            setLineWidth(TPScreenUtils.dp2px(1F, ctx).toFloat())
            setDrawCircles(true)
            setDrawValues(false)
            setHighlightEnabled(false)
            axisDependency = YAxis.AxisDependency.RIGHT
            LineData(this)
        }
    }

    /**
     * For the Cloud type, support is decided by the file list service for the given index. For the
     * other types it depends only on the device being fisheye or dual-stitching; index is ignored.
     */
    fun isRecordSupported(index: Int): Boolean =
        if (cloudType == CloudServiceType.Cloud) {
            AppState.fileListService.isDeviceSupported(index)
        } else {
            deviceForService.isSupportFishEye() || deviceForService.isDualStitchingDevice()
        }

    /**
     * The decoder starts first so queued decodes have a consumer. resetLoadStates runs before the
     * detect-info loads so selectedTypes is seeded before their callbacks call updateSelectedType.
     * The remaining loads are asynchronous and finish in any order.
     */
    fun startupLoad() {
        startRecordLoader(deviceForService.isSupportPrivacyCover())
        resetLoadStates()
        updateHumanDetect()
        loadEventsForCurrentType()
        loadPetDetectInfo()
        loadSecurityBulletinInfo()
        loadTimeMiniatureDetectInfo()
        loadCalreRioCount()
    }

    /**
     * Also resets records to seven empty days ending today. The lazy deviceForService is not
     * re-resolved here.
     */
    fun setDevice(devId: String, channelId: Int) {
        deviceId = devId
        this.channelId = channelId
        resetRecordList()
    }

    fun setCloudType(type: CloudServiceType) {
        cloudType = type
    }

    /**
     * Idempotent: while a decoder exists, later calls do nothing, even when isSupportPrivacyCover
     * differs.
     */
    fun startRecordLoader(
        isSupportPrivacyCover: Boolean,
    ) {
        if (recordLoader == null) {
            recordLoader = GifDecoder(decodeQueue, this, isSupportPrivacyCover).apply {
                start(viewModelScope)
            }
        }
    }

    fun cancelLoader() {
        // Cancels every coroutine launched as a child of viewModelScope. That includes the
        // main-thread relays in the download methods and onGifDecodeComplete, so their pending
        // results are dropped.
        viewModelScope.coroutineContext.cancelChildren()
        recordLoader?.cancel()
        recordLoader = null
    }

    /**
     * A cached preference flag short-circuits the scan. Without it, the flag is true if any day in
     * records has a human collection. Both fields of the bean receive the same value, so
     * isHumanDetectEnabled ends up equal to hasHumanTag.
     */
    fun updateHumanDetect() {
        val hasHumanTag = if (isHumanTagCached()) {
            true
        } else {
            records.any { it.hasHumanCollection() }
        }
        humanDetectInfo.value = CloudDetInfoBean(hasHumanTag, hasHumanTag)
    }

    fun isHumanDetectEnabled(): Boolean {
        return humanDetectInfo.value?.isSupport == true && humanDetectInfo.value?.isDetectOpen == true
    }

    fun isPetDetectEnabled() : Boolean {
        return (petDetectInfo.value?.isSupport == true && petDetectInfo.value?.isDetectOpen == true)
    }

    fun getDetectionTypes(): Set<CloudServiceType> = setOf(
        CloudServiceType.Pet,
        CloudServiceType.TimeMiniature,
        CloudServiceType.SecurityBulletin,
    )

    /**
     * Start of today in the calendar TPTimeUtils provides, moved back by days. For example, 0
     * gives today's start and 6 gives the start of the day six days earlier.
     */
    fun getDayStartMillis(days: Int): Long {
        return TPTimeUtils.getCalendarInGMTByTimeZone().apply {
            TPTimeUtils.setStartTimeInDay(this)
            add(Calendar.DATE, -days)
        }.timeInMillis
    }

    private fun resetRecordList() {
        records.clear()
        // it = 0 passes 6 and it = 6 passes 0, so the list runs from six days ago up to today.
        repeat(7) {
            records.add(CloudServiceRecordInfoBean(getDayStartMillis(7 - it - 1)))
        }
    }

    fun getRecordAt(index: Int): CloudServiceRecordInfoBean? {
        return records.getOrNull(index)
    }

    /**
     * Returns an empty string for odd indices and for indices past the end of records. Even
     * indices in range are formatted from that day's start time with the given pattern.
     */
    fun formatRecordDate(index: Int, pattern: String): String = if (index % 2 == 0) {
        // hide the text for all odd tick
        if (index >= records.size) {
            ""
        } else {
            val date = records[index].date
            TPTimeUtils.getTimeStringFromUTCLong(TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(pattern), date)
        }
    } else {
        ""
    }

    /**
     * Rounds the largest stacked daily total up to a multiple of 8, with a floor of 8. Only the
     * enabled detections are added into each day's total. For example, 13.5 has offset 5.5 and
     * becomes 16; 24 stays 24; no data gives 0, which is raised to 8.
     */
    fun getMaxDurationHours(): Float {
        val maxDuration = records.map { info ->
            var total = info.getDurationInHourUnit(IPCAppBaseConstants.RecordType.Cloud)
            if (isPetDetectEnabled()) {
                total += info.getDurationInHourUnit(IPCAppBaseConstants.RecordType.Pet)
            }
            if (isHumanDetectEnabled()) {
                total += info.getDurationInHourUnit(IPCAppBaseConstants.RecordType.Human)
            }
            total
        }.maxOfOrNull { it } ?: 0F
        val found = when (val offset = maxDuration % 8) {
            0F -> maxDuration
            else -> maxDuration + (8 - offset)
        }
        return found.coerceAtLeast(8F)
    }

    /**
     * Same rounding as getMaxDurationHours, but to multiples of 20 with a floor of 20. For
     * example, 45 has offset 5 and becomes 60; 0 becomes 20.
     */
    fun getMaxRecordCount(): Float {
        val max = records.map { it.getTotalRecordCount() }.maxOfOrNull { it } ?: 0
        val found = when (val offset = max % 20) {
            0 -> max
            else -> max + (20 - offset)
        }
        return found.toFloat().coerceAtLeast(20F)
    }

    /**
     * Requests per-day video data for the seven days before the start of today.
     * Calendar.WEEK_OF_MONTH -1 moves the date back seven days.
     */
    @SuppressLint("NewApi")
    fun loadWeekRecords() {
        val endTime = getTodayStartCalendar()
        val endTimestamp = endTime.timeInMillis
        endTime.add(Calendar.WEEK_OF_MONTH, -1)
        val beginTimestamp = endTime.timeInMillis
        CloudStorageServiceManagerImpl.requestPerDayVideoData(viewModelScope,deviceId, channelId, beginTimestamp, endTimestamp, object : ResponseCallback<ArrayList<VideoData>?> {
            override fun onRequest() {
            }

            override fun callback(status: Int, data : ArrayList<VideoData>?, message: String) {
                // On success, records is rebuilt as seven buckets starting at beginTimestamp, so
                // the last bucket is yesterday. On failure, records keeps its previous contents
                // and only recordsLoaded reports false.
                if (status == 0) {
                    val calendar = TPTimeUtils.getCalendarInGMTByTimeZone()
                    calendar.timeInMillis = beginTimestamp
                    getRecords().clear()
                    repeat(7) { index ->
                        val recordBean = CloudServiceRecordInfoBean(calendar.timeInMillis)
                        calendar.add(Calendar.DATE, 1)
                        // Element index of each type's data list is taken as the value for day
                        // index. Lists shorter than seven leave the later days empty for that
                        // type, and video types other than Cloud, Pet and Human are ignored.
                        data?.forEach { videoData ->
                            videoData.data?.let { dataList ->
                                val item = if (dataList.size > index) dataList[index] else null
                                item?.apply {
                                    when(videoData.videoType) {
                                        IPCAppBaseConstants.RecordType.Cloud.value -> recordBean.addData(IPCAppBaseConstants.RecordType.Cloud, item)
                                        IPCAppBaseConstants.RecordType.Pet.value -> recordBean.addData(IPCAppBaseConstants.RecordType.Pet, item)
                                        IPCAppBaseConstants.RecordType.Human.value -> recordBean.addData(IPCAppBaseConstants.RecordType.Human, item)
                                    }
                                }
                            }
                        }
                        getRecords().add(recordBean)
                        // Re-checked after every added day, so by the end the human flag reflects
                        // all seven buckets.
                        if (!isHumanTagCached()) {
                            updateHumanDetect()
                        }
                    }
                    recordsLoaded.value = true
                } else {
                    recordsLoaded.value = false
                }
            }
        })
    }

    /**
     * Unlike the record windows, this window is measured from the current time, not from the start
     * of today. Only a zero error code updates the count; failures keep the previous value.
     */
    fun loadCalreRioCount() {
        val endDate = TPTimeUtils.getCalendarInGMTByTimeZone()
        val endDateMs = endDate.timeInMillis
        val start = if (queryAllRecords) -1L else TPTimeUtils.getCalendarInGMTByTimeZone().apply {
            add(Calendar.WEEK_OF_MONTH, -1)
        }.timeInMillis
        AppState.fileListService.requestEventCount(viewModelScope, start, endDateMs,
            object : ResponseCallback<Int> {
                override fun onRequest() {
                }

                override fun callback(errorCode: Int, countIn: Int, errorMessage: String) {
                    if (errorCode == 0) {
                        calreRioCount.value = countIn
                    }
                }
            })
    }

    /**
     * Uses the same seven-day window as loadWeekRecords.
     */
    @SuppressLint("NewApi")
    fun loadVideoAmounts() {
        val calendarDateNow = getTodayStartCalendar()
        val endTime = calendarDateNow.timeInMillis
        calendarDateNow.add(Calendar.WEEK_OF_MONTH, -1)
        val startTime = calendarDateNow.timeInMillis
        CloudStorageServiceManagerImpl.requestAmountVideoData(
            viewModelScope,
            deviceId,
            channelId,
            startTime,
            endTime,
            object :
                ResponseCallback<ArrayList<VideoData>?> {
                override fun onRequest() {}

                override fun callback(
                    errorCode: Int,
                    dataArray: ArrayList<VideoData>?,
                    errorMessage: String,
                ) {

                    if (errorCode == 0) {
                        var cloudAmount: CloudVideoDataBean? = null
                        var petAmount: CloudVideoDataBean? = null
                        var humanAmount: CloudVideoDataBean? = null
                        dataArray?.forEach {
                            // Takes the first element of each type's list, or an empty bean when
                            // the list is empty. The result is null when the list itself is null,
                            // and types that are absent from dataArray stay null.
                            val data = it.data?.let { list ->
                                if (list.isEmpty()) {
                                    CloudVideoDataBean()
                                } else {
                                    list[0]
                                }
                            }
                            when (it.videoType) {
                                IPCAppBaseConstants.RecordType.Cloud.value -> cloudAmount = data
                                IPCAppBaseConstants.RecordType.Pet.value -> petAmount = data
                                IPCAppBaseConstants.RecordType.Human.value -> humanAmount = data
                            }
                        }
                        // Stored before videoAmountLoaded is posted, so observers reacting to true
                        // read the new amounts from getVideoAmount.
                        setVideoAmount(
                            CloudServiceVideoAmountBean(
                                cloudAmount,
                                petAmount,
                                humanAmount
                            )
                        )
                        videoAmountLoaded.value = true
                    } else {
                        videoAmountLoaded.value = false
                    }
                }
            }
        )
    }

    /**
     * The pet, time-miniature and human count loaders share one shape: a window from one week
     * before now up to now, and a count posted only when status is 0. A failed request leaves the
     * previous count in place.
     */
    fun loadPetRecordCount() {
        val endDate = TPTimeUtils.getCalendarInGMTByTimeZone()
        val endDateMs = endDate.timeInMillis
        val startDate = TPTimeUtils.getCalendarInGMTByTimeZone()
        startDate.add(Calendar.WEEK_OF_MONTH, -1)
        val startTime = startDate.timeInMillis
        CloudStorageServiceManagerImpl.requestPetHighlightCount(viewModelScope, deviceId, channelId, startTime, endDateMs, object : ResponseCallback<Int> {
            override fun onRequest() {
            }

            override fun callback(status: Int, count: Int, errorMessage: String) {
                if (status == 0) {
                    petRecordCount.value = count
                }
            }
        })
    }

    fun loadTimeMiniatureRecordCount() {
        val endDate = TPTimeUtils.getCalendarInGMTByTimeZone()
        val endDateMs = endDate.timeInMillis
        val startDate = TPTimeUtils.getCalendarInGMTByTimeZone()
        startDate.add(Calendar.WEEK_OF_MONTH, -1)
        val startTime = startDate.timeInMillis
        CloudStorageServiceManagerImpl.requestTimeMiniatureCount(viewModelScope, deviceId, channelId, startTime, endDateMs, object : ResponseCallback<Int> {
            override fun onRequest() {
            }

            override fun callback(status: Int, count: Int, errorMessage: String) {
                if (status == 0) {
                    timeMiniatureRecordCount.value = count
                }
            }
        })
    }

    fun loadHumanRecordCount() {
        val endDate = TPTimeUtils.getCalendarInGMTByTimeZone()
        val endDateMs = endDate.timeInMillis
        val startDate = TPTimeUtils.getCalendarInGMTByTimeZone()
        startDate.add(Calendar.WEEK_OF_MONTH, -1)
        val startTime = startDate.timeInMillis
        CloudStorageServiceManagerImpl.requestHumanHighlightCount(viewModelScope, deviceId, channelId, startTime, endDateMs, object : ResponseCallback<Int> {
            override fun onRequest() {
            }

            override fun callback(status: Int, count: Int, errorMessage: String) {
                if (status == 0) {
                    humanRecordCount.value = count
                }
            }
        })
    }

    // Record counts are only requested for the detections the device supports
    fun loadRecordStatistics() {
        if (petDetectInfo.value?.isSupport == true) {
            loadPetRecordCount()
        }
        // humanDetectInfo comes from updateHumanDetect rather than a device query, so human counts
        // are requested only when records or the cached flag show human tags.
        if (humanDetectInfo.value?.isSupport == true) {
            loadHumanRecordCount()
        }
        if (timeMiniatureDetectInfo.value?.isSupport == true) {
            loadTimeMiniatureRecordCount()
        }
        // Video amounts and weekly records are requested whatever the detection support.
        loadVideoAmounts()
        loadWeekRecords()
    }

    /**
     * Matches by the list's contains check, in this order: security bulletin, pet, time miniature.
     * A bean found in none of these lists, including one from the cloud list or an unknown bean,
     * is treated as Cloud.
     */
    fun getEventType(bean: CloudEventInfoBean): CloudServiceType {
        return if (securityBulletinEvents.contains(bean)) {
            CloudServiceType.SecurityBulletin
        } else if (petEvents.contains(bean)) {
            CloudServiceType.Pet
        } else if (timeMiniatureEvents.contains(bean)) {
            CloudServiceType.TimeMiniature
        } else CloudServiceType.Cloud
    }

    /**
     * Cloud is always reported as supported and open. The other types fall back to unsupported and
     * closed until their info has loaded.
     */
    fun getDetectInfo(type: CloudServiceType): CloudDetInfoBean = when (type) {
        CloudServiceType.Cloud -> CloudDetInfoBean(true, true)
        CloudServiceType.Pet -> getPetDetectInfo().value ?: CloudDetInfoBean(false, false)
        CloudServiceType.SecurityBulletin -> getSecurityBulletinDetectInfo().value ?: CloudDetInfoBean(false, false)
        CloudServiceType.TimeMiniature -> getTimeMiniatureDetectInfo().value ?: CloudDetInfoBean(false, false)
    }

    /**
     * Cloud covers are fetched as cloud thumbnails keyed by device, channel and start time. Every
     * other type is fetched through requestAesPhotoNoKey with the cover path alone.
     */
    fun downloadEventCover(bean: CloudEventInfoBean, id: DownloadCallbackWithID): DownloadResponseBean {
        val type = getEventType(bean)
        return if (type == CloudServiceType.Cloud) {
            downloadCloudThumb(bean,type,id)
        } else {
            downloadAesPhoto(bean,type,id)
        }
    }

    private fun downloadCloudThumb(
        bean: CloudEventInfoBean,
        cloudServiceType: CloudServiceType,
        downloadCallback: DownloadCallbackWithID,
    ): DownloadResponseBean {
        val requestIds = getRequestIds(cloudServiceType)
        val downloadCBN = TPDownloadManager.requestCloudThumbByUrl(
            deviceId,
            channelId,
            (bean.startTimeStamp),
            bean.coverImgpath,
            object : DownloadCallbackWithID {
                override fun onCallback(
                    errCode: Int,
                    dwTotalSize: Int,
                    dwCurPos: Long,
                    lpUserData: String,
                    id: Long
                ) {
                    // Callbacks are relayed to the main thread before touching requestIds or the
                    // caller. Dispatchers.Main posts the block, so when this method runs on the
                    // main thread, the id added below is in the set before any relay can remove
                    // it. Callbacks with a negative id are dropped entirely.
                    viewModelScope.launch(Dispatchers.Main) {
                        if (id >= 0) {
                            if (errCode == 5
                                || errCode == 6
                                || errCode == 7
                            ) {
                                requestIds.remove(id)
                            }
                            downloadCallback.onCallback(
                                errCode,
                                dwTotalSize,
                                dwCurPos,
                                lpUserData,
                                id
                            )
                        }
                    }
                }
            })
        // Only positive request ids are tracked. A non-positive reqId is still returned to the
        // caller, but onCleared will not cancel it.
        if (downloadCBN.reqId > 0) {
            requestIds.add(downloadCBN.reqId.toLong())
        }

        return downloadCBN
    }

    private fun downloadAesPhoto(
        cloudEventInfoBean: CloudEventInfoBean,
        cloudServiceType: CloudServiceType,
        downloadCallback: DownloadCallbackWithID
    ): DownloadResponseBean {
        val requestIds = getRequestIds(cloudServiceType)
        val downloadCBN = TPDownloadManager.requestAesPhotoNoKey(
            cloudEventInfoBean.coverImgpath,
            object : DownloadCallbackWithID {
                override fun onCallback(
                    errCode: Int,
                    dwTotalSize: Int,
                    dwCurPos: Long,
                    lpUserData: String,
                    id: Long
                ) {
                    // Same relay and id bookkeeping as downloadCloudThumb, but stored in the set
                    // for this event's type.
                    viewModelScope.launch(Dispatchers.Main) {
                        if (id >= 0) {
                            if (errCode == 5
                                || errCode == 6
                                || errCode == 7
                            ) {
                                requestIds.remove(id)
                            }
                            downloadCallback.onCallback(
                                errCode,
                                dwTotalSize,
                                dwCurPos,
                                lpUserData,
                                id
                            )
                        }
                    }
                }
            })
        if (downloadCBN.reqId > 0) {
            requestIds.add(downloadCBN.reqId.toLong())
        }
        return downloadCBN
    }

    /**
     * Wraps the data and id in a decode request and puts it on the queue the running decoder
     * reads. If no decoder has been started, the request just waits in the queue.
     */
    fun enqueueGifDecode(data: String, id: Int) {
        decodeQueue.enqueueDecode(GifDecodeBean(data, "", id, 1))
    }

    /**
     * The decoder may call this from a background coroutine. The value is posted on Main because
     * LiveData.value may only be set on the main thread.
     */
    override fun onGifDecodeComplete(gifDecodeBean: GifDecodeBean) {
        viewModelScope.launch(Dispatchers.Main) {
            gifDecodeResult.value = gifDecodeBean
        }
    }

    fun getVideoAmount() = videoAmount

    fun setVideoAmount(amount: CloudServiceVideoAmountBean) {
        videoAmount = amount
    }

    /**
     * These getters hand out the live lists, not copies. Load callbacks clear and refill them in
     * place, so a holder of a reference sees every reload.
     */
    fun getCloudEvents() = cloudEvents

    fun getPetEvents() = petEvents

    fun getRecords() = records

    fun getCloudType() = cloudType

    fun getTimeMiniatureEvents() = timeMiniatureEvents

    fun getSecurityBulletinEvents() = securityBulletinEvents

    fun getDeviceId() = deviceId

    fun getChannelId() = channelId

    /**
     * Reads a per-device boolean from the app's shared preferences; a missing key reads as false.
     * The key embeds deviceId, so the answer changes only after setDevice.
     */
    private fun isHumanTagCached(): Boolean {
        val key = String.format(
            Locale.getDefault(),
            "deviceID%s_channelID%d_has_cloud_record_with_human_tag", deviceId, -1
        )
        return SPUtils.getBoolean(BaseApplication.BASEINSTANCE, key, false)
    }

    /**
     * Each branch clears the service-side collection before requesting. The following callback
     * reads that collection back, so entries from an earlier load cannot mix in.
     */
    fun loadEventsForCurrentType() {
        val newEndTimestamp = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
        val oneWeekBeforeEndTimestamp = TPTimeUtils.getCalendarInGMTByTimeZone()
            .apply { add(Calendar.WEEK_OF_MONTH, -1) }
            .timeInMillis
        if (queryAllRecords) {
            AppState.fileListService.resetCloudEventList()
            loadCloudEvents(-1,-1)
        } else {
            when (cloudType) {
                CloudServiceType.Cloud -> {
                    AppState.fileListService.resetCloudEventList()
                    loadCloudEvents(oneWeekBeforeEndTimestamp, newEndTimestamp)
                }
                CloudServiceType.Pet -> {
                    CloudStorageServiceManagerImpl.clearPetCollectionList()
                    loadPetEvents(oneWeekBeforeEndTimestamp, newEndTimestamp)
                }
                CloudServiceType.SecurityBulletin -> {
                    CloudStorageServiceManagerImpl.clearHumanCollectionList()
                    loadSecurityBulletinEvents(oneWeekBeforeEndTimestamp, newEndTimestamp)
                }
                CloudServiceType.TimeMiniature -> {
                    CloudStorageServiceManagerImpl.clearTimeMiniatureCollectionList()
                    loadTimeMiniatureEvents(oneWeekBeforeEndTimestamp, newEndTimestamp)
                }
            }
        }
    }

    /**
     * On success, cloudEvents is replaced with the file list service's current list. Complete is
     * posted even on failure, so observers must rely on the list contents, not the state, to tell
     * the two apart.
     */
    fun loadCloudEvents(startTimestamp: Long, endTimestamp: Long) {
        AppState.fileListService.requestEarliestEventTimestamp(
            startTimestamp,
            endTimestamp,
            -1,
            3,
            -1,
            false, viewModelScope, object : ResponseCallback<Long> {
                override fun onRequest() {
                    cloudLoadState.value = LoadState.Loading
                }

                override fun callback(errorCode: Int, countOut: Long, errorMessage: String) {
                    if (errorCode == 0) {
                        val events = getCloudEvents()
                        events.clear()
                        val list = AppState.fileListService.getCloudEventInfoList()
                        events.addAll(list)
                    }
                    cloudLoadState.value = LoadState.Complete
                }
            }
        )
    }

    /**
     * The request itself is sent with -1 bounds. The window is applied locally, keeping items
     * whose start timestamp lies in startTimestamp..endTimestamp inclusive, in the order the
     * service returns them.
     */
    fun loadPetEvents(startTimestamp: Long, endTimestamp: Long) {
        CloudStorageServiceManagerImpl.requestPetHighlightList(viewModelScope, deviceId, channelId, -1,
            -1,3,object : ResponseCallback<Long?>{
                override fun onRequest() {
                    petLoadState.value = LoadState.Loading
                }

                override fun callback(status: Int, count: Long?, errorMessage: String) {
                    if (status== 0){
                        val eventList = getPetEvents()
                        eventList.clear()
                        CloudStorageServiceManagerImpl.getPetCollectionList().filter {
                            it.startTimeStamp in startTimestamp..endTimestamp
                        }.map {
                            CloudEventInfoBean(it.coverImgpath, 0L, it.startTimeStamp, it.endTimeStamp, 1, 0)
                        }.let { eventList.addAll(it) }
                    }
                    petLoadState.value = LoadState.Complete
                }
            })
    }

    /**
     * Unlike the pet and security loaders, the window is passed to the request as well as applied
     * locally. The kept items are sorted newest first.
     */
    fun loadTimeMiniatureEvents(startTimestamp: Long, endTimestamp: Long) {
        CloudStorageServiceManagerImpl.requestTimeMiniatureList(viewModelScope, deviceId, channelId, startTimestamp,
            endTimestamp,3,object : ResponseCallback<Long?>{
                override fun onRequest() {
                    timeMiniatureLoadState.value = LoadState.Loading
                }

                override fun callback(status: Int, count: Long?, errorMessage: String) {
                    if (status== 0){
                        val eventList = getTimeMiniatureEvents()
                        eventList.clear()
                        CloudStorageServiceManagerImpl.getTimeMiniatureCollectionList().filter {
                            it.startTimeStamp in startTimestamp..endTimestamp
                        }.sortedByDescending { it.startTimeStamp }.map {
                            CloudEventInfoBean(it.coverImgpath, 0L, it.startTimeStamp, it.endTimeStamp, 1, 0)
                        }.let { eventList.addAll(it) }
                    }
                    timeMiniatureLoadState.value = LoadState.Complete
                }
            })
    }

    /**
     * Same flow as loadPetEvents, but built from the human highlight collection and stored as
     * security bulletin events.
     */
    fun loadSecurityBulletinEvents(startTimestamp: Long, endTimestamp: Long) {
        CloudStorageServiceManagerImpl.requestHumanHighlightList(viewModelScope, deviceId, channelId, -1,
            -1,3,object : ResponseCallback<Long?>{
                override fun onRequest() {
                    securityBulletinLoadState.value = LoadState.Loading
                }

                override fun callback(status: Int, count: Long?, errorMessage: String) {
                    if (status== 0) {
                        val eventList = getSecurityBulletinEvents()
                        eventList.clear()
                        CloudStorageServiceManagerImpl.getHumanCollectionList().filter {
                            it.startTimeStamp in startTimestamp..endTimestamp
                        }.map {
                            CloudEventInfoBean(it.coverImgpath, 0L, it.startTimeStamp, it.endTimeStamp, 1, 0)
                        }.let { eventList.addAll(it) }
                    }
                    securityBulletinLoadState.value = LoadState.Complete
                }
            })
    }

    /**
     * Sets loading when the request starts. The callback stores the bean whatever the status, then
     * reports Pet to updateSelectedType so loading can end.
     */
    fun loadPetDetectInfo() {
        CloudStorageServiceManagerImpl.fetchPetDetectInfo(viewModelScope, deviceId, channelId, object :
            ResponseCallback<CloudDetInfoBean> {
            override fun onRequest() {
                loading.value = true
            }

            override fun callback(status: Int, bean: CloudDetInfoBean, errorMessage: String) {
                petDetectInfo.value = bean
                updateSelectedType(CloudServiceType.Pet, false)
            }
        })
    }

    /**
     * Support comes from the device itself and the open flag from the returned status; a null bean
     * counts as not open. Both branches report SecurityBulletin to updateSelectedType, so this
     * type never leaves loading stuck.
     */
    fun loadSecurityBulletinInfo() {
        if (deviceForService.isSupportSecurityBulletin()
            && securityBulletinEnabled
        ) {
            AppState.deviceSettingService.devReqGetSecurityStatus(viewModelScope, deviceId, channelId) { _, bean, _ ->
                securityBulletinDetectInfo.value =
                    CloudDetInfoBean(
                        deviceForService.isSupportSecurityBulletin(),
                        bean?.isHighlightOpen == true
                    )
                updateSelectedType(CloudServiceType.SecurityBulletin, false)
            }
        } else {
            securityBulletinDetectInfo.value = CloudDetInfoBean()
            updateSelectedType(CloudServiceType.SecurityBulletin, false)
        }
    }

    /**
     * Devices without time-miniature support get an unsupported bean at once with no request.
     * Otherwise support is true and the open flag comes from the device reply.
     */
    fun loadTimeMiniatureDetectInfo() {
        if (!deviceForService.isDeviceSupportTimeMiniature()) {
            timeMiniatureDetectInfo.value = CloudDetInfoBean(false, false)
            updateSelectedType(CloudServiceType.TimeMiniature, false)
        } else {
            AppState.deviceSettingService.devReqGetBoolNotifyC(
                viewModelScope,
                deviceId, channelId
            ) { _, isOpenFunction ->
                timeMiniatureDetectInfo.value =
                    CloudDetInfoBean(
                        true,
                        isOpenFunction
                    )
                updateSelectedType(CloudServiceType.TimeMiniature, false)
            }
        }
    }

    fun resetLoadStates() {
        cloudLoadState.value = LoadState.Invalid
        petLoadState.value = LoadState.Invalid
        securityBulletinLoadState.value = LoadState.Invalid
        // Starts from a fresh mutable copy of the detection types, so later updateService calls
        // change only this status object.
        selectedTypes.value = ValueAddedServiceReqStatus(getDetectionTypes().toMutableSet())
    }

    /**
     * Returns the same backing list the load callbacks refill, not a snapshot.
     */
    fun getEventList(cloudServiceType: CloudServiceType): ArrayList<CloudEventInfoBean> {
        return when (cloudServiceType) {
            CloudServiceType.Cloud -> cloudEvents
            CloudServiceType.Pet -> petEvents
            CloudServiceType.SecurityBulletin -> securityBulletinEvents
            CloudServiceType.TimeMiniature -> timeMiniatureEvents
        }
    }

    fun getRequestIds(type: CloudServiceType): HashSet<Long> {
        return when (type) {
            CloudServiceType.Cloud -> cloudThumbRequestIds
            CloudServiceType.Pet -> petRequestIds
            CloudServiceType.SecurityBulletin -> securityBulletinRequestIds
            CloudServiceType.TimeMiniature -> timeMiniatureRequestIds
        }
    }

    /**
     * Cloud and TimeMiniature both map to -1.
     */
    fun getTypeCode(type: CloudServiceType): Int = when (type) {
        CloudServiceType.Pet -> 2
        CloudServiceType.SecurityBulletin -> 3
        else -> -1
    }

    /**
     * Cloud thumbnail ids are cancelled through the cloud thumbnail cancel call, because
     * downloadCloudThumb issued them. Every other type was fetched through requestAesPhotoNoKey
     * and is cancelled through the HTTP cancel. The decoder is stopped last.
     */
    override fun onCleared() {
        super.onCleared()
        with (TPDownloadManager) {
            cancelCloudThumbDownloadRequest(cloudThumbRequestIds.toLongArray())
            cancelHttpDownloadRequest(petRequestIds.toLongArray())
            cancelHttpDownloadRequest(securityBulletinRequestIds.toLongArray())
            cancelHttpDownloadRequest(timeMiniatureRequestIds.toLongArray())
        }
        recordLoader?.cancel()
        recordLoader = null
    }

    /**
     * Returns Invalid when the state has never been set.
     */
    fun getLoadState(cloudServiceType: CloudServiceType): LoadState {
        val loadState = when(cloudServiceType) {
            CloudServiceType.Cloud -> cloudLoadState
            CloudServiceType.Pet -> petLoadState
            CloudServiceType.SecurityBulletin -> securityBulletinLoadState
            CloudServiceType.TimeMiniature -> timeMiniatureLoadState
        }
        return loadState.value ?: LoadState.Invalid
    }

    /**
     * Builds a new calendar on each call, so callers such as loadWeekRecords can shift it without
     * affecting one another.
     */
    fun getTodayStartCalendar(): Calendar {
        return TPTimeUtils.getCalendarInGMTByTimeZone().apply {
            TPTimeUtils.setStartTimeInDay(this)
        }
    }

    /**
     * The default value is true. The detect-info loaders pass false, which reaches updateService
     * as true. When no status exists yet, it starts from the full detection set.
     */
    fun updateSelectedType(type: CloudServiceType, value: Boolean = true) {
        (selectedTypes.value ?: ValueAddedServiceReqStatus(getDetectionTypes().toMutableSet())).apply {
            updateService(type, !value)
        }.let {
            // Reassigning the same object is what notifies observers after the in-place change.
            // Once the status is empty, loading is cleared.
            selectedTypes.value = it
            if (it.isEmpty()) {
                loading.value = false
            }
        }
    }

    companion object {
    }


}
