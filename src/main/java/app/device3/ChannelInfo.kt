/*
 * Declares the read-only per-channel properties: names, IDs, player height-to-width ratio, and
 * feature and password-error flags.
 */
package app.device3

interface ChannelInfo {
    val alias: String
    val name: String
    val channelID: Int
    val deviceIdUnderChannel: Long
    val playerHeightWidthRatio: Float
    val isSupportMsgPicCloudStorage: Boolean
    val isSupportCorridor: Boolean
    val isSupportFishEye: Boolean
    val isSupportDualStitch: Boolean
    val isSupportMessagePush: Boolean
    val isChannelPwdError: Boolean
}
