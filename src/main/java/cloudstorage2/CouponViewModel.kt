/*
 * Drives a tabbed coupon list and binds a coupon to a device. queryCoupons requests one tab's
 * coupons through QueryCallback, which reports progress either through loading or through status
 * codes. On a non-negative result, it stores total and reloads couponGroups for the same tab from
 * CouponManager. bindCoupon builds a single CouponBean from a device and an optional channel and
 * submits it, putting the success text in message.
 */
package cloudstorage2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.cloudservice.CloudServiceHelper
import app.coupon.CouponManager
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService
import com.jaltatia.tpserviceimplmodule.bean.CouponBean
import com.jaltatia.tpserviceimplmodule.bean.CouponGroupBean

class CouponViewModel : BaseUiViewModel(){

    companion object {
        private val TAG = CouponViewModel::class.java.simpleName
    }

    private val couponGroupData = MutableLiveData<List<CouponGroupBean>>()
    val couponGroups: LiveData<List<CouponGroupBean>>
        get() = couponGroupData

    var total = MutableLiveData<Int>()

    val loading = MutableLiveData<Boolean>(false)
    // 0: 开始查询; 1: 查询成功; 其他：失败
    val status = MutableLiveData<Int>()
    val message = MutableLiveData<String>()

    /**
     * showLoading chooses the feedback channel: true toggles loading, while false writes status 0
     * at the start, 1 on success and 2 on failure; the two channels are never both updated.
     */
    internal class QueryCallback(private val showLoading: Boolean,
                                 private val owner:CouponViewModel,
                                 private val groupIndex:Int): ResponseCallback<Int> {
        override fun onRequest() {
            if (showLoading) owner.loading.value = true
            else owner.status.value = 0
        }

        override fun callback(errorCode: Int, result: Int, error: String) {
            if (errorCode == 0) {
                if (showLoading) owner.loading.value = false
                else owner.status.value = 1
                // A negative result on success changes neither total nor the groups, so the
                // earlier list stays shown.
                if (result >= 0) {
                    owner.total.value = result
                    owner.loadCouponGroups(groupIndex)
                }
            } else {
                if (showLoading) owner.loading.value = false
                else owner.status.value = 2
                // The toast is shown on failure whichever feedback channel was chosen.
                owner.updateBaseUIState(toastMessage = error)
            }
        }
    }

    fun loadCouponGroups(tabIndex:Int) {
        // QueryCallback passes the query's tabIndex as groupIndex, so the list refreshed matches
        // the tab that was queried.
        couponGroupData.value = CouponManager.instance.getGroupedCoupons(tabIndex)
    }


    fun queryCoupons(tabIndex:Int, notifyLoading:Boolean, tag:String) {
        CouponManager.instance.requestCouponsByType(tabIndex, QueryCallback(notifyLoading, this, tabIndex), tag)
    }


    /**
     * Reads getSortedCouponGroups, a different accessor from the getSelectedCouponGroups that
     * CouponGroupViewModel reads.
     */
    fun getCheckedCoupons(): List<CouponGroupBean> {
        return CouponManager.instance.getSortedCouponGroups()
    }

    fun setCheckedCoupons(checkedCouponInfos:ArrayList<CouponGroupBean>) {
        CouponManager.instance.setSelectedCouponGroups(checkedCouponInfos)
    }

    fun bindCoupon(tabIndex:Int, billingIndex:Int, deviceBean: DeviceForService, selectedChannel:Int, tag: String) {
        // A selectedChannel of -1 means the whole device: the name is the alias, or "" if that is
        // null, and channelId becomes 0. Otherwise, for example with channel 2, the name is the
        // channel's display name and channelId is 2.
        val displayName = if (selectedChannel == -1) (deviceBean.getAlias() ?: "") else CloudServiceHelper.getChannelDisplayName(deviceBean, selectedChannel)
        val bind = ArrayList<CouponBean>()
        val couponBean = CouponBean()
        couponBean.deviceId = deviceBean.getCloudDeviceID() ?: ""
        couponBean.deviceName = displayName
        couponBean.channelId = if (selectedChannel == -1) 0 else selectedChannel
        couponBean.deviceType = deviceBean.getType()
        // billingIndex is stored as packageFlag, while tabIndex is passed separately to
        // submitCouponBeans.
        couponBean.packageFlag = billingIndex
        bind.add(couponBean)

        val bindCallback = object :ResponseCallback<String>{
            override fun onRequest() {
                updateBaseUIState("")
            }

            override fun callback(errorCode: Int, res: String, error: String) {
                if (errorCode == 0){
                    updateBaseUIState(dismissLoading = true)
                    // message carries the server's response string only on success; failures
                    // surface only as a toast.
                    message.value = res
                }else{
                    updateBaseUIState(dismissLoading = true, toastMessage = error)
                }
            }
        }
        CouponManager.instance.submitCouponBeans(tabIndex, bind, bindCallback, tag)
    }
}
