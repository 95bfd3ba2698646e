/*
 * Shows a page with three text values, a status icon and text, a progress button and a full-space
 * tip, all driven by LiveData from DalraNiaViewModel. initView looks up the views and sets the
 * activity as their click listener, and initData attaches the view model to the activity.
 * observeData subscribes to each LiveData, updates the matching view, and records a statistics
 * event for the full, empty and in-use states. onCreate and onDestroy first ask PageTrack whether
 * to intercept, and pageIntercepted carries the creation answer through to destruction.
 */
package com.jaltatia.tpserviceimplmodule.cloudstorage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tpdatastatistics.annotation.PageRecord
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tplibcomm.ui.view.ProgressButton
import com.jaltatia.tplibcomm.ui.view.TitleBar
import pagetrack.PageTrack
import serviceimpl.R
import clicktrack.TrackAspect
import dalrania.DalraNiaViewModel

@PageRecord(name = "DalraNia")
class DalraNiaActivity : BaseVMActivity<DalraNiaViewModel>(false) {

    /**
     * These stay null until initView assigns them, so every use goes through a safe call.
     */
    private var firstValueText: TextView? = null
    private var secondValueText: TextView? = null
    private var thirdValueText: TextView? = null
    private var extraText: TextView? = null
    private var fullTipView: TextView? = null
    private var statusIcon: ImageView? = null
    private var statusView: TextView? = null
    private var progressButton: ProgressButton? = null
    private var actionLayout: ConstraintLayout? = null
    /**
     * Holds the result of PageTrack.interceptCreate so onDestroy can pass it back to
     * PageTrack.interceptDestroy.
     */
    private var pageIntercepted = false

    companion object {
        /**
         * Lets Java callers write DalraNiaActivity.start(activity) without going through
         * Companion.
         */
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, DalraNiaActivity::class.java))
        }
    }

    override fun createViewModel(): DalraNiaViewModel {
        // A ViewModelProvider scoped to this activity returns the same instance after
        // configuration changes.
        return ViewModelProvider(this).get(DalraNiaViewModel::class.java)
    }

    override fun getLayoutId() = R.layout.activity_cloud_space

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TitleBar>(R.id.cloud_space_title_bar).apply {
            // The activity is passed here, and onClick answers R.id.title_bar_left_iv with
            // onBackPressed.
            updateLeftImage(R.drawable.ic_title_bar_back, this@DalraNiaActivity)
            updateCenterText(getString(R.string.cloud_space_title))
        }

        firstValueText = findViewById(R.id.cloud_space_first_value_tv)
        secondValueText = findViewById(R.id.cloud_space_second_value_tv)
        thirdValueText = findViewById(R.id.cloud_space_third_value_tv)
        fullTipView = findViewById(R.id.cloud_space_full_tip_tv)
        extraText = findViewById(R.id.cloud_space_extra_tv)
        statusIcon = findViewById(R.id.cloud_space_status_iv)
        statusView = findViewById(R.id.cloud_space_status_tv)
        progressButton = findViewById<ProgressButton>(R.id.cloud_space_progress_btn)
            ?.apply {
                setActiveColor(R.color.cloud_space_progress_active)
            }
        actionLayout = findViewById<ConstraintLayout>(R.id.cloud_space_action_layout)
            ?.apply {
                // onClick routes this layout's id to viewModel.onActionClick.
                setOnClickListener(this@DalraNiaActivity)
            }
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.attach(this)
    }

    override fun observeData() {
        super.observeData()
        // When true, the status text is shown with the on icon; when false, the text is GONE, so
        // it takes no layout space, and the off icon is shown.
        viewModel.statusLiveData.observe(this) { hasStorage ->
            if (hasStorage) {
                statusView?.visibility = View.VISIBLE
                statusIcon?.setImageResource(R.drawable.cloud_space_status_on)
            } else {
                statusView?.visibility = View.GONE
                statusIcon?.setImageResource(R.drawable.cloud_space_status_off)
            }
        }
        // Only true acts: it shows the tip and records the full event; a later false does not hide
        // the tip again.
        viewModel.fullLiveData.observe(this) { isFull ->
            if (!isFull) return@observe
            fullTipView?.visibility = View.VISIBLE
            val eventID = getString(R.string.cloud_space_enid_full)
            // Every event in this page is sent with an empty attribute map.
            DataRecordUtils.recordEvent(eventID, this, HashMap())
        }
        viewModel.firstValueLiveData.observe(this) { value ->
            firstValueText?.text = value
        }
        viewModel.secondValueLiveData.observe(this) { value ->
            secondValueText?.text = value
        }
        viewModel.thirdValueLiveData.observe(this) { value ->
            thirdValueText?.text = value
        }
        viewModel.progressLiveData.observe(this) { progress ->
            if (progress == null) return@observe
            progressButton?.updateProgress(progress, true)

            // Only exactly 0f records the empty event; any other value, such as 0.01f, records the
            // using event, and this happens on every emission.
            val eventID = if (progress == 0f) {
                getString(R.string.cloud_space_enid_empty)
            } else {
                getString(R.string.cloud_space_enid_using)
            }
            DataRecordUtils.recordEvent(eventID, this, HashMap())
        }
    }

    override fun onClick(v: View) {
        // Tracking runs for every clicked view, including ids not matched below.
        TrackAspect.trackViewClick(v)
        when (v.id) {
            R.id.title_bar_left_iv -> {
                onBackPressed()
            }
            R.id.cloud_space_action_layout -> {
                viewModel.onActionClick()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Creation is skipped when the page check intercepts it
        pageIntercepted = PageTrack.interceptCreate(this)
        // The flag is stored before the early return, so onDestroy still sees it when
        // super.onCreate was skipped.
        if (pageIntercepted) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // PageTrack gets the creation result, so it can skip super.onDestroy to match a skipped
        // super.onCreate.
        if (PageTrack.interceptDestroy(this, pageIntercepted)) {
            return
        }
        super.onDestroy()
    }
}
