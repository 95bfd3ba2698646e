package app.res

/**
 * Battery types a device reports in its battery info; the value is the type's 1-based bit,
 * counted from the end, of the capability's battery type mask (solar is the lowest bit).
 */
enum class ChannelPlayerRatio(val value: Int) {
    SOLAR_BATTERY(1)
}
