package app.devicehelper

/**
 * The scene after which the app-market score dialog may be offered (AppMarketUtils.showScoreDialog).
 */
enum class CallType {
    ADD_IPC_SUCCESS,
    ADD_DOORBELL_SUCCESS,
    ADD_ROUTER_SUCCESS,
    FINISH_CLOUD_STORAGE_RECHARGE,
    STOP_PHONE_CALL,
    SHARE_IPC_SUCCESS
}
