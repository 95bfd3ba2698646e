/*
 * Pairs an error code with a feedback fetch result bean.
 */
package com.jaltatia.cloudrouter.entity;

import com.jaltatia.cloudrouter.bean.FeedbackFetchResultBean;

public class FeedbackFetchEntity {

    public int error_code;
    public FeedbackFetchResultBean result;
}
