/*
 * Request body naming the receiving cloud account and the voucher ids to move to it.
 */
package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

/**
 * 卡券转移请求Bean
 * [cloudUserName] 转入云账号
 * [voucherIds] 转移的卡券Id列表
 */
data class TransferCouponRequestBean(
    val cloudUserName: String,
    val voucherIds: ArrayList<String>
){
    init {
        MethodTrace.enter(20037)
        MethodTrace.exit(20037)
    }
}
