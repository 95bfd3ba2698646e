/*
 * Holds one visitor's comparison record, with optional strings and a required watched flag, and
 * turns it into the FollowedPersonBean type.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.tplibcomm.bean.FollowedPersonBean

data class ComparisonVisitorInfo(val visitorId: String? = null,
                                 val comment: String? = null,
                                 val faceUrl: String? = null,
                                 val comparisonList: String? = null,
                                 val secretKeyId: String? = null,
                                 val isWatched: Boolean)
{
    fun toFollowedPersonBean(): FollowedPersonBean {
        // Arguments are passed by position, so their order must match FollowedPersonBean's
        // constructor; secretKeyId is not passed on.
        return FollowedPersonBean(isWatched, faceUrl, comment, visitorId, comparisonList)
    }
}
