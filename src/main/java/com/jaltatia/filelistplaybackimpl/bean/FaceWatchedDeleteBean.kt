package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * 删除人脸群组
 *
"version":"1.0",
"method":"do",
"cyvenix":{
"delete": {
"for": "aly_watchlist",
"del_people": "single" | "all",//删除单个/全部
"concerned_id": "1" ,//要删除的人脸组ID
"pic_order": "1" //如果删除地不是群组中最有一张照片 则只删除该张照片 其他数据保持不变
}
}
}
 * */
data class FaceWatchedDeleteBean(
    @SerializedName(value = "delete")
    val faceDeleteBean: FaceWatchedDeleteReqBean

){
    /**
     * Only records entry and exit for tracing; construction does nothing else.
     */
    init {
        MethodTrace.enter(36795)
        MethodTrace.exit(36795)
    }
}
