/*
 * Shows the outcome of adding cameras to an NVR, first as a loading phase with a spinning image
 * and a timer-driven progress bar, then as a result screen with a fail tab and a success tab.
 * initData pushes the intent extras into the view model, initView wires the views and asks it to
 * load the camera list, and startObserve reacts to four LiveData streams by refilling local list
 * copies and toggling views. mAddListType and the two lists are shared by the observers and the
 * adapter, which shows whichever list the type selects. Rows that need a password open a
 * verification screen, and a uuid sent back later is handed to the view model.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.ipc.bean.NVRAddCameraBean
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TitleBar
import java.util.Timer
import java.util.TimerTask

class NVRAddCameraActivity : BaseVMActivity<NVRAddCameraViewModel>(false) {

    /**
     * The adapter reads 0 as the fail tab and any other value as the success tab, while the
     * observers only react to 0 and 1. It is assigned only from listTypeLiveData, so it starts on
     * the fail tab, matching initTabBtn.
     */
    private var mAddListType = 0
    private val mAdapter = NVRAddCameraListRecyclerViewAdapter()
    /**
     * Each emission clears and refills these lists in place, so the adapter always reads the same
     * list objects.
     */
    private val mAddFailCameraList: MutableList<NVRAddCameraBean> = ArrayList()
    private val mAddSuccessCameraList: MutableList<NVRAddCameraBean> = ArrayList()
    /**
     * Kept so the running timer can be stopped when loading restarts, when results appear and in
     * onDestroy.
     */
    private var mProgressTimer: Timer? = null

    override fun initData() {
        // Falls back to -1 when the caller passed no device id.
        viewModel.setDeviceId(intent.getLongExtra("extra_device_id", -1))
        viewModel.setListType(intent.getIntExtra("extra_list_type", 0))
        // The camera list arrives inside a nested Bundle under "extra_array_list", the same way
        // start packs it.
        viewModel.setCameraList(intent.getBundleExtra("extra_bundle")
            .getParcelableArrayList<CameraDisplayProbeDeviceBean>("extra_array_list") as ArrayList<CameraDisplayProbeDeviceBean>)
        viewModel.setExtraBoolean(intent.getBooleanExtra("extra_boolean", false))
    }

    override fun initView() {
        initTitleBar()
        initTabBtn()
        initRecyclerView()
        findViewById<TextView>(R.id.nvr_add_camera_complete_tv).setOnClickListener(this)
        // Runs after the tab buttons and adapter are wired, so the first emissions land on views
        // that are ready.
        viewModel.loadCameraList()
    }

    override fun startObserve() {
        super.startObserve()
        // Refreshes the empty-or-list layout only while the fail tab is shown, so it never writes
        // the fail tip over the success tab.
        viewModel.failListLiveData().observe(this, Observer {
            mAddFailCameraList.clear()
            mAddFailCameraList.addAll(it)
            mAdapter.notifyDataSetChanged()
            if (mAddListType == 0) {
                updateAddFailLayout()
            }
        })
        viewModel.successListLiveData().observe(this, Observer {
            mAddSuccessCameraList.clear()
            mAddSuccessCameraList.addAll(it)
            mAdapter.notifyDataSetChanged()
            if (mAddListType == 1) {
                updateAddSuccessLayout()
            }
            // Recounted with both lists. For example, 3 successes and 2 failures fill the string
            // with 3 and 2. A change to the fail list alone does not update this text until the
            // next success emission or loading status 1.
            findViewById<TextView>(R.id.nvr_add_camera_tip_tv).text =
                getString(R.string.nvr_add_camera_result, mAddSuccessCameraList.size, mAddFailCameraList.size)

        })
        // The layout is updated before mAddListType changes, which is harmless because the update
        // methods read only the lists. The adapter is notified after the assignment, so
        // getItemCount counts the newly chosen list.
        viewModel.listTypeLiveData().observe(this, Observer {
            when (it) {
                0 -> {
                    updateAddFailLayout()
                }
                1 -> {
                    updateAddSuccessLayout()
                }
            }
            mAddListType = it!!
            mAdapter.notifyDataSetChanged()
        })
        // Status 0 shows the loading phase and status 1 the results. Any other value changes
        // nothing.
        viewModel.loadingStatusLiveData().observe(this, Observer {
            when (it) {
                0 -> {
                    findViewById<TextView>(R.id.nvr_add_camera_title_tv).text = getString(R.string.nvr_add_camera_loading)
                    findViewById<TextView>(R.id.nvr_add_camera_tip_tv).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.nvr_add_camera_loading_layout).visibility = View.VISIBLE
                    updateLoadingImageView(findViewById(R.id.nvr_add_camera_loading_iv), true)
                    findViewById<LinearLayout>(R.id.nvr_add_camera_tab_btn_layout).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.nvr_add_camera_recyclerview).visibility = View.GONE
                    findViewById<TextView>(R.id.nvr_add_camera_complete_tv).visibility = View.GONE
                    updateProgressBar()
                }
                1 -> {
                    findViewById<TextView>(R.id.nvr_add_camera_title_tv).text = getString(R.string.nvr_add_camera_result_title)
                    findViewById<TextView>(R.id.nvr_add_camera_tip_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.nvr_add_camera_tip_tv).text =
                        getString(R.string.nvr_add_camera_result, mAddSuccessCameraList.size, mAddFailCameraList.size)
                    updateLoadingImageView(findViewById(R.id.nvr_add_camera_loading_iv), false)
                    // Stops the ticks once results show. The bar is hidden next, so its last value
                    // does not matter.
                    mProgressTimer?.cancel()
                    mProgressTimer = null
                    findViewById<LinearLayout>(R.id.nvr_add_camera_loading_layout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.nvr_add_camera_tab_btn_layout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.nvr_add_camera_recyclerview).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.nvr_add_camera_complete_tv).visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Acts only on result code 1 with data. Request 410 returns an "extra_uuid" string that is
     * passed to the view model.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1 && data != null) {
            when (requestCode) {
                410 -> {
                    val modifiedNvrId = data.getStringExtra("extra_uuid")
                    viewModel.setUuid(modifiedNvrId)
                }
            }
        }
    }

    /**
     * Each branch matches by comparing the clicked view with the one findViewById returns for that
     * id.
     */
    override fun onClick(v: View?) {
        when (v) {
            findViewById<TextView>(R.id.nvr_add_camera_complete_tv) -> {

                finish()

                // After this screen finishes, NVROverviewActivity is started again only while its
                // isRunning flag is set.
                if (NVROverviewActivity.isRunning) {
                    NVROverviewActivity.start(this,true,-1)
                }

            }
            findViewById<Button>(R.id.nvr_add_camera_fail_btn) -> {
                // Selection is set here for immediate feedback. The adapter switches lists only
                // when listTypeLiveData delivers a new type after selectTab.
                findViewById<Button>(R.id.nvr_add_camera_fail_btn).isSelected = true
                findViewById<Button>(R.id.nvr_add_camera_success_btn).isSelected = false
                viewModel.selectTab(0)
            }
            findViewById<Button>(R.id.nvr_add_camera_success_btn) -> {
                findViewById<Button>(R.id.nvr_add_camera_fail_btn).isSelected = false
                findViewById<Button>(R.id.nvr_add_camera_success_btn).isSelected = true
                viewModel.selectTab(1)
            }
        }
    }

    private fun initTitleBar() {
        findViewById<TitleBar>(R.id.title_bar).apply {
            setDividerVisibility(View.GONE)
            setLeftBackIconClick(View.OnClickListener { this@NVRAddCameraActivity.finish() })
        }
    }

    private fun initTabBtn() {
        findViewById<Button>(R.id.nvr_add_camera_fail_btn).isSelected = true
        findViewById<Button>(R.id.nvr_add_camera_success_btn).isSelected = false
        findViewById<Button>(R.id.nvr_add_camera_fail_btn).setOnClickListener(this)
        findViewById<Button>(R.id.nvr_add_camera_success_btn).setOnClickListener(this)
    }

    private fun initRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.nvr_add_camera_recyclerview)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
    }

    /**
     * An empty fail list hides the recycler view and shows the shared empty layout with the
     * fail-specific tip. A non-empty list reverses this.
     */
    private fun updateAddFailLayout() {
        if (mAddFailCameraList.isEmpty()) {
            findViewById<RecyclerView>(R.id.nvr_add_camera_recyclerview).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.nvr_add_camera_list_empty_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.nvr_add_camera_list_empty_tip_tv).text =
                getString(R.string.nvr_add_camera_result_no_fail_tip)
        } else {
            findViewById<RecyclerView>(R.id.nvr_add_camera_recyclerview).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.nvr_add_camera_list_empty_layout).visibility = View.GONE
        }
    }

    /**
     * Mirrors updateAddFailLayout for the success list, using the success-specific empty tip.
     */
    private fun updateAddSuccessLayout() {
        if (mAddSuccessCameraList.isEmpty()) {
            findViewById<RecyclerView>(R.id.nvr_add_camera_recyclerview).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.nvr_add_camera_list_empty_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.nvr_add_camera_list_empty_tip_tv).text =
                getString(R.string.nvr_add_camera_result_no_success_tip)
        } else {
            findViewById<RecyclerView>(R.id.nvr_add_camera_recyclerview).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.nvr_add_camera_list_empty_layout).visibility = View.GONE
        }
    }

    /**
     * Resets the bar and cancels any earlier timer, so two timers never advance the same bar.
     */
    private fun updateProgressBar() {
        findViewById<ProgressBar>(R.id.nvr_add_camera_loading_progressbar).progress = 0
        mProgressTimer?.cancel()
        val timer = Timer()
        mProgressTimer = timer
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                // Fires on the Timer's own thread. Once progress reaches max, setProgress clamps
                // it, so further ticks leave the bar full.
                findViewById<ProgressBar>(R.id.nvr_add_camera_loading_progressbar).incrementProgressBy(1)
            }
        }
        // Fills the bar over two seconds
        timer.schedule(timerTask, 0, 2000L / findViewById<ProgressBar>(R.id.nvr_add_camera_loading_progressbar).max)
    }

    /**
     * true loads and starts the rotating animation on a visible image. false cancels and detaches
     * the animation and hides the image.
     */
    private fun updateLoadingImageView(imageView: ImageView, isLoading: Boolean) {
        if (isLoading) {
            val circlesAnim = AnimationUtils.loadAnimation(this, R.anim.device_list_loading)
            imageView.visibility = View.VISIBLE
            imageView.animation = circlesAnim
            circlesAnim.start()
        } else {
            imageView.animation?.cancel()
            imageView.animation = null
            imageView.visibility = View.GONE
        }
    }

    /**
     * Scoped to this activity through ViewModelProvider, so the same view model survives
     * configuration changes.
     */
    override fun initVM(): NVRAddCameraViewModel {
        return ViewModelProvider(this).get(NVRAddCameraViewModel::class.java)
    }

    inner class NVRAddCameraListRecyclerViewAdapter :
        RecyclerView.Adapter<NVRAddCameraListRecyclerViewAdapter.MyNVRAddCameraViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyNVRAddCameraViewHolder {
            return MyNVRAddCameraViewHolder(
                LayoutInflater.from(this@NVRAddCameraActivity).inflate(R.layout.view_nvr_camera_list_item, parent, false)
            )
        }

        /**
         * Follows the same rule as onBindViewHolder: any non-zero type counts the success list.
         */
        override fun getItemCount(): Int {
            return if (mAddListType != 0) {
                mAddSuccessCameraList.size
            } else {
                mAddFailCameraList.size
            }
        }

        override fun onBindViewHolder(holder: MyNVRAddCameraViewHolder, position: Int) {

            // The click listener below indexes into this list, captured at bind time, rather than
            // re-choosing it when clicked.
            val list = if (mAddListType != 0) mAddSuccessCameraList else mAddFailCameraList

            holder.selectorCb.visibility = View.GONE
            holder.statusTv.visibility = View.VISIBLE
            holder.nameTv.text = list[position].cameraDisplayProbeDeviceBean.name

            val drawable = ContextCompat.getDrawable(this@NVRAddCameraActivity, R.drawable.next_light_nor) as Drawable
            // Bounds must be set because setCompoundDrawables draws with the drawable's own
            // bounds. Without them, the arrow would have zero size.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)

            // 0 is a red failure label, 1 a green success label, and 2 a blue "verify password"
            // label with an arrow. A status outside these leaves whatever a recycled holder showed
            // before.
            when (list[position].addStatus) {
                0 -> {
                    holder.statusTv.setCompoundDrawables(null, null, null, null)
                    holder.statusTv.text = getString(R.string.nvr_add_camera_fail)
                    holder.statusTv.setTextColor(ContextCompat.getColor(this@NVRAddCameraActivity, R.color.red))
                    holder.constraintLayout.isEnabled = false
                }
                1 -> {
                    holder.statusTv.setCompoundDrawables(null, null, null, null)
                    holder.statusTv.text = getString(R.string.nvr_add_camera_success)
                    holder.statusTv.setTextColor(ContextCompat.getColor(this@NVRAddCameraActivity, R.color.green))
                    holder.constraintLayout.isEnabled = false
                }
                2 -> {
                    holder.statusTv.setCompoundDrawables(null, null, drawable, null)
                    holder.statusTv.text = getString(R.string.nvr_add_camera_need_verify_pwd)
                    holder.statusTv.setTextColor(ContextCompat.getColor(this@NVRAddCameraActivity, R.color.text_blue_dark_87))
                    holder.constraintLayout.isEnabled = true
                }
            }

            // The row is enabled only for status 2, and disabled views do not deliver clicks. The
            // handler still re-checks the status before acting.
            holder.constraintLayout.setOnClickListener {
                val currentPosition = holder.adapterPosition

                // -1 is RecyclerView.NO_POSITION, returned while the holder is unbound or waiting
                // for a layout pass.
                if (currentPosition == -1) {
                    return@setOnClickListener
                }

                if (list[currentPosition].addStatus == 2) {

                    // Wraps just the tapped camera in a one-item list. The verification screen
                    // gets the device id and list type held by the view model.
                    val cameraList = ArrayList<CameraDisplayProbeDeviceBean>()
                    cameraList.clear()
                    cameraList.add(list[currentPosition].cameraDisplayProbeDeviceBean)
                    NVRAddCameraVerifyPwdActivity.start(this@NVRAddCameraActivity,
                        viewModel.getDeviceId(),
                        viewModel.getListType(),
                        cameraList)
                }
            }
        }

        /**
         * Caches the row's views. The selector checkbox is always hidden on this screen.
         */
        inner class MyNVRAddCameraViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val selectorCb: CheckBox = view.findViewById(R.id.nvr_camera_selector_cb)
            val nameTv: TextView = view.findViewById(R.id.nvr_camera_name_tv)

            init {
                // The alias view is looked up but not kept
                val aliasTv: TextView = view.findViewById(R.id.nvr_camera_alias_tv)
            }

            val statusTv: TextView = view.findViewById(R.id.nvr_camera_status_tv)
            val constraintLayout: View = view.findViewById(R.id.nvr_camera_constraintlayout)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_nvr_add_camera
    }

    /**
     * Cancelling before super stops further ticks from reaching the views of an activity being
     * destroyed.
     */
    override fun onDestroy() {
        mProgressTimer?.cancel()
        mProgressTimer = null
        super.onDestroy()
    }

    companion object {
        /**
         * Puts extras under the same keys that initData reads. The camera list goes into a nested
         * Bundle, and the flag goes under "extra_boolean" for setExtraBoolean.
         */
        fun start(activity: Activity,
                  deviceId: Long,
                  listType: Int,
                  selectedCameraList: ArrayList<CameraDisplayProbeDeviceBean>,
                  boolean:Boolean) {
            val intent = Intent(activity, NVRAddCameraActivity::class.java).apply {
                val cameraBundle = Bundle()
                putExtra("extra_device_id", deviceId)
                putExtra("extra_list_type", listType)
                cameraBundle.putParcelableArrayList("extra_array_list",selectedCameraList)
                putExtra("extra_bundle", cameraBundle)
                putExtra("extra_boolean",boolean)
            }
            activity.startActivity(intent)
        }
    }
}
