/*
 * Validates user-entered form strings such as phone numbers, IPv4 addresses, ports, tax IDs, names
 * and passwords, and returns a SanityCheckResult whose code is 0 on success. Some checks run
 * locally with regexes and character loops, and they always report a failure as code -1 with a
 * fixed message. The others build a SanityCheckObject from an InputStringType ordinal plus a min
 * and max length and pass it through sanityCheckEx to SanityCheckNative. Several wrappers then
 * overwrite errorMsg from a code-to-text table, so the native code decides validity while Kotlin
 * supplies the wording. Each traced method pairs MethodTrace.enter and exit with one id on every
 * return path.
 */
package com.jaltatia.tool.sanitycheck

import java.util.Locale
import java.util.regex.Pattern

import tracelog.MethodTrace

/**
 * Kotlin object, so there is a single shared instance with no fields of its own; each check
 * returns a result, and some wrappers reassign that result's errorMsg before returning it.
 */
object SanityCheckUtilImpl : SanityCheckUtil {

    /**
     * Runs once, on first access to the object, so both libraries are requested before any check
     * here can reach SanityCheckNative; c++_shared is loaded ahead of sanitycheck, the usual order
     * on Android when a native library links against the shared C++ runtime.
     */
    init {
        MethodTrace.enter(1492)
        SanityCheckNative.loadLibrary("c++_shared")
        SanityCheckNative.loadLibrary("sanitycheck")
        MethodTrace.exit(1492)
    }

    /**
     * 企业地址错误提示
     */
    private fun getAddressErrorMsg(errorCode: Int): String {
        // Maps native codes from the address check to text: -8 all spaces, -7 empty, -4 over the
        // 120 limit with a Chinese character counted as 3, and -2 illegal characters. Any other
        // code, including 0, yields an empty string, and that empty string replaces whatever
        // message the native side set.
        return when (errorCode) {
            -8 -> {
                "地址不能全是空格"
            }
            -7 -> {
                "请输入地址"
            }
            -4 -> {
                "最多输入120个字符，一个中文字符算3个字符"
            }
            -2 -> {
                "输入的地址包含非法字符"
            }
            else -> {
                return ""
            }
        }
    }

    /**
     * 标签名称错误提示
     */
    private fun getTagNameErrorMsg(errorCode: Int): String {
        // Same scheme for tag names with a limit of 24; this table has no -8 entry, so a -8 code
        // gets an empty message here.
        return when (errorCode) {
            -7 -> {
                "请输入名称"
            }
            -4 -> {
                "最多输入24个字符，一个中文字符算3个字符"
            }
            -2 -> {
                "标签名称含有非法字符，请重新输入"
            }
            else -> {
                return ""
            }
        }
    }

    /**
     * 企业名称错误提示
     */
    private fun getCompanyNameErrorMsg(errorCode: Int): String {
        // Only the over-length code -4 has text; every other code clears errorMsg, so a failed
        // result can carry a nonzero code with an empty message.
        return when (errorCode) {
            -4 -> {
                "最多输入50个字符，一个中文字符算3个字符"
            }
            else -> {
                return ""
            }
        }
    }

    /**
     * 注册姓名错误提示
     */
    private fun getNameErrorMsg(errorCode: Int): String {
        // Used for registration names: -8 and -7 cover all-space and empty input, and -4 covers
        // the 50 limit.
        return when (errorCode) {
            -8 -> {
                "名称不能全是空格"
            }
            -7 -> {
                "请输入姓名"
            }
            -4 -> {
                "最多输入50个字符，一个中文字符算3个字符"
            }
            else -> {
                return ""
            }
        }
    }

    /**
     * 安全码/密码恢复串错误提示
     */
    private fun getSecurityCodeErrorMsg(errorCode: Int): String {
        // For empty input (-7) the message describes the expected form of the code, while -8 and
        // -6 through -2 all collapse into one generic format-error message.
        return when (errorCode) {
            -7 -> {
                "请输入A开头的9位安全码/密码恢复串"
            }
            -8, -6, -5, -4, -3, -2 -> {
                "安全码/密码恢复串格式错误"
            }
            else -> {
                return ""
            }
        }
    }

