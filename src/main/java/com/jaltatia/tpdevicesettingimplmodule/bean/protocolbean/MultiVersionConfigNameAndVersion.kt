/*
 * Holds one optional name-and-version pair for each configuration category, such as router,
 * firmware upgrade, cloud storage and battery optimization.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

/**
 * Every property defaults to null, so a category left out stays null.
 */
data class MultiVersionConfigNameAndVersion(
    val routerConfig: MultiVersionNameAndVersionBean? = null,
    val firmwareUpgradeConfig: MultiVersionNameAndVersionBean? = null,
    val cloudStorageConfig: MultiVersionNameAndVersionBean? = null,
    val deviceAddConfig: MultiVersionNameAndVersionBean? = null,
    val cloudMealShopConfig: MultiVersionNameAndVersionBean? = null,
    val multiRegionConfig: MultiVersionNameAndVersionBean? = null,
    val audioAlgorithmConfig: MultiVersionNameAndVersionBean? = null,
    val batteryOptimizeConfig: MultiVersionNameAndVersionBean? = null,
)
