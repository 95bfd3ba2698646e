/*
 * Enumerates six fixed share targets, including a copy-link option, as constants in declaration
 * order.
 */
package com.jaltatia.tpshareimplmodule.bean

enum class SharePlatformBean {
    SINA, QQ, WECHAT, WETCHA_CIRCLE, DINGTALK, COPY_LINK
}
