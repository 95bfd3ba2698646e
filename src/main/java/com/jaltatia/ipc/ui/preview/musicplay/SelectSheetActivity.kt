/*
 * Lets the user pick one of a device's music sheets and add a set of music ids to it, or create a
 * new sheet first. The ids, device id and list type arrive as intent extras written by start and
 * read back in initData, which hands the device values to MusicPlayDataViewModel, asks it for the
 * sheets and starts a spinner. The screen then reacts to the view model's sheets, loading and
 * addFinished streams: the first fills the list and the sheet count, the second switches between
 * the list and the refresh controls, and the third opens the player screen. Tapping a sheet row
 * sends every held id to that sheet, and the add button opens a naming dialog that rejects names
 * already in the current list.
 */
package com.jaltatia.ipc.ui.preview.musicplay

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.MusicSheetBean
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.BaseVMFragment
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.preview.musicplay.viewmodel.MusicPlayDataViewModel

class SelectSheetActivity : BaseVMActivity<MusicPlayDataViewModel>(false) {
    companion object {
        /**
         * Packs the three values under the extra keys that initData reads, so any key change must
         * be made in both places.
         */
        fun start(activity: Activity, deviceId: Long, listType: Int, mMusicIds: IntArray) {
            val intent = Intent(activity, SelectSheetActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_music_id_array", mMusicIds)
            activity.startActivity(intent)
        }
    }

    /**
     * Starts empty and is replaced on every sheets emission. It is the list checked for duplicate
     * names, so before the first emission no name counts as taken.
     */
    private var musicSheetBeanList: List<MusicSheetBean> = (arrayListOf())
    /**
     * Holds every id passed to start. The whole array goes to whichever sheet the user taps.
     */
    private var musicIdArray: IntArray = IntArray(0)
    private var deviceId = 0L
    private var listType = 0
    private lateinit var musicSheetAdapter: MusicSheetAdapter
    private val sheetItemListener = object : MusicSheetAdapter.SheetItemListener {
        override fun onSheetClick(musicSheetbean: MusicSheetBean, viewClicked: View, position: Int) {
            // A single tap adds the ids at once, with no confirmation. The screen only moves on
            // when addFinished emits.
            viewModel.addMusicToSheet(musicSheetbean.sheetId, musicIdArray)
        }

        // Taps on a row's inner view do nothing on this screen.
        override fun onSheetViewClick(musicSheetbean: MusicSheetBean, viewClicked: View, position: Int) {
        }
    }

    /**
     * Showing the spinner also hides both refresh controls. Hiding it stops the spin but leaves
     * the refresh controls as they are, because the loading observer decides whether they come
     * back.
     */
    private fun setLoadingAnimation(loading: Boolean) {
        if (loading) {
            findViewById<ImageView>(R.id.select_sheet_center_loading).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.select_sheet_refresh_iv).visibility = View.GONE
            findViewById<TextView>(R.id.select_sheet_refresh_tv).visibility = View.GONE

            // The animation is reloaded on each call and given a linear interpolator so the spin
            // runs at an even speed, with no easing at the ends.
            val operatingAnim =
                AnimationUtils.loadAnimation(this, R.anim.device_list_loading)
            val lin = LinearInterpolator()
            operatingAnim.interpolator = lin
            findViewById<ImageView>(R.id.select_sheet_center_loading).also {
                it.animation = operatingAnim
                operatingAnim.start()
            }
        }
        else {
            findViewById<ImageView>(R.id.select_sheet_center_loading)?.let {
                // The animation is cancelled and cleared only when one is attached. Clearing it
                // means a later call starts from a fresh animation.
                if (findViewById<ImageView>(R.id.select_sheet_center_loading).animation != null) {
                    findViewById<ImageView>(R.id.select_sheet_center_loading).animation.cancel()
                    findViewById<ImageView>(R.id.select_sheet_center_loading).animation = null
                }
                findViewById<ImageView>(R.id.select_sheet_center_loading).visibility = View.GONE
            }
        }
    }
    override fun initData() {
        val intent = intent
        // If the extras are missing, deviceId falls back to 0 and listType to -1.
        deviceId = intent.getLongExtra("extra_device_id", 0L)
        listType = intent.getIntExtra("extra_list_type", -1)
        // The single music id extra is read but not used on this screen
        intent.getIntExtra("extra_music_id", -1)
        musicIdArray = intent.getIntArrayExtra("extra_music_id_array")
        viewModel.setDeviceParams(deviceId, listType)
        viewModel.fetchSheets()
        // The spinner is shown after the fetch is requested. Both the sheets and loading observers
        // turn it off again.
        setLoadingAnimation(true)
    }

    override fun initView() {
        findViewById<TitleBar>(R.id.select_sheet_title_bar)
            .setCenterText(getString(R.string.deivce_music_play_select_sheet_title))
            .setLeftBackIconClick {
                finish()
            }.setDividerVisibility(View.GONE)
        // The adapter starts with the empty initial list and is filled later through updateList.
        musicSheetAdapter = MusicSheetAdapter(musicSheetBeanList, sheetItemListener)
        musicSheetAdapter.setEditMode(false)
        findViewById<RecyclerView>(R.id.select_sheet_rv).apply {
            adapter = musicSheetAdapter
            layoutManager = LinearLayoutManager(this@SelectSheetActivity)
        }
        // All three views use this activity as their click handler, and onClick tells them apart.
        findViewById<TextView>(R.id.select_sheet_add_tv).setOnClickListener(this)
        findViewById<ImageView>(R.id.select_sheet_refresh_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.select_sheet_refresh_tv).setOnClickListener(this)
    }

