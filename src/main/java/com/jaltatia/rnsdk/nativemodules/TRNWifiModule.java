/*
 * Bridges Wi-Fi status, scanning and connecting from TPWifiManager to React Native JavaScript
 * through promise-based methods. Status queries build their answer at once and resolve the promise
 * before returning. Scan and connect instead get a request id from the manager and park the
 * promise in map under that id. The subscriber registered in the constructor then resolves that
 * promise when an event carrying the same id arrives. The subscriber also forwards events with
 * msgID 2 and reqID 0 to JavaScript as event_wifi_state_change, and it is unregistered in
 * onCatalystInstanceDestroy.
 */
package com.jaltatia.rnsdk.nativemodules;

import android.os.Build;
import android.util.Log;

import app.zenvolio.DeviceEventSender;
import app.zenvolio.ReactNativeSetup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.Gson;
import com.jaltatia.phone.network.TPNetworkUtils;
import com.jaltatia.phone.network.TPWifiManager;
import com.jaltatia.phone.network.TPWifiScanResult;
import com.jaltatia.rnsdk.bean.WifiData;

import java.util.concurrent.ConcurrentHashMap;

import tracelog.MethodTrace;

/**
 * 提供对Wifi管理的类
 */
public class TRNWifiModule extends ReactContextBaseJavaModule {
    private static final String TAG;
    private static final String EVENT_WIFI_STATE_CHANGE = "event_wifi_state_change";

    static {
        MethodTrace.enter(6843);
        TAG = TRNWifiModule.class.getSimpleName();
        MethodTrace.exit(6843);
    }

    private ReactApplicationContext mContext;
    // 请求 id 与等待结果的 Promise
    private ConcurrentHashMap<Integer, Promise> map = new ConcurrentHashMap<>();

    /**
     * Dispatches manager events by msgID: 0 and 1 settle a parked promise, 2 with reqID 0 becomes
     * a JavaScript event, and any other value is ignored. An event whose reqID has no parked
     * promise resolves nothing.
     */
    final TPWifiManager.WifiEventSubscriber handler = new TPWifiManager.WifiEventSubscriber() {
        @Override
        public void onEventMainThread(TPWifiManager.WifiEvent event) {
            MethodTrace.enter(6776);
            switch (event.msgID) {
                case 0: {
                    // 以 payload 的 json 完成对应请求
                    for (Integer id : map.keySet()) {
                        if (id == event.reqID) {
                            map.get(event.reqID).resolve(new Gson().toJson(event.payload));
                            map.remove(event.reqID);
                        }
                    }
                    break;
                }
               case 1: {
                    // 以 param1 完成对应请求
                    for (Integer id : map.keySet()) {
                        if (id == event.reqID) {
                            // Unlike case 0, the int param1 is handed to JavaScript as is rather
                            // than serialized with Gson.
                            map.get(event.reqID).resolve(event.param1);
                            map.remove(event.reqID);
                        }
                    }
                    break;
                }
                case 2: {
                    if (event.reqID == 0) {
                        Log.d(TAG, "##### wifi state change");
                        // 发送wifi 状态
                        ReactInstanceManager instanceManager = ReactNativeSetup.getReactNativeHost().getReactInstanceManager();
                        // This local WritableMap shadows the field map inside this block, so the
                        // pending-request table is not touched here.
                        WritableMap map = new WritableNativeMap();
                        map.putInt("state",event.param1);
                        // The event goes to whatever React context the shared host currently
                        // holds, not the context passed to this module's constructor.
                        DeviceEventSender.sendDeviceEvent(instanceManager.getCurrentReactContext(), EVENT_WIFI_STATE_CHANGE, map);
                    }
                    break;
                }
                default:
                    break;
            }
            MethodTrace.exit(6776);
        }
    };


    public TRNWifiModule(ReactApplicationContext reactContext) {
        super(reactContext);
        MethodTrace.enter(6789);
        mContext = reactContext;
        // Paired with unRegisterSubscriber in onCatalystInstanceDestroy, so the subscription lasts
        // for the life of this bridge instance.
        TPWifiManager.getInstance(reactContext).registerSubscriber(handler);
        MethodTrace.exit(6789);

    }

    @Override
    public String getName() {
        return "TRNWifiModule";
    }

