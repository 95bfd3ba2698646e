// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): the share
// apps and their services are not here, so a share or an authorization ends in onError.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA, DINGTALK, SMS
}
