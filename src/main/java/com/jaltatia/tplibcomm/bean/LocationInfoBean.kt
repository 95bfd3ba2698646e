/*
 * Pairs a code with optional sub-entries and collects their names.
 */
package com.jaltatia.tplibcomm.bean

import java.util.ArrayList

import tracelog.MethodTrace

data class LocationInfoBean(var code: Int = 0, var subInfoList: List<LocationSubInfoBean>? = null) {

    /**
     * Builds a new list in sub-list order; a null sub-list gives an empty list, still traced.
     */
    fun getInfoNameList(): ArrayList<String> {
        MethodTrace.enter(56263)
        ArrayList<String>().apply {
            subInfoList?.let {
                for (locationSubInfoBean in it) {
                    this.add(locationSubInfoBean.name)
                }
            }
            MethodTrace.exit(56263)
            return this
        }
    }
}
