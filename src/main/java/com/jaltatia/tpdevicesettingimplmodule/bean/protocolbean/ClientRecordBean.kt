/*
 * Holds one client record and turns its fields into display text. isThisDevice compares clientId
 * with the uuid that UiHelper gets or creates for the given context. The text getters fall back to
 * an empty string when their field is missing.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import android.content.Context
import app.devicehelper.UiHelper
import com.jaltatia.util.TPTimeUtils
import resources.R

data class ClientRecordBean(
    val clientId: String? = null,
    val clientType: String? = null,
    val startTime: Long? = null,
    val ip: String? = null,
    val friendAccountId: String? = null,
    val friendCloudUserName: String? = null,
    val friendNickName: String? = null,
    val platform: String? = null
) {
    fun isThisDevice(context: Context): Boolean {
        return this.clientId == UiHelper.getOrCreateUuid(context)
    }

    fun getFriendAccountText(): String? {
        // A non-empty nickname wins. Otherwise the cloud user name is used, or "" when that is
        // null or empty, so no branch returns null.
        return if (!this.friendNickName.isNullOrEmpty()) {
            this.friendNickName
        } else {
            if (this.friendCloudUserName.isNullOrEmpty()) "" else this.friendCloudUserName
        }
    }

    // Formatted start time text; the raw value stays available through the startTime property
    fun getStartTime(): String? {
        // Formats startTime with the pattern yyyy-MM-dd HH:mm:ss, using the formatter from
        // TPTimeUtils. A null startTime gives "" rather than null.
        var startTimeText = if (this.startTime != null) TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd HH:mm:ss").format(this.startTime) else null
        if (startTimeText == null) {
            startTimeText = ""
        }
        return startTimeText
    }

    fun getPlatFormText(context: Context): String {
        var platfromName = ""
        if (this.platform != null) {
            // Only four platform keys map to strings; any other value, or null, leaves the name
            // empty.
            when (this.platform) {
                "wechat" -> {
                    platfromName = context.getString(R.string.share_socail_wechat_platform)
                }
                "wechatMoment" -> {
                    platfromName = context.getString(R.string.share_socail_friends)
                }
                "qq" -> {
                    platfromName = context.getString(R.string.share_socail_qq_platform)
                }
                "dingDing" -> {
                    platfromName = context.getString(R.string.share_socail_dingding)
                }
            }
        }
        return platfromName
    }
}
