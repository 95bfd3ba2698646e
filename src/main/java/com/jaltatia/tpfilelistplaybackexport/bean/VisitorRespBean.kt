/*
 * Carries one visitor record and converts it to a FollowedPersonBean.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import tracelog.MethodTrace

data class VisitorRespBean(
    val visitorId: String? = null, val timestamp: String? = null, val comment: String? = null,
    val faceUrl: String? = null, val comparisonList: String? = null, val secretKeyId: String? = null,
    val isWatched: Boolean? = null
) {

    fun toFollowedPersonBean() : FollowedPersonBean {
        MethodTrace.enter(41142)
        // A null isWatched counts as false. visitTime is set only for a non-empty timestamp, so a
        // null or empty one leaves the bean's own value.
        val followedPersonBean = FollowedPersonBean(isWatched == true, faceUrl, comment, visitorId, comparisonList)
        if (!timestamp.isNullOrEmpty()) {
            followedPersonBean.visitTime = timestamp
        }
        MethodTrace.exit(41142)
        return followedPersonBean
    }


}
