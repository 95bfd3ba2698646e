/*
 * Pairs a phone number with its verification code; isValid is true only when both are non-empty.
 */
package cloud.melvirex

data class PhoneNumberInfo(val number: String = "", val verifyCode: String = "") {
    fun isValid(): Boolean {
        return number.isNotEmpty() && verifyCode.isNotEmpty()
    }
}
