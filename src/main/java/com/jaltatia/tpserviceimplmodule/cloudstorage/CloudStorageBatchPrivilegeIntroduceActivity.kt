/*
 * Shows a cloud storage privilege intro page in a standard or smart variant, switched by a two-tab
 * control, with a bottom button that either opens a coupon dialog or goes straight to device
 * selection. Callers launch it through start or startWithTab, which put the coupon flag, coupon
 * count and default tab into intent extras. onCreate reads those extras and then builds the views.
 * One intro fragment is added under its simple class name as tag, and each tab switch looks it up
 * by that tag to swap its URL and restyle the button. The coupon dialog's buttons lead to the
 * coupon page or to the same device chooser.
 */
package com.jaltatia.tpserviceimplmodule.cloudstorage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.cloudservice.CloudServiceHelper
import app.res.ColorRes
import res.DrawableIds
import res.LayoutIds
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tplibcomm.ui.view.SwitchModeView
import com.jaltatia.tpserviceimplmodule.coupon.CloudStorageChooseDeviceActivity
import com.jaltatia.tpserviceimplmodule.coupon.CloudStorageCouponActivity
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder
import com.jaltatia.util.TPViewUtils
import config.AppConfig
import app.devicehelper.AppRecoveryUtils
import app.track2.TrackProxy
import tracelog.MethodTrace
import app.binding7.SwitchModeBinding

/**
 * 云存储批量特权介绍页
 * 支持标准版/智能版切换的特权介绍，包含券弹窗
 */
class CloudStorageBatchPrivilegeIntroduceActivity : CommonBaseActivity<SwitchModeBinding>() {

    /**
     * Filled from the intent extra; onClick uses it to choose between the coupon dialog (true) and
     * direct device selection (false).
     */
    private var hasCouponExtra = false
    /**
     * Shown in the coupon dialog text; stays 0 when the extra is absent.
     */
    private var couponCount = 0
    /**
     * Kept so onDestroy passes the same result to restoreActivity; when true, super.onCreate was
     * never called.
     */
    private var isCreateSkipped = false

    companion object {
        private const val EXTRA_CLOUD_STORAGE_COUPON = "extra_cloud_storage_coupon";
        private const val EXTRA_CLOUD_STORAGE_COUPON_COUNT = "extra_cloud_storage_coupon_count";
        private const val EXTRA_DEFAULT_TITLE_TAB = "extra_default_title_tab";

        /**
         * Passes -1, which is not 1, so the standard tab is preselected.
         */
        fun start(activity: Activity, hasCoupon: Boolean, couponCount: Int) {
            MethodTrace.enter(41618);
            startWithTab(activity, hasCoupon, couponCount, -1);
            MethodTrace.exit(41618);
        }

        /**
         * @param defaultTab 1=智能版，其他值为标准版
         */
        fun startWithTab(activity: Activity, hasCoupon: Boolean, couponCount: Int, defaultTab: Int) {
            MethodTrace.enter(41630);
            val intent = Intent(activity, CloudStorageBatchPrivilegeIntroduceActivity::class.java);
            intent.putExtra(EXTRA_CLOUD_STORAGE_COUPON, hasCoupon);
            intent.putExtra(EXTRA_CLOUD_STORAGE_COUPON_COUNT, couponCount);
            // Stored as given; only 1 selects the smart variant, and any other value, such as -1
            // or 0, means standard.
            intent.putExtra(EXTRA_DEFAULT_TITLE_TAB, defaultTab);
            activity.startActivity(intent);
            MethodTrace.exit(41630);
        }

    }

    override fun createBinding(): SwitchModeBinding {
        MethodTrace.enter(41697);
        val binding = SwitchModeBinding.inflate(layoutInflater);
        MethodTrace.exit(41697);
        return binding;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(41704);
        // 命中跳过条件时不再执行后续创建流程
        isCreateSkipped = AppRecoveryUtils.recoverAndFinish(this);
        // When recovery finishes the activity, return before super.onCreate, so no extras are read
        // and no views are built.
        if (isCreateSkipped) {
            MethodTrace.exit(41704);
            return;
        }
        // Extras are read before initViews, and both must run before any click, because onClick
        // depends on hasCouponExtra.
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
        readIntentExtras();
        initViews();
        MethodTrace.exit(41704);
    }

