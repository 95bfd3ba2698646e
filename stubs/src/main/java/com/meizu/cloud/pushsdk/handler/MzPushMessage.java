// Stand-in for the Meizu push SDK (not served): the push service is not here, so registering does
// nothing and no status or message ever arrives at the receiver.
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
    private int notifyId;
    private String title;
    private String content;
    private String taskId;
    private String selfDefineContentString;

    public int getNotifyId() {
        return notifyId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