    /**
     * WLAN-构建默认SSID&密码页面错误提示
     */
    private fun getPasswordErrorMsg(errorCode: Int): String {
        // Unlike the other tables, positive codes 5, 4 and 3 map to weak, medium and strong
        // strength messages; the negative codes map to empty, too long (over 63), too short (under
        // 8) and illegal characters.
        return when (errorCode) {
            5 -> {
                "密码强度：弱"
            }
            4 -> {
                "密码强度：中"
            }
            3 -> {
                "密码强度：强"
            }
            -7 -> {
                "请输入密码"
            }
            -4 -> {
                "最多输入63个字符，密码过长"
            }
            -3 -> {
                "长度不足，请输入8-63位字符"
            }
            -2 -> {
                "输入的密码包含非法字符"
            }
            else -> {
                return ""
            }
        }
    }

    /**
     * These are thin private bridges to SanityCheckNative. The public wrappers add tracing, and
     * sanityCheckEx and sanityCheckRobotName turn null into an empty string before the native
     * call.
     */
    private fun sanityCheckNetMaskNative(value: String): SanityCheckResult = SanityCheckNative.sanityCheckNetMaskNative(value)

    private fun sanityCheckExNative(
        value: String,
        sanityCheckObject: SanityCheckObject
    ): SanityCheckResult = SanityCheckNative.sanityCheckExNative(value, sanityCheckObject)

    private fun sanityCheckRobotNameNative(value: String, type: Int): SanityCheckResult = SanityCheckNative.sanityCheckRobotNameNative(value, type)

    /**
     * Tries a mobile number first and then any landline form. Because isLandlineNumber takes any
     * run of 1 to 20 digits with at most one inner hyphen, input such as "123" also passes. A
     * failure is always code -1, with either an empty-input message or a wrong-number message.
     */
    override fun sanityCheckAllPhoneNumber(value: String): SanityCheckResult {
        MethodTrace.enter(1620)
        if (isMobilePhoneNumber(value) || isLandlineNumber(value)) {
            val result = SanityCheckResult(0, "")
            MethodTrace.exit(1620)
            return result
        }
        val result = if (value.isEmpty())
            SanityCheckResult(-1, "请输入电话号码")
        else
            SanityCheckResult(-1, "请输入正确的电话号码")
        MethodTrace.exit(1620)
        return result
    }

    override fun sanityCheckBankAccount(value: String): SanityCheckResult {
        MethodTrace.enter(1639)
        if (isBankAccountValid(value)) {
            val result = SanityCheckResult(0, "")
            MethodTrace.exit(1639)
            return result
        }
        // The message is picked by cause: empty, longer than 40, or otherwise bad characters or a
        // hyphen at either end. For example, "-123" has length 4, so it gets the generic
        // wrong-account message.
        val result = if (value.isEmpty())
            SanityCheckResult(-1, "请输入银行账户")
        else if (value.length > 40)
            SanityCheckResult(-1, "最多输入40个字符")
        else
            SanityCheckResult(-1, "请输入正确的银行账户")
        MethodTrace.exit(1639)
        return result
    }

    override fun sanityCheckCloudPassword(value: String): SanityCheckResult {
        MethodTrace.enter(1525)
        // InputStringType is passed as its ordinal, so the native side sees the enum's declaration
        // position, and reordering its constants would change which rule applies. errorMsg is left
        // as the native side set it.
        val result = sanityCheckEx(
            value,
            SanityCheckObject(InputStringType.CLOUD_PASSWORD.ordinal, 8, 64)
        )
        MethodTrace.exit(1525)
        return result
    }

    override fun sanityCheckDalraNiaTagName(value: String): SanityCheckResult {
        MethodTrace.enter(1595)
        val result = sanityCheckEx(
            value,
            SanityCheckObject(InputStringType.CLOUD_SPACE_TAG_NAME.ordinal, 1, 24)
        )
        // Overwrites the native message with the tag-name text for the returned code, which also
        // clears the message when the code is 0.
        result.errorMsg = getTagNameErrorMsg(result.errorCode)
        MethodTrace.exit(1595)
        return result
    }

