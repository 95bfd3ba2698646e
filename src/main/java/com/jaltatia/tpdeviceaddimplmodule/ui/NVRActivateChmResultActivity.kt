/*
 * Shows the result of activating NVR channels and lets the user retry the ones that failed. The
 * start method packs a device id, list type, channel index, a channel list (inside a nested
 * Bundle) and a password into the Intent. initData copies them into NvrChannelActivateViewModel
 * and asks it to modify the passwords for the list's channel ids. Two view-model sources drive the
 * screen: the result state picks the fail (0) or success (1) tab, and the operation state (0 none,
 * 1 all, 2 partial) drives the select-all checkbox and the retry text. Tab, select-all and retry
 * clicks go through onClick, and row taps in ChmListAdapter change the operation state. onCreate
 * and onDestroy share createIntercepted, so a creation stopped by AppRecoveryUtils is also handled
 * when the activity is destroyed.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import app.devicehelper.AppRecoveryUtils
import addcamera.NvrChannelActivateViewModel
import app.track2.TrackProxy
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding5.ContactListBinding
import com.jaltatia.tpdeviceaddimplmodule.bean.NVRActivateChmBean
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils
import app.constants.PlayEntranceType
import app.res.ColorRes
import app.deviceadd.IdRes
import app.deviceadd.LayoutIds
import app.deviceadd.ServiceLocator
import app.res.StringRes
import tracelog.MethodTrace

/**
 * NVR通道激活结果页面
 */
class NVRActivateChmResultActivity : BaseVMActivity<NvrChannelActivateViewModel, ContactListBinding>(false) {

    /**
     * Keys shared by start, which writes the Intent, and initData, which reads it back; both sides
     * must use the same constants.
     */
    companion object {
        //传递指定设备ID，为-1时表示所有设备
        private const val EXTRA_DEVICE_ID = "extra_device_id"

        //传递频道类型
        private const val EXTRA_LIST_TYPE = "extra_list_type"
        /**
         * Carries the channel index; initData reads it into selectedIndex and uses -1 when it is
         * absent.
         */
        private const val EXTRA_CHM_ID = "extra_channel_id"
        private const val EXTRA_CHM_LIST = "extra_nvr_activate_chm_list"
        /**
         * The channel list does not go straight into the Intent but into a separate Bundle stored
         * under this key, so readers must fetch this Bundle before the list.
         */
        private const val EXTRA_CHM_LIST_BUNDLE = "extra_nvr_activate_chm_list_bundle"
        private const val EXTRA_PASSWORD = "extra_nvr_activate_chm_pwd"

        /**
         * Performs no checks on its arguments: the channel list and password are passed through as
         * given, and every value reaches the view model unchanged through initData.
         */
        fun start(activity: Activity, deviceId: Long, listType: Int,channelIndex: Int,selectedChmList:ArrayList<NVRActivateChmBean>,activatePwd : String) {
            MethodTrace.enter(57123)
            val intent = Intent(activity, NVRActivateChmResultActivity::class.java)
            val chmListBundle = Bundle()
            with(intent) {
                putExtra(EXTRA_DEVICE_ID, deviceId)
                putExtra(EXTRA_LIST_TYPE, listType)
                putExtra(EXTRA_CHM_ID, channelIndex)
                // putParcelableArrayList needs Parcelable elements, so NVRActivateChmBean must
                // stay Parcelable for this call to compile.
                chmListBundle.putParcelableArrayList(EXTRA_CHM_LIST,  selectedChmList)
                putExtra(EXTRA_CHM_LIST_BUNDLE,chmListBundle)
                putExtra(EXTRA_PASSWORD,activatePwd)
            }
            activity.startActivity(intent)
            MethodTrace.exit(57123)
        }
    }

    /**
     * Created in initData and attached in initRecyclerView. The recycler gets whatever value this
     * field holds at that moment, so initData has to run first or the list has no adapter.
     */
    private var chmListAdapter: ChmListAdapter? = null

    /**
     * Set in onCreate and read again in onDestroy, so the recovery helper knows whether the normal
     * creation path was skipped.
     */
    private var createIntercepted = false

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(57290)
        // An absent device id gives -1 and an absent channel index gives -1.
        viewModel.selectedDeviceId = intent.getLongExtra(EXTRA_DEVICE_ID, -1L)
        viewModel.channelType = intent.getIntExtra(EXTRA_LIST_TYPE, 0) // 默认0=失败列表
        viewModel.selectedIndex = intent.getIntExtra(EXTRA_CHM_ID, -1)

