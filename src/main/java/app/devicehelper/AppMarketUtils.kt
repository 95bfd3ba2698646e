/*
 * Decides whether to show a one-time app-rating dialog for a CallType scene, shows it, and handles
 * its buttons, one of which opens an app store at this app's page. showScoreDialog first asks
 * shouldShowScore, which requires the scene's switch in marketScoreConfig to equal 1 and the
 * stored "app_market_score_dialog" flag to still be false. If both hold, it records a show event,
 * shows a TipsDialog and sets that flag. A button press goes to onScoreDialogClick, which
 * dismisses the dialog, runs the optional callback, acts on the choice and records a click event.
 * The positive choice goes through openAppMarket, then getMarketPackage, then startMarketIntent.
 * marketScoreConfig is shared state that is set from outside through setMarketScoreConfig.
 */
package app.devicehelper

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import app.res.ColorRes
import app.resources5.ResourceIds2
import com.jaltatia.log.TPLog
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.MarketScoreConfig
import com.jaltatia.uifoundation.dialog.TipsDialog
import java.util.Locale
import tracelog.MethodTrace

object AppMarketUtils {

    /**
     * Logging tag, set to the simple class name in the init block below.
     */
    private val TAG: String

    /**
     * Per-scene switches for the dialog. This stays null until setMarketScoreConfig is called, and
     * while it is null shouldShowScore returns false for every scene, because null == 1 is false.
     */
    private var marketScoreConfig: MarketScoreConfig? = null

    init {
        MethodTrace.enter(84848)
        TAG = AppMarketUtils::class.java.simpleName
        MethodTrace.exit(84848)
    }

    /**
     * 展示应用评分弹窗
     * @param fragmentManager
     * @param marketScoreScene 应用评分展示的时机
     */
    fun showScoreDialog(activity: Activity, fragmentManager: FragmentManager, marketScoreScene: CallType) {
        MethodTrace.enter(84805)

        // Same as the overload below with a null callback, so a button press only dismisses, acts
        // and records.
        showScoreDialog(activity, fragmentManager, marketScoreScene, null)

        MethodTrace.exit(84805)
    }

    /**
     * 展示应用评分弹窗
     * @param fragmentManager
     * @param marketScoreScene 应用评分展示的时机
     * @param callback 评分弹窗消失后的回调
     */
    fun showScoreDialog(
        activity: Activity,
        fragmentManager: FragmentManager,
        marketScoreScene: CallType,
        callback: (() -> Unit)?
    ) {
        MethodTrace.enter(84813)

        // Returns before recording anything when the scene is switched off or the dialog was
        // already shown; the exit trace on the next line keeps enter and exit paired on this path.
        if (!shouldShowScore(marketScoreScene)) {
            MethodTrace.exit(84813)
            return
        }

        val showEvent = activity.getString(ResourceIds2.market_score_alert_show)
        // The show event is recorded before the dialog is built, tagged with the scene's value by
        // recordScoreEvent.
        recordScoreEvent(activity, marketScoreScene, showEvent)
        // Texts come from the application rather than the activity; inside this block, this@with
        // is that application, and it is what the click handler and SPUtils receive.
        with(BaseApplication.instance) {
            // The first argument of each addButton pairs with the branches in onScoreDialogClick:
            // 2 goes with the positive text, 0 with the negative text and 1 with ignore.
            TipsDialog.newInstance(
                getString(ResourceIds2.market_score_dialog_title),
                getString(ResourceIds2.market_score_dialog_content),
                false,
                false
            )
                .addButton(
                    2,
                    getString(ResourceIds2.market_score_dialog_positive),
                    ColorRes.dialog_button_highlight,
                    Typeface.defaultFromStyle(Typeface.BOLD)
                )
                .addButton(
                    0,
                    getString(ResourceIds2.market_score_dialog_negative),
                    ColorRes.dialog_button_highlight,
                    Typeface.defaultFromStyle(Typeface.BOLD)
                )
                .addButton(
                    1,
                    getString(ResourceIds2.market_score_dialog_ignore)
                )
                .setButtonStyle(1)
                .setOnClickListener { buttonIndex, tipsDialog ->
                    onScoreDialogClick(
                        callback, this@with, activity, marketScoreScene, buttonIndex, tipsDialog
                    )
                }
                .show(fragmentManager, "app_market_score_dialog")
            // The flag is written right after show() under the same key that shouldShowScore
            // reads, so the dialog is offered at most once while that stored value stays true,
            // whichever button is pressed.
            SPUtils.putBoolean(this@with, "app_market_score_dialog", true)
        }

        MethodTrace.exit(84813)
    }

