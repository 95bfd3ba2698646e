/*
 * Caches flow-card data per cloud device id and answers lookups about a device's cards and their
 * packages. updateCardInfos replaces a device's cards in both the per-device map and the flat
 * list. setCardInfos touches only the map, so the two can drift apart. Lookups fall back to an
 * empty FlowCardInfoBean rather than null. Upgradeable items sit behind synchronized accessors.
 * Instances come from the companion singleton.
 */
package flowcard

import android.annotation.SuppressLint
import android.text.TextUtils
import com.jaltatia.manager.BaseSingletonCompanion
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBeanWithDevID
import com.jaltatia.tpserviceexportmodule.bean.VelnoDorInfoBean
import com.jaltatia.tpserviceimplmodule.bean.FlowCardUpgradeableItemBean
import java.util.concurrent.ConcurrentHashMap
import app.velnodor.hasLifetimeAllowedDevice
import app.velnodor.isPackageNotStarted
import app.velnodor.isActivePackage
import tracelog.MethodTrace

class FlowCardManager private constructor() {

    /**
     * This maps each cloud device id to its cards. It is a concurrent map, but the ArrayList
     * values themselves are plain lists.
     */
    private val flowCardsByDevice: MutableMap<String, ArrayList<FlowCardInfoBean>> =
        ConcurrentHashMap()
    /**
     * This flat list of cards across all devices is changed only by updateCardInfos.
     */
    private val allCardInfos: ArrayList<FlowCardInfoBeanWithDevID> = ArrayList()

    @set:Synchronized
    @get:Synchronized
    var upgradeableItems: List<FlowCardUpgradeableItemBean> = ArrayList()

    init {
        MethodTrace.enter(65133)
        MethodTrace.exit(65133)
    }

    /**
     * The live internal list is returned, so callers see later updates and can also change it.
     */
    fun getCardInfoList(): ArrayList<FlowCardInfoBeanWithDevID> = allCardInfos

    fun getInUseCard(cloudDeviceID: String): FlowCardInfoBean {
        MethodTrace.enter(65136)
        // An empty iccID makes findCard return the card whose useStatus is "inUse".
        val card = findCard(cloudDeviceID, "")
        MethodTrace.exit(65136)
        return card
    }

    fun findCard(cloudDeviceID: String, iccID: String?): FlowCardInfoBean {
        MethodTrace.enter(65170)
        val card = flowCardsByDevice[cloudDeviceID]?.let { cards ->
            if (iccID.isNullOrEmpty()) {
                cards.find { it.useStatus == "inUse" }
            } else {
                cards.find { TextUtils.equals(iccID, it.iccID) }
            }
        } ?: FlowCardInfoBean()
        MethodTrace.exit(65170)
        return card
    }

    fun hasNoValidPackages(cloudDeviceID: String): Boolean {
        MethodTrace.enter(65247)
        val usable: MutableList<VelnoDorInfoBean> = mutableListOf<VelnoDorInfoBean>()
        val notStarted: MutableList<VelnoDorInfoBean> = mutableListOf<VelnoDorInfoBean>()
        // Only packages of the device's "inUse" card are checked. With no such card the loop sees
        // nothing and the result is false.
        for (flowPkg in flowCardsByDevice[cloudDeviceID]?.find { it.useStatus == "inUse" }?.packageList
            ?: emptyList<VelnoDorInfoBean>()) {
            when {
                flowPkg.isActivePackage() ->
                    usable.add(flowPkg)

                flowPkg.isPackageNotStarted() ->
                    notStarted.add(flowPkg)
            }
        }
        // Example: one not-started package and no active one gives true. One active package gives
        // false. Packages matching neither check are ignored.
        val result = usable.isEmpty() && notStarted.isNotEmpty()
        MethodTrace.exit(65247)
        return result
    }

    fun hasUsableFlow(cloudDeviceID: String, canBuyAgain: Boolean): Boolean {
        MethodTrace.enter(65251)
        val result = getInUseCard(cloudDeviceID).hasLifetimeAllowedDevice(canBuyAgain)
        MethodTrace.exit(65251)
        return result
    }

    @SuppressLint("NewApi")
    fun updateCardInfos(infoList: ArrayList<FlowCardInfoBeanWithDevID>) {
        MethodTrace.enter(65222)
        // Each device in the input has its old cards replaced wholesale. Devices absent from the
        // input keep their current cards.
        infoList.groupBy { it.cloudDeviceId }.forEach { (deviceId, cards) ->
            flowCardsByDevice.remove(deviceId)
            // Old entries for this device are removed from the flat list before adding the new
            // ones, so repeated updates do not duplicate cards.
            allCardInfos.removeIf {
                MethodTrace.enter(65254)
                val matches = it.cloudDeviceId == deviceId
                MethodTrace.exit(65254)
                matches
            }
            allCardInfos.addAll(cards)
            // The map gets its own copy of the grouped cards, separate from the flat list.
            flowCardsByDevice[deviceId] = ArrayList(cards)
        }
        MethodTrace.exit(65222)
    }

    fun setCardInfos(cloudDeviceID: String, infoList: ArrayList<FlowCardInfoBean>) {
        MethodTrace.enter(65177)
        flowCardsByDevice.remove(cloudDeviceID)
        // The caller's list is stored as-is, so later changes to it show up here. allCardInfos is
        // left untouched.
        flowCardsByDevice[cloudDeviceID] = infoList
        MethodTrace.exit(65177)
    }

    companion object : BaseSingletonCompanion<FlowCardManager>() {
        init {
            MethodTrace.enter(65259)
            MethodTrace.exit(65259)
        }

        /**
         * The private constructor means instances are created only here, through the singleton
         * companion.
         */
        override fun constructInstance(): FlowCardManager {
            MethodTrace.enter(65121)
            val inst = FlowCardManager()
            MethodTrace.exit(65121)
            return inst
        }
    }

}
