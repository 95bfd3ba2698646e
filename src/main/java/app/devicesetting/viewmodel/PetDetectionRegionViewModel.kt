/*
 * Holds the pet region category being edited and reports how many regions the device capability
 * allows for it. It also narrows the base class's region list to that category.
 */
package app.devicesetting.viewmodel

import app.res.AreaType
import com.jaltatia.tplibcomm.bean.PetDetectionCapability
import devicesetting.adapter.PetRegionItem
import tracelog.MethodTrace

class PetDetectionRegionViewModel : BaseMotorRegionViewModel() {

    var regionType: AreaType = AreaType.EXCLUSION

    fun getRegionNum(): Int {
        MethodTrace.enter(108930)
        // A default capability is used when the setting has none, so a count is still returned.
        val capability = getSetting().getPetDetectionCapability() ?: PetDetectionCapability()
        val regionNum = when (regionType) {
            AreaType.EXCLUSION -> capability.regionNum
            AreaType.FEED -> capability.petFeedRegionNum
            AreaType.TOILET -> capability.petToiletRegionNum
            AreaType.FENCED -> capability.petFenceRegionNum
        }
        MethodTrace.exit(108930)
        return regionNum
    }


    fun getRegionTypeItems(): List<PetRegionItem> {
        MethodTrace.enter(108931)
        return AreaType.values().map { target ->
            PetRegionItem(
                type = target,
                hasSetRegion = regionInfos.any { it.type == target.type }
            )
        }.apply { MethodTrace.exit(108931) }
    }

    override fun updateDisplayRegionInfoList(isRefresh: Boolean) {
        MethodTrace.enter(108932)
        // Publishes only regions of the current regionType, so changing regionType needs this call
        // to refresh the display.
        regionInfoLiveData.value = regionInfos.filter { it.type == regionType.type }.toMutableList()
        MethodTrace.exit(108932)
    }
}
