/*
 * Holds a flow card's info plus its packages and bags lists for a detail screen; all three stay
 * null until assigned.
 */
package flowcard2

import app.base.BaseUiViewModel
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.tpserviceexportmodule.bean.VelnoDorInfoBean

class FlowCardDetailViewModel : BaseUiViewModel() {
    var flowCardInfo: FlowCardInfoBean? = null

    var packages: ArrayList<VelnoDorInfoBean>? = null

    var bags: ArrayList<VelnoDorInfoBean>? = null
}
