/*
 * Exposes sharing and account actions to React Native JavaScript, with each @ReactMethod settling
 * the Promise it is given. Integer platform codes from JS go through getShareMedia to pick a
 * TP_SHARE_MEDIA target. That target drives the share calls and, in isPlatformExist, a check for
 * an installed package. Share and auth outcomes arrive through listener callbacks that resolve the
 * Promise or reject it with string codes: "-2" for a cancel, "-3" for empty user info, and "-1" or
 * a numeric result for a failure. Image sharing first copies the file into a cache subdirectory
 * through saveFile and then shares that copy on the UI thread.
 */
package com.jaltatia.rnsdk.nativemodules;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.zenvolio.StringResIds;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.jaltatia.filemanager.TPFileUtils;
import com.jaltatia.phone.system.TPAppsUtils;
import com.jaltatia.share.TPUmengShare;
import com.jaltatia.share.bean.TP_SHARE_MEDIA;
import com.jaltatia.share.listener.TPUMAuthListener;
import com.jaltatia.share.listener.TPUMShareListener;
import com.jaltatia.share.ui.TPUmengSharePic;
import com.jaltatia.share.ui.TPUmengShareShowSocial;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import app.log.DebugLog;
import tracelog.MethodTrace;

public class TRNShareModule extends ReactContextBaseJavaModule {
   private static final String TAG;
   /**
    * Application context used for the FileProvider URI, the content resolver, broadcasts and
    * package checks; anything that needs an Activity calls getCurrentActivity at the moment it
    * runs.
    */
   private ReactApplicationContext mContext;

   static {
      MethodTrace.enter(6643);
      // Tag prefix for every DebugLog line written by this module and its listeners.
      TAG = TRNShareModule.class.getSimpleName();
      MethodTrace.exit(6643);
   }

   public TRNShareModule(ReactApplicationContext context) {
      super(context);
      this.mContext = context;
   }

   // Maps the platform code from JS to a share target; unknown codes fall back to QQ.
   private TP_SHARE_MEDIA getShareMedia(int platform) {
      // For example, 3 gives WEIXIN_CIRCLE, and both 7 and -1 reach the default branch and give
      // QQ, the same target as 0.
      switch(platform) {
      case 0:
      default:
         return TP_SHARE_MEDIA.QQ;
      case 1:
         return TP_SHARE_MEDIA.SINA;
      case 2:
         return TP_SHARE_MEDIA.WEIXIN;
      case 3:
         return TP_SHARE_MEDIA.WEIXIN_CIRCLE;
      case 4:
         return TP_SHARE_MEDIA.DINGTALK;
      case 5:
         return TP_SHARE_MEDIA.SMS;
      }
   }

   /**
    * Builds a listener bound to a single Promise: onCancel, onError and onResult each settle it,
    * and onStart only logs, so the Promise stays pending until the share finishes.
    */
   private TPUMShareListener getUMShareListener(Promise promise) {
      MethodTrace.enter(6620);
      TPUMShareListener listener = new TPUMShareListener() {
         @Override
         public void onCancel(TP_SHARE_MEDIA media) {
            MethodTrace.enter(6579);
            DebugLog.logDebug(TRNShareModule.TAG, "platform share cancel " + media);
            promise.reject("-2", "share cancel");
            MethodTrace.exit(6579);
         }

         @Override
         public void onError(TP_SHARE_MEDIA media, Throwable error) {
            MethodTrace.enter(6576);
            DebugLog.logDebug(TRNShareModule.TAG, "platform share error" + media);
            // The throwable's message only goes to the debug log; the rejection itself carries
            // code -1 with fixed text in both branches.
            if (error != null) {
               String message = error.getMessage();
               DebugLog.logDebug(TRNShareModule.TAG, "throw:" + message);
               promise.reject("-1", "errorMsg");
               MethodTrace.exit(6576);
            } else {
               promise.reject("-1", "share fail");
               MethodTrace.exit(6576);
            }
         }

         @Override
         public void onResult(TP_SHARE_MEDIA media) {
            MethodTrace.enter(6570);
            // Resolves with the text "{}" rather than a map, so JS receives a string.
            promise.resolve("{}");
            MethodTrace.exit(6570);
         }

         @Override
         public void onStart(TP_SHARE_MEDIA media) {
            MethodTrace.enter(6568);
            DebugLog.logDebug(TRNShareModule.TAG, "platform share start " + media);
            MethodTrace.exit(6568);
         }
      };
      MethodTrace.exit(6620);
      return listener;
   }

