/*
 * Loads coupon status and then the unused-coupon count for a paged coupon list. loadPage calls
 * requestAllCouponStatuses with a PageLoadCallback. A positive result chains to loadCount, which
 * fills totalCount. A zero or negative result, or an error, ends the sequence at once. Every path
 * ends by setting completed to true, so observers can use completed as the end-of-load signal.
 */
package cloudstorage2

import androidx.lifecycle.MutableLiveData
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.coupon.CouponManager

class CouponPagingViewModel : BaseUiViewModel() {

    internal class PageLoadCallback(
        private val showLoading: Boolean,
        private val owner: CouponPagingViewModel,
        private val tag: String) : ResponseCallback<Int> {
        override fun onRequest() {
            if (showLoading) owner.updateBaseUIState("")
        }

        override fun callback(errorCode: Int, result: Int, error: String) {
            if (errorCode == 0) {
                // For example, a result of 3 sets hasMore to false and chains the count request,
                // leaving loading for loadCount to dismiss; a result of 0 sets hasMore to true and
                // finishes here.
                owner.hasMore = result <= 0
                if (!owner.hasMore) {
                    owner.loadCount(tag)
                } else {
                    if (showLoading) owner.updateBaseUIState(dismissLoading = true)
                    owner.completed.value = true
                }
            } else {
                if (showLoading) owner.updateBaseUIState(dismissLoading = true, toastMessage = error)
                owner.completed.value = true
            }
        }

    }

    /**
     * nextPage and prevPage set the fixed values 1 and 0 rather than stepping, so page only moves
     * between those two values unless setPage is called directly.
     */
    var page = MutableLiveData<Int>(0)

    fun nextPage(){
        setPage(1)
    }

    fun prevPage(){
        setPage(0)
    }

    fun setPage(page: Int){
        this.page.value = page    }

    var totalCount = MutableLiveData<Int>()

    var hasMore: Boolean = true
    var completed = MutableLiveData<Boolean>(false)

    /**
     * showLoading controls only PageLoadCallback's UI updates; loadCount always dismisses loading,
     * whichever value was passed.
     */
    fun loadPage(tag: String, showLoading: Boolean = true) {
        CouponManager.instance.requestAllCouponStatuses(
            PageLoadCallback(showLoading, this, tag), tag
        )
    }

    fun loadCount(tag:String) {
        CouponManager.instance.requestUnusedCoupons(
            object : ResponseCallback<Int> {
                override fun onRequest() {
                }

                override fun callback(errorCode: Int, result: Int, error: String) {
                    // completed is set on both branches, so the load counts as finished even when
                    // the count request fails.
                    if (errorCode == 0) {
                        updateBaseUIState(dismissLoading = true)
                        totalCount.value = result
                        completed.value = true
                    } else {
                        updateBaseUIState(dismissLoading = true, toastMessage = error)
                        completed.value = true
                    }
                }
            }, tag)
    }
}
