package app.velnodor

/**
 * The page a service transfer is opened from; its ordinal is the entry the service-transfer page is
 * given (bridge_service_transfer_entry). The order of the entries is a guess.
 */
enum class ServiceListType {
    ServicePurchase,
    ServiceStateRenew,
    AiAnalysisServiceList
}
