package app.service.status

import com.jaltatia.ipc.R

/** The paid service tab's rows: the service each offers, its title and description (no own icon). */
enum class ServiceStatusItem(val type: ServiceType, val titleResId: Int, val descriptionResId: Int, val iconResId: Int? = null) {
    CLOUD_STORAGE(ServiceType.PAID_CLOUD_STORAGE, R.string.paid_service_cloud_storage_title, R.string.paid_service_cloud_storage_desc),
    AI_ANALYSIS(ServiceType.PAID_AI_ANALYSIS, R.string.paid_service_ai_analysis_title, R.string.paid_service_ai_analysis_desc),
    MESSAGE_PHONE_NOTIFICATION(ServiceType.PAID_MESSAGE_PHONE_NOTIFICATION, R.string.paid_service_phone_notification_title, R.string.paid_service_phone_notification_desc),
    FLOW_CARD(ServiceType.PAID_FLOW_CARD, R.string.paid_service_flow_card_title, R.string.paid_service_flow_card_desc)
}
