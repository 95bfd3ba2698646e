/*
 * Builds and launches a meal-selection screen, and guards that screen's lifecycle with a recovery
 * check. Each companion launcher builds an explicit Intent for this class and writes a set of
 * string-keyed extras: device and channel, a service type that is either fixed or passed through,
 * and mode flags such as batch, auto-finish or flow-card data. It then starts the screen either
 * for a result, with request code 1609, 1625 or 1627, or without one. Nothing in this class reads
 * those extras back, so the keys and value types written here are the contract with whatever code
 * consumes them.
 */
package com.jaltatia.tpserviceimplmodule.cloudstorage

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.binding7.WebPageBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBeanForChooseDevice
import androidx.viewbinding.ViewBinding
import tracelog.MethodTrace

/**
 * Registered with ARouter under this path, so the screen can also be opened by path lookup; such
 * launches carry only the extras their caller adds, not the ones the companion helpers write.
 */
@Route(path = "/Service/MealSelectActivity")
class MealSelectActivity : BaseMealSelectActivity<ViewBinding>() {

    /**
     * Inflates the concrete WebPageBinding from the activity's layoutInflater. createBinding hands
     * it on typed only as ViewBinding, because that is the binding type the base class is
     * parameterized with, so code needing the typed views must use this result.
     */
    fun inflateBinding(): WebPageBinding {
        MethodTrace.begin(45103)
        val inflate = WebPageBinding.inflate(layoutInflater)
        MethodTrace.end(45103)
        return inflate
    }

    /**
     * Hook the base class calls to obtain its binding; delegating to inflateBinding keeps a single
     * inflation path.
     */
    override fun createBinding(): ViewBinding {
        MethodTrace.begin(45107)
        val createBinding = inflateBinding()
        MethodTrace.end(45107)
        return createBinding
    }

    // Set when the recovery guard takes over this launch; lifecycle work is then skipped.
    @JvmField
    var intercepted: Boolean = false

    /**
     * The recovery check runs before super.onCreate, so when it reports an interception none of
     * the base class's onCreate work runs for this instance. The result is kept so onDestroy can
     * hand the same decision back to AppRecoveryUtils.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(45116)
        intercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (intercepted) {
            MethodTrace.end(45116)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.end(45116)
    }

    /**
     * restoreActivity receives the flag recorded in onCreate; when it returns true,
     * super.onDestroy is skipped, matching the skipped super.onCreate.
     */
    override fun onDestroy() {
        MethodTrace.begin(45120)
        if (AppRecoveryUtils.restoreActivity(this, intercepted)) {
            MethodTrace.end(45120)
            return
        }
        super.onDestroy()
        MethodTrace.end(45120)
    }

