/*
 * Hosts the bottom-tab home screen. Tab clicks, launch and new intents, push taps and bus events
 * all end in setActiveTab. That method maps an index through mapTabIndex, shows or builds the
 * fragment tagged by the producer, and hides the previous one. Device-list loading events on the
 * app bus trigger one-off background plugin checks and deferred device-shortcut handling. Once
 * loading finishes they trigger a storage check, which can start batch storage runs whose per-disk
 * or per-device progress is tracked in two maps. Because intent extras are read through getIntent,
 * onNewIntent must replace the intent before any handler runs.
 */
package com.jaltatia.superapp.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.busevent.BusEvent;
import com.jaltatia.devicedetailexportmodule.router.DeviceDetailService;
import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.devicelistmanagerexport.bean.ChannelForList;
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.devicelistmanagerexport.bean.DeviceListBean;
import com.jaltatia.devicelistmanagerexport.bean.LocalDeviceCacheBean;
import com.jaltatia.devicelistmanagerexport.service.DeviceListService;
import com.jaltatia.devmanager.ui.devicelist.DeviceListAllFragment;
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect;
import com.jaltatia.ipc.bean.IPCMessageDevice;
import com.jaltatia.ipc.bean.MessageUpdate;
import com.jaltatia.ipc.bean.MessageUpdateType;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.fingerprint.TPFingerprintManager;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.phone.system.TPAppsUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.superapp.app.IPCApplication;
import com.jaltatia.superapp.producer.BaseMainProducer;
import com.jaltatia.thread.TPThreadUtils;
import com.jaltatia.tpaccountimplmodule.router.StartAccountActivityImpl;
import com.jaltatia.tpaccountimplmodule.ui.AccountSwitchActivity;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceAddResultEvent;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceAddStatus;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo;
import com.jaltatia.tpdevicesettingexportmodule.bean.FirmwareUpgradeRepository;
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.AppEvent;
import com.jaltatia.tplibcomm.bean.AppEventHandler;
import com.jaltatia.tplibcomm.bean.ChannelForCover;
import com.jaltatia.tplibcomm.bean.DeviceForCover;
import com.jaltatia.tplibcomm.bean.PushMsgBean;
import com.jaltatia.tplibcomm.bean.VideoConfigureBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tplibcomm.ui.dialog.FormatSDCardProgressDialog;
import com.jaltatia.tplibcomm.ui.fragment.base.BaseCommonMainActivityFragment;
import com.jaltatia.tpmsgimplmodule.MessageManagerProxyImp;
import com.jaltatia.tpmsgimplmodule.ui.MessageListV2Fragment;
import com.jaltatia.tpurlmanager.TPUrlManager;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.BadgeView;
import com.jaltatia.util.BadgUtils;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import account2.AccountManager;
import account2.CloudAccountService;
import app.devicehelper.AppMarketUtils;
import app.devicehelper.AppRecoveryUtils;
import app.devicehelper.CallType;
import app.devicehelper.UiHelper;
import app.async.ResponseCallback;
import androidx.viewbinding.ViewBinding;
import compat.ColorCompat;
import config.AppConfig;
import databinding.ActivityMainBinding;
import detailtab.DeviceDetailTab;
import app.deviceadd.DeviceAddRepository;
import devicelist.DeviceListManagerProvider;
import app.devicelist.util.DeviceListCallback;
import app.devicelist.util.DeviceListIndexCallback;
import app.devicelist.util.DeviceListUtilsKt;
import devicesetting.DevResponseListener;
import devicesetting.DeviceSettingManagerImpl;
import app.device3.ChannelInfo;
import app.device3.DeviceInfo2;
import app.value.DeviceCache;
import app.value.LocalDevLoadStep;
import app.share.ShareManager;
import app.constants.PlayEntranceType;
import app.message.MessageExecutor;
import app.integrity.AppIntegrityChecker;
import launch.datarecord.AppLaunchDataRecordFactory;
import com.jaltatia.tpmsgexport.DevInfoServiceForMsg;
import app.devmsg.ops.MessageRepository;
import app.mine.MineManagerImpl;
import plugin.launcher.RnPluginLauncher;
import com.alibaba.android.arouter.launcher.ARouter;
import app.monitor.RouterConfigManager;
import app.ids.ShareHelper;
import app.model2.PageCount;
import app.model2.PageIndex;
import app.track2.TrackProxy;
import tracelog.MethodTrace;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@Route(
   path = "/ModuleMain/MainActivity"
)
public class MainActivity extends CommonBaseActivity implements BaseCommonMainActivityFragment.MainActivityCallback {
   public static final String TAG;
   public Context context;
   /**
    * Set on the first checkStorageStatus call so that only the first call offers the hard-disk
    * run. It is cleared again when the account changes, when a device is added, and when an intent
    * asks for a storage check.
    */
   public boolean storageChecked;
   /**
    * Set whenever checkStorageStatus takes the SD-card path. Together with storageChecked, it lets
    * LOADING_ALL_FINISH skip a repeat check on the device tab.
    */
   public boolean formatRunning;
   /**
    * Records a storage check requested while the activity was paused. onResume runs it later, and
    * only if the device tab is showing.
    */
   public boolean pendingStorageCheck;
   /**
    * True while a device-shortcut intent still waits for its list to load. It is cleared before
    * handleDeviceIntent runs, so the shortcut is handled once per intent.
    */
   public boolean isDeviceShortcut;
   /**
    * Which device list the shortcut targets. 0 selects the cloud list and is checked against the
    * logged-in account; 1 selects the local list. handleDeviceIntent may switch it from 1 to 0.
    */
   public int listType;
   public CloudAccountService accountManager;
   public MessageRepository messageManager;
   public BadgeView badgeView;
   public BaseMainProducer mainProducer;
   /**
    * The mapped index of the shown tab, or -1 before any tab has been set. onResume uses -1 to
    * fall back to tab 0.
    */
   public int currentTab;
   public FormatSDCardProgressDialog formatDialog;
   /**
    * Running tallies for a batch storage run. They include devices skipped for lacking storage,
    * feed the progress percentage, and are reset to zero by showFormatSummary.
    */
   public int failCount;
   public int successCount;
   /**
    * Holds in-flight SD-card requests, keyed by cloud device ID, with the last reported progress
    * for each. When the map empties, the run is treated as finished.
    */
   public HashMap<String, Integer> deviceProgress;
   /**
    * Holds in-flight hard-disk requests, keyed by the cloud device ID with the storage index
    * appended. This lets several disks of one device be tracked separately.
    */
   public HashMap<String, Integer> diskProgress;
   /**
    * Stores the result of AppRecoveryUtils.recoverAndFinish from onCreate. onDestroy passes it
    * back to restoreActivity, which decides whether normal teardown is skipped.
    */
   public boolean guardIntercepted;
   /**
    * The cloud user ID seen at the last LOADING_ALL_FINISH, or empty when logged out. A change
    * between events resets the storage flags. It is also saved and restored across recreation.
    */
   public String accountName;
   public boolean accountLoaded;
   /**
    * Each of cacheLoaded, cloudLoaded, localInfoLoaded and localDbLoaded guards one
    * loadInBackground call. This way, repeated bus events for the same loading step start only one
    * plugin check per activity instance.
    */
   public boolean cloudLoaded;
   public boolean localInfoLoaded;
   public boolean cacheLoaded;
   public boolean localDbLoaded;
   /**
    * False between onPause and onResume. onDeviceAddResult reads it to decide whether to check
    * storage now or defer the check.
    */
   public boolean resumed;
   /**
    * The colour restored when a PageCount event carries 0. It starts as dark_gray, for which
    * setupStatusBarColor turns dark status-bar text off.
    */
   public int statusBarColor;
   /**
    * Time of the last back press, from System.nanoTime. Starting at 0 makes the first press always
    * show the exit toast.
    */
   public long lastBackPressTime;
   public final boolean reservedFlag;
   public final BusEvent<PageIndex> mainTabEvent;
   public final BusEvent<DeviceCache> loadingEvent;
   public final BusEvent<LocalDevLoadStep> localDeviceEvent;
   public final BusEvent<DeviceAddResultEvent> deviceAddEvent;
   public final BusEvent<PageCount> themeEvent;
   public final BusEvent<MessageUpdate> messageUpdateEvent;
   public final AppEventHandler appEventHandler;

   static {
      MethodTrace.enter(56974);
      TAG = MainActivity.class.getSimpleName();
      MethodTrace.exit(56974);
   }

