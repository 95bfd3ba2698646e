/*
 * Builds the status cards for a device's services. For each service type the base class asks
 * about, it gets data from the PlaybackManager2 cache or from a fresh async query. It turns that
 * data into a ServiceStatus with text, colors, an end date and an optional progress bar, and posts
 * it to the MutableLiveData found under that type in serviceUpdateMap. Most loaders post an empty,
 * hidden status first, so the card is cleared before the async result replaces it. Cloud-space
 * cards are built in two steps: the service info, then a usage request whose callback stores
 * usedSpaceSize and rebuilds the card. Flow cards are filtered, sorted and reduced to one display
 * package before their text is chosen, while coupon state is published separately each time the
 * cloud storage card is updated.
 */
package devicefeature

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.service.status.ServiceProgress
import app.service.status.ServiceStatus
import app.service.status.ServiceType
import app.async.ResponseCallback
import app.devicedetail.R
import app.devicedetail.RouterServices
import app.devicedetail.PlaybackManager2
import app.velnodor.PaymentPlan
import app.velnodor.UsageState
import app.velnodor.dateTo
import app.velnodor.getDaysUntilEnd
import app.velnodor.hasSpecialOrPromoService
import app.velnodor.isActivePackage
import app.velnodor.isPackageNotStarted
import app.velnodor.isPortraitOrientation
import app.velnodor.isUnlimitedOrSpecialPackage
import app.velnodor.isUnlimitedYearPackage
import com.jaltatia.tplibcomm.bean.DalraNiaUsage
import com.jaltatia.tplibcomm.bean.CloudStorageCouponStatus
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.tpserviceexportmodule.bean.VelnoDorInfoBean
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPTransformUtils
import kotlin.math.min

/**
 * resContext and serviceUpdateMap are not declared in this class. Every card update looks up its
 * LiveData in serviceUpdateMap and does nothing visible when no entry exists for that type.
 */
class ServiceViewModel : BaseDeviceServiceViewModel() {

    /**
     * Set to a default CloudStorageCouponStatus on every cloud storage card update, then
     * overwritten only when a non-null coupon query result arrives. Callers read it through
     * getCouponStatusLiveData.
     */
    private val couponStatusLiveData = MutableLiveData<CloudStorageCouponStatus>()

    /**
     * Maps each LTE flow card's title from buildFlowCardTitle to its ICC ID. It is cleared and
     * refilled on each apply, so it holds only cards from the latest list, and two cards with the
     * same cardNum share one key, with the later card winning.
     */
    private val cardIccIds = mutableMapOf<String, String?>()

    /**
     * Holds the last value passed to updateCloudStorageCard, including the null posted at the
     * start of each load.
     */
    private var cloudStorageInfo: CloudStorageServiceInfo? = null
    /**
     * Written only in the query callback, not by the initial null reset, so it keeps the previous
     * result until a new one arrives.
     */
    private var aiAnalysisInfo: AiAnalysisServiceInfo? = null

    /**
     * Used cloud-space size, written by DalraNiaUsageCallback and read by updateDalraNiaCard for
     * the progress bar. It starts at 0 and keeps its old value when a response has no used size or
     * the info is null.
     */
    private var usedSpaceSize = 0L

    /**
     * Returned to the base class as the list of types to load; each entry has its own branch in
     * updateServiceStatusByType.
     */
    private val serviceTypes = listOf(
        ServiceType.FLOW_CARD,
        ServiceType.CLOUD_STORAGE,
        ServiceType.AI_ANALYSIS,
        ServiceType.CLOUD_SPACE,
        ServiceType.MESSAGE_PHONE_NOTIFICATION,
        ServiceType.COMPANY_SHARE)

    companion object {}

    override fun getServiceTypes(): List<ServiceType> {
        return serviceTypes
    }

    /**
     * Sends one type to its loader. useCache is passed on wherever the loader takes it; AI
     * analysis always queries. Null or unlisted types do nothing.
     */
    override fun updateServiceStatusByType(serviceType: ServiceType?, useCache: Boolean) {
        when(serviceType){
            ServiceType.FLOW_CARD -> {
                loadFlowCards(useCache)
            }
            ServiceType.CLOUD_STORAGE -> {
                loadCloudStorage(useCache)
            }
            ServiceType.AI_ANALYSIS -> {
                loadAiAnalysis()
            }
            ServiceType.CLOUD_SPACE -> {
                loadDalraNia(useCache)
            }
            ServiceType.MESSAGE_PHONE_NOTIFICATION -> {
                loadMessagePhoneNotification(useCache)
            }
            ServiceType.COMPANY_SHARE -> {
                loadCompanyShare(useCache)
            }
            else -> Unit
        }
    }

