/*
 * Shows a three-level province, city and county picker inside a dialog and reports the chosen
 * address to a listener. The data comes from addressList, which setProviceList sets. onCreateView
 * finds the AddressPickerView, registers this dialog as its reload and click listener, and gives
 * it the province names and the stored default address. The view then asks onDataReload for city
 * or county names by index. onDistrictClicked builds the display name and coordinates, calls the
 * listener, and closes the dialog.
 */
package com.jaltatia.uifoundation.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jaltatia.bean.AddressProvinceBean
import com.jaltatia.uifoundation.R
import tracelog.MethodTrace

/**
 * 选择地址弹窗
 *
 */
class AddressPickerDialog: CustomLayoutDialog(), AddressPickerView.OnDataReloadListener,
    AddressPickerView.OnDistrictClickedListener {
    /**
     * Null until onCreateView finds the view, and null again after release; calls through it are
     * skipped while it is null.
     */
    var addresssPickerView: AddressPickerView? = null
    /**
     * Source for every name list and coordinate lookup; indexes from the picker view are positions
     * in this list and its nested city and district lists.
     */
    var addressList:ArrayList<AddressProvinceBean>? = null

    fun setProviceList(provinceList: ArrayList<AddressProvinceBean>?){
        this.addressList = provinceList
    }
    var listener: OnAddressSelectedListener? = null

    private var isLoading: Boolean = false

    /**
     * Stored so the default address can be pushed into the view when onCreateView creates it
     * later.
     */
    private var provinceName:String?=null
    private var cityName:String?=null
    private var countyName:String?=null
    var isShowHeader: Boolean
    init {
        MethodTrace.enter(1074)
        isShowHeader = true
        MethodTrace.exit(1074)
    }
    fun setAddressSelectListener(listener: OnAddressSelectedListener?) {
        this.listener = listener
    }

    fun setDefaultAddress(province: String?, city: String?, county: String?) {
        MethodTrace.enter(1160)
        this.provinceName = province
        this.cityName = city
        this.countyName = county
        // If the view already exists it is updated at once; otherwise onCreateView applies the
        // stored names.
        addresssPickerView?.updateInitAddress(provinceName, cityName, countyName)
        MethodTrace.exit(1160)
    }

    fun setIsLoading(isLoading: Boolean) {
        MethodTrace.enter(1157)
        this.isLoading = isLoading
        addresssPickerView?.let {
            if (isLoading){
                it.showLoading()
            }else{
                it.dismissLoading()
            }
        }
        MethodTrace.exit(1157)
    }

    /**
     * Drops the listener and view references, so later selections reach no listener.
     */
    fun release(){
        listener = null
        addresssPickerView = null
    }

    override fun onDestroyView() {
        MethodTrace.enter(1166)
        super.onDestroyView()
        MethodTrace.exit(1166)
    }

    /**
     * Returns this for chaining; only onCreateView reads the flag, so it must be called before the
     * view is created.
     */
    fun setIsShowHeader(showHeader: Boolean):AddressPickerDialog{
        this.isShowHeader = showHeader
        return this
    }
    private fun getProvinceNames():ArrayList<String>{
        MethodTrace.enter(1079)
        var result = ArrayList<String>()
        addressList?.let { list->
            for (bean in list){
                result.add(bean.provinceName)
            }
        }
        MethodTrace.exit(1079)
        return result
    }
    /**
     * Expects provinceIndex to be a valid index into addressList, because it is not range-checked
     * here.
     */
    private fun getCityNames(provinceIndex: Int):ArrayList<String>{
        MethodTrace.enter(1086)
        var result = ArrayList<String>()
        addressList?.let { list->
            val selectProvince = list[provinceIndex]
            for (bean in selectProvince.cityList){
                result.add(bean.cityName)
            }
        }
        MethodTrace.exit(1086)
        return result
    }
    private fun getCountyNames(provinceIndex: Int,cityIndex: Int):ArrayList<String>{
        MethodTrace.enter(1097)
        var result = ArrayList<String>()
        addressList?.let { list->
            if (list.size > provinceIndex){

                val selectCity = list[provinceIndex].cityList[cityIndex]
                selectCity.districtList.let {
                    for (countyBean in it){
                        result.add(countyBean.countyName)
                    }
                }
            }
        }
        MethodTrace.exit(1097)
        return result
    }
    override fun intLayoutId(): Int {
        return R.layout.dialog_address_select
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        MethodTrace.enter(1118)
        val dialog = super.onCreateView(inflater, container, savedInstanceState)
        dialog?.let {
            addresssPickerView =
                it.findViewById<AddressPickerView>(R.id.address_picker_view)?.apply {
                    this@AddressPickerDialog.isShowHeader.let {
                        setIsShowHeader(it)
                    }
                    setDataReloadListener(this@AddressPickerDialog)
                    setDistrictClickedListener(this@AddressPickerDialog)
                    // Only province names are loaded up front; city and county lists are fetched
                    // on demand through onDataReload.
                    loadData(getProvinceNames())
                    updateInitAddress(provinceName, cityName, countyName)
                }
        }
        MethodTrace.exit(1118)

        return dialog
    }

    override fun onDataReload(provinceIndex: Int, cityIndex: Int): ArrayList<String> {
        MethodTrace.enter(1151)
        // A cityIndex of -1 means only a province is chosen, so its cities are returned; for
        // example (2, -1) gives the cities of the third province and (2, 0) gives the counties of
        // its first city.
        return if (cityIndex == -1){
            getCityNames(provinceIndex)
        }else{
            getCountyNames(provinceIndex, cityIndex)
        }.also {
            MethodTrace.exit(1151)
        }

    }

    override fun onDistrictClicked(province: String?, city: String?, county: String?) {
        MethodTrace.enter(1147)
        // A null province means nothing was chosen, so the dialog closes without calling the
        // listener.
        if (province == null){
            // 未选择
            dismiss()
            MethodTrace.exit(1147)
            return
        }

        // 选择的名字
        var cityAndCou = when {
            // The city is appended unless it is missing or equals the province name; for example
            // province "X", city "X" and county "Y" give "XY", not "XXY".
            province==city||city==null ->{
                province
            }
            else->{
                province + city
            }
        }.let {
            if (county==null){
                it
            }else{
                it + county
            }
        }
        // 经纬度，取所选最低一级的数据
        val countyItem = if (county!=null){
            addressList?.find { it.provinceName == province }
                ?.cityList?.find { it.cityName == city }
                ?.districtList?.find { it.countyName == county }
        }else{
            null
        }
        val cityItem = if (county==null && city!=null){
            addressList?.find { it.provinceName == province }
                ?.cityList?.find { it.cityName == city }
        }else{
            null
        }


        val provinceItem = if (county==null && city==null){
            addressList?.find { it.provinceName == province }
        }else{
            null
        }
        // Falls back to an empty string when no entry matches, so the listener always gets
        // non-null coordinates.
        val longitude = countyItem?.longitude ?: cityItem?.longitude ?: provinceItem?.longitude ?: ""

        val dimension = countyItem?.dimension ?: cityItem?.dimension ?: provinceItem?.dimension ?: ""

        // Both listener overloads are called: first with the joined name, then with the separate
        // parts and the coordinates.
        listener?.onAddressSelected(cityAndCou)
        listener?.onAddressSelected(province, city, county,longitude,dimension)
        dismiss()
        MethodTrace.exit(1147)
    }

    interface OnAddressSelectedListener {
        fun onAddressSelected(areaName: String)

        // 回调省市区及经纬度信息
        fun onAddressSelected(
            province: String,
            city: String?,
            county: String?,
            longitude:String,
            dimension:String
        )

    }
}
