/*
 * Each entry ties one ServiceType to three string ids: the card name, the today text and the total
 * text. todayDescWithNum defaults to true, so an entry has to pass false explicitly to show
 * today's text without the number.
 */
package app.service.status

import com.jaltatia.ipc.R

/**
 * The feature service tab's entries: each service's name and its count texts, today's (with the
 * number where [todayDescWithNum]) and the total's (with the number).
 */
enum class FeatureServiceItemConfig(
    val type: ServiceType,
    val nameResId: Int,
    val todayDescResId: Int,
    val totalDescResId: Int,
    val todayDescWithNum: Boolean = true
) {
    /**
     * The entries that rely on the defaults share the same today and total strings and differ only
     * in their type and name string.
     */
    PET_COLLECTION(ServiceType.PET_COLLECTION, R.string.feature_service_pet_collection, R.string.feature_service_today_new, R.string.feature_service_total),
    TIME_MINIATURE(ServiceType.TIME_MINIATURE, R.string.time_miniature_title, R.string.feature_service_today_new, R.string.feature_service_total),
    STUDY_MINIATURE(ServiceType.STUDY_MINIATURE, R.string.feature_service_study_miniature, R.string.feature_service_today_new, R.string.feature_service_total),
    SECURITY_BULLETIN(ServiceType.SECURITY_BULLETIN, R.string.security_bulletin_title, R.string.feature_service_today_new, R.string.feature_service_total),
    /**
     * One of exactly two entries, with CONTACT_MANAGE, that use the "today updated" string and
     * pass false, so today's text shows without a number.
     */
    DECORATION_DIARY(ServiceType.DECORATION_DIARY, R.string.feature_service_decoration_diary, R.string.feature_service_today_updated, R.string.feature_service_total, false),
    CALL_RECORD(ServiceType.CALL_RECORD, R.string.call_record_title, R.string.feature_service_today_new, R.string.feature_service_total),
    VIDEO_CALL_RECORD(ServiceType.VIDEO_CALL_RECORD, R.string.video_call_record_title, R.string.feature_service_today_new, R.string.feature_service_total),
    TIME_LAPSE(ServiceType.TIME_LAPSE, R.string.feature_service_time_lapse, R.string.feature_service_today_new, R.string.feature_service_total),
    /**
     * Same arrangement as DECORATION_DIARY: the updated string with no number.
     */
    CONTACT_MANAGE(ServiceType.CONTACT_MANAGE, R.string.feature_service_contact_manage, R.string.feature_service_today_updated, R.string.feature_service_total, false)
}