    override fun sanityCheckDeviceName(value: String, maxLength: Int): SanityCheckResult {
        MethodTrace.enter(1544)
        // min is fixed at 1, so empty names fall outside the allowed range. maxLength comes from
        // the caller here, while the next two methods pin it to 21 and 32.
        val result = checkDeviceName(value, 1, maxLength)
        MethodTrace.exit(1544)
        return result
    }

    override fun sanityCheckDeviceNameMax21(value: String): SanityCheckResult {
        MethodTrace.enter(1542)
        val result = checkDeviceName(value, 1, 21)
        MethodTrace.exit(1542)
        return result
    }

    override fun sanityCheckDeviceNameMax32(value: String): SanityCheckResult {
        MethodTrace.enter(1540)
        val result = checkDeviceName(value, 1, 32)
        MethodTrace.exit(1540)
        return result
    }

    override fun sanityCheckDevicePassword(value: String): SanityCheckResult {
        MethodTrace.enter(1520)
        val result = sanityCheckEx(
            value,
            SanityCheckObject(InputStringType.DEVICE_PASSWORD.ordinal, 6, 32)
        )
        MethodTrace.exit(1520)
        return result
    }

    override fun sanityCheckDns(value: String): SanityCheckResult {
        MethodTrace.enter(1614)
        // DNS, gateway and IP all share this IPv4 pattern, so a DNS or gateway value is held to
        // the same rules as a host address, including a first octet of 1 to 255.
        if (isIPV4Valid(value)) {
            val result = SanityCheckResult(0, "")
            MethodTrace.exit(1614)
            return result
        }
        val result = if (value.isEmpty()) SanityCheckResult(-1, "请输入DNS")
        else SanityCheckResult(-1, "DNS错误")
        MethodTrace.exit(1614)
        return result
    }

    override fun sanityCheckEmailOrPhone(value: String): SanityCheckResult {
        MethodTrace.enter(1498)
        val result = sanityCheckEx(
            value,
            SanityCheckObject(InputStringType.EMAIL_OR_PHONE.ordinal, 1, 64)
        )
        MethodTrace.exit(1498)
        return result
    }

    override fun sanityCheckEx(value: String?, sanityCheckObject: SanityCheckObject): SanityCheckResult {
        MethodTrace.enter(1496)
        // Null becomes an empty string so the native call always gets a String; the type and
        // length bounds in sanityCheckObject are passed on unchanged.
        val result = sanityCheckExNative(value ?: "", sanityCheckObject)
        MethodTrace.exit(1496)
        return result
    }

    override fun sanityCheckFriendAlias(value: String): SanityCheckResult {
        MethodTrace.enter(1548)
        // Uses the device-name type but with min 0, so an empty alias is within the length range.
        val result = sanityCheckEx(
            value,
            SanityCheckObject(InputStringType.DEVICE_NAME.ordinal, 0, 32)
        )
        MethodTrace.exit(1548)
        return result
    }

    override fun sanityCheckGateWay(value: String): SanityCheckResult {
        MethodTrace.enter(1605)
        if (isIPV4Valid(value)) {
            val result = SanityCheckResult(0, "")
            MethodTrace.exit(1605)
            return result
        }
        val result = if (value.isEmpty()) SanityCheckResult(-1, "请输入网关")
        else SanityCheckResult(-1, "网关错误")
        MethodTrace.exit(1605)
        return result
    }

    override fun sanityCheckGroupName(value: String): SanityCheckResult {
        MethodTrace.enter(1529)
        val result = sanityCheckEx(
            value,
            SanityCheckObject(InputStringType.GROUP_NAME.ordinal, 1, 32)
        )
        MethodTrace.exit(1529)
        return result
    }

    override fun sanityCheckIP(value: String): SanityCheckResult {
        MethodTrace.enter(1597)
        if (isIPV4Valid(value)) {
            val result = SanityCheckResult(0, "")
            MethodTrace.exit(1597)
            return result
        }
        val result = if (value.isEmpty()) SanityCheckResult(-1, "请输入IP地址")
        else SanityCheckResult(-1, "IP地址错误")
        MethodTrace.exit(1597)
        return result
    }