   // Copies the image into the given directory; returns null if the source is missing or the copy fails.
   private File saveFile(String path, String targetDir) {
      MethodTrace.enter(6631);
      if (path.contains("file://")) {
         path = path.replace("file://", "");
      }

      File source = new File(path);
      if (!source.exists()) {
         MethodTrace.exit(6631);
         return null;
      } else {
         TPFileUtils fileUtils = TPFileUtils.INSTANCE;
         // Creates the target directory before the copy so that the target's parent exists.
         fileUtils.createDir(targetDir);
         String[] pathParts = path.split("/");
         StringBuilder targetPath = new StringBuilder();
         targetPath.append(targetDir);
         targetPath.append(File.separator);
         targetPath.append(pathParts[pathParts.length - 1]);
         File target = new File(targetPath.toString());
         if (!fileUtils.copyImageFile(source, target)) {
            MethodTrace.exit(6631);
            return null;
         } else {
            MethodTrace.exit(6631);
            return target;
         }
      }
   }

   @ReactMethod
   public void deleteWechatOauth(Promise promise) {
      MethodTrace.enter(6618);
      // Removes the stored WEIXIN authorization; completion resolves "{}", a cancel rejects with
      // -2 and an error with -1, while onStart does nothing.
      TPUmengShare.getInstance().deleteOauth(this.getCurrentActivity(), TP_SHARE_MEDIA.WEIXIN, new TPUMAuthListener() {
         @Override
         public void onCancel(TP_SHARE_MEDIA media, int action) {
            MethodTrace.enter(6556);
            promise.reject("-2", "canceled.");
            MethodTrace.exit(6556);
         }

         @Override
         public void onComplete(TP_SHARE_MEDIA media, int action, Map<String, String> data) {
            MethodTrace.enter(6550);
            promise.resolve("{}");
            MethodTrace.exit(6550);
         }

         @Override
         public void onError(TP_SHARE_MEDIA media, int action, Throwable error) {
            MethodTrace.enter(6554);
            promise.reject("-1", "error.");
            MethodTrace.exit(6554);
         }

         @Override
         public void onStart(TP_SHARE_MEDIA media) {
         }
      });
      MethodTrace.exit(6618);
   }

   @ReactMethod
   public void downloadImage(final String path, Promise promise) {
      MethodTrace.enter(6603);
      // The work is posted to the UI thread, so this method returns before the Promise is settled.
      this.getCurrentActivity().runOnUiThread(new Runnable() {
         @Override
         public void run() {
            MethodTrace.enter(6033);
            String filePath = path;
            if (path.contains("file://")) {
               filePath = path.replace("file://", "");
            }

            File file = new File(filePath);
            if (file.exists()) {
               // getUriForFile needs a FileProvider declared with the authority "<package
               // name>.fileprovider"; otherwise it throws.
               Uri uri = FileProvider.getUriForFile(TRNShareModule.this.mContext, TRNShareModule.this.mContext.getPackageName() + ".fileprovider", file);

               try {
                  ContentResolver resolver = TRNShareModule.this.mContext.getContentResolver();
                  String absolutePath = file.getAbsolutePath();
                  String[] pathParts = path.split("/");
                  MediaStore.Images.Media.insertImage(resolver, absolutePath, pathParts[pathParts.length - 1], (String)null);
               } catch (FileNotFoundException e) {
                  // A FileNotFoundException from insertImage rejects and returns early, so no scan
                  // broadcast is sent.
                  e.printStackTrace();
                  promise.reject("-1", "save image failed");
                  MethodTrace.exit(6033);
                  return;
               }

               // Requests a media scan using the content URI built above, then resolves with the
               // string "0".
               TRNShareModule.this.mContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
               promise.resolve("0");
            } else {
               promise.reject("-1", "file not exist");
            }

            MethodTrace.exit(6033);
         }
      });
      MethodTrace.exit(6603);
   }

   @Override
   public String getName() {
      // The name under which JavaScript finds this module among the native modules.
      return "TRNShareModule";
   }

