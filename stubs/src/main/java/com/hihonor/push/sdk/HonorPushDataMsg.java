// Stand-in for the Honor push SDK (not served): the push service is not here, so this service is
// never handed a message or token.
package com.hihonor.push.sdk;

/** A pass-through message: its id and data. */
public class HonorPushDataMsg {
    private final int msgId;
    private final String data;

    public HonorPushDataMsg(int msgId, String data) {
        this.msgId = msgId;
        this.data = data;
    }

    public int getMsgId() {
        return msgId;
    }

    public String getData() {
        return data;
    }
}