    /**
     * Returns the map itself, so callers see later refreshes from loadFlowCards, and any change
     * they make affects this state.
     */
    fun getCardIccIds(): MutableMap<String, String?> {
        return cardIccIds
    }

    fun getCouponStatusLiveData(): LiveData<CloudStorageCouponStatus> {
        return couponStatusLiveData
    }

    /**
     * cardNum 0 gives only the base title; cardNum 2 appends "2" with no separator.
     */
    fun buildFlowCardTitle(cardNum: Int): String {
        return "${resContext.getString(R.string.setting_flow_card)}${if (cardNum == 0) "" else cardNum}"
    }

    /**
     * Returns null when total is zero or negative, which makes callers drop the progress bar.
     * Otherwise it returns the percentage capped at 100: used 3 of total 4 gives 75, and used 5 of
     * total 4 gives 100.
     */
    private fun calcUsagePercent(used: Double, total: Double): Float? {
        if (total <= 0) {
            return null
        }
        return min(100F, (used / total).toFloat() * 100)
    }

    /**
     * 加载套餐信息
     */
    private fun loadCloudStorage(useCache: Boolean) {
        // Posting null first hides the card and resets the coupon status until the async result
        // replaces both.
        updateCloudStorageCard(null)
        PlaybackManager2.loadCloudStorageInfo(viewModelScope, useCache) { info ->
            updateCloudStorageCard(info)
        }
    }

    private fun loadAiAnalysis() {
        // Clears the AI analysis card before the query answers.
        updateAiAnalysisCard(null)
        PlaybackManager2.queryAiAnalysisService(viewModelScope) {
            aiAnalysisInfo = it
            updateAiAnalysisCard(it)
        }
    }

    /**
     * Carries the service info and the view model into the async usage response, so the
     * cloud-space card can be rebuilt with the new used size.
     */
    private class DalraNiaUsageCallback(
        private val info: CloudStorageServiceInfo?,
        private val viewModel: ServiceViewModel
    ) :
        ResponseCallback<DalraNiaUsage> {
        /**
         * Forwards to onUsageLoaded, which also accepts a null usage.
         */
        override fun callback(code: Int, data: DalraNiaUsage, msg: String) {
            onUsageLoaded(code, data, msg)
        }

        /**
         * On code 0 the used size is stored only when info is non-null and usage has a size, and
         * the card is then rebuilt. Any other code shows the network error message as a toast and
         * leaves the card as it was.
         */
        fun onUsageLoaded(code: Int, usage: DalraNiaUsage?, error: String) {
            if (code == 0) {
                if (info != null) {
                    val total: Double = info.capacity.toDouble()
                    usage?.usedSize?.let {
                        viewModel.usedSpaceSize = it.toLong()
                    }
                }
                // Runs even when info is null; in that case a hidden card is posted.
                viewModel.updateDalraNiaCard(info)
            } else {
                viewModel.updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
            }
        }
    }

    private fun loadDalraNiaUsage(info: CloudStorageServiceInfo?) {
        // Shows the card at once with the current usedSpaceSize, then again after the usage
        // response updates it.
        updateDalraNiaCard(info)
        RouterServices.getFileListService().requestDalraNiaUsage(viewModelScope, DalraNiaUsageCallback(info, this))
    }

    /**
     * 加载云空间信息
     */
    private fun loadDalraNia(useCache: Boolean) {
        // The cached CLOUD_SPACE entry is used only when useCache is set and the entry exists.
        // Otherwise the list is queried and whatever info the callback gives is used, null
        // included.
        val cached = PlaybackManager2.cloudStorageServices[ServiceType.CLOUD_SPACE]
        if (useCache && cached != null) {
            loadDalraNiaUsage(cached)
        } else {
            PlaybackManager2.queryCloudStorageServiceList(viewModelScope) { info ->
                loadDalraNiaUsage(info)
            }
        }
    }

    /**
     * 加载企业共享
     */
    private fun loadCompanyShare(useCache: Boolean) {
        // Same cache rule as loadDalraNia, applied to the COMPANY_SHARE entry.
        val cached = PlaybackManager2.cloudStorageServices[ServiceType.COMPANY_SHARE]
        if (useCache && cached != null) {
            updateServiceCard(ServiceType.COMPANY_SHARE, cached)
        } else {
            PlaybackManager2.queryCloudStorageByTag(viewModelScope, "DeviceActivatedServiceViewModel_reqGetCompanyShareServiceInfo") { info ->
                updateServiceCard(ServiceType.COMPANY_SHARE, info)
            }
        }
    }

