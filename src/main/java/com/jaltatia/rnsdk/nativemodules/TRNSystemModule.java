/*
 * Gives React Native JavaScript device and app facts and a few navigation actions. getConstants
 * assembles OS release, model, app name and version, a plugin directory, feature flags and dp
 * screen metrics under the keys JS reads. The @ReactMethod calls either answer through a Promise
 * or start a settings or dialer screen without replying. An IWXAPI created in the constructor
 * serves app code 0 in isAppInstalled, while code 1 asks the PackageManager for the
 * ALI_PAY_PACKAGE_NAME package.
 */
package com.jaltatia.rnsdk.nativemodules;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jaltatia.phone.fingerprint.TPFingerprintManager;
import com.jaltatia.phone.network.TPNetworkUtils;
import com.jaltatia.phone.network.TPWifiManager;
import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.phone.system.TPAppsUtils;
import com.jaltatia.phone.system.TPSystemUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.config.AppConfig;
import tracelog.MethodTrace;

public class TRNSystemModule extends ReactContextBaseJavaModule {
   private static final String ALI_PAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";
   /**
    * APP_WEIXIN and APP_ALI_PAY hold the same values as the codes that isAppInstalled accepts.
    */
   private static final int APP_ALI_PAY = 1;
   private static final int APP_WEIXIN = 0;
   private static final String HOST_MODULE_KEY_APP_NAME = "appName";
   private static final String HOST_MODULE_KEY_APP_VERSION_NAME = "appVersionName";
   private static final String HOST_MODULE_KEY_MOBILE_MODEL = "mobileModel";
   private static final String HOST_MODULE_KEY_SDK_VERSION = "sdkVersion";
   private static final String HOST_MODULE_KEY_SYS_VERSION = "sysVersion";
   private static final String TAG;
   private final ReactApplicationContext mContext;
   /**
    * Created with a null app id; in this module it is used only for the installed check in
    * isAppInstalled.
    */
   private final IWXAPI wxapi;

   static {
      MethodTrace.enter(6748);
      TAG = TRNSystemModule.class.getSimpleName();
      MethodTrace.exit(6748);
   }

   public TRNSystemModule(ReactApplicationContext context) {
      super(context);
      MethodTrace.enter(6657);
      this.mContext = context;
      this.wxapi = WXAPIFactory.createWXAPI(context, (String)null);
      MethodTrace.exit(6657);
   }

   private boolean checkLocationPermission(Context context) {
      MethodTrace.enter(6744);
      boolean granted;
      // The result is true only when hasPermissions reports true for the coarse and fine location
      // pair taken together.
      if (!PermissionsUtilsKt.hasPermissions(context, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})) {
         granted = false;
      } else {
         granted = true;
      }