    /**
     * 按配置判断当前时机是否需要展示，并从sp获取弹窗是否展示过，默认未展示
     */
    fun shouldShowScore(
        marketScoreScene: CallType,
    ): Boolean {
        MethodTrace.enter(84821)

        // The when has no else branch, so each new CallType needs its own case here. A case counts
        // as on only when its field equals 1; the result is then ANDed with the stored flag
        // (default false). Example: addIpcSuccess = 1 with no stored flag gives true, but after
        // showScoreDialog has run it gives false.
        val show = when (marketScoreScene) {
            CallType.ADD_IPC_SUCCESS -> marketScoreConfig?.addIpcSuccess == 1
            CallType.ADD_DOORBELL_SUCCESS -> marketScoreConfig?.addDoorbellSuccess == 1
            CallType.ADD_ROUTER_SUCCESS -> marketScoreConfig?.addRouterSuccess == 1
            CallType.FINISH_CLOUD_STORAGE_RECHARGE -> marketScoreConfig?.finishCloudStorageRecharge == 1
            CallType.STOP_PHONE_CALL -> marketScoreConfig?.stopPhoneCall == 1
            CallType.SHARE_IPC_SUCCESS -> marketScoreConfig?.shareIpcSuccess == 1
        } && ((!SPUtils.getBoolean(
            BaseApplication.instance, "app_market_score_dialog", false
        )))

        MethodTrace.exit(84821)
        return show
    }

    /**
     * 记录应用评分事件
     */
    private fun recordScoreEvent(activity: Activity, type: CallType, eventName: String) {
        MethodTrace.enter(84824)

        // The event carries one key, "type", holding the scene's value, so the show event and the
        // click event for a scene share the same type.
        val dataMap = hashMapOf(
            "type" to type.value
        )
        DataRecordUtils
            .trackEventOnActivity(
                eventName,
                activity,
                dataMap
            )

        MethodTrace.exit(84824)
    }

    /**
     * Handles all three buttons. The dialog is dismissed and the callback runs before the branch,
     * so the callback runs for every button, and for the positive one it runs before the store is
     * opened.
     */
    private fun onScoreDialogClick(
        callback: (() -> Unit)?,
        context: BaseApplication,
        activity: Activity,
        type: CallType,
        buttonIndex: Int,
        tipsDialog: TipsDialog
    ) {
        MethodTrace.enter(84847)

        // Assigned exactly once in each branch of the when below, which the compiler checks for a
        // val.
        val eventName: String
        tipsDialog.dismiss()
        callback?.invoke()
        when (buttonIndex) {
            0 -> {
                eventName = context.getString(ResourceIds2.market_score_alert_negative_comment_click)
                // The negative choice calls keepScreenOn on context with the activity, and no
                // store is opened.
                context.keepScreenOn(activity)
            }
            2 -> {
                eventName = context.getString(ResourceIds2.market_score_alert_positive_comment_click)
                // Only index 2 opens the store. Because it is handed the application context,
                // startMarketIntent must add FLAG_ACTIVITY_NEW_TASK.
                openAppMarket(context)
            }
            else -> {
                // Any index other than 0 or 2, including 1, counts as ignore.
                eventName = context.getString(ResourceIds2.market_score_alert_ignore_click)
            }
        }
        // The click event is recorded after the action, with the same scene type as the show
        // event.
        recordScoreEvent(activity, type, eventName)

        MethodTrace.exit(84847)
    }

    /**
     * Replaces the shared config; passing null turns every scene off.
     */
    fun setMarketScoreConfig(config: MarketScoreConfig?) {
        marketScoreConfig = config
    }

