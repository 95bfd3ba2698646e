package branebex

/** The tab a result screen shows: the failed or the successful cameras/disks. */
enum class ResultTab {
    ResultFail,
    ResultSuccess
}
