/*
 * Shows a flow card's package status screen. It reads the launch arguments, asks the view model to
 * load the card info and the upgradeable list, and redraws an active or inactive card layout each
 * time infoBean emits. newInstance packs a Bundle and initData unpacks it. initView wires the
 * clicks and the list, then starts loading. startObserve copies each non-null bean into the
 * adapter's cardInfo before updateLayoutVisibility reads the package lists the adapter derives
 * from it. The layout methods share the adapter as state, so cardInfo must be assigned before any
 * of them runs. Every method is wrapped in MethodTrace enter/exit calls with matching ids.
 */
package com.jaltatia.tpserviceimplmodule.flowcard

import app.flowcard.FlowCardMenuAdapter
import app.track2.TrackProxy
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.tpserviceexportmodule.bean.VelnoDorInfoBean
import com.jaltatia.tpserviceexportmodule.ui.FlowCardServiceExportFragment
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudServiceAgreementActivity
import com.jaltatia.tpserviceimplmodule.cloudstorage.MealSelectActivity
import com.jaltatia.tpserviceimplmodule.order.OrderActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import app.binding7.DetailRecyclerBinding
import app.velnodor.dateTo
import app.velnodor.iccIdCombine
import app.velnodor.getLatestEndDate
import app.velnodor.getTotalPackageCount
import app.velnodor.hasActivePromoPackage
import app.velnodor.hasLifetimeAllowedService
import app.velnodor.hasSpecialPackageService
import app.velnodor.isAllPackagesPromo
import app.velnodor.isPortraitOrientation
import flowcard.formatDateString
import flowcard.getFlowSizePrefix
import flowcard.getFlowSizeSuffix
import app.cloudservice.AppState
import app.res.ColorRes
import app.motor.DrawableRes
import app.res.StringRes
import tracelog.MethodTrace
import flowcard2.FlowCardInfoViewModel
import decoration.DashedLineDecoration

/**
 * The route path lets ARouter look this fragment up by path, as an alternative to building it
 * through newInstance.
 */
