/*
 * Shows the service plans attached to one device channel, lets the user switch the active plan,
 * move a plan to another device, or cancel an auto-renewal. onCreate reads the service type and
 * calls initData, which picks a ServiceDataProvider by type, then initViews and
 * loadCurrentService. The load path fetches plans, filters them in updateServiceList and finds the
 * current plan, which may take a second request. For cloud storage it then runs queryUpgradeInfo
 * and checkSubscriptionStatus, and updateViews renders the result. The services list,
 * currentService and the refreshing flag are shared by all these callbacks, and refreshing decides
 * whether a load ends by dismissing the loading dialog or by stopping the swipe spinner.
 */
package com.jaltatia.tpserviceimplmodule.cloudstorage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBeanWithDevID;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageUpgradeInfoBean;
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService;
import com.jaltatia.tpserviceimplmodule.servetransfer.TransferSingleServiceActivity;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.layout.WrapContentableSwipeRefreshLayout;
import com.jaltatia.uifoundation.list.TPRecycleViewLoadMore;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import app.async.ResponseCallback;
import app.binding7.SwipeRefreshBinding;
import app.cloudservice.AppState;
import res.Colors;
import res.Drawables;
import res.Strings;
import app.res.ViewIds;
import app.cloudstorage.CloudStorageOrderManager;
import app.cloudstorage.CloudStorageServiceManagerImpl;
import app.cloudstorage.ServeTransApi;
import app.cloudstorage.ServeTransProviderKt;
import app.devicehelper.AppRecoveryUtils;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

import cloudservice2.AiServiceProvider;
import cloudservice2.CloudServiceProvider;
import cloudservice2.CompanyShareServiceProvider;
import cloudservice2.ServiceDataProvider;
import cloudservice2.ShareServiceProvider;

