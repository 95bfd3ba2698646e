/*
 * Builds a list of choose-device card entries when the view model is created. Each entry is copied
 * from the flow card manager's card list at that moment.
 */
package flowcard2

import app.base.BaseUiViewModel
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBeanForChooseDevice
import flowcard.FlowCardManager

class FlowCardList : BaseUiViewModel(){

    /**
     * Assigned only in init, and its order follows getCardInfoList.
     */
    val cards : ArrayList<FlowCardInfoBeanForChooseDevice>

    init {
        val list = arrayListOf<FlowCardInfoBeanForChooseDevice>()

        // Each card's fields are copied across by name. The first two positional arguments are
        // fixed to false and true for every entry. An empty manager list gives an empty cards
        // list.
        list.addAll(FlowCardManager.getInstance().getCardInfoList().map {
            FlowCardInfoBeanForChooseDevice(
                false,
                true,
                cloudDeviceId = it.cloudDeviceId,
                errorCode = it.errorCode,
                iccID = it.iccID,
                isTPCard = it.isTPCard,
                cardNum = it.cardNum,
                isCertification = it.isCertification,
                packageList = it.packageList,
                bagList = it.bagList,
                supplier = it.supplier,
                deviceCategory = it.deviceCategory,
                orientation = it.orientation,
                speedLimit = it.speedLimit,
                hasFreePackage = it.hasFreePackage
            )
        })
        cards = list
    }
}
