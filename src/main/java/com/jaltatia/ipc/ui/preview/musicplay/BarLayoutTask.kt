/*
 * Runnable that the activity posts to set the bar layout's top margin from the measured heights of
 * the bottom, bar and op layouts, and then requests a new layout pass.
 */
package com.jaltatia.ipc.ui.preview.musicplay

import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaltatia.ipc.R

class BarLayoutTask(private val layout: LinearLayout, private val activity: MusicPlayerDetailActivity) : Runnable {
    override fun run() {
        layout.run {
            (layoutParams as ConstraintLayout.LayoutParams).also {
                var height = activity.findViewById<ConstraintLayout>(R.id.music_player_detail_bottom_layout).height
                var barHeight = activity.findViewById<LinearLayout>(R.id.music_player_detail_bar).height
                var opHeight = activity.findViewById<ConstraintLayout>(R.id.music_player_detail_op_layout).height
                // Sets the margin to one third of the leftover bottom height, truncated: 900 - 120
                // - 300 = 480, which gives 160.
                it.topMargin = (height - barHeight - opHeight) / 3
            }
            requestLayout()
        }

    }
}
