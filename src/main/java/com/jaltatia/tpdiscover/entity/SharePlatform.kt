/*
 * Defines five fixed share targets as enum constants, ordered as declared.
 */
package com.jaltatia.tpdiscover.entity

enum class SharePlatform {
    SINA,
    QQ,
    WECHAT,
    WETCHA_CIRCLE,
    COPY_LINK
}
