/*
 * Validates strings typed into input fields, such as codes, IDs, names, passwords, network
 * addresses, ports, tax IDs and bank accounts, and returns a TPEditTextValidator.SanityCheckResult
 * holding an error code and a message. There are two paths. Many checks build a SanityCheckObject
 * from a SanityCheckType ordinal and a min and max bound, then hand it through checkSanityObject
 * to the native library loaded in the init block. The rest are plain Kotlin format tests that
 * return 0 with an empty message on success and -1 with fixed Chinese text on failure. Some
 * wrappers overwrite the native result's errorMsg by mapping its errorCode through one of the
 * message functions at the end.
 */
package com.jaltatia.foundation.sanitycheck

import com.jaltatia.foundation.input.TPEditTextValidator
import validation.RobotType
import validation.SanityCheckType
import validation.SanityChecker
import java.util.Locale
import java.util.regex.Pattern

/**
 * Desc: 合法性校验工具类
 */
object SanityCheckUtilImpl : SanityChecker {
    /**
     * c++_shared is loaded before sanitycheck so the shared C++ runtime is already present when
     * the JNI library loads. If either load fails, initializing the object throws and no method
     * here can run.
     */
    init {
        System.loadLibrary("c++_shared")
        System.loadLibrary("sanitycheck")
    }

    /**
     * The native check receives the raw string plus the type ordinal and length bounds carried by
     * the SanityCheckObject, and returns a non-null result that some wrappers mutate afterwards.
     */
    private external fun sanityCheckExNative(
        str: String?,
        objet: SanityCheckObject
    ): TPEditTextValidator.SanityCheckResult

    private external fun sanityCheckRobotNameNative(
        name: String?,
        type: Int
    ): TPEditTextValidator.SanityCheckResult?

    private external fun sanityCheckNetMaskNative(mask: String?): TPEditTextValidator.SanityCheckResult?

    override fun checkVerificationCode(codeString: String): TPEditTextValidator.SanityCheckResult =
        checkSanityObject(codeString, SanityCheckObject(SanityCheckType.VERIFICATION_CODE.ordinal, 6, 6))


    /**
     * The native EMAIL_OR_PHONE check runs with bounds 1 to 64, and its native error text is kept
     * unchanged, unlike checkEmailOrPhoneWithBrand.
     */
    override fun checkEmailOrPhone64(idString: String): TPEditTextValidator.SanityCheckResult =
        checkSanityObject(
            idString,
            SanityCheckObject(SanityCheckType.EMAIL_OR_PHONE.ordinal, 1, 64)
        )

    override fun checkName1to32(name: String): TPEditTextValidator.SanityCheckResult = checkDeviceNameRange(name, 1, 32)

    override fun checkAnyName63(name: String): TPEditTextValidator.SanityCheckResult =
        checkSanityObject(name, SanityCheckObject(SanityCheckType.ANY_TYPE_NAME.ordinal, 1, 63))

    /**
     * Accepts either an 11-character mobile form or a landline form with at most one inner hyphen.
     * Only when both tests fail is the message chosen by emptiness.
     */
    override fun checkPhoneOrMobile(phoneString: String): TPEditTextValidator.SanityCheckResult {
        if (isMobileFormat(phoneString) || isPhoneNumberFormat(phoneString)) {
            return TPEditTextValidator.SanityCheckResult(0, "")
        }
        return if (phoneString.isEmpty()) {
            TPEditTextValidator.SanityCheckResult(-1, "请输入电话号码")
        } else {
            TPEditTextValidator.SanityCheckResult(-1, "请输入正确的电话号码")
        }
    }

