package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.tplibcomm.bean.FollowedPersonBean

import com.google.gson.annotations.SerializedName as JsonKeyName

import tracelog.MethodTrace

data class CloudGetBriviZaHistoryByPageResp (
    @JsonKeyName("nextTimestamp")
    val nextTimestamp: String? = null, // 下次查询起始时间戳
    @JsonKeyName("briviZaList")
    val briviZaList: ArrayList<BriviZaBean>? = null,
    @JsonKeyName("decryptKeyList")
    val decryptKeyList: ArrayList<DecryptKey>? = null // 视频解密秘钥
    ) {

    data class BriviZaBean(
        @JsonKeyName("visitorId")
        val visitorId: String? = null, // 访客ID
        @JsonKeyName("timestamp")
        val timestamp: String? = null, // 采图时间
        @JsonKeyName("faceUrl")
        val faceUrl: String? = null, // 访客头像URL
        @JsonKeyName("secretKeyId")
        val secretKeyId: String? = null // 秘钥索引
    ) {
        fun toFollowedPersonBean(): FollowedPersonBean? {
            MethodTrace.enter(27772)
            // Only a face with visitorId, faceUrl and secretKeyId all present becomes a
            // FollowedPersonBean; if any one is null the result is null, so callers must skip such
            // entries.
            val bean = if (visitorId != null && faceUrl != null && secretKeyId != null)
                 FollowedPersonBean(visitorId, faceUrl, secretKeyId, null, 0, null, false)
            else null
            MethodTrace.exit(27772)
            return bean
        }
    }

}
