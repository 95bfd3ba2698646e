/*
 * An abstract Android activity that shows a loading screen while a React Native plugin bundle is
 * checked, installed if needed, and loaded into the shared React instance, and then hands the
 * screen to a ReactActivityHelper delegate. onCreate either starts the delegate at once in
 * developer-support mode or calls checkAndUpdatePlugin, which loads right away when the plugin is
 * installed and current, and otherwise asks PluginEnvironment to install it and reacts through
 * pluginListener. loadPlugin creates or recreates the React context when needed before calling
 * loadBundle, whose result sets componentReady and starts the delegate. Lifecycle, key, back,
 * intent and permission calls go to the delegate once it exists, and before that most of them fall
 * back to the activity's own handling.
 */
package com.jaltatia.rnsdk.loadmanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.jaltatia.appcomponents.toast.TRNDialogNativeModule;
import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.rnsdk.pluginmanager.bean.TPPluginInfo;

import app.core.base.AnimIds;
import res.LayoutIds;
import app.zenvolio.DeviceEventSender;
import app.zenvolio.ReactNativeSetup;
import resid.StringIds;
import app.res.ViewIds;

import app.config.PluginEnvironment;
import app.reactnative.ReactActivityHelper;
import app.reactnative.ReactInstanceHelper;

import plugin.PluginManager2;

import com.jaltatia.log.TPLog;

import java.io.File;

import javax.annotation.Nullable;

public abstract class TPReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {
    public static final String TAG = "TPReactActivity";
    /**
     * Stays null until startReactDelegate runs, which is why every forwarding method checks it
     * first.
     */
    public ReactActivityHelper delegate;
    public TextView statusText;
    public TextView errorText;
    public ImageView loadingImage;
    public ConstraintLayout retryLayout;
    /**
     * Gates getComponentNameIfReady. It is set in onCreate in developer mode and otherwise only by
     * onLoadFinished.
     */
    public boolean componentReady = false;
    /**
     * Assigned by loadPlugin. Outside developer mode getMainComponentName dereferences it, which
     * is safe only because componentReady becomes true after a load that found non-null plugin
     * info.
     */
    public TPPluginInfo pluginInfo;
    /**
     * Holds the delayed retry posted by onRetryClick. onDestroy clears it so a retry cannot run on
     * a destroyed activity.
     */
    private final Handler retryHandler = new Handler();

    /**
     * Called afresh at almost every use instead of being cached, so it should return the same
     * values each time.
     */
    public abstract ScriptLoadConfig buildLoadConfig();

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Shows the spinner at once and re-runs the plugin check after 2000 ms.
     */
    private void onRetryClick(View v) {
        applyLoadState(true, 0);
        retryHandler.postDelayed(this::checkAndUpdatePlugin, 2000);
    }

    /**
     * Must run before applyLoadState, setSpinning or showProgressText, because it assigns the
     * views those methods use.
     */
    public final void initViews() {
        setContentView(LayoutIds.activity_react_loading);
        ImageView backView = findViewById(ViewIds.iv_back);
        backView.setOnClickListener(this::onBackClick);
        loadingImage = findViewById(ViewIds.iv_loading);
        // The custom loading image is used only when its path is non-null, non-empty and names an
        // existing file. Otherwise the config's imageRes is used.
        if (buildLoadConfig().realImgFilePath != null && !buildLoadConfig().realImgFilePath.isEmpty() && new File(buildLoadConfig().realImgFilePath).exists()) {
            TPImageLoaderUtil.getInstance().loadImg(this, buildLoadConfig().realImgFilePath, loadingImage, new TPImageLoaderOptions().setMemoryCache(true).setDiskCache(false));
        } else {
            loadingImage.setImageResource(buildLoadConfig().imageRes);
        }
        statusText = findViewById(ViewIds.tv_status);
        retryLayout = findViewById(ViewIds.layout_retry);
        retryLayout.setOnClickListener(this::onRetryClick);
        errorText = findViewById(ViewIds.tv_error);
    }

