/*
 * Reacts to drags on the microphone volume bar. While dragging, text6 follows the progress as a
 * percentage. Only the value at release is passed to the audio view model as the microphone
 * volume, so intermediate positions never reach it.
 */
package com.jaltatia.devicedetailimplmodule.preview.audio

import app.ui.binding4.SettingsPanelBinding
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class VolumeTouchListener(
    private val binding: SettingsPanelBinding,
    private val fragment: DetailPreviewAudioFragment
) : VolumeSeekBar.ResponseOnTouch {
    override fun onTouchResponse(progress: Int) {
        MethodTrace.begin(50888)
        TPViewUtils.setText(binding.text6, "$progress%")
        MethodTrace.end(50888)
    }

    override fun onTouchFinish(progress: Int) {
        MethodTrace.begin(50890)
        fragment.getAudioViewModelOf().setMicrophoneVolume(progress)
        MethodTrace.end(50890)
    }
}
