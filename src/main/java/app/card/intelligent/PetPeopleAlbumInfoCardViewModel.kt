/*
 * Decides whether the pet album and people album entries are shown. getServiceTypes lists those
 * two types, and updateServiceStatusByType writes a ServiceStatus for each into serviceStatusMap,
 * taking isShow from the device's recognition support instead of from its isShow argument.
 */
package app.card.intelligent

import app.service.status.ServiceStatus
import app.service.status.ServiceType
import devicefeature.BaseDeviceServiceViewModel
import tracelog.MethodTrace

class PetPeopleAlbumInfoCardViewModel : BaseDeviceServiceViewModel() {
    /**
     * The two init blocks bracket the albumTypes initializer with trace calls, because Kotlin runs
     * init blocks and property initializers in the order they are written.
     */
    init {
        MethodTrace.enter(71562)
    }

    private val albumTypes = listOf(ServiceType.DEVICE_PET_ALBUM, ServiceType.DEVICE_PEOPLE_ALBUM)

    init {
        MethodTrace.exit(71562)
    }

    override fun getServiceTypes(): List<ServiceType> {
        return albumTypes
    }

    /**
     * 是否支持宠物识别
     */
    private fun isPetRecognitionSupported(): Boolean {
        MethodTrace.enter(71575)
        val result = deviceInfo.isSupportPetRecognition()
        MethodTrace.exit(71575)
        return result
    }

    /**
     * 是否支持人物识别相册
     */
    private fun isPeopleRecognitionSupported(): Boolean {
        MethodTrace.enter(71578)
        val result = deviceInfo.isSupportPeopleRecognitionAlbum()
        MethodTrace.exit(71578)
        return result
    }

    override fun updateServiceStatusByType(type: ServiceType?, isShow: Boolean) {
        MethodTrace.enter(71572)
        // A null type, any other type, or a type with no entry in serviceStatusMap changes
        // nothing.
        if (type != null) {
            when (type) {
                ServiceType.DEVICE_PET_ALBUM -> {
                    serviceStatusMap[type]?.value =
                        ServiceStatus(type, isShow = isPetRecognitionSupported())
                }

                ServiceType.DEVICE_PEOPLE_ALBUM -> {
                    serviceStatusMap[type]?.value =
                        ServiceStatus(type, isShow = isPeopleRecognitionSupported())
                }

                else -> {}
            }
        }
        MethodTrace.exit(71572)
    }
}
