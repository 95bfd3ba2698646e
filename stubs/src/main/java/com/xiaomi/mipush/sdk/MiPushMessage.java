// Stand-in for the Xiaomi MiPush SDK (not served): the push service is not here, so registering
// reaches no server and no token arrives.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/** A message as the SDK hands it to the app, serialized into the notification's intent. */
public class MiPushMessage implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + "}";
    }
}
