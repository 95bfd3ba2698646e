/*
 * Hosts the app's main tabbed screen. One parent activity runs four child screens (status,
 * topology, applications, settings) through its local activity manager, places the chosen child's
 * window view in a container, and restyles the bottom tab bar on every switch. onCreate builds the
 * tabs, checks the current device config, login state and model support, then handleLaunchIntent
 * and loadChildActivity pick the first child from launch and push extras. For a remote login whose
 * intent names another device MAC, the cloud device list is fetched on a background executor and a
 * match comes back through messageHandler. Two receivers, registered in onResume and unregistered
 * in onPause, keep the badge state of the applications and settings icons current through
 * refreshIndicators and the two highlight setters.
 */
package com.jaltatia.cloudrouter.activity.basesection;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.advancesetting.AboutActivity;
import com.jaltatia.cloudrouter.activity.advancesetting.TPRouterSettingsActivity;
import com.jaltatia.cloudrouter.activity.applicationmanage.RouterApplicationActivity;
import com.jaltatia.cloudrouter.api.ApiCallback;
import com.jaltatia.cloudrouter.api.CloudApi;
import app.core.main.exec.TaskExecutor;
import com.jaltatia.cloudrouter.bean.CloudDeviceInfoBean;
import com.jaltatia.cloudrouter.entity.TPException;
import com.jaltatia.cloudrouter.service.AppPushMsgBroadcastEntity;
import com.jaltatia.cloudrouter.service.RouterMsgService;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.reactnative.componententry.TPRctRouterStatusActivity;
import com.jaltatia.reactnative.componententry.TPRctRouterTopoActivity;

import de.greenrobot.event.EventBus;
import app.core.AppContext;
import com.jaltatia.ipc.R;
import app.core.main.model.FeatureConfig;
import base.cloud.common.event.PerformClickEvent;
import app.core.main.AppExecutors;
import app.core.config.schema.ConfigSchema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each child screen is started under a string tag, and that tag is kept in currentTab while its
 * view is shown. The icon helpers compare against it, so the tag must be set before icons are
 * redrawn.
 */
public class TabActivityGroup extends ActivityGroup {

    /**
     * These tags are the ids passed to the local activity manager and the values compared against
     * currentTab.
     */
    private static final String STATUS_TAB = "";
    private static final String TOPO_TAB = "";
    private static final String APPLICATION_TAB = "";
    private static final String SETTINGS_TAB = "";
    
    /**
     * Set in onPause and cleared in onResume. While true, messageHandler drops device-found
     * results, so no child is loaded while the group is in the background.
     */
    private boolean paused = false;

    private ImageView statusIcon;
    private TextView statusText;

    private ImageView topoIcon;
    private TextView topoText;

    private ImageView applicationIcon;
    private TextView applicationText;
    /**
     * Whether the applications tab shows its badge variant. Only setApplicationHighlight writes
     * it. updateApplicationIcon combines it with whether that tab is current to pick one of four
     * drawables.
     */
    private boolean applicationHighlighted = false;

    private ImageView settingsIcon;
    private TextView settingsText;
    /**
     * Settings-tab counterpart of applicationHighlighted, written by setSettingsHighlight and read
     * by updateSettingsIcon.
     */
    private boolean settingsHighlighted = false;

    private View statusLayout;
    private View topoLayout;
    private View applicationLayout;
    private View settingsLayout;

    private LinearLayout tabContainer;
    private LinearLayout tabBar;

    /**
     * Tag of the child currently shown. The switch methods set it. onNewIntent and each tab click
     * listener clear it just before switching.
     */
    private String currentTab = "";

    /**
     * Built during field initialisation on the main thread with no Looper argument, so it handles
     * messages there. The device fetch posts to it instead of loading a child directly, so the
     * paused and redirecting checks below apply at the moment of delivery.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // redirecting is set once gotoInitAppAfterLogout starts leaving this screen. A late
            // fetch result is then ignored rather than loading a tab into a finishing group.
            if (redirecting || paused) {
                return;
            }
            // 5: the requested device was found in the cloud device list
            if (msg.what == 5) {
                // These keys must match the ones the fetch task puts into the bundle when it finds
                // the device.
                String messageType = msg.getData().getString("MSG_CLOUD_GET_DEVICE_INFO_MESSAGETYPE");
                String pluginId = msg.getData().getString("MSG_CLOUD_GET_DEVICE_INFO_PLUGINID");
                loadChildActivity(messageType, pluginId);
                refreshIndicatorsNow();
            }
        }
    };
    /**
     * Set only by gotoInitAppAfterLogout and never cleared, so after a logout redirect this
     * instance ignores all handler messages.
     */
    private boolean redirecting;

