/*
 * Builds a dialog that shows a similarity message naming similarName, with confirm and cancel
 * buttons whose clicks go to a Listener. createView inflates the layout and caches its child
 * views. When a downloader function is given, createView hands it a ThumbnailCallback holding the
 * status icon and this dialog, so the callback can later load the downloaded image into
 * getThumbnailView. Without a downloader, the dsv_check view is hidden. setListener must be called
 * before a click for that click to reach a handler.
 */
package com.jaltatia.filelistplaybackimpl.facemanage

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.uifoundation.dialog.BaseDialog
import com.jaltatia.util.TPViewUtils
import resources.R

class CheckSimilarFaceDialog(private val similarName : String,
                             private val downloader : ((DownloadCallbackWithID)->DownloadResponseBean)?) : BaseDialog(), View.OnClickListener {
    private val tag = CheckSimilarFaceDialog::class.java.simpleName

    /**
     * Set only through setDialogView; reading it via getDialogView before createView runs throws,
     * as with any unset lateinit property.
     */
    private lateinit var dialogView: View
    private var thumbnailView : ImageView? = null
    private var statusIcon : ImageView? = null
    private var titleText : TextView? = null
    private var confirmButton : TextView? = null
    private var cancelButton : TextView? = null
    /**
     * Stays null until setListener is called, and clicks on either button are ignored until then.
     */
    private var listener: Listener? = null

    interface Listener {
        fun onConfirm(dialog: CheckSimilarFaceDialog)
        fun onCancel(dialog: CheckSimilarFaceDialog)
    }

    companion object {
        @JvmStatic
        fun create(similarName:String, downloader: ((DownloadCallbackWithID) -> DownloadResponseBean)? = null): CheckSimilarFaceDialog {
            return CheckSimilarFaceDialog(similarName,downloader)
        }
    }

    /**
     * Null until createView finds iv_compare; ThumbnailCallback loads the downloaded image into
     * it.
     */
    fun getThumbnailView() = thumbnailView

    fun getDialogView(): View {
        return dialogView
    }

    fun setDialogView(dialogView: View) {
        this.dialogView = dialogView
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        setDialogView(inflater.inflate(R.layout.layout_check_similar_face_dialog, container, false))

        thumbnailView = getDialogView().findViewById(R.id.iv_compare)
        statusIcon = getDialogView().findViewById(R.id.iv_status)
        titleText = getDialogView().findViewById(R.id.tv_name)
        confirmButton = getDialogView().findViewById(R.id.positive_btn)
        cancelButton = getDialogView().findViewById(R.id.negative_btn)
        titleText?.setText(getString(R.string.facelib_similarity_co,similarName))

        TPViewUtils.setOnClickListenerTo(this, confirmButton, cancelButton)

        downloader?.let {
            statusIcon?.apply {
                val callback = ThumbnailCallback(this,this@CheckSimilarFaceDialog)
                // The downloader runs at once with the callback; if the returned bean has a
                // negative reqId, the status icon is shown immediately.
                it.invoke(callback).apply {
                    if (reqId < 0) setVisibility(View.VISIBLE)
                }
            }
        } ?: run {
            TPViewUtils.setVisibility(View.GONE,getDialogView().findViewById<View>(R.id.dsv_check))
        }

        // Skipped when the dialog or its window is null.
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        return getDialogView()
    }

    override fun onClick(v: View) {
        v.id.run {
            if (this == R.id.positive_btn) {
                listener?.onConfirm(this@CheckSimilarFaceDialog)
            } else if (this == R.id.negative_btn) {
                listener?.onCancel(this@CheckSimilarFaceDialog)
            }
        }
    }

}