    /**
     * 加载4G流量卡信息
     */
    private fun loadFlowCards(useCache: Boolean) {
        // Only cards accepted by isLteTpCard are kept. Each kept card gets its own updateFlowCard
        // call, and all of them post to the single FLOW_CARD LiveData, told apart by cardNum in
        // the status.
        val cached = PlaybackManager2.getFlowCards()
        fun applyCards(cards: ArrayList<FlowCardInfoBean>) {
            cardIccIds.clear()
            val lteCards = cards.filter { PlaybackManager2.isLteTpCard(it) }
            lteCards.forEach { card ->
                cardIccIds[buildFlowCardTitle(card.cardNum)] = card.iccID
                updateFlowCard(card)
            }
        }
        // An empty cached list counts as no cache, so a query runs even when useCache is set.
        if (useCache && cached.isNotEmpty()) {
            applyCards(cached)
        } else {
            PlaybackManager2.queryFlowCards(viewModelScope) { cards ->
                applyCards(cards)
            }
        }
    }

    /**
     * 加载消息推送
     */
    private fun loadMessagePhoneNotification(useCache: Boolean) {
        // When isAiAssistantOnly returns false, the card is posted hidden and no query runs.
        if (!PlaybackManager2.isAiAssistantOnly()) {
            updateServiceCard(ServiceType.MESSAGE_PHONE_NOTIFICATION, null)
            return
        }
        val cached = PlaybackManager2.cloudStorageServices[ServiceType.MESSAGE_PHONE_NOTIFICATION]
        if (useCache && cached != null) {
            updateServiceCard(ServiceType.MESSAGE_PHONE_NOTIFICATION, cached)
        } else {
            PlaybackManager2.queryCloudStorageService(viewModelScope) { info ->
                updateServiceCard(ServiceType.MESSAGE_PHONE_NOTIFICATION, info)
            }
        }
    }

    /**
     * Formats the timestamp with the localized service_time_format pattern through the GMT
     * time-zone formatter.
     */
    private fun formatExpireTime(seconds: Long): String {
        return TPTimeUtils.getTimeStringFromUTCLong(
            TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(resContext.getString(R.string.service_time_format)),
            seconds
        )
    }

    /**
     * 更新优惠券
     */
    private fun updateCouponStatus(info: CloudStorageServiceInfo?) {
        // The default is posted first, even for null info, so the coupon view resets before any
        // query. A null query result leaves that default in place.
        couponStatusLiveData.postValue(CloudStorageCouponStatus())
        info?.let {
            PlaybackManager2.queryCouponStatus(viewModelScope) { couponStatus ->
                couponStatus?.let {
                    couponStatusLiveData.postValue(it)
                }
            }
        }
    }