import flowcard.FlowCardUtilsKtKt;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public class CloudMealListActivity extends CommonBaseActivity implements CloudStorageServiceAdapter.ServiceItemListener, SwipeRefreshLayout.OnRefreshListener, TPRecycleViewLoadMore.RecyclerViewLoadMoreListener {
    public static final String TAG = CloudMealListActivity.class.getName();
    /**
     * Passed as the request tag to cloudReqBatchUpdate in loadTransferTargets, and added to
     * getPendingPermissions() in initView, which onDestroy hands to AppState.
     */
    public static final String TRANSFER_REQUEST_TAG = TAG + "_cloudReqGetTransferAvailableTargetDevices";
    public String deviceId;
    public int channelId;
    /**
     * Read in onCreate from the intent extra, with 15 rewritten to 0. It selects the data
     * provider, the colours and the dialog wording. Only 0, 1, 3 and 5 get a provider in initData.
     */
    public int serviceType;

    public TitleBar titleBar;
    public View topDivider, bottomDivider;
    public ConstraintLayout container;
    public WrapContentableSwipeRefreshLayout refreshLayout;
    public TPRecycleViewLoadMore loadMoreView;
    /**
     * Plans that pass the filter in updateServiceList. It is created once in initData and given to
     * the adapter, and after that it is only cleared and refilled, never replaced.
     */
    public ArrayList<CloudStorageServiceInfo> services;
    public LinearLayoutManager layoutManager;
    /**
     * Reset to false by every updateServiceList, so the layout listener sets pull-to-load once per
     * reload, on the first layout that shows more than one row.
     */
    public boolean layoutMeasured;
    public CloudStorageServiceAdapter adapter;
    /**
     * Maps product IDs to icon drawables for the header. Products not in the map fall back to the
     * default icon in updateViews.
     */
    public SparseIntArray productIconMap;
    /**
     * refreshing is true only while a swipe refresh runs; finishLoading and the onRequest of
     * loadCurrentService branch on it. canUpgradeService comes from the intent, while canUpgrade
     * below comes from the server.
     */
    public boolean refreshing, canOperate, hideFreeService, canUpgradeService, lifetimeService;
    public ServeTransApi cloudApi;
    public ServiceDataProvider dataProvider;
    public CloudStorageServiceInfo currentService, selectedService;
    public TextView nameText, expireText, subscriptionText, typeText, transferButton, upgradeButton;
    public ImageView iconView;
    public DeviceForService deviceForService;
    /**
     * Position picked through onItemSelected. It is read only after the async transfer-target
     * requests finish, so it is range-checked there.
     */
    public int selectedIndex;

    /**
     * Read from intent extras that neither launch method puts. When both are set, with a count
     * above zero, they take over the header in updateViews instead of the current plan.
     */
    public String transferDevAlias;
    public int transferableNum;

    /**
     * Set by checkSubscriptionStatus and cleared after a successful cancelSubscription. When true
     * it shows the upgradeButton and the subscription text, and it hides the transferButton.
     */
    public boolean isSubscribed = false;
    /**
     * Filled from the upgrade info in queryUpgradeInfo, then used by checkSubscriptionStatus and
     * by the cancel dialog. It stays "" until that request succeeds.
     */
    public String orderId = "";
    /**
     * Server verdict from fetchUpgradeInfo. It is false when the info is null. It is passed to
     * updateUpgradeVisibility together with the canUpgradeService flag from the intent.
     */
    public boolean canUpgrade = false;

    /**
     * Starts the screen without the lifetime extra, so initData reads lifetimeService as false and
     * onCreate, for type 0, asks the server through queryLifetimeSupport.
     */
    public static void launch(
            Activity activity, String deviceID, int channelID, int serviceType,
            boolean canOperate, boolean canUpgradeService, boolean hideFreeService) {
        MethodTrace.enter(35398);
        Intent intent = new Intent(activity, CloudMealListActivity.class);
        intent.putExtra("is_can_operate", canOperate);
        intent.putExtra("is_hide_free_service", hideFreeService);
        intent.putExtra("extra_device_id", deviceID);
        intent.putExtra("extra_channel_id", channelID);
        intent.putExtra("extra_service_type", serviceType);
        intent.putExtra("extra_can_upgrade_service", canUpgradeService);
        activity.startActivity(intent);
        MethodTrace.exit(35398);
    }

    /**
     * Same as launch but also puts the lifetime flag. initData honours that flag only when
     * serviceType is 0.
     */
    public static void launchWithLifetime(
            Activity activity, String deviceID, int channelID, int serviceType,
            boolean canOperate, boolean canUpgradeService, boolean hideFreeService,
            boolean hasLifetimePlan) {
        MethodTrace.enter(35419);
        Intent intent = new Intent(activity, CloudMealListActivity.class);
        intent.putExtra("is_can_operate", canOperate);
        intent.putExtra("is_hide_free_service", hideFreeService);
        intent.putExtra("extra_device_id", deviceID);
        intent.putExtra("extra_channel_id", channelID);
        intent.putExtra("extra_service_type", serviceType);
        intent.putExtra("extra_can_upgrade_service", canUpgradeService);
        intent.putExtra("extra_support_lifetime_service", hasLifetimePlan);
        activity.startActivity(intent);
        MethodTrace.exit(35419);
    }

    /**
     * Last step of the transfer flow, called from the flow-card batch callback. It ends the
     * loading dialog that loadTransferTargets opened and opens TransferSingleServiceActivity for
     * the selected plan. It returns Unit.INSTANCE because the Kotlin lambda it serves must return
     * Unit.
     */
    private Unit onTransferTargetChosen(Integer state, ArrayList<FlowCardInfoBeanWithDevID> devices) {
        MethodTrace.enter(35432);
        dismissLoading();
        // The list may have been reloaded between the click and this callback, so the index is
        // checked again. An out-of-range index, a null item or an empty deviceId simply ends the
        // flow.
        if (selectedIndex >= 0 && selectedIndex < services.size()) {
            CloudStorageServiceInfo item = services.get(selectedIndex);
            if (item != null && !TextUtils.isEmpty(deviceId)) {
                TransferSingleServiceActivity.start(this, serviceType, deviceId, channelId, item);
            }
        }
        MethodTrace.exit(35432);
        return Unit.INSTANCE;
    }

    /**
     * Delegates to inflateBinding. onCreate later reads the binding through getBinding() and uses
     * its root layout as the content view.
     */
    @Override
    public SwipeRefreshBinding createBinding() {
        MethodTrace.enter(35422);
        SwipeRefreshBinding result = inflateBinding();
        MethodTrace.exit(35422);
        return result;
    }

    /**
     * Confirms cancelling the auto-renewal. Button 2 calls cancelSubscription with the orderId
     * field as it stands when tapped, and either button dismisses the dialog.
     */
    public final void showCancelSubscriptionDialog() {
        MethodTrace.enter(35227);
        TipsDialog.newInstance(getString(Strings.ipc_service_cancel_subscription_confirm), "", false, false)
                .addButton(1, getString(Strings.common_btn_cancel))
                .addButton(2, getString(Strings.ipc_service_stop_subscription), Colors.warning_text)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog dialog) {
                        MethodTrace.enter(33390);
                        if (id == 2) {
                            cancelSubscription(orderId);
                        }
                        dialog.dismiss();
                        MethodTrace.exit(33390);
                    }
                }).show(getSupportFragmentManager(), TAG);
        MethodTrace.exit(35227);
    }

    /**
     * Makes the container visible if it is not already; called at the end of every updateViews.
     */
    public final void showContainer() {
        MethodTrace.enter(35016);
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        MethodTrace.exit(35016);
    }

    /**
     * Picks the confirmation text: for type 0 it names both plans when both are known and uses the
     * short text otherwise; every other type uses one generic cloud text. Button 2 switches to
     * selectedService.
     */
    public final void showChangeServiceDialog() {
        MethodTrace.enter(35212);
        String content;
        if (serviceType == 0) {
            if (null != selectedService && null != currentService) {
                content = getString(Strings.tp_service_choose_replace
                        , selectedService.getProductName(), currentService.getProductName());
            } else {
                content = getString(Strings.tp_service_choose_replace_simple);
            }
        } else {
            content = getString(Strings.service_available_cloud_choose_replace);
        }

        TipsDialog
                .newInstance(content, null, false, false)
                .addButton(2, getString(Strings.common_anwser_yes))
                .addButton(1, getString(Strings.common_btn_cancel))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog dialog) {
                        MethodTrace.enter(33370);
                        // The dialog closes before changeService starts, so changeService's
                        // loading dialog is the only thing shown while the request runs.
                        dialog.dismiss();
                        if (id == 2) {
                            changeService(selectedService);
                        }
                        MethodTrace.exit(33370);
                    }
                })
                .show(getSupportFragmentManager(), TAG);
        MethodTrace.exit(35212);
    }

    /**
     * The position indexes services directly. selectedService is stored first because the dialog's
     * button listener reads the field later, not a captured copy.
     */
    @Override
    public void onServiceItemClick(int position) {
        MethodTrace.enter(35143);
        selectedService = services.get(position);
        showChangeServiceDialog();
        MethodTrace.exit(35143);
    }

    /**
     * Renders the list and header from services, currentService and the transfer extras. It does
     * not fetch anything, so callers load first. An empty list hides the list area and both
     * dividers; otherwise the adapter is told its data changed.
     */
    public final void updateViews() {
        // service list
        MethodTrace.enter(35080);
        if (services.isEmpty()) {
            TPViewUtils.setVisibility(View.GONE, refreshLayout, topDivider, bottomDivider);
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, refreshLayout, topDivider, bottomDivider);
            adapter.notifyDataSetChanged();
        }
        // Transfer info wins over the current plan. With an alias and a count of 3, the name shows
        // the alias and the expiry line shows the format string filled with 3. If neither branch
        // applies, the header keeps its previous values.
        if (transferDevAlias != null && transferableNum > 0) {
            nameText.setText(transferDevAlias);
            expireText.setText(String.format(getString(Strings.serve_transfer_cloud_info_device_mealNo), transferableNum));
            iconView.setImageResource(Drawables.serve_transfer_current_device);
            typeText.setVisibility(View.GONE);
        } else if (currentService != null) {
            nameText.setText(currentService.getFormatProductName());
            // An end time of -1 hides the expiry line. Any other value is formatted with the day
            // pattern through the GMT-by-timezone formatter.
            if (currentService.getEndTimeStamp() == -1) {
                TPViewUtils.setVisibility(View.GONE, expireText);
            } else {
                TPViewUtils.setVisibility(View.VISIBLE, expireText);
                expireText.setText(getString(Strings.tp_service_expired_date, TPTimeUtils.getTimeStringFromUTCLong(TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(getString(Strings.time_pattern_day)), currentService.getEndTimeStamp())));
            }

            typeText.setText(Strings.tp_service_current_device);
            // SparseIntArray.get with a default value: product 105 maps to cloud_product_104,
            // while an ID not in the map, such as 300, gets cloud_product_default.
            iconView.setImageResource(productIconMap.get(currentService.getProductID(), Drawables.cloud_product_default));
        }

        // subscription
        if (currentService != null && currentService.isSubscriptionProduct()) {
            // The yearly flag picks the wording. updateUpgradeVisibility sets this same view's
            // visibility again by isSubscribed, and on the upgrade path it runs after this method,
            // so its setting is the one that stays.
            TPViewUtils.setVisibility(View.VISIBLE, subscriptionText);
            TPViewUtils.setText(subscriptionText, getString(currentService.isYearlySubscriptionProduct()
                    ? Strings.ipc_service_auto_renewed_year : Strings.ipc_service_auto_renewed));
        } else {
            TPViewUtils.setVisibility(View.GONE, subscriptionText);
        }
        // Called on every path, so the container appears even when both the list and the header
        // branches had nothing to show.
        showContainer();
        MethodTrace.exit(35080);
    }

    /**
     * Rebuilds services from the provider's cached results and records the current plan. A null
     * provider, from an unhandled service type, leaves everything as it was.
     */
    public final void updateServiceList() {
        MethodTrace.enter(35351);
        // Forces the layout listener in initViews to re-decide pull-to-load for the new list size.
        layoutMeasured = false;
        if (dataProvider == null) {
            MethodTrace.exit(35351);
            return;
        }
        // Cleared in place rather than replaced, so the adapter built in initData keeps pointing
        // at the same list.
        services.clear();
        List<CloudStorageServiceInfo> source = dataProvider.getServices();
        for (CloudStorageServiceInfo item : source) {
            // The last item flagged current wins. It is taken even when the filter below drops it
            // from the list. If no item is flagged, currentService keeps its earlier value;
            // loadCurrentService nulls it beforehand, but loadMoreServices does not.
            if (item.isCurrent())
                currentService = item;
            // only services in state 4 are listed; origin 2 is left out when free services are hidden
            boolean available = (item.getState() == 4
                    && (!hideFreeService || item.getOrigin() != 2));
            // Example: state 4 with origin 2 is listed only when hideFreeService is false; state 4
            // with any other origin is always listed; any other state is never listed.
            if (available) {
                services.add(item);
            }
        }
        MethodTrace.exit(35351);
    }

    /**
     * The parameter and the canUpgradeService intent flag must both be true, and isSubscribed
     * false, and the device must not be a doorbell dual device. Only then is the transferButton
     * shown.
     */
    public final void updateUpgradeVisibility(boolean canUpgradeService) {
        MethodTrace.enter(35109);
        boolean upgradeVisible = (canUpgradeService && this.canUpgradeService && !this.isSubscribed);
        if (upgradeVisible && (deviceForService != null && deviceForService.isDoorbellDualDevice())) {
            upgradeVisible = false;
        }
        // With parameter true, field true, not subscribed and an ordinary device, the
        // transferButton is VISIBLE; a subscribed user gets GONE here whatever the upgrade flags
        // say.
        transferButton.setVisibility(upgradeVisible ? View.VISIBLE : View.GONE);
        // The upgradeButton, which opens the cancel-subscription dialog, and the subscription text
        // follow isSubscribed alone.
        TPViewUtils.setVisibility(isSubscribed ? View.VISIBLE : View.GONE, upgradeButton, subscriptionText);
        MethodTrace.exit(35109);
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    /**
     * Asks the service manager about a one-element list holding this device. The callback ignores
     * its Boolean argument and reads the manager's per-device answer after a successful request.
     * Errors are silent and leave the title as it was.
     */
    public final void queryLifetimeSupport() {
        MethodTrace.enter(35013);
        ArrayList<String> deviceIDList = new ArrayList<>();
        deviceIDList.add(deviceId);
        CloudStorageServiceManagerImpl.INSTANCE.checkDevicesSupport(getCoroutineScope(), deviceIDList, new ResponseCallback<Boolean>() {
            @Override
            public void onRequest() {
            }

            @Override
            public void callback(int errorCode, Boolean encrypt, String message) {
                MethodTrace.enter(33348);
                if (errorCode == 0) {
                    // If this turns true after initViews set the normal title, the title is
                    // replaced here. lifetimeService is not read again afterwards, since initViews
                    // has already run.
                    lifetimeService = CloudStorageServiceManagerImpl.INSTANCE.isDeviceLifeTimeSupported(deviceId);
                    if (lifetimeService) {
                        titleBar.updateCenterText(getString(Strings.ipc_service_always_on_plan), androidx.core.content.ContextCompat.getColor(CloudMealListActivity.this, Colors.title_text));
                    }
                }
                MethodTrace.exit(33348);
            }
        });
        MethodTrace.exit(35013);
    }

    public CloudStorageServiceInfo getCurrentService() {
        return currentService;
    }

    public DeviceForService getDeviceForService() {
        return deviceForService;
    }

    /**
     * Full reload: requestServices(true), then updateServiceList, then, if no plan was flagged
     * current, a separate requestCurrentService. It ends with finishLoading and then
     * queryUpgradeInfo (type 0 with upgrades allowed) or updateViews. Both branches draw the
     * views, because queryUpgradeInfo calls updateViews in its callback.
     */
    public final void loadCurrentService() {
        MethodTrace.enter(35243);
        if (dataProvider == null) {
            MethodTrace.exit(35243);
            return;
        }
        // Cleared so that updateServiceList finding no current item leads to the explicit
        // current-service request instead of keeping a stale plan.
        currentService = null;
        dataProvider.requestServices(true, new ResponseCallback<Integer>() {
            @Override
            public void onRequest() {
                MethodTrace.enter(33454);
                // During a swipe refresh the list is disabled; finishRefresh re-enables it on
                // every outcome through finishLoading.
                if (refreshing) {
                    loadMoreView.setEnabled(false);
                }
                MethodTrace.exit(33454);
            }

            @Override
            public void callback(int errorCode, Integer result, String message) {
                MethodTrace.enter(33477);
                if (errorCode == 0) {
                    updateServiceList();
                    // Reached when no listed or unlisted item was flagged current. The list is
                    // already rebuilt, but loading only finishes inside the nested callback.
                    if (currentService == null && dataProvider != null) {
                        dataProvider.requestCurrentService(getCoroutineScope(), new ResponseCallback<CloudStorageServiceInfo>() {
                            @Override
                            public void onRequest() {
                            }

                            @Override
                            public void callback(int errorCode, CloudStorageServiceInfo info, String message) {
                                MethodTrace.enter(33429);
                                finishLoading();
                                if (errorCode == 0) {
                                    currentService = info;
                                    // The nested request may return null info, so the upgrade
                                    // query needs a non-null plan here. A null plan falls through
                                    // to updateViews.
                                    if (canUpgradeService && currentService != null && serviceType == 0) {
                                        queryUpgradeInfo();
                                    } else {
                                        updateViews();
                                    }
                                } else {
                                    showToast(message);
                                }
                                MethodTrace.exit(33429);
                            }
                        });
                    } else {
                        finishLoading();
                        // Here currentService was set by updateServiceList, so queryUpgradeInfo's
                        // own null guard passes.
                        if (canUpgradeService && serviceType == 0) {
                            queryUpgradeInfo();
                        } else {
                            updateViews();
                        }
                    }
                } else {
                    finishLoading();
                    showToast(message);
                }
                MethodTrace.exit(33477);
            }
        });
        MethodTrace.exit(35243);
    }

    /**
     * Next page: requestServices(false), then the same filtering and current-plan lookup as
     * loadCurrentService. Every outcome calls stopLoadMore to re-enable the swipe layout that
     * onLoadMore disabled. It never runs the upgrade query.
     */
    public final void loadMoreServices() {
        MethodTrace.enter(35334);
        if (dataProvider == null) {
            MethodTrace.exit(35334);
            return;
        }
        dataProvider.requestServices(false, new ResponseCallback<Integer>() {
            @Override
            public void onRequest() {
            }

            @Override
            public void callback(int errorCode, Integer result, String message) {
                MethodTrace.enter(34597);
                if (errorCode == 0) {
                    updateServiceList();
                    // currentService is not reset before paging, so this extra request only fires
                    // when nothing has been found yet.
                    if (currentService == null && dataProvider != null) {
                        dataProvider.requestCurrentService(getCoroutineScope(), new ResponseCallback<CloudStorageServiceInfo>() {
                            @Override
                            public void onRequest() {
                            }

                            @Override
                            public void callback(int errorCode, CloudStorageServiceInfo info, String message) {
                                MethodTrace.enter(33529);
                                stopLoadMore();
                                if (errorCode == 0) {
                                    currentService = info;
                                    updateViews();
                                } else {
                                    showToast(message);
                                }
                                MethodTrace.exit(33529);
                            }
                        });
                    } else {
                        stopLoadMore();
                        updateViews();
                    }
                } else {
                    stopLoadMore();
                    showToast(message);
                }
                MethodTrace.exit(34597);
            }
        });
        MethodTrace.exit(35334);
    }

    /**
     * Must run after onCreate has set serviceType and before initViews, which needs the adapter
     * and lifetimeService. It reads the launch extras, builds the list, adapter and icon map, and
     * picks the data provider.
     */
    public final void initData() {
        MethodTrace.enter(34906);
        canOperate = getIntent().getBooleanExtra("is_can_operate", false);
        hideFreeService = getIntent().getBooleanExtra("is_hide_free_service", false);
        canUpgradeService = getIntent().getBooleanExtra("extra_can_upgrade_service", false);
        // The lifetime extra counts only for cloud storage; other types always start with
        // lifetimeService false.
        lifetimeService = (serviceType == 0)
                && getIntent().getBooleanExtra("extra_support_lifetime_service", false);
        deviceId = getIntent().getStringExtra("extra_device_id");
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        transferDevAlias = getIntent().getStringExtra("extra_serve_transfer_dev_alias");
        transferableNum = getIntent().getIntExtra("extra_serve_transferable_num", 0);
        // A missing device ID becomes "" with no device record. Later checks with
        // TextUtils.isEmpty then skip transfers, and updateUpgradeVisibility treats the null
        // device as not doorbell dual.
        if (deviceId != null) {
            deviceForService = AppState.INSTANCE.getDevInfoService().getDevice(deviceId, channelId, 0);
        } else {
            deviceId = "";
            deviceForService = null;
        }
        services = new ArrayList<>();
        adapter = new CloudStorageServiceAdapter(this, services, this, serviceType);

        // product id -> icon
        productIconMap = new SparseIntArray();
        // append is tuned for ascending keys; the few keys below that come out of order, such as
        // 63 after 74, are still stored correctly because append falls back to a normal insert.
        productIconMap.append(57, Drawables.cloud_product_57);
        productIconMap.append(58, Drawables.cloud_product_58);
        productIconMap.append(59, Drawables.cloud_product_59);
        productIconMap.append(60, Drawables.cloud_product_60);
        productIconMap.append(61, Drawables.cloud_product_61);
        productIconMap.append(62, Drawables.cloud_product_62);
        productIconMap.append(69, Drawables.cloud_product_69);
        productIconMap.append(70, Drawables.cloud_product_70);
        productIconMap.append(71, Drawables.cloud_product_71);
        productIconMap.append(72, Drawables.cloud_product_72);
        productIconMap.append(73, Drawables.cloud_product_73);
        productIconMap.append(74, Drawables.cloud_product_74);
        productIconMap.append(63, Drawables.cloud_product_63);
        productIconMap.append(64, Drawables.cloud_product_64);
        productIconMap.append(65, Drawables.cloud_product_65);
        productIconMap.append(66, Drawables.cloud_product_66);
        productIconMap.append(67, Drawables.cloud_product_67);
        productIconMap.append(68, Drawables.cloud_product_68);
        productIconMap.append(75, Drawables.cloud_product_75);
        productIconMap.append(76, Drawables.cloud_product_76);
        productIconMap.append(77, Drawables.cloud_product_77);
        productIconMap.append(78, Drawables.cloud_product_78);
        productIconMap.append(79, Drawables.cloud_product_79);
        productIconMap.append(80, Drawables.cloud_product_80);
        // Several IDs share one drawable: 104, 105 and 106 all show cloud_product_104, and 125
        // reuses cloud_product_59.
        productIconMap.append(104, Drawables.cloud_product_104);
        productIconMap.append(105, Drawables.cloud_product_104);
        productIconMap.append(106, Drawables.cloud_product_104);
        productIconMap.append(119, Drawables.cloud_product_119);
        productIconMap.append(124, Drawables.cloud_product_119);
        productIconMap.append(129, Drawables.cloud_product_129);
        productIconMap.append(125, Drawables.cloud_product_59);
        productIconMap.append(126, Drawables.cloud_product_62);
        productIconMap.append(131, Drawables.cloud_product_131);
        productIconMap.append(132, Drawables.cloud_product_132);
        productIconMap.append(133, Drawables.cloud_product_133);
        productIconMap.append(134, Drawables.cloud_product_134);
        productIconMap.append(166, Drawables.cloud_product_57);
        productIconMap.append(167, Drawables.cloud_product_59);

        productIconMap.append(173, Drawables.cloud_product_173);
        productIconMap.append(174, Drawables.cloud_product_174);
        productIconMap.append(175, Drawables.cloud_product_175);
        productIconMap.append(176, Drawables.cloud_product_176);
        productIconMap.append(177, Drawables.cloud_product_177);
        productIconMap.append(178, Drawables.cloud_product_178);
        productIconMap.append(179, Drawables.cloud_product_179);
        productIconMap.append(180, Drawables.cloud_product_180);
        productIconMap.append(181, Drawables.cloud_product_181);
        productIconMap.append(182, Drawables.cloud_product_182);
        productIconMap.append(183, Drawables.cloud_product_183);
        productIconMap.append(184, Drawables.cloud_product_184);
        productIconMap.append(185, Drawables.cloud_product_185);
        productIconMap.append(186, Drawables.cloud_product_186);
        productIconMap.append(187, Drawables.cloud_product_187);
        productIconMap.append(188, Drawables.cloud_product_188);
        productIconMap.append(189, Drawables.cloud_product_189);
        productIconMap.append(190, Drawables.cloud_product_190);

        productIconMap.append(194, Drawables.cloud_product_173);
        productIconMap.append(195, Drawables.cloud_product_177);
        productIconMap.append(198, Drawables.cloud_product_173);
        productIconMap.append(200, Drawables.cloud_product_175);
        productIconMap.append(199, Drawables.cloud_product_177);
        productIconMap.append(201, Drawables.cloud_product_179);
        productIconMap.append(202, Drawables.cloud_product_57);

        productIconMap.append(231, Drawables.cloud_product_119);
        productIconMap.append(234, Drawables.cloud_product_234);
        productIconMap.append(232, Drawables.cloud_product_57);
        productIconMap.append(235, Drawables.cloud_product_58);
        productIconMap.append(236, Drawables.cloud_product_57);
        productIconMap.append(237, Drawables.cloud_product_58);
        productIconMap.append(238, Drawables.cloud_product_59);
        productIconMap.append(239, Drawables.cloud_product_79);
        productIconMap.append(240, Drawables.cloud_product_60);
        productIconMap.append(241, Drawables.cloud_product_61);
        productIconMap.append(242, Drawables.cloud_product_62);
        productIconMap.append(243, Drawables.cloud_product_80);
        productIconMap.append(244, Drawables.cloud_product_69);
        productIconMap.append(245, Drawables.cloud_product_70);
        productIconMap.append(246, Drawables.cloud_product_71);
        productIconMap.append(247, Drawables.cloud_product_72);
        productIconMap.append(248, Drawables.cloud_product_73);
        productIconMap.append(249, Drawables.cloud_product_74);
        productIconMap.append(250, Drawables.cloud_product_175);
        productIconMap.append(251, Drawables.cloud_product_174);
        productIconMap.append(252, Drawables.cloud_product_173);
        productIconMap.append(253, Drawables.cloud_product_176);
        productIconMap.append(254, Drawables.cloud_product_179);
        productIconMap.append(255, Drawables.cloud_product_178);
        productIconMap.append(256, Drawables.cloud_product_177);
        productIconMap.append(257, Drawables.cloud_product_180);
        productIconMap.append(258, Drawables.cloud_product_182);
        productIconMap.append(259, Drawables.cloud_product_181);
        productIconMap.append(260, Drawables.cloud_product_184);
        productIconMap.append(261, Drawables.cloud_product_183);
        productIconMap.append(262, Drawables.cloud_product_186);
        productIconMap.append(263, Drawables.cloud_product_185);

        refreshing = false;
        cloudApi = ServeTransProviderKt.getServiceProvider(serviceType);
        // Types other than 0, 1, 3 and 5 leave dataProvider null, which makes loadCurrentService,
        // loadMoreServices, updateServiceList and changeService return at once.
        switch (serviceType) {
            case 0:
                dataProvider = new CloudServiceProvider(deviceId, channelId);
                break;
            case 1:
                dataProvider = new ShareServiceProvider(deviceId, channelId);
                break;
            case 5:
                dataProvider = new AiServiceProvider(deviceId, channelId);
                break;
            case 3:
                dataProvider = new CompanyShareServiceProvider();
                break;
        }
        MethodTrace.exit(34906);
    }

    public SwipeRefreshBinding inflateBinding() {
        MethodTrace.enter(34662);
        SwipeRefreshBinding item = SwipeRefreshBinding.inflate(getLayoutInflater());
        MethodTrace.exit(34662);
        return item;
    }

    /**
     * Binds views, themes the window, title bar and dividers by serviceType, and wires the
     * refresh, load-more and click listeners. It uses the adapter and lifetimeService set in
     * initData.
     */
    public final void initViews() {
        MethodTrace.enter(35003);
        titleBar = findViewById(ViewIds.cloudstorage_card_service_title_bar);
        titleBar.updateLeftImage(Drawables.titlebar_back_dark_selector, this);
        // The title depends on the lifetime extra read in initData; queryLifetimeSupport may
        // change it later.
        titleBar.updateCenterText(lifetimeService ? getString(Strings.ipc_service_always_on_plan)
                        : getString(Strings.cloudstorage_service_select_title)
                , androidx.core.content.ContextCompat.getColor(this, Colors.title_text));
        titleBar.updateDividerVisibility(View.GONE);
        topDivider = findViewById(ViewIds.view_top_divider);
        bottomDivider = findViewById(ViewIds.view_bottom_divider);
        // Types 5, 1 and 3 get their own colours; 0 and any other value get the cloud-storage
        // theme, matching getNavigationBarColor.
        switch (serviceType) {
            case 5:
                getWindow().setBackgroundDrawableResource(Colors.background_ai_assistant);
                titleBar.updateBackground(androidx.core.content.ContextCompat.getColor(this, Colors.background_ai_assistant));
                topDivider.setBackgroundResource(Drawables.divider_ai_assistant);
                bottomDivider.setBackgroundResource(Drawables.divider_ai_assistant);
                break;
            case 1:
                getWindow().setBackgroundDrawableResource(Colors.background_time_package);
                titleBar.updateBackground(androidx.core.content.ContextCompat.getColor(this, Colors.background_time_package));
                topDivider.setBackgroundResource(Drawables.divider_time_package);
                bottomDivider.setBackgroundResource(Drawables.divider_time_package);
                break;
            case 3:
                getWindow().setBackgroundDrawableResource(Colors.background_share_account);
                titleBar.updateBackground(androidx.core.content.ContextCompat.getColor(this, Colors.background_share_account));
                topDivider.setBackgroundResource(Drawables.divider_share_account);
                bottomDivider.setBackgroundResource(Drawables.divider_share_account);
                break;
            case 0:
            default:
                getWindow().setBackgroundDrawableResource(Colors.background_cloud_storage);
                titleBar.updateBackground(androidx.core.content.ContextCompat.getColor(this, Colors.background_cloud_storage));
                topDivider.setBackgroundResource(Drawables.divider_cloud_storage);
                bottomDivider.setBackgroundResource(Drawables.divider_cloud_storage);
                break;
        }
        // content views
        container = findViewById(ViewIds.container);
        refreshLayout = findViewById(ViewIds.layout_refresh);
        refreshLayout.setColorSchemeResources(Colors.refresh_scheme);
        refreshLayout.setOnRefreshListener(this);
        loadMoreView = findViewById(ViewIds.service_list);
        loadMoreView.setAdapter(adapter);
        // Pull-to-load starts off; the layout listener below turns it on only when the list holds
        // more rows than fit on screen.
        loadMoreView.setPullLoadEnable(false);
        loadMoreView.setRecyclerListener(this);
        layoutManager = new LinearLayoutManager(this);
        loadMoreView.setLayoutManager(layoutManager);
        // After a reload, decides once whether paging is needed. For example, with rows 0 to 4
        // visible (5 rows), 12 plans enable pull-to-load and 5 plans disable it.
        loadMoreView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                MethodTrace.enter(33252);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = lastVisibleItem - firstVisibleItem + 1;
                // With nothing laid out, both find calls return -1, giving a count of 1, so an
                // empty or one-row layout never decides or sets layoutMeasured.
                if (visibleItemCount > 1) {
                    // load more only once the list has been laid out and does not show everything
                    if (!layoutMeasured) {
                        loadMoreView.setPullLoadEnable(visibleItemCount < services.size());
                    }
                    layoutMeasured = true;
                }
                MethodTrace.exit(33252);
            }
        });

        nameText = findViewById(ViewIds.text_name);
        expireText = findViewById(ViewIds.text_expired_time);
        subscriptionText = findViewById(ViewIds.text_subscription);
        typeText = findViewById(ViewIds.text_current_device);
        iconView = findViewById(ViewIds.img_icon);
        transferButton = findViewById(ViewIds.btn_transfer);
        upgradeButton = findViewById(ViewIds.btn_upgrade);
        // The back arrow is not registered here; TitleBar.updateLeftImage received this activity
        // as its listener, which is how image_back_button reaches onClick.
        TPViewUtils.setOnClickListenerTo(this, transferButton, upgradeButton);
        MethodTrace.exit(35003);
    }

    public boolean isCanOperate() {
        return this.canOperate;
    }

    /**
     * Routes the back arrow, the transferButton and the upgradeButton, and reports each click to
     * TrackProxy first.
     */
    @Override
    public void onClick(View v) {
        MethodTrace.enter(35120);
        TrackProxy.instance.onViewClicked(v);
        int id = v.getId();
        if (id == ViewIds.image_back_button) {
            onBackPressed();
        } else if (id == ViewIds.btn_transfer) {
            if (!TextUtils.isEmpty(deviceId)) {
                // The transferButton opens MealSelectActivity with mode 6 for this device and
                // channel, and does nothing when no device ID was given.
                MealSelectActivity.Companion.startWithDevice(this, deviceId, channelId, 6);
            }
        } else if (id == ViewIds.btn_upgrade) {
            showCancelSubscriptionDialog();
        }
        MethodTrace.exit(35120);
    }

    public boolean isRedirected;

    /**
     * Setup order matters: serviceType is read before initData and initViews, which both branch on
     * it, and initData runs before initViews, which uses the adapter and lifetimeService.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(34682);
        // When recovery redirects, everything below is skipped; onDestroy reads isRedirected to
        // decide its own path.
        isRedirected = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (isRedirected) {
            MethodTrace.exit(34682);
            return;
        }
        // A missing extra defaults to 0, the cloud-storage type, and type 15 is treated the same
        // way.
        serviceType = getIntent().getIntExtra("extra_service_type", 0);
        // service type 15 is shown as cloud storage
        if (serviceType == 15) serviceType = 0;
        super.onCreate(savedInstanceState);
        setContentView(((SwipeRefreshBinding) getBinding()).getRootLayout());
        initData();
        initViews();
        // Skipped when the intent already declared lifetime support or when the type is not cloud
        // storage.
        if (!lifetimeService && serviceType == 0) {
            queryLifetimeSupport();
        }
        // refreshing is still false here, so the first load ends through finishLoading with
        // dismissLoading.
        showLoading("");
        loadCurrentService();
        MethodTrace.exit(34682);
    }

    /**
     * If AppRecoveryUtils handles the restore, super.onDestroy and the event report are skipped.
     */
    @Override
    public void onDestroy() {
        MethodTrace.enter(34689);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isRedirected)) {
            MethodTrace.exit(34689);
            return;
        }
        super.onDestroy();
        // Passes the collected names, including TRANSFER_REQUEST_TAG added in initView, to
        // AppState.
        AppState.INSTANCE.onEventNames(getPendingPermissions());
        MethodTrace.exit(34689);
    }

    /**
     * Disables the swipe layout so a refresh cannot start during paging; stopLoadMore turns it
     * back on.
     */
    @Override
    public void onLoadMore() {
        MethodTrace.enter(35172);
        refreshLayout.setEnabled(false);
        loadMoreServices();
        MethodTrace.exit(35172);
    }

    /**
     * refreshing makes loadCurrentService disable the list and finishLoading stop the spinner.
     * Pull-to-load is switched off until the layout listener re-decides after updateServiceList
     * resets layoutMeasured.
     */
    @Override
    public void onRefresh() {
        MethodTrace.enter(35167);
        refreshing = true;
        loadCurrentService();
        loadMoreView.setPullLoadEnable(false);
        MethodTrace.exit(35167);
    }

    /**
     * Registers the transfer request tag so that onDestroy reports it with the other pending
     * names.
     */
    @Override
    public void initView() {
        MethodTrace.enter(34685);
        getPendingPermissions().add(TRANSFER_REQUEST_TAG);
        MethodTrace.exit(34685);
    }

    /**
     * Ends whichever indicator the load started: the loading dialog for the first load and for
     * changes, or the swipe spinner when refreshing.
     */
    public final void finishLoading() {
        MethodTrace.enter(35247);
        if (!refreshing) {
            dismissLoading();
        } else {
            finishRefresh();
        }
        MethodTrace.exit(35247);
    }

    /**
     * Starts the transfer flow: the index is stored for onTransferTargetChosen, then candidate
     * devices are gathered and requested.
     */
    @Override
    public void onItemSelected(int position) {
        MethodTrace.enter(35152);
        selectedIndex = position;
        loadTransferTargets();
        MethodTrace.exit(35152);
    }

    /**
     * Reverses onLoadMore: the swipe layout is enabled again and the list's footer stops.
     */
    public final void stopLoadMore() {
        MethodTrace.enter(35185);
        refreshLayout.setEnabled(true);
        loadMoreView.stopLoadMore();
        MethodTrace.exit(35185);
    }

    /**
     * Asks the provider to make the given plan current. On success it reloads through
     * loadCurrentService, and that reload's finishLoading dismisses the dialog shown in onRequest
     * because refreshing is false. On failure it dismisses and shows the message.
     */
    public final void changeService(CloudStorageServiceInfo service) {
        MethodTrace.enter(35233);
        if (dataProvider == null) {
            MethodTrace.exit(35233);
            return;
        }
        dataProvider.requestChangeService(service.getServiceID(), new ResponseCallback<Integer>() {
            @Override
            public void onRequest() {
                MethodTrace.enter(33397);
                showLoading(null);
                MethodTrace.exit(33397);
            }

            @Override
            public void callback(int errorCode, Integer result, String message) {
                MethodTrace.enter(33402);
                if (errorCode == 0) {
                    loadCurrentService();
                } else {
                    dismissLoading();
                    showToast(message);
                }
                MethodTrace.exit(33402);
            }
        });
        MethodTrace.exit(35233);
    }

    /**
     * Clears the refreshing flag before re-enabling the list, so later loads use the dialog path
     * of finishLoading.
     */
    public final void finishRefresh() {
        MethodTrace.enter(35179);
        refreshing = false;
        loadMoreView.setEnabled(true);
        refreshLayout.setRefreshing(false);
        MethodTrace.exit(35179);
    }

    /**
     * Same type-to-colour choice as initViews, so the navigation bar matches the window
     * background.
     */
    @Override
    public int getNavigationBarColor() {
        switch (serviceType) {
            case 1:
                return Colors.background_time_package;
            case 3:
                return Colors.background_share_account;
            case 5:
                return Colors.background_ai_assistant;
            case 0:
            default:
                return Colors.background_cloud_storage;
        }
    }

    /**
     * Looks up whether the order is paid and stores that in isSubscribed. Every outcome then calls
     * updateUpgradeVisibility with canUpgrade, so the buttons update even after an error.
     */
    public final void checkSubscriptionStatus(String orderId) {
        MethodTrace.enter(35369);
        CloudStorageOrderManager.INSTANCE.queryOrderPaid(getCoroutineScope(), orderId, new ResponseCallback<Boolean>() {

            @Override
            public void onRequest() {
            }

            @Override
            public void callback(int errorCode, Boolean flag, String message) {
                MethodTrace.enter(33277);
                if (errorCode == 0) {
                    isSubscribed = flag;
                } else if (errorCode == -60103) {
                    isSubscribed = false;
                } else {
                    showToast(message);
                }
                updateUpgradeVisibility(canUpgrade);
                MethodTrace.exit(33277);
            }
        });
        MethodTrace.exit(35369);
    }

    /**
     * Uses reqPlanInfo with the order ID. On success it clears isSubscribed and continues through
     * refreshAfterChange, which dismisses the loading dialog opened in onRequest; on failure it
     * dismisses at once.
     */
    public final void cancelSubscription(final String orderId) {
        MethodTrace.enter(35374);
        CloudStorageOrderManager.INSTANCE.reqPlanInfo(getCoroutineScope(), orderId, new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                MethodTrace.enter(33290);
                showLoading(null);
                MethodTrace.exit(33290);
            }

            @Override
            public void callback(int error, String data, String msg) {
                MethodTrace.enter(33298);
                if (error == 0) {
                    isSubscribed = false;
                    showToast(getString(Strings.ipc_service_cancel_subscription_success));
                    // The toast is shown before the record refresh; the buttons update only after
                    // the later reload reaches updateUpgradeVisibility.
                    refreshAfterChange();
                } else {
                    dismissLoading();
                    showToast(msg);
                }
                MethodTrace.exit(33298);
            }
        });
        MethodTrace.exit(35374);
    }

    /**
     * Listener callback from the adapter; it only asks the refresh layout for a new layout pass.
     */
    @Override
    public void onLayoutRefresh() {
        MethodTrace.enter(35146);
        refreshLayout.requestLayout();
        MethodTrace.exit(35146);
    }

    /**
     * Fetches flow-card info for the candidate device IDs and hands the callback's state and
     * devices to onTransferTargetChosen.
     */
    public final void startTransferTargetSelection(ArrayList<String> deviceIds) {
        MethodTrace.enter(35328);
        CloudMealListActivity activity = this;
        FlowCardUtilsKtKt.cloudBatchReqGetFlowCardInfos(getCoroutineScope(), deviceIds, (state, devices) -> {
            return activity.onTransferTargetChosen(state, devices);
        });
        MethodTrace.exit(35328);
    }

    /**
     * Builds parallel lists of device IDs and channel IDs that can receive the selected plan,
     * excluding this device's own channel. It refreshes them with cloudReqBatchUpdate, then
     * continues through startTransferTargetSelection. The loading dialog stays open until
     * onTransferTargetChosen or an error.
     */
    public final void loadTransferTargets() {
        MethodTrace.enter(35320);
        List<DeviceForList> deviceForLists = AppState.INSTANCE.getDeviceListService().getDevicesByTypeAll(0);

        ArrayList<String> deviceIds = new ArrayList<>();
        List<Integer> channelIds = new ArrayList<>();
        boolean isAIAssistant = (serviceType == 5);
        boolean isCloud = (serviceType == 0);
        for (int i = 0; i < deviceForLists.size(); i++) {
            DeviceForList device = deviceForLists.get(i);
            // A device qualifies only if it is bound, is not in the others group, is not doorbell
            // dual, and supports the current type: AI assistant for 5, cloud storage for 0. Other
            // types match nothing, so the empty-list toast follows.
            boolean deviceAvailable = (!device.isOthers() && device.isBind() && !device.isDoorbellDualDevice());
            boolean availableFilter =
                    (isAIAssistant
                            && device.isSupportAIAssistant())
                            || (isCloud && device.isSupportCloudStorage());
            if (!deviceAvailable || !availableFilter)
                continue;
            // Multichannel devices add one entry per channel. For example, device A with channels
            // 1, 2 and 3, while this screen shows A channel 2, adds (A,1) and (A,3).
            if (device.isNVR() || device.isSupportMultiSensor()) {
                for (int j = 0; j < device.getChannelList().size(); j++) {
                    if (!deviceId.equals(device.getCloudDeviceID()) || channelId != device.getChannelList().get(j).getChannelID()) {
                        deviceIds.add(device.getCloudDeviceID());
                        channelIds.add(device.getChannelList().get(j).getChannelID());
                    }
                }
            } else {
                // Single-channel devices use channel 0 and are skipped only when they are this
                // device. An empty deviceId matches no device, so none are skipped.
                if (!deviceId.equals(device.getCloudDeviceID())) {
                    channelIds.add(0);
                    deviceIds.add(device.getCloudDeviceID());
                }
            }
        }

        // No candidates means no request and no loading dialog, only the toast.
        if (deviceIds.isEmpty()) {
            showToast(getString(Strings.serve_transfer_cloud_no_avalid_target));
            MethodTrace.exit(35320);
            return;
        }
        // Unboxes the channel list into the int array the API takes; it stays the same length and
        // order as deviceIds.
        int[] channelIdArray = new int[channelIds.size()];
        for (int i = 0; i < channelIds.size(); i++) {
            channelIdArray[i] = channelIds.get(i);
        }
        showLoading("");
        // deviceIds and channelIdArray are matched by index, and the count passed is their shared
        // length.
        cloudApi.cloudReqBatchUpdate(deviceIds, channelIdArray, deviceIds.size(), true, new ResponseCallback<Integer>() {

            @Override
            public void onRequest() {
            }

            @Override
            public void callback(int error, Integer result, String msg) {
                MethodTrace.enter(33500);
                if (error == 0) {
                    // The same device ID list goes on to the flow-card request; channel IDs are
                    // not passed further.
                    startTransferTargetSelection(deviceIds);
                } else {
                    dismissLoading();
                    showToast(msg);
                }
                MethodTrace.exit(33500);
            }
        }, TRANSFER_REQUEST_TAG);
        MethodTrace.exit(35320);
    }

    /**
     * Cloud storage only, and only with a known current plan. It fetches upgrade info, redraws the
     * views, stores canUpgrade and orderId, and then either checks the subscription or updates the
     * buttons straight away.
     */
    public final void queryUpgradeInfo() {
        MethodTrace.enter(35362);
        if (serviceType != 0 || currentService == null) {
            MethodTrace.exit(35362);
            return;
        }

        CloudStorageServiceManagerImpl.INSTANCE.fetchUpgradeInfo(getCoroutineScope(), deviceId, channelId, currentService, false, new ResponseCallback<CloudStorageUpgradeInfoBean>() {
            @Override
            public void onRequest() {
            }

            @Override
            public void callback(int error, CloudStorageUpgradeInfoBean info, String msg) {
                MethodTrace.enter(34626);
                // The reply can arrive after the screen is gone; touching views then is skipped.
                if (isDestroyed()) {
                    MethodTrace.exit(34626);
                    return;
                }
                // updateViews runs before the button logic, so the later updateUpgradeVisibility
                // has the last word on the subscription text.
                updateViews();
                // Computed before the error check because info may be null on failure, which
                // yields false.
                canUpgrade = info != null && info.getCanUpgrade();
                if (error == 0) {
                    orderId = info.getOrderId();
                    checkSubscriptionStatus(orderId);
                } else {
                    showToast(msg);
                    updateUpgradeVisibility(canUpgrade);
                }
                MethodTrace.exit(34626);
            }
        });
        MethodTrace.exit(35362);
    }

    /**
     * Re-fetches the device's record for the current product, then reloads the screen with
     * onRefresh on success, which uses the swipe path of finishLoading. A null current plan
     * returns at once.
     */
    public final void refreshAfterChange() {
        MethodTrace.enter(35382);
        if (currentService == null) {
            MethodTrace.exit(35382);
            return;
        }
        CloudStorageServiceManagerImpl.INSTANCE.fetchDeviceServiceRecord(getCoroutineScope(), deviceId, channelId, currentService.getProductID(), new ResponseCallback<CloudStorageServiceInfo>() {
            @Override
            public void onRequest() {
            }

            @Override
            public void callback(int error, CloudStorageServiceInfo info, String message) {
                MethodTrace.enter(33328);
                dismissLoading();
                if (error == 0) {
                    // onRefresh sets refreshing, so the reload it starts ends through
                    // finishRefresh rather than dismissLoading, which this callback has already
                    // done.
                    onRefresh();
                } else {
                    showToast(message);
                }
                MethodTrace.exit(33328);
            }
        });
        MethodTrace.exit(35382);
    }
}
