package feature.download

/** Where an album's files come from: the cloud's records or the device's storage card. */
enum class DataSourceType {
    CLOUD,
    DEVICE
}
