/*
 * Holds one nullable operation state; being a val, it cannot change once constructed.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class SetManualOperationBean(

    /**
     * JSON字段定义:
     * state: 操作状态
     */
    val state: String? = null
)