    override fun sanityCheckMobilePhoneNumber(value: String): SanityCheckResult {
        MethodTrace.enter(1627)
        if (isMobilePhoneNumber(value)) {
            val result = SanityCheckResult(0, "")
            MethodTrace.exit(1627)
            return result
        }
        val result = if (value.isEmpty()) SanityCheckResult(-1, "请输入电话号码")
        else SanityCheckResult(-1, "请输入正确的电话号码")
        MethodTrace.exit(1627)
        return result
    }

    override fun sanityCheckModifyOSDChannelName(value: String, maxLength: Int): SanityCheckResult {
        MethodTrace.enter(1556)
        // Channel names need at least 1 character, whereas OSD content below allows 0; both take
        // maxLength from the caller.
        val result = checkOsdContent(value, 1, maxLength)
        MethodTrace.exit(1556)
        return result
    }

    override fun sanityCheckModifyOSDContent(value: String, maxLength: Int): SanityCheckResult {
        MethodTrace.enter(1561)
        val result = checkOsdContent(value, 0, maxLength)
        MethodTrace.exit(1561)
        return result
    }

    override fun sanityCheckMusicPlayer(value: String): SanityCheckResult {
        MethodTrace.enter(1592)
        val result = sanityCheckEx(
            value,
            SanityCheckObject(InputStringType.ANY_TYPE_NAME.ordinal, 1, 63)
        )
        MethodTrace.exit(1592)
        return result
    }

    override fun sanityCheckNetMask(value: String): SanityCheckResult {
        MethodTrace.enter(1655)
        val result = sanityCheckNetMaskNative(value)
        MethodTrace.exit(1655)
        return result
    }

    override fun sanityCheckNewAffirmPassword(
        newAffirmPwd: String,
        newPwd: String
    ): SanityCheckResult {
        MethodTrace.enter(1661)
        // The empty check comes first, so an empty confirmation gets the missing-input message
        // even when newPwd is also empty. Otherwise the strings are compared exactly, case and
        // spaces included.
        val result = when {
            newAffirmPwd.isEmpty() -> {
                SanityCheckResult(-1, "请输入新密码")
            }
            newAffirmPwd != newPwd -> {
                SanityCheckResult(-1, "密码不一致，请重新输入")
            }
            else -> {
                SanityCheckResult(0, "")
            }
        }
        MethodTrace.exit(1661)
        return result
    }

    override fun sanityCheckNewDevicePassword(
        value: String,
        minLength: Int,
        maxLength: Int
    ): SanityCheckResult {
        MethodTrace.enter(1522)
        val result = sanityCheckEx(
            value,
            SanityCheckObject(InputStringType.DEVICE_NEW_PASSWORD.ordinal, minLength, maxLength)
        )
        MethodTrace.exit(1522)
        return result
    }

    override fun sanityCheckNumberRangeLimit(value: String, min: Int, max: Int): SanityCheckResult {
        MethodTrace.enter(1682)
        // toInt runs before the bounds check, so a non-integer value reports illegal characters
        // whatever min and max are. Digits beyond the Int range, such as "99999999999", also throw
        // and get that same message.
        val result = try {
            val intValue = value.toInt()
            // Reversed bounds are handled by recursing with them swapped. For example, value "5"
            // with min 10 and max 1 becomes the call with 1 and 10, which succeeds; the nested
            // call does its own trace enter and exit.
            if (min > max) {
                sanityCheckNumberRangeLimit(value, max, min)
            } else if (intValue in min..max) {
                SanityCheckResult(0, "")
            } else {
                SanityCheckResult(-1, "请填写${min}-${max}之间的整数")
            }
        } catch (e: java.lang.NumberFormatException) {
            SanityCheckResult(-1, "存在非法字符")
        }
        MethodTrace.exit(1682)
        return result
    }

