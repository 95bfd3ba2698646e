package com.jaltatia.tool.sanitycheck

/**
 * Input checks for user-entered fields. Each method reports its verdict through a
 * SanityCheckResult and does not throw.
 */
interface SanityCheckUtil {
    /**
     * 校验密码
     * @param password 密码
     */
    fun sanityCheckDevicePassword(password: String): SanityCheckResult

    /**
     * 校验新密码
     * @param password 密码
     * @param minValue 最小值
     * @param maxValue 最大值
     */
    fun sanityCheckNewDevicePassword(
        password: String,
        minValue: Int,
        maxValue: Int
    ): SanityCheckResult

    /**
     * 校验新旧密码
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     */
    fun sanityCheckNewAffirmPassword(
        oldPassword: String,
        newPassword: String
    ): SanityCheckResult

    /**
     * 校验老版本的访问控制
     * @param ip ip地址
     */
    fun sanityCheckOldAccessControl(ip: String): SanityCheckResult

    /**
     * 校验数字的范围在[minValue, maxValue]之间
     * @param number 数字
     * @param minValue 最小数字
     * @param maxValue 最大数字
     */
    fun sanityCheckNumberRangeLimit(
        number: String,
        minValue: Int,
        maxValue: Int
    ): SanityCheckResult

    /**
     * 校验设备名称
     * @param deviceName 设备名称
     * @param limitLen 名称的长度
     */
    fun sanityCheckDeviceName(deviceName: String, limitLen: Int): SanityCheckResult

    /**
     * 校验21个字符的设备名称
     * @param deviceName 设备名称
     */
    fun sanityCheckDeviceNameMax21(deviceName: String): SanityCheckResult

    /**
     * 校验32个字符的设备名称
     * @param deviceName 设备名称
     */
    fun sanityCheckDeviceNameMax32(deviceName: String): SanityCheckResult

    /**
     * 校验SSID
     * @param ssid SSID 地址
     */
    fun sanityCheckSSidString(ssid: String): SanityCheckResult

    /**
     * 校验IP
     * @param ipStr ip地址
     */
    fun sanityCheckIP(ipStr: String): SanityCheckResult

    /**
     * 校验端口
     * @param port 端口
     */
    fun sanityCheckPort(port: String): SanityCheckResult

    /**
     * 校验子网掩码
     * @param netMaskStr 子网掩码
     */
    fun sanityCheckNetMask(netMaskStr: String): SanityCheckResult

    /**
     * 校验百分比数字
     * @param percentNumberStr 百分比数字
     */
    fun sanityCheckPercentNumber(percentNumberStr: String): SanityCheckResult

    /**
     * 校验根据机器人的类型检验机器人的名称
     * @param robotName 机器人名称
     */
    fun sanityCheckRobotName(robotName: String?, robotNameType: RobotNameType): SanityCheckResult

    /**
     * 校验注册用户的名称
     * @param name 名称
     */
    fun sanityCheckRegisterName(name: String): SanityCheckResult

    /**
     * 校验注册用户的地址
     * @param address 地址
     */
    fun sanityCheckRegisterAddress(address: String): SanityCheckResult

    /**
     * 校验注册用户的公司名称
     * @param company 公司名称
     */
    fun sanityCheckRegisterCompany(company: String): SanityCheckResult

    /**
     * 校验注册用户的纳税人识别号码
     * @param taxPayer 纳税人识别号码
     */
    fun sanityCheckTaxPayer(taxPayer: String): SanityCheckResult

    /**
     * 校验注册用户的开户行账户号码
     * @param bankAccount 开户行账户号码
     */
    fun sanityCheckBankAccount(bankAccount: String): SanityCheckResult

    /**
     * 校验注册用户的电话号码
     * @param phone 电话号码
     */
    fun sanityCheckAllPhoneNumber(phone: String): SanityCheckResult

    /**
     * 校验注册用户的手机号码
     * @param phone 手机号码
     */
    fun sanityCheckMobilePhoneNumber(phone: String): SanityCheckResult

    /**
     * 校验访客名称
     * @param visitorName 访客名称
     */
    fun sanityCheckVisitorName(visitorName: String): SanityCheckResult

    /**
     * 校验SSID
     * @param ssid SSID
     */
    fun sanityCheckWifiName(ssid: String): SanityCheckResult

    /**
     * 校验安顾码
     * @param securityCode 安顾码
     */
    fun sanityCheckSecurityCode(securityCode: String): SanityCheckResult

    /**
     * 校验验证码
     * @param verificationCode 验证码
     */
    fun sanityCheckVerificationCode(verificationCode: String): SanityCheckResult

    /**
     * 校验云密码
     * @param content 云密码内容
     */
    fun sanityCheckCloudPassword(content: String): SanityCheckResult

    /**
     * 校验分享的云存储密码
     * @param content 密码
     */
    fun sanityCheckSocialSharePassword(content: String): SanityCheckResult

    /**
     * 校验自定义名称
     * @param nickName 名称
     */
    fun sanityCheckFriendAlias(nickName: String): SanityCheckResult

    /**
     * 校验DNS
     * @param dns DNS
     */
    fun sanityCheckDns(dns: String): SanityCheckResult

    /**
     * 校验网关
     * @param gateWay 网关
     */
    fun sanityCheckGateWay(gateWay: String): SanityCheckResult

    /**
     * 校验default Ap
     * @param desAp defaultAp
     */
    fun sanityCheckWlanDefaultAp(desAp: String): SanityCheckResult

    /**
     * 校验上传媒体文件名
     * @param filename 媒体文件名
     * @param mediaType 媒体文件类型
     */
    fun sanityCheckUploadMediaFileName(filename: String, mediaType: Int): SanityCheckResult

    /**
     * 校验复杂类型的输入类型
     * @param input 输入
     * @param subject 条件约束
     */
    fun sanityCheckEx(input: String?, subject: SanityCheckObject): SanityCheckResult

    /**
     * 校验邮箱或者手机号
     * @param user 输入的邮箱或者手机号
     */
    fun sanityCheckEmailOrPhone(user: String): SanityCheckResult

    /**
     * 校验国家码下的手机号
     * @param phoneNumber 手机号
     * @param selectedRegion 国家码
     */
    fun sanityCheckPhoneByAreaCode(
        phoneNumber: String?,
        selectedRegion: String
    ): SanityCheckResult

    /**
     * 校验邮箱或者手机号
     * @param username 用户名称
     * @param selectedRegion 国家码
     */
    fun sanityCheckEmailOrPhone(username: String?, selectedRegion: String): SanityCheckResult

    /**
     * 校验音唱机播放器
     * @param playerName 名称
     */
    fun sanityCheckMusicPlayer(playerName: String): SanityCheckResult

    /**
     * 校验OSD通道名称
     * @param channelName 名称
     * @param channelSize 通道个数
     */
    fun sanityCheckModifyOSDChannelName(
        channelName: String,
        channelSize: Int
    ): SanityCheckResult

    /**
     * 校验OSD内容
     * @param content 内容
     * @param maxValue 最大值
     */
    fun sanityCheckModifyOSDContent(content: String, maxValue: Int): SanityCheckResult

    /**
     * 校验分组名称
     * @param name 分组名称
     */
    fun sanityCheckGroupName(
        name: String
    ): SanityCheckResult

    /**
     * 校验云空间事件标签名称
     * @param tagName 标签名称
     */
    fun sanityCheckDalraNiaTagName(
        tagName: String
    ): SanityCheckResult
}
