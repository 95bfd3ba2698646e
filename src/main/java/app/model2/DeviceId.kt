/*
 * Wraps one device ID string in a type of its own.
 */
package app.model2

class DeviceId(
    val deviceID: String
)
