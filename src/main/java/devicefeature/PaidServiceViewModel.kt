/*
 * Decides which paid-service cards to show for a device. A caller passes a type to
 * updateServiceStatusByType, and the matching loader first hides that card, then runs an
 * asynchronous PlaybackManager2 query in viewModelScope and shows the card only when the result
 * meets that loader's check. Visibility goes out through setServiceEnabled into the inherited
 * serviceUpdateMap. couponStatus carries cloud storage coupon details and serviceStatus carries AI
 * analysis probation details, while flowCardList holds the cards kept by the latest flow-card
 * query.
 */
package devicefeature

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.devicedetail.PlaybackManager2
import app.velnodor.UsageState
import app.velnodor.getActivePackages
import app.service.status.ServiceStatus
import app.service.status.ServiceType
import com.jaltatia.tplibcomm.bean.CloudStorageCouponStatus
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import coupon.ProbationStatus
import tracelog.MethodTrace

class PaidServiceViewModel : BaseDeviceServiceViewModel() {

    private val couponStatus = MutableLiveData<CloudStorageCouponStatus>()
    private val serviceStatus = MutableLiveData<ProbationStatus>()
    /**
     * Public and mutable. Each flow-card query clears it and refills it with only the cards that
     * pass the filter.
     */
    val flowCardList = mutableListOf<FlowCardInfoBean>()
    /**
     * Only these four types have loaders in updateServiceStatusByType.
     */
    private val paidServiceTypes = listOf(
        ServiceType.PAID_FLOW_CARD,
        ServiceType.PAID_CLOUD_STORAGE,
        ServiceType.PAID_AI_ANALYSIS,
        ServiceType.PAID_MESSAGE_PHONE_NOTIFICATION,
    )

    fun getServiceStatus(): LiveData<ProbationStatus> = serviceStatus

    fun getCouponStatus(): LiveData<CloudStorageCouponStatus> = couponStatus

    override fun getServiceTypes(): List<ServiceType> {
        return paidServiceTypes
    }

    private fun isFlowCardAvailable(): Boolean {
        MethodTrace.enter(70232)
        // All three must hold: the device is not someone else's, it is bound, and it supports LTE.
        return (!deviceInfo.isOthers() && deviceInfo.isBind() && deviceInfo.isSupportLTE()).apply {
            MethodTrace.exit(70232)
        }
    }

    override fun updateServiceStatusByType(type: ServiceType?, enabled: Boolean) {
        MethodTrace.enter(70218)
        // Any other type, including null, does nothing.
        when (type) {
            ServiceType.PAID_FLOW_CARD -> loadFlowCards()
            ServiceType.PAID_CLOUD_STORAGE -> loadCloudStorage()
            ServiceType.PAID_AI_ANALYSIS -> loadAiAnalysis()
            ServiceType.PAID_MESSAGE_PHONE_NOTIFICATION -> loadPhoneNotification()
            else -> {}
        }
        MethodTrace.exit(70218)
    }

    private fun loadCloudStorage() {
        MethodTrace.enter(70221)
        // Hiding the card and resetting the coupon first means a result from an earlier load does
        // not linger while the query runs or after a result fails the check.
        setServiceEnabled(ServiceType.PAID_CLOUD_STORAGE, false)
        updateCloudStorageCoupon(null)
        PlaybackManager2.loadCloudStorageInfo(viewModelScope, false) {
            MethodTrace.enter(70078)
            // The card and coupon are updated only when isCloudStorageUnavailable returns true for
            // the result. Otherwise the card stays hidden from the step above.
            if (PlaybackManager2.isCloudStorageUnavailable(it)) {
                setServiceEnabled(ServiceType.PAID_CLOUD_STORAGE, true)
                updateCloudStorageCoupon(it)
            }
            MethodTrace.exit(70078)
        }
        MethodTrace.exit(70221)
    }

