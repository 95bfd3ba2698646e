/*
 * Converts one cloud-storage service response into CloudStorageServiceInfo objects. Each of the
 * four transfer methods calls a different CloudStorageServiceInfo constructor, and all of them
 * share the same leading fields. Origin and state strings go through two private helpers that turn
 * them into integer codes, and timestamp strings are parsed to Long. Missing timestamps, day
 * counts and phone-call counts become -1. The fields are read-only vals, so the methods can be
 * called in any order and more than once.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.UpgradePackageInfoResBean

data class ServiceResponseBean(
    val deviceId: String?,
    val channelId: Int,
    val serviceId: String?,
    val productId: Int,
    val productName: String?,
    val serviceDuration: Int,
    val serviceDurationUnit: String?,//天、小时
    val fileDuration: Int,//时长（天/小时）
    val shareUserNum: Int,
    val watchUserNum: Int,
    val startTimestamp: String?,
    val endTimestamp: String?,
    val serviceEndTimestamp: String?,
    val remainTime: Long,//剩余时长
    val origin: String?,
    val availPackageNum: Int,
    val state: String?,
    val deviceNum: Int,
    val phoneCallTotalDegree: Int?,
    val phoneCallResidueDegree: Int?,
    val usedDays: Int?,
    val remainDays: Int?,
    val orderId: String?,
    val capacity: Long?,//空间容量
    val aiState: String?,//云端智能开通状态,如:using,unuse
    val productPropertyList: List<String>?,//产品属性
    val freeUpgradePackageInfo: UpgradePackageInfoResBean?//可升级套餐
) {

    /**
     * 转换原始静态数据(Origin)
     */
    private fun getOriginValue(): Int {
        // A null or unknown origin falls to 0, the same code as "probation", so the two can't be
        // told apart; for example, "stoServ" gives 3.
        return when (origin) {
            "free" -> 2
            "paid" -> 1
            "stoServ" -> 3
            "probation" -> 0
            else -> 0
        }
    }

    /**
     * 转换原始静态数据(服务/管理服务的状态),吐出CloudStorageServiceInfo相应的状态码
     */
    private fun getStateValue(stateName: String = state ?: ""): Int {
        // The default argument reads the bean's own state and turns null into "", which hits else
        // and returns 4, the same as "unused". transfer also runs aiState through this same table,
        // so an aiState of "using" gives 1.
        return when (stateName) {
            "unused" -> 4
            "unprobation" -> 0
            "using" -> 1
            "paused" -> 2
            "expired" -> 3
            "unpaid" -> 5
            else -> 4
        }
    }

    /**
     * 根据服务的静态数据转换为CloudStorageServiceInfo对象
     */
    fun transfer(serviceType: Int): CloudStorageServiceInfo {
        // Timestamps are decimal strings read with toLong: null gives -1, and a non-numeric string
        // throws NumberFormatException. The booleans are the constants false and true here and in
        // every sibling method.
        return CloudStorageServiceInfo(
            serviceId,
            availPackageNum,
            serviceDuration,
            serviceDurationUnit,
            fileDuration,
            startTimestamp?.toLong() ?: -1,
            endTimestamp?.toLong() ?: -1,
            getOriginValue(),
            getStateValue(),
            false,
            productId,
            productName ?: "",
            remainTime,
            serviceEndTimestamp?.toLong() ?: -1,
            true,
            shareUserNum,
            watchUserNum,
            serviceType,
            deviceNum,
            usedDays ?: -1,
            remainDays ?: -1,
            orderId,
            getStateValue(aiState?:""),
            productPropertyList,
            freeUpgradePackageInfo?.toUpgradePackageInfo()
        )

    }

    fun transferCloudAI(): CloudStorageServiceInfo{
        // The leading fields match transfer, but the slot where transfer passes serviceType gets
        // the constant 5. After it come the total and remaining phone-call counts, each -1 when
        // null. No aiState code, property list or upgrade package is passed.
        return CloudStorageServiceInfo(
            serviceId,
            availPackageNum,
            serviceDuration,
            serviceDurationUnit,
            fileDuration,
            startTimestamp?.toLong() ?: -1,
            endTimestamp?.toLong() ?: -1,
            getOriginValue(),
            getStateValue(),
            false,
            productId,
            productName ?: "",
            remainTime,
            serviceEndTimestamp?.toLong() ?: -1,
            true,
            shareUserNum,
            watchUserNum,
            5,
            phoneCallTotalDegree ?: -1,
            phoneCallResidueDegree ?: -1)

    }

    fun transferDalraNia(): CloudStorageServiceInfo {
        // Puts the constant 7 in the service-type slot, then two constant false flags, then
        // capacity or -1 when it is null. productName is passed exactly as it is.
        return CloudStorageServiceInfo(
            serviceId,
            availPackageNum,
            serviceDuration,
            serviceDurationUnit,
            fileDuration,
            startTimestamp?.toLong() ?: -1,
            endTimestamp?.toLong() ?: -1,
            getOriginValue(),
            getStateValue(),
            false,
            productId,
            productName,
            remainTime,
            serviceEndTimestamp?.toLong() ?: -1,
            true,
            shareUserNum,
            watchUserNum,
            7,
            false, // 服务相关不用
            false, // 服务相关不用
            capacity ?:-1
        )
    }

    /**
     * 获取设备对应的服务信息专用
     *
     * @return
     */
    fun transferForGetServiceByDeviceList(serviceType: Int = 0): CloudStorageServiceInfo {
        // Differs from transfer by passing deviceId and channelId where transfer passes deviceNum,
        // the day counts and orderId. serviceType is 0 when the caller leaves it out.
        return CloudStorageServiceInfo(
            serviceId,
            availPackageNum,
            serviceDuration,
            serviceDurationUnit,
            fileDuration,
            startTimestamp?.toLong() ?: -1,
            endTimestamp?.toLong() ?: -1,
            getOriginValue(),
            getStateValue(),
            false,
            productId,
            productName ?: "",
            remainTime,
            serviceEndTimestamp?.toLong() ?: -1,
            true,
            shareUserNum,
            watchUserNum,
            serviceType,
            deviceId,
            channelId,
            getStateValue(aiState ?: ""),
            productPropertyList,
            freeUpgradePackageInfo?.toUpgradePackageInfo()
        )

    }
}
