/*
 * Lists the account's cloud storage services in two RecyclerViews: one for its own services and
 * one for shared services, each backed by a MealAdapter. initData asks CloudServiceListViewModel
 * to load; when getSuccessResult emits true, populateLists builds both lists from the view model,
 * and mode 0 or 1 picks the section title. Each row shows an icon chosen by product ID, the name
 * with a free or probation suffix, and an expiry or start date. Some product IDs also get an
 * upgrade button that opens MealSelectActivity. The title bar, window and navigation bar all use
 * the meal list background colour.
 */
package com.jaltatia.tpserviceimplmodule.dalrania

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import res.LayoutIds
import res.ResourceIds
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceimplmodule.cloudstorage.MealSelectActivity
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import app.binding7.SettingsBinding
import decoration.DashedLineDecoration
import app.devicehelper.AppRecoveryUtils
import dalrania.CloudServiceListViewModel
import androidx.core.content.ContextCompat
import tracelog.MethodTrace

class DalraNiaMealListActivity : BaseVMActivity<CloudServiceListViewModel, SettingsBinding>(false) {
    /**
     * Records whether AppRecoveryUtils intercepted creation, so onDestroy can pass the same flag
     * to restoreActivity.
     */
    private var isIntercepted = false

    companion object {
        /**
         * Plain startActivity, so no result is expected back.
         */
        fun start(activity: Activity) {
            MethodTrace.enter(28226)
            activity.startActivity(Intent(activity, DalraNiaMealListActivity::class.java))
            MethodTrace.exit(28226)
        }
    }

    public override fun getNavigationBarColor(): Int {
        return ColorRes.meal_list_background
    }

