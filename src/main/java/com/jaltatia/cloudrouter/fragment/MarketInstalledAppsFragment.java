/*
 * Shows the market apps stored in the content provider as a list, along with a free-storage text,
 * inside the router application screen. Rows come from a query on the app-list URI and go into a
 * PluginCursorAdapter, which is attached to the ListView once a filter pass completes. A load
 * starts from a MarketSyncEvent delivered through EventBus, or from onResume when the provider
 * reports an app without a description. If the market service is not ready, a 200 ms retry loop
 * waits for it. A ContentObserver keeps the list and the storage text in step with later provider
 * changes.
 */
package com.jaltatia.cloudrouter.fragment;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.jaltatia.cloudrouter.activity.applicationmanage.RouterApplicationActivity;
import com.jaltatia.cloudrouter.database.MarketContentProvider;
import com.jaltatia.cloudrouter.service.MarketService;
import com.jaltatia.cloudrouter.service.MarketServiceManager;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.ImageMemoryCache;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.PluginCursorAdapter;

import com.android.volley.RequestQueue;
import base.cloud.common.event.MarketSyncEvent;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;

import de.greenrobot.event.EventBus;

public class MarketInstalledAppsFragment extends Fragment {

    private View rootView = null;
    private ListView installedAppList;
    private TextView storageInfoView;

    static {
        String[] columns = {"_id", "plugin_id", "name", "app_icon_url", "can_update", "status",
                "local_app_icon_url", "property", "last_app_icon_url", "last_name"};
    }

    private ContentResolver contentResolver;
    private RequestQueue requestQueue;

    private PluginCursorAdapter appListAdapter;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private AppChangeObserver contentObserver = new AppChangeObserver();
    private MarketServiceManager serviceManager;
    private MarketService marketService;
    private RouterApplicationActivity routerActivity;

    /**
     * Static, so all instances share it; onCreate overwrites it only when the stored IP passes
     * isValidIp, otherwise it keeps its current value.
     */
    public static String routerUrl = "http://192.168.1.1";


    public class AppChangeObserver extends ContentObserver {
        public AppChangeObserver() {
            // A Handler built without a looper binds to the thread that constructs the fragment,
            // so onChange is delivered on that thread.
            super(new Handler());
        }

        @Override
        public void onChange(boolean isSelfChange) {
            // Changes that arrive before the first load has built the adapter are ignored, storage
            // text included.
            if (appListAdapter != null) {
                appListAdapter.notifyDataSetChanged();
                updateStorageInfo();
            }
            super.onChange(isSelfChange);
        }
    }

    public void updateStorageInfo() {
        // Needs storageInfoView, which is only set in onCreateView.
        storageInfoView.setText(MarketContentProvider
                .getFreeStorage(contentResolver));
    }