    /**
     * Sets text and color from info.state: 0 hides the card, 1 shows in-use, trial or a warning, 2
     * shows pending or a package count, and 3 shows expired. Other states, null info, or
     * hasGetInfo false leave the status unchanged.
     */
    private fun updateCloudStorageStatus(status: ServiceStatus, info: CloudStorageServiceInfo?) {
        info ?: return
        if (!info.hasGetInfo()) return
        // aiCount is 1 only for a smart cloud storage service whose AI analysis is not enabled;
        // otherwise it is 0.
        var aiCount = 0
        if (info.isSmartCloudStorageService && !info.isAIAnalyseServiceEnable) {
            aiCount++
        }
        when (info.state) {
            0 -> {
                // 如果云存储中没有数据，不显示卡片
                status.isShow = false
            }

            1 -> {
                // The expiry warning takes priority over the AI notice. origin 0 selects the trial
                // wording, formatted with remainDay.
                if (info.isNeedExpiredWarning) {
                    status.statusStr =
                        resContext.getString(
                            if (info.origin == 0) R.string.service_trial_expiring_days else R.string.service_expiring_days,
                            info.remainDay
                        )
                    
                    status.statusTextColorResId = R.color.service_status_warning
                } else {
                    if (aiCount != 0) {
                        status.statusStr = resContext.getString(R.string.service_status_ai_not_enabled)
                        status.statusTextColorResId = R.color.service_status_warning
                    } else {
                        status.statusStr =
                            resContext.getString(
                                if (info.origin == 0) R.string.service_status_trial else R.string.service_status_in_use
                            )
                        
                        status.statusTextColorResId = R.color.service_status_normal
                    }
                }
            }

            2 -> {
                val isSpecialServiceType = info.serviceType == 5
                if (info.isNeedExpiredWarning) {
                    status.statusStr =
                        resContext.getString(
                            if (info.origin == 0) R.string.service_trial_expiring_days else R.string.service_expiring_days,
                            info.remainDay
                        )
                    
                    status.statusTextColorResId = R.color.service_status_warning
                } else {
                    // count is 2 when the AI notice applies and 1 otherwise. With 2,
                    // service_package_count is formatted with 2; with 1, one of the pending
                    // strings is used.
                    val count = aiCount + 1
                    if (count > 1) {
                        status.statusStr =
                            resContext.getString(
                                R.string.service_package_count, count,
                            )
                        
                        status.statusTextColorResId = R.color.service_status_warning
                    } else {
                        // serviceType 5 selects the special pending text. Both pending texts use
                        // the warning color.
                        if (isSpecialServiceType) {
                            status.statusStr = resContext.getString(R.string.service_status_pending_special)
                            status.statusTextColorResId = R.color.service_status_warning
                        } else {
                            status.statusStr = resContext.getString(R.string.service_status_pending)
                            status.statusTextColorResId = R.color.service_status_warning
                        }
                    }
                }
            }

            3 -> {
                status.statusStr = resContext.getString(R.string.service_status_expired)
                status.statusTextColorResId = R.color.service_status_warning
            }
        }
    }

    /**
     * 更新4G流量卡信息卡片
     */
    private fun updateFlowCard(cardInfo: FlowCardInfoBean) {
        // Merges the card's active packages and bags, picks one display package, counts entries
        // not yet started, and passes the result to updateFlowCardPackage.
        val validPackages = mutableListOf<VelnoDorInfoBean>()
        val sortedPackages = mutableListOf<VelnoDorInfoBean>()
        val availablePackages = mutableListOf<VelnoDorInfoBean>()
        val validFlowPackages = cardInfo.packageList.filter { it.isActivePackage() }
        validPackages.addAll(validFlowPackages)
        val validFlowBags = cardInfo.bagList.filter { it.isActivePackage() }
        validPackages.addAll(validFlowBags)
        if (validPackages.size > 1) {
            // Orders entries by start date parsed with the yyyyMMdd pattern in GMT by time zone,
            // oldest first.
            validPackages.sortWith { a, b ->
                compareValues(
                    TPTimeUtils.getDateInGMTByTimeZone(
                        "yyyyMMdd", a.startDate
                    ),
                    TPTimeUtils.getDateInGMTByTimeZone(
                        "yyyyMMdd", b.startDate
                    )
                )
            }
        }
        // Keeps entries with packageStatus 2 in start-date order; the earliest one is the fallback
        // display package when nothing else is available.
        sortedPackages.addAll(validPackages.filter { it.packageStatus == 2 })
        if (sortedPackages.size > 1) {
            sortedPackages.sortWith { a, b ->
                compareValues(
                    TPTimeUtils.getDateInGMTByTimeZone(
                        "yyyyMMdd", a.startDate
                    ),
                    TPTimeUtils.getDateInGMTByTimeZone(
                        "yyyyMMdd", b.startDate
                    )
                )
            }
        }
        var packagesNum: Int
        var unstartedPackages = cardInfo.packageList
            .filter { it.isPackageNotStarted() }
        // Sums number over not-started packages and bags: two not-started packages with number 1
        // plus a bag with number 3 give 4. Portrait cards replace this total further down.
        var unstartedNumber = unstartedPackages.sumOf { it.number }
        var unstartedBags = cardInfo.bagList
            .filter { it.isPackageNotStarted() }
        unstartedNumber += unstartedBags.sumOf { it.number }
        packagesNum = unstartedNumber
        // Active entries whose packageStatus is not 2.
        val unexpiredPackages =
            validPackages.filter { it.isActivePackage() && it.packageStatus != 2 }
        // Puts lifetime packages first, then unlimitedYear ones. sortedWith is stable, so ties
        // keep their start-date order.
        val comparator = compareByDescending<VelnoDorInfoBean> {
            it.isLifeTimePackage
        }.thenByDescending {
            it.packageType == "unlimitedYear"
        }
        availablePackages.addAll(unexpiredPackages.sortedWith(comparator))
        // Portrait cards, or cards where every available entry is a flowbag, show the first
        // available entry; other cards show the first non-bag entry. With nothing available, the
        // earliest status-2 entry is used, or null.
        val displayPackage: VelnoDorInfoBean? = if (availablePackages.isNotEmpty()) {
            val availablePackagesWithoutBags =
                availablePackages.filter { it.packageType != "flowbag" }
            if (cardInfo.isPortraitOrientation() || availablePackagesWithoutBags.isEmpty()) {
                availablePackages.first()
            } else {
                availablePackagesWithoutBags.first()
            }
        } else {
            sortedPackages.firstOrNull()
        }
        val displayPackages = arrayListOf<VelnoDorInfoBean>()
        if (displayPackage != null) {
            displayPackages.add(displayPackage)
            // Non-portrait cards add every other active bag after the display package; portrait
            // cards list only the display package.
            if (!cardInfo.isPortraitOrientation()) {
                var validFlowBags = cardInfo.bagList.filter {
                    it.isActivePackage()
                            && it != displayPackage
                }
                displayPackages.addAll(validFlowBags)
            }
        }
        if (cardInfo.isPortraitOrientation()) {
            // On portrait cards the count becomes the sum of number over all active packages and
            // bags, started or not.
            packagesNum = validPackages.sumOf { it.number }
        }
        updateFlowCardPackage(cardInfo, packagesNum, displayPackage, displayPackages)
    }

