/*
 * Receives the vivo registration id and forwards it as a token through
 * PushMsgDispatcher.sendToken, carried in the content field with the Vivo brand.
 */
package com.jaltatia.tpmsgpush.vivo;

import android.content.Context;
import android.util.Log;

import com.jaltatia.tpmsgpush.bean.TPMobilePhoneBrand;
import com.jaltatia.tpmsgpush.bean.TPPushMsgInfo;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import dispatch.PushMsgDispatcher;

public class VIVOPushReceiver extends OpenClientPushMessageReceiver {
    private static final String TAG = VIVOPushReceiver.class.getSimpleName();

    @Override
    public void onReceiveRegId(Context context, String s) {
        // The id is forwarded as given, with no emptiness check, so an empty id is dispatched too.
        Log.d(TAG, "onReceiveRegId() regId=" + s);
        TPPushMsgInfo msgInfo = new TPPushMsgInfo.Builder()
                .setContent(s)
                .setBrand(TPMobilePhoneBrand.Vivo)
                .build();
        PushMsgDispatcher.sendToken(context, msgInfo);
    }
}
