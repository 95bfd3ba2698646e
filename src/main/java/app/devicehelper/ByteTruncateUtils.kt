/*
 * Shortens a file name to a byte limit in UTF-8 while keeping its extension. It cuts the part
 * before the extension on whole code points, so no character is split.
 */
package app.devicehelper

import tracelog.MethodTrace

object ByteTruncateUtils {


    /**
     * 根据字节数截断文件字符串
     * @param byteLength Int 所需截断的字节数
     * @return String 截断后的字符串
     */
    fun truncateToBytes(
        name: String,
        byteLength: Int
    ): String {
        MethodTrace.enter(84975)
        val extension = name.substringAfterLast('.', "")
        val suffix = if (extension.isEmpty()) "" else ".$extension"

        // Names already within the limit are returned unchanged, including names without a dot.
        if (name.toByteArray().size <= byteLength) {
            MethodTrace.exit(84975)
            return name
        }

        val suffixBytes = suffix.toByteArray().size
        // Example: "照片.jpg" with byteLength 8 is 10 bytes. The suffix takes 4, leaving 4 for the
        // body. "照" (3 bytes) fits; adding the next character would make 6, so the loop stops and
        // the result is "照.jpg". If the suffix alone exceeds byteLength, this is 0 and only the
        // suffix is returned.
        val maxBodyBytes = (byteLength - suffixBytes).coerceAtLeast(0)
        val body = name.removeSuffix(suffix)

        var bytesUsed = 0

        val result = buildString {
            var i = 0
            while (i < body.length) {
                // codePointAt together with charCount steps over a surrogate pair as one unit, so
                // a 4-byte character is either kept or dropped whole.
                val codePoint = body.codePointAt(i)
                val charCount = Character.charCount(codePoint)
                val bytes = String(
                    Character.toChars(codePoint)
                ).toByteArray()
                val byteSize = bytes.size

                if (bytesUsed + byteSize > maxBodyBytes) break

                appendCodePoint(codePoint)
                bytesUsed += byteSize
                i += charCount
            }
        }

        val truncated = "$result$suffix"
        MethodTrace.exit(84975)
        return truncated
    }

}
