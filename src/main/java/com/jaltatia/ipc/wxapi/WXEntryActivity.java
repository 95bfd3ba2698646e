package com.jaltatia.ipc.wxapi;

import com.umeng.socialize.h.b.a;

/**
 * 直接继承友盟UM微信回调活动
 */
public class WXEntryActivity extends a {
}
