/*
 * Protocol strings for a service type and coupon statuses, which CouponGroupBean maps to numeric
 * codes.
 */
package com.jaltatia.tpserviceimplmodule.bean

const val PROTOCOL_CLOUD_STORAGE_SERVICE_TYPE = "cloudstorage"
const val PROTOCOL_COUPON_STATUS_UNUSED = "UNUSED"
const val PROTOCOL_COUPON_STATUS_USED = "USED"
const val PROTOCOL_COUPON_STATUS_EXPIRED = "EXPIRED"
const val PROTOCOL_COUPON_STATUS_INVALID = "INVALID"