    override fun sanityCheckOldAccessControl(value: String): SanityCheckResult {
        MethodTrace.enter(1688)
        // Only the length is checked, so any 6 characters pass, letters included, even though the
        // short-length message asks for digits.
        val result = when {
            value.isEmpty() -> SanityCheckResult(-1, "请输入密码")
            value.length < 6 -> SanityCheckResult(-1, "密码长度不足，请输入6位数字")
            value.length > 6 -> SanityCheckResult(-1, "密码不能超过6位")
            else -> SanityCheckResult(0, "")
        }
        MethodTrace.exit(1688)
        return result
    }

    override fun sanityCheckPercentNumber(value: String): SanityCheckResult {
        MethodTrace.enter(1670)
        // Empty or space-padded input such as " 50" makes toInt throw, so it is reported as
        // illegal characters rather than out of range. "100" passes and "101" fails the 0 to 100
        // check.
        val result = try {
            val intValue = value.toInt()
            if (intValue in 0..100) {
                SanityCheckResult(0, "")
            } else {
                SanityCheckResult(-1, "请填写0-100之间的整数")
            }
        } catch (e: java.lang.NumberFormatException) {
            SanityCheckResult(-1, "存在非法字符")
        }
        MethodTrace.exit(1670)
        return result
    }

    override fun sanityCheckPhoneByAreaCode(value: String?, areaCode: String): SanityCheckResult {
        MethodTrace.enter(1517)
        // The area code is matched as an exact string, plus sign included, so anything else, such
        // as "852" or an empty string, falls back to the mainland type. Every branch uses the 1 to
        // 64 length range.
        val sanityCheckObject = when (areaCode) {
            "+852" ->
                SanityCheckObject(InputStringType.HONGKONG_PHONE_NUMBER.ordinal, 1, 64)
            "+853" ->
                SanityCheckObject(InputStringType.MACAU_PHONE_NUMBER.ordinal, 1, 64)
            "+886" ->
                SanityCheckObject(InputStringType.TAIWAN_PHONE_NUMBER.ordinal, 1, 64)
            else -> SanityCheckObject(InputStringType.MAINLAND_PHONE_NUMBER.ordinal, 1, 64)
        }
        val result = sanityCheckEx(value, sanityCheckObject)
        MethodTrace.exit(1517)
        return result
    }

    override fun sanityCheckPort(value: String): SanityCheckResult {
        MethodTrace.enter(1617)
        if (isPortValid(value)) {
            val result = SanityCheckResult(0, "")
            MethodTrace.exit(1617)
            return result
        }
        val result = if (value.isEmpty()) SanityCheckResult(-1, "请输入端口号")
        else SanityCheckResult(-1, "端口错误")
        MethodTrace.exit(1617)
        return result
    }

    override fun sanityCheckRegisterAddress(value: String): SanityCheckResult {
        MethodTrace.enter(1580)
        // 企业地址不能全是空格，不为空
        val result = sanityCheckEx(
            value,
            SanityCheckObject(InputStringType.SSID.ordinal, 1, 120)
        )
        // The address check reuses the SSID input type with a 1 to 120 range, and the message
        // comes from getAddressErrorMsg rather than the native side.
        result.errorMsg = getAddressErrorMsg(result.errorCode)
        MethodTrace.exit(1580)
        return result
    }

    override fun sanityCheckRegisterCompany(value: String): SanityCheckResult {
        MethodTrace.enter(1577)
        val result = sanityCheckEx(
            value,
            SanityCheckObject(InputStringType.ANY_TYPE_STRING.ordinal, 0, 50)
        )
        // Min 0 lets an empty company name through the length check; only an over-length code gets
        // text.
        result.errorMsg = getCompanyNameErrorMsg(result.errorCode)
        MethodTrace.exit(1577)
        return result
    }

    override fun sanityCheckRegisterName(value: String): SanityCheckResult {
        MethodTrace.enter(1573)
        // 名称不能全是空格，不为空
        val result = sanityCheckEx(
            value,
            SanityCheckObject(InputStringType.SSID.ordinal, 1, 50)
        )
        result.errorMsg = getNameErrorMsg(result.errorCode)
        MethodTrace.exit(1573)
        return result
    }

