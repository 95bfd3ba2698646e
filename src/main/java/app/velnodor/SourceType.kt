package app.velnodor

/** Where the cloud service screens were entered from (AppState.sourceType); COMMON is the plain entry, SMART the smart cloud storage pick (ServiceServiceImpl.setSmartCloudStorageConfig). */
enum class SourceType {
    COMMON,
    SMART
}
