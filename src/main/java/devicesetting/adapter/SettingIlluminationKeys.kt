/*
 * Builds two string keys prefixed with SettingIlluminationIntensityFragment's simple name and
 * exposes them through internal getters.
 */
package devicesetting.adapter

import com.jaltatia.tpdevicesettingimplmodule.ui.SettingIlluminationIntensityFragment

private val tagPrefix = SettingIlluminationIntensityFragment::class.simpleName
private val workNextTimeDialogKey = "${tagPrefix}_work_next_time_dialog"
private val wtlLevelUpgradeKey = "${tagPrefix}_wtl_level_upgrade"

internal fun getWorkNextTimeDialogKey(): String {
    return workNextTimeDialogKey
}

internal fun getWtlLevelUpgradeKey(): String {
    return wtlLevelUpgradeKey
}