    override fun onDestroy() {
        MethodTrace.enter(41855);
        // When restoreActivity returns true, super.onDestroy is skipped entirely.
        if (AppRecoveryUtils.restoreActivity(this, isCreateSkipped)) {
            MethodTrace.exit(41855);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(41855);
    }

    /**
     * Left empty; view setup happens in initViews, which onCreate calls.
     */
    override fun initView() {}

    private fun readIntentExtras() {
        MethodTrace.enter(41744);
        hasCouponExtra = intent.getBooleanExtra(EXTRA_CLOUD_STORAGE_COUPON, false);
        couponCount = intent.getIntExtra(EXTRA_CLOUD_STORAGE_COUPON_COUNT, 0);
        MethodTrace.exit(41744);
    }

    private fun initViews() {
        MethodTrace.enter(41740);
        // Title cleared because the tab control fills the title area; a fixed title is set below
        // only when smart cloud is unsupported.
        binding.titleBar.updateCenterText(null);
        binding.titleBar.updateLeftImage { view -> onCloseClicked(this, view) };
        binding.titleBar.updateDividerVisibility(View.GONE);

        // Read again from the intent rather than from a field; the -1 default matches the start
        // path.
        val defaultTab = intent.getIntExtra(EXTRA_DEFAULT_TITLE_TAB, -1);

        // 根据 defaultTab 决定介绍页 URL：1=智能版 URL，其他=标准版 URL
        val useSmartUrl = (defaultTab == 1);
        // The fragment URL, the preselected tab and the button style all come from the same
        // defaultTab == 1 test, so they start consistent; defaultTab 1 gives the smart page, the
        // second tab and the smart button.
        showIntroFragment(useSmartUrl);

        // 切换顶部 Tab 时，通过 Fragment TAG 找到 Fragment 并更新 URL
        binding.switchModeView.setup(
            if (defaultTab == 1) SwitchModeView.IndexType.INDEX_SECOND else SwitchModeView.IndexType.INDEX_FIRST
        ) {
            MethodTrace.enter(41653);
            val isSecondTab = (it == SwitchModeView.IndexType.INDEX_SECOND);
            // Uses the same tag as showIntroFragment; if no fragment matches, as? yields null and
            // only the URL update is skipped, while the button style still changes.
            val fragment = supportFragmentManager.findFragmentByTag(
                CloudServicePrivilegeIntroduceFragment::class.java.getSimpleName()
            ) as? CloudServicePrivilegeIntroduceFragment;
            fragment?.setIntroUrl(buildIntroUrl(isSecondTab));
            updateButtonStyle(isSecondTab);
            MethodTrace.exit(41653);
        };

        // 初始化按钮样式
        updateButtonStyle(defaultTab == 1);

        // The activity itself is the listener, so hint button clicks arrive in onClick.
        TPViewUtils.setOnClickListenerTo(this, binding.hintText);

        // Without smart cloud support the tab control is hidden, but the fragment still shows
        // whichever URL defaultTab chose.
        if (!isCloudStorageSupported()) {
            TPViewUtils.setVisibility(View.GONE, binding.switchModeView);
            binding.titleBar.updateCenterText(getString(StringRes.batchPrivilegeIntroduceTitle));
        }
        MethodTrace.exit(41740);
    }

    private fun isCloudStorageSupported(): Boolean {
        MethodTrace.enter(41690);
        val supported = AppConfig.getInstance().isSmartCloudSupported();
        MethodTrace.exit(41690);
        return supported;
    }

    private fun showIntroFragment(isSmart: Boolean) {
        MethodTrace.enter(41770);
        // replace leaves a single fragment in the container under this tag, even if called again.
        val fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(
            ViewIds.introFragmentContainer,
            CloudServicePrivilegeIntroduceFragment(showIntro = false, introUrl = buildIntroUrl(isSmart)),
            CloudServicePrivilegeIntroduceFragment::class.java.getSimpleName()
        );
        fragmentTransaction.commit();
        MethodTrace.exit(41770);
    }

    /** 根据版本（isSmart=true 为智能版）构建介绍页 URL */
    private fun buildIntroUrl(isSmart: Boolean): String {
        MethodTrace.enter(41809);
        val path =
            if (isSmart) "/pages/intelligence-cloud-storage-intro.html"
            else "/pages/cloud-storage-intro.html";
        // Both variants share the base URL from CloudServiceHelper; only the appended page path
        // differs.
        val url = CloudServiceHelper.getSecurityUrl() + path;
        MethodTrace.exit(41809);
        return url;
    }

    /** 更新按钮样式，根据 Tab 切换不同的按钮样式 */
    private fun updateButtonStyle(isSmart: Boolean) {
        MethodTrace.enter(41781);
        val btn = binding.hintText;
        // Background and text color switch together so the button matches the selected variant.
        btn.setBackground(
            ContextCompat.getDrawable(
                this,
                if (isSmart) DrawableIds.smartButtonBackground else DrawableIds.standardButtonBackground
            )
        );
        btn.setTextColor(
            ContextCompat.getColor(
                this,
                if (isSmart) ColorRes.smartButtonTextColor else ColorRes.standardButtonTextColor
            )
        );
        MethodTrace.exit(41781);
    }

    override fun onClick(v: View) {
        MethodTrace.enter(41754);
        TrackProxy.onViewClicked(v);
        // Only the hint button triggers navigation; other clicks are tracked and otherwise
        // ignored.
        if (v == binding.hintText) {
            if (hasCouponExtra) {
                showCouponDialog();
            } else {
                openChooseDevice();
            }
        }
        MethodTrace.exit(41754);
    }

    private fun showCouponDialog() {
        MethodTrace.enter(41801);
        val dialog = CustomLayoutDialog.init();
        dialog.setLayoutId(LayoutIds.couponDialogLayout);
        // Binding runs when the dialog builds its layout; the holder gives access to the coupon
        // layout's views.
        dialog.setConvertViewHolder { holder, baseDialog -> bindCouponDialog(dialog, this, holder, baseDialog) };
        dialog.setShowBottom(true);
        dialog.setDimAmount(0.3f);
        dialog.show(supportFragmentManager);
        MethodTrace.exit(41801);
    }

    private fun openChooseDevice() {
        MethodTrace.enter(41812);
        // Passes the tab selected at click time, not the initial defaultTab, so a user who
        // switched tabs gets the matching filter.
        CloudStorageChooseDeviceActivity.launchWithSmartFilter(this, isSecondTabSelected());
        MethodTrace.exit(41812);
    }

    private fun isSecondTabSelected(): Boolean {
        MethodTrace.enter(41685);
        // Reads the tab control even when it is hidden; in that case it stays at the index preset
        // from defaultTab.
        val selected = (binding.switchModeView.getCurrentIndex() == SwitchModeView.IndexType.INDEX_SECOND);
        MethodTrace.exit(41685);
        return selected;
    }

    // ========== 标题栏与券弹窗回调 ==========

    private fun onCloseClicked(activity: CloudStorageBatchPrivilegeIntroduceActivity, view: View) {
        // Called from the title bar's left image; it only finishes the page.
        MethodTrace.enter(41815);
        activity.finish();
        MethodTrace.exit(41815);
    }

    private fun bindCouponDialog(
        dialog: CustomLayoutDialog,
        activity: CloudStorageBatchPrivilegeIntroduceActivity,
        holder: CustomLayoutDialogViewHolder,
        baseDialog: BaseCustomLayoutDialog
    ) {
        // The count comes from the field filled in readIntentExtras and is formatted into the
        // dialog's string resource.
        MethodTrace.enter(41841);
        (holder.getView(ViewIds.couponCountText) as TextView)
            .setText(dialog.getString(StringRes.couponCountFormat, activity.couponCount));
        holder.getView<View>(ViewIds.viewCouponButton).setOnClickListener { view: View ->
            onCouponDialogConfirm(dialog, view);
        }
        holder.getView<View>(ViewIds.chooseDeviceButton).setOnClickListener { view: View ->
            onChooseDeviceClicked(dialog, activity, view);
        }
        MethodTrace.exit(41841);
    }

    private fun onCouponDialogConfirm(dialog: CustomLayoutDialog, view: View) {
        MethodTrace.enter(41825);
        // Dismiss first, then take the host activity from the dialog; if that is null, nothing is
        // opened.
        dialog.dismiss();
        val activity = dialog.getActivity();
        if (activity != null) {
            CloudStorageCouponActivity.start(activity, 2);
        }
        MethodTrace.exit(41825);
    }

    private fun onChooseDeviceClicked(
        dialog: CustomLayoutDialog,
        activity: CloudStorageBatchPrivilegeIntroduceActivity,
        view: View
    ) {
        MethodTrace.enter(41830);
        // Closes the dialog, then follows the same device-chooser path as the no-coupon button,
        // using the current tab.
        dialog.dismiss();
        activity.openChooseDevice();
        MethodTrace.exit(41830);
    }

}