    /**
     * Posts a hidden status when info is null, when state is 3, or when the type is neither
     * COMPANY_SHARE nor MESSAGE_PHONE_NOTIFICATION. Otherwise the card is made visible with a
     * product name, and updateServiceStatus fills it in or hides it again. Nothing is posted when
     * no LiveData is registered for the type.
     */
    private fun updateServiceCard(type: ServiceType, info: CloudStorageServiceInfo?) {
        val status = ServiceStatus(type)
        @Suppress("UNCHECKED_CAST")
        val liveData = serviceUpdateMap[type] as MutableLiveData<ServiceStatus>?
        if (info == null) {
            liveData?.postValue(status)
            return
        }
        // 套餐过期状态
        if (info.state == 3) {
            liveData?.postValue(status)
            return
        }
        val productName = when (type) {
            ServiceType.COMPANY_SHARE -> resContext.getString(R.string.service_company_share)
            ServiceType.MESSAGE_PHONE_NOTIFICATION -> resContext.getString(R.string.service_message_phone_notification)
            else -> {
                liveData?.postValue(status)
                return
            }
        }
        liveData?.let {
            status.isShow = true
            status.productName = productName
            updateServiceStatus(status, info)
            it.postValue(status)
        }
    }

    private fun updateServiceStatus(status: ServiceStatus, info: CloudStorageServiceInfo?) {
        info ?: return
        // A zero or negative end timestamp hides the card before any date or text is set.
        if (info.serviceEndTimeStamp <= 0) {
            // 未到期时间为空不显示卡片
            status.isShow = false
            return
        }
        status.endDate =
            resContext.getString(
                R.string.service_end_date,
                formatExpireTime(info.serviceEndTimeStamp)
            )
        
        // State 1 shows in-use, or an expiring-soon warning with remainDay. State 3 shows
        // suspended. Any other state hides the card, although the end date stays set.
        when (info.state) {
            1 -> {
                if (info.isNeedExpiredWarning) {
                    status.statusStr =
                        resContext.getString(
                            R.string.service_expiring_soon_days,
                            info.remainDay
                        )
                    
                    status.statusTextColorResId = R.color.service_status_warning
                } else {
                    status.statusStr = resContext.getString(R.string.service_status_in_use)
                    status.statusTextColorResId = R.color.service_status_normal
                }
            }
            3 -> {
                status.statusStr = resContext.getString(R.string.service_status_suspended)
                status.statusTextColorResId = R.color.service_status_warning
            }
            else -> {
                // 未知云存储显示规则 不显示卡片
                status.isShow = false
            }
        }
    }

