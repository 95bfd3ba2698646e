/*
 * Defines seven CloudNotificationState constants; reordering them changes their ordinal values and
 * compareTo results.
 */
package com.jaltatia.tpserviceexportmodule.bean

enum class CloudNotificationState {
    INVALID,
    USING,
    UNPAID,
    ALL_PAUSED,
    PHONE_PAUSED,
    MESSAGE_PAUSED,
    EXPIRED
}
