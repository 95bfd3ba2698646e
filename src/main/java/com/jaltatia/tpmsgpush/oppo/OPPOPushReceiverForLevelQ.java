/*
 * Does the same job as OPPOPushReceiver, but extends DataMessageCallbackService instead of the
 * compatible variant. Each data message is mapped the same way: title, content, description as the
 * extra message and brand Oppo, then it is passed to PushMsgDispatcher.sendMessage.
 */
package com.jaltatia.tpmsgpush.oppo;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;
import com.jaltatia.tpmsgpush.bean.TPMobilePhoneBrand;
import com.jaltatia.tpmsgpush.bean.TPPushMsgInfo;

import dispatch.PushMsgDispatcher;

public class OPPOPushReceiverForLevelQ extends DataMessageCallbackService {
    /**
     * The tag is taken from OPPOPushReceiver, so log lines from both OPPO receivers share one tag.
     */
    public static final String TAG = OPPOPushReceiver.class.getSimpleName();

    @Override
    public void processMessage(Context context, DataMessage message) {
        super.processMessage(context, message);
        Log.d(TAG, "processMessage message=" + message);
        TPPushMsgInfo msgInfo = new TPPushMsgInfo.Builder()
                .setBrand(TPMobilePhoneBrand.Oppo)
                .setTitle(message.getTitle())
                .setContent(message.getContent())
                .setExtraMsg(message.getDescription())
                .build();

        PushMsgDispatcher.sendMessage(context, msgInfo);
    }
}