    override fun checkTaxId(idts: String): TPEditTextValidator.SanityCheckResult {
        if (isTaxIdFormat(idts)) {
            return TPEditTextValidator.SanityCheckResult(0, "")
        }
        // The length is tested only after the format check fails, so the three messages are
        // separate cases. An empty string gets the prompt, a length such as 16 gets the 15/18/20
        // hint, and an 18-character value containing 'O' gets the generic error.
        val len = idts.length
        return if (idts.isEmpty()) {
            TPEditTextValidator.SanityCheckResult(-1, "请输入纳税人识别号")
        } else if (!(len == 15 || len == 18 || len == 20)) {
            TPEditTextValidator.SanityCheckResult(-1, "请输入15位、18位或20位的纳税人识别号")
        } else {
            TPEditTextValidator.SanityCheckResult(-1, "请输入正确的纳税人识别号")
        }
    }

    /**
     * 校验银行账户
     */
    override fun checkBankAccount(idts: String): TPEditTextValidator.SanityCheckResult {
        // The empty case fails isDigitsUpTo40 too, so the branch below only picks the wording.
        if (isDigitsUpTo40(idts)) {
            return TPEditTextValidator.SanityCheckResult(0, "")
        }
        return if (idts.isEmpty()) {
            TPEditTextValidator.SanityCheckResult(-1, "请输入银行账户")
        } else {
            TPEditTextValidator.SanityCheckResult(-1, "请输入正确的银行账户")
        }
    }

    /**
     * Length must be between 1 and 40 inclusive, and every char must pass Character.isDigit. That
     * test also accepts non-ASCII Unicode digits such as full-width ones.
     */
    fun isDigitsUpTo40(idts: String): Boolean {
        if (idts.isEmpty() || idts.length > 40) {
            return false
        }
        for (i in 0 until idts.length) {
            val hasDot = Character.isDigit(idts[i])
            if (!hasDot) {
                return false
            }
        }
        return true
    }

    /**
     * The RobotType is passed by ordinal, so the native side depends on the enum's declaration
     * order. The result can be null.
     */
    override fun checkRobotName(name: String, type: RobotType): TPEditTextValidator.SanityCheckResult? =
        sanityCheckRobotNameNative(name, type.ordinal)



    /**
     * Uses isIpv4Format, so leading zeros or a first octet of 0 count as "IP地址错误".
     */
    override fun checkIpAddress(ipAddress: String): TPEditTextValidator.SanityCheckResult? {
        if (isIpv4Format(ipAddress)) {
            return TPEditTextValidator.SanityCheckResult(0, "")
        }
        return if (ipAddress.isEmpty()) {
            TPEditTextValidator.SanityCheckResult(-1, "请输入IP地址")
        } else {
            TPEditTextValidator.SanityCheckResult(-1, "IP地址错误")
        }
    }

    /**
     * The same native EMAIL_OR_PHONE check with bounds 1 to 64 runs first, then its message is
     * replaced by brand-specific text. With brand "abc" and code -4 the message becomes "ABC
     * ID最多为64位字符". Unmapped codes, including 0, get an empty message.
     */
    override fun checkEmailOrPhoneWithBrand(idString: String, brand: String): TPEditTextValidator.SanityCheckResult {
        val validateResult =
            checkSanityObject(idString, SanityCheckObject(SanityCheckType.EMAIL_OR_PHONE.ordinal, 1, 64))
        validateResult.errorMsg = buildIdErrorMessage(validateResult.errorCode, brand)
        return validateResult
    }

    /**
     * The caller's two ints become the min and max bounds of the DEVICE_NEW_PASSWORD check as
     * given.
     */
    override fun checkNewDevicePassword(
        name: String,
        softapMacLength: Int,
        softapMac: Int
    ): TPEditTextValidator.SanityCheckResult? =
        checkSanityObject(name, SanityCheckObject(SanityCheckType.DEVICE_NEW_PASSWORD.ordinal, softapMacLength, softapMac))

    /**
     * The range test is done by isPortFormat, so "0" and "65535" pass and "65536" gets "端口错误".
     */
    override fun checkPort(port: String): TPEditTextValidator.SanityCheckResult {
        if (isPortFormat(port)) {
            return TPEditTextValidator.SanityCheckResult(0, "")
        }
        return if (port.isEmpty()) {
            TPEditTextValidator.SanityCheckResult(-1, "请输入端口号")
        } else {
            TPEditTextValidator.SanityCheckResult(-1, "端口错误")
        }
    }

