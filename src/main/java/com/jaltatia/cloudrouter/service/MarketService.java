/*
 * Keeps a local plugin catalogue in step with a router and carries out install, update and
 * uninstall actions one at a time, as a bound Android service. It syncs either by talking to the
 * router directly over its slp channel or through the cloud when logged in remotely. Blocking
 * calls run on executor threads and report back by posting numbered messages to one Handler, whose
 * switch drives each next step. Actions wait in an insertion-ordered map and start only while
 * processIdle is true; each ends in resetPluginStatus or checkAndFinishProcess, which frees the
 * flag and starts the next. Results reach the UI through EventBus events and content-provider
 * writes.
 */
package com.jaltatia.cloudrouter.service;

import android.app.Activity;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.jaltatia.cloudrouter.activity.applicationmanage.PluginWebViewActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.bean.CloudDeviceInfoBean;
import com.jaltatia.cloudrouter.database.MarketContentProvider;
import com.jaltatia.cloudrouter.entity.CloudGetPluginsEntity;
import com.jaltatia.cloudrouter.entity.DownloadWebZipResEntity;
import com.jaltatia.cloudrouter.entity.PassthroughGetPluginStatus;
import com.jaltatia.cloudrouter.entity.PassthroughGetStorageInfo;
import com.jaltatia.cloudrouter.entity.PluginCountEntity;
import com.jaltatia.cloudrouter.entity.PluginEntity;
import com.jaltatia.cloudrouter.entity.PluginUpdateProcessActionInfo;
import com.jaltatia.cloudrouter.entity.PluginsList;
import com.jaltatia.cloudrouter.entity.SingleErrorCodeEntity;
import com.jaltatia.cloudrouter.entity.TPException;
import com.jaltatia.cloudrouter.entity.VersionInfo;
import com.jaltatia.cloudrouter.fragment.MarketAllAppsFragment;
import com.jaltatia.cloudrouter.fragment.MarketInstalledAppsFragment;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.filemanager.TPFileUtils;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;
import com.jaltatia.slpservicejni.RouterEntity.ValidInfoWrapperEntity;

