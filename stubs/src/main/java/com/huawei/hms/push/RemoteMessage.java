// Stand-in for Huawei's HMS push SDK (not served by any registry): a message as HMS delivers it.
package com.huawei.hms.push;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a pushed message's optional notification part and its string data; a null data map is kept
 * as an empty one.
 */
public class RemoteMessage {
    private final Notification notification;
    private final Map<String, String> data;

    public RemoteMessage(Notification notification, Map<String, String> data) {
        this.notification = notification;
        this.data = data == null ? new HashMap<>() : data;
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getDataOfMap() {
        return data;
    }

    public static class Notification {
        private final int notifyId;
        private final String title;
        private final String body;

        public Notification(int notifyId, String title, String body) {
            this.notifyId = notifyId;
            this.title = title;
            this.body = body;
        }

        public int getNotifyId() {
            return notifyId;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
