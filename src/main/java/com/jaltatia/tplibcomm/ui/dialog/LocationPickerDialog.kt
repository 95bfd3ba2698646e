/*
 * A dialog that lets the user pick a province, city, district and street from a location tree and
 * hands the result to an AddressListener. The tree is a flat list of LocationInfoBean nodes found
 * by code, with the root under code 0; each node's subInfoList holds children whose codes name the
 * next node to look up. When the picker asks for a level, getLevelItems walks this tree from the
 * chosen indices and reports the level and code to the listener, and new items reach the picker
 * through updateAddressList. The list, listener and bean must be set before the view is created,
 * because onCreateView reads them once.
 */
package com.jaltatia.tplibcomm.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.track2.TrackProxy
import res.LayoutIds
import app.resources5.ResourceIds
import resid.StringIds
import com.jaltatia.tplibcomm.bean.LocationBean
import com.jaltatia.tplibcomm.bean.LocationInfoBean
import com.jaltatia.tplibcomm.bean.LocationSubInfoBean
import com.jaltatia.tplibcomm.ui.view.AddressPickerView
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import tracelog.MethodTrace

class LocationPickerDialog: CustomLayoutDialog(), AddressPickerView.AddressClickedListener, AddressPickerView.DataReloadListener {

    private var addressPickerView: AddressPickerView? = null
    /**
     * Empty by default, so the first level is empty if no list is set before onCreateView.
     */
    private var locationInfoList: List<LocationInfoBean> = ArrayList()
    private var listener: AddressListener? = null
    /**
     * A new bean by default; its four fields are passed to restoreSelection when the view is
     * built.
     */
    private var locationBean = LocationBean()

    init {
        MethodTrace.enter(76796)
        MethodTrace.exit(76796)
    }

    /**
     * Sets location info list.
     *
     * @param locationInfoList  the location info list
     */
    fun setLocationInfoList(locationInfoList: List<LocationInfoBean>) {
        MethodTrace.enter(76883);
        this.locationInfoList = locationInfoList
        MethodTrace.exit(76883);
    }

    fun setListener(listener: AddressListener) {
        MethodTrace.enter(76885);
        this.listener = listener
        MethodTrace.exit(76885);
    }

    /**
     * Sets location bean.
     *
     * @param locationBean the location bean
     */
    fun setLocationBean(locationBean: LocationBean) {
        MethodTrace.enter(76886);
        this.locationBean = locationBean
        MethodTrace.exit(76886);
    }

    /**
     * Update address list.
     *
     * @param level           the address level
     * @param addressStrList  the address list
     */
    fun updateAddressList(level: Int, addressStrList: ArrayList<String>) {
        // Does nothing until onCreateView has found the picker view.
        MethodTrace.enter(76880);
        addressPickerView?.setDataForLevel(level, addressStrList)
        MethodTrace.exit(76880);
    }

    override fun intLayoutId(): Int {
        return LayoutIds.dialog_location_picker
    }

    /**
     * Level 0 gets the name list of the node with code 0, or an empty list if there is none; the
     * previous selection is restored only after that data is set.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        MethodTrace.enter(76823);
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (view != null) {
            addressPickerView = view.findViewById(ResourceIds.address_picker_view)
            addressPickerView?.setDataReloadListener(this)
            addressPickerView?.setAddressClickedListener(this)
            addressPickerView?.setDataForLevel(0, locationInfoList.find { infoBean ->
                infoBean.code == 0
            }?.getInfoNameList() ?: ArrayList())
            addressPickerView?.restoreSelection(locationBean.province,
                locationBean.city, locationBean.district, locationBean.street)
        }
        MethodTrace.exit(76823);
        return view
    }

    /**
     * Address clicked
     * @param province province
     * @param city city
     * @param district district
     * @param street street
     *
     */
    override fun onAddressSelected(province: String?, city: String?,
                                   district: String?, street: String?) {
        // An empty province means nothing was picked, so the dialog closes without calling the
        // listener.
        MethodTrace.enter(76854);
        if (province.isNullOrEmpty()) {
            this.dismiss()
            MethodTrace.exit(76854);
            return
        }
        // Each part is appended only when present and different from the part above it, so a city
        // that repeats its province is not doubled; e.g. province A, city A, district B and empty
        // street give A, separator, B.
        var address = province
        if (!city.isNullOrEmpty() && city != province) {
            address = "$address${context?.getString(StringIds.address_separator)}$city"
        }
        if (!district.isNullOrEmpty() && district != city) {
            address = "$address${context?.getString(StringIds.address_separator)}$district"
        }
        if (!street.isNullOrEmpty() && street != district) {
            address = "$address${context?.getString(StringIds.address_separator)}$street"
        }
        listener?.onAddressSelected(address, province, city, district, street)
        this.dismiss()
        MethodTrace.exit(76854);
    }

