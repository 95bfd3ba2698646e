/*
 * Holds a service's end timestamp, remaining time and product name, each of which may be null.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class StoServServiceBean(
    /**
     * 服务到期时间戳
     */
    val serviceEndTimestamp: Long?,

    /**
     * 服务剩余时长
     */
    val serviceRemainTime: Long?,

    /**
     * 当前服务的产品名称
     */
    val productName:String?
)
