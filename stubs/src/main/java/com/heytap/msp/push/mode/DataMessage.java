// Stand-in for the OPPO (HeytapPush) SDK (not served): the push service is not here, so this
// service is never handed a message.
package com.heytap.msp.push.mode;

/** A pass-through message as the push service delivers it. */
public class DataMessage {
    private final String title;
    private final String content;
    private final String description;

    public DataMessage(String title, String content, String description) {
        this.title = title;
        this.content = content;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }
}
