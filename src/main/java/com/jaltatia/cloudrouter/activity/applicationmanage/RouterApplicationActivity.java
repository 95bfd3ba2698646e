/*
 * Shows the router's plugin market and runs a refresh sequence each time the tab is refreshed.
 * onTabChanged uses or binds the market service and checks the cloud link; the
 * CloudConnectStatusEvent reply becomes handler message 2 (connected) or 3 (failed). Message 2
 * requests storage info, and a later DutSyncCompleteEvent starts the market sync; message 3 starts
 * the sync directly. The static MarketService.syncing flag blocks overlapping refreshes and is
 * cleared by a successful MarketSyncEvent. EventBus handlers are registered by method name in
 * onCreate and removed in onDestroy, and a plugin id from the intent is opened on the next resume.
 */
package com.jaltatia.cloudrouter.activity.applicationmanage;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.jaltatia.cloudrouter.database.MarketContentProvider;
import com.jaltatia.cloudrouter.fragment.MarketAllAppsFragment;
import com.jaltatia.cloudrouter.service.MarketService;
import com.jaltatia.cloudrouter.service.MarketServiceManager;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingView;

import app.core.AppContext;

import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;

import base.cloud.common.event.ConnectCloudCompletedEvent;
import base.cloud.common.event.ConnectCloudFailedEvent;
import base.cloud.common.event.PluginProcessEvent;
import base.cloud.common.event.DutResponseEvent;
import base.cloud.common.event.DutSyncCompleteEvent;
import base.cloud.common.event.MarketSyncEvent;
import base.cloud.common.event.PluginNotFoundEvent;
import base.cloud.common.event.CloudConnectStatusEvent;
import app.core.market.event.TimeUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Market screen that lists the router's application plugins.
 */
public class RouterApplicationActivity extends FragmentActivity {
    MarketService marketService;
    /**
     * Records where the last refresh came from: true when onTabChanged ran with a null event (the
     * handler's bind retry), false for a real TimeUtils event.
     */
    public static boolean fromNullTabEvent;
    private String pluginId;
    private LoadingView loadingView;
    private MarketServiceManager serviceManager;

    private LoadingDialog waitingDialog;


    /**
     * Keeps marketService in step when binding finishes after onCreate; a disconnect leaves the
     * old reference in place.
     */
    private MarketServiceManager.ServiceListener serviceListener = new MarketServiceManager.ServiceListener() {
        @Override
        public void onServiceConnected() {
            LogUtil.info("onMarketServiceConnected");
            marketService = serviceManager.getMarketService();
        }

        @Override
        public void onServiceDisconnected() {
        }
    };

    /**
     * The two flags are re-armed by every onTabChanged, so handler message 2 and
     * requestDUTWithCloudSyncComplete each act at most once per refresh and drop duplicate events.
     */
    private boolean cloudConnectPending = true;
    private boolean cloudSyncPending = true;
    /**
     * Makes onResume start a refresh; it is cleared after use and set again by onActivityResult
     * unless the result is from the login page.
     */
    private boolean tabRefreshPending = true;
    private boolean hasPendingPlugin = false;
    private UnifyProcessForMarketActivities unifyProcess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceManager = MarketServiceManager.getInstance(getApplicationContext());
        serviceManager.addServiceListener(serviceListener);
        LogUtil.info("RouterApplicationActivity onCreate");

        setContentView(LayoutRes2.activity_market);
        loadingView = (LoadingView) findViewById(IdRes.loading_view);
        loadingView.setLoadingText("");
        MarketAllAppsFragment fragment = (MarketAllAppsFragment) getSupportFragmentManager().findFragmentById(IdRes.app_plugins);
        EventBus.getDefault().register(this, "getMarketPluginComplete", MarketSyncEvent.class);
        EventBus.getDefault().register(this, "onTabChanged", TimeUtils.class);
        EventBus.getDefault().register(this, "requestDUTWithCloudSyncComplete", DutSyncCompleteEvent.class);
        EventBus.getDefault().register(this, "getRouterConnectWithCloudStatusRes", CloudConnectStatusEvent.class);
        EventBus.getDefault().register(this, "postDataFailed", DutResponseEvent.class);
        EventBus.getDefault().register(this, "onGetDialogManagerEvent",PluginProcessEvent.class);

