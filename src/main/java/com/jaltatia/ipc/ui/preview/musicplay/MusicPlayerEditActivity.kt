/*
 * Lets the user select entries in one of several music lists and then act on the selection. The
 * list depends on the edit type passed at launch: sheets, the library, one sheet's tracks, local
 * tracks to upload, or tracks to add to a sheet. Actions are deleting, adding to a sheet, or
 * uploading local tracks. initData reads the launch extras, configures the view model and loads
 * the matching list, and initView lays out the bottom buttons for that mode. onClick then routes
 * each button to a dialog or a view model call. Uploads run through the UploadMusicManager
 * singleton, which reports back through finish(). The fields uploadMusicNum, isBack and
 * isUploadStop carry state between the progress dialog, the cancel dialog and that callback. Every
 * exit goes through onBackPressed, which returns the edit type to the caller.
 */
package com.jaltatia.ipc.ui.preview.musicplay

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.foundation.TPUtils
import com.jaltatia.foundation.ui.dialog.TipsDialog
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.BaseVMFragment
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.common.UploadMusicProgressDialog
import com.jaltatia.ipc.ui.preview.musicplay.viewmodel.MusicPlayerEditViewModel
import com.jaltatia.ipc.ui.preview.musicplay.viewmodel.UploadMusicManager