    @Override
    public void onCatalystInstanceDestroy() {
        MethodTrace.enter(6795);
        super.onCatalystInstanceDestroy();
        TPWifiManager.getInstance(mContext).unRegisterSubscriber(handler);
        MethodTrace.exit(6795);
    }

    @ReactMethod
    public void isWifiConnected(Promise promise) {
        MethodTrace.enter(6798);
        promise.resolve(TPWifiManager.getInstance(mContext).isWifiConnected());
        MethodTrace.exit(6798);
    }

    /**
     * 获取wifi 信息
     */
    @Deprecated
    @ReactMethod
    public void getWifiInfo(Promise promise) {
        MethodTrace.enter(6811);
        WifiData wifiData;
        TPWifiManager manager = TPWifiManager.getInstance(mContext);
        // Connectivity is checked through the manager here; getCurrentWifiInfo builds the same
        // WifiData but checks through TPNetworkUtils, and that check is the only difference
        // between the two.
        if (!manager.isWifiConnected()) {
            promise.reject("-1", "WiFi is not available");
            MethodTrace.exit(6811);
            return;
        }
        // The frequency is read twice, once for the channel and once for the band label: is2g true
        // gives "2.4G" and anything else is labeled "5G". The result reaches JavaScript as a Gson
        // JSON string, not a native map.
        wifiData = new WifiData(manager.getCurrentSSID(), manager.getBSSID(), manager.getRssi(), manager.getIPAddressString(),
                manager.getChannel(manager.getFrequency()), manager.getLinkSpeed(), manager.getGateWayString(), manager.getDns(), manager.is2g(manager.getFrequency())? "2.4G": "5G", manager.getMacAddress());
        promise.resolve(new Gson().toJson(wifiData));
        MethodTrace.exit(6811);
    }

    @ReactMethod
    public void getCurrentWifiInfo(Promise promise) {
        MethodTrace.enter(6824);
        WifiData wifiData;
        TPWifiManager manager = TPWifiManager.getInstance(mContext);
        if (!TPNetworkUtils.isWifiConnected(mContext)) {
            promise.reject("-1", "WiFi is not available");
            MethodTrace.exit(6824);
            return;
        }
        wifiData = new WifiData(manager.getCurrentSSID(), manager.getBSSID(), manager.getRssi(), manager.getIPAddressString(),
                manager.getChannel(manager.getFrequency()), manager.getLinkSpeed(), manager.getGateWayString(), manager.getDns(), manager.is2g(manager.getFrequency())? "2.4G": "5G", manager.getMacAddress());
        promise.resolve(new Gson().toJson(wifiData));
        MethodTrace.exit(6824);
    }


    @ReactMethod
    public void getWifiList(Promise promise) {
        MethodTrace.enter(6827);
        TPWifiManager manager = TPWifiManager.getInstance(mContext);
        // The returned id is the key under which the handler later finds this promise. If the id
        // matches another pending request, that request's earlier promise is overwritten in map.
        int requestId = manager.scan(null, null);
        map.put(requestId, promise);
        MethodTrace.exit(6827);
    }

    @ReactMethod
    public void connectWifi(String wifiInfo, boolean force, Promise promise) {
        MethodTrace.enter(6838);
        // Gson gives null for null or empty input; in that case the promise is rejected.
        TPWifiScanResult result = new Gson().fromJson(wifiInfo, TPWifiScanResult.class);
        if (result == null) {
            promise.reject("-1", "WiFi info is empty");
            MethodTrace.exit(6838);
            return;
        }
        TPWifiManager manager = TPWifiManager.getInstance(mContext);
        // force is handed to the manager unchanged; as with getWifiList, the promise stays pending
        // until a msgID 0 or 1 event carries this id.
        int id = manager.connect(result,force);
        map.put(id, promise);
        MethodTrace.exit(6838);
    }

    @ReactMethod
    public void unregisterNetworkAboveAndroidQ() {
        MethodTrace.enter(6840);
        // Below API level Q the call does nothing, and nothing is reported back, since this method
        // takes no promise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            TPWifiManager manager = TPWifiManager.getInstance(mContext);
            manager.unregisterNetworkAboveAndroidQ();
        }
        MethodTrace.exit(6840);
    }
}
