/*
 * Hosts a plugin's web page. onCreate stores the plugin id, calls startWebserver with a directory
 * chosen by log level, loads the plugin's index.html from the local host and port, and exposes a
 * JsObj to page script as "JavaObj". Local URLs stay in the WebView, and any other URL goes to the
 * system as an ACTION_VIEW intent. JsObj lets script close the activity, open account and router
 * screens, and drive a WifiConnectThread whose result it reports as a status string. onDestroy
 * stops the server, unregisters from EventBus and clears the static jsObj, so getJsObj returns
 * null afterwards.
 */
package com.jaltatia.cloudrouter.activity.applicationmanage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltatia.cloudrouter.activity.advancesetting.ModifyAdminPwdActivity;
import com.jaltatia.cloudrouter.activity.advancesetting.RouterHostSettingsActivity;
import com.jaltatia.cloudrouter.activity.entrysection.AccountLoginActivity;
import com.jaltatia.cloudrouter.activity.entrysection.AccountRegisterActivity;
import com.jaltatia.cloudrouter.service.MarketService;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.BrandMacHelper;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.WifiConnectThread;
import com.jaltatia.cloudrouter.util.ToastUtil;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.core.AppContext;
import base.cloud.common.event.DutResponseEvent;
import app.core.main.model.FeatureConfig;

import de.greenrobot.event.EventBus;
import i.a.a.c;