import app.core.base.StringRes2;
import app.core.AppContext;
import app.core.main.model.FeatureConfig;
import base.cloud.common.event.CloudConnectStatusEvent;
import base.cloud.common.event.ConnectCloudCompletedEvent;
import base.cloud.common.event.ConnectCloudFailedEvent;
import base.cloud.common.event.DutResponseEvent;
import base.cloud.common.event.MarketSyncEvent;
import base.cloud.common.event.PluginActionEvent;
import base.cloud.common.event.PluginCountSyncedEvent;
import base.cloud.common.event.PluginErrorEvent;
import base.cloud.common.event.PluginProcessEvent;
import app.core.main.AppExecutors;
import app.core.main.json.parse.JsonParser;
import base.download.FileDownloader;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MarketService
  extends Service
{
  /**
   * Shared by all instances; this class only reads it. While true, an install skips the router
   * install step and goes straight to the web zip download, enqueueing writes no status mark, and
   * finishing the last queued action posts MarketSyncEvent.
   */
  public static volatile boolean syncing = false;
  /**
   * Action, prior update flag and id of the plugin being processed. processNextPluginAction sets
   * them and the handler cases that follow up on router replies read them, so only one action can
   * be in flight at a time.
   */
  private String currentAction;
  private boolean currentHaveUpdate;
  private String currentPluginId;
  private ContentResolver resolver;
  /**
   * NONE and SUCCEED are both reported to listeners as a successful sync; FAILED is set by any
   * failing step and reported as a failure.
   */
  public static enum SyncStatus
  {
    SUCCEED,  FAILED,  NONE;
  }
  
  public MarketService() {}
  
  public MarketService.SyncStatus syncStatus = MarketService.SyncStatus.NONE;
  /**
   * Counts read from the router on the direct path by message 0. Each positive count triggers the
   * matching sync step.
   */
  public int canUpdateCount = 0;
  
  public int notInstalledCount = 0;
  
  public int goodCount = 0;
  
  public int excellentCount = 0;
  /**
   * Counts returned by the cloud on the remote path. Each becomes the indexEnd (count − 1) of the
   * matching cloud list request, so a count of 5 asks for entries 0 to 4.
   */
  private int canUpdateNum = 0;
  
  private int installedNum = 0;
  
  private int notInstalledNum = 0;
  private int goodNum = 0;
  private int excellentNum = 0;
  /**
   * Set by restartSync and used only to log how long the count query and the per-category syncs
   * took.
   */
  public long lastSyncTime;
  /**
   * False from the moment an action starts until it ends in resetPluginStatus,
   * checkAndFinishProcess, a finished uninstall or clearPluginActions. While it is false,
   * processNextPluginAction returns BUSY.
   */
  public volatile boolean processIdle = true;
  /**
   * Pending actions keyed by plugin id. The LinkedHashMap keeps insertion order, so the first key
   * is always the next to run, and a plugin already present is not queued twice.
   */
  private LinkedHashMap<String, PluginUpdateProcessActionInfo> pluginActionMap = new LinkedHashMap<String, PluginUpdateProcessActionInfo>();
  /**
   * Taken from AppContext in onCreate and used by instance methods; the static helpers fetch the
   * channel from AppContext themselves.
   */
  private RouterComm routerComm;
  /**
   * Replaced by loadDevicePluginsNum for each cloud sync and filled by parseCloudPlugins.
   */
  private PluginsList pluginsList;
  public Context context;
  /**
   * Set by the first status poll that reports 0–99. Until then getProgressText falls back to "0%",
   * and resetProgress clears the flag for each new user action.
   */
  private boolean hasProgress = false;
  private int progress;
  
  /**
   * Lets a client in the same process that bound through onBind call service methods directly.
   */
  public class MarketBinder
    extends Binder
  {
    public MarketService getService()
    {
      return MarketService.this;
    }
  }
  
  private IBinder binder = new MarketBinder();
  
  /**
   * Reads every live entry of the router list section named by type into PluginEntity objects. The
   * valid-info call returns a per-slot flag list and maxNum, and slots whose flag is 0 or below
   * are skipped. With flags [1,0,1] and maxNum 3 the result holds slots 0 and 2 only. Every caller
   * runs it after the slp call that fills that section has succeeded.
   */
  public ArrayList<PluginEntity> getPluginsFromRouter(String type)
  {
    ArrayList<PluginEntity> plugins = new ArrayList<PluginEntity>();
    ArrayList<Integer> aliveList = new ArrayList<Integer>();
    ValidInfoWrapperEntity validInfoWrapperEntity = routerComm.slpGetValidInfo("plugin_config", type, -1);
    
    aliveList = validInfoWrapperEntity.getValidInfoList();
    int maxNum = validInfoWrapperEntity.getMaxNum();
    for (int i = 0; i < maxNum; i++) {
      if (aliveList.get(i).intValue() > 0)
      {
        PluginEntity entity = new PluginEntity();
        
        entity.name = routerComm.slpGetStringValueAt("plugin_config", type, "name", i, 0).getStringValue();
        entity.author = routerComm.slpGetStringValueAt("plugin_config", type, "author", i, 0).getStringValue();
        entity.tag = routerComm.slpGetStringValueAt("plugin_config", type, "tag", i, 0).getStringValue();
        entity.icon_url = routerComm.slpGetStringValueAt("plugin_config", type, "icon_url", i, 0).getStringValue();
        entity.desc_url = routerComm.slpGetStringValueAt("plugin_config", type, "desc_url", i, 0).getStringValue();
        entity.plugin_id = routerComm.slpGetStringValueAt("plugin_config", type, "plugin_id", i, 0).getStringValue();
        entity.app_icon_url = routerComm.slpGetStringValueAt("plugin_config", type, "app_icon_url", i, 0).getStringValue();
        entity.local_app_icon_url = routerComm.slpGetStringValueAt("plugin_config", type, "local_app_icon_url", i, 0).getStringValue();
        entity.local_webzip_url = routerComm.slpGetStringValueAt("plugin_config", type, "local_webzip_url", i, 0).getStringValue();
        entity.webzip_url = routerComm.slpGetStringValueAt("plugin_config", type, "webzip_url", i, 0).getStringValue();
        entity.release_time = routerComm.slpGetStringValueAt("plugin_config", type, "release_time", i, 0).getStringValue();
        entity.update_log = routerComm.slpGetStringValueAt("plugin_config", type, "update_log", i, 0).getStringValue();
        entity.can_update = routerComm.slpGetIntValueAt("plugin_config", type, "can_update", i, 0).getIntValue();
        // Numeric fields are read as ints and stored as decimal strings, so 3 becomes "3".
        entity.property = ("" + routerComm.slpGetIntValueAt("plugin_config", type, "property", i, 0).getIntValue());
        entity.app_desc_url = routerComm.slpGetStringValueAt("plugin_config", type, "app_desc_url", i, 0).getStringValue();
        entity.version = routerComm.slpGetStringValueAt("plugin_config", type, "version", i, 0).getStringValue();
        entity.last_version = routerComm.slpGetStringValueAt("plugin_config", type, "last_version", i, 0).getStringValue();
        entity.size = ("" + routerComm.slpGetIntValueAt("plugin_config", type, "size", i, 0).getIntValue());
        entity.last_size = ("" + routerComm.slpGetIntValueAt("plugin_config", type, "last_size", i, 0).getIntValue());
        entity.status = routerComm.slpGetIntValueAt("plugin_config", type, "status", i, 0).getIntValue();
        
        plugins.add(entity);
      }
    }
    return plugins;
  }
  
  /**
   * Every async helper reports here by message code, so each follow-up step and each write to the
   * shared state above runs on this handler's thread, in arrival order. The no-argument Handler
   * attaches to the looper of the thread that constructs the service.
   */
  public Handler handler = new Handler()
  {
    public void handleMessage(Message msg)
    {
      String action;
      switch (msg.what)
      {
      // Reply to queryMarketPluginCount; arg1 is the slp error code, with 0 meaning success.
      case 0: 
        LogUtil.info("getUpdatedAppCount return " + msg.arg1);
        if (msg.arg1 == 0)
        {
          PluginCountEntity pluginCountEntity = new PluginCountEntity();
          pluginCountEntity.pre_installed = "" + routerComm.slpGetIntValue("plugin_config", "plugin", "pre_installed").getIntValue();
          pluginCountEntity.manual_installed = "" + routerComm.slpGetIntValue("plugin_config", "plugin", "manual_installed").getIntValue();
          pluginCountEntity.not_installed = "" + routerComm.slpGetIntValue("plugin_config", "plugin", "not_installed").getIntValue();
          pluginCountEntity.can_update = "" + routerComm.slpGetIntValue("plugin_config", "plugin", "can_update").getIntValue();
          pluginCountEntity.pre_updating = "" + routerComm.slpGetIntValue("plugin_config", "plugin", "pre_updating").getIntValue();
          pluginCountEntity.good_num = "" + routerComm.slpGetIntValue("plugin_config", "plugin", "good_num").getIntValue();
          pluginCountEntity.excellent_num = "" + routerComm.slpGetIntValue("plugin_config", "plugin", "excellent_num").getIntValue();
          // A pre_updating value of 1 makes the count query run again, so the handler keeps asking
          // until the router reports another value. Only then are the counts stored and the
          // category syncs started.
          if (pluginCountEntity.getPreUpdating() == 1)
          {
            queryMarketPluginCount();
          }
          else
          {
            LogUtil.info("not_installed:" + pluginCountEntity.getNotInstalled() + ";pre_installed:" + pluginCountEntity.getPreInstalled() + ";manual_installed:" + pluginCountEntity.getManualInstalled() + ";can_update:" + pluginCountEntity.getCanUpdate() + ";pre_updating:" + pluginCountEntity.getPreUpdating() + ";good_num:" + pluginCountEntity.getGoodPluginsNum() + ";excellent_num:" + pluginCountEntity.getExcellentNum());
            
            // The counts are copied into fields before the executor task reads them. Each later
            // sync step is skipped once an earlier one has set FAILED.
            canUpdateCount = pluginCountEntity.getCanUpdate();
            notInstalledCount = pluginCountEntity.getNotInstalled();
            goodCount = pluginCountEntity.getGoodPluginsNum();
            excellentCount = pluginCountEntity.getExcellentNum();
            AppExecutors.getExecutor().execute(new Runnable()
            {
              public void run() {
                if ((canUpdateCount > 0) && (syncStatus != MarketService.SyncStatus.FAILED)) {
                  syncCanUpdatePlugins();
                }
                if ((notInstalledCount > 0) && (syncStatus != MarketService.SyncStatus.FAILED)) {
                  syncNotInstalledPlugins();
                }
                // Good and excellent lists are skipped when the module's app_version is exactly
                // "1.7.2"; a nonzero compareTo result means any other string.
                if ((goodCount > 0) && (syncStatus != MarketService.SyncStatus.FAILED) && (AppContext.getModuleSpec().app_version.compareTo("1.7.2") != 0)) {
                  syncGoodPlugins();
                }
                if ((excellentCount > 0) && (syncStatus != MarketService.SyncStatus.FAILED) && (AppContext.getModuleSpec().app_version.compareTo("1.7.2") != 0)) {
                  syncExcellentPlugins();
                }
                // The completion event goes back through the handler, so listeners receive it on
                // that thread after all sync steps have returned.
                handler.post(new Runnable()
                {
                  public void run() {
                    LogUtil.debug("sync interval time:" + (System.currentTimeMillis() - lastSyncTime) / 1000L);
                    EventBus.getDefault().post(new PluginCountSyncedEvent());
                  }
                });
              }
            });
          }
        }
        else
        {
          // A failed count query marks the sync failed and starts the whole startSync path
          // instead.
          syncStatus = MarketService.SyncStatus.FAILED;
          startSync(handler);
        }
        
        break;
      default: 
        break;
      // This reply carries a JSON body rather than a code. A nonzero error_code shows a message,
      // marks the sync failed and restarts through startSync; success queues message 25.
      case 2: 
        LogUtil.info("getUnInstalledInfo return " + (String)msg.obj);
        
        SingleErrorCodeEntity singleErrorCodeEntity = JsonParser.fromJson((String)msg.obj, SingleErrorCodeEntity.class);
        if (singleErrorCodeEntity.error_code != 0)
        {
          String errorMessage = "getUnInstalledInfo error, the error_code is " + singleErrorCodeEntity.error_code;
          
          showErrorMessage(singleErrorCodeEntity.error_code, false, errorMessage, null);
          
          syncStatus = MarketService.SyncStatus.FAILED;
          startSync(handler);
        }
        else
        {
          Message message = Message.obtain();
          message.what = 25;
          sendMessage(message);
        }
        break;
      // Storage reply. The figures are written to the provider only on success, but during a sync
      // the count query is restarted and the status reset to NONE whatever the result was.
      case 6: 
        LogUtil.info("getStorageInfo return " + msg.arg1);
        if (msg.arg1 == 0)
        {
          int total = routerComm.slpGetIntValue("plugin_config", "get_storage_info", "total").getIntValue();
          int used = routerComm.slpGetIntValue("plugin_config", "get_storage_info", "used").getIntValue();
          PassthroughGetStorageInfo storageInfo = new PassthroughGetStorageInfo("" + total, "" + used);
          
          MarketContentProvider.updateStorageInfo(resolver, storageInfo);
        }
        if (syncing)
        {
          restartSync();
          syncStatus = MarketService.SyncStatus.NONE;
        }
        break;
      // Install reply. Code -51225 posts a PluginErrorEvent with its own text, and any other
      // failure shows the generic install failure text; both then reset the plugin. Success starts
      // status polling through message 23.
      case 7: 
        LogUtil.info("installPlugin return " + msg.arg1);
        if (msg.arg1 != 0) {
          if (msg.arg1 == -51225)
          {
            EventBus.getDefault().post(new PluginErrorEvent(-51225, StringUtil.getString(StringRes2.router_not_bind_tplink_id_cannot_install_new_plugin)));
          }
          else
          {
            showErrorMessage(999998, false, "", getFailureMessage(currentAction));
          }
          resetPluginStatus();
        }
        else
        {
          Message message = Message.obtain();
          message.what = 23;
          message.obj = new PassthroughGetPluginStatus(currentPluginId, currentAction);
          
          sendMessage(message);
        }
        break;
      // Handled like the install reply, using the update texts.
      case 8: 
        LogUtil.info("updatePlugin return " + msg.arg1);
        if (msg.arg1 != 0) {
          if (msg.arg1 == -51225)
          {
            EventBus.getDefault().post(new PluginErrorEvent(-51225, StringUtil.getString(StringRes2.router_not_bind_tplink_id_cannot_update_new_plugin)));
          }
          else
          {
            showErrorMessage(999998, false, "", getFailureMessage(currentAction));
          }
          resetPluginStatus();
        }
        else
        {
          Message message = Message.obtain();
          message.what = 23;
          message.obj = new PassthroughGetPluginStatus(currentPluginId, currentAction);
          
          sendMessage(message);
        }
        break;
      // A failed uninstall resets the plugin without showing any message.
      case 9: 
        LogUtil.info("uninstallPlugin return " + msg.arg1);
        if (msg.arg1 != 0)
        {
          resetPluginStatus();
        }
        else
        {
          Message message = Message.obtain();
          message.what = 23;
          message.obj = new PassthroughGetPluginStatus(currentPluginId, currentAction);
          
          sendMessage(message);
        }
        break;
      // Status poll reply. If the progress field cannot be read, progress stays 0 and counts as
      // still running.
      case 10: 
        LogUtil.info("getPluginStatus return " + msg.arg1);
        if (msg.arg1 != 0)
        {
          resetPluginStatus();
          return;
        }
        int progress = 0;
        if (routerComm.slpGetIntValue("plugin_config", "get_plugin_status", "progress").getErrorCode() == 0) {
          progress = routerComm.slpGetIntValue("plugin_config", "get_plugin_status", "progress").getIntValue();
        }
        // Values 0–99 store the progress and poll again after one second, values above 100 or
        // below 0 fail, and exactly 100 is success. A reading of 45 shows "45%" and polls again;
        // 100 moves on to the next step.
        if ((progress < 100) && (progress >= 0))
        {
          hasProgress = true;
          MarketService.this.progress = progress;
          Message message = Message.obtain();
          message.what = 23;
          message.obj = new PassthroughGetPluginStatus(currentPluginId, currentAction);
          
          sendMessageDelayed(message, 1000L);
        }
        else if ((progress > 100) || (progress < 0))
        {
          action = getFailureMessage(currentAction);
          
          showErrorMessage(999998, false, "", action);
          
          resetPluginStatus();
        }
        else
        {
          LogUtil.logWithTag(this, currentPluginId + " is installed succeed in DUT");
          
          // After success the storage figures are refreshed. An install or update then fetches the
          // plugin's web zip: remotely at once through message 26, locally only after the market
          // list is read again (message 35), which then sends 26.
          requestStorageInfo();
          if ((currentAction.equals("install")) || (currentAction.equals("update"))) {
            MarketInstalledAppsFragment.doNothing();
            if (AppContext.isRemoteLogin()) {
              Message message = Message.obtain();
              message.what = 26;
              message.obj = currentPluginId;
              sendMessage(message);
            } else {
              queryMarketPluginsAsync(handler);
            }
          } else if (currentAction.equals("uninstall")) {
            // An uninstall needs no web zip, so it ends here: the provider status is set, the UI
            // is told processing stopped, and the next queued action starts.
            MarketContentProvider.updateAppStatus(resolver, currentPluginId, "1", "0");
            
            EventBus.getDefault().post(new PluginProcessEvent(false, null));
            MarketInstalledAppsFragment.doNothing();
            processIdle = true;
            try {
              processNextPluginAction();
            } catch (TPException e) {
              LogUtil.error("add plugin action to map:" + e.getMessage());
            }
          }
        }
        break;
      // Message 17 restarts the sync and message 19 queries storage.
      case 17: 
        startSync(handler);
        break;
      case 19: 
        queryStorageInfo(handler);
        break;
      // Messages 20 to 22 hand the action to an executor and mark the service busy right after the
      // hand-off.
      case 22: 
        uninstallPluginAsync((String)msg.obj, handler);
        processIdle = false;
        break;
      case 21: 
        updatePluginAsync((String)msg.obj, handler);
        processIdle = false;
        break;
      case 20: 
        installPluginAsync((String)msg.obj, handler);
        processIdle = false;
        break;
      // Reply to queryMarketPlugins on the direct-sync path. On success the router's market list
      // replaces the stored list; a failure only marks the sync failed, since message 40 still
      // follows.
      case 39: 
        if (msg.arg1 == 0)
        {
          ArrayList<PluginEntity> plugins = getPluginsFromRouter("market_plugin");
          MarketContentProvider.syncPluginList(resolver, plugins);
          LogUtil.debug("update router plugins to db finish");
        }
        else
        {
          LogUtil.error("MSG_GET_PLUGIN_FROM_ROUTER失败");
          syncStatus = MarketService.SyncStatus.FAILED;
        }
        break;
      // Pending polls are dropped first, so a delayed poll and a fresh one never both run and only
      // the newest survives.
      case 23: 
        handler.removeMessages(23);
        PassthroughGetPluginStatus passthrough = (PassthroughGetPluginStatus)msg.obj;
        queryPluginStatusAsync(passthrough.plugin_id, passthrough.action, handler);
        break;
      // Starts the web zip download for the given id away from the handler thread; the result
      // comes back as message 27.
      case 26: 
        String pluginId = (String)msg.obj;
        downloadWebZipAsync(pluginId, handler);
        break;
      // A download result with error_code 0 carries the saved file name on to the unzip step.
      // Otherwise the failure text depends on whether a sync is running, and the action is reset.
      case 27: 
        LogUtil.info("getDownloadWebZipResult return");
        DownloadWebZipResEntity downloadWebZipResEntity = (DownloadWebZipResEntity)msg.obj;
        if (downloadWebZipResEntity == null)
        {
          LogUtil.error("downloadWebZipResEntity == null");
        }
        else
        {
          if (downloadWebZipResEntity.error_code == 0)
          {
            Message message = Message.obtain();
            message.what = 28;
            message.obj = downloadWebZipResEntity.webZipFilePath;
            sendMessage(message);
          }
          else
          {
            String errorMessage = "getDownloadWebZipResult error, the error_code is " + downloadWebZipResEntity.error_code;
            
            if (syncing)
            {
              showErrorMessage(999998, false, errorMessage, getResources().getString(StringRes2.sync_failed));
            }
            else
            {
              action = getFailureMessage(currentAction);
              
              showErrorMessage(999998, false, errorMessage, action);
            }
            resetPluginStatus();
          }
        }
        break;
      // The returned name is joined to the app's files directory path before unzipping, so "a.zip"
      // becomes "<filesDir>/a.zip".
      case 28: 
        String webZipFilePath = (String)msg.obj;
        
        String state_path = getApplicationContext().getFilesDir().getAbsolutePath();
        
        unzipWebZipAsync(state_path + "/" + webZipFilePath, currentPluginId, handler);
        
        break;
      // Unzip result. On success an install or update marks the app's web zip as locally present,
      // touching status rows only outside a sync, and an update also refreshes the cloud state in
      // the list. installWebZip only records the local zip. Each then starts the next queued
      // action.
      case 29: 
        SingleErrorCodeEntity singleErrorCodeEntityRes1 = (SingleErrorCodeEntity)msg.obj;
        if (singleErrorCodeEntityRes1 == null)
        {
          LogUtil.error("getUnzipWebZipResult singleErrorCodeEntityRes1 == null");
        }
        else
        {
          if (singleErrorCodeEntityRes1.error_code == 0)
          {
            if ((currentAction.equals("install")) || (currentAction.equals("update")))
            {
              if (!syncing) {
                MarketContentProvider.updateAppStatus(resolver, currentPluginId, "0", "0");
              }
              MarketContentProvider.setWebZipLocalInstalled(resolver, currentPluginId);
              if (currentAction.equals("update")) {
                MarketAllAppsFragment.updateCloudState(resolver);
              }
              EventBus.getDefault().post(new PluginProcessEvent(false, null));
              checkAndFinishProcess();
            }
            else if (currentAction.equals("installWebZip"))
            {
              MarketContentProvider.setWebZipLocalInstalled(resolver, currentPluginId);
              checkAndFinishProcess();
            }
          }
          else
          {
            String errorMessage = "getUnzipWebZipResult error, the error_code is " + singleErrorCodeEntityRes1.error_code;
            
            if (syncing)
            {
              showErrorMessage(999998, false, errorMessage, getResources().getString(StringRes2.sync_failed));
            }
            else
            {
              action = getFailureMessage(currentAction);
              
              showErrorMessage(999998, false, errorMessage, action);
            }
            resetPluginStatus();
          }
        }
        break;
      // Cloud link reply. A negative code or a connect_status other than 1 posts a disconnected
      // event; only status 1 posts connected.
      case 30: 
        LogUtil.info("getRouterConnectWithCloudStatus return:" + msg.arg1);
        if (msg.arg1 < 0)
        {
          LogUtil.info("getRouterConnectWithCloudStatus json analyse failed");
          EventBus.getDefault().post(new CloudConnectStatusEvent(false));
        }
        else
        {
          int connectStatus = routerComm.slpGetIntValue("cloud_status", "client_info", "connect_status").getIntValue();
          if (connectStatus != 1) {
            EventBus.getDefault().post(new CloudConnectStatusEvent(false));
          } else {
            EventBus.getDefault().post(new CloudConnectStatusEvent(true));
          }
        }
        break;
      // Reply to queryMarketPluginsAsync after a local install or update. The refreshed list is
      // saved before the web zip download starts, so the download can look up the plugin's local
      // zip path from the provider.
      case 35: 
        LogUtil.info("getMarketPluginNew return:" + msg.arg1);
        if (msg.arg1 == 0)
        {
          ArrayList<PluginEntity> plugins = getPluginsFromRouter("market_plugin");
          MarketContentProvider.saveAppList(resolver, plugins);
          
          Message message = Message.obtain();
          message.what = 26;
          message.obj = currentPluginId;
          sendMessage(message);
        }
        else
        {
          String errorMessage = "getMarketPlugin error, the error_code is " + msg.arg1;
          
          showErrorMessage(msg.arg1, false, errorMessage, null);
          
          resetPluginStatus();
        }
        break;
      // Last step of both sync paths.
      case 40: 
        onSyncFinished();
      }
    }

  };

  /**
   * Every bind returns the same binder instance.
   */
  @Override
  public IBinder onBind(Intent intent)
  {
    return binder;
  }
  
  /**
   * The answer arrives as message 30 and is passed on as a CloudConnectStatusEvent.
   */
  public void checkCloudConnectStatus()
  {
    queryRouterConnectStatus(handler);
  }
  
  public void requestStorageInfo()
  {
    queryStorageInfo(handler);
  }
  
  /**
   * Runs the router count query on an executor thread and sends its error code back as message 0.
   * That message stores the counts and may call this method again.
   */
  public void queryMarketPluginCount()
  {
    AppExecutors.getExecutor().execute(new Runnable()
    {
      public void run() {
        int ec = AppContext.getRouterComm().callSlpMethod("get {plugin_config [plugin", 10);
        LogUtil.info("ec:" + ec);
        Message msg = new Message();
        msg.arg1 = ec;
        msg.what = 0;
        handler.sendMessage(msg);
      }
    });
  }
  
  /**
   * Caches the router channel, resolver and application context for later calls. It then
   * subscribes four methods by name; each string must match a method declared below.
   */
  @Override
  public void onCreate()
  {
    routerComm = AppContext.getRouterComm();
    resolver = getContentResolver();
    context = getApplicationContext();
    syncStatus = MarketService.SyncStatus.NONE;
    EventBus.getDefault().register(this, "getConnectCoundFailed", ConnectCloudFailedEvent.class);
    
    EventBus.getDefault().register(this, "getConnectCoundCompleted", ConnectCloudCompletedEvent.class);
    
    EventBus.getDefault().register(this, "onAddPluginActionToMap", PluginActionEvent.class);
    
    EventBus.getDefault().register(this, "postDataFailed", DutResponseEvent.class);
    
    super.onCreate();
  }
  
  /**
   * Static, so it works with any handler. The input field is set to an empty string, and the call
   * fills total and used, which message 6 reads.
   */
  public static void queryStorageInfo(final Handler handler)
  {
    AppExecutors.getExecutor().execute(new Runnable()
    {
      public void run() {
        int ec = 0;
        AppContext.getRouterComm().slpSetStringValue("plugin_config", "null", "get_storage_info", "");
        ec = AppContext.getRouterComm().callSlpMethod("do in {plugin_config [null (get_storage_info out {plugin_config [get_storage_info (total (used", 10);
        LogUtil.info("ec:" + ec);
        Message msg = new Message();
        msg.arg1 = ec;
        msg.what = 6;
        handler.sendMessage(msg);
      }
    });
  }
  
  @Override
  public void onDestroy()
  {
    // Removes every subscription made in onCreate, so the bus stops delivering to this service.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }
  
  /**
   * Accepts only the four known action strings with a non-null plugin id. Anything else is logged
   * and dropped, so no queue entry or status mark is made.
   */
  public void onAddPluginActionToMap(PluginActionEvent event)
  {
    LogUtil.info("get evevnt: onAddPluginActionToMap");
    String action = event.getAction();
    if ((action != null) && ((action.equals("install")) || (action.equals("uninstall")) || (action.equals("update")) || (action.equals("installWebZip"))))
    {
      String pluginId = event.getPluginId();
      if (pluginId == null)
      {
        LogUtil.error("onAddPluginActionToMap : the pluginId is null");
        return;
      }
      addPluginActionToMap(null, pluginId, action);
    }
    else
    {
      LogUtil.error("onAddPluginActionToMap : the action is illegal");
    }
  }
  
  /**
   * Makes the slp call synchronously on the calling thread, which for fetchPluginsFromDut is an
   * executor thread. The result goes to the handler as message 39.
   */
  public void queryMarketPlugins()
  {
    routerComm.slpSetStringValue("plugin_config", "null", "get_market_plugin", "");
    
    int ec = routerComm.callSlpMethod("do in {plugin_config [null (get_market_plugin out {plugin_config [market_plugin", 10);
    Message msg = new Message();
    msg.arg1 = ec;
    msg.what = 39;
    handler.sendMessage(msg);
  }
  
  /**
   * Direct-to-router sync. Existence flags are cleared and unused rows deleted before the market
   * list is fetched; good and excellent tags follow unless app_version is "1.7.2". Message 40 is
   * sent last from the same thread as message 39, so the handler stores the list before
   * onSyncFinished runs.
   */
  public void fetchPluginsFromDut()
  {
    AppExecutors.getExecutor().execute(new Runnable()
    {
      public void run() {
        MarketContentProvider.clearAppListExistFlag(resolver); MarketContentProvider.deleteUnusedApps(resolver);
        LogUtil.info("getPluginsInfoFromDut start");
        queryMarketPlugins();
        if ((excellentCount > 0) && (AppContext.getModuleSpec().app_version.compareTo("1.7.2") != 0)) {
          loadExcellentPlugins(excellentCount);
        }
        if ((goodCount > 0) && (AppContext.getModuleSpec().app_version.compareTo("1.7.2") != 0)) {
          loadGoodPlugins(goodCount);
        }
        Message msg = new Message();
        msg.what = 40;
        handler.sendMessage(msg);
      }
    });
  }
  
  /**
   * Remote sync through the cloud. A fresh PluginsList gathers every category whose count is above
   * zero, and the merged list replaces the stored one. Message 40 is sent whether or not the count
   * call succeeded, so onSyncFinished always runs; a failed count call leaves the stored list as
   * it was.
   */
  public void loadDevicePluginsNum()
  {
    pluginsList = new PluginsList();
    
    AppExecutors.getExecutor().execute(new Runnable()
    {
      public void run() {
        int errorCode = 0;
        routerComm.cloudSetStringValue("getDevicePluginsNum", "deviceId", getCloudDeviceId());
        String[] keys = { 
          "installedNum", 
          "canUpdateNum", 
          "notInstalledNum", 
          "goodNum", 
          "excellentNum" };
        errorCode = routerComm.cloudCallMethod("getDevicePluginsNum in (deviceId out (" + keys[0] + " (" + keys[1] + " (" + keys[2] + " (" + keys[3] + " (" + keys[4], keys.length);
        
        LogUtil.info("ec: " + errorCode);
        if (errorCode == 0)
        {
          canUpdateNum = routerComm.cloudGetIntValue("getDevicePluginsNum", "canUpdateNum").getIntValue();
          installedNum = routerComm.cloudGetIntValue("getDevicePluginsNum", "installedNum").getIntValue();
          notInstalledNum = routerComm.cloudGetIntValue("getDevicePluginsNum", "notInstalledNum").getIntValue();
          goodNum = routerComm.cloudGetIntValue("getDevicePluginsNum", "goodNum").getIntValue();
          excellentNum = routerComm.cloudGetIntValue("getDevicePluginsNum", "excellentNum").getIntValue();
          LogUtil.info("analyse the cloud slp date, the canUpdateNum:" + canUpdateNum + ";installedNum:" + installedNum + ";" + "notInstalledNum:" + notInstalledNum + ";" + "goodNum:" + goodNum + ";" + "excellentNum" + excellentNum);
          
          pluginsList.clear();
          if (canUpdateNum > 0) {
            fetchCanUpdatePlugins();
          }
          if (installedNum > 0) {
            fetchInstalledPlugins();
          }
          if (notInstalledNum > 0) {
            fetchNotInstalledPlugins();
          }
          if (goodNum > 0) {
            fetchGoodPlugins();
          }
          if (excellentNum > 0) {
            fetchExcellentPlugins();
          }
          // Tags are filled across the merged list before it replaces the stored rows.
          pluginsList.fillTagFiled();
          savePluginList(resolver, pluginsList.getPluginList());
          handler.sendEmptyMessage(40);
        }
        else
        {
          handler.sendEmptyMessage(40);
        }
      }
    });
  }
  
  /**
   * Static helpers like this one fetch the router channel from AppContext, so they need no service
   * instance; the reply arrives as message 8.
   */
  public static void updatePluginAsync(final String pluginId, final Handler handler)
  {
    AppExecutors.getExecutor().execute(new Runnable()
    {
      public void run() {
        int ec = 0;
        AppContext.getRouterComm().slpSetStringValue("plugin_config", "update_plugin", "plugin_id", pluginId);
        ec = AppContext.getRouterComm().callSlpMethod("do in {plugin_config [update_plugin (plugin_id", 10);
        
        Message msg = new Message();
        msg.arg1 = ec;
        msg.what = 8;
        handler.sendMessage(msg);
      }
    });
  }
  
  /**
   * Walks the XML with a pull parser and passes each text node to VersionInfo.setText along with
   * the name of the most recent start tag. After an end tag the current tag becomes "", so
   * whitespace between elements is passed with an empty tag. Returns null for null input or for
   * any parse error.
   */
  public static VersionInfo parseVersionInfo(String versionInfoString)
  {
    try
    {
      if (null == versionInfoString)
      {
        LogUtil.verbose("Error null versionInfoString.");
        return null;
      }
      LogUtil.verbose("\n\n------ Start parse version info document ------\n\n");
      
      VersionInfo versionInfo = new VersionInfo();
      
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      factory.setNamespaceAware(true);
      XmlPullParser xpp = factory.newPullParser();
      xpp.setInput(new StringReader(versionInfoString));
      
      int eventType = xpp.getEventType();
      String tag = null;
      // Event codes are the XmlPullParser constants: 0 start document, 1 end document, 2 start
      // tag, 3 end tag, 4 text.
      while (eventType != 1)
      {
        switch (eventType)
        {
        case 0: 
          LogUtil.verbose("Start document");
          break;
        case 2: 
          tag = xpp.getName();
          LogUtil.verbose("Start tag " + tag);
          break;
        case 3: 
          String currentTag = xpp.getName();
          LogUtil.verbose("End tag " + currentTag);
          tag = "";
          break;
        case 4: 
          String text = xpp.getText();
          LogUtil.verbose("Text " + text);
          versionInfo.setText(tag, text);
        }
        eventType = xpp.next();
      }
      LogUtil.verbose("End document");
      LogUtil.verbose("\n\n------ Parse version info document end ------\n\n");
      
      return versionInfo;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * After a poll has reported 45, this returns "45%".
   */
  public String getProgressText()
  {
    if (hasProgress) {
      return progress + "%";
    }
    return "0%";
  }
  
  /**
   * Called for each new user action in addPluginActionToMap, so the previous plugin's progress is
   * not shown.
   */
  public void resetProgress()
  {
    hasProgress = false;
  }
  
  /**
   * Drops every pending action and marks the service idle; only the queue and this flag are
   * touched.
   */
  public void clearPluginActions()
  {
    pluginActionMap.clear();
    processIdle = true;
  }
  
  /**
   * Reads the whole file as text, ending each line with "\n". Any failure, such as a missing file,
   * is logged and returns null.
   */
  public static String readVersionXml(String fileName)
  {
    try {
      File file = new File(fileName);
      FileInputStream fis = new FileInputStream(file);
      BufferedReader reader = new BufferedReader(
        new InputStreamReader(fis));
      StringBuilder sb = new StringBuilder();
      String text = null;
      while ((text = reader.readLine()) != null) {
        sb.append(text + "\n");
      }
      reader.close();
      text = sb.toString();
      LogUtil.verbose("\n\n------ VersionInfo for version.xml ------\n\n");
      LogUtil.verbose(text);
      LogUtil.verbose("\n\n------ VersionInfo for version.xml end ------\n\n");
      return text;
    } catch (Exception e) {
      LogUtil.error("open version.xml failed");
      e.printStackTrace(); }
    return null;
  }
  
  /**
   * Asks the cloud for this device's installed plugins 0 to installedNum − 1 and merges the answer
   * into pluginsList as INSATLLED entries. A nonzero return leaves the list untouched.
   */
  private void fetchInstalledPlugins()
  {
    routerComm.cloudSetStringValue("getDeviceInstalledPlugins", "deviceId", getCloudDeviceId());
    routerComm.cloudSetIntValue("getDeviceInstalledPlugins", "indexStart", 0);
    routerComm.cloudSetIntValue("getDeviceInstalledPlugins", "indexEnd", installedNum - 1);
    String[] list = { "pluginId", "name", "version", "size", "author", "tag", 
      "updateLog", "webZipForAppUrl", "descForWebUrl", "descForAppUrl", 
      "icoForWebUrl", "icoForAppUrl", "releaseTime", "components", "property", "canUpdate", "goodIcoUrl", "excellentImgUrl" };
    int rtn = routerComm.cloudCallMethod("getDeviceInstalledPlugins in (deviceId (indexStart (indexEnd out (num [list (" + list[0] + " (" + list[1] + " (" + list[2] + " (" + list[3] + " (" + list[4] + " (" + list[5] + " (" + list[6] + " (" + list[7] + " (" + list[8] + " (" + list[9] + " (" + list[10] + " (" + list[11] + " (" + list[12] + " (" + list[13] + " (" + list[14] + " (" + list[15] + " (" + list[16] + " (" + list[17], 5);
    if (rtn == 0) {
      parseCloudPlugins("getDeviceInstalledPlugins", PluginsList.UpdateType.INSATLLED);
    }
  }
  
  // Polls again while the router reports the action as still running (status 2 or 3).
  private void pollActionStatus(String name)
  {
    // A failing slp call ends the loop too; an interrupt restores the thread's flag and returns at
    // once.
    int rtn = routerComm.callSlpMethod("get {cloud_status [" + name, 10);
    while (rtn == 0)
    {
      int actionStatus = routerComm.slpGetIntValue("cloud_status", name, "action_status").getIntValue();
      if ((actionStatus != 2) && (actionStatus != 3)) {
        return;
      }
      try {
        Thread.sleep(1000L);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
      rtn = routerComm.callSlpMethod("get {cloud_status [" + name, 10);
    }
  }
  
  private void pollNotInstalledStatus()
  {
    pollActionStatus("get_not_installed_plugins");
  }
  
  /**
   * Builds the same request as fetchInstalledPlugins, but for not-installed plugins and bounded by
   * notInstalledNum.
   */
  private void fetchNotInstalledPlugins()
  {
    routerComm.cloudSetStringValue("getDeviceNotInstalledPlugins", "deviceId", getCloudDeviceId());
    routerComm.cloudSetIntValue("getDeviceNotInstalledPlugins", "indexStart", 0);
    routerComm.cloudSetIntValue("getDeviceNotInstalledPlugins", "indexEnd", notInstalledNum - 1);
    String[] list = { "pluginId", "name", "version", "size", "author", "tag", 
      "updateLog", "webZipForAppUrl", "descForWebUrl", "descForAppUrl", 
      "icoForWebUrl", "icoForAppUrl", "releaseTime", "components", "property", "canUpdate", "goodIcoUrl", "excellentImgUrl" };
    int rtn = routerComm.cloudCallMethod("getDeviceNotInstalledPlugins in (deviceId (indexStart (indexEnd out (num [list (" + list[0] + " (" + list[1] + " (" + list[2] + " (" + list[3] + " (" + list[4] + " (" + list[5] + " (" + list[6] + " (" + list[7] + " (" + list[8] + " (" + list[9] + " (" + list[10] + " (" + list[11] + " (" + list[12] + " (" + list[13] + " (" + list[14] + " (" + list[15] + " (" + list[16] + " (" + list[17], 5);
    if (rtn == 0) {
      parseCloudPlugins("getDeviceNotInstalledPlugins", PluginsList.UpdateType.NOT_INSTALLED);
    }
  }
  
  private void pollCanUpdateStatus()
  {
    pollActionStatus("get_can_update_plugins");
  }
  
  /**
   * Builds the same request again, this time for updatable plugins and bounded by canUpdateNum.
   */
  private void fetchCanUpdatePlugins()
  {
    routerComm.cloudSetStringValue("getDeviceCanUpdatePlugins", "deviceId", getCloudDeviceId());
    routerComm.cloudSetIntValue("getDeviceCanUpdatePlugins", "indexStart", 0);
    routerComm.cloudSetIntValue("getDeviceCanUpdatePlugins", "indexEnd", canUpdateNum - 1);
    String[] list = { "pluginId", "name", "version", "size", "author", 
      "tag", "updateLog", "webZipForAppUrl", 
      "descForWebUrl", "descForAppUrl", 
      "icoForWebUrl", "icoForAppUrl", "releaseTime", "components", "property", "canUpdate", "goodIcoUrl", "excellentImgUrl" };
    int rtn = routerComm.cloudCallMethod("getDeviceCanUpdatePlugins in (deviceId (indexStart (indexEnd out (num [list (" + list[0] + " (" + list[1] + " (" + list[2] + " (" + list[3] + " (" + list[4] + " (" + list[5] + " (" + list[6] + " (" + list[7] + " (" + list[8] + " (" + list[9] + " (" + list[10] + " (" + list[11] + " (" + list[12] + " (" + list[13] + " (" + list[14] + " (" + list[15] + " (" + list[16] + " (" + list[17], 5);
    if (rtn == 0) {
      parseCloudPlugins("getDeviceCanUpdatePlugins", PluginsList.UpdateType.CAN_UPDATE);
    }
  }
  
  /**
   * Clears existence flags and deletes unused rows through the service's own resolver, then saves
   * each entry through the one passed in.
   */
  public void savePluginList(ContentResolver contentResolver, List<PluginsList.PluginInfo> pluginInfos)
  {
    MarketContentProvider.clearAppListExistFlag(resolver); MarketContentProvider.deleteUnusedApps(resolver);
    for (int i = 0; i < pluginInfos.size(); i++) {
      MarketContentProvider.saveAppInfo(contentResolver, pluginInfos.get(i));
    }
  }
  
  /**
   * Returns null when no current device is set; startSync checks for that before starting a remote
   * sync.
   */
  public static String getCloudDeviceId()
  {
    FeatureConfig info = AppContext.RouterRepository.getCurrentDevice();
    if (info == null) {
      return null;
    }
    return info.cloudDeviceId;
  }
  
  private void pollExcellentStatus()
  {
    pollActionStatus("get_plugins");
  }
  
  /**
   * The excellent and good lists share the getPlugins request and differ only in the category
   * value and in the count used for indexEnd.
   */
  private void fetchExcellentPlugins()
  {
    routerComm.cloudSetStringValue("getPlugins", "deviceId", getCloudDeviceId());
    routerComm.cloudSetIntValue("getPlugins", "indexStart", 0);
    routerComm.cloudSetIntValue("getPlugins", "indexEnd", excellentNum - 1);
    routerComm.cloudSetStringValue("getPlugins", "category", "excellent");
    String[] list = { "pluginId", "name", "version", "size", "author", 
      "tag", "updateLog", "webZipForAppUrl", 
      "descForWebUrl", "descForAppUrl", 
      "icoForWebUrl", "icoForAppUrl", "releaseTime", "components", "property", "canUpdate", "goodIcoUrl", "excellentImgUrl" };
    int rtn = routerComm.cloudCallMethod("getPlugins in (deviceId (indexStart (indexEnd (category out (num [list (" + list[0] + " (" + list[1] + " (" + list[2] + " (" + list[3] + " (" + list[4] + " (" + list[5] + " (" + list[6] + " (" + list[7] + " (" + list[8] + " (" + list[9] + " (" + list[10] + " (" + list[11] + " (" + list[12] + " (" + list[13] + " (" + list[14] + " (" + list[15] + " (" + list[16] + " (" + list[17], 5);
    if (rtn == 0) {
      parseCloudPlugins("getPlugins", PluginsList.UpdateType.EXCELLENT_PLUGIN);
    }
  }
  
  private void pollGoodStatus()
  {
    pollActionStatus("get_plugins");
  }
  
  private void fetchGoodPlugins()
  {
    routerComm.cloudSetStringValue("getPlugins", "deviceId", getCloudDeviceId());
    routerComm.cloudSetIntValue("getPlugins", "indexStart", 0);
    routerComm.cloudSetIntValue("getPlugins", "indexEnd", goodNum - 1);
    routerComm.cloudSetStringValue("getPlugins", "category", "good");
    String[] list = { "pluginId", "name", "version", "size", "author", 
      "tag", "updateLog", "webZipForAppUrl", 
      "descForWebUrl", "descForAppUrl", 
      "icoForWebUrl", "icoForAppUrl", "releaseTime", "components", "property", "canUpdate", "goodIcoUrl", "excellentImgUrl" };
    int rtn = routerComm.cloudCallMethod("getPlugins in (deviceId (indexStart (indexEnd (category out (num [list (" + list[0] + " (" + list[1] + " (" + list[2] + " (" + list[3] + " (" + list[4] + " (" + list[5] + " (" + list[6] + " (" + list[7] + " (" + list[8] + " (" + list[9] + " (" + list[10] + " (" + list[11] + " (" + list[12] + " (" + list[13] + " (" + list[14] + " (" + list[15] + " (" + list[16] + " (" + list[17], 5);
    if (rtn == 0) {
      parseCloudPlugins("getPlugins", PluginsList.UpdateType.GOOD_PLUGIN);
    }
  }
  
  /**
   * Reads the cloud response cached under key. The entry count comes from how many pluginId values
   * came back, and each entry is copied field by field. Entries that checkIllegal rejects are
   * skipped with a log; the rest go through checkNull and are merged into pluginsList under type.
   */
  public void parseCloudPlugins(String key, PluginsList.UpdateType type)
  {
    routerComm.cloudGetIntValue(key, "num").getIntValue();
    int maxNum = routerComm.cloudNumInstanceForPropertyInGet(key, "pluginId");
    ArrayList<CloudGetPluginsEntity> cloudGetPluginsList = new ArrayList<CloudGetPluginsEntity>();
    for (int i = 0; i < maxNum; i++)
    {
      CloudGetPluginsEntity plugin = new CloudGetPluginsEntity();
      plugin.pluginId = routerComm.cloudGetStringValueAt(key, "pluginId", i).getStringValue();
      plugin.name = routerComm.cloudGetStringValueAt(key, "name", i).getStringValue();
      plugin.version = routerComm.cloudGetStringValueAt(key, "version", i).getStringValue();
      plugin.size = routerComm.cloudGetStringValueAt(key, "size", i).getStringValue();
      plugin.author = routerComm.cloudGetStringValueAt(key, "author", i).getStringValue();
      plugin.tag = routerComm.cloudGetStringValueAt(key, "tag", i).getStringValue();
      plugin.updateLog = routerComm.cloudGetStringValueAt(key, "updateLog", i).getStringValue();
      plugin.webZipForAppUrl = routerComm.cloudGetStringValueAt(key, "webZipForAppUrl", i).getStringValue();
      plugin.descForAppUrl = routerComm.cloudGetStringValueAt(key, "descForAppUrl", i).getStringValue();
      plugin.icoForAppUrl = routerComm.cloudGetStringValueAt(key, "icoForAppUrl", i).getStringValue();
      plugin.releaseTime = routerComm.cloudGetStringValueAt(key, "releaseTime", i).getStringValue();
      plugin.property = ("" + routerComm.cloudGetIntValueAt(key, "property", i).getIntValue());
      plugin.canUpdate = ("" + routerComm.cloudGetIntValueAt(key, "canUpdate", i).getIntValue());
      plugin.excellentImgUrl = routerComm.cloudGetStringValueAt(key, "excellentImgUrl", i).getStringValue();
      plugin.goodIcoUrl = routerComm.cloudGetStringValueAt(key, "goodIcoUrl", i).getStringValue();
      cloudGetPluginsList.add(plugin);
    }
    for (int i = 0; i < cloudGetPluginsList.size(); i++) {
      if (cloudGetPluginsList.get(i).checkIllegal())
      {
        LogUtil.debug("in cloudGetPluginsListRsp, the " + i + " is empty");
      }
      else
      {
        cloudGetPluginsList.get(i).checkNull();
        pluginsList.updateCloudPluginFromList(cloudGetPluginsList.get(i), type);
      }
    }
  }
  
  /**
   * Starts the oldest queued action if the service is idle. The entry leaves the queue, its action
   * and prior update flag become current, and a message hands the work to the handler. Install
   * goes to message 20, or straight to the download (26) during a sync; installWebZip goes to 26,
   * update to 21 and uninstall to 22. Throws TPException when the key is present but its value is
   * null.
   */
  public PluginActionResult processNextPluginAction()
    throws TPException
  {
    if (!processIdle)
    {
      LogUtil.info("checkProcessPluginMap, we have processing plugins");
      return PluginActionResult.BUSY;
    }
    if (pluginActionMap.size() <= 0)
    {
      LogUtil.info("checkProcessPluginMap, we have no plugins should process");
      return PluginActionResult.EMPTY;
    }
    // keySet follows insertion order, so index 0 is the first action queued.
    Object[] pluginArr = pluginActionMap.keySet().toArray();
    
    currentPluginId = ((String)pluginArr[0]);
    PluginUpdateProcessActionInfo processInfo = pluginActionMap.get(currentPluginId);
    if (processInfo == null)
    {
      LogUtil.error("get PluginUpdateProcessActionInfo is null");
      throw new TPException(-9999, "get PluginUpdateProcessActionInfo is null");
    }
    currentAction = processInfo.getProcessAction();
    currentHaveUpdate = processInfo.isHaveUpdate();
    
    pluginActionMap.remove(currentPluginId);
    LogUtil.info("start to process " + currentPluginId);
    
    // Marked busy before the message is handled, so a call that arrives in between returns BUSY.
    processIdle = false;
    if (currentAction.equals("install"))
    {
      if (syncing)
      {
        Message message = Message.obtain();
        message.obj = currentPluginId;
        message.what = 26;
        
        handler.sendMessage(message);
      }
      else
      {
        Message message = Message.obtain();
        message.obj = currentPluginId;
        message.what = 20;
        
        handler.sendMessage(message);
      }
    } else if (currentAction.equals("installWebZip"))
    {
      Message message = Message.obtain();
      message.obj = currentPluginId;
      message.what = 26;
      
      handler.sendMessage(message);
    } else if (currentAction.equals("update"))
    {
      Message message = Message.obtain();
      message.obj = currentPluginId;
      message.what = 21;
      
      handler.sendMessage(message);
    } else if (currentAction.equals("uninstall"))
    {
      Message message = Message.obtain();
      message.obj = currentPluginId;
      message.what = 22;
      
      handler.sendMessage(message);
    } else {
      LogUtil.error("checkProcessPluginMap : mCurrentProcessAction is illegal");
      processIdle = true;
    }
    
    return PluginActionResult.PROCESS;
  }
  
  /**
   * The install call's error code comes back as message 7.
   */
  public static void installPluginAsync(final String pluginId, final Handler handler)
  {
    AppExecutors.getExecutor().execute(new Runnable()
    {
      public void run() {
        int ec = 0;
        AppContext.getRouterComm().slpSetStringValue("plugin_config", "install_plugin", "plugin_id", pluginId);
        
        ec = AppContext.getRouterComm().callSlpMethod("do in {plugin_config [install_plugin (plugin_id", 10);
        
        Message msg = new Message();
        msg.arg1 = ec;
        msg.what = 7;
        handler.sendMessage(msg);
      }
    });
  }
  
  /**
   * The router takes a numeric action type: install is 0, uninstall 1 and update 2, and any other
   * action keeps 0. The reply is message 10, which reads the progress.
   */
  public static void queryPluginStatusAsync(final String pluginId, final String action, final Handler handler)
  {
    AppExecutors.getExecutor().execute(new Runnable()
    {
      public void run() {
        int ec = 0;
        int type = 0;
        AppContext.getRouterComm().slpSetStringValue("plugin_config", "get_plugin_status", "plugin_id", pluginId);
        if (action.equals("install")) {
          type = 0;
        }
        else if (action.equals("uninstall")) {
          type = 1;
        }
        else if (action.equals("update")) {
          type = 2;
        }
        AppContext.getRouterComm().slpSetIntValue("plugin_config", "get_plugin_status", "action", type);
        
        ec = AppContext.getRouterComm().callSlpMethod("do in {plugin_config [get_plugin_status (plugin_id (action out {plugin_config [get_plugin_status (plugin_id (progress (status", 10);
        
        Message msg = new Message();
        msg.arg1 = ec;
        msg.what = 10;
        handler.sendMessage(msg);
      }
    });
  }
  
  /**
   * Chooses the sync path: the cloud when logged in remotely and a cloud device id exists,
   * otherwise the router directly. With a remote login and no device id nothing starts and no sync
   * event is posted.
   */
  public void startSync(Handler handler)
  {
    if (AppContext.isRemoteLogin()) {
      if (getCloudDeviceId() != null) {
        loadDevicePluginsNum();
      } else {
        LogUtil.error("the DeviceId is not existed");
      }
    } else {
      fetchPluginsFromDut();
    }
  }
  
  /**
   * Asks the router to prepare good-plugin info for indexes 0 to n − 1, then polls while it
   * reports itself busy. A failed call marks the sync failed, and a count of zero or below does
   * nothing.
   */
  private void requestGoodInfo(int goodPluginsNum)
  {
    if (goodPluginsNum > 0)
    {
      routerComm.slpSetIntValue("plugin_config", "get_good_info", "start", 0);
      // The end index is inclusive, so a count of 3 requests indexes 0 to 2. The uninstalled,
      // update and excellent requests below use the same shape.
      routerComm.slpSetIntValue("plugin_config", "get_good_info", "end", goodPluginsNum - 1);
      int rtn = routerComm.callSlpMethod("do in {plugin_config [get_good_info (start (end", 10);
      if (rtn == 0)
      {
        pollGoodStatus();
      }
      else
      {
        syncStatus = MarketService.SyncStatus.FAILED;
      }
    }
  }
  
  private void requestUninstalledInfo(int notInstalledPluginsNum)
  {
    if (notInstalledPluginsNum > 0)
    {
      routerComm.slpSetIntValue("plugin_config", "get_uninstalled_info", "start", 0);
      routerComm.slpSetIntValue("plugin_config", "get_uninstalled_info", "end", notInstalledPluginsNum - 1);
      int rtn = routerComm.callSlpMethod("do in {plugin_config [get_uninstalled_info (start (end", 10);
      if (rtn == 0)
      {
        pollNotInstalledStatus();
      }
      else
      {
        syncStatus = MarketService.SyncStatus.FAILED;
      }
    }
  }
  
  private void requestUpdateInfo(int canUpdatePluginsNum)
  {
    if (canUpdatePluginsNum > 0)
    {
      routerComm.slpSetIntValue("plugin_config", "get_update_info", "start", 0);
      routerComm.slpSetIntValue("plugin_config", "get_update_info", "end", canUpdatePluginsNum - 1);
      int rtn = routerComm.callSlpMethod("do in {plugin_config [get_update_info (start (end", 10);
      if (rtn == 0)
      {
        pollCanUpdateStatus();
      }
      else
      {
        syncStatus = MarketService.SyncStatus.FAILED;
      }
    }
  }
  
  /**
   * Reads good plugins 0 to n − 1 from the router and tags them in the provider with 1;
   * loadExcellentPlugins does the same with tag 2. A failed call marks the sync failed.
   */
  public void loadGoodPlugins(int goodPluginsNum)
  {
    ArrayList<PluginEntity> plugins = new ArrayList<PluginEntity>();
    routerComm.slpSetIntValue("plugin_config", "get_good_plugins", "index_start", 0);
    routerComm.slpSetIntValue("plugin_config", "get_good_plugins", "index_end", goodPluginsNum - 1);
    int rtn = routerComm.callSlpMethod("do in {plugin_config [get_good_plugins (index_start (index_end out {plugin_config [get_good_plugins", 10);
    if (rtn == 0)
    {
      plugins.addAll(getPluginsFromRouter("get_good_plugins"));
      MarketContentProvider.updateAppTagsForList(resolver, plugins, 1);
    }
    else
    {
      syncStatus = MarketService.SyncStatus.FAILED;
    }
  }
  
  public void loadExcellentPlugins(int excellentPluginsNum)
  {
    ArrayList<PluginEntity> plugins = new ArrayList<PluginEntity>();
    routerComm.slpSetIntValue("plugin_config", "get_excellent_plugins", "index_start", 0);
    routerComm.slpSetIntValue("plugin_config", "get_excellent_plugins", "index_end", excellentPluginsNum - 1);
    int rtn = routerComm.callSlpMethod("do in {plugin_config [get_excellent_plugins (index_start (index_end out {plugin_config [get_excellent_plugins", 10);
    if (rtn == 0)
    {
      plugins.addAll(getPluginsFromRouter("get_excellent_plugins"));
      MarketContentProvider.updateAppTagsForList(resolver, plugins, 2);
    }
    else
    {
      syncStatus = MarketService.SyncStatus.FAILED;
    }
  }
  
  /**
   * The uninstall call's error code comes back as message 9.
   */
  public static void uninstallPluginAsync(final String pluginId, final Handler handler)
  {
    AppExecutors.getExecutor().execute(new Runnable()
    {
      public void run() {
        int ec = 0;
        AppContext.getRouterComm().slpSetStringValue("plugin_config", "uninstall_plugin", "plugin_id", pluginId);
        ec = AppContext.getRouterComm().callSlpMethod("do in {plugin_config [uninstall_plugin (plugin_id", 10);
        
        Message msg = new Message();
        msg.arg1 = ec;
        msg.what = 9;
        handler.sendMessage(msg);
      }
    });
  }
  
  /**
   * The cloud status code comes back as message 30.
   */
  public static void queryRouterConnectStatus(final Handler handler)
  {
    AppExecutors.getExecutor().execute(new Runnable()
    {
      public void run() {
        int ec = RouterApi.getCloudConnectStatus();
        Message msg = new Message();
        msg.arg1 = ec;
        msg.what = 30;
        handler.sendMessage(msg);
      }
    });
  }
  
  /**
   * Extracts the downloaded zip into <filesDir>/<pluginId>. Both the zip path and the target
   * folder must resolve inside the files directory, or nothing is extracted and false is returned;
   * a plugin id of "../x" resolves outside and is refused. The zip is deleted after extraction or
   * after a failed attempt, but kept when the zip path itself was refused.
   */
  public boolean unzipWebZip(String webZipLocalFilePath, String pluginId)
  {
    String zipFile = webZipLocalFilePath;
    File filesDir = getFilesDir();
    String extractedFolder = filesDir.getAbsolutePath() + "/" + pluginId;
    LogUtil.logWithTag(this, zipFile + "--->" + extractedFolder);
    if (!isWithinDir(filesDir, new File(zipFile)))
    {
      LogUtil.error("Zip failed");
      return false;
    }
    if (!isWithinDir(filesDir, new File(extractedFolder)))
    {
      LogUtil.error("Zip failed");
      deleteRecursively(new File(webZipLocalFilePath));
      return false;
    }
    try
    {
      TPFileUtils.INSTANCE.unZip(zipFile, extractedFolder);
    } catch (Exception e) {
      LogUtil.error("Zip failed");
      
      deleteRecursively(new File(webZipLocalFilePath));
      
      return false;
    }
    deleteRecursively(new File(webZipLocalFilePath));
    
    return true;
  }
  
  /**
   * Compares canonical paths, which resolve ".." and links, and requires the base plus a separator
   * as the prefix. The base itself therefore fails, and so do siblings that share its prefix: base
   * "/d/files" rejects "/d/files2/a". An I/O error counts as outside.
   */
  private static boolean isWithinDir(File baseDir, File target)
  {
    try
    {
      String base = baseDir.getCanonicalPath();
      String path = target.getCanonicalPath();
      return path.startsWith(base + File.separator);
    } catch (IOException e) {
      return false;
    }
  }
  
  /**
   * Runs the unzip on the work executor and reports message 29 with error code 0 or -1.
   */
  public void unzipWebZipAsync(final String webZipLocalFilePath, final String pluginId, final Handler handler)
  {
    AppExecutors.WorkExecutor.getInstance().execute(new Runnable()
    {
      public void run() {
        Message msg = Message.obtain();
        msg.what = 29;
        msg.obj = unzipWebZip(webZipLocalFilePath, pluginId) ? new SingleErrorCodeEntity(0) : new SingleErrorCodeEntity(-1);
        handler.sendMessage(msg);
      }
    });
  }
  
  /**
   * Reads <plugin>/version.xml, checks that its plugin name equals the stored app name, and
   * returns whether the plugin needs a web core newer than "1.0.1". An unreadable file, a parse
   * failure or a name mismatch throws TPException.
   */
  public static boolean checkVersionAndUpdate(String fileName, String pluginId, Activity activity)
    throws TPException
  {
    LogUtil.info("the version xml file dir is:" + fileName);
    String versionInfoString = null;
    if (null == (versionInfoString = readVersionXml(fileName))) {
      throw new TPException(-99999, "读取xml文件失败");
    }
    VersionInfo versionInfo = parseVersionInfo(versionInfoString);
    String pluginName = MarketContentProvider.getAppName(activity.getContentResolver(), pluginId);
    if ((versionInfo == null) || (pluginName == null) || (!pluginName.equals(versionInfo.pluginName))) {
      throw new TPException(-99999, "插件名称不匹配");
    }
    LogUtil.info("versionInfo:" + versionInfo.toString());
    
    boolean isNeedUpdateWebcore = false;
    // When webcoreVersion is "1.0.2", compareVersions("1.0.1", "1.0.2") gives -1, so the result is
    // true; "1.0.1" or null gives 0 or 1 and the result is false.
    if (0 > compareVersions("1.0.1", versionInfo.webcoreVersion)) {
      isNeedUpdateWebcore = true;
    } else {
      isNeedUpdateWebcore = false;
    }
    LogUtil.info("compare 1.0.1 and " + versionInfo.webcoreVersion + ",the res is:");
    if (isNeedUpdateWebcore) {
      LogUtil.info("we need update webCore");
    } else {
      LogUtil.info("we do not need update webCore");
    }
    
    return isNeedUpdateWebcore;
  }
  
  /**
   * Opens an installed plugin's web view. A plugin not in normal status, or whose version check
   * throws, gets the not-installed toast; a failed check also marks its web zip uninstalled. A
   * plugin that needs a newer web core gets an update toast and does not open.
   */
  public static void openPlugin(String pluginId, Activity activity)
  {
    boolean isInstalled = MarketContentProvider.isAppStatusNormal(activity
      .getContentResolver(), pluginId);
    if (!isInstalled)
    {
      ToastUtil.show(StringRes2.plugin_not_install);
      return;
    }
    String state_path = activity.getFilesDir().getAbsolutePath();
    String fileName = state_path + "/" + pluginId + "/version.xml";
    boolean isNeedUpdateWebcore = false;
    try
    {
      isNeedUpdateWebcore = checkVersionAndUpdate(fileName, pluginId, activity);
    } catch (TPException e) {
      LogUtil.error("cloudrouter");
      ToastUtil.show(StringRes2.plugin_not_install);
      MarketContentProvider.setWebZipUninstalled(activity.getContentResolver(), pluginId);
      return;
    }
    if (isNeedUpdateWebcore)
    {
      ToastUtil.show(StringRes2.app_should_update_can_use_plugin);
      
      return;
    }
    if (activity != null)
    {
      Intent intent = new Intent();
      // From the router application screen the page opens for a result with request code 101; from
      // anywhere else it opens plainly.
      if (activity.getClass().getName()
        .equals("com.jaltatia.cloudrouter.activity.applicationmanage.RouterApplicationActivity"))
      {
        LogUtil.info("openPlugin : in fragment, we open the plugin");
        intent.setClass(activity, PluginWebViewActivity.class);
        intent.putExtra("plugin_id", pluginId);
        activity.startActivityForResult(intent, 101);
      }
      else
      {
        intent.setClass(activity, PluginWebViewActivity.class);
        intent.putExtra("plugin_id", pluginId);
        activity.startActivity(intent);
      }
    }
  }
  
  /**
   * Runs on message 40 at the end of either sync path, and a remote sync first deletes unused
   * rows. Plugins whose web zip is still pending are queued as installWebZip. If there are none,
   * the sync result is posted here; otherwise checkAndFinishProcess posts it once the queue
   * empties while syncing is set.
   */
  public void onSyncFinished()
  {
    if (AppContext.isRemoteLogin())
    {
      LogUtil.info("login by cloud, we will delete no used app");
      MarketContentProvider.deleteUnusedApps(context.getContentResolver());
    }
    int syncNum = syncInstalledAppsWithWebZip();
    if (syncNum <= 0)
    {
      LogUtil.info("there is no app to sync, then the market init is complete");
      if ((syncStatus == MarketService.SyncStatus.SUCCEED) || (syncStatus == MarketService.SyncStatus.NONE))
      {
        EventBus.getDefault().post(new MarketSyncEvent(true));
      }
      else if (syncStatus == MarketService.SyncStatus.FAILED)
      {
        EventBus.getDefault().post(new MarketSyncEvent(false));
      }
    }
  }
  
  /**
   * The market list call's error code comes back as message 35.
   */
  public static void queryMarketPluginsAsync(final Handler handler)
  {
    AppExecutors.getExecutor().execute(new Runnable()
    {
      public void run() {
        int ec = 0;
        AppContext.getRouterComm().slpSetStringValue("plugin_config", "null", "get_market_plugin", "");
        ec = AppContext.getRouterComm().callSlpMethod("do in {plugin_config [null (get_market_plugin out {plugin_config [market_plugin", 10);
        
        Message msg = new Message();
        msg.arg1 = ec;
        msg.what = 35;
        handler.sendMessage(msg);
      }
    });
  }
  
  /**
   * Restarts the direct-sync chain from the count query and records the start time for the
   * interval log.
   */
  public void restartSync() {
    lastSyncTime = System.currentTimeMillis();
    
    queryMarketPluginCount();
  }
  
  /**
   * These wrappers pass on the counts stored by message 0.
   */
  public void syncCanUpdatePlugins()
  {
    requestUpdateInfo(canUpdateCount);
  }
  
  public void syncNotInstalledPlugins()
  {
    requestUninstalledInfo(notInstalledCount);
  }
  
  public void syncGoodPlugins()
  {
    requestGoodInfo(goodCount);
  }
  
  public void syncExcellentPlugins()
  {
    requestExcellentInfo(excellentCount);
  }
  
  private void requestExcellentInfo(int excellentPluginsNum)
  {
    if (excellentPluginsNum > 0)
    {
      routerComm.slpSetIntValue("plugin_config", "get_excellent_info", "start", 0);
      routerComm.slpSetIntValue("plugin_config", "get_excellent_info", "end", excellentPluginsNum - 1);
      int rtn = routerComm.callSlpMethod("do in {plugin_config [get_excellent_info (start (end", 10);
      if (rtn == 0)
      {
        pollExcellentStatus();
      }
      else
      {
        syncStatus = MarketService.SyncStatus.FAILED;
      }
    }
  }
  
  /**
   * Result of processNextPluginAction: an action was started, one is already running, or the queue
   * is empty.
   */
  static enum PluginActionResult
  {
    PROCESS,  BUSY,  EMPTY;
  }
  
  /**
   * Ends a failed action. The service becomes idle, and the app's can-update column returns to "1"
   * or "0" from the flag captured when the action was queued, replacing the mark
   * addPluginActionToMap wrote. The UI is then told processing stopped, and the next queued action
   * starts.
   */
  public void resetPluginStatus()
  {
    LogUtil.info("process faile, we reset plugin status");
    
    processIdle = true;
    if (currentHaveUpdate) {
      MarketContentProvider.updateAppCanUpdate(resolver, currentPluginId, "1");
    } else {
      MarketContentProvider.updateAppCanUpdate(resolver, currentPluginId, "0");
    }
    EventBus.getDefault().post(new PluginProcessEvent(false, null));
    
    checkAndFinishProcess();
  }
  
  /**
   * Deletes files first and then their parent directories, depth first. A missing path does
   * nothing, and the results of individual deletes are not checked.
   */
  public static void deleteRecursively(File folder)
  {
    LogUtil.debug("we delete all files at last");
    if (!folder.exists()) {
      return;
    }
    if (folder.isFile())
    {
      folder.delete();
      LogUtil.debug("deleted " + folder.getName());
      return; }
    if (folder.isDirectory())
    {
      File[] allFiles = folder.listFiles();
      if ((allFiles == null) || (allFiles.length == 0)) {
        folder.delete();
      } else {
        for (File file : allFiles)
        {
          deleteRecursively(file);
        }
        folder.delete();
      }
    }
  }
  
  /**
   * Frees the service and starts the next action. When the queue is empty during a sync it also
   * posts MarketSyncEvent: true for SUCCEED or NONE, false for FAILED.
   */
  public void checkAndFinishProcess()
  {
    processIdle = true;
    try
    {
      if ((processNextPluginAction() == MarketService.PluginActionResult.EMPTY) && (syncing)) {
        if ((syncStatus == MarketService.SyncStatus.SUCCEED) || (syncStatus == MarketService.SyncStatus.NONE))
        {
          EventBus.getDefault().post(new MarketSyncEvent(true));
        }
        else if (syncStatus == MarketService.SyncStatus.FAILED)
        {
          EventBus.getDefault().post(new MarketSyncEvent(false));
        }
      }
    } catch (TPException e) {
      LogUtil.error("add plugin action to map:" + e.getMessage());
    }
  }
  
  /**
   * Downloads a plugin's web zip into the files directory and returns the downloader's file name,
   * or null on any failure. A remote login uses the cloud URL stored for the app: the update URL
   * when it can update, the current one otherwise. A local login joins the router base URL to the
   * stored local path.
   */
  public String downloadWebZip(String pluginId)
  {
    File destDir = getFilesDir();
    String downloadUrl = "";
    if (AppContext.isRemoteLogin()) {
      if (MarketContentProvider.isAppCanUpdate(resolver, pluginId)) {
        downloadUrl = MarketContentProvider.getCloudWebzipUrl(resolver, pluginId);
      } else {
        downloadUrl = MarketContentProvider.getCloudWebzipUrlNoUpdate(resolver, pluginId);
      }
      LogUtil.info("download webzip from cloud");
    } else {
      downloadUrl = MarketAllAppsFragment.routerBaseUrl + MarketContentProvider.getLocalWebzipUrl(resolver, pluginId);
      
      LogUtil.info("download webzip from dut");
    }
    LogUtil.info("get downloadUrl is:" + downloadUrl);
    FileDownloader downloader;
    try {
      downloader = new FileDownloader(this, downloadUrl, destDir, 1);
    } catch (Exception e) {
      LogUtil.error(e.getMessage());
      LogUtil.error(e.toString());
      e.printStackTrace();
      LogUtil.error("cannot build FileDownloader object");
      return null;
    }
    // A downloader with no existing record downloads fresh and finishes with complete; one with a
    // record resumes and finishes with completeResume.
    if (!downloader.hasRecord()) {
      if (!downloader.isFinished()) try {
          downloader.download(null);
        } catch (Exception e) {
          LogUtil.error(e.getMessage());
          LogUtil.error(e.toString());
          e.printStackTrace();
          LogUtil.error("cannot download webzip, url is:" + downloadUrl);
          return null;
        }
      try {
        downloader.complete();
      } catch (Exception e) {
        LogUtil.error("cannot finish the webzip file: " + e);
        return null;
      }
    } else {
      if (!downloader.isResumeFinished()) try {
          downloader.resumeDownload(null);
        } catch (Exception e) {
          LogUtil.error(e.getMessage());
          LogUtil.error(e.toString());
          e.printStackTrace();
          LogUtil.error("cannot download webzip, url is:" + downloadUrl);
          return null;
        }
      try {
        downloader.completeResume();
      } catch (Exception e) {
        LogUtil.error("cannot finish the webzip file: " + e);
        return null;
      }
    }
    return downloader.getFileName();
  }
  
  /**
   * Maps an action to its failure text. installWebZip and any unknown action give "", which
   * showErrorMessage treats as nothing to show.
   */
  public String getFailureMessage(String action)
  {
    String message = "";
    if (action.equals("install")) {
      message = getResources().getString(StringRes2.install_failed);
    } else if (action.equals("uninstall")) {
      message = getResources().getString(StringRes2.uninstall_failed);
    } else if (action.equals("update")) {
      message = getResources().getString(StringRes2.update_failed);
    } else if (action.equals("installWebZip")) {
      message = "";
    }
    return message;
  }
  
  /**
   * Runs the download on the work executor and reports message 27: error code 0 with the file
   * name, or -1 with null.
   */
  public void downloadWebZipAsync(final String pluginId, final Handler handler)
  {
    AppExecutors.WorkExecutor.getInstance().execute(new Runnable()
    {
      public void run() {
        Message msg = Message.obtain();
        msg.what = 27;
        String webZipFileAbsolutePath = downloadWebZip(pluginId);
        DownloadWebZipResEntity downloadWebZipResEntity = null;
        if (webZipFileAbsolutePath != null) {
          downloadWebZipResEntity = new DownloadWebZipResEntity(0, webZipFileAbsolutePath);
        } else {
          downloadWebZipResEntity = new DownloadWebZipResEntity(-1, webZipFileAbsolutePath);
        }
        
        msg.obj = downloadWebZipResEntity;
        handler.sendMessage(msg);
      }
    });
  }
  
  /**
   * With show set, the message itself is toasted. Otherwise code 999998 toasts the action text
   * unless it is "", so action must be non-null for that code; 999999 shows nothing; any other
   * code toasts the text StringUtil gives for it.
   */
  public void showErrorMessage(int errorCode, boolean show, String message, String action)
  {
    if (show)
    {
      ToastUtil.show(message);
    }
    else
    {
      if (errorCode == 999998)
      {
        if (!action.equals("")) {
          ToastUtil.show(action);
        }
      }
      else if (errorCode != 999999) {
        ToastUtil.show(StringUtil.getErrorMessage(errorCode));
      }
    }
  }
  
  /**
   * Queues one action per plugin and ignores a plugin that is already queued. The app's current
   * can-update state is captured so resetPluginStatus can restore it later.
   */
  public void addPluginActionToMap(Activity activity, String pluginId, String action)
  {
    if (pluginActionMap.containsKey(pluginId))
    {
      LogUtil.info("addPluginActionToMap: already has this plugin");
      return;
    }
    
    boolean isHaveUpdate = MarketContentProvider.isAppCanUpdate(resolver, pluginId);
    
    pluginActionMap.put(pluginId, new PluginUpdateProcessActionInfo(isHaveUpdate, action));
    LogUtil.info("put plugin process to map, pluginId:" + pluginId + ",isPluginHaveUpdate:" + 
      isHaveUpdate + ",action:" + action + ",activity:" + activity);
    
    // Outside a sync the provider row is marked "2" for update or installWebZip, "3" for install
    // and "4" for uninstall. Progress is then cleared, and a PluginProcessEvent is posted when an
    // activity was given.
    if (!syncing)
    {
      if ((action.equals("update")) || (action.equals("installWebZip"))) {
        MarketContentProvider.updateAppCanUpdate(resolver, pluginId, "2");
      } else if (action.equals("install")) {
        MarketContentProvider.updateAppCanUpdate(resolver, pluginId, "3");
      } else if (action.equals("uninstall")) {
        MarketContentProvider.updateAppCanUpdate(resolver, pluginId, "4");
      }
      resetProgress();
      if (activity != null) {
        EventBus.getDefault().post(new PluginProcessEvent(true, activity));
      }
    }
    // Tries to start the queue at once; if that throws, the mark written above is reverted to the
    // captured state.
    try {
      processNextPluginAction();
    }
    catch (TPException e)
    {
      if (isHaveUpdate) {
        MarketContentProvider.updateAppCanUpdate(resolver, pluginId, "1");
      } else {
        MarketContentProvider.updateAppCanUpdate(resolver, pluginId, "0");
      }
      LogUtil.error("add plugin action to map:" + e.getMessage());
    }
  }
  
  /**
   * Queues an installWebZip action for every id the provider lists as pending download and returns
   * how many there were. A result of 0 lets onSyncFinished post the sync result directly.
   */
  public int syncInstalledAppsWithWebZip()
  {
    List<String> installedApps = MarketContentProvider.getPendingDownloadIds(resolver);
    for (int i = 0; i < installedApps.size(); i++)
    {
      String pluginId = installedApps.get(i);
      LogUtil.info("syncAppAndDUTWebZip, the " + pluginId + " is install");
      addPluginActionToMap(null, pluginId, "installWebZip");
    }
    return installedApps.size();
  }
  
  /**
   * Code -20651 resets the SDK, clears the stored account, shows a notice and runs the
   * token-timeout path. Codes -20001, -20501, -20506 and -20507 run the account-error path, and
   * any other code is ignored.
   */
  public static void handleErrorCode(Activity activity, int errorCode)
  {
    if (errorCode == -20651)
    {
      AppContext.resetSdk();
      AppPrefs.clearAccount();
      ToastUtil.show(StringRes2.token_time_out_notice);
      
      AppUtil.onTokenTimeout(activity);
    }
    else if ((errorCode == -20001) || (errorCode == -20501) || (errorCode == -20507) || (errorCode == -20506))
    {
      AppUtil.onAccountError(activity);
    }
  }
  
  /**
   * Compares versions part by part, splitting on runs of non-alphanumeric characters. Each pair is
   * compared as integers, with a part that does not parse counting as Integer.MAX_VALUE, and equal
   * numbers fall back to string order. A shorter version that matches so far is smaller, and null
   * sorts first. Examples: "1.0.1" vs "1.0.2" gives -1, "1.2" vs "1.2.0" gives -1, and "1.a" vs
   * "1.b" gives -1.
   */
  public static int compareVersions(String version1, String version2)
  {
    if ((version1 == null) && (version2 == null)) {
      return 0;
    }
    if (version1 == null) {
      return -1;
    }
    if (version2 == null) {
      return 1;
    }
    
    String[] quad1 = version1.split("[^a-zA-Z0-9]+");
    String[] quad2 = version2.split("[^a-zA-Z0-9]+");
    
    int len = Math.min(quad1.length, quad2.length);
    int i = 0; for (;;) { if (i <= len) {
        if (i == quad1.length) {
          if (i == quad2.length) {
            return 0;
          }
          return -1;
        }
        if (i == quad2.length) {
          return 1;
        }
        int checkInt = Integer.MAX_VALUE;
        try {
          checkInt = Integer.parseInt(quad1[i]);
        }
        catch (Exception e) {}
        int checkInt2 = Integer.MAX_VALUE;
        try {
          checkInt2 = Integer.parseInt(quad2[i]);
        }
        catch (Exception e) {}
        // Parts hold only digits and letters, so a parsed value is never negative and this
        // difference cannot overflow.
        if (checkInt != checkInt2) {
          return checkInt - checkInt2;
        }
        int stringCheck = quad1[i].compareTo(quad2[i]);
        if (stringCheck != 0) {
          return stringCheck;
        }
      } else { return 0;
      }
      i++;
    }
  }
  
  /**
   * Both handlers are registered in onCreate, and receiving these events has no effect.
   */
  public void getConnectCoundFailed(ConnectCloudFailedEvent event) {}
  
  public void getConnectCoundCompleted(ConnectCloudCompletedEvent event) {}
  
  /**
   * A DutResponseEvent in MODE_0 while an action is running resets that action. During a sync, any
   * such event also posts a failed MarketSyncEvent.
   */
  public void postDataFailed(DutResponseEvent event)
  {
    if ((event.getMode() == DutResponseEvent.Mode.MODE_0) && 
      (!processIdle)) {
      resetPluginStatus();
    }
    if (syncing)
    {
      EventBus.getDefault().post(new MarketSyncEvent(false));
    }
  }
}
