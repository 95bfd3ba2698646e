package app.velnodor

// A cloud service's origin and usage state as the cloud names them, and the numbers the app keeps
// for them (the SERVICE_ORIGIN_* and SERVICE_STATE_* values of CloudStorageServiceInfo).

enum class PaymentPlan(val value: String) {
    PROBATION("probation"), PAID("paid"), FREE("free"), STOSERV("stoServ")
}

enum class PlanCode(val code: Int) {
    PROBATION(0), PAID(1), FREE(2), STOSERV(3), INVALID(-1)
}

enum class UsageState(val value: String) {
    UNPROBATION("unprobation"), USING("using"), PAUSED("paused"), EXPIRED("expired"), UNUSED("unused"), UNPAID("unpaid");

    /** The state's name as the cloud gives it (what AiAnalysisServiceInfo compares its state with). */
    fun code(): String = value
}

enum class UsageCode(val code: Int) {
    UNPROBATION(0), USING(1), PAUSED(2), EXPIRED(3), UNUSED(4), UNPAID(5), INVALID(-1)
}
