/*
 * Shows the home's scenes and rules in one RecyclerView list and handles adding, editing, running,
 * switching and drag-sorting them. The fragment fills two shared lists from the linkage
 * repository, and the adapter and drag callback read and reorder those same list instances. When a
 * drag ends at a new position, the new order goes to the server, and on failure the local move is
 * undone. A bus event reloads both lists, and login changes toggle which views are visible. Add
 * and edit actions open the linkage plugin with the current home id and an integer mode.
 */
package com.jaltatia.tplinkageimplmodule.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.async.ResponseCallback
import app.base.BaseView
import app.base.ListUiViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.busevent.BusEvent
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpaccountexportmodule.router.StartAccountActivity
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tplibcomm.ui.fragment.base.BaseCommonMainActivityFragment
import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneListBean
import com.jaltatia.tplinkageexportmodule.bean.OperationSceneActionBean
import com.jaltatia.tplinkageimplmodule.bean.LinkageRuleListBean
import com.jaltatia.tplinkageimplmodule.widget.LinkageChooseAddTypeDialog
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.view.CommonRefreshHeader
import com.jaltatia.uifoundation.view.TitleBar
import binding.TransferListBinding
import events.LinkageRefreshEvent
import plugin.launcher.LaunchOptions
import plugin.launcher.RnPluginLauncher
import linkage2.LinkageListener
import app.res.ids.ColorIds
import res.DrawableIds
import app.res.ids.ServiceLocator
import resid.StringIds
import app.linkage.LinkageActionListener
import app.linkage.LinkageAdapter
import app.linkage.LinkageDragCallback
import app.linkage.LinkageRepoProvider
import linkageutil.isInRange
import linkageutil.moveItem
import tracelog.MethodTrace
import app.devicehelper.UiHelper

