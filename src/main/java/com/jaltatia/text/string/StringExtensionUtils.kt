/*
 * Adds String helpers that URL-encode or decode text, parse numbers without throwing, and cut text
 * to a UTF-8 byte budget. Every helper brackets its work with MethodTrace enter and exit calls
 * that share one id, and the encoding helpers log any exception under tagName and return the input
 * unchanged.
 */
package com.jaltatia.text.string

import android.net.Uri
import com.jaltatia.log.TPLog
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import tracelog.MethodTrace

fun String.decodeToUTF8(): String {
    MethodTrace.enter(280)
    var ret = this
    try {
        // URLDecoder turns '+' into a space, and a malformed escape such as "%zz" throws, so the
        // original text comes back.
        ret = URLDecoder.decode(this, StandardCharsets.UTF_8.name())
    } catch (e: Exception) {
        TPLog.e(tagName, "$e")
    }
    MethodTrace.exit(280)
    return ret
}

fun String.encodeFromUTF8(): String {
    MethodTrace.enter(283)
    var ret = this
    try {
        // Spaces become '+' here, unlike uriEncodeFromUTF8.
        ret = URLEncoder.encode(this, StandardCharsets.UTF_8.name())
    } catch (e: Exception) {
        TPLog.e(tagName, "$e")
    }
    MethodTrace.exit(283)
    return ret
}

fun String.uriEncodeFromUTF8(allow: String? = null): String {
    MethodTrace.enter(286)
    var ret = this
    try {
        // Uri.encode writes spaces as %20 and leaves any character listed in allow unescaped.
        ret = Uri.encode(this, allow)
    } catch (e: Exception) {
        TPLog.e(tagName, "$e")
    }
    MethodTrace.exit(286)
    return ret
}

private const val tagName = "StringExtensionUtils"

fun String.toSafeJson(): String {
    MethodTrace.enter(291)
    // Only an empty string is replaced, so whitespace-only text passes through as it is.
    val result = if (this.isEmpty()) "{}" else this
    MethodTrace.exit(291)
    return result
}

fun String.toIntSafe(): Int {
    MethodTrace.enter(294)
    val result = try {
        this.toInt()
    } catch (e: NumberFormatException) {
        // Falls back to decimal parsing with truncation: "3.7" gives 3, and unparseable text gives
        // 0.
        this.toDoubleSafe().toInt()
    }
    MethodTrace.exit(294)
    return result
}

fun String.toLongSafe(): Long {
    MethodTrace.enter(299)
    val result = try {
        this.toLong()
    } catch (e: NumberFormatException) {
        this.toDoubleSafe().toLong()
    }
    MethodTrace.exit(299)
    return result
}

fun String.toFloatSafe(): Float {
    MethodTrace.enter(301)
    val result = try {
        this.toFloat()
    } catch (e: NumberFormatException) {
        this.toDoubleSafe().toFloat()
    }
    MethodTrace.exit(301)
    return result
}

fun String.toIntSafe(radix: Int): Int {
    MethodTrace.enter(296)
    val result = try {
        this.toInt(radix = radix)
    } catch (e: NumberFormatException) {
        // The fallback parses base ten whatever the radix, so "1.5" with radix 16 gives 1.
        this.toDoubleSafe().toInt()
    }
    MethodTrace.exit(296)
    return result
}

fun String.toDoubleSafe(): Double {
    MethodTrace.enter(304)
    val result = try {
        this.toDouble()
    } catch (e: NumberFormatException) {
        0.0
    }
    MethodTrace.exit(304)
    return result
}

fun String.subStringByByte(byteLimit: Int): String {
    MethodTrace.enter(310)
    val muliteBytes = this.toByteArray(Charsets.UTF_8)
    // Text strictly below the limit is returned whole, and a limit of zero or less yields an empty
    // string.
    if (muliteBytes.size < byteLimit) {
        MethodTrace.exit(310)
        return this
    }
    var byteCount = 0
    var r = 0
    for (i in this.indices) {
        // Skips the low half of a surrogate pair, which was already counted with its high half.
        if (i > 0 && this[i].isLowSurrogate() && this[i - 1].isHighSurrogate()) continue
        r = i
        val end = if (this[i].isHighSurrogate() && i + 1 < this.length && this[i + 1].isLowSurrogate()) i + 2 else i + 1
        val character = this.substring(i, end)
        val bytes = character.toByteArray(Charsets.UTF_8)
        byteCount += bytes.size
        // The character that reaches the limit is left out: "abc" with limit 2 counts a, then b,
        // stops at index 1 and returns "a".
        if (byteCount >= byteLimit) {
            break
        }
    }
    val result = this.substring(0, r)
    MethodTrace.exit(310)
    return result
}