    /**
     * errorCode is carried into the callback and shown if the load fails. Install failures pass
     * their own code through here, and successful installs pass 0.
     */
    public final void loadPlugin(int errorCode) {
        ReactNativeHost reactNativeHost = ReactNativeSetup.getReactNativeHost();
        ReactInstanceManager reactInstanceManager = reactNativeHost.getReactInstanceManager();
        LoadCallback callback = (isSuccess, bundlePath) -> onLoadFinished(errorCode, isSuccess, bundlePath);
        pluginInfo = PluginEnvironment.getInstance().getPluginInfo(buildLoadConfig().pluginId);
        // No plugin info: skip loading and show the retry screen with the given code.
        if (pluginInfo == null) {
            applyLoadState(false, errorCode);
        } else if (!reactInstanceManager.hasStartedCreatingInitialContext() || ReactInstanceHelper.getCatalystInstance(getReactNativeHost()) == null || pluginInfo.status == 2) {
            // The running context can't be reused: create or recreate it, then load the bundle
            reactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                // The listener removes itself after its first context initialization, so later
                // context rebuilds do not load this bundle again.
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    DeviceEventSender.sendDeviceEvent(ReactNativeSetup.getReactNativeHost().getReactInstanceManager().getCurrentReactContext(), "packageWillLoad", null);
                    // The plugin status is set to 3 before the bundle is loaded into the fresh
                    // context.
                    PluginEnvironment.getInstance().updatePluginStatus(buildLoadConfig().pluginId, 3);
                    loadBundle(callback);
                    reactInstanceManager.removeReactInstanceEventListener(this);
                }
            });
            // A context already being created must be recreated, and the helper's loaded-scripts
            // state is cleared first. Otherwise the first context is created from scratch.
            if (reactInstanceManager.hasStartedCreatingInitialContext()) {
                ReactInstanceHelper.clearLoadedScripts();
                ReactNativeSetup.getReactNativeHost().getReactInstanceManager().recreateReactContextInBackground();
            } else {
                ReactNativeSetup.getReactNativeHost().getReactInstanceManager().createReactContextInBackground();
            }
        } else {
            // The existing context is reused, so the bundle loads straight away with no rebuild.
            DeviceEventSender.sendDeviceEvent(ReactNativeSetup.getReactNativeHost().getReactInstanceManager().getCurrentReactContext(), "packageWillLoad", null);
            loadBundle(callback);
        }
    }

    /**
     * In developer mode the component name comes from the config's index, otherwise from the
     * installed plugin's index.
     */
    public @Nullable String getMainComponentName() {
        if (getReactNativeHost().getUseDeveloperSupport()) {
            return buildLoadConfig().index;
        }
        return pluginInfo.index;
    }

    /**
     * Calls AppCompatActivity's onCreate directly, skipping this class's view setup and plugin
     * loading.
     */
    public void onCreateFallback(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onDestroyFallback() {
        super.onDestroy();
    }

    /**
     * The component name is null until the bundle is ready.
     */
    public ReactActivityHelper createDelegate() {
        return new ReactActivityHelper(this, getComponentNameIfReady());
    }

    public final @Nullable
    String getComponentNameIfReady() {
        if (!componentReady) {
            return null;
        }
        return getMainComponentName();
    }

    /**
     * Before the delegate exists, the globally shared host's manager is used.
     */
    public final ReactInstanceManager getReactInstanceManager() {
        if (delegate != null)
            return delegate.getReactInstanceManager();
        else
            return ReactNativeSetup.getReactNativeHost().getReactInstanceManager();
    }

    public final ReactNativeHost getReactNativeHost() {
        if (delegate != null)
            return delegate.getReactNativeHost();
        else
            return ReactNativeSetup.getReactNativeHost();
    }

    /**
     * No launch options by default. Subclasses may override this to pass initial props through
     * startReactDelegate.
     */
    public Bundle getLaunchOptions() {
        return null;
    }

    /**
     * Calls super rather than onBackPressed, because this class's onBackPressed would route the
     * press back into the delegate.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    public interface LoadCallback {
        void onResult(boolean isSuccess, String bundlePath);
    }

    /**
     * componentReady is set before startReactDelegate, so createDelegate receives a real component
     * name on success.
     */
    private void onLoadFinished(int errorCode, boolean isSuccess, String bundlePath) {
        componentReady = isSuccess;
        if (isSuccess) {
            applyLoadState(false, 0);
            startReactDelegate();
        } else
            applyLoadState(false, errorCode);
    }

    /**
     * onResume is forwarded right after creation because a load that finishes asynchronously may
     * arrive after the activity's own onResume has already passed.
     */
    public void startReactDelegate() {
        delegate = createDelegate();
        delegate.onCreateWithOptions(null, getLaunchOptions());
        delegate.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (delegate != null)
            delegate.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The delegate returns false when React did not handle the press, and then the normal back
     * behaviour applies.
     */
    @Override
    public void onBackPressed() {
        if (delegate == null) {
            super.onBackPressed();
        } else if (!delegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Developer mode skips the install check entirely and mounts the component at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        if (getReactNativeHost().getUseDeveloperSupport()) {
            componentReady = true;
            applyLoadState(false, 0);
            startReactDelegate();
        } else {
            checkAndUpdatePlugin();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed retry.
        retryHandler.removeCallbacksAndMessages(null);
        // The dialog module is dismissed only when a React context exists; the module itself is
        // dereferenced without a null check.
        ReactContext rc = ReactNativeSetup.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        if (rc != null) {
            TRNDialogNativeModule nm = rc.getNativeModule(TRNDialogNativeModule.class);
            nm.dismissPopupWindow();
        }
        // The root view is unmounted and detached from the shared manager before the delegate is
        // destroyed, so the shared instance does not keep a view of a dead activity.
        if (delegate != null) {
            delegate.getReactRootView().unmountReactApplication();
            getReactInstanceManager().detachRootView(delegate.getReactRootView());
            delegate.onDestroy();
        }
        // Sent to whatever context is current, which may be null if none was ever created.
        DeviceEventSender.sendDeviceEvent(ReactNativeSetup.getReactNativeHost().getReactInstanceManager().getCurrentReactContext(), "packageWillExit", null);
    }

    /**
     * The delegate sees the key first, and the activity handles it only if the delegate did not
     * consume it. onKeyLongPress and onKeyUp follow the same pattern.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (delegate != null) {
            return delegate.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (delegate != null) {
            return delegate.onKeyLongPress(keyCode, event) || super.onKeyLongPress(keyCode, event);
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (delegate != null) {
            return delegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Unhandled or pre-delegate intents go to the default handling.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (delegate == null || !delegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (delegate != null) {
            delegate.onPause();
        }
    }

    /**
     * Results are only forwarded. With no delegate they are dropped, and super is never called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (delegate != null) {
            delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * pageDidResume is sent on every resume, even before the delegate exists. onStart and onStop
     * send pageDidAppear and pageDidDisappear the same way.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (delegate != null) {
            delegate.onResume();
        }
        DeviceEventSender.sendDeviceEvent(ReactNativeSetup.getReactNativeHost().getReactInstanceManager().getCurrentReactContext(), "pageDidResume", null);
    }

    @Override
    public void onStart() {
        super.onStart();
        DeviceEventSender.sendDeviceEvent(ReactNativeSetup.getReactNativeHost().getReactInstanceManager().getCurrentReactContext(), "pageDidAppear", null);
    }

    @Override
    public void onStop() {
        super.onStop();
        DeviceEventSender.sendDeviceEvent(ReactNativeSetup.getReactNativeHost().getReactInstanceManager().getCurrentReactContext(), "pageDidDisappear", null);
    }

    /**
     * In developer mode it reports success with a null path and loads nothing. Otherwise a null
     * CatalystInstance means failure for both script types.
     */
    public void loadBundle(LoadCallback callback) {
        if (getReactNativeHost().getUseDeveloperSupport()) {
            callback.onResult(true, null);
            return;
        }
        // This local shadows the pluginInfo field and holds the load config, not the installed
        // plugin's info.
        ScriptLoadConfig pluginInfo = buildLoadConfig();
        CatalystInstance catalystInstance = ReactInstanceHelper.getCatalystInstance(getReactNativeHost());
        if (pluginInfo.scriptType == ScriptType.ASSET) {
            // Asset bundles live under rn_sdk, for example fileName index.bundle gives
            // rn_sdk/index.bundle.
            String filePath = "rn_sdk" + File.separator + pluginInfo.fileName;
            if (catalystInstance == null) {
                callback.onResult(false, filePath);
            } else {
                ReactInstanceHelper.loadScriptFromAssetsOnce(this.getApplicationContext(), catalystInstance, filePath, false);
                callback.onResult(true, "rn_sdk" + File.separator + pluginInfo.fileName);
            }
        } else if (pluginInfo.scriptType == ScriptType.FILE) {
            // The base path is concatenated without a separator, so it must already end with one.
            // For example /data/plugins/ plus p1 and index.bundle gives
            // /data/plugins/p1/index.bundle.
            String path = PluginEnvironment.getInstance().getBasePath() + pluginInfo.pluginId + File.separator + pluginInfo.fileName;
            File file = new File(path);
            String filePath = file.getAbsolutePath();
            if (catalystInstance == null) {
                callback.onResult(false, filePath);
            } else {
                // A missing bundle file is reported as a failure with the path it was expected at.
                if (file.exists()) {
                    ReactInstanceHelper.loadScriptFromFileOnce(filePath, catalystInstance, filePath, false);
                    callback.onResult(true, filePath);
                } else {
                    callback.onResult(false, filePath);
                }
            }
        }
    }

    /**
     * Every callback ignores events once the activity is destroyed or finishing, and events for
     * other plugin ids. Installs that succeed or fail both go through startLoad, with 0 or the
     * install error code.
     */
    public final PluginManager2.PluginListener pluginListener = new PluginManager2.PluginListener() {
        @Override
        public void onInstalled(String pluginId) {
            if (isDestroyed() || isFinishing()) {
                return;
            }
            if (pluginId.equals(buildLoadConfig().pluginId)) {
                startLoad(TPReactActivity.this, 0);
            }
        }

        @Override
        public void onDownloadFailed(String pluginId, int percent) {
            if (isDestroyed() || isFinishing()) {
                return;
            }
            if (pluginId.equals(buildLoadConfig().pluginId)) {
                // The reported percent is shown as progress text, posted to the UI thread because
                // it touches views.
                runOnUiThread(() -> showProgress(percent));
            }
        }

        private void showProgress(int progress) {
            updateProgress(TPReactActivity.this, progress);
        }

        @Override
        public void onInstallFailed(String pluginId, int errorCode) {
            if (isDestroyed() || isFinishing()) {
                return;
            }
            if (pluginId.equals(buildLoadConfig().pluginId)) {
                startLoad(TPReactActivity.this, errorCode);
            }
        }
    };

    /**
     * Shows the spinner first. If the plugin is installed and up to date it loads at once with
     * error code 0.
     */
    public final void checkAndUpdatePlugin() {
        applyLoadState(true, 0);
        if (PluginEnvironment.getInstance().isPluginInstalled(buildLoadConfig().pluginId) && PluginEnvironment.getInstance().isPluginUpToDate(buildLoadConfig().pluginId)) {
            loadPlugin(0);
            return;
        }
        // Install results arrive through pluginListener. This callback only logs success and shows
        // the retry screen on failure.
        PluginEnvironment.getInstance().checkAndUpdatePlugin(buildLoadConfig().pluginId, pluginListener, new PluginEnvironment.InstallCallback() {
            @Override
            public void onSuccess() {
                TPLog.d(TAG, "checkAndUpdatePlugin onTaskComplete");
            }

            @Override
            public void onFailure(int errorCode) {
                TPLog.d(TAG, "checkAndUpdatePlugin onTaskFailed: " + errorCode);
                runOnUiThread(() -> setLoadViewState(TPReactActivity.this, false, errorCode));
            }
        });
    }

    /**
     * Static entry points used by the listener and callbacks, each forwarding to the matching
     * instance method.
     */
    public static void startLoad(TPReactActivity activity, int errorCode) {
        activity.loadPlugin(errorCode);
    }

    public static void updateProgress(TPReactActivity activity, int progress) {
        activity.showProgressText(progress);
    }

    public static void setLoadViewState(TPReactActivity activity, boolean showProgress, int errorCode) {
        activity.applyLoadState(showProgress, errorCode);
    }

    /**
     * Permission requests are only made once the delegate exists, and before that they are
     * ignored.
     */
    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        if (delegate != null) {
            delegate.requestPermissions(permissions, requestCode, listener);
        }
    }

    // Where the JS bundle is loaded from
    public enum ScriptType {
        ASSET, FILE
    }

    /**
     * The status text is reset to the loading text each time, which clears any earlier progress.
     * Error code -1 gets its own failure message, and every other code, including 0, gets the
     * generic one.
     */
    public final void applyLoadState(boolean showProgress, int errorCode) {
        statusText.setText(StringIds.loading_text);
        if (showProgress) {
            retryLayout.setVisibility(View.GONE);
            loadingImage.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            setSpinning(loadingImage, true);
        } else {
            retryLayout.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            setSpinning(loadingImage, false);
            if (errorCode == -1) {
                errorText.setText(getString(StringIds.load_failed_minus_one));
            } else {
                errorText.setText(getString(StringIds.load_failed));
            }
        }
    }

    public final void setSpinning(ImageView iv, boolean spinning) {
        if (spinning) {
            // The linear interpolator keeps the rotation at a constant speed.
            Animation operatingAnim = AnimationUtils.loadAnimation(this, AnimIds.loading_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            iv.setVisibility(View.VISIBLE);
            iv.setAnimation(operatingAnim);
            operatingAnim.start();
        } else {
            // Stopping cancels any running animation and clears it before hiding the view.
            Animation anim = iv.getAnimation();
            if (anim != null) {
                anim.cancel();
            }
            iv.setAnimation(null);
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * Progress that arrives while the retry screen is shown does not touch the text.
     */
    public final void showProgressText(int progress) {
        if (statusText.getVisibility() == View.VISIBLE) {
            statusText.setText(getString(StringIds.loading_progress, progress));
        }
    }
}