    private fun loadAiAnalysis() {
        MethodTrace.enter(70225)
        // Hidden first, for the same reason as the cloud storage card. Both the card and the
        // probation status change only if isAiAnalysisInactive returns true for the result.
        setServiceEnabled(ServiceType.PAID_AI_ANALYSIS, false)
        PlaybackManager2.queryAiAnalysisService(viewModelScope) {
            MethodTrace.enter(70094)
            if (PlaybackManager2.isAiAnalysisInactive(it)) {
                setServiceEnabled(ServiceType.PAID_AI_ANALYSIS, true)
                updateAiAnalysisStatus(it)
            }
            MethodTrace.exit(70094)
        }
        MethodTrace.exit(70225)
    }

    private fun loadFlowCards() {
        MethodTrace.enter(70236)
        setServiceEnabled(ServiceType.PAID_FLOW_CARD, false)
        // When flow cards are unavailable, the method returns with the card hidden and runs no
        // query, and flowCardList keeps its previous contents.
        if (!isFlowCardAvailable()) {
            MethodTrace.exit(70236)
            return
        }
        PlaybackManager2.queryFlowCards(viewModelScope) { list ->
            MethodTrace.enter(70115)
            // Cleared before filtering, so repeated queries do not pile up cards.
            flowCardList.clear()
            list.forEach {
                // Keeps only cards for which isLteTpCard is true and that have no active packages.
                if (PlaybackManager2.isLteTpCard(it) && it.getActivePackages().isEmpty()) {
                    flowCardList.add(it)
                }
            }
            // The card is shown only if at least one card passed the filter. Otherwise it stays
            // hidden from the start of the load.
            if (flowCardList.size > 0) {
                setServiceEnabled(ServiceType.PAID_FLOW_CARD, true)
            }
            MethodTrace.exit(70115)
        }
        MethodTrace.exit(70236)
    }

    private fun loadPhoneNotification() {
        MethodTrace.enter(70242)
        setServiceEnabled(ServiceType.PAID_MESSAGE_PHONE_NOTIFICATION, false)
        // The query runs only when isAiAssistantOnly is true. Otherwise the card stays hidden.
        if (!PlaybackManager2.isAiAssistantOnly()) {
            MethodTrace.exit(70242)
            return
        }
        PlaybackManager2.queryCloudStorageService(viewModelScope) {
            MethodTrace.enter(70141)
            // The card is shown for states 0, 5 or 3. A null result makes every comparison false,
            // so the card stays hidden.
            if (it?.state == 0
                || it?.state == 5
                || it?.state == 3) {
                setServiceEnabled(ServiceType.PAID_MESSAGE_PHONE_NOTIFICATION, true)
            }
            MethodTrace.exit(70141)
        }
        MethodTrace.exit(70242)
    }

    private fun setServiceEnabled(type: ServiceType, enable: Boolean) {
        MethodTrace.enter(70249)
        // When serviceUpdateMap has no entry for the type, nothing is posted.
        serviceUpdateMap[type]?.value = ServiceStatus(type = type, isShow = enable)
        MethodTrace.exit(70249)
    }

    private fun updateCloudStorageCoupon(info: CloudStorageServiceInfo?) {
        MethodTrace.enter(70256)
        // Reset to the default on every call, so a null info leaves the default. State 0 publishes
        // the product name with the flag set, state 5 waits for an asynchronous coupon query, and
        // any other state keeps the default.
        couponStatus.value = CloudStorageCouponStatus()
        if (info == null) {
            MethodTrace.exit(70256)
            return
        }
        if (info.state == 0) {
            couponStatus.value = CloudStorageCouponStatus(true, info.productName)
        } else if (info.state == 5) {
            PlaybackManager2.queryCouponStatus(viewModelScope) {
                MethodTrace.enter(70159)
                // A null coupon result leaves the default set above.
                it?.let { couponStatus.value = it }
                MethodTrace.exit(70159)
            }
        }
        MethodTrace.exit(70256)
    }

    private fun updateAiAnalysisStatus(info: AiAnalysisServiceInfo) {
        MethodTrace.enter(70258)
        // The flag and product name are set only when the state equals
        // UsageState.UNPROBATION.value. Any other state publishes the default.
        serviceStatus.value = if (info.state == UsageState.UNPROBATION.value) ProbationStatus(true, info.productName) else ProbationStatus()
        MethodTrace.exit(70258)
    }
}
