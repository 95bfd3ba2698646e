package cloudstorage

/**
 * The event lists of the cloud service data page: the plain cloud recordings and the value-added
 * detections (pet, security bulletin, time miniature) shown beside them.
 */
enum class CloudServiceType {
    Cloud,
    Pet,
    SecurityBulletin,
    TimeMiniature
}