    /**
     * Null info posts a hidden status. Otherwise the card shows the AI analysis name and end date,
     * and info.state sets the text.
     */
    private fun updateAiAnalysisCard(info: AiAnalysisServiceInfo?) {
        val type = ServiceType.AI_ANALYSIS
        val status = ServiceStatus(type)
        info ?: run {
            @Suppress("UNCHECKED_CAST")
            val liveData = serviceUpdateMap[type] as MutableLiveData<ServiceStatus>?
            liveData?.postValue(status)
            return
        }

        @Suppress("UNCHECKED_CAST")
        val liveData = serviceUpdateMap[type] as MutableLiveData<ServiceStatus>?
        liveData?.let {
            status.isShow = true
            status.productName = resContext.getString(R.string.service_ai_analysis)
            status.endDate =
                resContext.getString(
                    R.string.service_end_date,
                    formatExpireTime(info.serviceEndTimestamp)
                )
            
            when (info.state) {
                // USING and PAUSED share this branch. The expiry warning wins over paused, and
                // paused wins over the trial or in-use text.
                UsageState.USING.value, UsageState.PAUSED.value -> {
                    if (info.isNeedExpiredWarning()) {
                        status.statusStr =
                            resContext.getString(
                                R.string.service_expiring_days,
                                info.remainDay
                            )
                        
                        status.statusTextColorResId = R.color.service_status_warning
                    } else if (info.state == UsageState.PAUSED.value) {
                        status.statusStr = resContext.getString(R.string.service_status_paused)
                        status.statusTextColorResId = R.color.service_status_warning
                    } else {
                        status.statusStr =
                            resContext.getString(
                                if (info.origin == PaymentPlan.PROBATION.value) R.string.service_status_trial else R.string.service_status_in_use
                            )
                        
                        status.statusTextColorResId = R.color.service_status_normal
                    }
                }
                UsageState.EXPIRED.value -> {
                    status.statusStr = resContext.getString(R.string.service_status_expired)
                    status.statusTextColorResId = R.color.service_status_warning
                }
                else -> {
                    // Unknown states hide the card, although the end date was already filled.
                    status.isShow = false
                }
            }
            it.postValue(status)
        }
    }

    /**
     * Builds the cloud-space card from info and the last stored usedSpaceSize, so it can be posted
     * twice per load: once before the usage response and once after it.
     */
    private fun updateDalraNiaCard(info: CloudStorageServiceInfo?) {
        val type = ServiceType.CLOUD_SPACE
        val status = ServiceStatus(type)
        @Suppress("UNCHECKED_CAST")
        val liveData = serviceUpdateMap[type] as MutableLiveData<ServiceStatus>?
        info ?: run {
            liveData?.postValue(status)
            return
        }
        liveData?.let {
            status.isShow = true
            status.productName = info.productName
            val isLifeTime = info.isLifeTimePackage
            // Lifetime packages show the forever text instead of a formatted endTimeStamp.
            status.endDate =
                if (isLifeTime) {
                    resContext.getString(R.string.service_valid_forever)
                } else {
                    resContext.getString(
                        R.string.service_valid_until,
                        formatExpireTime(info.endTimeStamp)
                    )
                }
            
            val usedSpace = this.usedSpaceSize.toDouble()
            val capacity = info.capacity.toDouble()
            // No progress bar when capacity is zero or negative. For example, 2 GB used of 8 GB
            // gives 25 with both sizes formatted from bytes.
            val usage = calcUsagePercent(usedSpace, capacity)
            val storageProgress = usage?.let {
                ServiceProgress(
                    TPTransformUtils.getSizeStringFromBytes(usedSpace),
                    TPTransformUtils.getSizeStringFromBytes(capacity),
                    it
                )
            }
            status.serviceProgress =
                storageProgress
            
            // Every state posts its status; state 0, 3 and 5 post it hidden, so the earlier
            // status is replaced.
            when (info.state) {
                0 -> {
                    status.isShow = false
                    it.postValue(status)
                }
                1 -> {
                    // Within 7 days of the end, the expiry text wins even when the space is full:
                    // remainDay 7 shows expiring, while remainDay 8 with used at or above capacity
                    // shows space full.
                    if (info.remainDay <= 7) {
                        status.statusStr =
                            resContext.getString(
                                R.string.service_expiring_days,
                                info.remainDay
                            )
                        
                        status.statusTextColorResId = R.color.service_status_warning
                    } else if (usedSpace >= capacity) {
                        status.statusStr = resContext.getString(R.string.service_status_space_full)
                        status.statusTextColorResId = R.color.service_status_warning
                    } else {
                        status.statusStr = resContext.getString(R.string.service_status_in_use)
                        status.statusTextColorResId = R.color.service_status_normal
                    }
                    it.postValue(status)
                }
                3, 5 -> {
                    // 未知云存储显示规则 不显示卡片
                    status.isShow = false
                    it.postValue(status)
                }
                else -> {
                    // Any other state is posted visible with no status text but with its name,
                    // date and progress.
                    it.postValue(status)
                }
            }
        }
    }

