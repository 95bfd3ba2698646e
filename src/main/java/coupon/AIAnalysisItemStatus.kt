/*
 * Holds trial display data and turns it into a CloudStorageCouponStatus.
 */
package coupon

import com.jaltatia.tplibcomm.bean.CloudStorageCouponStatus
import tracelog.MethodTrace

data class AIAnalysisItemStatus(
    val isShowProbation: Boolean = false,
    val probationProductName: String? = null
) {

    fun toCloudStorageCouponStatus(): CloudStorageCouponStatus {
        // Enter and exit use the same id, so the trace brackets the conversion.
        MethodTrace.enter(70653)
        val status = CloudStorageCouponStatus(
            isShowProbation,
            probationProductName
        )
        MethodTrace.exit(70653)
        return status
    }

}