    /**
     * Emptiness is checked only on the confirmation. An empty newPwd with a non-empty confirmation
     * falls through to the mismatch message.
     */
    override fun checkPasswordMatch(newAffirmPwd: String, newPwd: String): TPEditTextValidator.SanityCheckResult {
        return when {
            newAffirmPwd.isEmpty() -> {
                TPEditTextValidator.SanityCheckResult(-1, "请输入新密码")
            }
            newAffirmPwd != newPwd -> {
                TPEditTextValidator.SanityCheckResult(-1, "密码不一致，请重新输入")
            }

            else -> {
                TPEditTextValidator.SanityCheckResult(0, "")
            }
        }
    }

    override fun checkDevicePassword32(text: String): TPEditTextValidator.SanityCheckResult =
        checkSanityObject(
            text,
            SanityCheckObject(SanityCheckType.DEVICE_PASSWORD.ordinal, 6, 32)
        )

    /**
     * Parsing comes first, so empty text, spaces, decimals and values beyond the Int range all end
     * in the catch with "存在非法字符". The bounds are inclusive: with i=1 and i1=10, "10" returns 0 and
     * "11" returns "请填写1-10之间的整数".
     */
    override fun checkIntegerRange(text: String, i: Int, i1: Int): TPEditTextValidator.SanityCheckResult {
        return try {
            val intMS = text.toInt()
            if (i > i1) {
                TPEditTextValidator.SanityCheckResult(-1, "")
            }
            if (i > intMS || i1 < intMS) {
                TPEditTextValidator.SanityCheckResult(-1, "请填写" + i + "-" + i1 + "之间的整数")
            } else {
                TPEditTextValidator.SanityCheckResult(0, "")
            }
        } catch (e: NumberFormatException) {
            TPEditTextValidator.SanityCheckResult(-1, "存在非法字符")
        }
    }

    /**
     * Bounds are 1 to 120. The native message is replaced by getAddressErrorMessage, so only codes
     * -7, -8, -4 and -2 keep text and all others get an empty message.
     */
    fun checkAddressText(text: String): TPEditTextValidator.SanityCheckResult {
        val validateResult = checkSanityObject(
            text,
            SanityCheckObject(SanityCheckType.ANY_TYPE_STRING.ordinal, 1, 120)
        )
        validateResult.errorMsg = getAddressErrorMessage(validateResult.errorCode)
        return validateResult
    }

    /**
     * Bounds are 8 to 63. The errorMsg is rebuilt from the code, where 5, 4 and 3 map to weak,
     * medium and strong labels and the negative codes map to error text.
     */
    override fun checkWifiPassword(text: String): TPEditTextValidator.SanityCheckResult {
        val validateResult = checkSanityObject(
            text,
            SanityCheckObject(SanityCheckType.WIRELESS_PASSWORD.ordinal, 8, 63)
        )
        validateResult.errorMsg = getPasswordStrengthMessage(validateResult.errorCode)
        return validateResult
    }

    /**
     * Length is measured with getDisplayWidth, not the native check. For example "家abc" has width
     * 3+3=6 and passes, while eleven CJK chars (width 33) fail.
     */
    fun checkWifiNameField(ssidTxt: String): TPEditTextValidator.SanityCheckResult {
        return if (ssidTxt.isEmpty()) {
            TPEditTextValidator.SanityCheckResult(-1, "请输入Wi-Fi名称")
        } else if (getDisplayWidth(ssidTxt) > 32) {
            TPEditTextValidator.SanityCheckResult(-1,"最多输入32个字符，1个中文字符算3个字符")
        } else {
            TPEditTextValidator.SanityCheckResult(0, "")
        }
    }

    /**
     * SSID goes to the native check with bounds 1 to 32 and keeps the native message.
     */
    fun checkSsid(text: String): TPEditTextValidator.SanityCheckResult {
        return checkSanityObject(
            text,
            SanityCheckObject(SanityCheckType.SSID.ordinal, 1, 32)
        )
    }

