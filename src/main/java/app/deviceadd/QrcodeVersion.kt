package app.deviceadd

/**
 * The QR code versions that DevAddContext.qrcodeVersion reads from a scanned code: the "TP1" and
 * "TP2" code layouts (an ID typed in is made into one of them, see DeviceAddByIDInputFragment).
 * DeviceAddUtils imported it as app.channel.ChannelPlayerRatio, a name app.channel uses for the
 * player ratio.
 */
enum class QrcodeVersion(val value: Int) {
    TP1(1),
    TP2(2)
}
