/*
 * Controls a screen's enabled, visible, loading and progress state, registers FragmentCallback
 * listeners, shows a file list, and updates a download bar and date picker whose arguments default
 * to 0 and null.
 */
package ui.callback

import androidx.fragment.app.DialogFragment

interface StatusListener {
    fun setEnabled(enable:Boolean)
    fun setVisible(visible: Boolean)
    fun onDismiss()
    fun setLoading(loading:Boolean)
    fun addListener(listener: FragmentCallback?)
    fun removeListener(listener: FragmentCallback?)
    fun showFiles(list: ArrayList<String>?)
    fun setProgress(progress: Int)
    fun updateDownloadStatusBar(current:Int=0,total:Int=0)
    fun updateDatePicker(enable:Boolean, fragment: DialogFragment? = null)
}
