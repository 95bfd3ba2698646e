/*
 * Holds a feedback fetch reply: an error code and the result body with messages.
 */
package com.jaltatia.cloudrouter.bean;

public class FeedbackFetchBean {
    public int error_code;
    public FeedbackFetchResultBean result;
}
