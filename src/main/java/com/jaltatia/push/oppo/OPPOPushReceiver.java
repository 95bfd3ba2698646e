/*
 * Service that receives data messages from the Heytap SDK's compatible callback service and
 * forwards each one to TPMsgDispatcher as an Oppo pass-through message.
 */
package com.jaltatia.push.oppo;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;
import com.jaltatia.push.bean.TPMobilePhoneBrand;
import com.jaltatia.push.bean.TPPushMsgInfo;
import com.jaltatia.push.core.TPMsgDispatcher;

import tracelog.MethodTrace;

public class OPPOPushReceiver extends CompatibleDataMessageCallbackService {
    private static final String TAG = OPPOPushReceiver.class.getSimpleName();

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        MethodTrace.enter(2049);
        super.processMessage(context, dataMessage);
        Log.d(TAG, "processMessage dataMessage=" + dataMessage);
        // Base handling runs first; title and content map across directly, and the description
        // becomes the extra message.
        TPMsgDispatcher.onReceivePassThroughMessage(context, new TPPushMsgInfo.Builder().setBrand(TPMobilePhoneBrand.Oppo)
                .setTitle(dataMessage.getTitle()).setContent(dataMessage.getContent()).setExtraMsg(dataMessage.getDescription()).build());
        MethodTrace.exit(2049);
    }
}
