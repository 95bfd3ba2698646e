package cloudstorage

/**
 * Load state of one card on the cloud service data page (cloud, pet, security bulletin, time
 * miniature): Invalid until asked or after a reset, Loading while its request runs, Complete once
 * it answered.
 */
enum class LoadState {
    Invalid,
    Loading,
    Complete
}
