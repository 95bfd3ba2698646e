/*
 * Defines the three CloudNotificationOrigin constants; INVALID is declared first, so its ordinal
 * is zero.
 */
package com.jaltatia.tpserviceexportmodule.bean

enum class CloudNotificationOrigin {
    INVALID,
    PROBATION,
    PAID
}
