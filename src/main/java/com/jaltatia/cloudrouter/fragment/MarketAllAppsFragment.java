/*
 * Shows the market's app list inside a pull-to-refresh scroll view, reading rows from a content
 * provider through a cursor adapter and drawing each row's name, icon and action button from its
 * can_update and status columns. onCreate sets up the resolver, a Volley image loader and the
 * EventBus callbacks. When a sync event reports completion and market data exists, the cloud state
 * is refreshed, the list is loaded and the host activity's loading view is hidden. Pulling to
 * refresh asks the host activity's handler to resync, and an incomplete sync schedules a message
 * that stops the spinner 15 seconds later. Tapping a row either opens the plugin, possibly after a
 * dialog that turns Wi-Fi on, or opens the plugin's detail screen.
 */
package com.jaltatia.cloudrouter.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.jaltatia.cloudrouter.activity.applicationmanage.MarketAppInfoActivity;
import com.jaltatia.cloudrouter.activity.applicationmanage.RouterApplicationActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.database.MarketContentProvider;
import com.jaltatia.cloudrouter.service.MarketService;
import com.jaltatia.cloudrouter.service.MarketServiceManager;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.ImageMemoryCache;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.DfsDialog;
import com.jaltatia.cloudrouter.widget.ErrorMessageToast;
import com.jaltatia.cloudrouter.widget.ListViewForScrollView;
import com.jaltatia.cloudrouter.widget.PullRefreshView;

