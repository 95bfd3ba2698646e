// Stand-in for the native library libsanitycheck (with c++_shared) behind SanityCheckUtilImpl: no
// build of it can be had. It checks input by the rules that SanityCheckUtilImpl's messages name:
// -7 empty, -8 only spaces, -3 too short, -4 too long (UTF-8 bytes, so a Chinese character counts
// 3), -2 an illegal character, -5/-6 a malformed e-mail or phone number; a valid password answers
// its strength (3 strong, 4 medium, 5 weak), any other valid input 0.
package com.jaltatia.tool.sanitycheck

internal object SanityCheckNative {
    private val EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")
    private val PHONE = Regex("^\\+?[0-9]{5,20}$")
    private val HOSTNAME = Regex("^[A-Za-z0-9-]+$")
    private val PHONE_RULES = mapOf(
        InputStringType.MAINLAND_PHONE_NUMBER to Regex("^1[0-9]{10}$"),
        InputStringType.HONGKONG_PHONE_NUMBER to Regex("^[4-9][0-9]{7}$"),
        InputStringType.MACAU_PHONE_NUMBER to Regex("^6[0-9]{7}$"),
        InputStringType.TAIWAN_PHONE_NUMBER to Regex("^0?9[0-9]{8}$")
    )
    private val PASSWORDS = setOf(
        InputStringType.WIRELESS_PASSWORD, InputStringType.DEVICE_PASSWORD, InputStringType.DEVICE_NEW_PASSWORD,
        InputStringType.CONFIRM_PASSWORD, InputStringType.CLOUD_PASSWORD, InputStringType.NAS_SECURITY_NAME_OR_PWD
    )
    private val NAMES = setOf(
        InputStringType.ANY_TYPE_NAME, InputStringType.DEVICE_NAME, InputStringType.GROUP_NAME,
        InputStringType.CLOUD_SPACE_TAG_NAME, InputStringType.OSD_CONTENT
    )

    /** The stand-in is plain JVM code: there is no library to load. */
    fun loadLibrary(name: String) = Unit

    fun sanityCheckExNative(value: String, sanityCheckObject: SanityCheckObject): SanityCheckResult {
        val type = InputStringType.values().getOrNull(sanityCheckObject.subType) ?: InputStringType.ANY_TYPE_STRING
        return SanityCheckResult(check(value, type, sanityCheckObject.iMin, sanityCheckObject.iMax), "")
    }

    private fun check(value: String, type: InputStringType, min: Int, max: Int): Int {
        if (value.isEmpty()) return -7
        if (type in NAMES && value.isBlank()) return -8
        val bytes = value.toByteArray(Charsets.UTF_8).size
        if (max > 0 && bytes > max) return -4
        if (bytes < min) return -3
        return when (type) {
            in PASSWORDS -> if (value.all { it in '!'..'~' }) strength(value) else -2
            in NAMES -> if (value.any { Character.isISOControl(it) || Character.isSurrogate(it) }) -2 else 0
            InputStringType.EMAIL_OR_PHONE, InputStringType.EMAIL_LANDLINE_OR_PHONE_NUMBER ->
                if (value.contains('@')) (if (EMAIL.matches(value)) 0 else -5) else if (PHONE.matches(value)) 0 else -6
            InputStringType.DHCP_HOSTNAME -> if (HOSTNAME.matches(value)) 0 else -2
            InputStringType.SECURITY_CODE -> if (value.length == 9 && value[0] == 'A' && value.all { it.isLetterOrDigit() && it.code < 128 }) 0 else -2
            InputStringType.VERIFICATION_CODE -> if (value.all { it in '0'..'9' }) 0 else -2
            in PHONE_RULES.keys -> if (PHONE_RULES.getValue(type).matches(value)) 0 else -6
            else -> if (value.any { Character.isISOControl(it) }) -2 else 0
        }
    }

    /** 3 with three or more kinds of letters, digits and symbols, 4 with two, 5 with one. */
    private fun strength(value: String): Int {
        val kinds = listOf(value.any { it.isLowerCase() }, value.any { it.isUpperCase() },
            value.any { it.isDigit() }, value.any { !it.isLetterOrDigit() }).count { it }
        return when {
            kinds >= 3 -> 3
            kinds == 2 -> 4
            else -> 5
        }
    }

    /** A dotted IPv4 mask whose one-bits are contiguous and not all zero. */
    fun sanityCheckNetMaskNative(value: String): SanityCheckResult {
        val parts = value.split('.').map { it.toIntOrNull() }
        if (value.isEmpty()) return SanityCheckResult(-7, "")
        if (parts.size != 4 || parts.any { it == null || it !in 0..255 }) return SanityCheckResult(-2, "")
        val mask = parts.fold(0L) { acc, part -> (acc shl 8) or part!!.toLong() }
        val inverted = mask.inv() and 0xFFFFFFFFL
        val contiguous = mask != 0L && (inverted and (inverted + 1)) == 0L
        return SanityCheckResult(if (contiguous) 0 else -2, "")
    }

    /** A map or area name: 1 to 32 UTF-8 bytes, no control characters or emoji. */
    fun sanityCheckRobotNameNative(value: String, type: Int): SanityCheckResult =
        SanityCheckResult(check(value, InputStringType.ANY_TYPE_NAME, 1, 32), "")
}
