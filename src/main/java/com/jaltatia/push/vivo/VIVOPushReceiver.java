package com.jaltatia.push.vivo;

import android.content.Context;
import android.util.Log;

import com.jaltatia.push.bean.TPMobilePhoneBrand;
import com.jaltatia.push.bean.TPPushMsgInfo;
import com.jaltatia.push.core.TPMsgDispatcher;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import tracelog.MethodTrace;

/**
 * Push events processor implement by vivo
 */
public class VIVOPushReceiver extends OpenClientPushMessageReceiver {
    private static final String logTag = VIVOPushReceiver.class.getSimpleName();

    /**
     * Callback when receive regId from vivo SDK
     *
     * @param context The callback running thread context
     * @param regId   The regId return from vivo SDK server
     */
    @Override
    public void onReceiveRegId(Context context, String regId) {
        MethodTrace.enter(2296);
        // The registration id is also delivered through the turnOnPush callback in VIVOPushCenter,
        // so the dispatcher can receive the same token twice.
        Log.d(logTag, "onReceiveRegId() regId=" + regId);
        TPPushMsgInfo AddressInfo = new TPPushMsgInfo.Builder()
                .setContent(regId)
                .setBrand(TPMobilePhoneBrand.Vivo)
                .build();

        // The token is dispatched without a null or empty check on regId.
        TPMsgDispatcher.onReceiveToken(context, AddressInfo);
        MethodTrace.exit(2296);
    }
}
