package app.value

/**
 * The steps of loading the local (LAN) device list: read from the database, discovery finished,
 * all info loaded; LOCAL_DEV_INTERSEC_RETAIN flags that the cloud list keeps only the devices both
 * lists hold.
 */
enum class LocalDevLoadStep {
    LOCAL_DEV_READ_FROM_DB_FINISH,
    LOCAL_DEV_DISCOVER_FINISH,
    LOCAL_DEV_GET_ALL_INFO_FINISH,
    LOCAL_DEV_INTERSEC_RETAIN
}
