/*
 * Runnable that moves the offline text so its centre sits 0.382 of the way down the fragment's
 * offline layout.
 */
package com.jaltatia.ipc.ui.oblavik.statistics

import android.widget.RelativeLayout
import android.widget.TextView
import kotlinx.android.synthetic.main.fragment_solar_controller_status_statistics.*

internal class OfflineViewPositioner(
    private val view: TextView,
    private val fragment: OblaVikStatisticsStatusFragment
) : Runnable {

    override fun run() {
        val layoutParams = view.layoutParams as RelativeLayout.LayoutParams
        val offlineLayout: RelativeLayout =
            fragment.solar_controller_status_offline_layout
        // If offlineLayout still has height 0, the margin becomes minus half the text's height.
        layoutParams.topMargin = ((offlineLayout.height.toDouble()) * 0.382 - (view.height / 2)).toInt()
        view.requestLayout()
    }

}
