package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.tpfilelistplaybackexport.bean.TalraVioBean

import java.util.ArrayList

import tracelog.MethodTrace

/**
 *  用于获取人体识别类型抓拍图片的接口回调。
 *
 *  @param nextTimestamp 下一次请求时使用的起始时间戳
 *  @param humanDetectList 人像类型的抓拍图片对象列表 {@link TalraVioBean}
 *  @param decryptKeyList 用于解密抓拍图片的密钥列表
 *
 *  @see GetHumanDetByPageReq
 *  @see GetHumanDetWithFilterByPageReq
 */
data class GetHumanDetByPageResponse(
    val nextTimestamp: Long,
    val humanDetectList: ArrayList<TalraVioBean>,
    val decryptKeyList: ArrayList<DecryptKey>
) {
    /**
     * Every instance, including those from copy(), records enter and exit under id 41172. Per the
     * docs above, nextTimestamp is the startTimestamp for the next page request.
     */
    init {
        MethodTrace.enter(41172)
        MethodTrace.exit(41172)
    }
}
