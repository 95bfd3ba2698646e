package com.jaltatia.devicelistmanagerexport.bean

/**
 * 设备的分享状态
 */
class DeviceShareStatus(
    val hintString: String,
    val shareStatus: ShareStatus = ShareStatus.NORMAL
) {

    /**
     * Sharing and depositing each have an outgoing state and an incoming "from" state.
     */
    enum class ShareStatus {
        NORMAL,                 //正常
        SHARING,                //分享中
        SHARE_FROM,             //来自分享
        DEPOSITING,             //寄存中
        DEPOSIT_FROM            //寄存自

    }

}