    /**
     * 更新云存储状态
     */
    private fun updateCloudStorageCard(info: CloudStorageServiceInfo?) {
        // Coupon status is reset and the info stored before any early return, so a null info still
        // clears both.
        updateCouponStatus(info)
        cloudStorageInfo = info
        val type = ServiceType.CLOUD_STORAGE
        val status = ServiceStatus(type)
        @Suppress("UNCHECKED_CAST")
        val liveData = serviceUpdateMap[type] as MutableLiveData<ServiceStatus>?
        // 不显示套餐卡片
        if (info == null || info.fileDuration <= 0 || PlaybackManager2.isCloudStorageUnavailable(info)) {
            liveData?.postValue(status)
            return
        }
        // 显示套餐卡片
        liveData?.let {
            status.isShow = true
            // Picks one of four names, continuous or event combined with smart or plain, each
            // formatted with fileDuration.
            status.productName =
                resContext.getString(
                    if (info.isContinuousProduct) {
                        if (info.isSmartCloudStorageService) {
                            R.string.cloud_storage_smart_continuous_days
                        } else {
                            R.string.cloud_storage_continuous_days
                        }
                    } else {
                        if (info.isSmartCloudStorageService) {
                            R.string.cloud_storage_smart_event_days
                        } else {
                            R.string.cloud_storage_event_days
                        }
                    }, info.fileDuration
                )
            
            status.endDate =
                if (info.serviceEndTimeStamp == -1L) {
                    resContext.getString(R.string.service_valid_forever)
                } else resContext.getString(
                    R.string.service_valid_until,
                    formatExpireTime(info.serviceEndTimeStamp)
                )
            
            // Runs after the name and date are set. State 0 turns isShow off, so the status is
            // posted hidden.
            updateCloudStorageStatus(status, info)
            it.postValue(status)
        }
    }

