/*
 * Holds a list of feedback message items under fbMsgs.
 */
package com.jaltatia.cloudrouter.entity;

import com.jaltatia.cloudrouter.bean.FeedbackMsgItemBean;

import java.util.List;

public class FeedbackResultEntity {

    public List<FeedbackMsgItemBean> fbMsgs;
}
