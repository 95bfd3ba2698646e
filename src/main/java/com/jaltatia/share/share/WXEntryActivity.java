/*
 * WeChat callback activity that diverts matching SendAuth responses to TPUmengShare as a bare auth
 * code and passes every other response to the Umeng superclass.
 */
package com.jaltatia.share.share;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.jaltatia.share.TPUmengShare;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import tracelog.MethodTrace;

public class WXEntryActivity extends WXCallbackActivity {
    // WeChat login/bind auth results go to TPUmengShare; everything else is handled by Umeng.
    @Override
    public void onResp(BaseResp resp) {
        MethodTrace.begin(275);
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            String state = authResp.state;
            // The null check keeps a response without state on the default path; a state such as
            // "wechat_bind_1" matches here.
            if (state != null && (state.startsWith("wechat_login_") || authResp.state.startsWith("wechat_bind_"))) {
                TPUmengShare.getInstance().onWechatAuthComplete(authResp.code);
                // The activity closes itself and returns before super.onResp, so the superclass
                // never sees a diverted response.
                finish();
                MethodTrace.end(275);
                return;
            }
        }
        super.onResp(resp);
        MethodTrace.end(275);
    }
}