    /**
     * Same DEVICE_PASSWORD type as checkDevicePassword32, with the upper bound lowered to 12.
     */
    fun checkDevicePassword12(text: String): TPEditTextValidator.SanityCheckResult {
        return checkSanityObject(
            text,
            SanityCheckObject(SanityCheckType.DEVICE_PASSWORD.ordinal, 6, 12)
        )
    }

    /**
     * The DEVICE_NAME check here has bounds 1 to 31.
     */
    fun checkDeviceName31(text: String): TPEditTextValidator.SanityCheckResult {
        return checkSanityObject(
            text,
            SanityCheckObject(SanityCheckType.DEVICE_NAME.ordinal, 1, 31)
        )
    }

    /**
     * Min and max are both 9, so only a length of exactly 9 passes the bounds. Codes -8 and -6 to
     * -2 collapse into one format message.
     */
    fun checkSecurityCodeField(text: String): TPEditTextValidator.SanityCheckResult {
        val validateResult = checkSanityObject(
            text,
            SanityCheckObject(SanityCheckType.SECURITY_CODE.ordinal, 9, 9)
        )
        validateResult.errorMsg = getSecurityCodeErrorMessage(validateResult.errorCode)
        return validateResult
    }

    /**
     * Bounds are 1 to 50. Only -7 and -4 get name-specific text, and other codes leave an empty
     * message.
     */
    fun checkRequiredText50(text: String): TPEditTextValidator.SanityCheckResult {
        val validateResult = checkSanityObject(
            text,
            SanityCheckObject(SanityCheckType.ANY_TYPE_STRING.ordinal, 1, 50)
        )
        validateResult.errorMsg = getNameErrorMessage(validateResult.errorCode)
        return validateResult
    }

    /**
     * A min of 0 lets empty text pass the bounds. Only code -4 gets a message.
     */
    fun checkOptionalText50(text: String): TPEditTextValidator.SanityCheckResult {
        val validateResult = checkSanityObject(
            text,
            SanityCheckObject(SanityCheckType.ANY_TYPE_STRING.ordinal, 0, 50)
        )

        validateResult.errorMsg = getTextErrorMessage(validateResult.errorCode)
        return validateResult
    }

    fun checkGroupName(text: String): TPEditTextValidator.SanityCheckResult {
        return checkSanityObject(
            text,
            SanityCheckObject(SanityCheckType.GROUP_NAME.ordinal, 1, 32)
        )
    }

    /**
     * Accepts only the 11-character mobile form, unlike checkPhoneOrMobile, so a landline like
     * "010-12345678" is rejected here.
     */
    fun checkPhoneInput(phoneTxt: String): TPEditTextValidator.SanityCheckResult {
        if (isMobileFormat(phoneTxt)) {
            return TPEditTextValidator.SanityCheckResult(0, "")
        }
        return if (phoneTxt.isEmpty()) {
            TPEditTextValidator.SanityCheckResult(-1, "请输入电话号码")
        } else {
            TPEditTextValidator.SanityCheckResult(-1, "请输入正确的电话号码")
        }
    }

    /**
     * Same IPv4 rule as checkIpAddress, with gateway-specific wording.
     */
    fun checkGatewayAddress(gateway: String): TPEditTextValidator.SanityCheckResult {
        if (isIpv4Format(gateway)) {
            return TPEditTextValidator.SanityCheckResult(0, "")
        }
        return if (gateway.isEmpty()) {
            TPEditTextValidator.SanityCheckResult(-1, "请输入网关")
        } else {
            TPEditTextValidator.SanityCheckResult(-1, "网关错误")
        }
    }

    /**
     * Same IPv4 rule as checkIpAddress, with DNS-specific wording.
     */
    fun checkDnsAddress(dns: String): TPEditTextValidator.SanityCheckResult {
        if (isIpv4Format(dns)) {
            return TPEditTextValidator.SanityCheckResult(0, "")
        }
        return if (dns.isEmpty()) {
            TPEditTextValidator.SanityCheckResult(-1, "请输入DNS")
        } else {
            TPEditTextValidator.SanityCheckResult(-1, "DNS错误")
        }
    }