    override fun sanityCheckRobotName(value: String?, type: RobotNameType): SanityCheckResult {
        MethodTrace.enter(1666)
        // RobotNameType is passed as its ordinal, so its declaration order decides which native
        // rule is applied.
        val result = sanityCheckRobotNameNative(value ?: "", type.ordinal)
        MethodTrace.exit(1666)
        return result
    }

    override fun sanityCheckSSidString(value: String): SanityCheckResult {
        MethodTrace.enter(1555)
        val result = sanityCheckEx(
            value,
            SanityCheckObject(InputStringType.SSID.ordinal, 1, 32)
        )
        MethodTrace.exit(1555)
        return result
    }

    override fun sanityCheckSecurityCode(value: String): SanityCheckResult {
        MethodTrace.enter(1566)
        // Min and max are both 9, so only input of exactly 9 is in range.
        val result = sanityCheckEx(
            value,
            SanityCheckObject(InputStringType.SECURITY_CODE.ordinal, 9, 9)
        )
        result.errorMsg = getSecurityCodeErrorMsg(result.errorCode)
        MethodTrace.exit(1566)
        return result
    }

    override fun sanityCheckSocialSharePassword(value: String): SanityCheckResult {
        MethodTrace.enter(1537)
        // Reuses the device-password type but narrows the maximum from 32 to 12.
        val result = sanityCheckEx(
            value,
            SanityCheckObject(InputStringType.DEVICE_PASSWORD.ordinal, 6, 12)
        )
        MethodTrace.exit(1537)
        return result
    }

    override fun sanityCheckTaxPayer(value: String): SanityCheckResult {
        MethodTrace.enter(1647)
        if (isTaxPayerIdValid(value)) {
            val result = SanityCheckResult(0, "")
            MethodTrace.exit(1647)
            return result
        }
        // This is reached only after validation fails. The length separates a wrong-length ID from
        // one with bad characters; for example, an 18-character value with a lowercase letter gets
        // the generic message.
        val length = value.length
        val result = when {
            value.isEmpty() -> SanityCheckResult(-1, "请输入纳税人识别号")
            length != 15 && length != 18 && length != 20 -> SanityCheckResult(
                -1,
                "请输入15位、18位或20位的纳税人识别号"
            )
            else -> SanityCheckResult(-1, "请输入正确的纳税人识别号")
        }
        MethodTrace.exit(1647)
        return result
    }

    override fun sanityCheckUploadMediaFileName(value: String, maxLength: Int): SanityCheckResult {
        MethodTrace.enter(1692)
        // min is fixed at 1 and maxLength comes from the caller; the type is the same device-name
        // type used for aliases and visitor names.
        val result = sanityCheckEx(
            value,
            SanityCheckObject(InputStringType.DEVICE_NAME.ordinal, 1, maxLength)
        )
        MethodTrace.exit(1692)
        return result
    }

    override fun sanityCheckVerificationCode(value: String): SanityCheckResult {
        MethodTrace.enter(1535)
        // Min and max are both 6, so only input of exactly 6 is in range.
        val result = sanityCheckEx(
            value,
            SanityCheckObject(InputStringType.VERIFICATION_CODE.ordinal, 6, 6)
        )
        MethodTrace.exit(1535)
        return result
    }

    override fun sanityCheckVisitorName(value: String): SanityCheckResult {
        MethodTrace.enter(1546)
        val result = sanityCheckEx(
            value,
            SanityCheckObject(InputStringType.DEVICE_NAME.ordinal, 1, 31)
        )
        MethodTrace.exit(1546)
        return result
    }

    override fun sanityCheckWifiName(value: String): SanityCheckResult {
        MethodTrace.enter(1653)
        val result = when {
            value.isEmpty() -> SanityCheckResult(-1, "请输入Wi-Fi名称")
            // This check is entirely local and counts with getByteLength rather than characters.
            // Ten Chinese characters give 30 and pass, while eleven give 33 and fail.
            getByteLength(value) > 32 -> SanityCheckResult(-1, "最多输入32个字符，1个中文字符算3个字符")
            else -> SanityCheckResult(0, "")
        }
        MethodTrace.exit(1653)
        return result
    }