    private fun openAppMarket(context: Context) {
        MethodTrace.enter(84828)

        try {
            // Upper-cased with the default locale before lookup, so getMarketPackage only matches
            // PhoneBrand values that are upper-case strings.
            val brand = Build.BRAND.uppercase(Locale.getDefault())
            val marketPackageName = getMarketPackage(brand)
            TPLog.d(TAG, "市场名称:$marketPackageName")
            // The store package is used only when one was found and checkApkExist reports it
            // installed. Otherwise an empty package goes to startMarketIntent, which leaves the
            // intent open to any handler. Example: an unlisted brand gives "" and so an open
            // intent.
            if (!TextUtils.isEmpty(marketPackageName)
                && TPAppsUtils.checkApkExist(context, marketPackageName)
            ) {
                val packageName: String =
                    context.packageName
                startMarketIntent(context, packageName, marketPackageName)
            } else {
                val packageName: String =
                    context.packageName
                startMarketIntent(context, packageName, "")
            }
        } catch (anf: ActivityNotFoundException) {
            TPLog.d(TAG, "要跳转的应用市场不存在!$anf")
        } catch (e: java.lang.Exception) {
            TPLog.d(TAG, "其他错误：$e")
        }

        MethodTrace.exit(84828)
    }

    private fun startMarketIntent(context: Context, packageName: String, marketPackageName: String) {
        MethodTrace.enter(84833)

        try {
            val appLink =
                "market://details?id=$packageName"
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse(appLink))
            if (!TextUtils.isEmpty(marketPackageName)) {
                intent.setPackage(marketPackageName)
            }
            // Needed because the context here can be the application rather than an activity, and
            // starting an activity from a non-activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (anf: ActivityNotFoundException) {
            // A missing handler is only logged and nothing is returned or rethrown, so callers
            // cannot tell whether the store opened.
            TPLog.d(TAG, "要跳转的应用市场不存在!$anf")
        } catch (e: java.lang.Exception) {
            TPLog.d(TAG, "其他错误：$e")
        }

        MethodTrace.exit(84833)
    }

    private fun getMarketPackage(brand: String): String {
        MethodTrace.enter(84843)

        // Starts empty and stays empty for any brand not listed, which openAppMarket treats as
        // having no specific store.
        var marketPackageName = ""
        when {
            // Exact string comparison against the upper-cased brand; the first matching branch
            // wins.
            brand == PhoneBrand.HUAWEI_BRAND.brand -> {
                marketPackageName = DeviceCoverManager.HUAWEI_PACKAGE_NAME.packageName
            }
            // Two brands share this branch. From API 29 (Q) on it picks one store package, and
            // below that it picks another.
            brand == PhoneBrand.OPPO_BRAND.brand || brand == PhoneBrand.ONE_PLUS_BRAND.brand -> {
                marketPackageName =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) DeviceCoverManager.HEYTAP_PACKAGE_NAME.packageName else DeviceCoverManager.OPPO_PACKAGE_NAME.packageName
            }
            brand == PhoneBrand.VIVO_BRAND.brand -> {
                marketPackageName = DeviceCoverManager.VIVO_PACKAGE_NAME.packageName
            }
            brand == PhoneBrand.XIAOMI_BRAND.brand -> {
                marketPackageName = DeviceCoverManager.XIAOMI_PACKAGE_NAME.packageName
            }
            brand == PhoneBrand.LENOVO_BRAND.brand -> {
                marketPackageName = DeviceCoverManager.LENOVO_PACKAGE_NAME.packageName
            }
            brand == PhoneBrand.MEIZU_BRAND.brand -> {
                marketPackageName = DeviceCoverManager.MEIZU_PACKAGE_NAME.packageName
            }
            brand == PhoneBrand.HONOR_BRAND.brand -> {
                marketPackageName = DeviceCoverManager.HONOR_PACKAGE_NAME.packageName
            }
            brand == PhoneBrand.NUBIA_BRAND.brand -> {
                marketPackageName = DeviceCoverManager.NUBIA_PACKAGE_NAME.packageName
            }
            brand == PhoneBrand.SAMSUNG_BRAND.brand -> {
                marketPackageName = DeviceCoverManager.SAMSUNG_PACKAGE_NAME.packageName
            }
            brand == PhoneBrand.GOOGLE_BRAND.brand -> {
                marketPackageName = DeviceCoverManager.GOOGLE_PACKAGE_NAME.packageName
            }
        }

        MethodTrace.exit(84843)

        return marketPackageName
    }
}
