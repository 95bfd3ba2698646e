package com.jaltatia.devicelistmanagerexport.bean

import app.motor.DrawableRes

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

    /** The icon the device lists show beside hintString (0: none), as DeviceListMixAdapter picks it for its rows. */
    fun getValidShareImageResource(): Int = when (shareStatus) {
        ShareStatus.SHARING -> DrawableRes.E1
        ShareStatus.SHARE_FROM -> DrawableRes.D1
        ShareStatus.DEPOSIT_FROM, ShareStatus.DEPOSITING -> DrawableRes.Q1
        else -> 0
    }

}