   public MainActivity() {
      MethodTrace.enter(56089);
      this.accountName = "";
      this.accountLoaded = false;
      this.cloudLoaded = false;
      this.localInfoLoaded = false;
      this.cacheLoaded = false;
      this.localDbLoaded = false;
      // Starting as true means a device-add result that arrives before the first onResume runs the
      // storage check immediately instead of deferring it.
      this.resumed = true;
      this.statusBarColor = com.jaltatia.ipc.R.color.dark_gray;
      this.lastBackPressTime = 0L;
      this.reservedFlag = false;
      // Handles PageIndex requests. Index 1 switches to the message tab, and index 0 refreshes the
      // device-list fragment in place without switching. Any other index is ignored.
      this.mainTabEvent = new BusEvent<PageIndex>() {
         public void onTabEvent(PageIndex event) {
            MethodTrace.enter(55809);
            if (event.getIndex() == 1) {
               MainActivity.this.switchTab(1);
            } else if (event.getIndex() == 0) {
               MainActivity.this.mainProducer.triggerRefreshFragmentView(MainActivity.this,
                     MainActivity.this.mainProducer.getTabFragmentString(event.getIndex()), true);
            }

            MethodTrace.exit(55809);
         }

         @Override
         public void onReceiveEvent(PageIndex event) {
            MethodTrace.enter(55811);
            this.onTabEvent(event);
            MethodTrace.exit(55811);
         }
      };
      this.loadingEvent = event -> this.onLoadingStateChanged(event);
      this.localDeviceEvent = event -> this.onLocalDeviceStatus(event);
      this.deviceAddEvent = event -> this.onDeviceAddResult(event);
      this.themeEvent = event -> this.onThemeChanged(event);
      // Keeps the message-tab badge current. It is registered only while resumed, so updates that
      // arrive while paused are dropped, and onResume refreshes the badge directly instead.
      this.messageUpdateEvent = new BusEvent<MessageUpdate>() {
         private void refreshBadgeIfAlive() {
            MethodTrace.enter(55871);
            if (!MainActivity.this.isDestroyed()) {
               MainActivity.this.refreshMessageBadge();
            }

            MethodTrace.exit(55871);
         }

         private void refreshBadgeDelayed() {
            MethodTrace.enter(55869);

            try {
               // This runs on the MessageExecutor thread, so the one-second sleep delays only the
               // badge refresh and never the UI. An interrupted sleep is logged, and the refresh
               // still goes ahead.
               Thread.sleep(1000L);
            } catch (InterruptedException e) {
               TPLog.e(MainActivity.TAG, e.toString());
            }

            // The badge view must be touched on the UI thread. refreshBadgeIfAlive then skips the
            // refresh if the activity was destroyed during the delay.
            MainActivity.this.runOnUiThread(() -> this.refreshBadgeIfAlive());
            MethodTrace.exit(55869);
         }

         public void onMessageUpdate(MessageUpdate update) {
            MethodTrace.enter(55856);
            if (update.getMessageUpdateType() == MessageUpdateType.MESSASGE_BADGE_NUM_UPDATE) {
               MainActivity.this.refreshMessageBadge();
            }

            if (update.getMessageUpdateType() == MessageUpdateType.MESSASGE_UPDATE) {
               MessageExecutor.getInstance().execute(() -> this.refreshBadgeDelayed());
            }

            MethodTrace.exit(55856);
         }

         @Override
         public void onReceiveEvent(MessageUpdate update) {
            MethodTrace.enter(55857);
            this.onMessageUpdate(update);
            MethodTrace.exit(55857);
         }
      };
      this.appEventHandler = new AppEventHandler() {
         @Override
         public void onEventMainThread(AppEvent event) {
         }
      };
      MethodTrace.exit(56089);
   }

   // Clear top and single top, so an existing instance is reused.
   public static void startWithTab(Activity activity, int tabIndex) {
      MethodTrace.enter(56789);
      // The tab_index extra is read by onCreate or onNewIntent, and both pass it through
      // mapTabIndex. An index of 2 can therefore land on tab 0 when discover is disabled.
      Intent intent = new Intent(activity, MainActivity.class);
      intent.putExtra("tab_index", tabIndex);
      intent.setFlags(603979776);
      activity.startActivity(intent);
      MethodTrace.exit(56789);
   }

   public static void startWithPush(Activity activity, int tabIndex, PushMsgBean pushBean) {
      MethodTrace.enter(56799);
      Intent intent = new Intent(activity, MainActivity.class);
      intent.putExtra("tab_index", tabIndex);
      // handlePushIntent later reads this extra and removes it, so the push is acted on once, even
      // though the same intent is kept.
      intent.putExtra("push_bean", pushBean);
      intent.setFlags(603979776);
      activity.startActivity(intent);
      MethodTrace.exit(56799);
   }

   private void refreshDeviceTypes(int playEntrance, boolean isInit) {
      MethodTrace.enter(56895);
      this.collectDeviceTypes(playEntrance, isInit);
      MethodTrace.exit(56895);
   }

   /**
    * Reacts to cloud device-list loading steps. Reading the cache and finishing the whole load
    * each start one background plugin check for list 0 (with init true and false respectively).
    * Finishing module specs releases a pending cloud shortcut.
    */
   private void onLoadingStateChanged(DeviceCache event) {
      MethodTrace.enter(56946);
      switch (event) {
         case LOADING_CACHE_READ:
            if (!this.cacheLoaded) {
               this.cacheLoaded = true;
               this.loadInBackground(0, true);
            }
            break;
         case LOADING_CLOUD_DEVICE_LIST_FINISH:
            TPUrlManager.INSTANCE.reqGetRelayClusterAddress();
            break;
         case LOADING_DEV_CONNECT_GET_MODULE_SPEC_FINISH:
            if (this.isDeviceShortcut && this.listType == 0) {
               this.isDeviceShortcut = false;
               this.handleDeviceIntent();
            }
            break;
         case LOADING_ALL_FINISH: {
            // Compares the stored account with the current one. For example, after logging out and
            // in as another user, old and new IDs differ. Both storage flags are then cleared, so
            // the next check offers the hard-disk run again.
            String oldName = this.accountName;
            String newName;
            if (this.accountManager.isAccountValid()) {
               newName = this.accountManager.getCloudUserId();
            } else {
               newName = "";
            }

            this.accountName = newName;
            if (!oldName.equals(newName)) {
               this.formatRunning = false;
               this.storageChecked = false;
            }

            // The check runs only on tab 0, and is skipped when storageChecked and formatRunning
            // are both set. For example, on tab 0 with storageChecked true and formatRunning
            // false, it still runs and goes straight to the SD-card path.
            if (!(this.storageChecked && this.formatRunning || this.currentTab != 0)) {
               this.checkStorageStatus();
            }

            this.accountLoaded = true;
            // Pushes the device list to the message service only when a cloud user is logged in.
            // With an empty ID the message devices are left as they were.
            if (!newName.isEmpty()) {
               this.setMessageDevices();
            }
            TPUrlManager.INSTANCE.reqGetRelayClusterAddress();
            if (!this.cloudLoaded) {
               this.cloudLoaded = true;
               this.loadInBackground(0, false);
            }
            break;
         }
         default:
            break;
      }

      MethodTrace.exit(56946);
   }

   /**
    * The local-list counterpart of onLoadingStateChanged. Reading from the database starts the
    * init plugin check and can release a pending local shortcut. Getting all local info starts the
    * non-init check.
    */
   private void onLocalDeviceStatus(LocalDevLoadStep event) {
      MethodTrace.enter(56926);
      if (event == LocalDevLoadStep.LOCAL_DEV_GET_ALL_INFO_FINISH) {
         if (!this.localInfoLoaded) {
            this.localInfoLoaded = true;
            this.loadInBackground(1, false);
         }
      } else if (event == LocalDevLoadStep.LOCAL_DEV_READ_FROM_DB_FINISH) {
         if (!this.localDbLoaded) {
            this.localDbLoaded = true;
            this.loadInBackground(1, true);
         }

         // A local shortcut only needs the database read, so it is handled here and not on the
         // module-spec step that cloud shortcuts wait for.
         if (this.isDeviceShortcut && this.listType == 1) {
            this.isDeviceShortcut = false;
            this.handleDeviceIntent();
         }
      }

      MethodTrace.exit(56926);
   }

   /**
    * A result of 0 resets both storage flags, forcing a fresh check. While paused, the check is
    * recorded in pendingStorageCheck for onResume, so no dialog is shown to a hidden activity.
    */
   private void onDeviceAddResult(DeviceAddResultEvent event) {
      MethodTrace.enter(56916);
      if (event.getResult() == 0) {
         this.formatRunning = false;
         this.storageChecked = false;
         if (this.resumed) {
            this.checkStorageStatus();
         } else {
            this.pendingStorageCheck = true;
         }
      }

      MethodTrace.exit(56916);
   }

   /**
    * Maps the event count to a UI change. 0 restores statusBarColor and 1 applies the light mine
    * colour. 2 dismisses the previous popup and clears the unread badge. Any other count changes
    * nothing.
    */
   private void onThemeChanged(PageCount event) {
      MethodTrace.enter(56910);
      int count = event.getCount();
      if (count != 0) {
         if (count != 1) {
            if (count == 2) {
               this.dismissPreviousPopup();
               this.setUnreadBadge(0);
            }
         } else {
            this.setupStatusBarColor(com.jaltatia.ipc.R.color.brand_status_bar_mine_light);
         }
      } else {
         this.setupStatusBarColor(this.statusBarColor);
      }

      MethodTrace.exit(56910);
   }

   /**
    * Button 2 opens the account switch screen for the current cloud user. A ticked checkbox stores
    * false under the tips key, so checkAccountMatch stops showing this dialog, whichever button
    * was pressed.
    */
   private void onAccountMismatchClick(TipsDialog dialog, int buttonType, TipsDialog tipsDialog) {
      MethodTrace.enter(56905);
      tipsDialog.dismiss();
      if (buttonType == 2) {
         AccountSwitchActivity.launch(this, AccountManager.INSTANCE.getCloudUserId());
      }

      if (dialog.getCheckBoxStatus()) {
         SPUtils.putBoolean(this, "login_account_not_same_tips", false);
      }

      MethodTrace.exit(56905);
   }

   /**
    * Must run after the anchor is laid out, because its right edge feeds the margin.
    * updateBadgeLayout ensures this by posting the call to the anchor view.
    */
   private void positionBadge(TextView anchor) {
      MethodTrace.enter(56891);
      ConstraintLayout.LayoutParams layoutParams;
      if (this.badgeView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
         layoutParams = (ConstraintLayout.LayoutParams) this.badgeView.getLayoutParams();
      } else {
         // -2 is WRAP_CONTENT for both dimensions. New params are made only when the badge is not
         // already inside a ConstraintLayout.
         layoutParams = new ConstraintLayout.LayoutParams(-2, -2);
      }

      // 0 is the parent ID in ConstraintLayout, so the badge is pinned to the parent's top-left
      // corner. It is then offset to overlap the anchor's right edge by 6dp, 6dp down.
      layoutParams.leftToLeft = 0;
      layoutParams.topToTop = 0;
      layoutParams.leftMargin = anchor.getRight() - TPScreenUtils.dp2px(6);
      layoutParams.topMargin = TPScreenUtils.dp2px(6);
      this.badgeView.setLayoutParams(layoutParams);
      this.badgeView.requestLayout();
      MethodTrace.exit(56891);
   }

   public ViewBinding inflateBinding() {
      MethodTrace.enter(56876);
      ActivityMainBinding binding = this.createBinding();
      MethodTrace.exit(56876);
      return binding;
   }

