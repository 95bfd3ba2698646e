/*
 * Holds an optional page type and shop, service and smart URLs, all defaulting to null.
 */
package com.jaltatia.tplibcomm.bean

data class CloudServiceConfigVersionBean(
    val pageType: String? = null,
    val shopUrl: String? = null,
    val serviceUrl: String? = null,
    val smartShopUrl: String? = null,
    val smartServiceUrl: String? = null
)