    /**
     * 更新4G流量卡词条
     */
    private fun updateFlowCardPackage(
        cardInfo: FlowCardInfoBean,
        packagesNum: Int,
        displayPackage: VelnoDorInfoBean?,
        displayPackages: ArrayList<VelnoDorInfoBean>
    ) {
        val type = ServiceType.FLOW_CARD
        // The card number is set before the null check, so even the hidden status says which card
        // it belongs to.
        val status = ServiceStatus(type, flowCardNum = cardInfo.cardNum)
        @Suppress("UNCHECKED_CAST")
        val liveData = serviceUpdateMap[type] as MutableLiveData<ServiceStatus>?
        if (displayPackage == null) {
            liveData?.postValue(status)
            return
        }
        liveData?.let {
            status.isShow = true
            status.isOrientedFlowCard = cardInfo.isPortraitOrientation()
            // For non-portrait cards with bags: unlimited or special packages keep their name,
            // cards without base packages show the total bag count, and the rest show the package
            // name plus the bag count. Otherwise the name gets a multiplier when number is above
            // 1; number 3 appends flow_card_package_multiplier formatted with 3.
            val productName = if (!status.isOrientedFlowCard
                && cardInfo.bagList.isNotEmpty()
            ) {
                if (displayPackage.isUnlimitedOrSpecialPackage()) {
                    displayPackage.packageName
                } else {
                    if (cardInfo.packageList.isEmpty()) {
                        val bagCount = cardInfo.bagList.sumOf { it.number }
                        resContext.getString(R.string.flow_card_bag_count, bagCount)
                    } else {
                        val bagCount = cardInfo.bagList.sumOf { it.number }
                        resContext.getString(
                            R.string.flow_card_package_with_bags,
                            displayPackage.packageName,
                            bagCount
                        )
                    }
                }
            } else {
                displayPackage.packageName + if (displayPackage.number > 1) {
                    resContext.getString(R.string.flow_card_package_multiplier, displayPackage.number)
                } else {
                    ""
                }
            }
            status.productName = productName
            // displayPackages always contains displayPackage here, so maxOf has at least one
            // value; this is the most days left among the shown entries.
            val remainDays = displayPackages.maxOf { it.getDaysUntilEnd() }
            // Checked in order: lifetime, then monthly renewal, then the latest end date among the
            // shown entries. Bag or package wording is picked by orientation and bags, and the
            // date turns to the warning color at 3 days or fewer.
            val endTime = if (displayPackage.isLifeTimePackage) {
                resContext.getString(R.string.service_valid_forever)
            } else if (displayPackage.isMonthlySubscription) {
                resContext.getString(
                    R.string.flow_card_monthly_renew_date,
                    displayPackage.endDate.dateTo()
                )
            } else if (!status.isOrientedFlowCard
                && cardInfo.bagList.isNotEmpty()
            ) {
                status.endDateTextColorResId =
                    if (remainDays <= 3) R.color.service_status_warning else R.color.service_status_normal
                
                resContext.getString(
                    R.string.flow_card_bag_end_date, displayPackages.maxOf { it.endDate }.dateTo()
                )
            } else {
                status.endDateTextColorResId =
                    if (remainDays <= 3) R.color.service_status_warning else R.color.service_status_normal
                
                resContext.getString(
                    R.string.flow_card_package_end_date, displayPackages.maxOf { it.endDate }.dateTo()
                )
            }
            status.endDate = endTime
            status.packagesNum = packagesNum
            var remainingFlowStorage = ""
            // Only portrait cards without a special or promo service show a remaining total. It
            // sums remainFlowSize over every package and bag on the card, not only the shown ones.
            if (status.isOrientedFlowCard && !cardInfo.hasSpecialOrPromoService(false)) {
                val totalFlowSize = (cardInfo.packageList.sumOf { it.remainFlowSize } +
                    cardInfo.bagList.sumOf { it.remainFlowSize })
                remainingFlowStorage = RouterServices.getServiceService().formatStoragePrice(totalFlowSize)
            }
            status.orientedTotalRemainSizeStr = remainingFlowStorage
            // Portrait cards without an unlimitedYear display package get a progress bar from used
            // and total flow summed over the shown entries; it is dropped when the total is zero
            // or negative.
            if (displayPackage.packageType != "unlimitedYear"
                && status.isOrientedFlowCard
            ) {
                var usedFlowValue = displayPackages.sumOf { it.usedFlowSize }
                val totalFlowValue = displayPackages.sumOf { it.totalFlowSize() }
                val storageProgress = calcUsagePercent(usedFlowValue, totalFlowValue)?.let {
                    ServiceProgress(
                        RouterServices.getServiceService().formatStoragePrice(usedFlowValue),
                        RouterServices.getServiceService().formatStoragePrice(totalFlowValue),
                        it
                    )
                }
                status.serviceProgress =
                    storageProgress
                
            }
            when (displayPackage.packageStatus) {
                // Non-portrait, non-unlimited-year cards show remaining flow summed over the shown
                // entries. Unlimited-year cards show an expiring warning at 3 days or fewer,
                // unless monthly or lifetime, and remaining days otherwise. Anything else gets
                // empty text.
                0, 1 -> {
                    if (!status.isOrientedFlowCard
                        && !isUnlimitedYearPackage(displayPackage)
                    ) {
                        val remainFlowSize = displayPackages.sumOf { it.remainFlowSize }
                        status.statusStr =
                            resContext.getString(
                                R.string.flow_card_remain_flow,
                                RouterServices.getServiceService().formatStoragePrice(remainFlowSize)
                            )
                        
                        status.statusTextColorResId = R.color.service_status_normal
                    } else if (isUnlimitedYearPackage(displayPackage)
                        && remainDays <= 3
                        && !displayPackage.isMonthlySubscription
                        && !displayPackage.isLifeTimePackage
                    ) {
                        status.statusStr =
                            resContext.getString(
                                R.string.service_expiring_soon_days,
                                remainDays
                            )
                        
                        status.statusTextColorResId = R.color.service_status_warning
                    } else if (isUnlimitedYearPackage(displayPackage)) {
                        status.statusStr =
                            resContext.getString(
                                R.string.service_remain_days,
                                remainDays
                            )
                        
                        status.statusTextColorResId = R.color.service_status_normal
                    } else {
                        status.statusStr = ""
                    }
                }
                // Status 2 appears only through the sortedPackages fallback, because entries with
                // status 2 are kept out of availablePackages.
                2 -> {
                    status.statusStr = resContext.getString(R.string.flow_card_status_expired)
                    status.statusTextColorResId = R.color.service_status_warning
                }
                4 -> {
                    status.statusStr = resContext.getString(R.string.service_status_suspended)
                    status.statusTextColorResId = R.color.service_status_warning
                }
                else -> {
                    // Other statuses still post the card, with empty status text.
                    status.statusStr = ""
                }
            }
            it.postValue(status)
        }
    }
}