        val bundle = intent.getBundleExtra(EXTRA_CHM_LIST_BUNDLE)
        // A missing Bundle or missing list both become an empty list, so the view model never gets
        // null here.
        viewModel.setChmList(bundle?.getParcelableArrayList(EXTRA_CHM_LIST) ?: ArrayList())
        // An absent password is sent on as an empty string rather than stopping the request.
        viewModel.password = intent.getStringExtra(EXTRA_PASSWORD) ?: ""

        // 对通道列表执行密码设置
        viewModel.chmListSource.value?.let { list ->
            val chmIDs =viewModel.extractChannelIds(list)
            // The request is made before any view is set up. If chmListSource holds no value at
            // this point, nothing is sent.
            viewModel.modifyChannelPasswords(chmIDs,viewModel.password)
        }
        // Each row uses the result item layout; the adapter starts empty until updateListByType
        // calls setData.
        chmListAdapter = ChmListAdapter(this,LayoutIds.item_nvr_activate_chm_result)
        MethodTrace.exit(57290)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(57454)
        // 拦截检查结果为true时不执行正常创建流程
        createIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        // When recovery intercepts creation, super.onCreate is never called and the flag stays
        // true for onDestroy.
        if (createIntercepted) {
            MethodTrace.exit(57454)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(57454)
    }

    override fun onClick(v: View) {

        MethodTrace.enter(57408)
        TrackProxy.instance.onViewClicked(v)
        super.onClick(v)
        // Branches compare the clicked View by identity against the four views registered in
        // initClickListeners.
        when (v) {
            // 失败列表
            binding.subtitleText -> viewModel.setResultState(0)
            // 成功列表
            binding.countText -> viewModel.setResultState(1)
            // 全选按钮/全选文本区域
            binding.headerLayout -> {
                // The fail list is first rebuilt through buildActivateList (an empty list if it
                // has no value). The operation state then flips: 1 becomes 0, and any other value
                // (0, 2 or null) becomes 1. For example, a partial selection (2) becomes all
                // selected (1).
                viewModel.setFailChmList((viewModel.buildActivateList(viewModel.failChmListSource.value ?: ArrayList())))
                viewModel.setOperationState(if (viewModel.operationStateSource.value == 1) 0 else 1)
            }
            binding.emptyText -> {
                // 对失败列表的通道执行密码设置
                viewModel.setOperationState(0)
                viewModel.failChmListSource.value?.let { list->
                    val chmIDs =viewModel.extractChannelIds(list)
                    // The ids come from extractChannelIds over the fail list as it is now, and the
                    // password saved in initData is used again.
                    viewModel.modifyChannelPasswords(chmIDs,viewModel.password)
                }
            }
        }
        MethodTrace.exit(57408)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(57296)

        initTitleBar()
        initRecyclerView()
        initClickListeners()

        MethodTrace.exit(57296)
    }

    /**
     * 初始化点击事件
     */
    private fun initClickListeners() {
        MethodTrace.enter(57315)
        // Registers the activity as the listener, so all four clicks end up in onClick.
        TPViewUtils.setOnClickListenerTo(
            this,
            binding.subtitleText,
            binding.countText,
            binding.headerLayout,
            binding.emptyText
        )
        MethodTrace.exit(57315)
    }
    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView() {
        MethodTrace.enter(57308)
        val recyclerView = binding.recyclerList
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = chmListAdapter
        MethodTrace.exit(57308)
    }

    /**
     * 初始化 标题栏
     */
    private fun initTitleBar() {
        MethodTrace.enter(57302)
        val titleBar = binding.titleBar
        titleBar.updateLeftImage(0, null)
        titleBar.updateCenterText(
            getString(StringRes.nvr_activate_chm_result_title),
            true, 0, null
        )
        // Tapping the right title text leaves the result page through jumpToDeviceDetail.
        titleBar.updateRightText(
            getString(StringRes.title_bar_right_text),
            ContextCompat.getColor(this, ColorRes.title_bar_right_text_color),
        ) {
            MethodTrace.enter(57415)
            jumpToDeviceDetail()
            MethodTrace.exit(57415)
        }
        titleBar.updateDividerVisibility(View.GONE)
        MethodTrace.exit(57302)
    }

    override fun createViewModel(): NvrChannelActivateViewModel {
        MethodTrace.enter(57443)
        val model = newViewModel()
        MethodTrace.exit(57443)
        return model
    }

    override fun createBinding(): ContactListBinding {
        MethodTrace.enter(57441)
        val inflated = inflateBinding()
        MethodTrace.exit(57441)
        return inflated
    }

