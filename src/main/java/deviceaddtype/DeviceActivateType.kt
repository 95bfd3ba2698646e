package deviceaddtype

/**
 * How a device without a password is activated from the QR-code password page
 * (AddQrcodeDevEnterPwdActivity): Local, a device found on the LAN (its ONVIF bean);
 * Remote, a device found through the cloud (its device id). Handed on as a serializable extra.
 */
enum class DeviceActivateType {
    Local,
    Remote
}