    /**
     * The netmask is validated only by native code, and the result may be null.
     */
    fun checkNetMask(netMask: String): TPEditTextValidator.SanityCheckResult ? =
        sanityCheckNetMaskNative(netMask)

    /**
     * checkOptionalDeviceName and checkDeviceNameMax32 build the same DEVICE_NAME object with
     * bounds 0 to 32, so they behave the same.
     */
    fun checkOptionalDeviceName(text: String): TPEditTextValidator.SanityCheckResult =
        checkDeviceNameRange(text, 0, 32)

    fun checkDeviceNameMax32(devicename: String): TPEditTextValidator.SanityCheckResult = checkSanityObject(
        devicename, SanityCheckObject(
            SanityCheckType.DEVICE_NAME.ordinal,
            0,
            32
        )
    )

    fun checkDeviceNameUpTo21(devicename: String): TPEditTextValidator.SanityCheckResult {
        return checkDeviceNameRange(devicename, 1, 21)
    }

    /**
     * softapMacLength and softapMac are used only as the min and max bounds of the DEVICE_NAME
     * check.
     */
    fun checkDeviceNameRange(
        devicename: String,
        softapMacLength: Int,
        softapMac: Int
    ): TPEditTextValidator.SanityCheckResult  {
        return checkSanityObject(
            devicename, SanityCheckObject(
                SanityCheckType.DEVICE_NAME.ordinal,
                softapMacLength, softapMac
            )
        )
    }

    /**
     * Every native typed check passes through here. Wrappers that set errorMsg change the returned
     * object itself.
     */
    fun checkSanityObject(str: String, objet: SanityCheckObject): TPEditTextValidator.SanityCheckResult =
        sanityCheckExNative(str, objet)

    /**
     * 计算显示长度，1个中文字符算3个字符
     */
    fun getDisplayWidth(text: String): Int {
        // Each UTF-16 char from U+0391 to U+FFE5 adds 3, covering Greek, CJK and full-width forms,
        // and any other char adds 1. "Wi-Fi家" gives 5+3=8. A supplementary char is two surrogate
        // units inside that range, so it counts 6.
        var width = 0
        for (c in text) {
            width += if (c in '\u0391'..'\uFFE5') 3 else 1
        }
        return width
    }

    fun isIpv4Format(s: String): Boolean {
        val pattern =
            Pattern.compile("^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$")
        val matcher = pattern.matcher(s)
        return matcher.matches()
    }

