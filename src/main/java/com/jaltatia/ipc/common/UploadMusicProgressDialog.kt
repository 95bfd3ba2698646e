/*
 * Shows upload progress in a fixed-size, centred dialog and passes taps on its cancel text to a
 * callback the caller supplies. createView inflates the layout, and onViewCreated wires the click
 * listener once the view exists. onStart applies the window size, gravity and dim, because the
 * dialog window is available by then. updateProgress and the cancel callback act only on the view
 * and listener present at call time. Progress set before the view exists, or a tap before
 * setCancelInterface, does nothing.
 */
package com.jaltatia.ipc.common

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.jaltatia.foundation.dialog.BaseDialog
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.common.UploadMusicProgressDialog.UploadMusicProgressInterFace
import kotlinx.android.synthetic.main.dialog_upload_music_progress.*
import lib.common.util.DisplayUtils

/**
 * 功能描述：展示上传音乐到摄像机的进度，并提供取消传输的功能
 */
class UploadMusicProgressDialog : BaseDialog(), View.OnClickListener {
    /**
     * Receiver of cancel taps; it stays null until setCancelInterface is called, and taps do
     * nothing while it is null.
     */
    private var mCancelInterface: UploadMusicProgressInterFace? = null

    /**
     * all dialog params set by LayoutParams
     * such as gravity, width, height, dimAmount
     */
    private fun setLayoutParams() {
        // Called from onStart, when the dialog and its window exist; if either is null, nothing is
        // changed.
        val dialog: Dialog? = this.dialog
        val window = dialog?.window
        window?.let {
            val params = it.attributes
            // The 280 by 164 dp size is converted to pixels with the application context, so it
            // does not depend on this dialog's own context.
            params.width = DisplayUtils.dp2px(280, IPCApplication.instance)
            params.height = DisplayUtils.dp2px(164, IPCApplication.instance)
            // The dim is cleared only when isDimBehind() is false; otherwise the window keeps its
            // existing dim amount.
            if (!isDimBehind()) {
                params.dimAmount = 0.0f
            }
            params.gravity = Gravity.CENTER
            // Reassigning attributes pushes the edited params back to the window; editing them
            // alone would not resize it.
            it.attributes = params
        }

    }

    /**
     * 设置点击的监听
     */
    fun initDialogView() {
        dialog_upload_music_progress_tv.setOnClickListener(this)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.dialog_upload_music_progress, container, false)
    }

    override fun onClick(v: View?) {
        when (v) {
            dialog_upload_music_progress_tv -> {
                mCancelInterface?.onCancel()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        setLayoutParams()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDialogView()
    }

    /**
     * 设置进度
     */
    fun updateProgress(progress: Int) {
        // The animated setProgress(int, boolean) exists from API 24 (N); older releases set the
        // value directly, without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view?.findViewById<ProgressBar>(R.id.dialog_upload_music_progressbar)?.setProgress(progress, true)
        } else {
            view?.findViewById<ProgressBar>(R.id.dialog_upload_music_progressbar)?.progress = progress
        }
    }

    fun setCancelInterface(cancelInterface: UploadMusicProgressInterFace) {
        this.mCancelInterface = cancelInterface
    }


    interface UploadMusicProgressInterFace {
        fun onCancel()
    }

    companion object {
        fun newInstance(): UploadMusicProgressDialog {
            return UploadMusicProgressDialog()
        }
    }

}