import com.android.volley.RequestQueue;
import app.core.AppContext;
import com.jaltatia.ipc.R;
import base.cloud.common.event.ConnectCloudCompletedEvent;
import base.cloud.common.event.ConnectCloudFailedEvent;
import base.cloud.common.event.MarketSyncEvent;
import app.core.main.exec.TaskExecutor;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MarketAllAppsFragment extends Fragment{
	/**
	 * Bound to the looper of the thread that builds the fragment. Message 100 recomputes cloud
	 * availability, 1 stops the refresh spinner unconditionally, and 101 stops it only if it is
	 * still refreshing.
	 */
	private Handler handler;
	private PullRefreshView pullRefreshView;
	private View rootView = null;
	
	/**
	 * Holds the rows of the app list query; it is replaced on each loadAppList call, and the
	 * filter later swaps a narrower cursor into the adapter.
	 */
	private Cursor appCursor;
	
	private Cursor secondAppCursor;
	
	private ListViewForScrollView appListView;
	
	private ScrollView topLevelScrollView;
	
	private MarketAppAdapter appAdapter;
	
	private MarketAppAdapter secondAppAdapter;

	/**
	 * Created with the fragment but only registered in loadAppList, so no redraws happen before
	 * the first load.
	 */
	private AdapterDataObserver adapterDataObserver = new AdapterDataObserver();
	private ContentResolver contentResolver;
	
	/**
	 * Set by the two cloud connect events; together with AppContext.isCloudAvailable it decides
	 * which branch getMarketPluginComplete takes.
	 */
	private boolean isCloudConnected = false;
	
	private MarketServiceManager marketServiceManager;
	
	private MarketService marketService;
	/**
	 * Stays "on" until refreshWifiSwitchState reads the router value; a value of "off" makes
	 * tapping either of the two named wireless plugins show the switch dialog.
	 */
	private String wifiSwitchState = "on";
	
	private RequestQueue requestQueue;
	
	private ImageLoader imageLoader;
	
	/**
	 * Static, so every instance shares it; onCreate replaces it when a router IP is stored, and
	 * bindView prefixes router-local icon paths with it.
	 */
	public static String routerBaseUrl = "http://192.168.1.1";
	
	public MarketAllAppsFragment() {
		new DbChangeObserver();
		new ArrayList<String>();
		new ArrayList<String>();
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Removing the pending 100 messages first merges a burst of change notifications,
				// each posted 10 ms late by DbChangeObserver, into a single cloud state update.
				if (msg.what == 100) {
					handler.removeMessages(100);
					updateCloudState(contentResolver);
				}else if(msg.what == 1) {
					pullRefreshView.stopRefresh();
				}else if(msg.what == 101) {
					if (pullRefreshView.isRefreshing()) {
						pullRefreshView.stopRefresh();
					}
				}
			}
		};
	}
	
 
	/**
	 * Serves as the projection for both loadAppList and the adapter's filter query. bindView looks
	 * columns up by name, so any column it reads must stay in this list.
	 */
	public static String[] appColumns = { 
		"_id", 
		"plugin_id", 
		"name", 
		"app_icon_url", 
		"can_update", 
		"status",
		"last_name",
		"last_app_icon_url",
		"update_log",
		"last_update_log",
		"local_app_icon_url",
		"goodIcoUrl",
	    "excellentImgUrl"
	};
	
	/**
	 * 
	 * [功能描述]：查看是否第一次进入界面，用来决定是否清除应用商店缓存数据
	 */
	private boolean isFirstLaunch() {
		// The flag is written on the first call, so only that call returns true until the app's
		// data is cleared; commit writes synchronously, before the method returns.
		SharedPreferences settings = getActivity().getSharedPreferences(MarketAllAppsFragment.class.getSimpleName(), Context.MODE_PRIVATE);
		boolean hasLaunch = settings.getBoolean("have_launch", false);
		if (! hasLaunch) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("have_launch", true);
			editor.commit();
		}
		return ! hasLaunch;
	}
	
	/**
	 * [功能描述]: 刷新无线开关状态
	 */
	private void refreshWifiSwitchState(){
		// The router query is handed to TaskExecutor. The field changes only when
		// requestWifiSwitch returns 0; otherwise the earlier value stays in place.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (RouterApi.requestWifiSwitch() == 0){
				   wifiSwitchState = AppContext.getRouterComm().slpGetStringValue("custom_wireless", "wifi_switch", "enable").getStringValue();
				   LogUtil.info("TPRouterSettingsActivity", wifiSwitchState);
				}
			}
		};

		TaskExecutor.getInstance().execute(runnable);
	}
	
	public void clearMarketCache() {
		MarketContentProvider.clearCache(contentResolver);
	}
	
	public void loadAppList() {
		// Observes baseUri and its descendants, so any change below it reaches
		// AdapterDataObserver.onChange.
		contentResolver.registerContentObserver(MarketContentProvider.baseUri, true, this.adapterDataObserver);
		
		appCursor = contentResolver.query(
				MarketContentProvider.appListUri, appColumns,
				null,
				null,
				null);
		
		secondAppCursor = contentResolver.query(
				MarketContentProvider.appListUri, appColumns,
				null,
				null,
				null);
		
		// If either query returns no rows, the method returns before any adapter exists, and the
		// list keeps whatever it showed before.
		if (!appCursor.moveToFirst()) {
			LogUtil.error("MarketAllAppsFragment cursor.moveToFirst fail");
			return;
		}
		
		if (!secondAppCursor.moveToFirst()) {
			LogUtil.error("MarketAllAppsFragment cursor.moveToFirst fail");
			return;
		}
		
		// Called from an event as well as from onResume; without an attached activity there is no
		// context for the adapters.
		if (getActivity() == null) {
			return;
		}
		// Each adapter is built only once. Later calls keep the first adapter, and the filter
		// below swaps a fresh cursor into it.
		if (appAdapter == null) {
			appAdapter = new MarketAppAdapter(getActivity(), R.layout.app_list_item, appCursor);
		}
		
		if (secondAppAdapter == null) {
			secondAppAdapter = new MarketAppAdapter(getActivity(), R.layout.app_list_item, secondAppCursor);
		} 
		
		appListView.setTag(R.string.normal_plugin, appCursor);
		
		// An empty constraint takes the first branch of runQueryOnBackgroundThread, so only rows
		// whose description is "0" end up shown. The adapter is attached and the list sized only
		// once that query completes.
		appAdapter.getFilter().filter("", new Filter.FilterListener() {
			@Override
			public void onFilterComplete(int count) {
				LogUtil.debug("onFilterComplete myCursorAdapter:" + count);
				appListView.setAdapter(appAdapter);
				// The list sits inside a ScrollView, so its height is fixed to the total of its
				// rows once the adapter holds the filtered data.
				setListViewHeightToContent(appListView);
			}
		});
	}
	
	
	/**
	 * Delegates the resync to the host activity's handler with message 1; the cast requires the
	 * host to be a RouterApplicationActivity.
	 */
	public void syncWithDut() {
		LogUtil.debug("syncWithDut in marketAllAppsFragment");
		((RouterApplicationActivity) getActivity()).handler.sendEmptyMessage(1);
	}
    
    /**
     * Registered by name for ConnectCloudCompletedEvent in onCreate.
     */
    public void getConnectCoundCompleted(ConnectCloudCompletedEvent event) {
		isCloudConnected = true;
	}
	
	/**
	 * Registered by name for ConnectCloudFailedEvent in onCreate.
	 */
	public void getConnectCoundFailed(ConnectCloudFailedEvent event) {
		isCloudConnected = false;
	}
    /**
     * View work is posted with runOnUiThread, so it runs on the UI thread whichever thread
     * delivers the event.
     */
    public void getMarketPluginComplete(final MarketSyncEvent event) {
		if (getActivity() == null) {
			return;
		}
		
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LogUtil.debug("getMarketPluginComplete AllApp");
				// Requires both a completed event and cached market data. Otherwise message 101 is
				// posted, which stops the spinner after 15000 ms if it is still refreshing.
				if (event.isCompleted() && MarketContentProvider.hasMarketData(contentResolver)) {
					if (pullRefreshView.isRefreshing()){
						pullRefreshView.stopRefresh();
					}
					
					
					// Both branches show the scroll view and hide the host's loading view; only
					// the else branch also logs the connection flag and the result.
					if ((isCloudConnected || AppContext.isCloudAvailable()) && event.isSuccess()) {  
						topLevelScrollView.setVisibility(View.VISIBLE);
						((RouterApplicationActivity)getActivity()).hideLoadingView();
					}else{ 
						topLevelScrollView.setVisibility(View.VISIBLE);
						LogUtil.debug("mIsConnectCloud:" + isCloudConnected + ";" + 
					             "event2.getResult():" + event.isSuccess());
						//这里隐藏loading加圈
						((RouterApplicationActivity)getActivity()).hideLoadingView();
					}
					
					// Cloud state is set before loadAppList so that bindView picks each row's icon
					// source using the current availability.
					updateCloudState(contentResolver);
					
					marketServiceManager = MarketServiceManager.getInstance(getActivity());
					marketService = marketServiceManager.getMarketService();
					loadAppList();
				}else {
					handler.sendEmptyMessageDelayed(101, 15000);
				}
			}
		});
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Resolver and image loader must be ready first: clearMarketCache, loadAppList and
		// bindView all depend on them.
		contentResolver = getActivity().getContentResolver();
		requestQueue = Volley.newRequestQueue(getActivity());
		imageLoader = new ImageLoader(requestQueue, new ImageMemoryCache());
		
		
		if (isFirstLaunch()) {
			clearMarketCache();
		}
		
		// Handlers are bound by method name, so renaming any of the three methods stops delivery;
		// onDestroy unregisters the fragment from all of them.
		EventBus.getDefault().register(this, "getMarketPluginComplete", MarketSyncEvent.class);
		EventBus.getDefault().register(this, "getConnectCoundFailed", ConnectCloudFailedEvent.class);
		EventBus.getDefault().register(this, "getConnectCoundCompleted", ConnectCloudCompletedEvent.class);
		
		String localRouterIP = AppPrefs.getRouterIp("");
		// An empty stored IP leaves the static URL at its previous value.
		if (!StringUtil.isEmpty(localRouterIP)) {
			routerBaseUrl  = "http://" + localRouterIP;
		}

		LogUtil.debug("localRouterIP get from dut is:" + localRouterIP);
		LogUtil.debug("localRouterIP cloud app used is:" + routerBaseUrl);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.debug("all onCreateView");
		// The inflated root is kept and returned again on later calls, so a recreated view reuses
		// the same widgets and refresh listener.
		if(rootView  == null) {
			rootView = inflater.inflate(R.layout.fragment_market_all_apps, container, false);
			
			topLevelScrollView = (ScrollView) rootView.findViewById(R.id.top_level_scroll_view);
			
			appListView = (ListViewForScrollView) rootView.findViewById(R.id.market_all_app_list);
			
			ErrorMessageToast errorToast = (ErrorMessageToast) rootView.findViewById(R.id.error_message);
			
			pullRefreshView = (PullRefreshView)rootView.findViewById(R.id.refresh_root);
			// A pull gesture only requests a resync; the spinner is stopped later by
			// getMarketPluginComplete or by handler messages 1 and 101.
			pullRefreshView.setRefreshListener(new PullRefreshView.RefreshListener(){
				@Override
				public void onRefresh(PullRefreshView refreshView){
					syncWithDut();
				}
			});
		}
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		// Undoes the observer registration made in loadAppList and the queue and EventBus set up
		// in onCreate.
		if (contentResolver != null) {
			contentResolver.unregisterContentObserver(this.adapterDataObserver);
		}
		
		if (appAdapter != null) {
			if (appAdapter.getCursor() != null) {
				appAdapter.getCursor().close();
			}
		}
		
		requestQueue.stop();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Captured in onResume and used in onPause to unregister the error handler; it also serves as
	 * the context for both dialogs.
	 */
	RouterApplicationActivity routerActivity;
	
    @Override
    public void onPause() {
    	if(routerActivity != null){
    		routerActivity.unregisterErrorHandler();
    	}
    	super.onPause();
    }
	
	@Override
	public void onResume() {
		LogUtil.debug("OnResume MarketAppAppsFragment");
		// Reloads only when the view exists and data is already cached, so returning to the screen
		// redraws from the database without waiting for a sync.
		if (appListView != null && MarketContentProvider.hasMarketData(contentResolver)) {
			LogUtil.debug("load db data to view");
			loadAppList();
		}
		routerActivity = (RouterApplicationActivity)getActivity();
		if(routerActivity != null){
			routerActivity.registerErrorHandler();
		}
		
		// The Wi-Fi switch is read only when the router reports feature 40, the same check that
		// the row click makes.
		if(AppContext.getRouterComm().isFeatureSupported(40)){
			refreshWifiSwitchState();
		}
		
		super.onResume();
	}
	
	/**
	 * Redraws rows on provider changes but skips any change that arrives while
	 * MarketService.syncing is true; rows refresh on the next change after syncing ends.
	 */
	public class AdapterDataObserver extends ContentObserver {
		public AdapterDataObserver() {
			// The Handler ties onChange delivery to the looper of the thread that creates the
			// observer.
			super(new Handler());
		}
		
		@Override
		public void onChange(boolean selfChange) {

			if (! MarketService.syncing && appAdapter != null) {
				appAdapter.notifyDataSetChanged();
			} 
			
			super.onChange(selfChange);
		}
	}
	
	
	public class DbChangeObserver extends ContentObserver {
		public DbChangeObserver() {
			super(new Handler());
		}
		
		@Override
		public void onChange(boolean selfChange) {

			// Posts message 100 with a 10 ms delay; handleMessage clears the other pending 100
			// messages so rapid changes collapse into one update.
			if (handler != null) { 
				handler.sendEmptyMessageDelayed(100, 10);
			}
			super.onChange(selfChange);
		}
	}
	
	/**
	 * Measures every row with measure(0, 0), which is UNSPECIFIED for both axes, and sets the list
	 * height to the sum plus the dividers between rows; for example, 3 rows of 120 px with 2 px
	 * dividers give 360 + 2 * 2 = 364.
	 */
	public static void setListViewHeightToContent(ListView list) {
		if (list == null) {
			return;
		}
		
		ListAdapter listAdapter = list.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++)
		{
			View listItem = listAdapter.getView(i, null, list);
			listItem.measure(0, 0);
			LogUtil.debug("position:" + i + ",height:" + listItem.getMeasuredHeight());
			
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = list.getLayoutParams();
		params.height = totalHeight + (list.getDividerHeight() * (listAdapter.getCount() - 1));
		list.setLayoutParams(params);
	}

	
	/**
	 * Sets the global cloud flag from whether the provider holds cloud data; bindView and
	 * getMarketPluginComplete read the flag.
	 */
	public static void updateCloudState(ContentResolver resolver) {
		if (!MarketContentProvider.hasCloudData(resolver)) {
			AppContext.setCloudAvailable(false);
		}else {
			AppContext.setCloudAvailable(true);
		}
	}

	
	//刷新list中button状态的枚举类型
	public enum ButtonStyle{ 
		BLUE, WHITE, TEXT
	}
	
	//适配及viewholder类
	class MarketAppAdapter extends CursorAdapter {
		
		public MarketAppAdapter(Context context, int layout, Cursor c) {
			super(context, c);
		}
		
		/**
		 * Runs from the adapter's Filter. An empty constraint matches rows whose description is
		 * "0"; otherwise the constraint is passed unchanged as the LIKE pattern, so it must match
		 * the whole tag unless it contains % or _.
		 */
		@Override
		public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
			LogUtil.debug("runQueryOnBackgroundThread:" + constraint);
			if (constraint.length() <= 0) {
				String[] selectionArgs = { "0" };
				return mContext.getContentResolver().query(
						MarketContentProvider.appListUri, appColumns,
						"description = ?", selectionArgs,
						null);
			}else {
				String[] selectionArgs = { "" + constraint,  "0"};
				return mContext.getContentResolver().query(
						MarketContentProvider.appListUri, appColumns,
						"tag LIKE ? and description = ?",
						selectionArgs,
						null);
			}
		}
		
		
		
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			
			// Inflates app_list_item and caches its child views in a ViewHolder under the
			// view_holder tag, which bindView reads back.
			ViewHolder holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.app_list_item, parent, false);
			
			holder.itemLayout = (RelativeLayout) view.findViewById(R.id.app_item);
			holder.iconView = (NetworkImageView)view.findViewById(R.id.app_icon);
			holder.nameView = (TextView)view.findViewById(R.id.app_name);
			holder.actionButton = (TextView)view.findViewById(R.id.btn_right);
			holder.updateNoteView = (TextView)view.findViewById(R.id.new_version_instruction_text);
			holder.indicatorView = (ImageView)view.findViewById(R.id.iv_indicator);
			
			view.setTag(R.string.view_holder, holder);
			return view;
		}
		
		class ViewHolder {
			private RelativeLayout itemLayout;
			private NetworkImageView iconView;
			private TextView nameView;
			private TextView actionButton;
			private TextView updateNoteView;
			private ImageView indicatorView;
		}
		
		/**
		 * Holds a row's can_update and status values and its button. It is stored on the row
		 * layout under button_element so the click listener reads the values from the latest bind.
		 */
		class ButtonTag{
			public ButtonTag(String action, String status, TextView button) {
				this.action = action;
				this.status = status;
				this.button = button;
			}
			public String action;
			public String status;
			public TextView button;
		}
		
		@Override
		public void bindView(final View view, Context context, Cursor cursor) {
			ViewHolder holder = (ViewHolder)view.getTag(R.string.view_holder);
			String canUpdate, status, iconUrl;
			final String pluginId;
			// Column values are read by name, so each one must appear in appColumns.
			canUpdate = cursor.getString(cursor.getColumnIndex("can_update"));
			status = cursor.getString(cursor.getColumnIndex("status"));
			pluginId = cursor.getString(cursor.getColumnIndex("plugin_id"));
			final String name = cursor.getString(cursor.getColumnIndex("name"));
					
			// When the provider reports an update for this plugin, the current name and icon
			// columns are used; otherwise the last_ columns are used.
			if (MarketContentProvider.isAppCanUpdate(contentResolver, pluginId)) {
				holder.nameView.setText(cursor.getString(cursor.getColumnIndex("name")));
				iconUrl = (cursor.getString(cursor.getColumnIndex("app_icon_url")));
				cursor.getString(cursor.getColumnIndex("update_log"));
			}else{
				holder.nameView.setText(cursor.getString(cursor.getColumnIndex("last_name")));
				iconUrl = (cursor.getString(cursor.getColumnIndex("last_app_icon_url")));
				cursor.getString(cursor.getColumnIndex("last_update_log"));
					
			}
				
		    holder.updateNoteView.setVisibility(View.GONE);
				
		 	final ButtonTag buttonTag = new ButtonTag(canUpdate, status, holder.actionButton);
				
			String cloudOrNvrIconUrl;
					
			// 云不可用且路由器上有该插件时，使用路由器提供的插件图标
			if (AppContext.isCloudAvailable() || (!MarketContentProvider.hasLocalPlugin(contentResolver, pluginId))) {
			    	cloudOrNvrIconUrl = iconUrl;
			    }else {
			    	cloudOrNvrIconUrl = routerBaseUrl + cursor.getString(cursor.getColumnIndex("local_app_icon_url"));
			    }
				
				// A fresh listener is set on every bind because recycled rows are rebound. It
				// reads pluginId and ButtonTag from tags, but takes name from this bind's closure.
				holder.itemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LogUtil.debug("Layout onClick");
						ButtonTag buttonTag = (ButtonTag)v.getTag(R.string.button_element);
						String pluginId = (String)v.getTag(R.string.plugin_id);
						// can_update "0" with status "0" opens the plugin directly. Under feature
						// 40 with the switch "off", the two named wireless plugins get the switch
						// dialog first.
						if (buttonTag.action.equals("0") && buttonTag.status.equals("0")) {
							LogUtil.debug("plugin open");
							if(AppContext.getRouterComm().isFeatureSupported(40)){
								if(wifiSwitchState.equals("off") && (name.equals("无线桥接") || name.equals("访客网络"))){
									showWifiSwitchDialog(pluginId);
								}else{
									MarketService.openPlugin(pluginId, getActivity());
								}
							}else{
								MarketService.openPlugin(pluginId, getActivity());
							}
						}else {
							// Every other state is refused while a sync is running.
							if (MarketService.syncing) {
								ToastUtil.show(R.string.sync_with_dut_please_try_later);
								return ;
							}
							handleButtonClick(buttonTag.action, buttonTag.status, buttonTag.button, pluginId);
						}
					}
				});
				
				holder.itemLayout.setTag(R.string.plugin_id, pluginId);
				holder.actionButton.setTag(R.string.plugin_id, pluginId);
				holder.itemLayout.setTag(R.string.button_element, buttonTag);
				
				// The can_update value serves as the action code that drives the button label.
				updateButtonState(canUpdate, status, holder);
				
				holder.iconView.setDefaultImageResId(R.drawable.white_logo);
				holder.iconView.setErrorImageResId(R.drawable.white_logo);
				// The URL is encoded before loading; the default and error images are the same
				// logo, so a missing icon looks the same as a failed one.
				holder.iconView.setImageUrl(StringUtil.encodeUrl(cloudOrNvrIconUrl), imageLoader);
			}
		
		
		/**
		 * Confirming turns Wi-Fi on through RouterApi and opens the plugin only when that call
		 * returns 0. With feature 42 and a nonzero DFS wait, opening is held until the countdown
		 * dialog completes.
		 */
		public void showWifiSwitchDialog(final String pluginId){
			final ConfirmDialog dialog = new ConfirmDialog(routerActivity);
			dialog.setMessage(R.string.wlan_settings_open_wifi_switch_notice);
			dialog.getTitleView().setVisibility(View.GONE);
			dialog.getConfirmButton().setText(R.string.wlan_settings_open_wifi_switch);
			dialog.getConfirmButton().setTextColor(getResources().getColor(R.color.main_color));
			dialog.getCancelButton().setText(R.string.common_cancel);
			dialog.setOnButtonClickListener(new ConfirmDialog.ClickListener(){
				@Override
				public void onClick(View viewId) {
					dialog.dismiss();
					if(viewId.getId() == dialog.getConfirmButton().getId()){
						if (RouterApi.setWifiSwitch("on") == 0) {
							if(AppContext.getRouterComm().isFeatureSupported(42)){
								int dfsTime = AppContext.getRouterComm().slpGetIntValue("wireless", "null", "dfs_wait_time").getIntValue();
								if(dfsTime != 0){
									final DfsDialog dfsDialog = new DfsDialog(routerActivity, dfsTime);
									dfsDialog.setTitleText(String.format(getResources().getString(R.string.setting_wireless_dfs_dialog_title), dfsTime));
									// The countdown label starts one below dfsTime, so a wait of
									// 60 first shows "59".
									dfsDialog.setCountdownText(Integer.toString(dfsTime - 1));
									dfsDialog.setOnCompleteListener(new DfsDialog.OnCompleteListener(){
										@Override
										public void onComplete() {
											dfsDialog.dismiss();
											ToastUtil.showToast(R.string.wlan_settings_wifi_opened);
											MarketService.openPlugin(pluginId, getActivity());
										}
									});
									dfsDialog.show();
								}else{
									ToastUtil.showToast(R.string.wlan_settings_wifi_opened);
									MarketService.openPlugin(pluginId, getActivity());
								}
							}else{
								ToastUtil.showToast(R.string.wlan_settings_wifi_opened);
								MarketService.openPlugin(pluginId, getActivity());
							}
						}
					}
				}
			});
			dialog.setCancelable(true);
			dialog.show();
		}
		
		
		/**
		 * Status "1" opens the detail screen. With status "0", action "0" opens the plugin, while
		 * "1" or "2" opens the detail screen; any other combination does nothing.
		 */
		public void handleButtonClick(String action, String status, TextView button, String pluginId){
			if(status.equals("1")){
				openAppInfo(pluginId);
			}else if (status.equals("0")) {
				if(action.equals("0")){
					LogUtil.debug("plugin open");
					MarketService.openPlugin(pluginId, getActivity());
				}else if(action.equals("1")){
					openAppInfo(pluginId);
				}else if(action.equals("2")){
					openAppInfo(pluginId);
				}
			}
		}
		
		
		/**
		 * Action codes 2, 3 and 4 are checked before status, so an in-progress action labels the
		 * button whatever the status is; action "3" with status "1" shows the action-3 text, not
		 * the status-1 text.
		 */
		public void updateButtonState(String action, String status, ViewHolder holder){
			if (action == null || status == null || holder == null) {
				return ;
			}
			TextView button = holder.actionButton;
			ImageView indicator = holder.indicatorView;
			if(action.equals("2")){
				applyButtonStyle(button, MarketAllAppsFragment.ButtonStyle.TEXT);
				button.setText("更新中...");
				button.setVisibility(View.VISIBLE);
				indicator.setVisibility(View.GONE);
			}else if(action.equals("3")){
				applyButtonStyle(button, MarketAllAppsFragment.ButtonStyle.TEXT);
				button.setText("安装中...");
				button.setVisibility(View.VISIBLE);
				indicator.setVisibility(View.GONE);
			}else if(action.equals("4")){
				applyButtonStyle(button, MarketAllAppsFragment.ButtonStyle.TEXT);
				button.setText("卸载中...");
				button.setVisibility(View.VISIBLE);
				indicator.setVisibility(View.GONE);
			}else if(status.equals("1")){
				applyButtonStyle(button, MarketAllAppsFragment.ButtonStyle.TEXT);
				button.setText("未安装");
				button.setVisibility(View.VISIBLE);
				indicator.setVisibility(View.GONE);
			}else if (status.equals("0")) {
				// With status "0", action "0" hides both the button and the indicator, while
				// action "1" shows only the indicator.
				if(action.equals("0")){
					button.setVisibility(View.GONE);
					indicator.setVisibility(View.GONE);
				}else if(action.equals("1")){
					indicator.setVisibility(View.VISIBLE);
					button.setVisibility(View.GONE);
				}else{
					applyButtonStyle(button, MarketAllAppsFragment.ButtonStyle.TEXT);
					button.setText("状态错误");
					button.setEnabled(false);
				}
			}else {
				applyButtonStyle(button, MarketAllAppsFragment.ButtonStyle.TEXT);
				button.setText("状态错误");
				button.setEnabled(false);
			}
		}
		
		
		/**
		 * Started through the activity with request code 101, so the result goes to the host
		 * activity's onActivityResult.
		 */
		public void openAppInfo(String pluginId){
			Intent detailInfoIntent = new Intent();
			detailInfoIntent.setClass(getActivity(), MarketAppInfoActivity.class);
			detailInfoIntent.putExtra("plugin_id", pluginId);
			getActivity().startActivityForResult(detailInfoIntent, 101);
		}
		
		/**
		 * Each style sets a background selector and a text color; the default case leaves the
		 * button unchanged.
		 */
		public void applyButtonStyle(TextView button, ButtonStyle style) {
			switch (style) {
			case BLUE:
				button.setBackgroundResource(R.drawable.market_app_item_blue_button_selector);
				button.setTextColor(getResources().getColor(R.color.white));
				break;
			case WHITE:
				button.setBackgroundResource(R.drawable.market_app_item_white_button_selector);
				button.setTextColor(getResources().getColor(R.color.deep_blue));
				break;
			case TEXT:
				button.setBackgroundResource(R.drawable.bg_white_selector);
				button.setTextColor(getResources().getColor(R.color.black_60));
				break;
			default:
				break;
			}
		}
	}

}
