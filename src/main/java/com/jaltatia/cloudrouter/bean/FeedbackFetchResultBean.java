/*
 * Holds fetched feedback messages as a list plus a count of unread ones.
 */
package com.jaltatia.cloudrouter.bean;

import java.util.List;

public class FeedbackFetchResultBean {
    public List<FeedbackMsgItemBean> fbMsgs;
    public int unread;
}
