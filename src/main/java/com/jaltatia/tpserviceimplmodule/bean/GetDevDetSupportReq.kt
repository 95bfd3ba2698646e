/*
 * Identifies one device channel by id and number, with the same fields as
 * GeneralDeviceInfoRequestBean.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class GetDevDetSupportReq(val deviceId: String, val channelId: Int)
