/*
 * Holds, as nullable mutable view model properties, one flow card's info and its package and bag
 * lists.
 */
package app.flowcard

import app.base.BaseUiViewModel
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.tpserviceexportmodule.bean.VelnoDorInfoBean

class FlowCardDetail : BaseUiViewModel() {
    var flowCardInfo: FlowCardInfoBean? = null
    var packageList: ArrayList<VelnoDorInfoBean>? = null
    var bagList: ArrayList<VelnoDorInfoBean>? = null
}
