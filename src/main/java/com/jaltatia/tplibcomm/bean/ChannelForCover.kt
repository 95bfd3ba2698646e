/*
 * Describes a channel shown with a cover image: alias, IDs, cover URI, address, online and sharing
 * state, and capability flags. Each implementer must supply every member without a body. The
 * corridor, stitching, special-display, cloud-icon, rotate and flip queries default to false or 0,
 * so implementers override them only when a channel differs.
 */
package com.jaltatia.tplibcomm.bean

interface ChannelForCover {
    fun getAlias(): String
    fun getDeviceCloudID(): String
    fun getChannelID(): Int
    fun getCoverUri(): String?
    fun getIP(): String
    fun getDevID(): String?
    fun isSupportFishEye(): Boolean
    fun isOnlySupport4To3Ratio(): Boolean
    fun isOthers(): Boolean
    fun isOnline(): Boolean
    fun getMessagePushStatus(): Int
    fun isShareEnable(): Boolean
    fun isSupportCloudStorage(): Boolean
    fun isSupportActivate(): Boolean
    fun isActive(): Boolean
    fun isInSharePeriod(): Boolean
    fun getPlayerHeightWidthRatio(): Float
    /**
     * The default height-to-width ratio is 9/16, which is 0.5625.
     */
    fun getChannelDevicePlayerHeightWidthRatio(): Float {
        return 9f / 16f
    }

    fun isDoorbellDualDevice(): Boolean
    fun needShowCloudStorageIcon(): Boolean {
        return false
    }

    fun isSupportCorridor(): Boolean {
        return false
    }

    fun isDualStitching(): Boolean {
        return false
    }

    fun isStitching(): Boolean {
        return false
    }

    fun isSpecialChannelInRemoteCameraDisplay(): Boolean {
        return false
    }

    fun getRotateType(): Int {
        return 0
    }

    fun getFlipType(): Int {
        return 0
    }

}