    companion object {
        /**
         * Runs once when the companion is first initialized and only records a trace span.
         */
        init {
            MethodTrace.begin(45110)
            MethodTrace.end(45110)
        }

        /**
         * Writes a fixed service type of 17 plus both pay-entry extras, then starts for result
         * with request code 1627, so the caller's onActivityResult must match 1627 to see the
         * outcome.
         */
        fun startForPayEntry(
            activity: Activity, deviceID: String, channelId: Int,
            payEntry: Int, entryType: String
        ) {
            MethodTrace.begin(44875)
            val intent = Intent(activity, MealSelectActivity::class.java)
            intent.putExtra("extra_device_id", deviceID)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra(
                "extra_service_type",
                17
            )
            intent.putExtra(
                "bridge_pay_entry", payEntry)
            intent.putExtra("bridge_entry_type", entryType)
            activity.startActivityForResult(
                intent, 1627
            )
            MethodTrace.end(44875)
        }

        /**
         * Fragment counterpart of startForPayEntry with identical extras and request code.
         * Starting through the fragment routes the result to the fragment's onActivityResult. The
         * Intent is built from fragment.context, so this is meant to be called while the fragment
         * is attached.
         */
        fun startForPayEntryFromFragment(
            fragment: Fragment, deviceID: String, channelId: Int,
            payEntry: Int, entryType: String
        ) {
            MethodTrace.begin(44900)
            val intent = Intent(fragment.context, MealSelectActivity::class.java)
            intent.putExtra("extra_device_id", deviceID)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra(
                "extra_service_type",
                17
            )
            intent.putExtra(
                "bridge_pay_entry", payEntry)
            intent.putExtra("bridge_entry_type", entryType)
            fragment.startActivityForResult(
                intent, 1627
            )
            MethodTrace.end(44900)
        }

        /**
         * Passes the caller's service type and a page type through, and starts for result with
         * request code 1625. A null deviceId is stored as a null string extra under the key.
         */
        fun startWithPageType(
            activity: Activity, deviceId: String?,
            channelId: Int, serviceType: Int, servicePageType: Int
        ) {
            MethodTrace.begin(44833)
            val intent = Intent(activity, MealSelectActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_service_type", serviceType)
            intent.putExtra(
                "extra_service_page_type",
                servicePageType
            )
            activity.startActivityForResult(
                intent,
                1625
            )
            MethodTrace.end(44833)
        }

        /**
         * Same extras as startWithPageType plus the pay-entry extra, and the same request code
         * 1625, so results from both launchers arrive under one code. Unlike startForPayEntry, no
         * entry-type extra is written.
         */
        fun startWithPageTypeAndPayEntry(
            activity: Activity, deviceId: String?, channelId: Int, serviceType: Int,
            servicePageType: Int, payEntry: Int
        ) {
            MethodTrace.begin(44851)
            val intent = Intent(activity, MealSelectActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_service_type", serviceType)
            intent.putExtra(
                "extra_service_page_type",
                servicePageType
            )
            intent.putExtra(
                "bridge_pay_entry", payEntry)
            activity.startActivityForResult(
                intent,
                1625
            )
            MethodTrace.end(44851)
        }

        /**
         * Adds a product id and starts without requesting a result, so no onActivityResult
         * callback reaches the caller.
         */
        fun startWithDeviceAndProduct(
            activity: Activity, deviceId: String?, channelId: Int,
            serviceType: Int, productId: Int
        ) {
            MethodTrace.begin(44814)
            val intent = Intent(activity, MealSelectActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_service_type", serviceType)
            intent.putExtra("extra_product_id", productId)
            activity.startActivity(intent);
            MethodTrace.end(44814)
        }

        /**
         * Writes only device, channel and service type, and requests no result.
         */
        fun startWithDevice(
            activity: Activity, deviceId: String?, channelId: Int,
            serviceType: Int
        ) {
            MethodTrace.begin(44743)
            val intent = Intent(activity, MealSelectActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_service_type", serviceType)
            activity.startActivity(intent)
            MethodTrace.end(44743)
        }

        /**
         * needFinish is stored under the auto-finish key. Request code 1609 is shared by every
         * result-returning launcher in this companion except the pay-entry ones (1627) and the
         * page-type ones (1625).
         */
        fun startAutoFinish(
            activity: Activity, deviceId: String?, channelId: Int,
            cloudStorageType: Int, needFinish: Boolean
        ) {
            MethodTrace.begin(44762)
            val intent = Intent(activity, MealSelectActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra(
                "extra_service_type",
                cloudStorageType
            )
            intent.putExtra(
                "extra_auto_finish_meal_select",
                needFinish
            )
            activity.startActivityForResult(
                intent,
                1609
            )
            MethodTrace.end(44762)
        }

        /**
         * The Intent is built from the activity argument but started through the fragment, so the
         * result reaches the fragment under request code 1609. The extras are the same as in
         * startAutoFinish.
         */
        fun startAutoFinishFromFragment(
            activity: Activity?, fragment: Fragment,
            deviceId: String?, channelId: Int, cloudStorageType: Int, needFinish: Boolean
        ) {
            MethodTrace.begin(44774)
            val intent = Intent(activity, MealSelectActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra(
                "extra_service_type",
                cloudStorageType
            )
            intent.putExtra(
                "extra_auto_finish_meal_select",
                needFinish
            )
            fragment.startActivityForResult(
                intent,
                1609
            )
            MethodTrace.end(44774)
        }

        /**
         * Batch mode: the device list goes in as a parcelable array list and extra_is_batch is
         * forced to true. No device or channel id is written, so per-device data can only come
         * from the list, which may be null. No result is requested.
         */
        fun startBatchShowPresent(
            activity: Activity, deviceInfos: ArrayList<CloudStorageServiceInfo>?,
            cloudStorageType: Int, isShowPresent: Boolean
        ) {
            MethodTrace.begin(44799)
            val intent = Intent(activity, MealSelectActivity::class.java)
            intent.putParcelableArrayListExtra(
                "extra_device_infos",
                deviceInfos
            )
            intent.putExtra(
                "extra_service_type",
                cloudStorageType
            )
            intent.putExtra("extra_is_batch", true)
            intent.putExtra(
                "extra_is_show_present",
                isShowPresent
            )
            activity.startActivity(intent)
            MethodTrace.end(44799)
        }

        /**
         * Batch launch shaped like startBatchShowPresent, but it carries the AI-assistant support
         * flag instead of the show-present flag; no result is requested.
         */
        fun startBatchForAiAssistant(
            activity: Activity, deviceInfos: ArrayList<CloudStorageServiceInfo>?,
            serviceType: Int, isAllSupportAiAssistant: Boolean
        ) {
            MethodTrace.begin(44789)
            val intent = Intent(activity, MealSelectActivity::class.java)
            intent.putParcelableArrayListExtra(
                "extra_device_infos",
                deviceInfos
            )
            intent.putExtra(
                "extra_service_type",
                serviceType
            )
            intent.putExtra("extra_is_batch", true)
            intent.putExtra(
                "extra_is_all_support_ai_assistant",
                isAllSupportAiAssistant
            )
            activity.startActivity(intent)
            MethodTrace.end(44789)
        }

        /**
         * Sends the whole service info object as its only extra. Because
         * ArrayList<CloudStorageServiceInfo> is accepted by putParcelableArrayListExtra above, the
         * type is Parcelable, and this call stores it as a Parcelable extra.
         */
        fun startWithServiceInfo(
            activity: Activity,
            serviceInfo: CloudStorageServiceInfo?
        ) {
            MethodTrace.begin(45055)
            val intent = Intent(activity, MealSelectActivity::class.java)
            intent.putExtra(
                "extra_service_info",
                serviceInfo
            )
            activity.startActivity(intent)
            MethodTrace.end(45055)
        }

        /**
         * Same extras as startWithDevice, but started for result with request code 1609.
         */
        fun startWithDeviceAndType(
            activity: Activity,
            deviceId: String?, channelId: Int, cloudStorageType: Int
        ) {
            MethodTrace.begin(45072)
            val intent = Intent(activity, MealSelectActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra(
                "extra_service_type",
                cloudStorageType
            )
            activity.startActivityForResult(
                intent,
                1609
            )
            MethodTrace.end(45072)
        }

        /**
         * With CLEAR_TOP plus SINGLE_TOP, an instance already in the task has every activity above
         * it finished, and it receives this intent through onNewIntent instead of being recreated.
         * When no instance exists, a fresh one starts carrying only extra_to_finish.
         */
        fun startClearingTask(activity: Activity) {
            MethodTrace.begin(45087)
            // Brings an existing instance to the front so it can finish itself.
            val intent = Intent(activity, MealSelectActivity::class.java)
                .setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
            intent.putExtra("extra_to_finish", true)
            activity.startActivity(intent)
            MethodTrace.end(45087)
        }

        /**
         * Uses fixed service type 6. needResult is written only as the choose extra; the launch
         * itself uses startActivity with no request code.
         */
        fun startChooseSmartCloudStorage(
            activity: Activity,
            deviceId: String?, channelId: Int, needResult: Boolean
        ) {
            MethodTrace.begin(44912)
            val intent = Intent(activity, MealSelectActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_choose_smart_cloud_storage", needResult)
            intent.putExtra(
                "extra_service_type",
                6
            )
            activity.startActivity(intent)
            MethodTrace.end(44912)
        }

        /**
         * Flow-card launch with fixed service type 9 and the card's iccid; the result returns
         * under request code 1609.
         */
        fun startFlowCard(
            activity: Activity, deviceId: String?, channelId: Int,
            iccid: String?
        ) {
            MethodTrace.begin(44977)
            val intent = Intent(activity, MealSelectActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra(
                "extra_service_type",
                9
            )
            intent.putExtra("extra_flow_card_iccid", iccid)
            activity.startActivityForResult(
                intent,
                1609
            )
            MethodTrace.end(44977)
        }

        /**
         * Adds the supplier type to startFlowCard's extras, keeping service type 9 and request
         * code 1609.
         */
        fun startFlowCardWithSupplier(
            activity: Activity, deviceId: String?, channelId: Int,
            iccid: String?, supplierType: String?
        ) {
            MethodTrace.begin(44994)
            val intent = Intent(activity, MealSelectActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra(
                "extra_service_type",
                9
            )
            intent.putExtra("extra_flow_card_iccid", iccid)
            intent.putExtra(
                "extra_flow_card_supplier_type",
                supplierType
            )
            activity.startActivityForResult(
                intent,
                1609
            )
            MethodTrace.end(44994)
        }

        /**
         * Fragment-routed variant of startFlowCardWithSupplier. The Intent is built from the
         * separate activity argument, so fragment.context is not used.
         */
        fun startFlowCardFromFragment(
            fragment: Fragment, activity: Activity,
            deviceId: String?, channelId: Int, iccid: String?, supplierType: String?
        ) {
            MethodTrace.begin(45013)
            val intent = Intent(activity, MealSelectActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra(
                "extra_service_type",
                9
            )
            intent.putExtra("extra_flow_card_iccid", iccid)
            intent.putExtra("extra_flow_card_supplier_type", supplierType)
            fragment.startActivityForResult(
                intent,
                1609
            )
            MethodTrace.end(45013)
        }

        /**
         * Uses fixed service type 8 rather than 9. The parameter onlyUnexpired is stored under the
         * show-ignore key, so readers find it under that key's name.
         */
        fun startFlowCardShowIgnore(
            activity: Activity, deviceId: String?,
            channelId: Int, iccid: String?, onlyUnexpired: Boolean, supplierType: String?
        ) {
            MethodTrace.begin(44926)
            val intent = Intent(activity, MealSelectActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra(
                "extra_service_type",
                8
            )
            intent.putExtra("extra_flow_card_iccid", iccid)
            intent.putExtra(
                "extra_flow_card_show_ignore",
                onlyUnexpired
            )
            intent.putExtra(
                "extra_flow_card_supplier_type",
                supplierType
            )
            activity.startActivityForResult(
                intent,
                1609
            )
            MethodTrace.end(44926)
        }

        /**
         * Extends startFlowCardShowIgnore with the show-all-package flag, keeping service type 8
         * and request code 1609.
         */
        fun startFlowCardShowAllPackage(
            activity: Activity,
            deviceId: String?,
            channelId: Int,
            iccid: String?,
            onlyUnexpired: Boolean,
            supplierType: String?,
            isShowAllPackage: Boolean
        ) {
            MethodTrace.begin(44960)
            val intent = Intent(activity, MealSelectActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra(
                "extra_service_type",
                8
            )
            intent.putExtra("extra_flow_card_iccid", iccid)
            intent.putExtra(
                "extra_flow_card_show_ignore",
                onlyUnexpired
            )
            intent.putExtra(
                "extra_flow_card_supplier_type",
                supplierType
            )
            intent.putExtra(
                "extra_flow_card_is_show_all_package",
                isShowAllPackage
            )
            activity.startActivityForResult(
                intent,
                1609
            )
            MethodTrace.end(44960)
        }

        /**
         * Fragment-routed variant of startFlowCardShowIgnore. It writes no show-all-package extra,
         * so a reader of that key gets its own default.
         */
        fun startFlowCardShowIgnoreFromFragment(
            fragment: Fragment, activity: Activity, deviceId: String?,
            channelId: Int, iccid: String?, onlyUnexpired: Boolean, supplierType: String?
        ) {
            MethodTrace.begin(44942)
            val intent = Intent(activity, MealSelectActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra(
                "extra_service_type",
                8
            )
            intent.putExtra("extra_flow_card_iccid", iccid)
            intent.putExtra(
                "extra_flow_card_show_ignore",
                onlyUnexpired
            )
            intent.putExtra("extra_flow_card_supplier_type", supplierType)
            fragment.startActivityForResult(
                intent,
                1609
            )
            MethodTrace.end(44942)
        }

        /**
         * Uses fixed service type 10 and writes the bind id, product id and timestamp. The
         * timestamp is stored as a Long, so a reader must use getLongExtra; getIntExtra on that
         * key meets a type mismatch and returns its default.
         */
        fun startFlowCardWithBind(
            activity: Activity, deviceId: String?, channelId: Int, iccid: String?,
            bindId: String?, productId: Int, timestamp: Long
        ) {
            MethodTrace.begin(45036)
            val intent = Intent(activity, MealSelectActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra(
                "extra_service_type",
                10
            )
            intent.putExtra("extra_flow_card_iccid", iccid)
            intent.putExtra("extra_flow_card_bindid", bindId)
            intent.putExtra(
                "extra_product_id", productId
            )
            intent.putExtra(
                "extra_flow_card_start_time_stamp", timestamp
            )
            activity.startActivityForResult(
                intent,
                1609
            )
            MethodTrace.end(45036)
        }

        /**
         * Batch flow-card launch: sends a parcelable list of FlowCardInfoBeanForChooseDevice with
         * the caller's service type and extra_is_batch set to true. Unlike the two device batch
         * launchers, it starts for result with request code 1609.
         */
        fun startBatchFlowCards(
            activity: Activity, flowCardInfos: ArrayList<FlowCardInfoBeanForChooseDevice>?,
            serviceType: Int
        ) {
            MethodTrace.begin(45045)
            val intent = Intent(activity, MealSelectActivity::class.java)
            intent.putParcelableArrayListExtra(
                "extra_flow_card_infos",
                flowCardInfos
            )
            intent.putExtra(
                "extra_service_type",
                serviceType
            )
            intent.putExtra("extra_is_batch", true)
            activity.startActivityForResult(
                intent,
                1609
            )
            MethodTrace.end(45045)
        }
    }
}
