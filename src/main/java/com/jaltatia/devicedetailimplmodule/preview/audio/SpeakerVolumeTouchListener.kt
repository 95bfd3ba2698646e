/*
 * Reacts to drags on the speaker volume bar. While the finger moves, text7 shows the progress as a
 * percentage. On release the value is sent either through the fragment or through the audio view
 * model, depending on the preview type.
 */
package com.jaltatia.devicedetailimplmodule.preview.audio

import app.ui.binding4.SettingsPanelBinding
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class SpeakerVolumeTouchListener(
    private val binding: SettingsPanelBinding,
    private val fragment: DetailPreviewAudioFragment
) : VolumeSeekBar.ResponseOnTouch {
    override fun onTouchResponse(progress: Int) {
        MethodTrace.begin(50905)
        TPViewUtils.setText(binding.text7, "$progress%")
        MethodTrace.end(50905)
    }

    override fun onTouchFinish(progress: Int) {
        MethodTrace.begin(50910)
        when (fragment.getPreviewTypeOf()) {
            // Preview type 3 sends the volume via sendVolumeChangeOf; every other type sets it on
            // the audio view model.
            3 -> {
                fragment.sendVolumeChangeOf(progress)
            }
            else -> {
                fragment.getAudioViewModelOf().setSpeakerVolume(progress)
            }
        }
        MethodTrace.end(50910)
    }
}
