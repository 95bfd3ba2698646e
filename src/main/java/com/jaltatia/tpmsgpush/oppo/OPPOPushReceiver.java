/*
 * Receives OPPO data messages on the compatible callback service and forwards each one as a
 * TPPushMsgInfo through PushMsgDispatcher.sendMessage. Title and content are copied directly, the
 * description becomes the extra message, and the brand is set to Oppo. No key-value map or notify
 * id is set, so listeners get those fields unset.
 */
package com.jaltatia.tpmsgpush.oppo;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;
import com.jaltatia.tpmsgpush.bean.TPMobilePhoneBrand;
import com.jaltatia.tpmsgpush.bean.TPPushMsgInfo;

import dispatch.PushMsgDispatcher;

public class OPPOPushReceiver extends CompatibleDataMessageCallbackService {
    public static final String TAG = OPPOPushReceiver.class.getSimpleName();

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        Log.d(TAG, "processMessage dataMessage=" + dataMessage);
        TPPushMsgInfo msgInfo = new TPPushMsgInfo.Builder()
                .setBrand(TPMobilePhoneBrand.Oppo)
                .setTitle(dataMessage.getTitle())
                .setContent(dataMessage.getContent())
                .setExtraMsg(dataMessage.getDescription())
                .build();

        PushMsgDispatcher.sendMessage(context, msgInfo);
    }
}