    /**
     * Allows 1 to 20 chars made of digits and at most one hyphen that is neither first nor last.
     * "010-12345678" passes, "-123" fails on position, and "01-2-3" fails when the counter exceeds
     * 1.
     */
    fun isPhoneNumberFormat(idts: String): Boolean {
        if (idts.isEmpty() || idts.length > 20) {
            return false
        }
        val len = idts.length
        var count = 0
        for (i in 0 until len) {
            val isDigit = Character.isDigit(idts[i])
            val isLine = idts[i] == '-'
            if (!isDigit && !isLine) {
                return false
            }
            if (isLine) {
                if (i == 0 || i == idts.length - 1 || ++count > 1) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Requires exactly 11 chars, a leading '1', then digits. "13800000000" passes and
     * "23800000000" fails on the first char.
     */
    fun isMobileFormat(idts: String): Boolean {
        if (idts.length != 11) {
            return false
        }
        if (idts[0] != '1') {
            return false
        }
        val len = idts.length
        for (i in 1 until len) {
            val flag = Character.isDigit(idts[i])
            if (!flag) {
                return false
            }
        }
        return true
    }

    /**
     * Parsing is delegated to toInt, so text that does not parse, including numbers beyond the Int
     * range, is caught and reported as false. The accepted range is 0 to 65535 inclusive.
     */
    fun isPortFormat(idts: String): Boolean {
        if (idts.isEmpty()) {
            return false
        }
        try {
            val val1: Int = idts.toInt()
            return !(val1 < 0 || 65535 < val1)
        } catch (ignored: NumberFormatException) {
        }
        return false
    }

    /**
     * Length must be 15, 18 or 20, and each char must be an uppercase letter or a digit other than
     * I, O, Z, S and V. Lowercase letters fail. Character.isUpperCase and isDigit also accept
     * non-ASCII uppercase letters and digits.
     */
    fun isTaxIdFormat(idts: String): Boolean {
        val len = idts.length
        if (!(len == 15 || len == 18 || len == 20)) {
            return false
        }
        for (i in 0 until idts.length) {
            val b = idts[i]
            if ((!Character.isUpperCase(b) && !Character.isDigit(b)) || b == 'I' || b == 'O' || b == 'Z' || b == 'S' || b == 'V') {
                return false
            }
        }
        return true
    }

    /**
     * 获取昵称/名称类合法性校验对应中文错误信息
     *
     * @param errCode 错误码
     * @return 错误信息
     */
    fun getNameErrorMessage(errCode: Int): String = when (errCode) {
        -7 -> "请输入姓名"
        -4 -> "最多输入50个字符，一个中文字符算3个字符"
        else -> ""
    }

    /**
     * 获取安全码/密码恢复串合法性校验对应中文错误信息
     *
     * @param errCode 错误码
     * @return 错误信息
     */
    fun getSecurityCodeErrorMessage(errCode: Int): String = when (errCode) {
        -7 -> "请输入A开头的9位安全码/密码恢复串"
        -8, -6, -5, -4, -3, -2 -> "安全码/密码恢复串格式错误"
        else -> ""
    }

    /**
     * 获取密码合法性校验对应中文错误信息
     *
     * @param errCode 错误码
     * @return 错误信息
     */
    fun getPasswordStrengthMessage(errCode: Int): String {
        // Positive codes 5, 4 and 3 carry strength labels rather than errors, so a result from
        // checkWifiPassword may have a non-empty message alongside a non-negative code.
        return when (errCode) {
            5 -> "密码强度：弱"
            4 -> "密码强度：中"
            3 -> "密码强度：强"
            -2 -> "输入的密码包含非法字符"
            -3 -> "长度不足，请输入8-63位字符"
            -4 -> "最多输入63个字符，1个中文字符算3个字符"
            -7 -> "请输入密码"
            else -> ""
        }
    }

    /**
     * 获取地址合法性校验对应中文错误信息
     *
     * @param errCode 错误码
     * @return 错误信息
     */
    fun getAddressErrorMessage(errCode: Int): String = when (errCode) {
        -7 -> "请输入地址"
        -8 -> "地址不能全是空格"
        -4 -> "最多输入120个字符，一个中文字符算3个字符"
        -2 -> "输入的地址包含非法字符"
        else -> ""
    }

    /**
     * 获取昵称/名称类合法性校验对应中文错误信息
     *
     * @param errCode 错误码
     * @return 错误信息
     */
    fun getTextErrorMessage(errCode: Int): String = when (errCode) {
        -4->"最多输入50个字符，一个中文字符算3个字符"
        else -> ""
    }

    /**
     * The brand is uppercased with Locale.ROOT so the text does not change with the device locale.
     * Codes -3 and -7 produce the same prompt, and code -2 ignores the brand.
     */
    fun buildIdErrorMessage(errorCode: Int, brand: String):String{
        val brandUpper=brand.uppercase(Locale.ROOT)
        return when (errorCode) {
            -2->"请输入正确的手机号或邮箱地址"

            -3->"请输入%s ID".format(brandUpper)

            -4 ->"%s ID最多为64位字符".format(brandUpper)

            -5  ->"请输入正确的%s ID".format(brandUpper)

            -6 ->"请填写正确的手机或邮箱作为%s ID".format(brandUpper)

            -7->"请输入%s ID".format(brandUpper)

            else -> ""
        }
    }
}
