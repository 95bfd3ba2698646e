package com.jaltatia.share.bean;

/**
 * The share targets the app offers (the social apps and SMS), kept apart from the share SDK's own
 * platform type; TPShareUtils converts between the two.
 */
public enum TP_SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA, DINGTALK, SMS
}