    override fun startObserve() {
        super.startObserve()
        viewModel.sheets().observe(this, Observer {
            setLoadingAnimation(false)
            // With no sheets, the list and the edit bar are hidden and the empty layout is shown.
            // The count text and add button below are still updated.
            if (it.size <= 0) {
                findViewById<ConstraintLayout>(R.id.select_sheet_edit_layout).visibility = View.GONE
                findViewById<RecyclerView>(R.id.select_sheet_rv).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.select_sheet_not_content_layout).visibility = View.VISIBLE
            }else{
                findViewById<ConstraintLayout>(R.id.select_sheet_edit_layout).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.select_sheet_rv).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.select_sheet_not_content_layout).visibility = View.GONE
                // The adapter only gets the new list when it is non-empty, so after an empty
                // result it keeps its previous rows behind the hidden list.
                musicSheetAdapter.updateList(it)
            }
            musicSheetBeanList = it
            findViewById<TextView>(R.id.select_sheet_num_tv).text = getString(R.string.deivce_song_list_num, it.size)
            // The add button is greyed out once the count reaches the view model's limit. For
            // example, with a limit of 10, ten sheets disable it and nine keep it enabled.
            if (it.size >= viewModel.sheetLimit()) {
                findViewById<TextView>(R.id.select_sheet_add_tv).isEnabled = false
                findViewById<TextView>(R.id.select_sheet_add_tv).alpha = 0.5f
            }else{
                findViewById<TextView>(R.id.select_sheet_add_tv).isEnabled = true
                findViewById<TextView>(R.id.select_sheet_add_tv).alpha = 1.0f
            }
        })

        viewModel.loading().observe(this, Observer {
            setLoadingAnimation(false)
            // Whatever the value, the spinner stops. A true value shows the list and hides the
            // refresh controls; false hides the list and offers the refresh controls instead.
            if (it) {
                findViewById<ConstraintLayout>(R.id.select_sheet_edit_layout).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.select_sheet_rv).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.select_sheet_refresh_iv).visibility = View.GONE
                findViewById<TextView>(R.id.select_sheet_refresh_tv).visibility = View.GONE
            } else {
                findViewById<ConstraintLayout>(R.id.select_sheet_edit_layout).visibility = View.GONE
                findViewById<RecyclerView>(R.id.select_sheet_rv).visibility = View.GONE
                findViewById<ImageView>(R.id.select_sheet_refresh_iv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.select_sheet_refresh_tv).visibility = View.VISIBLE
            }
        })

        viewModel.addFinished().observe(this, Observer {
            // Each emission launches the player for the same device and list type with the default
            // red-point state. This activity does not finish itself here.
            DeviceMusicPlayerActivity.startNewTask(this, deviceId, listType, RouterRedPointState.defaultState())
        })
    }
    fun showAddSheetDialog(){
        val dialog = CommonWithPicEditTextDialog.newInstance(
            getString(R.string.deivce_music_play_add_sheet),
            true,
            false,
            5
        )
        dialog.setConfirmListener(object : CommonWithPicEditTextDialog.ConfirmListener {
            override fun onConfirm(dialog: CommonWithPicEditTextDialog) {
                val sheetName = dialog.editTextCombine.clearEditText.text.toString()
                // When the name is taken, the dialog stays open with an error in its title so the
                // user can change the name.
                if (isSheetNameRepeat(sheetName)) {
                    dialog.editTextCombine.showTitleError(
                        getString(R.string.music_modify_sheet_name_repeat_tips),
                        R.color.white
                    )
                } else {
                    dialog.dismiss()
                    // The dialog is closed before the view model is asked to create the sheet.
                    viewModel.addSheet(sheetName)
                }
            }
        }).show(
            supportFragmentManager,
            BaseVMFragment.TAG
        )
    }
    override fun onClick(v: View?) {
        // Each click finds the views again and compares them by identity.
        if (v == findViewById<TextView>(R.id.select_sheet_add_tv)) {
            showAddSheetDialog()
        } else if (v == findViewById<ImageView>(R.id.select_sheet_refresh_iv)
            || v == findViewById<TextView>(R.id.select_sheet_refresh_tv)
        ) {
            viewModel.fetchSheets()
            // A refresh shows the spinner again, which hides the refresh controls until a result
            // arrives.
            setLoadingAnimation(true)
        }
    }
    fun isSheetNameRepeat(sheetName : String):Boolean{
        var isNameRepeat = false
        if (musicSheetBeanList.isNotEmpty()) {
            for(item in musicSheetBeanList) {
                // The match is exact and case-sensitive, so "Rock" and "rock" count as different
                // names. The loop stops at the first match.
                if (item.name == sheetName) {
                    isNameRepeat = true
                    break
                }
            }

        }
        return isNameRepeat
    }


    override fun initVM(): MusicPlayDataViewModel {
        return ViewModelProvider(this)[MusicPlayDataViewModel::class.java]
    }

    override fun getLayoutResId(): Int = R.layout.activity_select_sheet
}
