/*
 * Backs a coupon-group screen. It reads and writes the selected coupon groups held in
 * CouponManager and publishes them through couponGroups. It also runs a two-step bind flow for a
 * target cloud id: a local self-check, then checkInputId, and reportCouponIds only when that check
 * returns optCode 1. UI feedback goes through updateBaseUIState: the request start passes an empty
 * string, and every result path passes dismissLoading = true.
 */
package cloudstorage2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.cloudservice.AppState
import app.cloudservice.R
import app.coupon.CouponManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpserviceimplmodule.bean.CouponGroupBean

class CouponGroupViewModel: BaseUiViewModel() {

    private val couponGroupData = MutableLiveData<ArrayList<CouponGroupBean>>()
    val couponGroups: LiveData<ArrayList<CouponGroupBean>>
        get() = couponGroupData

    /**
     * Reads the selection from CouponManager on each call rather than from couponGroups, so it
     * sees changes stored there by other callers, such as CouponViewModel.setCheckedCoupons.
     */
    fun getIsGroupsEmpty():Boolean {
        return (CouponManager.instance.getSelectedCouponGroups()).isEmpty()
    }

    fun saveCheckedCoupons(couponGroups:ArrayList<CouponGroupBean>?) {
        // A null list is stored as an empty list, so null clears the selection instead of leaving
        // it unchanged.
        CouponManager.instance.setSelectedCouponGroups(couponGroups.orEmpty())
    }

    fun loadCouponGroups() {
        // Setting value directly means this must run on the main thread; observers get the
        // manager's current selection.
        couponGroupData.value = CouponManager.instance.getSelectedCouponGroups()
    }

    fun bindDevice(inputId:String, tag:String) {
        checkAndBind(inputId, tag)
    }

    private fun checkAndBind(cloudId:String, tag:String) {
        // The self-check happens before any network call, so binding to the logged-in user's own
        // id shows a toast and returns without starting the loading state.
        if (cloudId == AppState.accountService.getCloudUserId()){
            updateBaseUIState(toastMessage =
                BaseApplication.getInstance().getString(R.string.coupon_bind_failed_self))

            return
        }

        CouponManager.instance.checkInputId(cloudId, object : ResponseCallback<Int> {
            override fun onRequest() {
                updateBaseUIState("")
            }

            override fun callback(errorCode: Int, optCode: Int, error: String) {
                if (errorCode == 0){
                    // optCode 0 means quota exceeded and 2 means invalid email, each with its own
                    // toast; any other value just dismisses. For 1, loading stays up until
                    // proceedUnbind's callback dismisses it.
                    when (optCode) {
                        0 -> {
                            updateBaseUIState(dismissLoading = true, toastMessage = BaseApplication.getInstance().getString(R.string.coupon_bind_failed_device_exceed_quota))
                        }

                        1 -> {
                            proceedUnbind(cloudId, tag)
                        }

                        2 ->
                            updateBaseUIState(dismissLoading = true, toastMessage = BaseApplication.getInstance().getString(R.string.coupon_bind_failed_invalid_email))

                        else ->
                            updateBaseUIState(dismissLoading = true)
                    }
                } else {
                    // Any non-zero errorCode is shown as "device not exist", whatever the error
                    // text says.
                    updateBaseUIState(dismissLoading = true, toastMessage =
                        BaseApplication.getInstance().getString(R.string.coupon_bind_failed_device_not_exist))
                }
            }
        })
    }
    private fun proceedUnbind(cloudId:String, tag:String) {
        // onRequest is empty because checkAndBind's onRequest already started loading; both
        // branches below end it, and a failure shows the server's error text.
        CouponManager.instance.reportCouponIds(cloudId, object : ResponseCallback<String> {
            override fun onRequest() {
            }

            override fun callback(errorCode: Int, res: String, error: String) {
                if (errorCode == 0){
                    updateBaseUIState(dismissLoading = true, toastMessage = BaseApplication.getInstance().getString(R.string.coupon_report_succeeded))
                }else{
                    updateBaseUIState(dismissLoading = true, toastMessage = error)
                }
            }

        }, tag)
    }
}