   /**
    * Prompts at most once per app version code. For example, with 0 stored and a current version
    * of 120, a logged-in user on supported hardware passes the check and 120 is stored. The dialog
    * appears only if biometric login is still off.
    */
   public final void checkFingerprintPrompt() throws PackageManager.NameNotFoundException {
      MethodTrace.enter(56547);
      TPFingerprintManager fingerprintManager = TPFingerprintManager.newInstance(this);
      int currentVersionCode = TPAppsUtils.getVersionCode(this, this.getPackageName());
      if (currentVersionCode > SPUtils.getInt(this, "app_version_code_for_fingerprint", 0)
            && this.accountManager.isAccountValid() && fingerprintManager.isHardwareSupport()) {
         // The version is saved before the biometric check. Users who already use biometric login
         // are therefore not re-checked until the version code rises again.
         SPUtils.putInt(this, "app_version_code_for_fingerprint", currentVersionCode);
         CloudAccountService manager = this.accountManager;
         if (!AccountManager.INSTANCE.isBiometricLogin(manager.getCloudUserId())) {
            TipsDialog.newInstance(this.getString(com.jaltatia.ipc.R.string.common_hint),
                  this.getString(com.jaltatia.ipc.R.string.main_activity_open_fingerprint), false, false)
                  .addButton(2, this.getString(com.jaltatia.ipc.R.string.common_to_open))
                  .addButton(1, this.getString(com.jaltatia.ipc.R.string.common_temporarily_not))
                  .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
               @Override
               public void onButtonClickListener(int buttonType, TipsDialog tipsDialog) {
                  MethodTrace.enter(55915);
                  tipsDialog.dismiss();
                  if (buttonType == 2) {
                     StartAccountActivityImpl.Companion.getInstance().startAccountDetailActivity(MainActivity.this);
                  }

                  MethodTrace.exit(55915);
               }
            }).show(this.getSupportFragmentManager(), TAG);
         }
      }

      MethodTrace.exit(56547);
   }

   /**
    * Closes a format run: the progress dialog gives way to the success and failure counts, which
    * then reset so the next run starts from zero.
    */
   private void showFormatSummary(boolean hardDisk) {
      formatDialog.dismiss();
      UiHelper.showCountDialog(successCount, failCount, hardDisk, this, getSupportFragmentManager(), TAG);
      failCount = 0;
      successCount = 0;
   }

   /**
    * Returns whatever showUnformatHardDiskTips reports, or false when no account is valid. A false
    * result is what makes checkStorageStatus fall back to the SD-card run.
    */
   public final boolean startFormatAllDisks() {
      MethodTrace.enter(56575);
      if (this.accountManager.isAccountValid()) {
         boolean shown = DeviceListUtilsKt.showUnformatHardDiskTips(this, 0, this.getSupportFragmentManager(), TAG,
               new DeviceListIndexCallback() {
            @Override
            public void onDevicesLoaded(List<? extends DeviceForList> devices, int count) {
               MethodTrace.enter(56053);
               MainActivity.this.formatDialog = FormatSDCardProgressDialog.newInstance();
               MainActivity.this.formatDialog.updateTitle(
                     MainActivity.this.getString(com.jaltatia.ipc.R.string.hard_disk_formatting, count));
               MainActivity.this.formatDialog.show(MainActivity.this.getSupportFragmentManager(), TAG);
               // Clears progress left from an earlier run, so the empty-map test in onResponse
               // reflects only this run's requests.
               MainActivity.this.diskProgress.clear();
               boolean requested = false;
               Iterator<? extends DeviceForList> iterator = devices.iterator();

               while (iterator.hasNext()) {
                  DeviceForCover device = iterator.next();
                  // Fetches every storage entry of the device. Only entries whose status is 1 take
                  // part: each either counts as a failure at once or sends a request.
                  ArrayList<DeviceStorageInfo> storages = SettingManagerContext.INSTANCE.fetchStorageInfos(device.getCloudDeviceID(), 0, -1);

                  for (int index = 0; index < storages.size(); index++) {
                     DeviceStorageInfo storage = storages.get(index);
                     // For example, device ID "X" gives keys "X0" and "X1" for its first two
                     // disks. Two disks of one device then get separate progress entries.
                     String progressKey = device.getCloudDeviceID() + index;
                     if (storage.getStatus() == 1) {
                        if (!DeviceListUtilsKt.hasStorageAt(storages, index)) {
                           MainActivity.this.failCount++;
                        } else {
                           requested = true;
                           DeviceSettingManagerImpl.INSTANCE.setDeviceCountry(MainActivity.this.getCoroutineScope(),
                                 device.getCloudDeviceID(), -1, storage.getDiskName(), 0, new DevResponseListener() {
                              @Override
                              public void onResponse(DevResponse devResponse) {
                                 MethodTrace.enter(56023);
                                 // Removing the key before counting means that when the last
                                 // request answers, the map is empty and the summary shows.
                                 // Otherwise the percentage is recomputed over the remaining
                                 // disks.
                                 MainActivity.this.diskProgress.remove(progressKey);
                                 if (devResponse.getError() < 0) {
                                    MainActivity.this.failCount++;
                                 } else {
                                    MainActivity.this.successCount++;
                                 }

                                 int sum = 0;
                                 if (MainActivity.this.diskProgress.isEmpty()) {
                                    MainActivity.this.showFormatSummary(true);
                                    MainActivity.this.mainProducer.refreshFragmentView(MainActivity.this, "devicelist",
                                          MainActivity.this.currentTab);
                                 } else {
                                    for (Integer value : MainActivity.this.diskProgress.values()) {
                                       sum += value;
                                    }

                                    // Finished disks count 100 each, running ones add their reported progress.
                                    int total = (sum + (MainActivity.this.failCount + MainActivity.this.successCount) * 100)
                                          / (MainActivity.this.failCount + MainActivity.this.successCount
                                          + MainActivity.this.diskProgress.size());
                                    // For example, with one failure, one success and one disk at
                                    // 40, total is (40 + 200) / 3 = 80. The divisor includes a
                                    // non-empty map in this branch, so it cannot be zero.
                                    MainActivity.this.formatDialog.updateProgress(total + "%", total);
                                 }

                                 MethodTrace.exit(56023);
                              }

                              @Override
                              public void onErrorCode(int progress) {
                                 MethodTrace.enter(55988);
                                 // Stores the value as this disk's progress. The next onResponse
                                 // of another disk folds it into the percentage.
                                 MainActivity.this.diskProgress.put(progressKey, progress);
                                 MethodTrace.exit(55988);
                              }

                              @Override
                              public void onRequest() {
                                 MethodTrace.enter(55984);
                                 // Registers the disk as in flight at 0 percent, so it counts in
                                 // the divisor before any progress arrives.
                                 MainActivity.this.diskProgress.put(progressKey, 0);
                                 MethodTrace.exit(55984);
                              }
                           });
                        }
                     }
                  }
               }

               // When no disk was requested, no response will arrive to close the run. The summary
               // is shown here instead, with only the failures counted above.
               if (!requested) {
                  MainActivity.this.showFormatSummary(true);
               }

               MethodTrace.exit(56053);
            }
         });
         MethodTrace.exit(56575);
         return shown;
      }

      MethodTrace.exit(56575);
      return false;
   }

   /**
    * The SD-card counterpart of startFormatAllDisks. It uses the first storage entry of each
    * device's channel, keys progress by cloud device ID, and computes the same percentage as the
    * hard-disk run.
    */
   public final void startFormatDevices() {
      MethodTrace.enter(56569);
      if (this.accountManager.isAccountValid()) {
         DeviceListUtilsKt.showUnformatSdDialog(this, 0, this.getSupportFragmentManager(), TAG, new DeviceListCallback() {
            @Override
            public void onDevicesUpdated(List<? extends DeviceForList> devices) {
               MethodTrace.enter(56007);
               MainActivity.this.formatDialog = FormatSDCardProgressDialog.newInstance();
               MainActivity.this.formatDialog.updateTitle(
                     MainActivity.this.getString(com.jaltatia.ipc.R.string.sdcard_formating, devices.size()));
               MainActivity.this.formatDialog.show(MainActivity.this.getSupportFragmentManager(), TAG);

               boolean requested = false;
               for (DeviceForList device : devices) {
                  ArrayList<DeviceStorageInfo> storages = SettingManagerContext.INSTANCE.fetchStorageInfos(device.getCloudDeviceID(), 0,
                        device.getChannelID());
                  // A device without a storage entry at index 0 counts as a failure, and no
                  // request is sent for it.
                  if (!DeviceListUtilsKt.hasStorageAt(storages, 0)) {
                     MainActivity.this.failCount++;
                     continue;
                  }

                  requested = true;
                  DeviceSettingManagerImpl.INSTANCE.setDeviceCountry(MainActivity.this.getCoroutineScope(), device.getCloudDeviceID(),
                        device.getChannelID(), storages.get(0).getDiskName(), 0, new DevResponseListener() {
                     @Override
                     public void onResponse(DevResponse devResponse) {
                        MethodTrace.enter(55974);
                        // Keyed by cloud device ID only, so this map holds at most one in-flight
                        // entry per device ID.
                        MainActivity.this.deviceProgress.remove(device.getCloudDeviceID());
                        if (devResponse.getError() < 0) {
                           MainActivity.this.failCount++;
                        } else {
                           MainActivity.this.successCount++;
                        }

                        int sum = 0;
                        if (MainActivity.this.deviceProgress.isEmpty()) {
                           MainActivity.this.showFormatSummary(false);
                           MainActivity.this.mainProducer.refreshFragmentView(MainActivity.this, "devicelist",
                                 MainActivity.this.currentTab);
                        } else {
                           for (Integer value : MainActivity.this.deviceProgress.values()) {
                              sum += value;
                           }

                           // Finished devices count 100 each, running ones add their reported progress.
                           int total = (sum + (MainActivity.this.failCount + MainActivity.this.successCount) * 100)
                                 / (MainActivity.this.failCount + MainActivity.this.successCount
                                 + MainActivity.this.deviceProgress.size());
                           MainActivity.this.formatDialog.updateProgress(total + "%", total);
                        }

                        MethodTrace.exit(55974);
                     }

                     @Override
                     public void onErrorCode(int progress) {
                        MethodTrace.enter(55930);
                        MainActivity.this.deviceProgress.put(device.getCloudDeviceID(), progress);
                        MethodTrace.exit(55930);
                     }

                     @Override
                     public void onRequest() {
                        MainActivity.this.deviceProgress.put(device.getCloudDeviceID(), 0);
                     }
                  });
               }

               if (!requested) {
                  MainActivity.this.showFormatSummary(false);
               }

               MethodTrace.exit(56007);
            }
         });
      }

      MethodTrace.exit(56569);
   }

   @Override
   public boolean onPushClick(PushMsgBean pushBean) {
      MethodTrace.enter(56706);
      // Type -1 and type 3 open the message tab. Types 0 and 1 open it with the push bean attached
      // for handlePushIntent. Types 5 and 8 go to the base class, and other types are ignored. It
      // returns true in every case.
      int pushType = pushBean.getMPushType();
      if (pushType != -1) {
         if (pushType == 0 || pushType == 1) {
            startWithPush(this, 1, pushBean);
         } else if (pushType != 3) {
            if (pushType == 5 || pushType == 8) {
               super.onPushClick(pushBean);
            }
         } else {
            startWithTab(this, 1);
         }
      } else {
         startWithTab(this, 1);
      }

      MethodTrace.exit(56706);
      return true;
   }

   /**
    * Only the first call after a reset offers the hard-disk run. If that is not shown, or on any
    * later call, the SD-card run is offered and formatRunning is set, whether or not a dialog
    * appeared.
    */
   public final void checkStorageStatus() {
      MethodTrace.enter(56564);
      if (!this.storageChecked) {
         this.storageChecked = true;
         if (!this.startFormatAllDisks()) {
            this.startFormatDevices();
            this.formatRunning = true;
         }
      } else {
         this.startFormatDevices();
         this.formatRunning = true;
      }

      MethodTrace.exit(56564);
   }

   public final void showUnsharedDialog(String deviceName) {
      MethodTrace.enter(56586);
      TipsDialog.newInstance(this.getString(com.jaltatia.ipc.R.string.share_device_unshared, deviceName), "", false, false)
            .addButton(2, this.getString(com.jaltatia.ipc.R.string.common_known))
            .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
         @Override
         public void onButtonClickListener(int buttonType, TipsDialog tipsDialog) {
            MethodTrace.enter(56052);
            tipsDialog.dismiss();
            MethodTrace.exit(56052);
         }
      }).show(this.getSupportFragmentManager(), TAG);
      MethodTrace.exit(56586);
   }

   /**
    * Posting defers positionBadge until the message tab label has been laid out. Calling it
    * directly could read a right edge of 0.
    */
   public final void updateBadgeLayout() {
      MethodTrace.enter(56555);
      TextView view = (TextView) this.findViewById(com.jaltatia.ipc.R.id.main_activity_tab_message_layout)
            .findViewById(com.jaltatia.ipc.R.id.tab_tv);
      view.post(() -> this.positionBadge(view));
      MethodTrace.exit(56555);
   }

   public void setUnreadBadge(int badge) {
      MethodTrace.enter(56550);
      // The view gets a count clamped at 0 and capped by the max of 99 set in initTabs. The
      // launcher icon badge receives the raw value.
      this.badgeView.setBadgeCount(Math.max(0, badge));
      BadgUtils.setIconBadgeNum(this.getApplication(), badge, null);
      this.updateBadgeLayout();
      MethodTrace.exit(56550);
   }

   @Override
   public Boolean isUserLoggedIn() {
      MethodTrace.enter(56272);
      CloudAccountService manager = this.accountManager;
      // Null-safe because accountManager is set only in initState. Fragment callbacks that arrive
      // earlier get false.
      Boolean loggedIn = manager != null && manager.isAccountValid();
      MethodTrace.exit(56272);
      return loggedIn;
   }

   @Override
   public void onFragmentEvent(int type, Bundle extras) {
      MethodTrace.enter(56303);
      // Passing false keeps an existing message list from being reset, so the device filter
      // applied below is not lost.
      this.setActiveTab(type, false);
      if (this.getCurrentTabFragment() instanceof MessageListV2Fragment) {
         MessageListV2Fragment fragment = (MessageListV2Fragment) this.getCurrentTabFragment();
         String cloudDeviceID = extras.getString("extra_cloud_device_id", "");
         int channelID = extras.getInt("extra_channel_id", -1);
         ArrayList<DeviceBeanForMessageSelect> selectedDevices = new ArrayList<>();
         DeviceInfo2 deviceInfo = ARouter.getInstance().navigation(DevInfoServiceForMsg.class).getDevInfoByUid(cloudDeviceID, channelID, 0);
         selectedDevices.add(new DeviceBeanForMessageSelect(cloudDeviceID, channelID));
         // Channel -1 on a multi-sensor device selects the device entry plus one entry per
         // channel. For example, two channels give three selections.
         if (deviceInfo.isSupportMultiSensor() && channelID == -1) {
            for (ChannelInfo channel : deviceInfo.getChannelList()) {
               selectedDevices.add(new DeviceBeanForMessageSelect(cloudDeviceID, channel.getChannelID()));
            }
         }

         fragment.filterDevices(selectedDevices);
      }

      MethodTrace.exit(56303);
   }

   /** The message store lists the messages of the shown home's cloud devices (list type 0): each device, an NVR by its channels. */
   private void setMessageDevices() {
      List<IPCMessageDevice> devices = new ArrayList<>();
      for (DeviceForList device : ARouter.getInstance().navigation(DeviceListService.class).getDeviceList(0)) {
         int channels = device.getChannelList().size();
         // A device without channels gets one entry with channel count 1 and its own channel ID.
         // An NVR with 4 channels gives 4 entries, each carrying the count 4.
         if (channels == 0) {
            devices.add(new IPCMessageDevice(device.getCloudDeviceID(), 1, device.isShareFromOthers(), device.getChannelID(), ""));
         }
         for (ChannelForList channel : device.getChannelList()) {
            devices.add(new IPCMessageDevice(device.getCloudDeviceID(), channels, device.isShareFromOthers(), channel.getChannelID(), ""));
         }
      }
      devicelist.ServiceLocator.getMessageService().setMessageDevices(devices);
   }

   public final void collectDeviceTypes(int playEntrance, boolean isInit) {
      MethodTrace.enter(56508);
      // Collects plugin IDs for the chosen list into a set, which removes duplicates. The list is
      // the cloud or local one (playEntrance 0 or 1), from cached beans or live devices (isInit).
      // A device counts only if its type has a non-empty plugin ID and the launcher can open it.
      Set<String> pluginSet = new CopyOnWriteArraySet<>();
      DeviceListService service = ARouter.getInstance().navigation(DeviceListService.class);
      if (playEntrance == 0) {
         if (isInit) {
            for (DeviceListBean bean : service.getDeviceListBeans()) {
               String pluginId = RnPluginLauncher.getPluginIdByType(bean.getDeviceType());
               if (RnPluginLauncher.canOpenDevicePlugin(bean.getDeviceId(), 0) && !pluginId.isEmpty()) {
                  pluginSet.add(pluginId);
               }
            }
         } else {
            for (DeviceForList device : service.getDevicesByTypeAll(0)) {
               String pluginId = RnPluginLauncher.getPluginIdByType(service.getDeviceTypeName(device.getType()));
               if (RnPluginLauncher.canOpenDevicePlugin(device.getCloudDeviceID(), 0) && !pluginId.isEmpty()) {
                  pluginSet.add(pluginId);
               }
            }
         }
      } else if (isInit) {
         for (LocalDeviceCacheBean bean : service.getLocalDeviceCaches()) {
            String pluginId = RnPluginLauncher.getPluginIdByType(service.getDeviceTypeName(bean.getType()));
            if (RnPluginLauncher.canOpenDevicePlugin(bean.getDevID(), 1) && !pluginId.isEmpty()) {
               pluginSet.add(pluginId);
            }
         }
      } else {
         try {
            List<? extends DeviceForList> devices = service.getDevicesByTypeFiltered(1, PlayEntranceType.Home);
            // Copies the filtered list before iterating. This narrows the window in which another
            // thread can change it mid-loop.
            for (DeviceForList device : new ArrayList<DeviceForList>(devices)) {
               String pluginId = RnPluginLauncher.getPluginIdByType(service.getDeviceTypeName(device.getType()));
               if (RnPluginLauncher.canOpenDevicePlugin(device.getDevID(), 1) && !pluginId.isEmpty()) {
                  pluginSet.add(pluginId);
               }
            }
         } catch (ConcurrentModificationException e) {
            TPLog.e(TAG, e.toString());
         }
      }

      RnPluginLauncher.checkAndUpdatePlugins(pluginSet);
      MethodTrace.exit(56508);
   }

   public final void loadInBackground(int playEntrance, boolean isInit) {
      MethodTrace.enter(56460);
      // Runs collectDeviceTypes on a worker thread. This keeps plugin lookups off the UI thread
      // while the bus handlers that call it return at once.
      TPThreadUtils.INSTANCE.execute(() -> this.refreshDeviceTypes(playEntrance, isInit));
      MethodTrace.exit(56460);
   }

   public final void bindWechat() {
      MethodTrace.enter(56577);
      // The request result code alone picks the toast: 0 shows the success string, and anything
      // else shows the failure string.
      AccountManager.INSTANCE.queryDevice(this.getCoroutineScope(), null, new ResponseCallback<String>() {
         public void onResult(int error, String result, String subErrorCode) {
            MethodTrace.enter(56039);
            if (error == 0) {
               MainActivity.this.showToast(MainActivity.this.getString(com.jaltatia.ipc.R.string.setting_bind_wechat_succeed));
            } else {
               MainActivity.this.showToast(MainActivity.this.getString(com.jaltatia.ipc.R.string.setting_bind_wechat_failed));
            }

            MethodTrace.exit(56039);
         }

         @Override
         public void callback(int error, String result, String subErrorCode) {
            MethodTrace.enter(56040);
            this.onResult(error, result, subErrorCode);
            MethodTrace.exit(56040);
         }

         @Override
         public void onRequest() {
         }
      });
      MethodTrace.exit(56577);
   }

   public Fragment getCurrentTabFragment() {
      MethodTrace.enter(56688);
      // The fragment is looked up by the producer's tag for currentTab. The result is null when
      // that fragment has not been added yet.
      Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(this.mainProducer.getTabFragmentString(this.currentTab));
      MethodTrace.exit(56688);
      return fragment;
   }

   /**
    * Index 1 maps to 1 and index 3 to 3. Index 2 maps to 2 only when discover is enabled. Every
    * other value, including 2 with discover disabled, maps to 0.
    */
   public final int mapTabIndex(int tabIndex) {
      MethodTrace.enter(56596);
      if (tabIndex != 1) {
         if (tabIndex != 2) {
            if (tabIndex == 3) {
               MethodTrace.exit(56596);
               return 3;
            }
         } else if (AppConfig.getInstance().isDiscoverEnabled()) {
            MethodTrace.exit(56596);
            return 2;
         }

         MethodTrace.exit(56596);
         return 0;
      }

      MethodTrace.exit(56596);
      return 1;
   }

   /**
    * Opens the device named by the shortcut intent, after switching to the device tab. Cloud
    * shortcuts stop if the intent's account differs from the logged-in one. A device not in the
    * list or not online gets a toast, and the rest are routed by device kind.
    */
   public final void handleDeviceIntent() {
      MethodTrace.enter(56400);
      this.switchTab(0);
      if (this.listType == 0 && !this.checkAccountMatch()) {
         MethodTrace.exit(56400);
         return;
      }

      // -1 is the default when the extra is missing. The service lookups below then decide whether
      // such an ID counts as selected.
      long deviceId = this.getIntent().getLongExtra("extra_device_id", -1L);
      DeviceListService service = ARouter.getInstance().navigation(DeviceListService.class);
      boolean selected = service.isDeviceSelected(deviceId, this.listType);
      int notFoundRes = com.jaltatia.ipc.R.string.device_not_find;
      if (!selected) {
         // The cloud list gets an account-specific message, while the local list uses the generic
         // not-found text.
         this.showToast(this.getString(this.listType == 0 ? com.jaltatia.ipc.R.string.device_not_in_current_account : notFoundRes));
      } else if (!service.isDeviceOnline(deviceId, this.listType)) {
         this.showToast(this.getString(this.listType == 0 ? com.jaltatia.ipc.R.string.device_not_in_current_home : notFoundRes));
      } else {
         int channelId = this.getIntent().getIntExtra("extra_channel_id", -1);
         DeviceForList device = service.getDeviceByGroupId(deviceId, this.listType);
         // An NVR shortcut to a specific channel requires that channel to exist and be active;
         // otherwise it stops with a toast.
         if (device.isNVR() && channelId != -1) {
            ChannelForCover channel = device.getChannelBeanByID(channelId);
            if (channel == null || !channel.isActive()) {
               this.showToast(this.getString(com.jaltatia.ipc.R.string.serve_transfer_device_is_deleted));
               MethodTrace.exit(56400);
               return;
            }
         }

         DeviceSettingService settingService = ARouter.getInstance().navigation(DeviceSettingService.class);
         // Routing order matters. An NVR without a channel opens the overview. A doorbell-mate
         // channel needs the current tab fragment as host. A battery doorbell has its own screen.
         // Everything else falls through to the live preview.
         if (device.isNVR() && channelId == -1) {
            service.startNVROverviewActivity(this, deviceId, this.listType, true);
         } else if (device.isDoorbellMate() && channelId != -1) {
            Fragment fragment = this.getCurrentTabFragment();
            if (fragment != null) {
               long channelDeviceId = device.getDeviceIdUnderChannel(channelId);
               settingService.startFragmentLongEight(fragment, channelDeviceId, -1, this.listType, deviceId, channelId,
                     this.listType, 0);
            }
         } else if (device.isBatteryDoorbell()) {
            settingService.startActivityLongIntsA(this, deviceId, channelId, this.listType);
         } else {
            // A local-list device that is also online in the cloud list is opened through list 0.
            if (this.listType == 1) {
               this.listType = service.isDeviceOnline(deviceId, 0) ? 0 : 1;
            }

            boolean hasCamera = device.isCameraDisplay() || device.isDoorBell();
            service.loadDeviceChannels(this.listType, PlayEntranceType.Home, hasCamera);
            this.openDevicePreview(device, channelId);
         }
      }

      MethodTrace.exit(56400);
   }

   public final void handleLoginIntent() {
      MethodTrace.enter(56404);
      Intent intent = this.getIntent();
      if (intent.getBooleanExtra("to_login", false)) {
         String accountId = intent.getStringExtra("account_id");
         StartAccountActivityImpl.Companion.getInstance().startLoginActivity(this, accountId);
      }

      MethodTrace.exit(56404);
   }

   public final void handleCloudStorageIntent() {
      MethodTrace.enter(56332);
      // A logged-in user gets applyWindowFlags. Otherwise the activity switches to tab 2, which
      // lands on tab 0 when discover is disabled.
      if (this.getIntent().getBooleanExtra("short_message_to_cloud_storage", false)) {
         if (this.isUserLoggedIn()) {
            BaseApplication.Companion.getInstance().applyWindowFlags(this, true, 0);
         } else {
            this.switchTab(2);
         }
      }

      MethodTrace.exit(56332);
   }

   public final void handlePushIntent() {
      MethodTrace.enter(56322);
      // Push types 0 and 1 are opened on the message tab; other types go to the preference store
      // dispatcher.
      PushMsgBean pushMsg = (PushMsgBean) this.getIntent().getSerializableExtra("push_bean");
      if (pushMsg != null) {
         TPLog.d(TAG, "[Push notification] Notification is clicked: " + pushMsg.getMPushMsg());
         if (pushMsg.getMPushType() == 1 || pushMsg.getMPushType() == 0) {
            this.openPushMessage(pushMsg);
         } else {
            BaseApplication.Companion.getInstance().getPreferenceStore().dispatchPushClick(pushMsg);
         }

         // Removing the extra makes a later call on the same intent, for example from onNewIntent,
         // a no-op.
         this.getIntent().removeExtra("push_bean");
      }

      MethodTrace.exit(56322);
   }

   public final void openPushMessage(PushMsgBean pushMsg) {
      MethodTrace.enter(56766);
      // Pushes without a device ID are ignored. The message list acts only if the current tab
      // fragment is already a MessageListV2Fragment.
      if (!TextUtils.isEmpty(pushMsg.getMDeviceID())) {
         this.switchTab(1);
         Fragment fragment = this.getCurrentTabFragment();
         if (fragment instanceof MessageListV2Fragment) {
            DeviceInfo2 deviceInfo = ARouter.getInstance().navigation(DevInfoServiceForMsg.class).getDevInfoByUid(pushMsg.getMDeviceID(), -1, 0);
            DeviceBeanForMessageSelect select = new DeviceBeanForMessageSelect(deviceInfo, pushMsg.getMChannelID());
            ((MessageListV2Fragment) fragment).clickPushMsg(select, pushMsg);
         }
      }

      MethodTrace.exit(56766);
   }

   public final void showAppMarketScoreDialog() {
      MethodTrace.enter(56340);
      if (this.getIntent().getBooleanExtra("is_show_app_market_socre_dialog", false)) {
         int deviceType = this.getIntent().getIntExtra("device_type", -1);
         // Device type 7 and device type 9 each select their own call type. Any other value,
         // including the -1 default, selects ADD_IPC_SUCCESS.
         CallType callType = deviceType == 7 ? CallType.ADD_DOORBELL_SUCCESS
               : deviceType == 9 ? CallType.ADD_ROUTER_SUCCESS : CallType.ADD_IPC_SUCCESS;
         AppMarketUtils.INSTANCE.showScoreDialog(this, this.getSupportFragmentManager(), callType);
      }

      MethodTrace.exit(56340);
   }

   public final void initState() {
      MethodTrace.enter(56453);
      this.context = this;
      // -1 marks that no tab has been chosen yet. setActiveTab then treats the first switch as a
      // change and skips unstyling a previous label.
      this.currentTab = -1;
      this.failCount = 0;
      this.successCount = 0;
      this.deviceProgress = new HashMap<>();
      this.diskProgress = new HashMap<>();
      this.accountName = "";
      this.accountLoaded = false;
      this.observeNewestVersion();
      // These four bus registrations are undone in onDestroy. The PageIndex and MessageUpdate
      // handlers are registered separately, in onCreate and onResume.
      BaseApplication.Companion.getInstance().getBusManager().register(DeviceCache.class, this.loadingEvent);
      BaseApplication.Companion.getInstance().getBusManager().register(LocalDevLoadStep.class, this.localDeviceEvent);
      BaseApplication.Companion.getInstance().getBusManager().register(DeviceAddResultEvent.class, this.deviceAddEvent);
      BaseApplication.Companion.getInstance().getBusManager().register(PageCount.class, this.themeEvent);
      this.mainProducer = BaseMainProducer.getInstance();
      AccountManager manager = AccountManager.INSTANCE;
      this.accountManager = manager;
      this.messageManager = (MessageRepository) MessageManagerProxyImp.Companion.getInstance();
      this.registerDeviceListener();
      this.saveFirmwareTips();
      MineManagerImpl.INSTANCE.checkNewestAppVersion(null);
      IPCApplication.instance2.initAsync();
      if (this.getIntent().getBooleanExtra("auto_bind_wechat", false)) {
         this.bindWechat();
      }

      // A cloud shortcut with no valid account sends the user to registration and drops the
      // shortcut. It will not fire after a later login.
      this.isDeviceShortcut = this.getIntent().getBooleanExtra("is_device_shortcut", false);
      this.listType = this.getIntent().getIntExtra("extra_list_type", 0);
      if (this.isDeviceShortcut && this.listType == 0 && !manager.isAccountValid()) {
         StartAccountActivityImpl.Companion.getInstance().startAccountRegisterActivity(this, 1016);
         this.isDeviceShortcut = false;
      }

      MethodTrace.exit(56453);
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent ev) {
      MethodTrace.enter(56753);
      // While this flag is set, every touch is consumed before reaching any view, so the screen
      // ignores input.
      if (IPCApplication.instance2.isFaceRecognitionEnabled()) {
         MethodTrace.exit(56753);
         return true;
      }

      boolean handled = super.dispatchTouchEvent(ev);
      MethodTrace.exit(56753);
      return handled;
   }

   public ActivityMainBinding createBinding() {
      MethodTrace.enter(56137);
      ActivityMainBinding binding = ActivityMainBinding.inflate(this.getLayoutInflater());
      MethodTrace.exit(56137);
      return binding;
   }

   public final void initTabs() {
      MethodTrace.enter(56518);
      this.mainProducer.initTab(this);
      this.badgeView = (BadgeView) this.findViewById(com.jaltatia.ipc.R.id.main_activity_tab_message_layout)
            .findViewById(com.jaltatia.ipc.R.id.badge_view);
      this.badgeView.setBackgroundWithStroke(TPScreenUtils.dp2px(100), -65536, TPScreenUtils.dp2px(1), -1);
      // Counts above 99 are shown in capped form.
      this.badgeView.setMaxNum(99);
      this.updateBadgeLayout();

      try {
         // A failed package lookup only skips the fingerprint prompt and is logged.
         this.checkFingerprintPrompt();
      } catch (PackageManager.NameNotFoundException e) {
         TPLog.e(TAG, e.toString());
         TPLog.e(TAG, "PackageManagerNameNotFound");
      }

      MethodTrace.exit(56518);
   }

   public final boolean checkAccountMatch() {
      MethodTrace.enter(56430);
      String accountId = this.getIntent().getStringExtra("account_id");
      // TextUtils.equals treats two nulls as equal. A mismatch returns false even when the dialog
      // is suppressed by the stored preference.
      if (!TextUtils.equals(AccountManager.INSTANCE.getCloudUserId(), accountId)) {
         if (SPUtils.getBoolean(this, "login_account_not_same_tips", true)) {
            this.showAccountMismatchDialog();
         }

         MethodTrace.exit(56430);
         return false;
      }

      MethodTrace.exit(56430);
      return true;
   }

   @Override
   public String getUserName() {
      MethodTrace.enter(56266);
      CloudAccountService manager = this.accountManager;
      String userName = manager != null ? manager.getCloudUserId() : "";
      MethodTrace.exit(56266);
      return userName;
   }

   public final void openDevicePreview(DeviceForList device, int channelId) {
      MethodTrace.enter(56429);
      // The cloud list passes group "0", and the local list passes an empty group and disables
      // sharing in the preview config.
      String groupId = this.listType == 0 ? "0" : "";
      VideoConfigureBean configureBean = new VideoConfigureBean();
      if (this.listType == 1) {
         configureBean.setSupportShare(false);
      }

      DeviceDetailService detailService = ARouter.getInstance().navigation(DeviceDetailService.class);
      configureBean.setSupportMultiSensor(device.isSupportMultiSensor());
      configureBean.setSupportMultiSensorStitch(device.isSupportBackendStitchCapability());
      detailService.startDeviceDetailActivity(this, device.getMac(), channelId, this.listType, groupId, configureBean,
            PlayEntranceType.Home, DeviceDetailTab.PREVIEW, false, true);
      MethodTrace.exit(56429);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      MethodTrace.enter(56134);
      // Only results with the listed request codes, and only when the current tab fragment has the
      // matching type, are forwarded. Other results reach the fragment only through the base
      // class.
      super.onActivityResult(requestCode, resultCode, data);
      Fragment fragment = this.getCurrentTabFragment();
      if ((requestCode == 427 || requestCode == 704 || requestCode == 705) && fragment instanceof DeviceListAllFragment
            || requestCode == 3905 && fragment instanceof MessageListV2Fragment) {
         fragment.onActivityResult(requestCode, resultCode, data);
      }

      MethodTrace.exit(56134);
   }

   @Override
   public void onBackPressed() {
      MethodTrace.enter(56748);
      Fragment fragment = this.getCurrentTabFragment();
      // An open message list gets the first chance to consume the press.
      if (fragment instanceof MessageListV2Fragment && ((MessageListV2Fragment) fragment).onBackPressed()) {
         MethodTrace.exit(56748);
         return;
      }

      // While face recognition is enabled, back presses do nothing. Otherwise, for example,
      // presses at 0 s and 2 s reach initLocale, while presses at 0 s and 4 s show the toast twice
      // and restart the window.
      if (!IPCApplication.instance2.isFaceRecognitionEnabled()) {
         long now = System.nanoTime();
         // Two presses within three seconds.
         if (now - this.lastBackPressTime > 3000000000L) {
            this.lastBackPressTime = now;
            this.showToast(this.getResources().getString(com.jaltatia.ipc.R.string.main_exit_app_tip));
         } else {
            BaseApplication.Companion.getInstance().initLocale(this.getApplicationContext());
         }
      }

      MethodTrace.exit(56748);
   }

   @Override
   public void onClick(View v) {
      MethodTrace.enter(56728);
      TrackProxy.INSTANCE.onViewClicked(v);
      int id = v.getId();
      if (id == com.jaltatia.ipc.R.id.main_activity_tab_device_list_layout) {
         this.switchTab(0);
      } else if (id == com.jaltatia.ipc.R.id.main_activity_tab_message_layout) {
         this.switchTab(1);
      } else if (id == com.jaltatia.ipc.R.id.main_activity_tab_mine_layout) {
         this.switchTab(3);
      } else if (id == com.jaltatia.ipc.R.id.main_activity_tab_discover_layout) {
         this.switchTab(2);
      }

      MethodTrace.exit(56728);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      MethodTrace.enter(56112);
      // When recovery intercepts the launch, the rest of setup is skipped and the flag is kept for
      // onDestroy.
      if (this.guardIntercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this)) {
         MethodTrace.exit(56112);
         return;
      }

      super.onCreate(savedInstanceState);
      // initState must come first, because initTabs and switchTab need mainProducer and the
      // content view must exist before initTabs looks up the tab views.
      this.initState();
      this.setContentView(((ActivityMainBinding) this.getBinding()).getRoot());
      this.initTabs();
      // A saved tab index wins over the launch intent, so recreation returns to the tab that was
      // shown.
      this.switchTab(this.mapTabIndex(savedInstanceState == null ? this.getIntent().getIntExtra("tab_index", 0)
            : savedInstanceState.getInt("tab_index", 0)));
      // Registered only after the first tab is set, so a PageIndex event cannot switch tabs before
      // the layout is ready.
      BaseApplication.Companion.getInstance().getBusManager().register(PageIndex.class, this.mainTabEvent);
      this.handlePushIntent();
      this.handleCloudStorageIntent();
      MethodTrace.exit(56112);
   }

   @Override
   public void onDestroy() {
      MethodTrace.enter(56252);
      // If restoreActivity returns true, super.onDestroy and all bus unregistration are skipped.
      if (AppRecoveryUtils.INSTANCE.restoreActivity(this, this.guardIntercepted)) {
         MethodTrace.exit(56252);
         return;
      }

      super.onDestroy();
      BaseApplication.Companion.getInstance().getBusManager().unregister(DeviceCache.class, this.loadingEvent);
      BaseApplication.Companion.getInstance().getBusManager().unregister(LocalDevLoadStep.class, this.localDeviceEvent);
      BaseApplication.Companion.getInstance().getBusManager().unregister(PageIndex.class, this.mainTabEvent);
      BaseApplication.Companion.getInstance().getBusManager().unregister(DeviceAddResultEvent.class, this.deviceAddEvent);
      BaseApplication.Companion.getInstance().getBusManager().unregister(PageCount.class, this.themeEvent);
      MineManagerImpl.INSTANCE.clearUpgradeInfo();
      MethodTrace.exit(56252);
   }

   @Override
   public void onNewIntent(Intent intent) {
      MethodTrace.enter(56211);
      super.onNewIntent(intent);
      // Every handler below reads extras through getIntent, so the new intent must replace the old
      // one first.
      this.setIntent(intent);
      this.switchTab(this.mapTabIndex(intent.getIntExtra("tab_index", 0)));
      String groupId = intent.getStringExtra("extra_group_id");
      // Group switching and router binding apply only when the current tab is the device list.
      if (!TextUtils.isEmpty(groupId)) {
         Fragment fragment = this.getCurrentTabFragment();
         if (fragment instanceof DeviceListAllFragment) {
            DeviceListAllFragment deviceListFragment = (DeviceListAllFragment) fragment;
            deviceListFragment.switchGroup(groupId);
            if (intent.getBooleanExtra("setting_need_refresh", false)) {
               deviceListFragment.refreshAllDeviceList(true);
            }
         }
      }

      // Clearing both flags before checkStorageStatus means this request offers the hard-disk run
      // first again.
      if (intent.getBooleanExtra("check_storage_status", false) && this.currentTab == 0) {
         this.formatRunning = false;
         this.storageChecked = false;
         this.checkStorageStatus();
      }

      if (this.getIntent().getBooleanExtra("auto_bind_wechat", false)) {
         this.bindWechat();
      }

      if (this.getIntent().getBooleanExtra("show_unshare_robot_dialog", false)) {
         this.showUnsharedDialog(intent.getStringExtra("setting_deviceName"));
      }

      String routerMac = intent.getStringExtra("extra_account_login_extra_mac");
      if (!TextUtils.isEmpty(routerMac)) {
         Fragment fragment = this.getCurrentTabFragment();
         if (fragment instanceof DeviceListAllFragment) {
            ((DeviceListAllFragment) fragment).bindRouter(routerMac);
         }
      }

      this.mainProducer.triggerRefreshFragmentView(this, "devicelist", true);

      try {
         this.checkFingerprintPrompt();
      } catch (PackageManager.NameNotFoundException e) {
         TPLog.e(TAG, e.toString());
         TPLog.e(TAG, "PackageManagerNameNotFound");
      }

      // Repeated on each new intent, so router config is reloaded for the possibly changed login.
      this.registerDeviceListener();
      this.showAddDeviceContinueDialog(0);
      this.handlePushIntent();
      this.handleCloudStorageIntent();
      this.showAppMarketScoreDialog();
      this.handleLoginIntent();
      MethodTrace.exit(56211);
   }

   @Override
   public void onPause() {
      MethodTrace.enter(56237);
      super.onPause();
      // Paired with the registration in onResume. While paused, message updates do not touch the
      // badge.
      BaseApplication.Companion.getInstance().getBusManager().unregister(MessageUpdate.class, this.messageUpdateEvent);
      this.resumed = false;
      MethodTrace.exit(56237);
   }

   @Override
   public void onRestoreInstanceState(Bundle savedInstanceState) {
      MethodTrace.enter(56151);
      super.onRestoreInstanceState(savedInstanceState);
      // Restores the account compared by LOADING_ALL_FINISH, so recreation alone does not look
      // like an account change.
      this.accountName = savedInstanceState.getString("username", "");
      MethodTrace.exit(56151);
   }

   @Override
   public void onResume() {
      MethodTrace.enter(56232);
      super.onResume();
      this.resumed = true;
      // Registers before refreshing, so an update arriving during the refresh is not missed.
      BaseApplication.Companion.getInstance().getBusManager().register(MessageUpdate.class, this.messageUpdateEvent);
      this.refreshMessageBadge();
      // A tab may still be unset if creation was interrupted. The device tab is then used as the
      // default.
      if (this.currentTab == -1) {
         this.switchTab(0);
      }

      if (AppIntegrityChecker.INSTANCE.getCheckFailed()) {
         this.showMd5MismatchDialog();
      }

      AppLaunchDataRecordFactory launchRecord = AppLaunchDataRecordFactory.INSTANCE;
      launchRecord.setResumeTime(System.currentTimeMillis());
      if (!launchRecord.isUserLoggedIn()) {
         launchRecord.reportStartup(0);
      }

      // A storage check deferred by onDeviceAddResult runs only on the device tab, and the flag
      // stays set otherwise.
      if (this.currentTab == 0 && this.pendingStorageCheck) {
         this.pendingStorageCheck = false;
         this.checkStorageStatus();
      }

      MethodTrace.exit(56232);
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      MethodTrace.enter(56147);
      super.onSaveInstanceState(outState);
      // currentTab is saved unmapped. It is mapped again in onCreate, so -1 becomes tab 0.
      outState.putString("username", this.accountName);
      outState.putInt("tab_index", this.currentTab);
      MethodTrace.exit(56147);
   }

   public final void observeNewestVersion() {
      MethodTrace.enter(56455);
      // Observing with the activity as owner stops updates when it is destroyed. A value of 0
      // triggers the upgrade dialog check.
      MineManagerImpl.INSTANCE.getBadgeLiveData().observe(this, new Observer<Integer>() {
         public void handleNewestVersion(Integer newestAppVersionInfo) {
            MethodTrace.enter(55908);
            TPLog.d(MainActivity.TAG, "NewestAppVersionInfo: " + newestAppVersionInfo);
            if (newestAppVersionInfo.intValue() == 0) {
               MineManagerImpl.INSTANCE.showUpgradeDialogIfNeeded(MainActivity.this, true, true);
            }

            MethodTrace.exit(55908);
         }

         @Override
         public void onChanged(Integer newestAppVersionInfo) {
            MethodTrace.enter(55910);
            this.handleNewestVersion(newestAppVersionInfo);
            MethodTrace.exit(55910);
         }
      });
      MethodTrace.exit(56455);
   }

   public void refreshDeviceListIfStale() {
      MethodTrace.enter(56870);
      if (this.getCurrentTabFragment() instanceof DeviceListAllFragment) {
         // A stored -1 means the list was never pulled, and no reload happens.
         long pulledTime = SPUtils.getLong(this, "device_list_refresh_latest_time", -1);
         long curTime = TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis();
         // Refresh when the last pull is at least an hour old.
         if (pulledTime != -1L && curTime - pulledTime >= 3600000L) {
            DeviceListManagerProvider.getDeviceListManager().reloadDeviceList(true, null);
         }
      }

      MethodTrace.exit(56870);
   }

   public void refreshMessageBadge() {
      MethodTrace.enter(56560);
      // Logged-out users always see 0. Otherwise, the count returned by clearUnreadMsgCount
      // becomes the badge.
      if (!this.accountManager.isAccountValid()) {
         this.setUnreadBadge(0);
      } else {
         this.messageManager.clearUnreadMsgCount(null, new ResponseCallback<Integer>() {
            public void onResult(int error, Integer result, String subErrorCode) {
               MethodTrace.enter(55922);
               // The reply may arrive after the activity is destroyed, and setting the badge then
               // is skipped.
               if (MainActivity.this.isDestroyed()) {
                  MethodTrace.exit(55922);
                  return;
               }

               // A non-zero error leaves the previous badge value in place.
               if (error == 0) {
                  MainActivity.this.setUnreadBadge(result);
               }

               MethodTrace.exit(55922);
            }

            @Override
            public void callback(int error, Integer result, String subErrorCode) {
               MethodTrace.enter(55925);
               this.onResult(error, result, subErrorCode);
               MethodTrace.exit(55925);
            }

            @Override
            public void onRequest() {
            }
         });
      }

      MethodTrace.exit(56560);
   }

   @Override
   public void onDeviceUnbound(String deviceID) {
      MethodTrace.enter(56713);
      super.onDeviceUnbound(deviceID);
      BaseMainProducer producer = this.mainProducer;
      // Refreshes the device-list fragment (tab 0) so an unbound device disappears, whichever tab
      // is shown.
      producer.refreshFragmentView(this, producer.getTabFragmentString(0), this.currentTab);
      MethodTrace.exit(56713);
   }

   public final void saveFirmwareTips() {
      MethodTrace.enter(56530);
      // The config from assets is always saved. The account-specific file is loaded only for a
      // valid account.
      FirmwareUpgradeRepository.getInstance().saveFirmwareUpgradeTipsConfigFromAssets(this);
      if (this.accountManager.isAccountValid()) {
         FirmwareUpgradeRepository.getInstance().saveFirmwareUpgradeTipsConfigFromFile(this.accountManager.getCloudUserId());
      }

      MethodTrace.exit(56530);
   }

   public final void registerDeviceListener() {
      MethodTrace.enter(56525);
      // Cached config is loaded only when an account is valid.
      RouterConfigManager.getInstance().loadRouterConfigAsync(this);
      if (this.accountManager.isAccountValid()) {
         RouterConfigManager.getInstance().loadCachedConfigAsync();
      }

      MethodTrace.exit(56525);
   }

   @Override
   public void setBottomTabLayoutVisible(boolean isShow) {
      MethodTrace.enter(56279);
      // 0 and 8 are View.VISIBLE and View.GONE, so a hidden tab bar frees its space.
      this.setTabLayoutVisibility(isShow ? 0 : 8);
      MethodTrace.exit(56279);
   }

   public final void styleTabText(TextView tab, boolean isSelected) {
      MethodTrace.enter(56875);
      // Selected labels get the darker colour and 16sp text, and unselected ones 15sp. Unit 1 is
      // scaled pixels.
      TPViewUtils.setTextColor(tab,
            ColorCompat.getColor(this, isSelected ? com.jaltatia.ipc.R.color.black_80 : com.jaltatia.ipc.R.color.black_40));
      if (tab != null) {
         tab.setTextSize(1, isSelected ? 16.0F : 15.0F);
      }

      MethodTrace.exit(56875);
   }

   public final void switchTab(int tabIndex) {
      MethodTrace.enter(56597);
      this.setActiveTab(tabIndex, true);
      MethodTrace.exit(56597);
   }

   @Override
   public boolean handlePushMessage(PushMsgBean pushMsg) {
      MethodTrace.enter(56698);
      // Apart from type 5, a push arriving on the message tab without Wi-Fi skips the base
      // handling. The method returns whether the activity is started and attached.
      if (pushMsg.getMPushType() != 5) {
         if (this.currentTab == 1 && !BaseApplication.Companion.getInstance().isWifiConnected()) {
            boolean handled = this.isStarted() && this.isAttached();
            MethodTrace.exit(56698);
            return handled;
         }
      }

      boolean handled = super.handlePushMessage(pushMsg);
      MethodTrace.exit(56698);
      return handled;
   }

   @Override
   public void setupStatusBarColor(int colorId) {
      MethodTrace.enter(56863);
      this.getImmersionBar();
      if (this.getImmersionBar().getBarParams() != null) {
         // Dark status-bar text is used only for colours other than dark_gray, and only when the
         // theme reports a light status bar.
         boolean darkFont = colorId != com.jaltatia.ipc.R.color.dark_gray && this.isLightStatusBar();
         // reset() drops earlier bar settings, so each call fully reapplies colour, font and
         // navigation-bar colour.
         this.getImmersionBar().reset().fitsSystemWindows(false).keyboardEnable(true, 16).statusBarView(this.findViewById(com.jaltatia.ipc.R.id.status_bar))
               .statusBarColor(colorId).statusBarDarkFont(darkFont, 0.4F).navigationBarColor(this.getStatusBarColor()).init();
      } else {
         TPLog.e(TAG, "ImersionBar is null or in invalid status(lack mBarParams).");
      }

      MethodTrace.exit(56863);
   }

   public final void setActiveTab(int tabIndex, boolean resetMessageList) {
      MethodTrace.enter(56683);
      // Negative indexes are rejected before mapping, since mapTabIndex would turn them into 0.
      if (tabIndex < 0) {
         TPLog.e(TAG, "Invalid set active tab " + tabIndex + " , current mode is " + this.currentTab);
         MethodTrace.exit(56683);
         return;
      }

      int mappedTab = this.mapTabIndex(tabIndex);
      String fragmentTag = this.mainProducer.getTabFragmentString(mappedTab);
      // The mapped index must fall inside the producer's tab array and have a non-empty fragment
      // tag; otherwise the switch is logged and ignored.
      if (this.mainProducer.getTabs().length > mappedTab && !TextUtils.isEmpty(fragmentTag)) {
         int previousTab = this.currentTab;
         // Switching to the tab already shown changes nothing, including message-list reset and
         // status bar.
         if (previousTab != mappedTab) {
            this.currentTab = mappedTab;
            if (previousTab != -1 && this.mainProducer.getTabs().length > mappedTab) {
               this.styleTabText(this.mainProducer.getTabs()[previousTab], false);
            }

            // The label, the fragment and currentTab all use the mapped index, so they agree when
            // discover is disabled and index 2 maps to 0.
            this.styleTabText(this.mainProducer.getTabs()[mappedTab], true);
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (fragment == null) {
               // currentTab already holds the mapped index here, so the built fragment matches the
               // tag it is added under.
               Fragment newFragment = this.mainProducer.buildFragment(this.currentTab);
               if (newFragment != null) {
                  // These checks use the raw tabIndex, so only a request for index 1 marks the
                  // message list as the home list and sets its callback.
                  if (tabIndex == 1 && newFragment instanceof MessageListV2Fragment) {
                     Bundle arguments = new Bundle();
                     arguments.putBoolean("message_event_list_for_home", true);
                     newFragment.setArguments(arguments);
                  }

                  transaction.add(com.jaltatia.ipc.R.id.main_activity_fragment_container, newFragment, fragmentTag);
               }

               // Share setup runs only when the discover tab is first built, not when an existing
               // one is shown again.
               if (mappedTab == 2) {
                  ShareHelper.Companion.share(this, new ShareManager.ActivityCallback() {
                     @Override
                     public boolean isAvailable() {
                        MethodTrace.enter(55817);
                        boolean available = AccountManager.INSTANCE.isAccountValid();
                        MethodTrace.exit(55817);
                        return available;
                     }

                     @Override
                     public void onActivityAttached(Activity activity) {
                        MethodTrace.enter(55832);
                        StartAccountActivityImpl.Companion.getInstance().startRegisterActivity(activity);
                        MethodTrace.exit(55832);
                     }

                     @Override
                     public String getTitle() {
                        MethodTrace.enter(55837);
                        String title = AccountManager.INSTANCE.getToken();
                        MethodTrace.exit(55837);
                        return title;
                     }

                     @Override
                     public void onActivityDetached(Activity activity) {
                        MethodTrace.enter(55828);
                        StartAccountActivityImpl.Companion.getInstance().startAccountRegisterActivity(activity, 1014);
                        MethodTrace.exit(55828);
                     }
                  });
               }

               if (tabIndex == 1 && newFragment instanceof MessageListV2Fragment) {
                  ((MessageListV2Fragment) newFragment).setMainCallback(this);
               }

               if (tabIndex == 0 && newFragment instanceof DeviceListAllFragment) {
                  ((DeviceListAllFragment) newFragment).setMainCallback(this);
               }
            } else {
               // An existing fragment is shown again. resetMessageList distinguishes user switches
               // from onFragmentEvent, which must keep its filter.
               transaction.show(fragment);
               if (resetMessageList && fragment instanceof MessageListV2Fragment) {
                  ((MessageListV2Fragment) fragment).resetOnMainSetTab();
               }
            }

            // The status bar is recoloured on a tab switch only in dark mode.
            if (BaseApplication.Companion.getInstance().isDarkMode()) {
               if (mappedTab == 3) {
                  this.setupStatusBarColor(com.jaltatia.ipc.R.color.brand_status_bar_mine_dark);
               } else {
                  this.setupStatusBarColor(com.jaltatia.ipc.R.color.white);
               }
            }

            // The previous tab's fragment is hidden in the same transaction, so only one tab
            // fragment stays visible.
            String previousTag = this.mainProducer.getTabFragmentString(previousTab);
            if (!TextUtils.isEmpty(previousTag)) {
               Fragment previousFragment = fragmentManager.findFragmentByTag(previousTag);
               if (previousFragment != null) {
                  transaction.hide(previousFragment);
               }
            }

            this.setTabLayoutVisibility(0);
            // Allowing state loss lets a switch issued after onSaveInstanceState, such as from
            // onNewIntent, commit without throwing.
            transaction.commitAllowingStateLoss();
         }

         MethodTrace.exit(56683);
         return;
      }

      TPLog.e(TAG, "Invalid set active tab " + mappedTab + " , current mode is " + this.currentTab);
      MethodTrace.exit(56683);
   }

   @Override
   public void onUserLogout() {
      MethodTrace.enter(56305);
      this.refreshMessageBadge();
      MethodTrace.exit(56305);
   }

   public final void setTabLayoutVisibility(int visibility) {
      MethodTrace.enter(56521);
      View tabLayout = this.findViewById(com.jaltatia.ipc.R.id.main_activity_tab_layout);
      if (tabLayout != null) {
         tabLayout.setVisibility(visibility);
      }

      MethodTrace.exit(56521);
   }

   public final void showAccountMismatchDialog() {
      MethodTrace.enter(56416);
      TipsDialog dialog = TipsDialog.newInstance(this.getString(com.jaltatia.ipc.R.string.account_login_account_not_same_tips),
            null, this.getString(com.jaltatia.ipc.R.string.setting_not_show_tips_again), false, false)
            .addButton(1, this.getString(com.jaltatia.ipc.R.string.common_cancel))
            .addButton(2, this.getString(com.jaltatia.ipc.R.string.common_confirm));
      dialog.setCheckBoxResId(com.jaltatia.ipc.R.drawable.selector_checkbox);
      // The listener receives the dialog itself, so the checkbox state can be read when a button
      // is pressed.
      dialog.setOnClickListener((buttonType, tipsDialog) -> this.onAccountMismatchClick(dialog, buttonType, tipsDialog))
            .setUpdateCheckBoxStatusListener(new TipsDialog.TipsDialogUpdateCheckBoxStatusListener() {
         @Override
         public void onUpdateCheckBoxStatus() {
            MethodTrace.enter(55893);
            dialog.updateCheckBoxStatus();
            MethodTrace.exit(55893);
         }
      });
      dialog.show(this.getSupportFragmentManager(), TAG);
      MethodTrace.exit(56416);
   }

   @Override
   public void initView() {
   }

   public final void showAddDeviceContinueDialog(int listType) {
      MethodTrace.enter(56837);
      // All values come from the current intent. onNewIntent calls this only after setIntent, so
      // they reflect the newest extras.
      long deviceId = this.getIntent().getLongExtra("extra_device_id", 0L);
      int deviceSubtype = this.getIntent().getIntExtra("extra_device_subtype", -1);
      int channelCount = this.getIntent().getIntExtra("extra_channel_count", 0);
      boolean isDoorbellMate = this.getIntent().getBooleanExtra("extra_is_doorbell_mate", false);
      // Only subtype 3 with no channels added gets the prompt. Any other subtype, or a non-zero
      // channel count, shows nothing.
      if (deviceSubtype != 3) {
         MethodTrace.exit(56837);
         return;
      }

      if (channelCount == 0) {
         TipsDialog.newInstance(isDoorbellMate ? this.getString(com.jaltatia.ipc.R.string.device_add_doorbell_mate_success_no_dev_tip)
               : this.getString(com.jaltatia.ipc.R.string.device_add_display_success_no_dev_tip), "", false, false)
               .addButton(1, this.getString(com.jaltatia.ipc.R.string.device_add_no_continue))
               .addButton(2, this.getString(com.jaltatia.ipc.R.string.device_add_continue))
               .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int buttonType, TipsDialog tipsDialog) {
               MethodTrace.enter(55904);
               tipsDialog.dismiss();
               String pairId = MainActivity.this.getIntent().getStringExtra("device_add_pair_id");
               DeviceAddStatus deviceAddStatus = (DeviceAddStatus) MainActivity.this.getIntent()
                     .getParcelableExtra("device_add_device_status");
               if (buttonType == 2) {
                  // A pairing ID with a status bound as 0 resumes QR pairing for this device.
                  // Otherwise the doorbell-mate flag chooses between the remote-device and
                  // discovery screens.
                  if (!TextUtils.isEmpty(pairId) && deviceAddStatus != null && deviceAddStatus.getBindStatus() == 0) {
                     ARouter.getInstance().build("/DeviceAdd/DeviceAddByQrcodeActivity").withFlags(603979776)
                           .withLong("device_add_pair_main_device_id", deviceId)
                           .withString("device_add_pair_id", pairId)
                           .withParcelable("device_add_device_status", deviceAddStatus)
                           .withInt("extra_list_type", listType).navigation(MainActivity.this);
                     MethodTrace.exit(55904);
                     return;
                  }

                  if (isDoorbellMate) {
                     ARouter.getInstance().build("/DeviceAdd/DisplayAddRemoteDevActivity").withLong("extra_device_id", deviceId)
                           .withInt("extra_list_type", listType).navigation(MainActivity.this);
                  } else {
                     ARouter.getInstance().build("/DeviceAdd/DisplayDevDiscoverActivity").withLong("extra_device_id", deviceId)
                           .withInt("extra_list_type", listType).navigation(MainActivity.this);
                  }
               } else if (!TextUtils.isEmpty(pairId) && deviceAddStatus != null) {
                  // Declining with pairing data present still queries the pairing result, with no
                  // callback.
                  DeviceAddRepository.INSTANCE.queryPairResult(MainActivity.this.getCoroutineScope(), pairId, null);
               }

               MethodTrace.exit(55904);
            }
         }).show(this.getSupportFragmentManager(), TAG);
      }

      MethodTrace.exit(56837);
   }
}