   @ReactMethod
   public void getWechatUserInfo(Promise promise) {
      MethodTrace.enter(6616);
      // Fetches the WEIXIN profile; only onComplete can resolve, and onStart leaves the Promise
      // untouched.
      TPUmengShare.getInstance().getPlatformInfo(this.getCurrentActivity(), TP_SHARE_MEDIA.WEIXIN, new TPUMAuthListener() {
         @Override
         public void onCancel(TP_SHARE_MEDIA media, int action) {
            MethodTrace.enter(6539);
            promise.reject("-2", "Auth canceled.");
            MethodTrace.exit(6539);
         }

         @Override
         public void onComplete(TP_SHARE_MEDIA media, int action, Map<String, String> data) {
            MethodTrace.enter(6530);
            // A null or empty map rejects with -3 instead of returning a JSON object full of
            // "null" values.
            if (data != null && !data.isEmpty()) {
               // Builds a JSON string by hand; a missing key becomes the quoted text "null", e.g.
               // {name=A, unionid=u1} yields {"name":"A","unionId":"u1","iconUrl":"null"}.
               StringBuilder json = new StringBuilder();
               json.append("{\"name\":");
               json.append(JSONObject.quote(String.valueOf(data.get("name"))));
               json.append(",\"unionId\":");
               json.append(JSONObject.quote(String.valueOf(data.get("unionid"))));
               json.append(",\"iconUrl\":");
               json.append(JSONObject.quote(String.valueOf(data.get("iconurl"))));
               json.append("}");
               promise.resolve(json.toString());
            } else {
               promise.reject("-3", "The user info is empty.");
            }

            MethodTrace.exit(6530);
         }

         @Override
         public void onError(TP_SHARE_MEDIA media, int action, Throwable error) {
            MethodTrace.enter(6537);
            promise.reject("-1", "Auth error.");
            MethodTrace.exit(6537);
         }

         @Override
         public void onStart(TP_SHARE_MEDIA media) {
         }
      });
      MethodTrace.exit(6616);
   }

   @ReactMethod
   public void isPlatformExist(int platform, Promise promise) {
      MethodTrace.enter(6614);
      // Codes 2 and 3 check com.tencent.mm, codes 0 and unknown codes check the QQ package, and
      // code 1 checks com.sina.weibo; codes 4 and 5 always resolve false.
      TP_SHARE_MEDIA media = this.getShareMedia(platform);
      boolean exists;
      if (media != TP_SHARE_MEDIA.WEIXIN && media != TP_SHARE_MEDIA.WEIXIN_CIRCLE) {
         if (media == TP_SHARE_MEDIA.QQ) {
            exists = TPAppsUtils.checkApkExist(this.mContext, "com.tencent.mobileqq");
         } else {
            exists = false;
            if (media == TP_SHARE_MEDIA.SINA) {
               exists = TPAppsUtils.checkApkExist(this.mContext, "com.sina.weibo");
            }
         }
      } else {
         exists = TPAppsUtils.checkApkExist(this.mContext, "com.tencent.mm");
      }

      promise.resolve(exists);
      MethodTrace.exit(6614);
   }

   @ReactMethod
   public void shareImageFile(String path, int platform, Promise promise) {
      MethodTrace.enter(6594);
      // The copy into cacheDir/ShareModule/temp runs on the calling thread before the UI-thread
      // hop; a null result is reported only inside the Runnable.
      String absolutePath = this.mContext.getCacheDir().getAbsolutePath();
      String separator = File.separator;
      final File imageFile = this.saveFile(path, absolutePath + separator + "ShareModule" + separator + "temp");
      this.getCurrentActivity().runOnUiThread(new Runnable() {
         @Override
         public void run() {
            MethodTrace.enter(5981);
            if (imageFile == null) {
               promise.reject("-1", "file not exist");
               MethodTrace.exit(5981);
               return;
            }

            // sharePicToPlatforms returns an int synchronously: 0 resolves "0", and any other
            // value becomes the rejection code, e.g. 3 rejects with "3".
            int result = TPUmengSharePic.sharePicToPlatforms(TRNShareModule.this.getCurrentActivity(), imageFile, TRNShareModule.this.getShareMedia(platform));
            if (result == 0) {
               promise.resolve("0");
            } else {
               promise.reject(String.valueOf(result), "share image failed");
            }

            MethodTrace.exit(5981);
         }
      });
      MethodTrace.exit(6594);
   }

   @ReactMethod
   public void shareUrl(final String title, final String content, final String url, int platform, Promise promise) {
      MethodTrace.enter(6599);
      this.getCurrentActivity().runOnUiThread(new Runnable() {
         @Override
         public void run() {
            MethodTrace.enter(6008);
            (new TPUmengShareShowSocial((AppCompatActivity)TRNShareModule.this.getCurrentActivity())).addShareListener(TRNShareModule.this.getUMShareListener(promise)).sendInvitationToPlatforms(title, content, url, StringResIds.invitationRes, TRNShareModule.this.getShareMedia(platform));
            MethodTrace.exit(6008);
         }
      });
      MethodTrace.exit(6599);
   }
}