    public override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(28248)
        // Passes true to loadServices; the lists are built only when the success result below
        // emits true.
        viewModel.loadServices(true)
        MethodTrace.exit(28248)
    }

    public override fun observeViewModel() {
        MethodTrace.enter(28285)
        super.observeViewModel()
        // A false emission leaves both lists empty; only true triggers populateLists.
        viewModel.getSuccessResult().observe(this, Observer { mode ->
            if (mode) {
                populateLists()
            }
        })
        MethodTrace.exit(28285)
    }

    /**
     * Replaces both adapters with new ones each time it runs, reading the view model's own and
     * shared lists at that moment.
     */
    private fun populateLists() {
        MethodTrace.enter(28280)
        binding.firstRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@DalraNiaMealListActivity)
            adapter = MealAdapter(
                viewModel.getServiceInfoList(),
                0
            )
            addItemDecoration(DashedLineDecoration())
        }
        binding.secondRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@DalraNiaMealListActivity)
            adapter = MealAdapter(
                viewModel.getShareServiceInfoList(),
                1
            )
            addItemDecoration(DashedLineDecoration())
        }
        MethodTrace.exit(28280)
    }

    public override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(28250)
        setupTitleBar()
        // Uses the same colour as the title bar and navigation bar, so the screen has no visible
        // edge between them.
        window.setBackgroundDrawableResource(ColorRes.meal_list_background)
        MethodTrace.exit(28250)
    }

    private fun setupTitleBar() {
        MethodTrace.enter(28262)
        binding.titleBar.apply {
            updateLeftImage(ResourceIds.title_back) { onBackClicked() }
            updateCenterText(
                getString(StringRes.cloud_service_meal_list_title),
                ContextCompat.getColor(this@DalraNiaMealListActivity, ColorRes.meal_list_title_text)
            )
            // The value 8 is Android's GONE, so the title bar divider is hidden.
            updateDividerVisibility(8)
            updateBackground(ContextCompat.getColor(this@DalraNiaMealListActivity, ColorRes.meal_list_background))
        }
        MethodTrace.exit(28262)
    }

    /**
     * Routes the title bar back icon through the normal back-press handling rather than calling
     * finish directly.
     */
    internal fun onBackClicked() {
        MethodTrace.enter(28287)
        onBackPressed()
        MethodTrace.exit(28287)
    }

    public override fun createBinding(): SettingsBinding {
        MethodTrace.enter(28244)
        val viewBinding = SettingsBinding.inflate(
            this.layoutInflater
        )
        MethodTrace.exit(28244)
        return viewBinding
    }

    public override fun createViewModel(): CloudServiceListViewModel {
        MethodTrace.enter(28241)
        val viewModel = ViewModelProvider(this).get(CloudServiceListViewModel::class.java)
        MethodTrace.exit(28241)
        return viewModel
    }

    /**
     * When recoverAndFinish returns true, super.onCreate is skipped, so initData and initViews do
     * not run for this instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(28307)
        isIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (isIntercepted) {
            MethodTrace.exit(28307)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(28307)
    }

    /**
     * Skips super.onDestroy when restoreActivity returns true for the flag saved in onCreate.
     */
    override fun onDestroy() {
        MethodTrace.enter(28315)
        if (AppRecoveryUtils.restoreActivity(this, isIntercepted)) {
            MethodTrace.exit(28315)
            return
        }
        super.onDestroy()
        MethodTrace.exit(28315)
    }

    /**
     * Rows are drawn from serviceInfoList by position. mode only selects the heading on the first
     * row: 0 for own services, 1 for shared, and any other value gives an empty heading.
     */
    inner class MealAdapter(
        val serviceInfoList: ArrayList<CloudStorageServiceInfo>,
        val mode: Int
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            MethodTrace.enter(28076)
            val size = serviceInfoList.size
            MethodTrace.exit(28076)
            return size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            MethodTrace.enter(28210)
            val holder = createItemHolder(parent, viewType)
            MethodTrace.exit(28210)
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            MethodTrace.enter(28213)
            // The cast always holds because createItemHolder is the only holder factory and
            // viewType is not used to vary it.
            bindItem(holder as MealViewHolder, position)
            MethodTrace.exit(28213)
        }

        fun createItemHolder(parent: ViewGroup, viewType: Int): MealViewHolder {
            MethodTrace.enter(28074)
            val itemView = LayoutInflater.from(this@DalraNiaMealListActivity)
                .inflate(LayoutIds.item_cloud_meal, parent, false)
            val holder = MealViewHolder(itemView)
            MethodTrace.exit(28074)
            return holder
        }

        fun bindItem(holder: MealViewHolder, position: Int) {
            MethodTrace.enter(28160)
            val serviceInfo = serviceInfoList[position]
            val activity = this@DalraNiaMealListActivity
            // Only the first item shows the section title
            if (position == 0) {
                TPViewUtils.setVisibility(0, holder.titleText)
                // The heading text follows mode; the else branch leaves the heading visible but
                // empty.
                val title = when (mode) {
                    0 -> activity.getString(StringRes.my_all_cloud_service)
                    1 -> activity.getString(StringRes.my_all_shared_cloud_service)
                    else -> ""
                }
                TPViewUtils.setText(holder.titleText, title)
            } else {
                TPViewUtils.setVisibility(8, holder.titleText)
            }
            // A free product always gets the free icon before its product ID is checked.
            val iconRes = getProductIcon(serviceInfo)
            TPViewUtils.setImageSource(holder.sizeIcon, iconRes)
            // The free check wins over probation, so a product that is both gets only the free
            // suffix; otherwise no suffix is added.
            val suffix = when {
                serviceInfo.isFreeProductByBuyCloudStorage() -> activity.getString(StringRes.traeding_service_free)
                serviceInfo.isProbationProduct() -> activity.getString(StringRes.trade_init_probation)
                else -> ""
            }
            val fullName = serviceInfo.getProductName() + suffix
            TPViewUtils.setText(holder.nameText, fullName)
            // Current services show an expiry date unless they are lifetime packages, whose date
            // line is hidden. Non-current services show a start date instead.
            if (serviceInfo.isCurrent()) {
                if (serviceInfo.isLifeTimePackage()) {
                    TPViewUtils.setVisibility(8, holder.dateText)
                } else {
                    TPViewUtils.setVisibility(0, holder.dateText)
                    TPViewUtils.setText(
                        holder.dateText,
                        activity.getString(
                            StringRes.cloud_service_expire_date,
                            formatTime(serviceInfo.getEndTimeStamp())
                        )
                    )
                }
            } else {
                // This branch sets only the text. dateText visibility is left as it was on this
                // holder before.
                TPViewUtils.setText(
                    holder.dateText,
                    activity.getString(
                        StringRes.cloud_service_start_date,
                        formatTime(serviceInfo.getStartTimeStamp())
                    )
                )
            }
            // The upgrade button is shown only for product IDs that isSpecialProduct accepts; all
            // others hide it.
            TPViewUtils.setVisibility(
                if (isSpecialProduct(serviceInfo.getProductID())) 0 else 8,
                holder.upgradeButton
            )
            // Every row gets a listener that captures its own serviceInfo, so a tap opens the meal
            // selection for that row's service.
            holder.upgradeButton.setOnClickListener { openMealSelect(activity, serviceInfo) }
            MethodTrace.exit(28160)
        }

        fun getProductIcon(info: CloudStorageServiceInfo): Int {
            MethodTrace.enter(28169)
            if (info.isFreeProductByBuyCloudStorage()) {
                MethodTrace.exit(28169)
                return ResourceIds.meal_free_icon
            }
            // IDs are matched in pairs: 160/163, 161/164 and 162/165 each share an icon. Any other
            // ID, including null, falls to the default icon.
            val icon = when (info.getProductID()) {
                160, 163 -> ResourceIds.meal_tier1_icon
                161, 164 -> ResourceIds.meal_tier2_icon
                162, 165 -> ResourceIds.meal_tier3_icon
                else -> ResourceIds.meal_default_icon
            }
            MethodTrace.exit(28169)
            return icon
        }

        fun formatTime(timestamp: Long): String {
            MethodTrace.enter(28178)
            // The format pattern comes from a string resource, so it can differ by locale. The
            // timestamp is converted by TPTimeUtils as a UTC value.
            val formatter = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(this@DalraNiaMealListActivity.getString(StringRes.time_format_8))
            val time = TPTimeUtils.getTimeStringFromUTCLong(formatter, timestamp)
            MethodTrace.exit(28178)
            return time
        }

        // Products that offer an upgrade
        fun isSpecialProduct(productId: Int?): Boolean {
            MethodTrace.enter(28201)
            // This covers exactly the first two icon pairs, 160/163 and 161/164. The 162/165 pair
            // and a null ID return false.
            val isSpecial = productId == 160 || productId == 163 || productId == 161 || productId == 164
            MethodTrace.exit(28201)
            return isSpecial
        }

        /**
         * Passes the row's service info to MealSelectActivity, which handles the upgrade choice.
         */
        private fun openMealSelect(activity: DalraNiaMealListActivity, serviceInfo: CloudStorageServiceInfo) {
            MethodTrace.enter(28208)
            MealSelectActivity.startWithServiceInfo(activity, serviceInfo)
            MethodTrace.exit(28208)
        }

        /**
         * Looks up all five row views once at creation so bindItem can reuse them on every bind.
         */
        inner class MealViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleText: TextView = view.findViewById(ViewIds.flow_card_package_title_tv)
            val sizeIcon: ImageView = view.findViewById(ViewIds.flow_card_package_size_iv)
            val nameText: TextView = view.findViewById(ViewIds.flow_card_package_name_tv)
            val dateText: TextView = view.findViewById(ViewIds.flow_card_package_date_tv)
            val upgradeButton: TextView = view.findViewById(ViewIds.flow_card_package_upgrade_btn)
        }
    }
}