public class PluginWebViewActivity extends Activity
{
    public static final String FROM_PLUGIN = "fromplugin";
    public static final int MSG_FINISH = 1;
    public static final String PLUGIN_ID = "plugin_id";
    private static final String LOCAL_SERVER_HOST = "127.0.0.1";
    private static final int LOCAL_SERVER_PORT = 8078;
    String mPluginId;
    /**
     * Static so that other code can reach it through getJsObj. It is set in onCreate and nulled in
     * onDestroy, so a second instance of this activity would overwrite it.
     */
    private static JsObj jsObj;
    /**
     * Built on the UI thread, so when JsObj.close sends MSG_FINISH from the script bridge, finish
     * runs on the UI thread.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_FINISH:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    
    WebView webView;
    private Activity thisActivity;
    
    public static JsObj getJsObj()
    {
        return jsObj;
    }
    
    /**
     * Only http URLs whose host and port equal the two constants count as local. A URL with no
     * explicit port gets -1 from getPort and is therefore treated as external.
     */
    private static boolean isLocalServerUrl(String url)
    {
        if (url == null)
        {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "http".equalsIgnoreCase(uri.getScheme()) && LOCAL_SERVER_HOST.equals(uri.getHost())
            && uri.getPort() == LOCAL_SERVER_PORT;
    }
    
    /**
     * Builds the arguments "-d" and a directory ending in "/": the webFile folder on external
     * storage in web test mode, otherwise the app's files directory. Exceptions are only printed,
     * so onCreate goes on to load the page either way.
     */
    public static void startWebserver(Context context)
    {
        String[] parameter = new String[2];
        parameter[0] = "-d";
        if (LogUtil.logLevel == LogUtil.LogLevel.DEBUG_FOR_WEB_TEST)
        {
            parameter[1] = Environment.getExternalStorageDirectory().getAbsolutePath() + "/webFile/";
        }
        else
        {
            parameter[1] = context.getFilesDir().getAbsolutePath() + "/";
        }
        try
        {
            c.a(parameter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public static void stopWebserver()
    {
        try
        {
            c.f();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(LayoutRes.activity_plugin_webview);
        
        mPluginId = getIntent().getStringExtra(PLUGIN_ID);
        // Stored in the shared AppContext so code outside this activity can read the current
        // plugin id.
        AppContext.pluginId = mPluginId;
        startWebserver(this);
        
        EventBus.getDefault().register(this, "postDataFailed", DutResponseEvent.class);
        
        this.webView = ((WebView)findViewById(IdRes.wv));
        this.webView.setWebViewClient(new WebViewClient()
        {
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                LogUtil.debug("WebViewClient.onPageStarted");
                LogUtil.debug("test2:" + url);
                super.onPageStarted(view, url, favicon);
            }
            
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
            {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
            
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                LogUtil.debug("WebViewClient.shouldOverrideUrlLoading");
                LogUtil.debug("test1:" + url);
                // Returning false lets the WebView load local pages itself.
                if (isLocalServerUrl(url))
                {
                    return false;
                }
                try
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                catch (ActivityNotFoundException e)
                {
                    LogUtil.error("No activity found to open url:" + url);
                }
                // Returns true even when no activity handled the URL, so the WebView itself never
                // leaves the local server.
                return true;
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient()
        {
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);
            }
        });
        this.webView.getSettings().setJavaScriptEnabled(true);
        jsObj = new JsObj(this, this.mHandler);
        this.webView.addJavascriptInterface(jsObj, "JavaObj");
        if (LogUtil.logLevel == LogUtil.LogLevel.DEBUG_FOR_WEB_TEST)
        {
            // Web test mode always loads the "ddna" page, whatever plugin id was passed.
            this.webView.loadUrl("http://127.0.0.1:8078/ddna/index.html");
        }
        else
        {
            this.webView.loadUrl("http://127.0.0.1:8078/" + mPluginId + "/index.html");
        }
        // Set last, so postDataFailed returns early for any event that arrives between the
        // EventBus registration above and this line.
        thisActivity = this;
    }
    
    @Override
    protected void onDestroy()
    {
        stopWebserver();
        EventBus.getDefault().unregister(this);
        jsObj = null;
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 4 is KeyEvent.KEYCODE_BACK: Back steps through the WebView history first and leaves the
        // activity only when there is none.
        if ((this.webView.canGoBack()) && (keyCode == 4))
        {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // The shared flag is cleared after one reload, so only the first activity to resume after
        // it was set reloads.
        if ((AppContext.needRefresh) && (webView != null))
        {
            webView.reload();
            AppContext.needRefresh = false;
        }
    }
    
    /**
     * Shows a failure only while this activity is on top and not finishing. MODE_1 goes to error
     * code handling, MODE_2 to a toast, and MODE_3 to a dialog; any other mode is ignored.
     */
    public void postDataFailed(final DutResponseEvent event)
    {
        final DutResponseEvent.Mode mode = event.getMode();
        if (thisActivity == null)
        {
            return;
        }
        if ((MarketAppInfoActivity.isAppOnTop(thisActivity)))
        {
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    if (thisActivity.isFinishing())
                    {
                        return;
                    }
                    if (mode == DutResponseEvent.Mode.MODE_1)
                    {
                        MarketService.handleErrorCode(thisActivity, event.getErrorCode());
                    }
                    else if (mode == DutResponseEvent.Mode.MODE_2)
                    {
                        ToastUtil.showMessage(event.getMessage());
                    }
                    else if (mode == DutResponseEvent.Mode.MODE_3)
                    {
                        AppUtil.showDialog(thisActivity, 0, event.getDialogTitle(), event.getDialogMessage(),
                            new AppUtil.DialogCallback()
                        {
                            public void onConfirm()
                            {
                                // Wakes the thread that waits on the event's lock
                                Object lock = event.getLock();
                                synchronized (lock)
                                {
                                    // Pressing cancel also notifies, so a thread waiting on this
                                    // lock is released either way.
                                    lock.notify();
                                    return;
                                }
                            }
                            
                            public void onCancel()
                            {
                                Object lock = event.getLock();
                                synchronized (lock)
                                {
                                    lock.notify();
                                }
                            }
                        });
                    }
                }
            });
        }
    }
    
    public class JsObj
    {
        private Context con;
        private Handler mHandler;
        /**
         * Takes the values "Idle", "Connecting", "Succeed" or "Failed", which page script reads
         * through getWifiConnectStatus.
         */
        private String mWifiConnectedStatu = "Idle";
        private WifiConnectThread thead;
        
        public JsObj(Context con, Handler mHandler)
        {
            this.con = con;
            this.mHandler = mHandler;
        }
        
        /**
         * Posts MSG_FINISH instead of finishing directly, and returns an empty string to the
         * calling script.
         */
        public String close()
        {
            this.mHandler.sendEmptyMessage(MSG_FINISH);
            return "";
        }
        
        public String getBrandMac(String mac)
        {
            BrandMacHelper helper = new BrandMacHelper(con);
            return helper.getBrandMac(mac);
        }
        
        public String getWifiConnectStatus()
        {
            return mWifiConnectedStatu;
        }
        
        public void gotoLoginCloudAccountActivity()
        {
            Intent intent = new Intent(thisActivity, AccountLoginActivity.class);
            intent.putExtra(FROM_PLUGIN, 1);
            startActivity(intent);
        }
        
        public void gotoModifyAdminPasswordActivity()
        {
            Intent intent = new Intent(thisActivity, ModifyAdminPwdActivity.class);
            intent.putExtra(FROM_PLUGIN, 1);
            startActivity(intent);
        }
        
        public void gotoRegisterCloudActivity()
        {
            Intent intent = new Intent(thisActivity, AccountRegisterActivity.class);
            intent.putExtra(FROM_PLUGIN, 1);
            startActivity(intent);
        }
        
        public void gotoWifiSettingActivity()
        {
            Intent intent = new Intent(thisActivity, RouterHostSettingsActivity.class);
            intent.putExtra(FROM_PLUGIN, 1);
            startActivity(intent);
        }
        
        /**
         * True only when a current device exists and its type is TYPE_CLOUD; with no current
         * device it is false.
         */
        public boolean isLoginByCloud()
        {
            FeatureConfig config = AppContext.RouterRepository.getCurrentDevice();
            return config != null && config.deviceType == FeatureConfig.TYPE_CLOUD;
        }
        
        /**
         * Does nothing until saveWifiParameter has created thead. Status goes to "Connecting" and
         * is later set by the listener to "Succeed" or "Failed" from the connecting thread.
         */
        public void reconnectWifi(int wifiId)
        {
            if (thead == null)
            {
                LogUtil.error("reconnectWifi failed because of the thread is null");
                return;
            }
            
            if (thead.getState() != Thread.State.NEW)
            {
                thead = new WifiConnectThread(con, null, 0);
            }
            mWifiConnectedStatu = "Connecting";
            thead.setNetworkId(wifiId);
            thead.setListener(new WifiConnectThread.Listener()
            {
                public void onFailure()
                {
                    mWifiConnectedStatu = "Failed";
                }
                
                public void onSuccess()
                {
                    mWifiConnectedStatu = "Succeed";
                }
            });
            // A Thread can be started only once, so a new thead instance is made above when the
            // current one has already been started.
            thead.start();
        }
        
        /**
         * Resets the status to "Idle" and creates the thread only once, which lets reconnectWifi
         * run later.
         */
        public void saveWifiParameter()
        {
            mWifiConnectedStatu = "Idle";
            if (thead == null)
            {
                thead = new WifiConnectThread(con, null, 0);
            }
        }
        
        /**
         * Only interrupts the thread; the status string keeps whatever value it had.
         */
        public void stopConnectWifi()
        {
            if (thead != null)
            {
                thead.interrupt();
            }
        }
    }
}
