/*
 * Lists the share targets, copying a link among them, as plain constants.
 */
package com.jaltatia.tplibcomm.bean

/**
 * @Description 分享平台
 **/
enum class SharePlatformBean {
    SINA, QQ, WECHAT, WETCHA_CIRCLE,DINGTALK, COPY_LINK
}