    public void loadInstalledApps() {
        Cursor cursor = contentResolver.query(
                MarketContentProvider.appListUri,
                MarketContentProvider.appListColumns, null, null,
                null);

        // An empty result is only logged; the adapter is still built on the empty cursor.
        if (!cursor.moveToFirst())
            LogUtil.debug("MarketInstalledAppsFragment cursor.moveToFirst fail");

        // 防止getActivity返回null导致空指针
        if(getActivity() == null){
            // The fresh cursor is closed here because nothing will take ownership of it once the
            // fragment is detached.
            cursor.close();
            return;
        }

        storageInfoView.setText(MarketContentProvider
                .getFreeStorage(contentResolver));
        // On the first call the adapter takes the cursor, which close2 releases in onDestroy; on
        // later calls the fresh cursor is closed unused and the adapter keeps the cursor it got
        // first.
        if (appListAdapter == null) {
            appListAdapter = new PluginCursorAdapter(getActivity(),
                    LayoutRes2.app_list_item, cursor,
                    marketService,
                    PluginCursorAdapter.ListType.INSTALLED_PLUGIN);
        } else {
            cursor.close();
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A ListView with no adapter reports a count of 0, so the first completed pass
                // attaches the adapter and later passes only notify it.
                appListAdapter.getFilter().filter("",
                        new Filter.FilterListener() {
                            @Override
                            public void onFilterComplete(int count) {
                                if (installedAppList.getCount() <= 0) {
                                    LogUtil.info("mListView.getCount() <= 0");
                                    installedAppList
                                            .setAdapter(appListAdapter);
                                } else {
                                    LogUtil.info("mListView.getCount() > 0");
                                    appListAdapter.notifyDataSetChanged();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Invoked by EventBus for each MarketSyncEvent and returns early when detached; the load is
     * posted with runOnUiThread so views and adapter are touched on the UI thread.
     */
    public void getMarketPluginComplete(MarketSyncEvent status) {
        LogUtil.info("getMarketPluginComplete InstalledApp");
        if(getActivity() == null){
            return ;
        }
        serviceManager = MarketServiceManager.getInstance(getActivity());
        marketService = serviceManager.getMarketService();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadInstalledApps();
            }
        });
    }

    /**
     * marketService can remain null here, which onResume and refreshHandler both check before
     * loading.
     */
    public void initMarketService() {
        serviceManager = MarketServiceManager.getInstance(getActivity());
        marketService = serviceManager.getMarketService();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        contentResolver = getActivity().getContentResolver();
        contentResolver.registerContentObserver(MarketContentProvider.appListUri, true,
                contentObserver);
        // Stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(getActivity());
        new ImageLoader(requestQueue,
                new ImageMemoryCache());

        // Subscriber method is looked up by name
        EventBus.getDefault().register(this, "getMarketPluginComplete", MarketSyncEvent.class);

        // 获取设备IP
        String ip = AppPrefs.getRouterIp("");
        // On a null, empty or malformed IP, routerUrl is left unchanged.
        if (isValidIp(ip)) {
            routerUrl = "http://" + ip;
        }

        LogUtil.info("localRouterIP get from dut is:"+ip);
        LogUtil.info("localRouterIP cloud app used is:"+routerUrl);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and reused when the view is recreated, so installedAppList and
        // storageInfoView keep pointing at the same widgets.
        if (rootView == null) {
            rootView = inflater.inflate(
                    LayoutRes2.fragment_market_installed_apps, container, false);
            installedAppList = (ListView) rootView
                    .findViewById(IdRes.market_installed_app_list);
            storageInfoView = (TextView) rootView
                    .findViewById(IdRes.storage_info);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancels a pending retry so loadInstalledApps is not called after destruction.
        refreshHandler.removeMessages(1);
        if (contentResolver != null) {
            contentResolver.unregisterContentObserver(contentObserver);
        }
        if (appListAdapter != null) {
            // Releases the cursor the adapter took in loadInstalledApps.
            appListAdapter.close2();
        }
        requestQueue.stop();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public static void doNothing() {
    }

    @Override
    public void onPause() {
        // 注销监听器
        if (routerActivity != null) {
            // Pairs with the registration in onResume.
            routerActivity.unregisterErrorHandler();
        }
        LogUtil.info("MarketService sInitPeriod"+MarketService.syncing);
        super.onPause();
    }

    @Override
    public void onResume() {
        LogUtil.info("install app fragment onResume");
        // Null until onCreateView has run; a load happens only when the provider reports an app
        // without a description.
        if (installedAppList != null) {
            if (MarketContentProvider.hasNoDescriptionApp(contentResolver)) {
                LogUtil.info("load db data to view");
                initMarketService();
                if(marketService!=null){
                    LogUtil.debug("mMarketService != null");
                    loadInstalledApps();
                }else {
                    LogUtil.debug("mMarketService == null");
                    // Message 1 is the retry that refreshHandler handles.
                    refreshHandler.sendEmptyMessageDelayed(1, 200);
                }
            }
        }

        // 注册监听器
        routerActivity = (RouterApplicationActivity) getActivity();
        // getActivity() is cast above, so the host must be a RouterApplicationActivity.
        if (routerActivity != null) {
            routerActivity.registerErrorHandler();
        }
        super.onResume();
    }

    // Retries until the market service is available
    public Handler refreshHandler = new Handler() {
        // Each message 1 fetches the service again and either loads once or reschedules itself 200
        // ms later, so the loop continues until the service appears or onDestroy removes the
        // message.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initMarketService();
                    if (marketService != null) {
                        loadInstalledApps();
                    } else {
                        refreshHandler.sendEmptyMessageDelayed(1, 200);
                    }
                    break;
            }
        }
    };

    /**
     * The first octet must be 1 to 255 and the other three 0 to 255, all without leading zeros, so
     * a first octet of 0, any octet of 256 or an octet written as 01 is rejected; matches()
     * requires the whole string to fit the pattern.
     */
    public boolean isValidIp(String ip) {
        LogUtil.info("check ip is legal, ip:"+ip);

        // Null or empty input is rejected before the pattern is tried.
        if (ip == null || ip.isEmpty()) {
            return false;
        }
        // 定义正则表达式
        String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\." +
                "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
        // 判断ip地址是否与正则表达式匹配
        return ip.matches(regex);
    }
}
