/*
 * Base fragment for an album card that shows a grid of feature items, a status line, empty-state
 * layouts and a password gate, all driven by a view model. initData reads the device id, channel
 * and list type from the arguments, hands them to the view model and starts a load. startObserve
 * then links each view-model LiveData to one handler, which switches layouts, sets hint or error
 * text, or opens dialogs. Selecting an item or tapping the header goes through
 * handlePasswordCheck, which either asks for a password or calls the subclass's refreshData.
 * Subclasses supply the items, the empty hint, the column count and the page size.
 */
package com.jaltatia.devicedetailimplmodule.service.card

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.card.intelligent.BaseAlbumInfoCardViewModel
import app.card.intelligent.DownloadBean2
import devicedetail.R
import app.devicedetail.RouterServices
import app.devicehelper.AppUtils
import app.devicehelper.DoorbellType
import app.ui.binding.RelativeProgressBinding
import app.ui.binding4.RecyclerListBinding
import app.track2.TrackProxy
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.BaseDetAlbumFeatureBean
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.uifoundation.dialog.PicEditTextDialog
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import cyvenix.ui.CyveNixAdapter

/**
 * T is the item type the subclass lists and M its view model, reached through the inherited
 * viewModel field. The fragment also listens for clicks on the header and the play image, and for
 * the adapter's cover-fallback and face-selection callbacks.
 */
