/*
 * Gson maps the paged history reply into a resume timestamp for the next query, a list of visitor
 * capture records and video decryption keys. Each record converts to a FollowedPersonBean via
 * toFollowedPersonBean, which the caller must null-check.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.tplibcomm.bean.FollowedPersonBean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

data class CloudGetBriviZaHistoryByPageResp (
    @SerializedName("nextTimestamp")
    val nextTimestamp: String? = null, // 下次查询起始时间戳
    @SerializedName("briviZaList")
    val briviZaList: ArrayList<BriviZaBean>? = null,
    @SerializedName("decryptKeyList")
    val decryptKeyList: ArrayList<DecryptKey>? = null // 视频解密秘钥
    ) {

    data class BriviZaBean(
        @SerializedName("visitorId")
        val visitorId: String? = null, // 访客ID
        @SerializedName("timestamp")
        val timestamp: String? = null, // 采图时间
        @SerializedName("faceUrl")
        val faceUrl: String? = null, // 访客头像URL
        @SerializedName("secretKeyId")
        val secretKeyId: String? = null // 秘钥索引
    ) {
        fun toFollowedPersonBean(): FollowedPersonBean? {
            MethodTrace.enter(27772)
            // Any missing visitorId, faceUrl or secretKeyId yields null; the timestamp is dropped,
            // and the remaining constructor arguments are fixed at null, 0, null, false.
            val bean = if (visitorId != null && faceUrl != null && secretKeyId != null)
                 FollowedPersonBean(visitorId, faceUrl, secretKeyId, null, 0, null, false)
            else null
            MethodTrace.exit(27772)
            return bean
        }
    }

}
