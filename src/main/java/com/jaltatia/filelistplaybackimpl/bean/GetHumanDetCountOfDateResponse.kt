package com.jaltatia.filelistplaybackimpl.bean

/**
 *  用于获取人体识别类型抓拍图某一日期数量的接口回调。
 *
 *  @param count 返回数量
 *
 *  @see GetHumanDetCountOfDateReq
 */
data class GetHumanDetCountOfDateResponse(
    val count: Int
)
