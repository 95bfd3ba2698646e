/*
 * Chooses the feedback service base address from the app's brand string resources, and defines a
 * feedback-related limit constant.
 */
package com.jaltatia.superapp.bean

import com.jaltatia.ipc.R
import com.jaltatia.tplibcomm.app.BaseApplication

const val TPW_COMM_FEEDBACK_DOMAIN = "https://n-support.tplinkcloud.com.cn"
const val TPW_COMM_FEEDBACK_DOMAIN_FA = "https://app-fb.fastclouds.com.cn"
const val TPW_COMM_FEEDBACK_DOMAIN_ME = "https://app-fb.mercuryclouds.com.cn"

const val FEEDBACK_PROBLEM_LIMIT = 50

//反馈服务地址
fun getFeedbackDomain(): String {
    // Reads string resources through BaseApplication.context on each call. The first resource is
    // checked before the second, so the first match wins.
    val brandType = BaseApplication.context.getString(R.string.brand_type_mercury)
    if("tplink".equals(brandType,true)){
        return TPW_COMM_FEEDBACK_DOMAIN_ME
    } else if("tplink".equals(BaseApplication.context.getString(R.string.brand_type_fast),true)){
        return TPW_COMM_FEEDBACK_DOMAIN_FA
    }
    // Used when neither resource equals the literal case-insensitively.
    return TPW_COMM_FEEDBACK_DOMAIN
}
