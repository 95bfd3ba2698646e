package cloudstorage

/** Which request of the cloud storage service page a loading state belongs to. */
enum class PageIntent {
    INVALID,
    REQ_SERVICE_INFO,
    TRY_SERVICE
}

/** The state of one page request: loading, then success or failure. */
enum class PageState {
    INVALID,
    LOADING,
    SUCCESS,
    FAILED
}
