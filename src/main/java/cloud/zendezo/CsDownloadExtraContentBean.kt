/*
 * Immutable pair of download flags with value equality over both.
 */
package cloud.zendezo

import tracelog.MethodTrace

class CsDownloadExtraContentBean(
    val isAesCover: Boolean,
    val needPrivacyCover: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CsDownloadExtraContentBean) return false

        if (isAesCover != other.isAesCover) return false
        if (needPrivacyCover != other.needPrivacyCover) return false

        return true
    }

    override fun hashCode(): Int {
        // Flags map to 1 or 0, giving 0, 1, 31 or 32: isAesCover true and needPrivacyCover false
        // yields 31*1+0 = 31.
        var result = if (isAesCover) 1 else 0
        result = 31 * result + if (needPrivacyCover) 1 else 0
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(17160)
        val stringValue = "CSDownloadExtraContentBean(isAesCover=$isAesCover, needPrivacyCover=$needPrivacyCover)"
        MethodTrace.exit(17160)
        return stringValue
    }
}
