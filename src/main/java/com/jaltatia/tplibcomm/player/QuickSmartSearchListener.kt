/*
 * Callbacks for quick smart search: a result list on success, an error code on failure.
 */
package com.jaltatia.tplibcomm.player

import com.jaltatia.tplibcomm.bean.QuickSmartSearchResultBean
import java.util.ArrayList

interface QuickSmartSearchListener {
    fun successCallback(infos: ArrayList<QuickSmartSearchResultBean>)
    fun failCallback(errorCode: Int)
}