    override fun sanityCheckWlanDefaultAp(value: String): SanityCheckResult {
        MethodTrace.enter(1587)
        val result = sanityCheckEx(
            value,
            SanityCheckObject(InputStringType.WIRELESS_PASSWORD.ordinal, 8, 63)
        )
        // getPasswordErrorMsg gives text for codes 3 to 5 as well as the errors, so a strength
        // message can be attached here.
        result.errorMsg = getPasswordErrorMsg(result.errorCode)
        MethodTrace.exit(1587)
        return result
    }

    private fun checkDeviceName(value: String, min: Int, max: Int): SanityCheckResult {
        MethodTrace.enter(1400)
        // Shared helper for the device-name wrappers, which differ only in the min and max they
        // pass.
        val result = sanityCheckEx(
            value,
            SanityCheckObject(InputStringType.DEVICE_NAME.ordinal, min, max)
        )
        MethodTrace.exit(1400)
        return result
    }

    private fun checkOsdContent(value: String, min: Int, max: Int): SanityCheckResult {
        MethodTrace.enter(1402)
        // Shared helper for the OSD wrappers; the caller's min decides whether empty content is
        // within range.
        val result = sanityCheckEx(
            value,
            SanityCheckObject(InputStringType.OSD_CONTENT.ordinal, min, max)
        )
        MethodTrace.exit(1402)
        return result
    }

    /**
     * 检验IPv4地址
     */
    fun isIPV4Valid(value: String): Boolean {
        MethodTrace.enter(1695)
        val result = Pattern.compile(
            "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\." +
                    "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                    "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                    "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$"
        ).matcher(value).matches()
        MethodTrace.exit(1695)
        return result
    }

    private fun isLandlineNumber(value: String): Boolean {
        MethodTrace.enter(1464)
        // Length must be 1 to 20, and then every character must be a digit or a hyphen, with no
        // hyphen first or last. "010-12345678" passes. isDigit is Kotlin's Unicode test, so
        // full-width and other non-ASCII digits also count.
        if (value.isEmpty() || value.length > 20) {
            MethodTrace.exit(1464)
            return false
        }
        // key counts hyphens, so a second one fails the check; for example, "0-1-2" is rejected at
        // its second hyphen.
        var key = 0
        value.forEachIndexed { index, c ->
            if (!c.isDigit() && c != '-') {
                MethodTrace.exit(1464)
                return false
            }
            if (c == '-') {
                if (index == 0 || index == value.length - 1) {
                    MethodTrace.exit(1464)
                    return false
                }
                key++
                if (key > 1) {
                    MethodTrace.exit(1464)
                    return false
                }
            }
        }
        MethodTrace.exit(1464)
        return true
    }

    private fun isMobilePhoneNumber(value: String): Boolean {
        MethodTrace.enter(1460)
        if (value.isEmpty()) {
            MethodTrace.exit(1460)
            return false
        }

        // In Java regex, \d matches only ASCII 0 to 9 by default, so unlike the landline check
        // these patterns reject non-ASCII digits.
        val mainlandReg = Regex("^1\\d{10}$")    // 中国手机号
        val shortReg = Regex("^[569]\\d{7}$")    // Macao, Hongkong, or local phone number
        val taiwanReg = Regex("^09\\d{8}$")      // Taiwan phone number

        // The length picks a single pattern: 8 for the short form, 10 for the Taiwan form, 11 for
        // the mainland form. Any other length returns false without running a regex, and also
        // records the exit trace after the when has produced its value.
        return when (value.length) {
            8 -> {
                shortReg.matches(value)
            }
            10 -> {
                taiwanReg.matches(value)
            }
            11 -> {
                mainlandReg.matches(value)
            }
            else -> {
                false
            }
        }.also {
            MethodTrace.exit(1460)
        }
    }