@Route(path = "/Service/FlowCardServiceFragment")
class FlowCardServiceFragment : FlowCardServiceExportFragment<FlowCardInfoViewModel, DetailRecyclerBinding>(),
    View.OnClickListener, FlowCardMenuAdapter.OnMenuClickListener {

    /**
     * The fragment passes itself as the menu listener, so menu taps reach onMenuItemClick. The
     * adapter also holds cardInfo and the package lists that every layout method reads.
     */
    private val adapter = FlowCardMenuAdapter(this@FlowCardServiceFragment)

    /**
     * initData overwrites these five fields from the arguments. The initial values here are the
     * same fallbacks it uses when an argument is missing.
     */
    var cloudRefresh = false
    var showOrderLayout = false
    var deviceId = ""
    var channelId = -1
    var cloudDeviceId = ""

    companion object {
        /**
         * The Bundle keys must match the ones read in initData. iccId and builtinOnly go to the
         * view model as selectedIccId and builtinOnly, not to fragment fields.
         */
        fun newInstance(
            deviceID: String, channelId: Int, cloudDeviceID: String, cloudRefresh: Boolean,
            showOrderLayout: Boolean, iccId: String, builtinOnly: Boolean
        ): FlowCardServiceFragment {
            MethodTrace.enter(63844)
            val bundle = Bundle()
            val fragment = FlowCardServiceFragment()
            bundle.putString("extra_device_id", deviceID)
            bundle.putInt("extra_channel_id", channelId)
            bundle.putString("extra_cloud_device_id", cloudDeviceID)
            bundle.putBoolean("extra_cloud_refresh", cloudRefresh)
            bundle.putBoolean("need_show_order_layout", showOrderLayout)
            bundle.putString("extra_icc_id", iccId)
            bundle.putBoolean("extra_show_builtin_card", builtinOnly)
            fragment.arguments = bundle
            MethodTrace.exit(63844)
            return fragment
        }
    }

    /**
     * Forwards the export result to the same loader initView calls. ok takes the first slot, which
     * initView fills with cloudRefresh.
     */
    override fun onExportResult(ok: Boolean, cloudDeviceID: String) {
        MethodTrace.enter(64238)
        viewModel.loadFlowCardInfo(ok, cloudDeviceID)
        MethodTrace.exit(64238)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): DetailRecyclerBinding {
        MethodTrace.enter(63909)
        val inflate = DetailRecyclerBinding.inflate(inflater, container, false)
        MethodTrace.exit(63909)
        return inflate
    }

    override fun initVM(): FlowCardInfoViewModel {
        MethodTrace.enter(63912)
        // ViewModelProvider(this) scopes the view model to this fragment, so it outlives
        // configuration changes but is not shared with the host activity.
        val viewModel = ViewModelProvider(this).get(FlowCardInfoViewModel::class.java)
        MethodTrace.exit(63912)
        return viewModel
    }

    /**
     * Picks the card tip text by whether the device for cloudDeviceId is marked isOblaVik. It
     * requires the device list to contain that device; the !! throws otherwise. Callers reach it
     * only on paths where the card has no free package.
     */
    private fun getCardTipResId(): Int {
        MethodTrace.enter(64098)
        val deviceInfoBean = AppState.deviceListService.getDeviceByIdAndChannel(cloudDeviceId, -1, 0)!!
        val id = if (deviceInfoBean.isOblaVik) {
            StringRes.oblaVikCardTip
        } else {
            StringRes.defaultCardTip
        }
        MethodTrace.exit(64098)
        return id
    }

    /**
     * The branches are checked in order. With no bean loaded, nothing happens. With 6 or more
     * packages, a limit toast wins even if other conditions hold; for example, 6 packages plus a
     * free package still only shows the toast. A portrait card without a free package asks the
     * view model to update the plan instead of opening a purchase screen. Otherwise a card with a
     * special package service confirms through a dialog first, and any other card goes straight to
     * meal selection.
     */
    private fun onPurchaseClick() {
        MethodTrace.enter(64207)
        val bean = viewModel.infoBean.value
        if (bean == null) {
            // do nothing
        } else if (bean.packageList.size >= 6) {
            showToast(getString(StringRes.packageLimitReachedTip, 6))
        } else if (bean.isPortraitOrientation() && !bean.hasFreePackage) {
            viewModel.updateFlowCardPlan(cloudDeviceId, channelId)
        } else {
            if (bean.hasSpecialPackageService(false)) {
                showActivateDialog(bean)
            } else {
                openMealSelect(bean)
            }
        }
        MethodTrace.exit(64207)
    }

    /**
     * Applies the active colours and shows itemList and thirdStatusRow before the
     * orientation-specific layout runs. The order matters because updatePackageLayout and
     * updatePlainCardLayout may hide thirdStatusRow again.
     */
    private fun showActiveState() {
        MethodTrace.enter(64050)
        val binding = this.binding
        val actionBinding = binding?.actionBinding
        actionBinding?.secondCardLayout?.setBackgroundResource(DrawableRes.cardBgActive)
        actionBinding?.firstStatusView?.setTextColor(
            ContextCompat.getColor(
                BaseApplication.getInstance(),
                ColorRes.activeText
            )
        )
        actionBinding?.firstIconView?.setImageResource(DrawableRes.iconActive)
        actionBinding?.fourthHintView?.setTextColor(
            ContextCompat.getColor(
                BaseApplication.getInstance(),
                ColorRes.activeText
            )
        )
        TPViewUtils.setVisibility(View.VISIBLE, binding?.itemList, actionBinding?.thirdStatusRow)
        if (adapter.cardInfo.isPortraitOrientation()){
            updatePackageLayout()
        } else {
            updatePlainCardLayout()
        }
        // The remaining flow of the adapter's default package is split into a number prefix and a
        // unit suffix, shown in separate views.
        val cardBean = adapter.defaultPackage
        actionBinding?.firstHintView
            ?.setText(getFlowSizeSuffix(cardBean.remainFlowSize))
        actionBinding?.firstNameView
            ?.setText(getFlowSizePrefix(cardBean.remainFlowSize))
        // This runs after the prefix is set because it sizes the font from the text now in
        // firstNameView.
        updateNumberTextSize(actionBinding?.firstNameView?.text ?: "")
        actionBinding?.thirdStatusRow?.setBackgroundResource(DrawableRes.buttonBgActive)
        actionBinding?.fifthStatusIcon?.setImageResource(DrawableRes.arrowActive)
        TPViewUtils.setTextColor(
            actionBinding?.titleView, ContextCompat.getColor(
                BaseApplication.getInstance(),
                ColorRes.activeText
            )
        )
        MethodTrace.exit(64050)
    }


    /**
     * Applies the inactive colours and hides the package list, title, subtitle and the first,
     * fourth and fifth cards, so only the status rows stay visible.
     */
    private fun showInactiveState() {
        MethodTrace.enter(64176)
        val binding = this.binding
        val actionBinding = binding?.actionBinding
        actionBinding?.secondCardLayout?.setBackgroundResource(DrawableRes.cardBgInactive)
        actionBinding?.firstStatusView?.setTextColor(
            ContextCompat.getColor(
                BaseApplication.getInstance(),
                ColorRes.inactiveText
            )
        )
        actionBinding?.firstIconView?.setImageResource(DrawableRes.iconInactive)
        actionBinding?.fourthHintView?.setTextColor(
            ContextCompat.getColor(
                BaseApplication.getInstance(),
                ColorRes.inactiveText
            )
        )
        TPViewUtils.setVisibility(
            View.GONE,
            actionBinding?.firstCardLayout,
            binding?.itemList,
            binding?.titleText,
            actionBinding?.fourthCardLayout,
            actionBinding?.fifthCardLayout,
            binding?.subtitleText
        )
        actionBinding?.thirdStatusRow?.setBackgroundResource(DrawableRes.buttonBgInactive)
        actionBinding?.fifthStatusIcon?.setImageResource(DrawableRes.arrowInactive)
        TPViewUtils.setTextColor(
            actionBinding?.titleView, ContextCompat.getColor(
                BaseApplication.getInstance(),
                ColorRes.inactiveText
            )
        )
        // A portrait card without a free package shows the card tip in both thirdStatusView and
        // statusText. Otherwise only thirdStatusView gets the purchase text, and statusText keeps
        // whatever it showed before.
        if (adapter.cardInfo.isPortraitOrientation() && !adapter.cardInfo.hasFreePackage) {
            TPViewUtils.setText(actionBinding?.thirdStatusView, getString(getCardTipResId()))
            TPViewUtils.setText(binding?.statusText, getString(getCardTipResId()))
        } else {
            TPViewUtils.setText(actionBinding?.thirdStatusView, getString(StringRes.purchasePackageText))
        }
        MethodTrace.exit(64176)
    }

    /**
     * Button 2 (continue) opens meal selection for the same bean. Button 1 (cancel) only
     * dismisses, because every tap dismisses the dialog before checking the type.
     */
    private fun showActivateDialog(bean: FlowCardInfoBean) {
        MethodTrace.enter(64230)
        TipsDialog.newInstance(
            getString(StringRes.specialPackageDialogTitle),
            getString(StringRes.specialPackageDialogContent),
            false,
            false
        )
            .addButton(2, getString(StringRes.continuePurchaseButton))
            .addButton(1, getString(StringRes.cancel))
            .setOnClickListener { type, dialog ->
                dialog.dismiss()
                if (2 == type) {
                    openMealSelect(bean)
                }
            }
            .show(childFragmentManager, TAG)
        MethodTrace.exit(64230)
    }

    private fun updateNumberTextSize(text: CharSequence) {
        MethodTrace.enter(64192)
        // For example, "12.34" has length 5 and gets 34dp, while "123.45" has length 6 and gets
        // 28dp. The size is shared with fourthNameView even though that view shows a monthly
        // package count.
        val textSize = if (text.length > 5) 28f else 34f
        binding?.actionBinding?.firstNameView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        binding?.actionBinding?.fourthNameView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        MethodTrace.exit(64192)
    }

    /**
     * The ICC ID comes from the view model's current bean, falling back to an empty string, while
     * the supplier comes from the bean passed in. Nothing opens when the fragment has no activity.
     */
    private fun openMealSelect(bean: FlowCardInfoBean) {
        MethodTrace.enter(64220)
        activity?.let {
            MealSelectActivity.startFlowCardShowIgnore(
                it,
                deviceId,
                channelId,
                viewModel.infoBean.value?.iccID ?: "",
                false,
                bean.supplier
            )
        }
        MethodTrace.exit(64220)
    }

    /**
     * Missing arguments fall back to an empty string, -1 or false. The ICC ID and the builtinOnly
     * flag go to the view model, presumably for its loading calls.
     */
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(63945)
        deviceId = arguments?.getString("extra_device_id") ?: ""
        channelId = arguments?.getInt("extra_channel_id", -1) ?: -1
        cloudDeviceId = arguments?.getString("extra_cloud_device_id") ?: ""
        cloudRefresh = arguments?.getBoolean("extra_cloud_refresh", false) ?: false
        showOrderLayout = arguments?.getBoolean("need_show_order_layout", false) ?: false

        viewModel.selectedIccId = arguments?.getString("extra_icc_id") ?: ""
        viewModel.builtinOnly = arguments?.getBoolean("extra_show_builtin_card", false) ?: false
        MethodTrace.exit(63945)
    }

    /**
     * The footer and header start hidden; updateLayoutVisibility reveals them on the first data
     * emission. contentLayout is shown only when showOrderLayout was requested.
     */
    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(63985)
        val binding = this.binding
        TPViewUtils.setVisibility(
            View.GONE,
            binding?.footerLayout,
            binding?.headerPanel
        )
        TPViewUtils.setVisibility(
            if (showOrderLayout) View.VISIBLE else View.GONE,
            binding?.contentLayout
        )
        // All these views route to onClick, which tells them apart by identity. thirdStatusRow is
        // not in this list; its listener is set in updateLayoutVisibility instead.
        TPViewUtils.setOnClickListenerTo(
            this@FlowCardServiceFragment,
            binding?.titleText,
            binding?.statusText,
            binding?.emptyText,
            binding?.actionBinding?.fourthCardLayout,
            binding?.actionBinding?.fifthCardLayout,
            binding?.actionBinding?.firstStatusRow,
            binding?.actionBinding?.titleView,
            binding?.bottomPanel
        )
        // The list gets a vertical layout manager, the shared adapter and dashed dividers. It is
        // made non-focusable.
        binding?.itemList?.let {
            it.layoutManager = LinearLayoutManager(activity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            it.adapter = adapter
            it.addItemDecoration(DashedLineDecoration())
            it.isFocusable = false
        }
        // Loading starts only after the list and listeners are wired, so the first emission finds
        // a ready view.
        viewModel.loadFlowCardInfo(cloudRefresh, cloudDeviceId)
        viewModel.loadUpgradeableList()
        MethodTrace.exit(63985)
    }

    override fun startObserve() {
        MethodTrace.enter(63920)
        super.startObserve()
        // A null emission keeps the previous cardInfo but still triggers a full redraw.
        viewModel.infoBean.observe(viewLifecycleOwner, {
            it?.let { adapter.cardInfo = it }
            updateLayoutVisibility()
        })
        // Only a true switch result shows a toast; false is ignored.
        viewModel.switchResult.observe(viewLifecycleOwner, {
            if (it) {
                showToast(getString(StringRes.switchSuccessTip))
            }
        })
        MethodTrace.exit(63920)
    }

    private fun updateLayoutVisibility() {
        MethodTrace.enter(64039)
        val binding = this.binding
        // Both panels are still gone only before the first redraw, so they are revealed once and
        // later emissions skip this step.
        if (binding?.footerLayout?.visibility == View.GONE && binding?.headerPanel?.visibility == View.GONE) {
            TPViewUtils.setVisibility(View.VISIBLE, binding?.footerLayout, binding?.headerPanel)
        }
        binding?.actionBinding?.firstStatusView?.setText(
            getString(
                StringRes.iccIdLabel,
                adapter.cardInfo.iccIdCombine
            )
        )
        // The summary is shown when the adapter has display packages or monthly packages.
        TPViewUtils.setVisibility(
            if (adapter.displayPackages.isNotEmpty() || adapter.monthlyPackages.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            },
            binding?.summaryBinding?.root
        )
        TPViewUtils.setVisibility(View.VISIBLE, binding?.statusText)
        // The active-or-inactive choice uses sortedPackages rather than displayPackages. The card
        // counts as inactive only when both sortedPackages and monthlyPackages are empty.
        if (adapter.sortedPackages.isEmpty() && adapter.monthlyPackages.isEmpty()) {
            binding?.actionBinding?.fourthHintView?.setText(getString(StringRes.inactiveHint))
            showInactiveState()
        } else {
            binding?.actionBinding?.fourthHintView?.setText(getString(StringRes.activeHint))
            showActiveState()
        }
        // The listener is set again on every emission, replacing the previous one, and it routes
        // to the same purchase flow as statusText.
        binding?.actionBinding?.thirdStatusRow?.setOnClickListener {
            onPurchaseClick()
        }
        MethodTrace.exit(64039)
    }

    /**
     * The non-portrait layout. The fifth card is always hidden here.
     */
    private fun updatePlainCardLayout() {
        MethodTrace.enter(64130)
        val binding = this.binding
        TPViewUtils.setVisibility(View.GONE, binding?.actionBinding?.fifthCardLayout)
        // An active promo package hides the first card and title. If every package is a promo, the
        // purchase row is hidden as well.
        if (adapter.cardInfo.hasActivePromoPackage()) {
            TPViewUtils.setVisibility(View.GONE, binding?.actionBinding?.firstCardLayout, binding?.titleText)
            if (adapter.cardInfo.isAllPackagesPromo()) {
                TPViewUtils.setVisibility(View.GONE, binding?.actionBinding?.thirdStatusRow)
            }
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, binding?.actionBinding?.firstCardLayout, binding?.titleText)
        }
        // The fourth card shows the number of monthly packages; for example, 3 packages display
        // "3".
        if (adapter.monthlyPackages.isEmpty()) {
            binding?.actionBinding?.fourthCardLayout?.visibility = View.GONE
        } else {
            binding?.actionBinding?.fourthCardLayout?.visibility = View.VISIBLE
            binding?.actionBinding?.fourthNameView?.setText(
                adapter.monthlyPackages.size.toString())
        }
        MethodTrace.exit(64130)
    }

    /**
     * The portrait layout. The fourth card and title are always hidden, and the first card is
     * hidden when a special package service exists. The fifth card shows the total package count.
     */
    private fun updatePackageLayout() {
        MethodTrace.enter(64094)
        val bean = adapter.cardInfo
        val binding = this.binding
        TPViewUtils.setVisibility(View.GONE, binding?.actionBinding?.fourthCardLayout, binding?.titleText)
        TPViewUtils.setVisibility(
            if (bean.hasSpecialPackageService(false)) View.GONE else View.VISIBLE,
            binding?.actionBinding?.firstCardLayout
        )
        if (adapter.sortedPackages.isEmpty()) {
            TPViewUtils.setVisibility(View.GONE, binding?.actionBinding?.fifthCardLayout)
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, binding?.actionBinding?.fifthCardLayout)
            TPViewUtils.setText(binding?.actionBinding?.fifthNameView, bean.getTotalPackageCount().toString())
        }
        // The icon and the click listener are restored on every call, because the
        // single-lifetime-package branch below removes them and a later bean may not hit that
        // branch.
        TPViewUtils.setVisibility(View.VISIBLE, binding?.actionBinding?.fifthIconView)
        binding?.actionBinding?.fifthCardLayout?.setOnClickListener(this@FlowCardServiceFragment)
        // A lifetime service hides the purchase row and statusText. If it is the only package, the
        // fifth card also loses its arrow and its click, so it cannot open the used-package
        // screen.
        if (bean.hasLifetimeAllowedService(false)) {
            TPViewUtils.setVisibility(View.GONE, binding?.actionBinding?.thirdStatusRow, binding?.statusText)
            if (bean.getTotalPackageCount() == 1) {
                TPViewUtils.setVisibility(
                    View.GONE,
                    binding?.actionBinding?.thirdStatusRow,
                    binding?.statusText,
                    binding?.actionBinding?.fifthIconView
                )
                binding?.actionBinding?.fifthCardLayout?.setOnClickListener(null)
            }
        } else if (!bean.hasFreePackage) {
            if (bean.packageList.isEmpty() && bean.bagList.isEmpty()) {
                TPViewUtils.setText(binding?.actionBinding?.thirdStatusView, getString(getCardTipResId()))
            } else {
                TPViewUtils.setVisibility(View.GONE, binding?.actionBinding?.thirdStatusRow)
            }
            TPViewUtils.setText(binding?.statusText, getString(getCardTipResId()))
        } else {
            TPViewUtils.setText(binding?.actionBinding?.thirdStatusView, getString(StringRes.purchasePackageText))
            TPViewUtils.setText(binding?.statusText, getString(StringRes.purchasePackageText))
        }
        // The "valid until" subtitle appears only when packages and bags together number more than
        // 1 and no lifetime service exists. Otherwise this block hides the subtitle.
        if (bean.packageList.size + bean.bagList.size > 1 && !bean.hasLifetimeAllowedService(false)) {
            TPViewUtils.setVisibility(View.VISIBLE, binding?.subtitleText)
            TPViewUtils.setText(binding?.subtitleText, getString(StringRes.packageValidUntil, bean.getLatestEndDate().dateTo()))
        } else {
            TPViewUtils.setVisibility(View.GONE, binding?.subtitleText)
        }
        MethodTrace.exit(64094)
    }


    /**
     * Each click is sent to TrackProxy first. The when compares v by identity against the bound
     * views, so if binding is null every key is null and no branch matches.
     */
    override fun onClick(v: View) {
        MethodTrace.enter(64011)
        TrackProxy.onViewClicked(v)
        val binding = this.binding
        val actionBinding = binding?.actionBinding
        when (v) {
            // Opens meal selection with the current bean's ICC ID and supplier, each falling back
            // to an empty string when no bean is loaded.
            binding?.titleText -> {
                activity?.let {
                    MealSelectActivity.startFlowCardWithSupplier(
                        it,
                        deviceId,
                        channelId,
                        viewModel.infoBean.value?.iccID ?: "",
                        viewModel.infoBean.value?.supplier ?: ""
                    )
                }
            }
            binding?.statusText -> {
                onPurchaseClick()
            }
            actionBinding?.fourthCardLayout -> {
                activity?.let {
                    FlowCardPackageToBeUsedActivity.start(
                        it,
                        deviceId,
                        channelId,
                        cloudDeviceId,
                        viewModel.infoBean.value?.iccID ?: "",
                        cloudRefresh
                    )
                }
            }
            // With no bean loaded, an empty FlowCardInfoBean is passed instead of null.
            actionBinding?.fifthCardLayout -> {
                activity?.let {
                    FlowCardPackageUsedActivity.start(
                        it,
                        viewModel.infoBean.value ?: FlowCardInfoBean()
                    )
                }
            }
            // The agreement screen is launched with a different code for portrait and non-portrait
            // cards.
            binding?.emptyText -> {
                if (adapter.cardInfo.isPortraitOrientation()) {
                    CloudServiceAgreementActivity.launchFromFragment(
                        this@FlowCardServiceFragment,
                        8
                    )
                } else {
                    CloudServiceAgreementActivity.launchFromFragment(
                        this@FlowCardServiceFragment,
                        7
                    )
                }
            }
            actionBinding?.firstStatusRow -> {
                activity?.let {
                    AppState.deviceSettingService.startActivityStringInt(it, cloudDeviceId, channelId)
                }
            }
            // Copies the current ICC ID, or an empty string, under the label clipboard_iccid. The
            // toast shows only if the clipboard service was obtained.
            actionBinding?.titleView -> {
                val manager = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                val clip = ClipData
                    .newPlainText("clipboard_iccid", viewModel.infoBean.value?.iccID ?: "")
                manager?.let {
                    it.setPrimaryClip(clip)
                    showToast(resources.getString(StringRes.copySuccess))
                }
            }
            binding?.bottomPanel -> {
                activity?.let {
                    OrderActivity.startOrderBackToFormer(
                        it,
                        0,
                        -2,
                        true)
                }
            }
        }
        MethodTrace.exit(64011)
    }

    /**
     * Builds a renew confirmation naming the package and its renew date, formatted with the
     * activity as context. Cancel (1) is added before renew (2). Only renew reloads the card for
     * cloudDeviceId. Nothing is shown when the fragment has no activity.
     */
    override fun onMenuItemClick(bean: VelnoDorInfoBean) {
        MethodTrace.enter(64249)
        activity?.let {
            TipsDialog.newInstance(
                getString(StringRes.packageRenewAction),
                getString(StringRes.packageRenewMessage, bean.packageName, formatDateString(it, bean.renewDate)),
                true,
                false
            )
                .addButton(1, getString(StringRes.cancel))
                .addButton(2, getString(StringRes.packageRenewAction))
                .setOnClickListener { type, dialog ->
                    dialog.dismiss()
                    if (type == 2) {
                        viewModel.reloadFlowCard(cloudDeviceId)
                    }
                }.show(childFragmentManager)
        }
        MethodTrace.exit(64249)
    }
}
