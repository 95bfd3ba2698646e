/*
 * Holds three boolean flags as an immutable value whose defaults are all false. Equality and
 * hashing compare the three flags field by field, so two instances with the same flags are equal
 * and hash alike, and toString builds its text inside a method trace.
 */
package mine.tool

import tracelog.MethodTrace

data class ResetPwdUiModel(val reqSuccessToRegisterFirst: Boolean = false, val reqSuccessToAlreadyRegister: Boolean = false, val reqSuccessToReset: Boolean = false) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResetPwdUiModel) return false

        if (this.reqSuccessToRegisterFirst != other.reqSuccessToRegisterFirst) return false
        if (this.reqSuccessToAlreadyRegister != other.reqSuccessToAlreadyRegister) return false
        if (this.reqSuccessToReset != other.reqSuccessToReset) return false

        return true
    }

    override fun hashCode(): Int {
        // Each flag adds 1 or 0 in base 31, so (true, false, true) gives (1*31+0)*31+1 = 962.
        var result = if (reqSuccessToRegisterFirst) 1 else 0
        result = 31 * result + (if (reqSuccessToAlreadyRegister) 1 else 0)
        result = 31 * result + (if (reqSuccessToReset) 1 else 0)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(31687)
        val str = "ToResetPwdUIModel(reqSuccessToRegisterFirst=$reqSuccessToRegisterFirst, reqSuccessToAlreadyRegister=$reqSuccessToAlreadyRegister, reqSuccessToReset=$reqSuccessToReset)"
        MethodTrace.exit(31687)
        return str
    }
}
