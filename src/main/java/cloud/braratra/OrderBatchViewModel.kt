/*
 * Collects cloud storage orders of one type through repeated queries and publishes them for list
 * and selection screens. reloadOrders clears the shared orders list and starts requestOrders with
 * loading shown; OrderRequestCallback appends each non-empty result and calls requestOrders again
 * without loading, and on an empty result calls publishSelectList. Status changes go out
 * separately through setStatus.
 */
package cloud.braratra

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.cloudstorage.CloudStorageOrderManager
import config.AppConfig
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import com.jaltatia.tpserviceimplmodule.bean.CloudStorageOrderSelectBean
import tracelog.MethodTrace

open class OrderBatchViewModel : BaseUiViewModel() {
    /**
     * Public and mutable because OrderRequestCallback appends to it directly; the list object
     * itself is posted, so clearing it in reloadOrders also empties what orderLiveData observers
     * were given.
     */
    val orders = ArrayList<CloudStorageOrderBean>()
    private val totalCountLiveData = MutableLiveData<Int>()
    private val orderData = MutableLiveData<ArrayList<CloudStorageOrderBean>>()
    private val statusData = MutableLiveData<Int>()
    private val selectData = MutableLiveData<ArrayList<CloudStorageOrderSelectBean>>()

    val orderLiveData: LiveData<ArrayList<CloudStorageOrderBean>>
        get() = orderData

    val statusLiveData: LiveData<Int>
        get() = statusData

    val selectLiveData: LiveData<ArrayList<CloudStorageOrderSelectBean>>
        get() = selectData

    fun reloadOrders(type: Int) {
        MethodTrace.enter(79595)
        orders.clear()
        requestOrders(type, true)
        MethodTrace.exit(79595)
    }

    @SuppressLint("NewApi")
    fun publishSelectList() {
        MethodTrace.enter(79603)
        orderData.postValue(orders)
        val selects = ArrayList<CloudStorageOrderSelectBean>().apply {
            orders.forEach {
                add(CloudStorageOrderSelectBean(it, false))
            }
        }
        selectData.postValue(selects)
        MethodTrace.exit(79603)
    }

    fun requestOrders(type: Int, showLoading: Boolean) {
        MethodTrace.enter(79607)
        CloudStorageOrderManager.queryOrdersByType(
            viewModelScope,
            type,
            showLoading,
            getSupportedTypes(),
            OrderRequestCallback(showLoading, this, type)
        )
        MethodTrace.exit(79607)
    }

    fun getSupportedTypes() : ArrayList<Int> {
        MethodTrace.enter(79615)
        // Always includes 1, 2, 6 and 7, and adds 5, 9, 8 and 10 only when the extended product
        // type flag in AppConfig is on; a new list is built on each call.
        val types = arrayListOf(1, 2, 6, 7).apply {
            if (AppConfig.getInstance().isExtendedProductTypeEnabled()) {
                addAll(
                    arrayListOf(5, 9, 8, 10)
                )
            }
        }
        MethodTrace.exit(79615)
        return types
    }

    fun setStatus(status: Int) {
        MethodTrace.enter(79593)
        statusData.postValue(status)
        MethodTrace.exit(79593)
    }

    companion object
}
