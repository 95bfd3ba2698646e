/*
 * Pairs one device storage info with a mutable flag for whether it is selected in the format list.
 */
package branebex

import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo

data class HDFormatInfo(val hdInfo: DeviceStorageInfo, var isSelected: Boolean) {
}