    /**
     * Indices are positions within each level, with -1 meaning no choice yet at that level.
     * Province only (C is -1) reports level 1 and the province's code; province and city report
     * level 2 and the city's code; all three report level 3 and the district's code. An index past
     * its list leaves the code at 0. Example: P=2, C=-1 reports level 1 with the code of the
     * root's third child.
     */
    override fun getLevelItems(levelChosenP: Int, levelChosenC: Int,
                               levelChosenA: Int): ArrayList<String> {
        MethodTrace.enter(76869);
        val addressStrList = ArrayList<String>()
        val addressLevel: Int
        var address = 0
        if (levelChosenC == -1) {
            var addressList = findSubInfoList(0)
            addressLevel = 1
            if (levelChosenP < addressList.size) {
                address = addressList[levelChosenP].code
            }
        } else if (levelChosenA == -1) {
            var addressList = findSubInfoList(0)
            if (levelChosenP < addressList.size) {
                addressList = findSubInfoList(addressList[levelChosenP].code)
                if (levelChosenC < addressList.size) {
                    address = addressList[levelChosenC].code
                }
            }
            addressLevel = 2
        } else {
            var addressList = findSubInfoList(0)
            if (levelChosenP < addressList.size) {
                addressList = findSubInfoList(addressList[levelChosenP].code)
                if (levelChosenC < addressList.size) {
                    addressList = findSubInfoList(addressList[levelChosenC].code)
                    if (levelChosenA < addressList.size) {
                        address = addressList[levelChosenA].code
                    }
                }
            }
            addressLevel = 3
        }
        // The returned list is always empty, so the listener call is this method's only effect;
        // the picker's levels are filled through setDataForLevel, on open and from
        // updateAddressList.
        listener?.onAddressLevelChanged(addressLevel, address)
        MethodTrace.exit(76869);
        return addressStrList
    }

    /**
     * A linear search that takes the first node with a matching code; an unknown code gives an
     * empty list, which fails the index checks in getLevelItems and leaves the reported code at 0.
     */
    private fun findSubInfoList(code: Int): List<LocationSubInfoBean> {
        MethodTrace.enter(76877);
        val result = locationInfoList.find { infoBean ->
            infoBean.code == code
        }?.subInfoList ?: ArrayList<LocationSubInfoBean>()
        MethodTrace.exit(76877);
        return result
    }

    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.enter(76891);
        TrackProxy.onFragmentVisibilityChanged(this, hidden)
        super.onHiddenChanged(hidden)
        MethodTrace.exit(76891);
    }

    override fun onPause() {
        MethodTrace.enter(76889);
        TrackProxy.onFragmentHidden(this)
        super.onPause()
        MethodTrace.exit(76889);
    }

    override fun onResume() {
        MethodTrace.enter(76887);
        TrackProxy.onFragmentShown(this)
        super.onResume()
        MethodTrace.exit(76887);
    }

    interface AddressListener {
        fun onAddressLevelChanged(level: Int, code: Int)
        fun onAddressSelected(address: String?, province: String?, city: String?,
                              district: String?, street: String?)
    }

}