class LinkageFragment : BaseCommonMainActivityFragment<ListUiViewModel, TransferListBinding>(), BaseView,
    LinkageActionListener, LinkageListener {

    /**
     * Scenes sit at adapter positions 1..size, so scene i is at position i + 1. This instance is
     * shared with the adapter and the drag callback, so it is refilled in place and never
     * replaced.
     */
    private val mLinkageSceneList = mutableListOf<LinkageSceneListBean>()
    /**
     * Rules come after the scenes. When there are scenes, one extra position separates the two
     * groups, so rule j sits at position j + sceneCount + 2, or j + 1 when there are no scenes.
     */
    private val mLinkageRuleList = mutableListOf<LinkageRuleListBean>()
    /**
     * LazyThreadSafetyMode.NONE skips locking, so two threads touching this for the first time at
     * once could each build an adapter.
     */
    private val mLinkageAdapter: LinkageAdapter by lazy(mode = LazyThreadSafetyMode.NONE) {
        MethodTrace.begin(6399)
        LinkageAdapter(mLinkageSceneList, mLinkageRuleList).apply { MethodTrace.end(6399) }
    }
    /**
     * Built on the same two lists as the adapter, so a drag reorders the data the adapter shows.
     */
    private val touchHelperCallBack: LinkageDragCallback by lazy(mode = LazyThreadSafetyMode.NONE) {
        MethodTrace.begin(6488)
        LinkageDragCallback(mLinkageSceneList, mLinkageRuleList).apply { MethodTrace.end(6488) }
    }

    /**
     * Registered in initData and unregistered in onDestroyView. The event's content is ignored,
     * and every delivery reloads both lists.
     */
    private val linkageRefreshEventReceiver = object : BusEvent<LinkageRefreshEvent>() {
        override fun onReceiveEvent(event: LinkageRefreshEvent?) {
            MethodTrace.begin(6391)
            onRefreshEvent(event!!)
            MethodTrace.end(6391)
        }

        fun onRefreshEvent(event: LinkageRefreshEvent) {
            MethodTrace.begin(6387)
            TPLog.e(TAG, "linkageRefreshEventReceiver")
            refreshLinkageList()
            MethodTrace.end(6387)
        }
    }

    /**
     * 调整UpdateIcon的位置
     */
    private fun TitleBar.fitUpdateIcon() {
        // The 16 dp margin is converted to pixels for this screen. If the right image is not an
        // ImageView, nothing changes, but a parent that is not a FrameLayout makes the
        // layoutParams cast throw.
        MethodTrace.begin(6619)
        val margin = TPScreenUtils.dp2px(16, context)
        val image = rightImage as? ImageView
        image?.apply {
            layoutParams = (layoutParams as FrameLayout.LayoutParams).apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER_VERTICAL or Gravity.END
                rightMargin = margin
            }
            scaleType = ImageView.ScaleType.FIT_XY
            setPadding(0, 0, 0, 0)
        }
        MethodTrace.end(6619)
    }

    /**
     * Both positions are adapter positions after the drag callback has already moved the item, so
     * the item to report is the one now at dstPosition.
     */
    private fun onSortLinkageList(srcPosition: Int, dstPosition: Int) {
        MethodTrace.begin(6639)
        // Further drags are blocked until the server replies, so a second move cannot stack on an
        // order that has not been confirmed.
        touchHelperCallBack.setDragEnabled(false)
        // A source past the last scene position counts as a rule move (1), otherwise as a scene
        // move (0). With no scenes the size is 0, so every position counts as a rule move.
        val listType = if (srcPosition > mLinkageSceneList.size) {
            1
        } else {
            0
        }
        // Example with 3 scenes where a rule is dragged from 6 to 5: the index is 5 - 1 - 3 - 1 =
        // 0, so the first rule is selected.
        val selectedId = when (listType) {
            0 -> mLinkageSceneList[dstPosition - 1].id
            else -> mLinkageRuleList[dstPosition - 1 - mLinkageSceneList.size - if (mLinkageSceneList.isEmpty()) { 0 } else { 1 }].id
        }
        // preId is the item now just before the moved one. In the example above the index is -1,
        // so getOrNull gives null and the item is sent as the first in its list.
        val preId = when (listType) {
            0 -> mLinkageSceneList.getOrNull(dstPosition - 2)?.id
            else -> mLinkageRuleList.getOrNull(dstPosition - 2 - mLinkageSceneList.size - if (mLinkageSceneList.isEmpty()) { 0 } else { 1 })?.id
        }
        // listType is passed last so the repository knows which list the ids belong to.
        LinkageRepoProvider.getLinkageRepository().reqUpdateOrder(ServiceLocator.getDeviceListService().getCurrentHomeId(), listOf(
            OperationSceneActionBean("updateOrder", selectedId, preId)
        ), object : ResponseCallback<String> {
            override fun callback(errorCode: Int, res: String, error: String) {
                MethodTrace.begin(6444)
                handleResult(errorCode, res, error)
                MethodTrace.end(6444)
            }

            private fun handleResult(errorCode: Int, res: String, error: String) {
                MethodTrace.begin(6438)
                // Drag is re-enabled on every reply, whether it succeeded or failed.
                touchHelperCallBack.setDragEnabled(true)
                if (errorCode < 0) {
                    showToast(TPNetworkContext.getErrorMessage(errorCode))
                    // 排序失败，恢复拖动前的顺序
                    if (mLinkageSceneList.isNotEmpty()) {
                        // The reverse move uses the same position-to-index mapping as the forward
                        // one. Scene indexes subtract 1, and rule indexes subtract sceneCount + 2.
                        if (isInRange(srcPosition, dstPosition, 1, mLinkageSceneList.size)) {
                            mLinkageSceneList.moveItem(dstPosition - 1, srcPosition - 1)
                        } else {
                            mLinkageRuleList.moveItem(
                                    dstPosition - mLinkageSceneList.size - 2,
                                    srcPosition - mLinkageSceneList.size - 2
                            )
                        }
                    } else {
                        mLinkageRuleList.moveItem(dstPosition - 1, srcPosition - 1)
                    }
                    // Refreshes every row between the two positions inclusive. For src 2 and dst
                    // 5, the range starts at 2 and covers 4 rows.
                    mLinkageAdapter.notifyItemRangeChanged(Math.min(srcPosition, dstPosition), Math.abs(srcPosition - dstPosition) + 1)
                }
                MethodTrace.end(6438)
            }
        }, listType)
        MethodTrace.end(6639)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshLinkageList() {
        MethodTrace.begin(6647)
        // Clear and addAll keep the list objects that the adapter and drag callback hold.
        // Assigning new lists would leave them showing stale data.
        mLinkageSceneList.clear()
        mLinkageSceneList.addAll(LinkageRepoProvider.getLinkageRepository().getSceneList())
        mLinkageRuleList.clear()
        mLinkageRuleList.addAll(LinkageRepoProvider.getLinkageRepository().getRuleList())
        mLinkageAdapter.notifyDataSetChanged()
        binding?.fragmentLinkageRefreshLayout?.u()
        MethodTrace.end(6647)
    }

    private fun showLinkageFragmentGuide() {
        MethodTrace.begin(6684)
        // The guide appears only once: the flag is saved before the popup shows, and users who are
        // not logged in never see it.
        if (!SPUtils.getBoolean(activity, "linkage_fragment_guide", false) && ServiceLocator.getAccountService().isLogin()) {
            SPUtils.putBoolean(activity, "linkage_fragment_guide", true)
            UiHelper.showCenteredPopup(
                    activity,
                    view,
                    0,
                    0,
                    null
            )
        }
        MethodTrace.end(6684)
    }

    override fun onMyPause() {
        MethodTrace.begin(6602)
        super.onMyPause()
        (requireActivity() as? CommonBaseActivity)?.setStatusBarColor(ColorIds.fourth)
        MethodTrace.end(6602)
    }

    override fun onMyResume() {
        MethodTrace.begin(6595)
        super.onMyResume()
        (requireActivity() as? CommonBaseActivity)?.setStatusBarColor(ColorIds.second)
        MethodTrace.end(6595)
    }

    override fun onDestroyView() {
        MethodTrace.begin(6566)
        super.onDestroyView()
        BaseApplication.getInstance().busManager.unregister(LinkageRefreshEvent::class.java, linkageRefreshEventReceiver)
        MethodTrace.end(6566)
    }

    override fun checkIViewInstance(): BaseView = this

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): TransferListBinding {
        MethodTrace.begin(6529)
        return TransferListBinding.inflate(inflater, container, false).apply { MethodTrace.end(6529) }
    }

    override fun initVM(): ListUiViewModel {
        MethodTrace.begin(6535)
        return ListUiViewModel().apply { MethodTrace.end(6535) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(6563)
        // Registered here and removed in onDestroyView, so each view lifetime has exactly one
        // registration.
        BaseApplication.getInstance().busManager.register(LinkageRefreshEvent::class.java, linkageRefreshEventReceiver)
        MethodTrace.end(6563)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.begin(6559)
        binding?.apply {
            titleBar.apply {
                fitUpdateIcon()
                leftIv.visibility = View.GONE
                updateDividerVisibility(View.GONE)
                updateBackground(ContextCompat.getColor(titleBar.context, ColorIds.second))
                // The add dialog gets this fragment, which implements LinkageActionListener. It is
                // shown only when a fragmentManager is available.
                updateRightImage(DrawableIds.addLinkageIcon) {
                    fragmentManager?.let {
                        val dialog = LinkageChooseAddTypeDialog(this@LinkageFragment).setShowBottom(true).setDimAmount(0.3f)
                        dialog.show(it)
                    }
                }
                updateAdditionalRightImage(DrawableIds.linkageEntryIcon) {
                    RnPluginLauncher.openLinkage(activity, LaunchOptions().apply {
                        setHomeId(ServiceLocator.getDeviceListService().getCurrentHomeId())
                        // Mode 0 is used for the entry icon. The add and edit handlers below use 1
                        // to 4.
                        setBaseInfo(false, "", 0)
                    })
                }
            }
            fragmentLinkageRefreshLayout.apply {
                setRefreshHeader(CommonRefreshHeader(context))
                I {
                    LinkageRepoProvider.getLinkageRepository()
                        .reqRuleCount(ServiceLocator.getDeviceListService().getCurrentHomeId(), object : ResponseCallback<Int> {
                            override fun callback(errorCode: Int, res: Int, error: String) {
                                MethodTrace.begin(6323)
                                handleResult(errorCode, res, error)
                                MethodTrace.end(6323)
                            }

                            private fun handleResult(errorCode: Int, res: Int, error: String) {
                                MethodTrace.begin(6317)
                                TPLog.d(TAG, "refreshLinkageList errorCode=$errorCode, res=$res")
                                if (errorCode != 0) {
                                    showToast(TPNetworkContext.getErrorMessage(errorCode))
                                }
                                MethodTrace.end(6317)
                            }
                        })
                }
            }
            recyclerView.apply {
                layoutManager = LinearLayoutManager(activity)
                adapter = mLinkageAdapter
            }
            // The fragment handles the adapter's row actions through the LinkageActionListener
            // methods below.
            mLinkageAdapter.setListener(this@LinkageFragment)
            touchHelperCallBack.setDragListener(object : LinkageDragCallback.DragListener {
                override fun onDragChanged(canDrag: Boolean, srcPosition: Int, dstPosition: Int) {
                    MethodTrace.begin(6350)
                    binding?.fragmentLinkageRefreshLayout?.G(!canDrag)
                    // A sort is sent only when canDrag is false and the positions differ. Equal
                    // positions mean the item ended where it started.
                    if (!canDrag && srcPosition != dstPosition) {
                        onSortLinkageList(srcPosition, dstPosition)
                    }
                    MethodTrace.end(6350)
                }
            })
            // Attaching the helper lets the callback reorder the shared lists while the user
            // drags.
            ItemTouchHelper(touchHelperCallBack).attachToRecyclerView(recyclerView)
            subtitleText.setOnClickListener {
                // The account service is looked up by its ARouter path and cast to
                // StartAccountActivity. The cast throws if the route returns another type.
                val service = ARouter.getInstance()
                    .build("/Account/StartActivityService")
                    .navigation() as StartAccountActivity
                val activity = requireActivity()
                service.startAccountRegisterActivity(activity, 1015)
            }
            linkageFragmentGuideIv.setOnClickListener { UiHelper.showCenteredPopup(activity, view, 0, 0, null) }
        }
        // Fills the list from the repository's cached data as soon as the views are set up.
        refreshLinkageList()
        showLinkageFragmentGuide()
        MethodTrace.end(6559)
    }

    override fun onAddAutoLinkage() {
        MethodTrace.begin(6679)
        // Mode 2 is used for an automatic linkage, and onAddManualLinkage uses 1.
        RnPluginLauncher.openLinkage(activity, LaunchOptions().apply {
            setHomeId(ServiceLocator.getDeviceListService().getCurrentHomeId())
            setBaseInfo(false, "", 2)
        })
        MethodTrace.end(6679)
    }

    override fun onAddManualLinkage() {
        MethodTrace.begin(6674)
        RnPluginLauncher.openLinkage(activity, LaunchOptions().apply {
            setHomeId(ServiceLocator.getDeviceListService().getCurrentHomeId())
            setBaseInfo(false, "", 1)
        })
        MethodTrace.end(6674)
    }

    override fun onEditLinkage(type: Int, id: String, position: Int) {
        MethodTrace.begin(6668)
        // Type 0 maps to mode 3, and every other type maps to mode 4. The rule id is passed so the
        // plugin opens that item.
        val intentCode = when (type) {
            0 -> 3
            else -> 4
        }
        RnPluginLauncher.openLinkage(activity, LaunchOptions().apply {
            setHomeId(ServiceLocator.getDeviceListService().getCurrentHomeId())
            setRuleId(id)
            setBaseInfo(false, "", intentCode)
        })
        MethodTrace.end(6668)
    }

    override fun onExecuteLinkage(id: String, type: Int) {
        MethodTrace.begin(6650)
        LinkageRepoProvider.getLinkageRepository().reqExecuteScene(id, object : ResponseCallback<String> {
            // Loading shows when the request starts and is dismissed in handleResult on both
            // success and failure.
            override fun onRequest() {
                MethodTrace.begin(6413)
                showLoading("")
                MethodTrace.end(6413)
            }

            override fun callback(errorCode: Int, res: String, error: String) {
                MethodTrace.begin(6417)
                handleResult(errorCode, res, error)
                MethodTrace.end(6417)
            }

            private fun handleResult(errorCode: Int, res: String, error: String) {
                MethodTrace.begin(6416)
                dismissLoading()
                if (errorCode == 0) {
                    showToast(getString(StringIds.executeSuccess))
                } else {
                    // On failure the server's error text is shown as is. On success a local string
                    // resource is shown.
                    showToast(error)
                }
                MethodTrace.end(6416)
            }
        })
        MethodTrace.end(6650)
    }

    override fun onLoginStatusChanged() {
        MethodTrace.begin(6592)
        val isLogin = ServiceLocator.getAccountService().isLogin()
        binding?.run {
            // Refresh, the list, both title bar icons and the guide icon are shown only when
            // logged in. The login view is shown only when logged out.
            fragmentLinkageRefreshLayout.G(isLogin)
            fragmentLinkageRefreshLayout.visibility = if (isLogin) View.VISIBLE else View.GONE
            linkageListLoginView.visibility = if (isLogin) View.GONE else View.VISIBLE

            titleBar.apply {
                rightImage?.visibility = if (isLogin) View.VISIBLE else View.GONE
                secondRightImage?.visibility = if (isLogin) View.VISIBLE else View.GONE
            }
            linkageFragmentGuideIv.visibility = if (isLogin) View.VISIBLE else View.GONE
        }
        // Called again so the one-time guide can appear right after a first login.
        showLinkageFragmentGuide()
        MethodTrace.end(6592)
    }

    override fun onSwitchLinkage(id: String, position: Int, enable: Boolean) {
        MethodTrace.begin(6656)
        // Loading shows before the request here, while onExecuteLinkage shows it from onRequest.
        showLoading("")
        LinkageRepoProvider.getLinkageRepository().reqSetSceneEnable(ServiceLocator.getDeviceListService().getCurrentHomeId(), id, enable, object : ResponseCallback<String> {
            override fun callback(errorCode: Int, res: String, error: String) {
                MethodTrace.begin(6476)
                handleResult(errorCode, res, error)
                MethodTrace.end(6476)
            }

            private fun handleResult(errorCode: Int, res: String, error: String) {
                MethodTrace.begin(6468)
                dismissLoading()
                if (errorCode == 0) {
                    // Only the rule list is searched. If the id is not found, nothing updates. The
                    // enable flag is stored as the string "1" or "0", and the row at the caller's
                    // position is refreshed.
                    mLinkageRuleList.find { id == it.id }?.apply {
                        this.enable = if (enable) "1" else "0"
                        mLinkageAdapter.notifyItemChanged(position)
                    }
                } else {
                    // On failure the local flag is left as it was, and only the error text is
                    // shown.
                    showToast(error)
                }
                MethodTrace.end(6468)
            }
        })
        MethodTrace.end(6656)
    }

    companion object {
        init {
            MethodTrace.begin(6752)
            MethodTrace.end(6752)
        }

        @JvmStatic
        fun newInstance(): LinkageFragment {
            MethodTrace.begin(6302)
            return LinkageFragment().apply { MethodTrace.end(6302) }
        }
    }
}
