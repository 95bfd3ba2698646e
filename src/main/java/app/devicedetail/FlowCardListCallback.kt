/*
 * Handles a flow card list result by saving it into DeviceDetailManager, then notifies the
 * listener with what getFlowCards returns rather than the raw argument.
 */
package app.devicedetail

import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import tracelog.MethodTrace

internal class FlowCardListCallback(private val listener: (ArrayList<FlowCardInfoBean>?) -> Unit) :
    (Int, ArrayList<FlowCardInfoBean>) -> Unit {
    private fun onFlowCardsLoaded(
        code: Int,
        flowCardInfoBeans: ArrayList<FlowCardInfoBean>
    ) {
        MethodTrace.enter(11407)
        // A nonzero code saves an empty list, which replaces any earlier cards.
        DeviceDetailManager.saveFlowCards(
            when (code) {
                0 -> flowCardInfoBeans
                else -> arrayListOf()
            }
        )
        // Reading back from storage keeps the listener in step with the saved state.
        listener(DeviceDetailManager.getFlowCards())
        MethodTrace.exit(11407)
    }

    override fun invoke(code: Int, flowCardInfoBeans: ArrayList<FlowCardInfoBean>) {
        MethodTrace.enter(11410)
        onFlowCardsLoaded(code, flowCardInfoBeans)
        MethodTrace.exit(11410)
    }
}
