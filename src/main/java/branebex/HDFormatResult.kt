package branebex

/** The outcome an NVR add-result or disk-format page shows. */
enum class HDFormatResult {
    ResultSuccess,
    ResultFail
}
