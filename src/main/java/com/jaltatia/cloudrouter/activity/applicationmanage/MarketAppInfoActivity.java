/*
 * Shows the details of one market plugin, picked by the "plugin_id" intent extra, by querying the
 * app list content provider and filling the title, size text, action and enter buttons and a
 * description web page. refreshUi does this work and runs from onCreate and from the content
 * observer whenever the app list changes. It also runs every 300 ms while a PluginProcessEvent
 * reports a dialog showing for this activity, and once more when an event reports no dialog.
 * updateButtonState turns the can_update and status strings into button labels and enabled states.
 * The action button queues an install or update through MarketService. DutResponseEvents are shown
 * only while this activity is the top activity.
 */
package com.jaltatia.cloudrouter.activity.applicationmanage;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.database.MarketContentProvider;
import com.jaltatia.cloudrouter.service.MarketService;
import com.jaltatia.cloudrouter.service.MarketServiceManager;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.res.StringRes;
import base.cloud.common.event.PluginProcessEvent;
import base.cloud.common.event.DutResponseEvent;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MarketAppInfoActivity extends BaseSectionActivity
{
    private ContentResolver contentResolver;
    /**
     * Holds the cursor from the latest refreshUi query; each refresh replaces it, and onDestroy
     * closes whichever one is held last.
     */
    private Cursor cursor;
    /**
     * Created with the field so that the same instance is registered in initData and unregistered
     * in onDestroy.
     */
    private AppInfoObserver observer = new AppInfoObserver();
    
    private String pluginId;
    
    /**
     * Non-null only while periodic refresh runs; stopPeriodicRefresh sets it back to null so that
     * startPeriodicRefresh builds a fresh scheduler next time.
     */
    private ScheduledExecutorService refreshExecutor;
    
    private TextView sizeHintText;
    private TextView sizeText;
    private WebView webView;
    private Button actionButton;
    private Button enterButton;
    
    private MarketServiceManager serviceManager;
    
    private MarketService marketService;
    
    private UnifyProcessForMarketActivities unifyProcess;
    
    /**
     * refreshUi looks up every column by name, so order here does not matter; the "last_" columns
     * are the alternative set shown when isAppCanUpdate is false.
     */
    public static String[] PROJECTION_COLUMNS =
        new String[] { "_id", "plugin_id", "name", "app_icon_url", "can_update", "status", "size", "version",
            "app_description", "last_app_icon_url", "last_name", "last_version", "last_size",
            "last_app_description" };
    
    /**
     * Stops the scheduler and then refreshes once more, so the screen shows the state at the
     * moment the dialog closed. When no refresh is running it does nothing at all, not even that
     * last refresh.
     */
    private void stopPeriodicRefresh()
    {
        if (refreshExecutor != null)
        {
            refreshExecutor.shutdown();
            refreshExecutor = null;
            refreshUi();
        }
    }
    
    @Override
    protected void setContentLayout()
    {
        setContentLayout(LayoutRes.activity_market_app_info);
    }
    
    @Override
    protected void initData()
    {
        super.initData();
        pluginId = getIntent().getStringExtra("plugin_id");
        contentResolver = getContentResolver();
        // Passing true for notifyForDescendants means changes to URIs below appListUri also reach
        // the observer.
        contentResolver.registerContentObserver(MarketContentProvider.appListUri, true, observer);
        
        serviceManager = MarketServiceManager.getInstance(this);
        marketService = serviceManager.getMarketService();
        
        // Events are delivered to the methods named here, so renaming postDataFailed or
        // onGetDialogManagerEvent silently stops delivery; onDestroy removes both subscriptions.
        EventBus.getDefault().register(this, "postDataFailed", DutResponseEvent.class);
        EventBus.getDefault().register(this, "onGetDialogManagerEvent", PluginProcessEvent.class);
    }
    
    @Override
    public void onBackPressed()
    {
        LogUtil.debug("onBackPressed");
        super.onBackPressed();
    }
    
    public void onClickBack(View view)
    {
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // refreshUi reads contentResolver and pluginId, so it relies on initData having run by the
        // time super.onCreate returns.
        refreshUi();
        // onResume calls ensureRegistered on this object, and onResume always comes after
        // onCreate, so it is set before first use.
        unifyProcess = new UnifyProcessForMarketActivities(this);
    }
    
    @Override
    protected void onDestroy()
    {
        LogUtil.debug("onDestroy");
        
        if (contentResolver != null)
        {
            contentResolver.unregisterContentObserver(observer);
        }
        
        if (cursor != null)
        {
            cursor.close();
        }
        
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
    /**
     * Refresh starts only when a showing dialog belongs to this very activity, while any event
     * with no dialog showing stops it, whichever activity it came from.
     */
    public void onGetDialogManagerEvent(PluginProcessEvent noticeEvent)
    {
        if (noticeEvent == null)
        {
            return;
        }
        if (noticeEvent.isDialogShowing())
        {
            Activity activity = noticeEvent.getActivity();
            if ((activity != null) && (activity.equals(this)))
            {
                startPeriodicRefresh();
            }
        }
        else
        {
            stopPeriodicRefresh();
        }
    }
    
    @Override
    protected void onPause()
    {
        // Registration is kept only while the activity is in the foreground; onResume restores it.
        unifyProcess.unregister();
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        unifyProcess.ensureRegistered();
        super.onResume();
    }
    
    @Override
    protected void onStop()
    {
        LogUtil.debug("onStop");
        super.onStop();
    }
    
    /**
     * Runs on the poster's thread, so UI work is moved to the UI thread. The event is dropped when
     * this activity is not on top, and modes other than MODE_1 and MODE_2 are ignored.
     */
    public void postDataFailed(final DutResponseEvent event)
    {
        final DutResponseEvent.Mode mode = event.getMode();
        if (isAppOnTop(this))
        {
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    if (mode == DutResponseEvent.Mode.MODE_1)
                    {
                        MarketService.handleErrorCode(MarketAppInfoActivity.this, event.getErrorCode());
                    }
                    else if (mode == DutResponseEvent.Mode.MODE_2)
                    {
                        ToastUtil.showMessage(event.getMessage());
                    }
                }
            });
        }
    }
    
    @Override
    protected void initViews()
    {
        super.initViews();
        initTitleBar();
        getBackButton().setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                MarketAppInfoActivity.this.onBackPressed();
            }
        });
        
        sizeHintText = (TextView)findViewById(IdRes.plugin_info_size_hint_tv);
        sizeText = (TextView)findViewById(IdRes.plugin_info_size_tv);
        webView = (WebView)findViewById(IdRes.web_view);
        actionButton = (Button)findViewById(IdRes.plugin_info_action_btn);
        enterButton = (Button)findViewById(IdRes.plugin_info_enter_btn);
    }
    
    public void startPeriodicRefresh()
    {
        // A live scheduler is kept, so repeated dialog events do not stack several refresh loops.
        if (refreshExecutor == null || refreshExecutor.isTerminated())
        {
            refreshExecutor = Executors.newScheduledThreadPool(1);
            
            Runnable cmdRecvRunnable = new Runnable()
            {
                public void run()
                {
                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            refreshUi();
                        }
                    });
                }
            };
            // First tick after 100 ms, then one every 300 ms. Each tick only posts refreshUi to
            // the UI thread, because the query and view updates must not run on the scheduler
            // thread.
            refreshExecutor.scheduleAtFixedRate(cmdRecvRunnable, 100, 300, TimeUnit.MILLISECONDS);
        }
    }
    
    /**
     * Reloads the plugin information whenever the app list content changes.
     */
    public class AppInfoObserver extends ContentObserver
    {
        public AppInfoObserver()
        {
            // The Handler binds to the thread that builds the activity, which is where the field
            // initializer runs, so onChange, and with it refreshUi, is delivered on that thread.
            super(new Handler());
        }
        
        @Override
        public void onChange(boolean selfChange)
        {
            refreshUi();
            super.onChange(selfChange);
        }
    }
    
    /**
     * Queries the single row for pluginId, picks either the current or the "last_" column set,
     * then sets the title, size, buttons, click listeners and web page from it. It runs many times
     * per screen, from onCreate, the observer and the periodic timer.
     */
    public void refreshUi()
    {
        cursor =
            contentResolver.query(MarketContentProvider.appListUri, PROJECTION_COLUMNS,
                "plugin_id = ?", new String[] { pluginId }, null);
        startManagingCursor(cursor);
        // When no row matches pluginId there is nothing to read, and the screen is left as it is.
        if (!cursor.moveToFirst())
        {
            return;
        }
        
        String iconUrl = null;
        String appName = null;
        String appVersion = null;
        String pluginSize = null;
        String webUrl = null;
        
        // For example, with isAppCanUpdate true the name comes from "name", otherwise from
        // "last_name"; the same choice applies to icon, version, size and description.
        if (MarketContentProvider.isAppCanUpdate(contentResolver, pluginId))
        {
            iconUrl = cursor.getString(cursor.getColumnIndex("app_icon_url"));
            appName = cursor.getString(cursor.getColumnIndex("name"));
            appVersion = cursor.getString(cursor.getColumnIndex("version"));
            pluginSize = cursor.getString(cursor.getColumnIndex("size"));
            webUrl = cursor.getString(cursor.getColumnIndex("app_description"));
        }
        else
        {
            iconUrl = cursor.getString(cursor.getColumnIndex("last_app_icon_url"));
            appName = cursor.getString(cursor.getColumnIndex("last_name"));
            appVersion = cursor.getString(cursor.getColumnIndex("last_version"));
            pluginSize = cursor.getString(cursor.getColumnIndex("last_size"));
            webUrl = cursor.getString(cursor.getColumnIndex("last_app_description"));
        }
        
        // Size stays 0 when the column is null or not a number, so formatSize always gets a value.
        // For example, "12.5" gives 12.5F, while "abc" logs an error and shows the size of 0.
        float size = 0.0F;
        if (pluginSize != null)
        {
            try
            {
                size = Float.parseFloat(pluginSize);
            }
            catch (NumberFormatException e)
            {
                LogUtil.error("The plugin size's format is wrong, the size string is:" + pluginSize);
            }
        }
        
        setTitleText(appName);
        
        sizeText.setText(MarketContentProvider.formatSize(size));
        // Unlike the fields above, can_update and status are read from the same columns whichever
        // column set was chosen.
        String canUpdate = cursor.getString(cursor.getColumnIndex("can_update"));
        String status = cursor.getString(cursor.getColumnIndex("status"));
        updateButtonState(canUpdate, status);
        
        // Listeners are set again on every refresh, each replacing the previous one, so they
        // always use the current pluginId.
        enterButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                LogUtil.debug("plugin open");
                MarketService.openPlugin(pluginId, MarketAppInfoActivity.this);
            }
        });
        
        actionButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Status is read fresh from the provider at click time instead of from the cursor,
                // which may be stale; index 0 is the status and index 1 is can_update.
                String[] status = MarketContentProvider.getAppStatusAndCanUpdate(contentResolver, pluginId);
                String canUpdate = status[1];
                String appStatus = status[0];
                
                // While MarketService is syncing, a toast is shown unless both values are "0".
                // After this check, status "1" queues an install, status "0" with can_update "1"
                // queues an update, and every other pair does nothing.
                if ((MarketService.syncing) && ((!appStatus.equals("0")) || (!canUpdate.equals("0"))))
                {
                    ToastUtil.show(StringRes.sync_with_dut_please_try_later);
                    return;
                }
                if (appStatus.equals("1"))
                {
                    marketService.addPluginActionToMap(MarketAppInfoActivity.this, pluginId, "install");
                }
                else if ((appStatus.equals("0")) && (!canUpdate.equals("0")))
                {
                    if (canUpdate.equals("1"))
                    {
                        marketService.addPluginActionToMap(MarketAppInfoActivity.this, pluginId, "update");
                    }
                    else if (canUpdate.equals("2"))
                    {
                    }
                }
            }
        });
        LogUtil.debug("the app info webUrl is:" + webUrl);
        
        // JavaScript is enabled because the description page is loaded straight from the URL
        // stored in the row.
        WebSettings settings = webView.getSettings();
        
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        
        webView.loadUrl(webUrl);
    }
    
    /**
     * getRunningTasks(1) returns at most the top task. The result is true only when that task's
     * top activity is in this app's package and has the same class name as the given activity, so
     * any instance of that class counts.
     */
    public static boolean isAppOnTop(Activity activity)
    {
        ActivityManager activityManager = (ActivityManager)activity.getSystemService("activity");
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        return runningTasks.size() > 0
            && "com.jaltatia.cloudrouter".equals(runningTasks.get(0).topActivity.getPackageName())
            && activity.getClass().getName().equals(runningTasks.get(0).topActivity.getClassName());
    }
    
    /**
     * Progress states win first: can_update "2", "3" or "4" disables both buttons whatever the
     * status. Status "1" then offers install and hides enter; status "0" picks by can_update; any
     * other status shows the wrong-state label. A null in either argument leaves the buttons as
     * they are. For example, can_update "1" with status "0" enables update and enter.
     */
    public void updateButtonState(String canUpdate, String appStatus)
    {
        if ((canUpdate == null) || (appStatus == null))
        {
            return;
        }
        if (canUpdate.equals("2"))
        {
            actionButton.setText(getResources().getString(StringRes.appinfo_updating,
                new Object[] { marketService.getProgressText() }));
            actionButton.setEnabled(false);
            enterButton.setEnabled(false);
        }
        else if (canUpdate.equals("3"))
        {
            actionButton.setText(getResources().getString(StringRes.appinfo_installing,
                new Object[] { marketService.getProgressText() }));
            actionButton.setEnabled(false);
            enterButton.setEnabled(false);
        }
        else if (canUpdate.equals("4"))
        {
            actionButton.setText(getResources().getString(StringRes.appinfo_deleting));
            actionButton.setEnabled(false);
            enterButton.setEnabled(false);
        }
        else if (appStatus.equals("1"))
        {
            sizeHintText.setText(getString(StringRes.appinfo_plugin_size));
            actionButton.setText(getResources().getString(StringRes.appinfo_install));
            actionButton.setEnabled(true);
            // 8 is View.GONE, so the enter button takes no space in the install case.
            enterButton.setVisibility(8);
        }
        else if (appStatus.equals("0"))
        {
            sizeHintText.setText(getString(StringRes.appinfo_update_size));
            
            if (canUpdate.equals("0"))
            {
                actionButton.setText(getResources().getString(StringRes.appinfo_update));
                actionButton.setEnabled(false);
                enterButton.setText(getString(StringRes.appinfo_enter));
                enterButton.setEnabled(true);
                // This branch opens the plugin directly. Since refreshUi runs again from the
                // observer and the periodic timer, every run that reaches this branch calls
                // openPlugin again.
                MarketService.openPlugin(pluginId, this);
            }
            else if (canUpdate.equals("1"))
            {
                actionButton.setText(getResources().getString(StringRes.appinfo_update));
                actionButton.setEnabled(true);
                enterButton.setEnabled(true);
            }
            else
            {
                actionButton.setText(getResources().getString(StringRes.appinfo_wrong_state));
                actionButton.setEnabled(false);
                enterButton.setEnabled(true);
            }
        }
        else
        {
            actionButton.setText(getResources().getString(StringRes.appinfo_wrong_state));
            actionButton.setEnabled(false);
            enterButton.setEnabled(true);
        }
    }
}