    /**
     * binding
     */
    private fun inflateBinding(): ContactListBinding {
        MethodTrace.enter(57260)
        val inflated = ContactListBinding.inflate(layoutInflater)
        MethodTrace.exit(57260)
        return inflated
    }

    private fun newViewModel(): NvrChannelActivateViewModel {
        MethodTrace.enter(57264)
        // Scoped to this activity through ViewModelProvider, so the same instance is returned
        // across configuration changes.
        val model = ViewModelProvider(this)[NvrChannelActivateViewModel::class.java]
        MethodTrace.exit(57264)
        return model
    }

    override fun observeViewModel() {
        MethodTrace.enter(57411)
        super.observeViewModel()

        // 结果列表类型
        viewModel.resultStateSource.observe(this) {
            MethodTrace.enter(57418)
            // updateListByType replaces the adapter data, and the refresh on the next line is
            // needed to redraw the rows.
            updateListByType(it)
            chmListAdapter?.notifyDataSetChanged()
            MethodTrace.exit(57418)
        }

        // 操作状态
        viewModel.operationStateSource.observe(this) {
            // The value may be null; updateReplaceModeUI then unchecks the box and keeps the retry
            // text enabled.
            updateReplaceModeUI(it)
        }
        MethodTrace.exit(57411)
    }

    /**
     * 根据当前选择的类型（失败/成功）更新列表数据
     */
    private fun updateListByType(type: Int) {
        MethodTrace.enter(57364)
        // Stays empty for any type other than 0 or 1. In that case the adapter data is left
        // unchanged and only contentLayout is shown.
        var list = ArrayList<NVRActivateChmBean>()
        when (type) {
            0 -> {
                // 失败列表
                binding.subtitleText.isSelected = true
                binding.countText.isSelected = false
                chmListAdapter?.setData(viewModel.failChmListSource.value)
                list = viewModel.failChmListSource.value ?: ArrayList()
                binding.titleText.text = getString(StringRes.nvr_activate_chm_fail_list_tip)
            }
            1 -> {
                // 成功列表
               binding.subtitleText.isSelected = false
                binding.countText.isSelected = true
               chmListAdapter?.setData(viewModel.successChmListSource.value)
                list = viewModel.successChmListSource.value ?: ArrayList()
                binding.titleText.text = getString(StringRes.nvr_activate_chm_success_list_tip)
            }
        }

        // 根据列表类型及是否为空设置UI可见性
        val headerVisibility = if ((type==0 && list.isNotEmpty())) View.VISIBLE else View.GONE
        // The select-all header and retry text appear only on the fail tab when it has items. For
        // example, a success tab with 3 items hides both, shows the list and hides contentLayout.
        TPViewUtils.setVisibility(headerVisibility, binding.headerLayout,binding.emptyText)
        // 根据列表是否为空设置UI可见性
        val listVisibility = if ((list.isNotEmpty())) View.VISIBLE else View.GONE
        TPViewUtils.setVisibility(listVisibility, binding.recyclerList)
        // contentLayout is always the opposite of the list, so exactly one of them is shown.
        val contentVisibility = if ((list.isEmpty())) View.VISIBLE else View.GONE
        TPViewUtils.setVisibility(contentVisibility, binding.contentLayout)


        MethodTrace.exit(57364)
    }

    /**
     * 根据type更新UI
     */
    private fun updateReplaceModeUI(type: Int?) {
        MethodTrace.enter(57431)
        (binding.checkBox).isChecked = (type == 1)
        // 根据全选状态更新UI
        binding.emptyText.isEnabled = (type != 0)
        // 刷新列表
        chmListAdapter?.notifyDataSetChanged()
        MethodTrace.exit(57431)
    }

    private fun jumpToDeviceDetail() {
        MethodTrace.enter(57380)
        with(ServiceLocator) {
            // Loads devices for the current channelType before the detail screen opens.
            getDeviceListService().loadDevicesByType(viewModel.channelType, PlayEntranceType.Home)

            val videoConfigure = VideoConfigureBean()
            var lCt = ""
            // channelType 1 turns sharing off and keeps lCt empty; every other type leaves sharing
            // unchanged and sends "0".
            if (viewModel.channelType == 1) {
                videoConfigure.setSupportShare(false)
            } else {
                lCt = "0"
            }

            // The device id is taken from deviceForAdd.devID, together with the channel index and
            // type saved in initData.
            getDeviceDetailService().startDeviceDetailActivityClearTop(
                this@NVRActivateChmResultActivity,
                viewModel.deviceForAdd.devID,
                viewModel.selectedIndex,
                viewModel.channelType,
                lCt,
                videoConfigure
            )

        }

        MethodTrace.exit(57380)
    }

