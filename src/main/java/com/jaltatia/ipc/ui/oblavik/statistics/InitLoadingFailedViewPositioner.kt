/*
 * Runnable that moves the loading-failed layout so its centre sits 0.382 of the way down the
 * fragment's init loading layout, reading both heights when it runs.
 */
package com.jaltatia.ipc.ui.oblavik.statistics

import android.widget.LinearLayout
import android.widget.RelativeLayout
import kotlinx.android.synthetic.main.fragment_solar_controller_status_statistics.*

internal class InitLoadingFailedViewPositioner(
    private val view: LinearLayout,
    private val fragment: OblaVikStatisticsStatusFragment
) : Runnable {

    override fun run() {
        val layoutParams = view.layoutParams as RelativeLayout.LayoutParams
        val initLoadingLayout: RelativeLayout =
            fragment.solar_controller_status_init_loading_layout
        // Heights of 1000 and 100 give 382 - 50 = 332 pixels of top margin.
        layoutParams.topMargin = ((initLoadingLayout.height.toDouble()) * 0.382 - (view.height / 2)).toInt()
        view.requestLayout()
    }

}