    /**
     * Push broadcasts carry an AppPushMsgBroadcastEntity under "msg_service_extra". Only the types
     * newFirmware, newApp and newPlugIn recompute both badges. Any other type, or a null type, is
     * ignored.
     */
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppPushMsgBroadcastEntity pushMsg = intent.getParcelableExtra("msg_service_extra");
            String pushMsgType = pushMsg.msgType;
            if (pushMsgType != null) {
                if (pushMsgType.compareTo("newFirmware") == 0) {
                    refreshIndicators();
                } else if (pushMsgType.compareTo("newApp") == 0) {
                    refreshIndicators();
                } else if (pushMsgType.compareTo("newPlugIn") == 0) {
                    refreshIndicators();
                }
            }
        }
    };
    
    /**
     * Each extra is three-state. The default -1 means absent and leaves that badge alone, 1 turns
     * it on, and any other value turns it off. For example, market=1 with no setting extra shows
     * only the applications badge.
     */
    private BroadcastReceiver indicatorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final int showMarketIndicator = intent.getIntExtra("update_indicator_extra_market", -1);
            final int showSettingIndicator = intent.getIntExtra("update_indicator_extra_setting", -1);
            if (showMarketIndicator != -1) {
                // The highlight setters touch views, so the change is run on the UI thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        setApplicationHighlight(showMarketIndicator == 1 ? true : false);
                    }
                });
            }
            if (showSettingIndicator != -1) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        setSettingsHighlight(showSettingIndicator == 1 ? true : false);
                    }
                });
            }
        }
    };

    /**
     * Read from the "launch_type" extra in onCreate. handleLaunchIntent overwrites it only when a
     * push type is present. loadChildActivity reads it to choose the initial tab.
     */
    private String launchType;
    /**
     * Created on the first background fetch and reused by later ones. CloudApi.getDeviceList fills
     * it on the executor thread, and it is then read back on the UI thread.
     */
    private ArrayList<CloudDeviceInfoBean> deviceList;

    /**
     * On the status and settings tabs, the back press goes to the child so it can handle its own
     * navigation. On other tabs it opens the home screen instead of finishing, which leaves this
     * group running.
     */
    @Override
    public void onBackPressed() {
        if (currentTab.equals(TabActivityGroup.STATUS_TAB)) {
            getLocalActivityManager().getActivity(TabActivityGroup.STATUS_TAB).onBackPressed();
        } else if (currentTab.equals(TabActivityGroup.SETTINGS_TAB)) {
            getLocalActivityManager().getActivity(TabActivityGroup.SETTINGS_TAB).onBackPressed();
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    /**
     * The four tab setups run before the config checks, so every view field is set even if the
     * code below redirects or stops early.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_host);

        tabContainer = (LinearLayout) findViewById(R.id.tab_container);
        tabBar = (LinearLayout) findViewById(R.id.tab_bar);

        // This EventBus registration names the handler method by string, so onPerformClick must
        // keep its name and its single PerformClickEvent parameter.
        EventBus.getDefault().register(this, "onPerformClick", PerformClickEvent.class);

        FeatureConfig conf = AppContext.RouterRepository.getCurrentDevice();
        // With no device config the work mode stays 0, so all four tabs are visible until the
        // login redirect below takes over.
        int featureFlag = 0;
        if (conf != null) {
            featureFlag = conf.getWorkMode();
        }

        setupStatusTab();
        setupTopoTab(featureFlag);
        setupApplicationTab(featureFlag);
        setupSettingsTab(featureFlag);
        
        // No current device: saved login info is cleared and login opens. The return skips
        // starting the service and loading any child.
        if (conf == null) {
            AppPrefs.clearLoginInfo();
            gotoLoginActivity();
            return;
        }

        // For an unsupported model only the dialog is shown, and no child activity is loaded.
        if (!AppContext.isSupported(conf.model)) {
            DialogUtil.showUnsupportedDialog(this);
            return;
        }
        
        // The message service is started only when the flag is 0.
        if (conf.msgServiceFlag == 0) {
            startRouterMsgService();
        }

        launchType = getIntent().getStringExtra("launch_type");
        // A null argument tells handleLaunchIntent this is the first launch, so it reads extras
        // from getIntent().
        handleLaunchIntent(null);
    }

    /**
     * getIntent() still returns the first intent here, so the new intent is passed in explicitly
     * for its extras. launchType keeps its earlier value unless the new intent carries a push
     * type.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        currentTab = "";
        handleLaunchIntent(intent);
        super.onNewIntent(intent);
    }

    /**
     * Must stay paired with the registrations in onResume, because unregistering a receiver that
     * is not registered throws IllegalArgumentException.
     */
    @Override
    protected void onPause() {
        paused = true;
        unregisterReceiver(pushReceiver);
        unregisterReceiver(indicatorReceiver);
        super.onPause();
    }

    /**
     * EventBus may call this off the main thread, so the click on the applications tab is posted
     * to the UI thread. It runs the same listener a tap would.
     */
    public void onPerformClick(PerformClickEvent event) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                applicationLayout.performClick();
            }
        });
    }

    /**
     * Both receivers only accept broadcasts from senders holding the push permission.
     */
    @Override
    protected void onResume() {
        paused = false;

        registerReceiver(pushReceiver, new IntentFilter(""), "com.jaltatia.permission.SEND_PUSH_MSG", null);
        registerReceiver(indicatorReceiver, new IntentFilter("com.jaltatia.cloudapp.update_indicator"), "com.jaltatia.permission.SEND_PUSH_MSG", null);

        // In remote mode refreshIndicators reads currentDevice.getMac(), so the refresh is skipped
        // while no device is set.
        if (AppContext.isRemoteLogin() && AppContext.currentDevice == null) {
            LogUtil.d(TabActivityGroup.class.getName(), "sCurrentDevice is null");
        } else {
            refreshIndicatorsNow();
        }
        LogUtil.d("onResume");
        super.onResume();
    }

    /**
     * Work mode 1 labels the tab with the advanced-setting string, any other mode with the
     * router-setting string.
     */
    private void setupSettingsTab(int featureFlag) {
        settingsIcon = (ImageView) findViewById(R.id.settings_tab);
        settingsText = (TextView) findViewById(R.id.settings_tv);
        settingsLayout = findViewById(R.id.settings_layout);

        settingsText.setText(getString(featureFlag == 1 ? R.string.setting_advanced : R.string.setting_router));
        // switchTab records the new tag before the icons are redrawn, so updateApplicationIcon and
        // updateSettingsIcon pick the current or normal variant for the new tab. For example,
        // tapping settings while its badge is on shows tabhost_settings_highlight_indicator.
        settingsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                currentTab = "";
                switchTab(TabActivityGroup.SETTINGS_TAB, TPRouterSettingsActivity.class);
                statusIcon.setImageResource(R.drawable.status_nor);
                statusText.setTextColor(getResources().getColor(R.color.tabhost_text_normal_color));
                topoIcon.setImageResource(R.drawable.topo_nor);
                topoText.setTextColor(getResources().getColor(R.color.tabhost_text_normal_color));
                updateApplicationIcon();
                applicationText.setTextColor(getResources().getColor(R.color.tabhost_text_normal_color));
                updateSettingsIcon();
                settingsText.setTextColor(getResources().getColor(R.color.color_type_1));
            }
        });
    }

    /**
     * The topology tab is hidden in work mode 1. Its listener activates the topology icon and
     * greys the other three tabs.
     */
    private void setupTopoTab(int featureFlag) {
        topoIcon = (ImageView) findViewById(R.id.topo_tab);
        topoText = (TextView) findViewById(R.id.topo_tv);
        topoLayout = findViewById(R.id.topo_layout);
        // GONE also removes the tab's space from the bar, so the remaining tabs share its width.
        topoLayout.setVisibility(featureFlag == 1 ? View.GONE : View.VISIBLE);
        topoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                currentTab = "";
                switchTab(TabActivityGroup.TOPO_TAB, TPRctRouterTopoActivity.class);
                statusIcon.setImageResource(R.drawable.status_nor);
                statusText.setTextColor(getResources().getColor(R.color.tabhost_text_normal_color));
                topoIcon.setImageResource(R.drawable.topo_act);
                topoText.setTextColor(getResources().getColor(R.color.color_type_1));
                updateApplicationIcon();
                applicationText.setTextColor(getResources().getColor(R.color.tabhost_text_normal_color));
                updateSettingsIcon();
                settingsText.setTextColor(getResources().getColor(R.color.tabhost_text_normal_color));
            }
        });
    }

    /**
     * Opens the About screen on top without finishing this group. handleLaunchIntent uses it for a
     * newApp push that arrives while the group is already running.
     */
    private void gotoAboutActivity() {
        Log.v(TabActivityGroup.class.getName(), "gotoUpdateAppActivity ");
        Intent activityIntent = new Intent(this, AboutActivity.class);
        startActivity(activityIntent);
    }

    /**
     * Restarts the init flow with login type 9 and finishes this group. This is the first-launch
     * handling of a newApp push.
     */
    private void gotoInitAppForNewApp() {
        Log.v(TabActivityGroup.class.getName(), "gotoUpdateAppActivity ");
        Intent activityIntent = new Intent(this, InitAppActivity.class);
        activityIntent.putExtra("extra_login_type", 9);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(activityIntent);
        finish();
    }

    /**
     * The status tab is visible in every work mode, so it is the default child in
     * loadChildActivity.
     */
    private void setupStatusTab() {
        statusIcon = (ImageView) findViewById(R.id.status_tab);
        statusText = (TextView) findViewById(R.id.status_tv);
        statusLayout = findViewById(R.id.status_layout);

        statusLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                currentTab = "";
                switchTab(TabActivityGroup.STATUS_TAB, TPRctRouterStatusActivity.class);
                statusIcon.setImageResource(R.drawable.status_act);
                statusText.setTextColor(getResources().getColor(R.color.color_type_1));
                topoIcon.setImageResource(R.drawable.topo_nor);
                topoText.setTextColor(getResources().getColor(R.color.tabhost_text_normal_color));
                updateApplicationIcon();
                applicationText.setTextColor(getResources().getColor(R.color.tabhost_text_normal_color));
                updateSettingsIcon();
                settingsText.setTextColor(getResources().getColor(R.color.tabhost_text_normal_color));
            }
        });
    }

    private void startRouterMsgService() {
        Intent i = new Intent(this, RouterMsgService.class);
        startService(i);
    }

    /**
     * Settings badge: on if there is a new app, a new message, or a settings indicator stored for
     * the router MAC. Applications badge: on if an application indicator is stored for that MAC.
     * The MAC is currentDevice's in remote mode, so that field must be non-null there; in local
     * mode it is the saved router MAC. Synchronized with the setters because both receivers and UI
     * code call it.
     */
    private synchronized void refreshIndicators() {
        if (AppPrefs.hasNewApp() || AppPrefs.hasNewMessage() || AppContext.getMsgStore().hasSettingsIndicator(AppContext.isRemoteLogin() ? AppContext.currentDevice.getMac() : AppPrefs.getRouterMac("")))
        {
            setSettingsHighlight(true);
        } else {
            setSettingsHighlight(false);
        }
        
        if (AppContext.getMsgStore().hasApplicationIndicator(AppContext.isRemoteLogin() ? AppContext.currentDevice.getMac() : AppPrefs.getRouterMac("")))
        {
            setApplicationHighlight(true);
        } else {
            setApplicationHighlight(false);
        }
    }

    private void refreshIndicatorsNow() {
        refreshIndicators();
    }

    private void updateApplicationIcon() {

        // Current tab plus badge gives highlight_indicator, current without badge gives highlight,
        // and the other two cases give the normal variants. The settings icon follows the same
        // rule.
        if (currentTab.compareTo(APPLICATION_TAB) == 0) {
            if (applicationHighlighted) {
                applicationIcon.setImageResource(R.drawable.tabhost_application_highlight_indicator);
            } else {
                applicationIcon.setImageResource(R.drawable.tabhost_application_highlight);
            }
        } else {
            if (applicationHighlighted) {
                applicationIcon.setImageResource(R.drawable.tabhost_application_normal_indicator);
            } else {
                applicationIcon.setImageResource(R.drawable.tabhost_application_normal);
            }
        }
    }

    private void updateSettingsIcon() {

        if (currentTab.compareTo(SETTINGS_TAB) == 0) {
            if (settingsHighlighted) {
                settingsIcon.setImageResource(R.drawable.tabhost_settings_highlight_indicator);
            } else {
                settingsIcon.setImageResource(R.drawable.tabhost_settings_highlight);
            }
        } else {
            if (settingsHighlighted) {
                settingsIcon.setImageResource(R.drawable.tabhost_settings_normal_indicator);
            } else {
                settingsIcon.setImageResource(R.drawable.tabhost_settings_normal);
            }
        }
    }

    /**
     * Hidden in work mode 1, like topology. onPerformClick and selectTab(2) still invoke its
     * listener programmatically.
     */
    private void setupApplicationTab(int featureFlag) {
        applicationIcon = (ImageView) findViewById(R.id.applications_tab);
        applicationText = (TextView) findViewById(R.id.applications_tv);
        applicationLayout = findViewById(R.id.application_layout);
        applicationLayout.setVisibility(featureFlag == 1 ? View.GONE : View.VISIBLE);

        applicationLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                currentTab = "";
                switchTab(TabActivityGroup.APPLICATION_TAB, RouterApplicationActivity.class);
                statusIcon.setImageResource(R.drawable.status_nor);
                statusText.setTextColor(getResources().getColor(R.color.tabhost_text_normal_color));
                topoIcon.setImageResource(R.drawable.topo_nor);
                topoText.setTextColor(getResources().getColor(R.color.tabhost_text_normal_color));
                updateApplicationIcon();
                applicationText.setTextColor(getResources().getColor(R.color.color_type_1));
                updateSettingsIcon();
                settingsText.setTextColor(getResources().getColor(R.color.tabhost_text_normal_color));
            }
        });
    }

    /**
     * A null intent means the call comes from onCreate, so extras come from getIntent(). Otherwise
     * they come from the new intent. Steps: map the push type to launchType, handle a newApp push,
     * then check login state and load a child or redirect.
     */
    private void handleLaunchIntent(Intent intent) {
        boolean onCreate = (intent == null);
        
        Intent curIntent = getIntent();
        String deviceMac = onCreate ? curIntent.getStringExtra("device_mac") : intent.getStringExtra("device_mac");
        String extraPushMsg = onCreate ? curIntent.getStringExtra("pushmsg_event") : intent.getStringExtra("pushmsg_event");
        String pushMsgType = onCreate ? curIntent.getStringExtra("pushmsg_event_type") : intent.getStringExtra("pushmsg_event_type");
        String pluginId = onCreate ? curIntent.getStringExtra("pushmsg_pluginid") : intent.getStringExtra("pushmsg_pluginid");
        
        // Any non-null push type, recognised or not, replaces launchType. Without one, the value
        // from the launch extra stays.
        if (pushMsgType != null) {
            if (pushMsgType.compareToIgnoreCase("security") == 0) {
                launchType = "";
            } else if (pushMsgType.compareToIgnoreCase("newPlugIn") == 0 || pushMsgType.compareToIgnoreCase("PlugInMessage") == 0) {
                launchType = "";
            } else if (pushMsgType.compareToIgnoreCase("network") == 0) {
                launchType = "";
            } else if (pushMsgType.compareToIgnoreCase("newFirmware") == 0) {
                launchType = "";
            } else {
                launchType = "";
            }
        }
        
        // A newApp push always ends here. On first launch it restarts the init flow and finishes;
        // on a new intent it opens About over the group. The return skips loading a child.
        if (extraPushMsg != null) {
            if (extraPushMsg.compareToIgnoreCase("newApp") == 0) {
                if (onCreate) {
                    gotoInitAppForNewApp();
                } else {
                    gotoAboutActivity();
                }
                return;
            }
        }
        
        if (AppContext.isRemoteLogin()) {
            // A remote login without a stored cloud username is treated as logged out.
            if (AppPrefs.getCloudUsername() == null) {
                gotoInitAppAfterLogout();
            } else {
                CloudDeviceInfoBean device = AppContext.currentDevice;
                // Loads directly when a device is set and the intent names no MAC or the same MAC.
                // The match ignores case, so "aa:bb" matches "AA:BB".
                if (device != null
                        && (deviceMac == null || deviceMac.compareToIgnoreCase(device.getMac()) == 0)) {
                    loadChildActivity(pushMsgType, pluginId);
                } else if (deviceMac == null) {
                    if (AppContext.currentDevice != null) {
                        loadChildActivity(pushMsgType, pluginId);
                    } else {
                        gotoLoginActivity();
                    }
                } else {
                    // The intent names a MAC and no current device matches it, so the cloud device
                    // list is fetched to find that device.
                    LogUtil.d(TabActivityGroup.class.getName(), "do get device");
                    final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(this, null);
                    final LoadingDialog2 errorDialog = DialogUtil.createErrorDialog(this);
                    final String username = "";
                    final String pluginIdTemp = pluginId;
                    final String messageTypeTemp = pushMsgType;
                    final String deviceMacTemp = deviceMac;
                    // Runs on the shared executor. It shows the loading dialog on the UI thread,
                    // makes the blocking getDeviceList call, then returns to the UI thread to
                    // dismiss the dialog and act on the result.
                    final Runnable fetchTask = new Runnable() {

                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    loadingDialog.show();
                                }
                            });
                            // The fixed feature list is copied into a mutable ArrayList to pass to
                            // the request.
                            ArrayList<String> featureSchema = new ArrayList<String>();
                            featureSchema.addAll(Arrays.asList(ConfigSchema.FEATURES));
                            if (deviceList == null) {
                                deviceList = new ArrayList<CloudDeviceInfoBean>();
                            }
                            final int result;
                            // getDeviceList fills deviceList in place. Only a return value of 0 is
                            // treated as success; any other code shows errorDialog.
                            result = CloudApi.getDeviceList(username, featureSchema, deviceList);

                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                    if (result == 0)
                                    {
                                        if (deviceList != null && deviceList.size() > 0) {
                                            for (CloudDeviceInfoBean device : deviceList) {
                                                // MACs are compared ignoring case. On the first
                                                // match, currentDevice is set and message 5 is
                                                // posted with the push type and plugin id, and break
                                                // stops the scan.
                                                if (device.getMac().compareToIgnoreCase(deviceMacTemp) == 0)
                                                {
                                                    AppContext.currentDevice = device;
                                                    Message msg = Message.obtain();
                                                    msg.what = 5;
                                                    Bundle data = new Bundle();
                                                    data.putString("MSG_CLOUD_GET_DEVICE_INFO_PLUGINID", pluginIdTemp);
                                                    data.putString("MSG_CLOUD_GET_DEVICE_INFO_MESSAGETYPE", messageTypeTemp);
                                                    msg.setData(data);
                                                    messageHandler.sendMessage(msg);
                                                    break;
                                                }
                                            }

                                            // If no entry matched and no device was set before,
                                            // login opens. If an empty list comes back, neither
                                            // runs and no child is loaded.
                                            if (AppContext.currentDevice == null) {
                                                gotoLoginActivity();
                                            }
                                        }

                                    }
                                    else
                                    {
                                        errorDialog.show();
                                    }
                                }
                            });
                        }
                    };

                    AppExecutors.getExecutor().execute(fetchTask);
                
                }
            }
        } else {
            // Local mode: with no saved account, the user goes through the logout redirect.
            // Otherwise the child loads straight away, with no device lookup.
            if (AppPrefs.getAccount() == null) {
                gotoInitAppAfterLogout();
            } else {
                loadChildActivity(pushMsgType, pluginId);
            }
        }
    }

    /**
     * Login type 8 with FLAG_ACTIVITY_CLEAR_TOP. finish() removes this group so back cannot return
     * to it.
     */
    private void gotoLoginActivity() {
        Intent activityIntent = new Intent(this, InitAppActivity.class);
        activityIntent.putExtra("extra_login_type", 8);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(activityIntent);
        finish();
    }

    /**
     * Stores the flag and redraws the settings icon at once, using the current tab to pick the
     * variant.
     */
    private synchronized void setSettingsHighlight(boolean flag) {
        if (flag) {
            settingsHighlighted = true;
        } else {
            settingsHighlighted = false;
        }
        updateSettingsIcon();
    }

    /**
     * Resets the session and sets redirecting so pending fetch results are dropped. Remote mode
     * clears login info and restarts init with type 7. Local mode logs out of the cloud account if
     * one is saved, clears the account, and restarts with type 10.
     */
    private void gotoInitAppAfterLogout() {
        AppContext.resetSession();
        redirecting = true;
        if (AppContext.isRemoteLogin()) {
            AppPrefs.clearLoginInfo();
            Intent activityIntent = new Intent(this, InitAppActivity.class);
            activityIntent.putExtra("extra_login_type", 7);
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(activityIntent);
            finish();
        } else {
            if (AppPrefs.getAccount() != null) {
                logoutCloudAccount();
            }
            
            AppPrefs.clearAccount();
            Intent activityIntent = new Intent(this, InitAppActivity.class);
            activityIntent.putExtra("extra_login_type", 10);
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(activityIntent);
            finish();
        }
    }

    /**
     * Fire-and-forget: the logout runs on TaskExecutor and its result is not checked, so the
     * redirect does not wait for it.
     */
    private void logoutCloudAccount() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CloudApi.logout(AppPrefs.getCloudUsername());
            }
        });
    }

    /**
     * launchType chooses settings, topology or applications, falling back to status. messageType
     * goes to the chosen child as extras; only the applications child also gets pluginId. The
     * icons set here are badge-free, and the closing refreshIndicators restores the badge
     * variants.
     */
    private void loadChildActivity(String messageType, String pluginId) {
        Log.v(TabActivityGroup.class.getName(), "loadChildActivity " + launchType);
        if (launchType != null && !StringUtil.isEqual(launchType, "") &&
                (StringUtil.isEqual(launchType, "") ||
                        StringUtil.isEqual(launchType, "") ||
                        StringUtil.isEqual(launchType, ""))) {
            if (StringUtil.isEqual(launchType, "")) {
                switchTabWithExtras(TabActivityGroup.SETTINGS_TAB, TPRouterSettingsActivity.class, messageType, null);
                settingsIcon.setImageResource(R.drawable.tabhost_settings_highlight);
                settingsText.setTextColor(getResources().getColor(R.color.blue_backgroud));
                statusIcon.setImageResource(R.drawable.status_nor);
                topoIcon.setImageResource(R.drawable.topo_nor);
                applicationIcon.setImageResource(R.drawable.tabhost_application_normal);
                statusText.setTextColor(getResources().getColor(R.color.tabhost_text_normal_color));
                topoText.setTextColor(getResources().getColor(R.color.tabhost_text_normal_color));
                applicationText.setTextColor(getResources().getColor(R.color.tabhost_text_normal_color));
            } else if (StringUtil.isEqual(launchType, "")) {
                switchTabWithExtras(TabActivityGroup.TOPO_TAB, TPRctRouterTopoActivity.class, messageType, null);
                topoIcon.setImageResource(R.drawable.topo_act);
                topoText.setTextColor(getResources().getColor(R.color.blue_backgroud));
                statusIcon.setImageResource(R.drawable.status_nor);
                settingsIcon.setImageResource(R.drawable.tabhost_settings_normal);
                applicationIcon.setImageResource(R.drawable.tabhost_application_normal);
                statusText.setTextColor(getResources().getColor(R.color.tabhost_text_normal_color));
                settingsText.setTextColor(getResources().getColor(R.color.tabhost_text_normal_color));
                applicationText.setTextColor(getResources().getColor(R.color.tabhost_text_normal_color));
            } else if (StringUtil.isEqual(launchType, "")) {
                switchTabWithExtras(TabActivityGroup.APPLICATION_TAB, RouterApplicationActivity.class, messageType, pluginId);
                applicationIcon.setImageResource(R.drawable.tabhost_application_highlight);
                applicationText.setTextColor(getResources().getColor(R.color.blue_backgroud));
                statusIcon.setImageResource(R.drawable.status_nor);
                settingsIcon.setImageResource(R.drawable.tabhost_settings_normal);
                topoIcon.setImageResource(R.drawable.topo_nor);
                statusText.setTextColor(getResources().getColor(R.color.tabhost_text_normal_color));
                settingsText.setTextColor(getResources().getColor(R.color.tabhost_text_normal_color));
                topoText.setTextColor(getResources().getColor(R.color.tabhost_text_normal_color));
            }
        } else {
            // Default to the status
            switchTabWithExtras(TabActivityGroup.STATUS_TAB, TPRctRouterStatusActivity.class, messageType, null);
            statusIcon.setImageResource(R.drawable.status_act);
            statusText.setTextColor(getResources().getColor(R.color.blue_backgroud));
            settingsIcon.setImageResource(R.drawable.tabhost_settings_normal);
            topoIcon.setImageResource(R.drawable.topo_nor);
            applicationIcon.setImageResource(R.drawable.tabhost_application_normal);
            settingsText.setTextColor(getResources().getColor(R.color.tabhost_text_normal_color));
            topoText.setTextColor(getResources().getColor(R.color.tabhost_text_normal_color));
            applicationText.setTextColor(getResources().getColor(R.color.tabhost_text_normal_color));
        }

        // This redraws the applications and settings icons with their current badge state,
        // replacing the plain drawables set above.
        refreshIndicators();
    }

    /**
     * Drops the shown child's view, then starts the activity under tag or brings back the one
     * already running under it. Its window view is sized to fill the container, and the tag is
     * recorded before the caller redraws icons.
     */
    private void switchTab(String tag, Class<?> klass) {
        tabContainer.removeAllViews();
        Intent intent = new Intent(this, klass);
        Window window = getLocalActivityManager().startActivity(tag, intent);
        final View view = window.getDecorView();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentTab = tag;
        tabContainer.addView(view);
    }

    /**
     * Like switchTab, but adds extras from the message type, compared ignoring case. network gives
     * jump_type 0, newFirmware gives jump_type 1, and PlugInMessage gives PLUGIN_ID. For example,
     * "NETWORK" adds jump_type 0. A null, empty or other type adds nothing.
     */
    private void switchTabWithExtras(String tag, Class<?> clss, String messageType, String pluginId) {
        tabContainer.removeAllViews();
        final Intent intent = new Intent(this, clss);
        if (messageType != null && messageType.length() != 0) {
            if (messageType.compareToIgnoreCase("network") == 0) {
                intent.putExtra("jump_type", 0);
            } else if (messageType.compareToIgnoreCase("newFirmware") == 0) {
                intent.putExtra("jump_type", 1);
            } else if (messageType.compareToIgnoreCase("PlugInMessage") == 0) {
                intent.putExtra("PLUGIN_ID", pluginId);
            }
        }
        Window window = getLocalActivityManager().startActivity(tag, intent);
        final View view = window.getDecorView();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentTab = tag;
        tabContainer.addView(view);
    }

    /**
     * Stores the flag and redraws the applications icon, so a badge change is shown in either the
     * current or the normal style.
     */
    private synchronized void setApplicationHighlight(boolean enable) {
        if (enable) {
            applicationHighlighted = true;
        } else {
            applicationHighlighted = false;
        }
        updateApplicationIcon();
    }
    
    /**
     * Can be called from any thread: the change is posted to the UI thread. GONE takes the bar out
     * of the layout entirely.
     */
    public void hideTabBar() {
        runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                tabBar.setVisibility(View.GONE);
            }
        });
    }
    
    /**
     * Index 0 is status, 1 topology, 2 applications, 3 settings, matching the list order below.
     * Any out-of-range value returns without action, so selectTab(4) does nothing.
     */
    public void selectTab(final int index) {
        final List<View> tabs = new ArrayList<View>(4);
        tabs.add(statusLayout);
        tabs.add(topoLayout);
        tabs.add(applicationLayout);
        tabs.add(settingsLayout);
        
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        
        runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                // callOnClick runs the tab's listener directly, so the switch and icon updates
                // happen exactly as for a tap.
                tabs.get(index).callOnClick();
            }
        });
    }
}
