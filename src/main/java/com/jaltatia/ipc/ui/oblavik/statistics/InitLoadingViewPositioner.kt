/*
 * Runnable that moves the loading progress bar so its centre sits 0.382 of the way down the
 * fragment's init loading layout, reading both heights when it runs.
 */
package com.jaltatia.ipc.ui.oblavik.statistics

import android.widget.RelativeLayout
import com.jaltatia.foundation.dialog.RoundProgressBar
import kotlinx.android.synthetic.main.fragment_solar_controller_status_statistics.*

internal class InitLoadingViewPositioner(
    private val view: RoundProgressBar,
    private val fragment: OblaVikStatisticsStatusFragment
) : Runnable {

    override fun run() {
        val layoutParams = view.layoutParams as RelativeLayout.LayoutParams
        val initLoadingLayout: RelativeLayout =
            fragment.solar_controller_status_init_loading_layout
        // Heights of 800 and 60 give 305.6 - 30 = 275.6, which toInt truncates to 275.
        layoutParams.topMargin = ((initLoadingLayout.height.toDouble()) * 0.382 - (view.height / 2)).toInt()
        view.requestLayout()
    }

}
