package com.jaltatia.tpdiscover.entity

/**
 * Hot product type codes; only the carousel-none value is negative.
 */
const val HOT_PRODUCT_TYPE_ALL = 0
const val HOT_PRODUCT_TYPE_CAROUSEL_ALL = 1
const val HOT_PRODUCT_TYPE_CAROUSEL_NONE = -1
