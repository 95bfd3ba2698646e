/*
 * Derives two dialog tag strings once, on first access, by appending fixed suffixes to
 * SettingSmartTargetTrackFragment's simple class name. @JvmStatic lets Java callers read the tags
 * as static getters.
 */
package devicesetting.adapter

import com.jaltatia.tpdevicesettingimplmodule.ui.SettingSmartTargetTrackFragment
import tracelog.MethodTrace

object SmartTargetTrackTags {

    private val tag: String
    @JvmStatic
    val trackTimeDialogTag: String
    @JvmStatic
    val trackBackTimeDialogTag: String

    init {
        MethodTrace.enter(103544)
        tag = SettingSmartTargetTrackFragment::class.java.simpleName
        trackTimeDialogTag = tag + "_track_time_dialog"
        trackBackTimeDialogTag = tag + "_track_back_time_dialog"
        MethodTrace.exit(103544)
    }
}
