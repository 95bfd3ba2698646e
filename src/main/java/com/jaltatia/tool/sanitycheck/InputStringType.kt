package com.jaltatia.tool.sanitycheck

/**
 * 输入检查的字符类型
 */
enum class InputStringType{

    /**
     * Selects which character rules an input check applies.
     */
    ANY_TYPE_STRING,                    //任意字符串
    WIRELESS_PASSWORD,                  //无线密码
    DEVICE_PASSWORD,                    //设备密码
    DEVICE_NEW_PASSWORD,                //设备新密码
    CONFIRM_PASSWORD,                   //确认密码：与设备新密码相同
    CLOUD_PASSWORD,                     //云端密码
    ANY_TYPE_NAME,                      //任意类型名称  包含：SSID输入类型名称，无线密码名称等
    EMAIL_OR_PHONE,                     //邮箱或者手机号
    DHCP_HOSTNAME,                      //dhcp主机名称
    NAS_SECURITY_NAME_OR_PWD,           //nas安全存储 虚拟磁盘的名称和密码
    SSID,                               //SSID输入类型名称
    DEVICE_NAME,                        //设备名称
    SECURITY_CODE,                      //安全码
    EMAIL_LANDLINE_OR_PHONE_NUMBER,     //邮箱、座机或者手机号
    UTF8_STRING,                         //UTF8字符串
    VERIFICATION_CODE,                  //验证码，包含输入后密码以及找回密码时验证码
    GROUP_NAME,                         //分组名称
    CLOUD_SPACE_TAG_NAME,               //云空间标签名称
    OSD_CONTENT,                        //OSD内容
    MAINLAND_PHONE_NUMBER,              //大陆手机号
    HONGKONG_PHONE_NUMBER,              //香港手机号
    MACAU_PHONE_NUMBER,                 //澳门手机号
    TAIWAN_PHONE_NUMBER                 //台湾手机号
}
