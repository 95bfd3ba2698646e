/*
 * Holds the state of a regular service and its current package, with every field nullable so
 * absent values stay null.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class RegularServiceBean(
    val isProbation:Boolean?,
    val isPaid:Boolean?,
    val serviceEndTimestamp:Long?,
    val serviceRemainTime:Long?,
    val availPackageNum:Int?,
    val productId:Int?,
    val productName:String?,
    val pkgId:Long?,
    val pkgOrigin:String?,
    val pkgStartTimestamp:Long?,
    val pkgEndTimestamp:Long?
)
