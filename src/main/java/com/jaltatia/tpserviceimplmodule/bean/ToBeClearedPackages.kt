/*
 * Describes a storage package due to be cleared: its id, state, order flag, expiry and clear
 * timestamps, all nullable.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class ToBeClearedPackages(
    /**
     * 存储包ID
     */
    val pkgId:Long?,

    /**
     * 状态
     */
    val state:String?,

    /**
     * 存储包顺序是否异常
     */
    val origin:String?,

    /**
     * 过期时间
     */
    val endTimestamp:Long?,

    /**
     * 清除时间
     */
    val clearTimestamp:Long?
)