      MethodTrace.exit(6744);
      return granted;
   }

   private boolean isAliPayInstalled(Context context) {
      MethodTrace.enter(6732);
      PackageManager packageManager = context.getPackageManager();
      boolean installed = true;

      try {
         // A missing package throws NameNotFoundException and yields false; a null ApplicationInfo
         // also counts as not installed.
         if (packageManager.getApplicationInfo("com.eg.android.AlipayGphone", 0) == null) {
            installed = false;
         }
      } catch (PackageManager.NameNotFoundException e) {
         MethodTrace.exit(6732);
         return false;
      }

      MethodTrace.exit(6732);
      return installed;
   }

   @ReactMethod
   public void checkLocationService(Promise promise) {
      MethodTrace.enter(6708);
      TPWifiManager wifiManager = TPWifiManager.getInstance(this.mContext);
      // "location" is the LOCATION_SERVICE key; the Wi-Fi manager is fetched up front but is read
      // only when GPS is off.
      LocationManager locationManager = (LocationManager)this.mContext.getSystemService("location");
      // An enabled GPS provider resolves true at once without looking at Wi-Fi.
      boolean enabled = locationManager.isProviderEnabled("gps");
      if (enabled) {
         promise.resolve(true);
      } else {
         // Example: GPS off, network provider on, permission held, SSID "<unknown ssid>" after
         // removing quotes and the fixed BSSID resolves false; if any one of these fails, the
         // network provider state is returned.
         enabled = locationManager.isProviderEnabled("network");
         String ssid = wifiManager.getCurrentSSID();
         String bssid = wifiManager.getBSSID();
         // Network location is reported on, yet the Wi-Fi info is still masked: treat location as unavailable.
         if (enabled && this.checkLocationPermission(this.mContext) && !TextUtils.isEmpty(ssid) && "<unknown ssid>".equals(TPWifiManager.removeDoubleQuotes(ssid)) && "02:00:00:00:00:00".equals(bssid)) {
            promise.resolve(false);
            MethodTrace.exit(6708);
            return;
         }

         promise.resolve(enabled);
      }

      MethodTrace.exit(6708);
   }

   @Override
   public Map<String, Object> getConstants() {
      MethodTrace.enter(6681);
      HashMap constants = new HashMap();
      constants.put("sysVersion", Build.VERSION.RELEASE);
      constants.put("mobileModel", Build.MODEL);
      constants.put("appVersionName", TPAppsUtils.getAppVersionName(this.mContext));
      constants.put("appName", TPAppsUtils.getAppName(this.mContext));
      constants.put("sdkVersion", AppConfig.version);
      // Example: a files dir of /data/x/files gives "/data/x/files/plugin/", including the
      // trailing separator.
      StringBuilder pluginPath = new StringBuilder();
      pluginPath.append(this.getReactApplicationContext().getFilesDir().getAbsolutePath());
      pluginPath.append(File.separator);
      pluginPath.append("plugin");
      pluginPath.append(File.separator);
      constants.put("pluginPath", pluginPath.toString());
      constants.put("supportBiometric", (new TPFingerprintManager(this.mContext)).isHardwareSupport());
      // supportFaceID and supportTorch are always reported as false.
      Boolean unsupported = false;
      constants.put("supportFaceID", unsupported);
      constants.put("supportTorch", unsupported);
      constants.put("supportNFC", TPSystemUtils.isSupportNFC(this.mContext));
      HashMap screenInfo = new HashMap();
      ReactApplicationContext context = this.mContext;
      // getScreenSize returns pixels with width at index 0 and height at index 1; each value is
      // converted to dp before JS sees it.
      screenInfo.put("screenWidth", TPScreenUtils.px2dp(context, TPScreenUtils.getScreenSize(context)[0]));
      context = this.mContext;
      screenInfo.put("screenHeight", TPScreenUtils.px2dp(context, TPScreenUtils.getScreenSize(context)[1]));
      context = this.mContext;
      screenInfo.put("statusBarHeight", TPScreenUtils.px2dp(context, TPScreenUtils.getStatusBarHeight(context)));
      constants.put("screenInfo", screenInfo);
      MethodTrace.exit(6681);
      return constants;
   }

   @ReactMethod
   public void getIndicatorHeightForAndroid(Promise promise) {
      MethodTrace.enter(6718);
      ReactApplicationContext context = this.mContext;
      // The bar height is computed first and then set to 0 unless a bar is detected, so callers
      // get either the dp height or 0.
      int height = TPScreenUtils.px2dp(context, TPScreenUtils.getNavigationBarHeight(context));

      navigationBarCheck: {
         try {
            if (TPScreenUtils.isNavigationBarExist(this.getCurrentActivity())) {
               // Leaving the labeled block skips the zeroing below, so the measured height is
               // kept.
               break navigationBarCheck;
            }
         } catch (Exception e) {
            // If the check fails, the navigation bar is treated as absent.
         }

         height = 0;
      }

      promise.resolve(height);
      MethodTrace.exit(6718);
   }

   @Override
   public String getName() {
      return "TRNSystemModule";
   }

   @ReactMethod
   public void isAppInstalled(int app, Promise promise) {
      MethodTrace.enter(6725);
      boolean installed;
      // 0 asks the IWXAPI, 1 asks the PackageManager, and any other code resolves false.
      if (app == 0) {
         installed = this.wxapi.isWXAppInstalled();
      } else if (app == 1) {
         installed = this.isAliPayInstalled(this.mContext);
      } else {
         installed = false;
      }

      promise.resolve(installed);
      MethodTrace.exit(6725);
   }

   @ReactMethod
   public void navigateToDialAndCall(String phoneNumber) {
      MethodTrace.enter(6693);
      // With no current activity nothing is launched and no result is returned to JS.
      if (this.getCurrentActivity() != null) {
         Intent intent = new Intent("android.intent.action.DIAL");
         StringBuilder uri = new StringBuilder();
         // The number is appended as is, so "123" becomes "tel:123"; DIAL opens the dialer
         // prefilled and does not place the call.
         uri.append("tel:");
         uri.append(phoneNumber);
         intent.setData(Uri.parse(uri.toString()));
         this.getCurrentActivity().startActivity(intent);
      }

      MethodTrace.exit(6693);
   }

   @ReactMethod
   public void navigateToLocationServiceSetting() {
      MethodTrace.enter(6686);
      TPSystemUtils.goToLocationServiceSettingPage(this.mContext);
      MethodTrace.exit(6686);
   }

   @ReactMethod
   public void navigateToSystemAppDetailSetting() {
      MethodTrace.enter(6682);
      TPSystemUtils.getAppDetailSettingIntent(this.mContext);
      MethodTrace.exit(6682);
   }

   @ReactMethod
   public void navigateToWifiSetting() {
      MethodTrace.enter(6689);
      // Uses the application context rather than the current activity.
      TPNetworkUtils.gotoWiFiSetting(this.mContext);
      MethodTrace.exit(6689);
   }
}