    private fun isPortValid(value: String): Boolean {
        MethodTrace.enter(1450)
        if (value.isEmpty()) {
            MethodTrace.exit(1450)
            return false
        }
        // toInt accepts a leading sign, so "+80" reads as 80 and passes, while "-1" and "0" fall
        // outside 1 to 65535. Non-numeric text makes toInt throw and yields false.
        val result = try {
            val intValue = value.toInt()
            intValue in 1..65535
        } catch (e: java.lang.NumberFormatException) {
            false
        }
        MethodTrace.exit(1450)
        return result
    }

    private fun isTaxPayerIdValid(value: String): Boolean {
        MethodTrace.enter(1482)
        val length = value.length
        if (length != 15 && length != 18 && length != 20) {
            MethodTrace.exit(1482)
            return false
        }
        // The allowed characters are uppercase letters and digits, minus I, O, Z, S and V.
        // Lowercase is rejected rather than normalized. isUpperCase is Unicode-aware, so uppercase
        // letters outside A to Z also pass this loop.
        value.forEach {
            if ((!it.isUpperCase() && !it.isDigit()) || it == 'I' || it == 'O'
                || it == 'Z' || it == 'S' || it == 'V'
            ) {
                MethodTrace.exit(1482)
                return false
            }
        }
        MethodTrace.exit(1482)
        return true
    }

    override fun sanityCheckEmailOrPhone(value: String?, brand: String): SanityCheckResult {
        MethodTrace.enter(1504)
        // Uses the same type and 1 to 64 range as the single-argument overload, but the message is
        // rebuilt from the code and brand.
        val result = sanityCheckEx(
            value,
            SanityCheckObject(InputStringType.EMAIL_OR_PHONE.ordinal, 1, 64)
        )
        result.errorMsg = getEmailOrPhoneErrorMsg(result.errorCode, brand)
        MethodTrace.exit(1504)
        return result
    }

    private fun getEmailOrPhoneErrorMsg(errorCode: Int, brand: String): String {
        MethodTrace.enter(1439)
        // brand is uppercased with Locale.ROOT, so the label does not change with the device
        // locale; for example, "abc" becomes "ABC ID". -7 and -3 share the same text, and any
        // other code, 0 included, gives an empty string.
        val result = when (errorCode) {
            -7 -> "请输入${brand.uppercase(Locale.ROOT)} ID"
            -6 -> "请填写正确的手机或邮箱作为${brand.uppercase(Locale.ROOT)} ID"
            -5 -> "请输入正确的${brand.uppercase(Locale.ROOT)} ID"
            -4 -> "${brand.uppercase(Locale.ROOT)} ID最多为64位字符"
            -3 -> "请输入${brand.uppercase(Locale.ROOT)} ID"
            -2 -> "请输入正确的手机号或邮箱地址"
            else -> ""
        }
        MethodTrace.exit(1439)
        return result
    }

    private fun isBankAccountValid(value: String): Boolean {
        MethodTrace.enter(1473)
        if (value.isEmpty() || value.length > 40) {
            MethodTrace.exit(1473)
            return false
        }
        // The end-hyphen test runs before the character loop, and inner hyphens may repeat, so
        // "12--34" passes while "-1234" fails.
        if (value[0] == '-' || value[value.length - 1] == '-') {
            MethodTrace.exit(1473)
            return false
        }
        value.forEach {
            if (!it.isDigit() && it != '-') {
                MethodTrace.exit(1473)
                return false
            }
        }
        MethodTrace.exit(1473)
        return true
    }

    private fun getByteLength(value: String): Int {
        MethodTrace.enter(1489)
        val charLength = value.toCharArray().size
        var result = 0
        for (i in 0 until charLength) {
            val char = value.toCharArray()[i]
            // Code units from U+0391 up to U+FFE5 count as 3 and all others as 1, so "ab中" gives 1
            // + 1 + 3 = 5. Counting is per UTF-16 unit, and a surrogate pair, whose units lie in
            // that range, counts 6.
            result += if (char >= '\u0391' && char < '\uFFE6') {
                3
            } else {
                1
            }
        }
        MethodTrace.exit(1489)
        return result
    }
}
