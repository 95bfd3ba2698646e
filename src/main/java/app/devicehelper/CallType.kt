package app.devicehelper

/**
 * The scene after which the app-market score dialog may be offered (AppMarketUtils.showScoreDialog);
 * value is the scene's key in the remote MarketScoreConfig, recorded with the score events.
 */
enum class CallType(val value: String) {
    ADD_IPC_SUCCESS("addIpcSuccess"),
    ADD_DOORBELL_SUCCESS("addDoorbellSuccess"),
    ADD_ROUTER_SUCCESS("addRouterSuccess"),
    FINISH_CLOUD_STORAGE_RECHARGE("finishCloudStorageRecharge"),
    STOP_PHONE_CALL("stopPhoneCall"),
    SHARE_IPC_SUCCESS("shareIpcSuccess")
}