        // Picks up a service that is already connected; otherwise marketService stays null until
        // the listener's onServiceConnected.
        if (serviceManager.isServiceConnected())
            marketService = serviceManager.getMarketService();



        // Copies the bundled web core out of the assets only once; the provider flag is set after
        // the copy returns, so later launches skip it.
        if (!MarketContentProvider.isWebCoreInstalled(getContentResolver())) {
            String outPath = "";
            // The web-test log mode writes under external storage in webFile/webcore; every other
            // mode writes into the app's private files directory. Both paths end in "/", as
            // copyAssetsDirectory needs.
            if (LogUtil.logMode == LogUtil.LogMode.DEBUG_FOR_WEB_TEST)
                outPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/webFile/webcore/";
            else
                outPath = getFilesDir() + "/webcore/";
            copyAssetsDirectory("webcore", outPath);

            LogUtil.info("copy assert webCore to " + outPath);
            MarketContentProvider.setWebCoreInstalled(getContentResolver(), true);
        }
        // Makes the first onResume start a refresh.
        tabRefreshPending = true;

        readPluginIdFromIntent();
        // Error dialogs stay off until registerErrorHandler is called, and they stop again after
        // unregisterErrorHandler.
        unifyProcess = new UnifyProcessForMarketActivities(this);
    }


    /**
     * A missing extra means no pending plugin. Any non-null id, even an empty one, marks it
     * pending; openPluginPage then drops an empty id.
     */
    public void readPluginIdFromIntent() {
        pluginId = getIntent().getStringExtra("PLUGIN_ID");
        hasPendingPlugin = pluginId != null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent comes first so that getIntent in readPluginIdFromIntent sees the new intent;
        // the following onResume opens the plugin.
        setIntent(intent);
        readPluginIdFromIntent();
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.info("return to the RouterApplicationActivity");
        // 101 is the request code used by startLoginForResult. Coming back from the login page
        // skips the refresh, while any other result, for example request code 5, refreshes on the
        // next resume.
        if (requestCode == 101) {
            tabRefreshPending = false;
        } else {
            tabRefreshPending = true;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void registerErrorHandler() {
        unifyProcess.ensureRegistered();
    }

    @Override
    protected void onResume() {
        LogUtil.info("RouterApplicationActivity onResume");

        // Runs the refresh once and clears the flag, so later resumes don't re-sync unless
        // onActivityResult sets it again.
        if (tabRefreshPending) {
            onTabChanged(new TimeUtils());
            tabRefreshPending = false;
        }

        // The pending plugin opens after the refresh has started, and the flag is cleared so later
        // resumes don't reopen it.
        if (hasPendingPlugin) {
            openPluginPage(this, pluginId);
            hasPendingPlugin = false;
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        LogUtil.info("onDestroy");
        serviceManager.removeServiceListener(serviceListener);
        serviceManager.unbindService();
        // Removes only this activity's subscriptions. unifyProcess subscribes as its own object
        // and has to be unregistered through unregisterErrorHandler.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * A show request acts only when it names this activity; a hide request dismisses the dialog
     * whichever activity sent it.
     */
    public void onGetDialogManagerEvent(final PluginProcessEvent event){
        if (event == null){
            return;
        }
        if (event.isShow()){
            Activity activity = event.getActivity();
            if (activity == null || !activity.equals(this)){
                return;
            }
            showWaitingDialog();

        }else {
            dismissWaitingDialog();
        }
    }

    private void dismissWaitingDialog() {
        if (null != waitingDialog) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    /**
     * Runs on the UI thread so any thread can call it. It reuses one dialog and shows it only if
     * it is not already showing.
     */
    public void showWaitingDialog() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waitingDialog == null) {
                    waitingDialog = LoadingDialog.create(RouterApplicationActivity.this, true);
                }
                if (!waitingDialog.isShowing()) {
                    waitingDialog.show();
                }
            }

        });
    }


    public void hideLoadingView(){
        LogUtil.debug("stopLoadingView");
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.hideLoading();
            }
        });
    }

    public void unregisterErrorHandler() {
        unifyProcess.unregister();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each touch-down, DialogUtil decides whether to hide the soft keyboard for the focused
        // view before the event is dispatched as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (DialogUtil.shouldHideKeyboard(v, event)) {
                DialogUtil.hideKeyboard(v.getWindowToken(), imm);
            }
        }
        return super.dispatchTouchEvent(event);
    }



    public void getMarketPluginComplete(MarketSyncEvent event) {
        LogUtil.info("getMarketPluginComplete RouterApp");

        // Only a successful sync clears the shared flag; a failed event leaves it as it is.
        if (event.isSuccess()) {
            MarketService.syncing = false;
        }
    }

    /**
     * The message codes are 1 for the bind retry from onTabChanged, 2 for cloud connected and 3
     * for cloud connection failed.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    // Drops any other queued retries, then refreshes with a null event, which sets
                    // fromNullTabEvent to true.
                    handler.removeMessages(1);
                    onTabChanged(null);
                    break;

                case 2:
                    // Only the first connected message in a refresh acts. The flag is cleared
                    // before the marketService null check, so without a service this step is used
                    // up and nothing is requested.
                    if (!cloudConnectPending) {
                        return;
                    }

                    LogUtil.info("the DUT with cloud is connect ok");
                    cloudConnectPending = false;
                    handler.removeMessages(2);
                    if(marketService == null){
                        return;
                    }

                    if (null != loadingView){
                        // Hides the spinner early when it is showing and the provider reports an
                        // app with no description.
                        if (loadingView.isLoadingShowing() && MarketContentProvider.hasNoDescriptionApp(getContentResolver())){
                            loadingView.hideLoading();
                        }
                    }
                    marketService.clearPluginActions();
                    // Unlike message 3, no sync starts here; requestDUTWithCloudSyncComplete
                    // starts it when a DutSyncCompleteEvent arrives.
                    marketService.requestStorageInfo();
                    break;

                case 3:
                    // No pending flag guards this branch, so every failure reply clears the plugin
                    // actions and starts a sync.
                    handler.removeMessages(3);
                    LogUtil.info("the DUT with cloud is connected failed, jump the step");
                    if(marketService == null)
                        return;

                    if (null != loadingView){
                        if (loadingView.isLoadingShowing() && MarketContentProvider.hasNoDescriptionApp(getContentResolver())){
                            loadingView.hideLoading();
                        }
                    }
                    marketService.clearPluginActions();
                    marketService.startSync(marketService.handler);
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Handles the reply to checkCloudConnectStatus. It queues handler message 2 or 3, broadcasts
     * the matching connect event, and while a sync is running also posts a MarketSyncEvent, which
     * this activity's getMarketPluginComplete receives as well.
     */
    public void getRouterConnectWithCloudStatusRes(CloudConnectStatusEvent event) {
        boolean isAlive = event.isConnected();
        LogUtil.info("getRouterConnectWithCloudStatusRes return " + isAlive);
        if (isAlive) {
            handler.sendEmptyMessage(2);
            EventBus.getDefault().post(new ConnectCloudCompletedEvent());
            if (MarketService.syncing) {
                EventBus.getDefault().post(new MarketSyncEvent(true, false));
            }
        } else {
            handler.sendEmptyMessage(3);
            EventBus.getDefault().post(new ConnectCloudFailedEvent());
            if (MarketService.syncing) {
                EventBus.getDefault().post(new MarketSyncEvent(false, false));
            }
        }
    }

    public void onTabChanged(TimeUtils event) {
        // Returns while a sync is running, so a tab change in the middle of a sync is ignored
        // rather than queued.
        if (MarketService.syncing) {
            return;
        }
        cloudConnectPending = true;
        cloudSyncPending = true;
        if (event == null) {
            LogUtil.info("onTabChanged null");
            fromNullTabEvent = true;
        } else {
            LogUtil.info("onTabChanged");
            fromNullTabEvent = false;
        }
        loadingView.showLoading();

        if (serviceManager.isServiceConnected()) {
            // The flag is set before the async steps, so refreshes that arrive before the sync
            // ends are dropped.
            MarketService.syncing = true;
            LogUtil.info("ServiceBindSucceed");
            marketService = serviceManager.getMarketService();
            // When the cloud is already known to be available, the status check is skipped and
            // message 2 goes out directly. Otherwise the reply comes back through
            // getRouterConnectWithCloudStatusRes.
            if(AppContext.isCloudAvailable()){
                handler.sendEmptyMessage(2);
            } else {
                serviceManager.marketService.checkCloudConnectStatus();
            }
        } else {
            // The flag has not been set yet, so the retry is not blocked. Message 1 calls
            // onTabChanged again after 300 ms and rebinds every 300 ms until the service is
            // connected.
            serviceManager = MarketServiceManager.getInstance(getApplicationContext());
            serviceManager.bindService();
            // retry once the service has had time to bind
            handler.sendEmptyMessageDelayed(1, 300);
            LogUtil.info("ServiceBind failed, continue to bind");
        }
    }



    /**
     * Shows the failure to the user while this activity is on top.
     */
    public void postDataFailed(DutResponseEvent event) {
        // MODE_1 passes the error code to MarketService.handleErrorCode and MODE_2 shows the
        // event's message as a toast. Other modes, and any event that arrives while this activity
        // is not on top, show nothing.
        final DutResponseEvent.Mode mode = event.getMode();
        if (MarketAppInfoActivity.isAppOnTop(this)) {
            final RouterApplicationActivity activity = this;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mode == DutResponseEvent.Mode.MODE_1) {
                        MarketService.handleErrorCode(activity, event.getErrorCode());
                    } else if (mode == DutResponseEvent.Mode.MODE_2) {
                        ToastUtil.showError(event.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Starts the market sync once per refresh; later sync-complete events are dropped until
     * onTabChanged re-arms the flag.
     */
    public void requestDUTWithCloudSyncComplete(DutSyncCompleteEvent event) {
        if(!cloudSyncPending)
            return;
        cloudSyncPending = false;
        LogUtil.info("the DUT with cloud is sync complete");
        if(marketService == null)
            return;
        marketService.startSync(marketService.handler);
    }

    /**
     * Opens the plugin's web page when it is installed, otherwise its market info page.
     *
     * @param activity
     * @param pluginId
     */
    public static void openPluginPage(Activity activity, String pluginId) {
        ContentResolver cr = activity.getContentResolver();
        // A null, empty or unknown id returns without posting PluginNotFoundEvent, unlike
        // openPluginPageById.
        if (pluginId == null || pluginId.equals("") || !MarketContentProvider.isAppExist(cr, pluginId)) {
            return;
        }

        // A first status entry of "0" sends the user to the plugin's web page; any other status,
        // or none, falls through to the market info page.
        String status[] = MarketContentProvider.getAppStatusAndCanUpdate(cr, pluginId);
        if (status != null && status[0] != null && status[0].equals("0")) {
            LogUtil.info("jumpToThePluginPage, the plugin is installed, we jump the web page.");
            Intent intent = new Intent();
            intent.setClass(activity, PluginWebViewActivity.class);
            intent.putExtra("plugin_id", pluginId);
            activity.startActivity(intent);
            return;
        }

        if (MarketContentProvider.isAppExist(cr, pluginId)) {
            Intent intent = new Intent();
            intent.setClass(activity, MarketAppInfoActivity.class);
            intent.putExtra("plugin_id", pluginId);
            activity.startActivity(intent);
        } else {
            EventBus.getDefault().post(new PluginNotFoundEvent());
        }
    }

    /**
     * Resolves the given name to a plugin id before opening its page.
     *
     * @param activity
     * @param pluginId
     */
    public static void openPluginPageById(Activity activity, String pluginId) {
        ContentResolver cr = activity.getContentResolver();
        // Both lookups must return non-null, since equals is called on them. A match by name wins
        // over a match by last name: with "" by name and X by last name, X is used.
        String idByName = MarketContentProvider.getPluginIdByName(cr, pluginId);
        String realId = MarketContentProvider.getPluginIdByLastName(cr, pluginId);
        if (!idByName.equals("")) {
            realId = idByName;
        }

        if (realId.equals("")) {
            EventBus.getDefault().post(new PluginNotFoundEvent());
            return;
        }

        String status[] = MarketContentProvider.getAppStatusAndCanUpdate(cr, realId);
        if (status != null && status[0] != null && status[0].equals("0")) {
            LogUtil.info("jumpToThePluginPage, the plugin is installed, we jump the web page.");
            Intent intent = new Intent();
            intent.setClass(activity, PluginWebViewActivity.class);
            intent.putExtra("plugin_id", realId);
            activity.startActivity(intent);
            return;
        }

        if (MarketContentProvider.isAppExist(cr, realId)) {
            Intent intent = new Intent();
            intent.setClass(activity, MarketAppInfoActivity.class);
            intent.putExtra("plugin_id", realId);
            activity.startActivity(intent);
        } else {
            EventBus.getDefault().post(new PluginNotFoundEvent());
        }
    }

    /**
     * Recursively copies an asset directory to the given output path.
     *
     * @param assetDir
     * @param outDir
     */
    private void copyAssetsDirectory(String assetDir, String outDir) {
        String[] files;

        try {
            // If the asset listing fails, nothing is copied and nothing is reported.
            files = getResources().getAssets().list(assetDir);
        } catch (IOException e) {
            return;
        }

        // A failure to create the directory is only logged; the per-file copies then fail and are
        // caught below.
        File mWorkingPath = new File(outDir);
        if (!mWorkingPath.exists()) {
            if (!mWorkingPath.mkdirs())
                LogUtil.error("--CopyAssets--", "cannot create directory.");
        }

        for (int i = 0; i < files.length; i++) {
            try {
                String fileName = files[i];
                // An entry whose name contains a dot is copied as a file; any other entry is
                // treated as a subdirectory and copied by recursion. For example, entry "js" under
                // "webcore" recurses into copyAssetsDirectory("webcore/js", outDir + "js/").
                if (fileName.contains(".")) // This is a file
                {
                    File outFile = new File(mWorkingPath, fileName);
                    // An existing output file is deleted first, so each copy replaces it.
                    if (outFile.exists()) {
                        outFile.delete();
                    }

                    InputStream in;
                    if (assetDir.length() != 0) {
                        in = getAssets().open(assetDir + "/" + fileName);
                    } else {
                        in = getAssets().open(fileName);
                    }

                    // try-with-resources closes both streams even if a read or write throws. A
                    // failure on one entry is printed, and the loop goes on with the next entry.
                    try (InputStream input = in; OutputStream out = new FileOutputStream(outFile)) {
                        // Transfer bytes from in to out
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = input.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                    }
                } else // This is a directory
                {
                    if (assetDir.length() == 0) {
                        copyAssetsDirectory(fileName, outDir + fileName + "/");
                    } else {
                        copyAssetsDirectory(assetDir + "/" + fileName, outDir + fileName + "/");
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Instead of calling super, this opens the home screen, so Back does not finish this activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }
}