class MusicPlayerEditActivity : BaseVMActivity<MusicPlayerEditViewModel>(false), View.OnClickListener, UploadMusicManager.UploadMusicManagerInterFace {
    /**
     * Null until initView creates it, so the observers use safe calls on it.
     */
    private var adapter: MusicEditAdapter? = null
    private var deviceId = 0L
    /**
     * Selects the mode. Only the string literals matched in the when blocks configure a title, a
     * list and buttons; any other value leaves them unset.
     */
    private var editType = ""
    private var listType = 0
    /**
     * Stays -1 when the activity is opened through launch(), which passes no sheet id.
     */
    private var sheetId = 0
    /**
     * Set only while a progress dialog is shown. It is cleared on cancel, before the storage tips
     * dialog, and in onDestroy.
     */
    private var uploadMusicDialog: UploadMusicProgressDialog? = null
    /**
     * Counts from the latest finish() callback, kept so cancelUploadDialog can restore the
     * progress when the user continues.
     */
    private var uploadMusicNum = 0
    private var uploadAllMusicNum = 0
    /**
     * Becomes true once the user confirms cancelling, so a later finish() callback skips the
     * summary toast and the exit.
     */
    private var isBack = false
    /**
     * Becomes false while the cancel confirmation is open, so a final finish() callback arriving
     * then does not close the activity.
     */
    private var isUploadStop = true
    companion object {
        /**
         * Used as the fragment tag for every dialog this activity shows.
         */
        val logTag = MusicPlayerEditActivity::class.java.simpleName

        /**
         * Both launchers use request code 2703, so the caller tells the modes apart by the
         * extra_edit_type in the result.
         */
        fun launch(activity: Activity, deviceId : Long,editType: String, listType: Int) {
            val intent = Intent(activity, MusicPlayerEditActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type",listType)
            intent.putExtra("extra_edit_type",editType)
            activity.startActivityForResult(intent,2703)
        }

        /**
         * Adds the sheet id that addMusicToSheet and deleteSheetMusic use.
         */
        fun launchForSheet(activity: Activity, deviceId : Long, editType: String, sheetId: Int, listType: Int) {
            val intent = Intent(activity, MusicPlayerEditActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type",listType)
            intent.putExtra("extra_edit_type",editType)
            intent.putExtra("extra_sheet_id",sheetId)
            activity.startActivityForResult(intent,2703)
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_music_player_edit
    }

    /**
     * Missing extras fall back to device 0, list type -1 and sheet id -1.
     */
    override fun initData() {
        deviceId = intent.getLongExtra("extra_device_id",0L)
        editType = intent.getStringExtra("extra_edit_type")
        listType = intent.getIntExtra("extra_list_type",-1)
        sheetId = intent.getIntExtra("extra_sheet_id",-1)


    // The device and list type are set before the mode's init call, which loads the list.
    mViewModel.setDeviceId(deviceId)
    mViewModel.setListType(listType)
    when (editType) {
      "type_music_sheet" -> {
        findViewById<TitleBar>(R.id.music_play_edit_title_bar).setCenterText(getString(R.string.deivce_music_play_title))
        mViewModel.initMusicSheetList()
      }
      "type_add_local_music" -> {
        findViewById<TitleBar>(R.id.music_play_edit_title_bar).setCenterText(getString(R.string.music_player_add_local_music_title))
        mViewModel.initLocalMusicList(this)
      }
      "type_add_music_to_sheet" -> {
        findViewById<TitleBar>(R.id.music_play_edit_title_bar).setCenterText(getString(R.string.deivce_music_play_title))
        mViewModel.initAddMusicToSheetList()
      }
      "type_music_sheet_detail" -> {
        findViewById<TitleBar>(R.id.music_play_edit_title_bar).setCenterText(getString(R.string.deivce_music_play_title))
        mViewModel.initMusicSheetDetailList()
      }
      "type_music_library" -> {
        findViewById<TitleBar>(R.id.music_play_edit_title_bar).setCenterText(getString(R.string.deivce_music_play_title))
        mViewModel.initMusicLibraryList()
      }
    }
        // A data change refreshes the selection UI in the same way a check change does.
        mViewModel.getDataChanged().observe(this, Observer {
            updateCheckView()
        })
        // When the view model reports a finished edit, the list is redrawn and the select label is
        // reset. All three buttons are then disabled, and the activity closes with its result.
        mViewModel.getEditFinish().observe(this, Observer {
            adapter?.notifyDataSetChanged()

            if(mViewModel.isAllChecked(editType)){
                findViewById<TitleBar>(R.id.music_play_edit_title_bar).setLeftTextClick(getString(R.string.common_deselect_all), this)
            }else{
                findViewById<TitleBar>(R.id.music_play_edit_title_bar).setLeftTextClick(getString(R.string.common_select_all), this)
            }

            findViewById<TextView>(R.id.music_play_list_delete_music_tv).isEnabled = false
            findViewById<TextView>(R.id.music_play_list_add_music_tv).isEnabled = false
            findViewById<TextView>(R.id.music_play_list_center_music_tv).isEnabled = false
            onBackPressed()})
    }

    /**
     * The left text toggles select-all and the right text finishes. Both use this activity as
     * listener, and onClick identifies them by the title bar's title_bar_left_tv and
     * title_bar_right_tv ids.
     */
    override fun initView() {
    findViewById<TitleBar>(R.id.music_play_edit_title_bar)
      .setLeftTextClick(getString(R.string.common_select_all), this)
      .setRightTextWithClick(getString(R.string.common_finish), resources.getColor(R.color.text_blue_dark), this)
        findViewById<TitleBar>(R.id.music_play_edit_title_bar).getLeftIv().visibility = View.GONE

        // The adapter shares the view model, so checks toggled in rows reach getCheckChanged and
        // then updateCheckView.
        adapter = MusicEditAdapter(mViewModel,editType)
        findViewById<RecyclerView>(R.id.music_play_edit_recycler_view).adapter = adapter
        findViewById<RecyclerView>(R.id.music_play_edit_recycler_view).layoutManager = LinearLayoutManager(this)

        findViewById<TextView>(R.id.music_play_list_delete_music_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.music_play_list_add_music_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.music_play_list_center_music_tv).setOnClickListener(this)
        // Sheets and sheet detail show only the center button, as Delete. The library shows the
        // separate delete and add buttons. Local music and add-to-sheet show the center button as
        // a confirm action.
        when (editType) {
            "type_music_sheet", "type_music_sheet_detail" -> {
                findViewById<TextView>(R.id.music_play_list_delete_music_tv).visibility = View.GONE
                findViewById<TextView>(R.id.music_play_list_add_music_tv).visibility = View.GONE
                findViewById<TextView>(R.id.music_play_list_center_music_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.music_play_list_center_music_tv).text = getString(R.string.common_delete)
                findViewById<TextView>(R.id.music_play_list_center_music_tv).setTextColor(ContextCompat.getColorStateList(this, R.color.selector_music_disable_delete_text_color))
            }
            "type_music_library" -> {
                findViewById<TextView>(R.id.music_play_list_delete_music_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.music_play_list_add_music_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.music_play_list_center_music_tv).visibility = View.GONE
            }
            "type_add_local_music" -> {
                findViewById<TextView>(R.id.music_play_list_delete_music_tv).visibility = View.GONE
                findViewById<TextView>(R.id.music_play_list_add_music_tv).visibility = View.GONE
                findViewById<TextView>(R.id.music_play_list_center_music_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.music_play_list_center_music_tv).text = getString(R.string.music_player_add_local_music_btn)
                findViewById<TextView>(R.id.music_play_list_center_music_tv).setTextColor(ContextCompat.getColorStateList(this, R.color.selector_music_disable_confirm_text_color))

                // An upload still running: reopen the progress dialog at its current state
                var checkNumber = UploadMusicManager.getInstance().getUploadedMusicList()?.size?:UploadMusicManager.getInstance().getAllMusicNum()
                // Example: with 10 tracks in total, 4 uploaded and the manager still uploading,
                // the dialog reopens at 4 / 10 * 100 = 40. A null uploaded list makes checkNumber
                // equal the total, so the dialog stays closed.
                if(UploadMusicManager.getInstance().getAllMusicNum() > checkNumber &&  UploadMusicManager.getInstance().isUploading()){
                    showUploadMusicDialog()
                    uploadMusicDialog?.updateProgress((checkNumber.toDouble() / UploadMusicManager.getInstance().getAllMusicNum().toDouble() * 100).toInt())
                }
            }
            "type_add_music_to_sheet" -> {
                findViewById<TextView>(R.id.music_play_list_delete_music_tv).visibility = View.GONE
                findViewById<TextView>(R.id.music_play_list_add_music_tv).visibility = View.GONE
                findViewById<TextView>(R.id.music_play_list_center_music_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.music_play_list_center_music_tv).text = getString(R.string.deivce_music_player_add_music)
                findViewById<TextView>(R.id.music_play_list_center_music_tv).setTextColor(ContextCompat.getColorStateList(this, R.color.selector_music_disable_confirm_text_color))
            }
        }
    }

    /**
     * Check changes are observed on top of whatever the base class observes.
     */
    override fun startObserve() {
        super.startObserve()
    mViewModel.getCheckChanged().observe(this, Observer {
        updateCheckView()
    })
    }

    /**
     * Each click is matched by comparing the view with the view found by id.
     */
    override fun onClick(v: View){
        if(v == findViewById<TextView>(R.id.title_bar_left_tv)){
            // If everything is checked this deselects all, otherwise it selects all.
            mViewModel.setAllChecked(!mViewModel.isAllChecked(editType),editType)
        }else if(v == findViewById<TextView>(R.id.title_bar_right_tv)){
            onBackPressed()
        }else if(v == findViewById<TextView>(R.id.music_play_list_delete_music_tv)){
            showDeleteDialog()
        }else if(v == findViewById<TextView>(R.id.music_play_list_add_music_tv)){
            // With at least one sheet, the checked ids go to SelectSheetActivity. With none, the
            // user is only offered to create a sheet.
            if(mViewModel.getSheetNum() > 0){
                var musicList = mViewModel.getIdList()
                var idList = TPUtils.listToArrayInt(musicList)
                SelectSheetActivity.start(this@MusicPlayerEditActivity, deviceId,listType,idList)
            }else{
                showAddSheetDialog()
            }
        }else if(v == findViewById<TextView>(R.id.music_play_list_center_music_tv)){
            when(editType){
                "type_music_sheet", "type_music_sheet_detail" -> showDeleteDialog()
                "type_add_local_music" -> {
                    // At most 20 tracks per upload: 21 checked shows the limit toast, while 20
                    // goes on to the network check.
                    if(mViewModel.getCheckedNum() > 20){
                        showToast(getString(R.string.music_player_upload_over_tips,20))
                    }else{
                        checkNetWork()
                    }
                }
                "type_add_music_to_sheet" -> {
                  mViewModel.addMusicToSheet(sheetId,editType)
                }
            }
        }
    }

    /**
     * Resets the per-upload flags and the counter so that values from an earlier upload do not
     * steer finish(). It then hands the checked local tracks to the manager, starts the upload,
     * registers this activity for callbacks and shows progress.
     */
    fun addLocalMusic(){
        UploadMusicManager.getInstance().setDeviceId(deviceId)
        UploadMusicManager.getInstance().setListType(listType)
        isBack = false
        isUploadStop = true
        uploadMusicNum = 0
        UploadMusicManager.getInstance().setMusicList(mViewModel.getCheckedLocalMusicList())
        UploadMusicManager.getInstance().startUpload()
        UploadMusicManager.getInstance().setUploadInterface(this)
        showUploadMusicDialog()
    }

    /**
     * An empty name keeps the dialog open and shows an error under the field. A non-empty name
     * closes the dialog and creates the sheet through the view model.
     */
    fun showAddSheetDialog(){
        var dialog = CommonWithPicEditTextDialog.newInstance(getString(R.string.deivce_music_play_add_sheet), true, false, 5)
        dialog.setConfirmListener(object : CommonWithPicEditTextDialog.ConfirmListener {
            override fun onConfirm(dialog: CommonWithPicEditTextDialog) {
                var title = dialog.getEditTextCombine().getClearEditText().text.toString()
                if(title != ""){
                    dialog.dismiss()
                    mViewModel.addSheet(title,editType)
                }else{
                    dialog.getEditTextCombine().showTitleError(getString(R.string.music_modify_sheet_name_repeat_tips), R.color.white)
                }
            }
        })
        dialog.show(supportFragmentManager, BaseVMFragment.TAG)
    }

    /**
     * Without a network only a toast appears. On a connection other than Wi-Fi, the upload starts
     * only after button 2 of a warning dialog. On Wi-Fi it starts at once.
     */
    fun checkNetWork(){
        if(TPUtils.isNetworkConnected(this)){
            if (!TPUtils.isWifiConnected(this)){
                TipsDialog.newInstance(getString(R.string.music_player_flow_tips_title),
                        getString(R.string.music_player_flow_content),false,false)
                        .addButtonWithColor(1, getString(R.string.common_cancel), R.color.black_80)
                        .addButtonWithColor(2, getString(R.string.music_player_flow_add_btn), R.color.cancel_share_confirm_text_color)
                        .setOnClickListener(object : TipsDialog.OnTipsDialogClickListener {
                            override fun onButtonClick(buttonId: Int, dialog: TipsDialog?) {
                                dialog?.dismiss()
                                if (buttonId == 2) {
                                   addLocalMusic()
                                }
                            }
                        }).show(supportFragmentManager, logTag)
            }else{
                addLocalMusic()
            }
        }else{
            showToast(getString(R.string.devicelist_network_disconnect_warning))
        }
    }

    /**
     * Title and text depend on the mode, and any mode other than the three deletable ones returns
     * without a dialog. Button 2 runs the delete that matches the mode.
     */
    fun showDeleteDialog(){
        var title = ""
        var content = ""
        when(editType){
            "type_music_library", "type_music_sheet_detail" -> {
                title = getString(R.string.deivce_music_play_delete_music_title)
                content = getString(R.string.deivce_music_play_delete_select_music_content)
            }
            "type_music_sheet" -> {
                title = getString(R.string.deivce_music_play_delete_sheet_title)
                content = getString(R.string.deivce_music_play_delete_select_sheet_content)
            }
            else -> return
        }
        TipsDialog.newInstance(title, content,false,false)
                .addButton(1, getString(R.string.common_cancel))
                .addButtonWithColor(2, getString(R.string.common_delete), R.color.red)
                .setOnClickListener(object : TipsDialog.OnTipsDialogClickListener {
                    override fun onButtonClick(buttonId: Int, dialog: TipsDialog?) {
                        dialog?.dismiss()
                        if(buttonId == 2){
                            when(editType){
                                "type_music_library" -> mViewModel.deleteLibraryMusic()
                                "type_music_sheet" -> mViewModel.deleteSheets()
                                "type_music_sheet_detail" -> mViewModel.deleteSheetMusic(sheetId)
                            }
                        }
                    }
                }).show(supportFragmentManager, logTag)
    }

    /**
     * Every exit, whether back, the finish text or an edit finish, returns result code 1 together
     * with the edit type.
     */
    override fun onBackPressed() {
        var intent = Intent()
        intent.putExtra("extra_edit_type",editType)
        setResult(1,intent)
        finish()
    }

    /**
     * Button 2 marks the upload as abandoned and stops and releases the manager. Button 1 restores
     * the flags and, unless every selected track was already reported, reopens progress at the
     * last count. For example, 3 of 6 gives 50. Before any callback both counts are 0, so 0.0 /
     * 0.0 is NaN, which toInt turns into 0.
     */
    fun cancelUploadDialog(){
        TipsDialog.newInstance(getString(R.string.music_player_cancel_upload_title),
                getString(R.string.music_player_cancel_upload_content),false,false)
                .addButtonWithColor(1, getString(R.string.music_player_continue_upload_title), R.color.black_80)
                .addButtonWithColor(2, getString(R.string.music_player_cancel_upload_title), R.color.cancel_share_confirm_text_color)
                .setOnClickListener(object : TipsDialog.OnTipsDialogClickListener {
                    override fun onButtonClick(buttonId: Int, dialog: TipsDialog?) {
                        dialog?.dismiss()
                        if (buttonId == 2) {
                            isBack = true
                            UploadMusicManager.getInstance().stopUpload()
                            UploadMusicManager.release()
                        }else{
                            isBack = false
                            isUploadStop = true
                            if(uploadMusicNum == mViewModel.getCheckedLocalMusicList().size){
                                return
                            }
                            showUploadMusicDialog()
                            uploadMusicDialog?.updateProgress((uploadMusicNum.toDouble() / uploadAllMusicNum.toDouble() * 100).toInt())
                        }
                    }
                }).show(supportFragmentManager, logTag)
    }

    /**
     * Upload callback from the manager. Progress is musicNum / allMusicNum * 100, so 2 of 8 gives
     * 25, and an allMusicNum of 0 gives 100 without dividing.
     */
    override fun finish(musicNum: Int, successMusicNum: Int, success: Boolean, finishReason: Int, allMusicNum: Int) {
        if(allMusicNum > 0){
            uploadMusicDialog?.updateProgress((musicNum.toDouble() / allMusicNum.toDouble() * 100).toInt())
        }else{
            uploadMusicDialog?.updateProgress(100)
        }
        uploadMusicNum = musicNum
        uploadAllMusicNum = allMusicNum
        // Finish reasons 59 and 60 are answered with the SD card size tips
        if(!success && musicNum == 1 && (finishReason == 59 || finishReason == 60)){
            sdcardSizeTips()
            return
        }
        // The upload counts as done once the reported count equals the number of checked tracks
        // and the user has not confirmed a cancel.
        if(musicNum == mViewModel.getCheckedLocalMusicList().size && !isBack){
            uploadMusicDialog?.dismissAllowingStateLoss()
            if(!(musicNum == 1 && (finishReason == 59 || finishReason == 60))){
                if(successMusicNum == 0){
                    showToast(getString(R.string.music_player_upload_failed_tips))
                }else{
                    // Example: 5 processed and 3 succeeded gives 2 failed, so the toast shows 3
                    // and 2. With 0 failed, the success-only toast shows instead.
                    var failedMusicNum = musicNum - successMusicNum
                    if(failedMusicNum > 0){
                        showToast(getString(R.string.music_player_upload_finish_tips,successMusicNum, failedMusicNum))
                    }else{
                        showToast(getString(R.string.music_player_upload_finish_success_tips,successMusicNum))
                    }
                }
            }
            // The singleton is stopped and released once the last track is reported.
            UploadMusicManager.getInstance().stopUpload()
            UploadMusicManager.release()
            // Stays open while the cancel confirmation is showing, so the user can still answer
            // it.
            if (isUploadStop) {
                onBackPressed()
            }
        }
    }

    /**
     * Closes the progress dialog and shows a single confirm button whose listener stops and
     * releases the upload.
     */
    fun sdcardSizeTips(){
        uploadMusicDialog?.dismiss()
        uploadMusicDialog = null
        var dialog = TipsDialog.newInstance(getString(R.string.music_player_sdcard_size_tips_title),
                getString(R.string.music_player_sdcard_size_tips_content),false,false)
                .addButtonWithColor(2, getString(R.string.common_confirm), R.color.selector_music_disable_confirm_text_color)
                .setOnClickListener(UploadResetListener)
        dialog.show(supportFragmentManager, logTag)
    }

    /**
     * Each call creates a new dialog. Its cancel button closes it, sets isUploadStop to false and
     * asks for confirmation.
     */
    fun showUploadMusicDialog(){
        uploadMusicDialog = UploadMusicProgressDialog.newInstance()
        uploadMusicDialog?.show(supportFragmentManager, logTag)
        uploadMusicDialog?.setCancelInterface(object : UploadMusicProgressDialog.UploadMusicProgressInterFace {
            override fun onCancel() {
                uploadMusicDialog?.dismiss()
                uploadMusicDialog = null
                isUploadStop = false
                cancelUploadDialog()
            }
        })
    }


    /**
     * If all entries are checked, the label becomes deselect-all and the buttons are enabled.
     * Otherwise the label is select-all and the buttons are enabled only when something is
     * checked. In local music mode the center text shows the count, for example 3 when three
     * tracks are checked.
     */
    fun updateCheckView(){
        adapter?.notifyDataSetChanged()
        if(mViewModel.isAllChecked(editType)){
            findViewById<TitleBar>(R.id.music_play_edit_title_bar).setLeftTextClick(getString(R.string.common_deselect_all), this)
            findViewById<TextView>(R.id.music_play_list_delete_music_tv).isEnabled = true
            findViewById<TextView>(R.id.music_play_list_add_music_tv).isEnabled = true
            findViewById<TextView>(R.id.music_play_list_center_music_tv).isEnabled = true
        }else{
            findViewById<TitleBar>(R.id.music_play_edit_title_bar).setLeftTextClick(getString(R.string.common_select_all), this)
            if(mViewModel.hasChecked()){
                findViewById<TextView>(R.id.music_play_list_delete_music_tv).isEnabled = true
                findViewById<TextView>(R.id.music_play_list_add_music_tv).isEnabled = true
                findViewById<TextView>(R.id.music_play_list_center_music_tv).isEnabled = true
            }else{
                findViewById<TextView>(R.id.music_play_list_delete_music_tv).isEnabled = false
                findViewById<TextView>(R.id.music_play_list_add_music_tv).isEnabled = false
                findViewById<TextView>(R.id.music_play_list_center_music_tv).isEnabled = false
            }
        }
        if (editType == "type_add_local_music"){
            if(mViewModel.getCheckedLocalMusicList().size > 0){
                findViewById<TextView>(R.id.music_play_list_center_music_tv).text = getString(R.string.music_player_add_local_music_num,mViewModel.getCheckedLocalMusicList().size)
            }else{
                findViewById<TextView>(R.id.music_play_list_center_music_tv).text = getString(R.string.music_player_add_local_music_btn)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the dialog reference so no later callback updates a dialog from this destroyed
        // activity.
        uploadMusicDialog = null
    }

    /**
     * The view model is scoped to this activity.
     */
    override fun initVM(): MusicPlayerEditViewModel {
        return ViewModelProvider(this).get(MusicPlayerEditViewModel::class.java)
    }

}
