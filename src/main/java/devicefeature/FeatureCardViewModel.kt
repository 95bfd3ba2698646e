/*
 * Tracks which device cards are visible and derives each card's top spacing and the list of
 * service types to show. setTagVisible edits visibleTags and fires tagsChanged, so observers can
 * recompute spacing with getCardMargin, which uses the fixed cardTags order to find the first
 * visible card. Service types take two steps: a caller stores a type with setPendingServiceType,
 * then updateServiceTypes expands it into a group, publishes that group on visibleServiceTypes and
 * clears the pending type. resetServiceTypes clears both the pending type and the published list.
 */
package devicefeature

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.service.status.ServiceType
import base.BaseDeviceViewModel
import com.jaltatia.phone.screen.TPScreenUtils
import tracelog.MethodTrace

class FeatureCardViewModel : BaseDeviceViewModel() {

    private var pendingServiceType: ServiceType? = null
    private val visibleTags = mutableSetOf<DeviceCardTag>()
    private val tagsChanged = MutableLiveData<Unit>()
    private val visibleServiceTypes = MutableLiveData<List<ServiceType>>()

    fun getCardMargin(tag: DeviceCardTag): Int {
        MethodTrace.enter(70340)
        // The first visible card in cardTags order gets 12dp, and the intelligent info and album
        // cards always get 12dp; every other card gets 20dp. For example, if only
        // ACTIVATED_SERVICE_TAG and PAID_SERVICE_TAG are visible, ACTIVATED_SERVICE_TAG gets 12dp
        // and PAID_SERVICE_TAG gets 20dp.
        val space = when {
            isFirstVisibleTag(tag) || tag == DeviceCardTag.INTELLIGENT_INFO_CARD_TAG || tag == DeviceCardTag.DEVICE_ALBUM_CARD_TAG -> TPScreenUtils.dp2px(12)
            else -> TPScreenUtils.dp2px(20)
        }
        MethodTrace.exit(70340)
        return space
    }

    fun getVisibleServiceTypes(): LiveData<List<ServiceType>> = visibleServiceTypes

    fun getTagsChanged(): LiveData<Unit> = tagsChanged

    private fun isFirstVisibleTag(tag: DeviceCardTag): Boolean {
        MethodTrace.enter(70345)
        // Scans cardTags in order for the first tag in visibleTags. With no visible tags the
        // result is null, so every tag compares false. A tag missing from cardTags is never first.
        return tag == cardTags.firstOrNull { visibleTags.contains(it) }.apply {
            MethodTrace.exit(70345)
        }
    }

    fun resetServiceTypes() {
        MethodTrace.enter(70329)
        pendingServiceType = null
        visibleServiceTypes.value = emptyList()
        MethodTrace.exit(70329)
    }

    fun setPendingServiceType(serviceType: ServiceType?) {
        pendingServiceType = serviceType
    }

    fun setTagVisible(tag: DeviceCardTag, visible: Boolean) {
        MethodTrace.enter(70331)
        if (visible) {
            visibleTags.add(tag)
        } else {
            visibleTags.remove(tag)
        }
        // Fires even when the set did not change, such as adding a tag twice or removing one that
        // is absent.
        tagsChanged.value = Unit
        MethodTrace.exit(70331)
    }

    fun updateServiceTypes() {
        MethodTrace.enter(70326)
        // With pending PAID_AI_ANALYSIS, all nine featureServiceTypes are published. With
        // PAID_FLOW_CARD, both flow card types are published. With a null pending type, an empty
        // list is published, because featureServiceTypes holds no null.
        val list = when {
            featureServiceTypes.contains(pendingServiceType) -> featureServiceTypes
            pendingServiceType == ServiceType.FLOW_CARD || pendingServiceType == ServiceType.PAID_FLOW_CARD ->
                listOf(ServiceType.FLOW_CARD, ServiceType.PAID_FLOW_CARD)
            pendingServiceType == ServiceType.MESSAGE_PHONE_NOTIFICATION || pendingServiceType == ServiceType.PAID_MESSAGE_PHONE_NOTIFICATION ->
                listOf(ServiceType.MESSAGE_PHONE_NOTIFICATION, ServiceType.PAID_MESSAGE_PHONE_NOTIFICATION)
            else -> pendingServiceType?.let { listOf(it) } ?: emptyList()
        }
        visibleServiceTypes.value = list
        // Because the pending type is cleared here, a second call without a new
        // setPendingServiceType publishes an empty list.
        pendingServiceType = null
        MethodTrace.exit(70326)
    }

    companion object {

        /**
         * The order matters, because isFirstVisibleTag picks the earliest visible entry.
         */
        private val cardTags = listOf(
            DeviceCardTag.FEATURE_SERVICE_TAG,
            DeviceCardTag.INTELLIGENT_INFO_CARD_TAG,
            DeviceCardTag.DEVICE_ALBUM_CARD_TAG,
            DeviceCardTag.ACTIVATED_SERVICE_TAG,
            DeviceCardTag.PAID_SERVICE_TAG
        )

        private val featureServiceTypes = listOf(
            ServiceType.CLOUD_STORAGE,
            ServiceType.PAID_CLOUD_STORAGE,
            ServiceType.AI_ANALYSIS,
            ServiceType.PAID_AI_ANALYSIS,
            ServiceType.PET_COLLECTION,
            ServiceType.TIME_MINIATURE,
            ServiceType.STUDY_MINIATURE,
            ServiceType.SECURITY_BULLETIN,
            ServiceType.FACE_ALBUM
        )
    }
}