    override fun onDestroy() {
        MethodTrace.enter(57457)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, createIntercepted)) {
            MethodTrace.exit(57457)
            return
        }
        super.onDestroy()
        MethodTrace.exit(57457)
    }

    /**
     * Declared inner so rows can reach the activity's viewModel for channel lookups and
     * operation-state updates.
     */
    inner class ChmListAdapter(context: Context, itemLayout: Int) :
        BaseRecyclerAdapter<NVRActivateChmBean>(context, itemLayout) {

        init {
            MethodTrace.enter(57142)
            MethodTrace.exit(57142)
        }

        override fun convert(
            holder: BaseRecyclerViewHolder,
            position: Int
        ) {
            MethodTrace.enter(57221)
            val item = items[position]
            // Alias and IP come from the view model by channelId; if no bean is found, both texts
            // become empty.
            val chmBean = viewModel.getChannelBean(item.channelId)
            val checkBox = holder.getView(IdRes.nvr_chm_selected_cb) as CheckBox
            val titleText = holder.getView(IdRes.nvr_chm_title_tv) as TextView
            val subTitleText = holder.getView(IdRes.nvr_chm_sub_title_tv) as TextView
            val statusText = holder.getView(IdRes.nvr_chm_status_tv) as TextView
            val activity = this@NVRActivateChmResultActivity

            // 设置复选框
            checkBox.isChecked = item.isSelected
            // Rows with status 1 hide their checkbox, but the row itself can still be tapped.
            checkBox.visibility = if (item.status == 1)  View.GONE else View.VISIBLE

            // 设置通道名称和IP
            titleText.text = chmBean?.getAlias() ?: ""
            subTitleText.text = chmBean?.getIP() ?: ""

            // 设置状态
            when (item.status) {
                0 -> {
                    statusText.visibility = View.GONE
                }

                1 -> {
                    statusText.visibility = View.VISIBLE
                    statusText.text  = activity.getString(StringRes.nvr_chm_status_1_text)
                    statusText.setTextColor( ContextCompat.getColor(activity,
                        ColorRes.chm_status_1_color))
                }

                2 -> {
                    statusText.visibility = View.VISIBLE
                    statusText.text =activity.getString(StringRes.nvr_chm_status_2_text)
                    statusText.setTextColor( ContextCompat.getColor(activity,
                        ColorRes.chm_status_2_to_4_color))
                }

                3 -> {
                    statusText.visibility = View.VISIBLE
                    statusText.text  = activity.getString(StringRes.nvr_chm_status_3_text)
                    statusText.setTextColor(ContextCompat.getColor(activity,
                        ColorRes.chm_status_2_to_4_color))
                }

                4 -> {
                    statusText.visibility = View.VISIBLE
                    statusText.text = activity.getString(StringRes.nvr_chm_status_4_text)
                    statusText.setTextColor(ContextCompat.getColor(activity,
                        ColorRes.chm_status_2_to_4_color))
                }
            }

            // 设置点击事件
            holder.itemView.setOnClickListener {
                MethodTrace.enter(57232)
                // The item is changed before getSelectAllState runs, so the count includes this
                // tap. For example, with 3 failed channels and 2 selected, selecting the third
                // gives count 3 = size 3, so state 1.
                if (!item.isSelected) {
                    item.isSelected = true
                    activity.viewModel.setOperationState(if (getSelectAllState()==1)
                        1 else 2)

                } else {
                    item.isSelected = false
                    activity.viewModel.setOperationState(if (getSelectAllState()==0)
                        0 else 2)
                }
                // The whole list is redrawn so every checkbox matches the changed selection.
                notifyDataSetChanged()
                MethodTrace.exit(57232)
            }
            MethodTrace.exit(57221)
        }
        /**
         * 计算全选按钮状态：0=未选，1=全选，2=部分选中
         */
        fun getSelectAllState(): Int {
            MethodTrace.enter(57167)
            // Only the fail list is counted, even when the success tab is showing.
            val selected = getSelectedCount()
            val state = when {
                // 未选
                selected == 0 -> 0
                // 全选
                selected == viewModel.failChmListSource.value?.size-> 1
                //其余为部分选中
                else -> 2
            }
            MethodTrace.exit(57167)
            return state
        }

        // 计算已选数量
        private fun getSelectedCount(): Int {
            MethodTrace.enter(57161)
            // Counts selected items in failChmList, the same list whose size getSelectAllState
            // compares the result with.
            val count = viewModel.failChmListSource.value?.count { it.isSelected } ?: 0
            MethodTrace.exit(57161)
            return count
        }
    }
}
