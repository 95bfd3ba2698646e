// Stand-in for the Meizu push SDK (not served): the push service is not here, so registering does
// nothing and no status or message ever arrives at the receiver.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus extends BasicPushStatus {
    private String pushId;

    public String getPushId() {
        return pushId;
    }
}
