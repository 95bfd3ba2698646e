/*
 * Wraps the batch query's result list, which may be null.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class BatchQueryCardInfoResponseBean(
    val resultList: ArrayList<BatchQueryCardInfoDetailBean>?
)
