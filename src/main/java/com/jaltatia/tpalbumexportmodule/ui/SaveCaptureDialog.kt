/*
 * Shows a capture dialog that lists the given previews under a title chosen by the video flag,
 * with delete and save buttons. Save hands the previews to the album service, toasts the outcome
 * and dismisses. Delete shows the activity's loading indicator, calls the service on an IO
 * coroutine, then hides the loading and dismisses on Main. Attach, detach and dismiss are reported
 * to a SaveCaptureExportViewModel scoped to the activity.
 */
package com.jaltatia.tpalbumexportmodule.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.track2.TrackProxy
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpalbumexportmodule.core.AlbumService
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CapturePreviewInfo
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.uifoundation.dialog.BaseDialog
import com.jaltatia.util.TPViewUtils
import databinding.DialogSaveCaptureBinding
import export.ui.DialogState
import export.ui.SaveCaptureExportViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import settingres.Ids
import res.Strings
import tracelog.MethodTrace
import java.lang.ref.WeakReference

class SaveCaptureDialog(
    private val isVideo: Boolean, private val currentIndex: Int, private val indexFileUrl: String,
    private val previewInfoList: ArrayList<CapturePreviewInfo>, activity: Activity?
) : BaseDialog(), View.OnClickListener {

    init {
        MethodTrace.enter(32508)
    }

    /**
     * The as? cast yields null for a null activity or one that is not a CommonBaseActivity; the
     * view model, loading and toasts are then skipped. Each use re-reads the weak reference,
     * because the activity may have been collected.
     */
    private val mActivityRef = WeakReference<CommonBaseActivity<*>?>(activity as? CommonBaseActivity<*>)

    /**
     * The provider object serves as the lazy initializer, so the ARouter lookup runs on first use,
     * not when the dialog is built.
     */
    private val albumService: AlbumService by lazy(AlbumServiceProvider)

    private var mBinding: DialogSaveCaptureBinding? = null

    private var mViewModel: SaveCaptureExportViewModel? = null

    init {
        MethodTrace.exit(32508)
    }

    /**
     * The view model is cached only once it is obtained. While the activity reference is empty,
     * this returns null without caching, so a later call tries again.
     */
    private fun getViewModel(): SaveCaptureExportViewModel? {
        MethodTrace.enter(32532)
        var exportViewModel = mViewModel
        if (mViewModel == null) {
            val activity = mActivityRef.get()
            exportViewModel = if (activity != null) ViewModelProvider(activity)[SaveCaptureExportViewModel::class.java] else null
            mViewModel = exportViewModel
        }
        MethodTrace.exit(32532)
        return exportViewModel
    }

    private fun reqDeleteAlbumFile() {
        MethodTrace.enter(32637)
        mActivityRef.get()?.showLoading(null)
        val coroutineScope = mActivityRef.get()?.getCoroutineScope()
        // The service call runs off the main thread, and the loading dismissal and dialog dismiss
        // switch back to Main because they touch views.
        coroutineScope?.launch(Dispatchers.IO) {
            albumService.getSelectedCount()
            withContext(Dispatchers.Main) {
                mActivityRef.get()?.dismissLoading()
                dismiss()
            }
        }
        MethodTrace.exit(32637)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        MethodTrace.enter(32565)
        // mBinding stays null until this runs, so the ?. chains skip earlier binding use.
        mBinding = DialogSaveCaptureBinding.inflate(inflater, container, false)
        val root = mBinding?.root
        MethodTrace.exit(32565)
        return root
    }

    override fun onAttach(context: Context) {
        MethodTrace.enter(32543)
        super.onAttach(context)
        // Paired with onDetach, so observers see true on attach and false on detach.
        getViewModel()?.sendEventFromSaveCapture(DialogState.DialogShowState(true))
        MethodTrace.exit(32543)
    }

    override fun onClick(view: View) {
        MethodTrace.enter(32620)
        TrackProxy.instance.onViewClicked(view)
        when (view.id) {
            Ids.deleteButton -> {
                reqDeleteAlbumFile()
            }
            Ids.saveButton -> {
                if (albumService.saveCapturePreviews(isVideo, indexFileUrl, previewInfoList))
                    mActivityRef.get()?.showToast(BaseApplication.instance.getString(Strings.saveSuccess))
                else
                    mActivityRef.get()?.showToast(BaseApplication.instance.getString(Strings.saveFailed))

                // DismissState is sent before dismiss(); DialogShowState(false) follows later from
                // onDetach.
                getViewModel()?.sendEventFromSaveCapture(DialogState.DismissState)
                dismiss()
            }
        }
        MethodTrace.exit(32620)
    }

    override fun onDetach() {
        MethodTrace.enter(32550)
        super.onDetach()
        getViewModel()?.sendEventFromSaveCapture(DialogState.DialogShowState(false))
        MethodTrace.exit(32550)
    }

    override fun onHiddenChanged(isHidden: Boolean) {
        MethodTrace.enter(32652)
        TrackProxy.instance.onFragmentVisibilityChanged(this, isHidden)
        super.onHiddenChanged(isHidden)
        MethodTrace.exit(32652)
    }

    override fun onPause() {
        MethodTrace.enter(32650)
        TrackProxy.instance.onFragmentHidden(this)
        super.onPause()
        MethodTrace.exit(32650)
    }

    override fun onResume() {
        MethodTrace.enter(32647)
        TrackProxy.instance.onFragmentShown(this)
        super.onResume()
        MethodTrace.exit(32647)
    }

    override fun onStart() {
        MethodTrace.enter(32625)
        super.onStart()
        // The width is set after super.onStart, when the dialog window exists. A null dialog or
        // window keeps the default width.
        dialog?.window?.let { window ->
            val layoutParams = window.attributes
            layoutParams.width = TPScreenUtils.dp2px(280)
            window.attributes = layoutParams
        }
        MethodTrace.exit(32625)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        MethodTrace.enter(32595)
        super.onViewCreated(view, bundle)
        mBinding?.titleText?.text = BaseApplication.instance.getString(if (isVideo) Strings.videoCaptureTitle else Strings.pictureCaptureTitle)

        mBinding?.previewLayout?.showPreviewList(isVideo, currentIndex, previewInfoList)
        // This dialog listens to both buttons, and onClick tells them apart by id, ignoring any
        // other id.
        TPViewUtils.setOnClickListenerTo(this, mBinding?.deleteButton, mBinding?.saveButton)
        MethodTrace.exit(32595)
    }

    companion object {
        init {
            MethodTrace.enter(32645)
        }

        init {
            MethodTrace.exit(32645)
        }
    }

    /**
     * Implements Function0 so it can be passed straight to lazy. If the lookup throws, lazy runs
     * it again on the next access.
     */
    private object AlbumServiceProvider : Function0<AlbumService> {
        init {
            MethodTrace.enter(32386)
        }

        init {
            MethodTrace.exit(32386)
        }

        private fun createAlbumService(): AlbumService {
            MethodTrace.enter(32381)
            // The hard cast throws if navigation returns null or an object that is not an
            // AlbumService.
            val service = ARouter.getInstance().build("/Album/AlbumService").navigation() as AlbumService
            MethodTrace.exit(32381)
            return service
        }

        override fun invoke(): AlbumService {
            MethodTrace.enter(32385)
            val albumService = createAlbumService()
            MethodTrace.exit(32385)
            return albumService
        }
    }
}
