package iputil

/** IPv4 address helpers for the device-add lists. */
object IpAddressUtils {

    /**
     * The dotted IPv4 address "a.b.c.d" as the number a * 2^24 + b * 2^16 + c * 2^8 + d, so that addresses sort
     * in numeric order; a part that is not a number counts as 0.
     */
    @JvmStatic
    fun ipToNumber(ip: String): Long =
        ip.split('.').fold(0L) { number, part -> (number shl 8) + (part.trim().toLongOrNull() ?: 0L) }
}
