package com.jaltatia.tpmsgimplmodule.bean

/**
 * Push service state of a device's messages: ON when the device has the push service, OFF when it
 * has none, GONE when the query failed.
 */
enum class MessagePushStatus {
    ON,
    OFF,
    GONE
}
