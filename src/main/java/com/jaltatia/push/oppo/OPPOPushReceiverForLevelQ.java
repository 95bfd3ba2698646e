/*
 * Receives data messages through the Heytap SDK's DataMessageCallbackService and passes each one
 * on to TPMsgDispatcher as a pass-through message tagged with the Oppo brand.
 */
package com.jaltatia.push.oppo;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;
import com.jaltatia.push.bean.TPMobilePhoneBrand;
import com.jaltatia.push.bean.TPPushMsgInfo;
import com.jaltatia.push.core.TPMsgDispatcher;

import tracelog.MethodTrace;

public class OPPOPushReceiverForLevelQ extends DataMessageCallbackService {
    private static final String TAG;

    static {
        MethodTrace.enter(2055);
        TAG = OPPOPushReceiver.class.getSimpleName();
        MethodTrace.exit(2055);
    }

    @Override
    public void processMessage(Context context, DataMessage message) {
        MethodTrace.enter(2061);
        super.processMessage(context, message);
        Log.d(TAG, "processMessage message=" + message);
        // After the base class handles the message, its title and content are copied directly and
        // its description is stored as the extra message.
        TPMsgDispatcher.onReceivePassThroughMessage(context, new TPPushMsgInfo.Builder().setBrand(TPMobilePhoneBrand.Oppo)
                .setTitle(message.getTitle()).setContent(message.getContent()).setExtraMsg(message.getDescription()).build());
        MethodTrace.exit(2061);
    }
}