abstract class BaseAlbumInfoCardFragment<T : BaseDetAlbumFeatureBean, M : BaseAlbumInfoCardViewModel> : BaseVMFragment<M, RecyclerListBinding>(), View.OnClickListener,
    CyveNixAdapter.CoverFallbackListener,
    CyveNixAdapter.FaceActionListener {
    /**
     * Null until setupList first runs, and replaced on every later call, so cover loading and
     * onNoCover see the latest adapter.
     */
    private var adapter: CyveNixAdapter? = null
    /**
     * Set only by the dialog's jump action; onActivityResult dismisses it and clears it when
     * request 407 returns result 1.
     */
    private var pwdDialog: PicEditTextDialog? = null
    /**
     * Holds the item last picked in onFaceSelected, reset to null by clearSelection; subclasses
     * read it through getSelectedData.
     */
    private var selectedData: BaseDetAlbumFeatureBean? = null


    fun getStatusText(): TextView? {
        return binding?.titleText
    }

    abstract fun getItemList(): List<T>
    abstract fun getEmptyHint(): String
    abstract fun getColumnCount():Int
    abstract fun getPageSize():Int

    /**
     * When this is true the three show*Layout methods do nothing, so the visibility already set
     * stays as it is.
     */
    fun isLandscape()= TPScreenUtils.isLandscape(context)

    /**
     * Returns the image inside the empty-state binding; onClick compares against this view, so a
     * tap on it calls viewModel.refreshData.
     */
    fun getPlayButton(): ImageView? {
        return binding?.emptyBinding?.image
    }

    fun getCardLayout(): RelativeLayout? {
        return binding?.headerLayout
    }

    fun getRecyclerView(): RecyclerView? {
        return binding?.listView
    }

    fun getSubLayoutBinding(): RelativeProgressBinding? {
        return binding?.emptyBinding
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): RecyclerListBinding {
        return RecyclerListBinding.inflate(inflater, container, false)
    }

    /**
     * Does nothing without arguments. A missing device id becomes an empty string, a missing
     * channel -1 and a missing list type TYPE_SINGLE_ITEM; loadDevice is called before
     * refreshList.
     */
    override fun initData(savedInstanceState: Bundle?) {
        val args = arguments
        args?.let {
            val cloudDeviceID = it.getString("extra_device_id") ?: ""
            val channelId = it.getInt("extra_channel_id", -1)
            val listType = it.getInt("extra_list_type", TYPE_SINGLE_ITEM)
            viewModel.loadDevice(cloudDeviceID, channelId, listType)
            refreshList()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        TPViewUtils.setOnClickListenerTo(this, getCardLayout(), getPlayButton())
    }

    /**
     * All observers are tied to viewLifecycleOwner, so they stop when the view is destroyed. The
     * handler names differ from the LiveData names, for example the download-state stream feeds
     * onLoadingChanged and the loading stream feeds onPasswordResult.
     */
    override fun startObserve() {
        super.startObserve()
        viewModel.getAuthPassedLive().observe(viewLifecycleOwner) { passed ->
            this@BaseAlbumInfoCardFragment.onSdStatusChanged(passed)
        }

        viewModel.getSupportedLive().observe(viewLifecycleOwner) { supported ->
            this@BaseAlbumInfoCardFragment.onSdOpenChanged(supported)
        }

        viewModel.getStorageStatusLive().observe(viewLifecycleOwner) { status ->
            this@BaseAlbumInfoCardFragment.onStatusChanged(status)
        }

        viewModel.getErrorCodeLive().observe(viewLifecycleOwner) { code ->
            this@BaseAlbumInfoCardFragment.onModeChanged(code)
        }

        viewModel.getDownloadStateLive().observe(viewLifecycleOwner) { loading ->
            this@BaseAlbumInfoCardFragment.onLoadingChanged(loading)
        }

        viewModel.getResultCodeLive().observe(viewLifecycleOwner) { resultCode ->
            this@BaseAlbumInfoCardFragment.onPictureCountChanged(resultCode)
        }


        viewModel.getDownloadEventsLive().observe(viewLifecycleOwner) { event ->
            this@BaseAlbumInfoCardFragment.onAlbumFileEvent(event)
        }

        viewModel.getLoadingLive().observe(viewLifecycleOwner) { ok ->
            this@BaseAlbumInfoCardFragment.onPasswordResult(ok)
        }

        viewModel.getErrorVisibleLive().observe(viewLifecycleOwner) { show ->
            this@BaseAlbumInfoCardFragment.onWakeUpDialogRequested(show)
        }

    }

    /**
     * A failed auth resets the status line to the default hint; the storage info is refreshed in
     * both cases.
     */
    protected fun onSdStatusChanged(authPassed: Boolean) {
        if (!authPassed) {
            showDefaultHint()
        }
        viewModel.refreshStorageInfo()
    }

    /**
     * showErrorText writes only when auth has passed, so a false value may leave the text
     * unchanged; releaseResources runs either way.
     */
    protected fun onSdOpenChanged(supported: Boolean) {
        if (!supported) {
            showErrorText(getString(R.string.pet_album_sd_is_not_open))
        }
        viewModel.releaseResources()
    }

    /**
     * 0, 5 and 8 map to the none text, 1 and 4 to abnormal, and 6 and 9 to unavailable; null and
     * any other value also give the none text. For example, status 4 shows the abnormal text, but
     * only once auth has passed.
     */
    protected fun onStatusChanged(status: Int?) {
        val text = when {
            status == 5 || status == 8 || status == 0 ->
                getString(R.string.album_card_status_none)

            status == 1 || status == 4 ->
                getString(R.string.album_card_status_abnormal)

            status == 6 || status == 9 ->
                getString(R.string.album_card_status_unavailable)

            else -> getString(R.string.album_card_status_none)
        }
        showErrorText(text)
    }

    /**
     * 0 shows the progress layout, 1 the header layout, and 2 shows the list and rebuilds it from
     * getItemList; null and other codes leave the views as they are.
     */
    protected fun onModeChanged(code: Int?) {

        when (code) {

            ERROR_CODE_EMPTY ->
                showFirstLayout()

            ERROR_CODE_AUTH_FAIL ->
                showSecondLayout()

            ERROR_CODE_SUCCESS_ITEM -> {
                showRecyclerLayout()
                setupList()
            }

            else -> {
                //界面不展示异常结果
            }
        }
    }

    fun showDefaultHint() {
        TPViewUtils.setText(getStatusText(), getString(R.string.album_card_status_hint))
    }

    /**
     * Shows the empty-state root with its progress view and hides the list and the empty-state
     * header.
     */
    fun showFirstLayout() {
        if (!isLandscape()) {
            TPViewUtils.setVisibility(View.VISIBLE, getSubLayoutBinding()?.root, getSubLayoutBinding()?.progress)
            TPViewUtils.setVisibility(View.GONE, getRecyclerView(), getSubLayoutBinding()?.headerLayout)
        }
    }

    /**
     * Shows the empty-state root with its header and hides the list and the progress view.
     */
    fun showSecondLayout() {
        if (!isLandscape()) {
            TPViewUtils.setVisibility(View.VISIBLE, getSubLayoutBinding()?.root, getSubLayoutBinding()?.headerLayout)
            TPViewUtils.setVisibility(View.GONE, getRecyclerView(), getSubLayoutBinding()?.progress)
        }
    }

    /**
     * Hides the whole empty-state block; setupList may hide the list again if it has no items.
     */
    fun showRecyclerLayout() {
        if (!isLandscape()) {
            TPViewUtils.setVisibility(View.GONE, getSubLayoutBinding()?.root)
            TPViewUtils.setVisibility(View.VISIBLE, getRecyclerView())
        }
    }

    /**
     * True triggers a view-model refresh once auth has passed. False shows the subclass's empty
     * hint only when both auth and cloud support hold, so otherwise nothing happens.
     */
    protected fun onLoadingChanged(loading: Boolean) {

        //处理加载状态
         if (loading) {
            if (viewModel.isAuthPassed()) {
                viewModel.refreshData()
            }
        } else {
            if (viewModel.isAuthPassed()) {
                if(viewModel.isCloudSupported()){
                    showHintText(getEmptyHint())
                }

            }
        }
    }

    protected fun onPictureCountChanged(resultCode: Int) {

        if (viewModel.isCloudSupported() && viewModel.isAuthPassed()) {
            // A negative code becomes null, which picks the default hint: 12 gives the numbered
            // hint with 12, while -1 gives the default text.
            val count = if (resultCode >= 0) resultCode else null
            showHintText(getPictureNumHint(count))
        }

    }

    protected fun onAlbumFileEvent(event: DownloadBean2) {
        updateVisibleItems(event)
    }

    /**
     * True runs onPasswordVerified, which by default calls the subclass's refreshData; false opens
     * the error dialog with a retry button.
     */
    protected fun onPasswordResult(verified: Boolean) {
        if (verified) {
            onPasswordVerified()
        } else {
            showPasswordErrorDialog()
        }
    }

    open fun onPasswordVerified() {
        refreshData()
    }

    protected fun onWakeUpDialogRequested(visible: Boolean) {

        if (!visible) {
            return
        }

        // The dry-doorbell type is also used when the device detail is null; only the first
        // callback does anything, opening the password dialog.
        val type = if (viewModel.getDeviceDetail()?.isSpyholeDoorbell() == true)
            DoorbellType.SPYHOLE_DOORBELL
        else
            DoorbellType.DRY_DOORBELL

        AppUtils.showWakeUpTipsByType(childFragmentManager, "show_wake_up_dialog_tag", type, {
            showInputPwdDialog()
        }, {}, {})
    }


    /**
     * The click is tracked before any check. The header goes through clearSelection and the
     * password check, while the play image refreshes through the view model without that check;
     * nothing more happens when binding is null.
     */
    override fun onClick(v: View?) {
        v?.let { TrackProxy.onViewClicked(it) }
        binding?.let {
            if (v == it.headerLayout) {
                clearSelection()
            } else if (v == getPlayButton()) {
                viewModel.refreshData()
            }
        }
    }

    open fun clearSelection() {

        selectedData = null
        handlePasswordCheck()
    }

    override fun onFaceSelected(clickData: BaseDetAlbumFeatureBean?) {
        selectedData = clickData
        handlePasswordCheck()
    }

    fun getSelectedData(): BaseDetAlbumFeatureBean? {
        return selectedData
    }

    /**
     * The password is asked for only when it is not yet verified and multi-sensor is enabled; in
     * every other case the subclass's refreshData runs at once.
     */
    fun handlePasswordCheck() {
        if (!viewModel.isPasswordVerified() && viewModel.isMultiSensorEnabled()) {
            showInputPwdDialog()
        } else {
            refreshData()
        }
    }

    /**
     * Builds a new grid manager and adapter on each call. The adapter gets at most columns × page
     * size items: with 4 columns and a page size of 2, only the first 8 of 20 items are shown. An
     * empty list hides the recycler view.
     */
    fun setupList() {
        val list = getItemList()
        getRecyclerView()?.layoutManager = GridLayoutManager(context, getColumnCount())
        adapter = CyveNixAdapter(
            context,
            R.layout.album_card_item,
            this,
            this
        )
        adapter!!.setGridSize(getColumnCount(), getPageSize())
        adapter!!.setData(
            list.take(
                getColumnCount() * getPageSize()
            )
        )
        getRecyclerView()?.adapter=adapter
        getRecyclerView()?.visibility=if(list.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Returns early when there is no view, when the manager is not a grid, or when no item is
     * visible. It walks child indexes 0 up to end − start and stops at the first missing child or
     * holder without a tag.
     */
    fun updateVisibleItems(event: DownloadBean2) {
        val recyclerView = getRecyclerView() ?: return
        val lm = recyclerView.layoutManager as? GridLayoutManager ?: return
        val start = lm.findFirstVisibleItemPosition()
        val end = lm.findLastVisibleItemPosition()
        if (start == -1 || end == -1) return

        for (i in 0..(end - start)) {
            val child = recyclerView.getChildAt(i) ?: return
            val holder = recyclerView.getChildViewHolder(child) as? CyveNixAdapter.FaceViewHolder
            // 67108863 is the tag key under which the request id of an item is stored
            val tag = holder?.layoutRoot?.getTag(67108863) ?: return
            // A tag that is not a Long counts as 0, so it can only match an event whose reqId is
            // 0. A cover loads only for reqId other than -1, equal to the tag, with status 5.
            val reqId = tag as? Long ?: 0L
            if (event.reqId != -1L && event.reqId == reqId && event.status == 5) {
                adapter?.loadCover(holder, event.path)
            }

        }
    }

    /**
     * Hint text is always written, in the hint colour, whatever the auth state.
     */
    fun showHintText(hint: String) {
        TPViewUtils.setText(getStatusText(), hint)
        TPViewUtils.setTextColor(getStatusText(),
            ContextCompat.getColor(BaseApplication.Companion.appContext, R.color.album_hint_text)
        )
    }

    /**
     * Unlike showHintText, this writes nothing until auth has passed, so the earlier text and
     * colour remain.
     */
    fun showErrorText(text: String) {

        if (viewModel.isAuthPassed()) {
            TPViewUtils.setText(getStatusText(), text)
            TPViewUtils.setTextColor(getStatusText(),
                ContextCompat.getColor(BaseApplication.Companion.appContext, R.color.album_error_text))
        }
    }

    fun showInputPwdDialog() {

        // No dialog appears without a device detail. The tip text depends on media-encryption
        // support.
        val detail = viewModel.getDeviceDetail() ?: return
        val titleRes = R.string.album_input_password_title
        val tipRes = if (detail.isDeviceSupportMediaEncrypt())
            R.string.album_input_password_encrypt_tips
        else
            R.string.album_input_password_tips

        val dialog = CommonWithPicEditTextDialog.newInstanceWithHelp(
            getString(titleRes),
            true,
            false,
            4,
            getString(titleRes),
            getString(tipRes),viewModel.isVerificationChangePwdSupported()
        )

        // The confirm handler reads the text, dismisses the dialog, and passes the text to
        // verifyPassword. The outcome comes back via getLoadingLive into onPasswordResult.
        dialog.setOnConfirmClickListener { pwdDialog ->
            val text = dialog.getEditText().getText()
            pwdDialog.dismiss()
            viewModel.verifyPassword(text)
        }
        // The jump action opens device settings with the dialog as host and keeps the dialog so
        // onActivityResult can close it later.
        dialog.setOnJumpClickListener { pwdDialog ->
            val service = RouterServices.getDeviceSettingService()
            service.startFragmentStringInts(dialog, detail.getCloudDeviceID().orEmpty(), detail.getChannelID(), 0)
            this@BaseAlbumInfoCardFragment.pwdDialog = pwdDialog
        }
        dialog.show(childFragmentManager, "show_input_pwd_dialog_tag")

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request/result pairs leave any stored dialog open.
        if (resultCode == 1 && requestCode == 407) {
            pwdDialog?.dismiss()
            pwdDialog = null
        }
    }

    fun showPasswordErrorDialog() {

        val dialog = TipsDialog.newInstance(
            getString(R.string.album_password_error_tips),
            null, true, false
        )
        // Button id 1 is cancel and 2 is retry; onTipsButtonClick acts on these ids.
        dialog.addButton(1, getString(R.string.common_cancel))
            .addButton(2, getString(R.string.common_retry))
            .setOnClickListener { which, tipsDialog ->
                onTipsButtonClick(dialog, which, tipsDialog)
            }
            .show(childFragmentManager, "show_password_error_dialog_tag")
    }

    /**
     * Every button dismisses the dialog that showPasswordErrorDialog built; only id 2 reopens the
     * password dialog.
     */
    protected open fun onTipsButtonClick(dialog: TipsDialog, which: Int, tipsDialog: TipsDialog) {
        dialog.dismiss()
        if (which == 2) {
            showInputPwdDialog()
        }
    }


    open fun getPictureNumHint(count: Int?): String {
        return if (count != null) {
            getString(R.string.album_picture_num_hint, count)
        } else {
            getString(R.string.album_picture_num_default_hint)
        }
    }

    override fun onNoCover(holder: CyveNixAdapter.FaceViewHolder?, item: BaseDetAlbumFeatureBean?) {
        // A null holder or item, or an empty subclass list, is ignored; otherwise the view model
        // gets the current adapter, which may still be null.
        if (holder == null || item == null || getItemList().isEmpty()) {
            return
        }
        viewModel.handleItemClick(holder, adapter, item)
    }

    abstract fun refreshData()

    /**
     * Goes straight to the view model, unlike the abstract refreshData, which the password flow
     * calls.
     */
    fun refreshList() {
        viewModel.refreshData()
    }

    fun getCurrentIndex(): Int {
        return viewModel.getChannelId()
    }

    fun getDeviceName(): String {
        return viewModel.getCloudDeviceId()
    }

    fun getTotalCount(): Int {
        return viewModel.getListType()
    }



    companion object {
        /**
         * Default list type used when the argument is missing.
         */
        private const val TYPE_SINGLE_ITEM = 0

        /**
         * Matched in onModeChanged against values from the error-code LiveData.
         */
        private const val ERROR_CODE_EMPTY = 0
        private const val ERROR_CODE_AUTH_FAIL = 1
        private const val ERROR_CODE_SUCCESS_ITEM = 2
    }

}
