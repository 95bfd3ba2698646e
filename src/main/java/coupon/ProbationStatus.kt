package coupon

import com.jaltatia.tplibcomm.bean.CloudStorageCouponStatus

/**
 * The trial a paid AI analysis row offers: shown with the product's name while the service is
 * still unprobated (PaidServiceViewModel.updateAiAnalysisStatus), else nothing.
 */
data class ProbationStatus(val isShowProbation: Boolean = false, val probationProductName: String? = null) {

    /** The row's offer in the form the paid rows bind (a trial, no coupon). */
    val couponStatus: CloudStorageCouponStatus
        get() = CloudStorageCouponStatus(isShowProbation, probationProductName)
}
