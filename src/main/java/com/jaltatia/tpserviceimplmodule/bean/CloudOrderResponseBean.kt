/*
 * Top-level constants for the order inquiry limit, the success status string and a product value.
 */
package com.jaltatia.tpserviceimplmodule.bean

const val IPC_CLOUD_STORAGE_INQUIRE_ORDER_LIMIT = 100

const val SERVICE_STATUS_SUCCESS = "SUCCESS"

const val PRODUCT_INVALID_VALUE = -1
