/*
 * Runnable that the activity posts to set the op layout's top margin to the same value
 * BarLayoutTask computes, taken from the measured bottom, bar and op heights, and then requests a
 * new layout pass.
 */
package com.jaltatia.ipc.ui.preview.musicplay

import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaltatia.ipc.R

class OpLayoutTask(private val layout: ConstraintLayout, private val activity: MusicPlayerDetailActivity) : Runnable {
    override fun run() {
        layout.run {
            (layoutParams as ConstraintLayout.LayoutParams).also {
                var height = activity.findViewById<ConstraintLayout>(R.id.music_player_detail_bottom_layout).height
                var barHeight = activity.findViewById<LinearLayout>(R.id.music_player_detail_bar).height
                var opHeight = activity.findViewById<ConstraintLayout>(R.id.music_player_detail_op_layout).height
                // One third of the leftover height, truncated: 900 - 120 - 300 = 480 gives 160,
                // the same margin as the bar.
                it.topMargin = (height - barHeight - opHeight) / 3
            }
            requestLayout()
        }
    }
}
