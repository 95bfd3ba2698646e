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
import rnresources.PageEventEmitter;
import rnresources.ReactAppHolder;
import resid.StringIds;
import app.res.ViewIds;

import rnbridge.ReactBundleUtil;
import rnbridge.TPReactActivityDelegate;

import pluginstore.PluginManager;

import pluginevents.PluginEventHub;

import rnlog.Logger;

import java.io.File;

import javax.annotation.Nullable;

public abstract class TPReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {
    public static final String TAG = "TPReactActivity";
    public TPReactActivityDelegate delegate;
    public TextView statusText;
    public TextView errorText;
    public ImageView loadingImage;
    public ConstraintLayout retryLayout;
    public boolean componentReady = false;
    public TPPluginInfo pluginInfo;

    public abstract LoadConfig getPluginConfig();

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onRetryClick(View v) {
        applyLoadState(true, 0);
        // The retry view switches to the spinner at once and the plugin check runs 2000 ms later
        // on this thread's looper.
        new Handler().postDelayed(this::checkAndUpdatePlugin, 2000);
    }

    public final void initViews() {
        setContentView(LayoutIds.activity_react_loading);
        ImageView backView = findViewById(ViewIds.iv_back);
        backView.setOnClickListener(this::onBackClick);
        loadingImage = findViewById(ViewIds.iv_loading);
        // A custom icon is used only when its path is non-empty and the file exists; otherwise the
        // packaged resource iconRes is shown.
        if (getPluginConfig().iconPath != null && !getPluginConfig().iconPath.isEmpty() && new File(getPluginConfig().iconPath).exists()) {
            // Cached in memory only, not on disk.
            TPImageLoaderUtil.getInstance().loadImg(this, getPluginConfig().iconPath, loadingImage, new TPImageLoaderOptions().setMemoryCache(true).setDiskCache(false));
        } else {
            loadingImage.setImageResource(getPluginConfig().iconRes);
        }
        statusText = findViewById(ViewIds.tv_status);
        retryLayout = findViewById(ViewIds.layout_retry);
        retryLayout.setOnClickListener(this::onRetryClick);
        errorText = findViewById(ViewIds.tv_error);
    }

    public final void loadPlugin(int errorCode) {
        ReactNativeHost reactNativeHost = ReactAppHolder.getHost();
        ReactInstanceManager reactInstanceManager = reactNativeHost.getReactInstanceManager();
        // The error code passed in is kept for a failed load; a successful load always shows code
        // 0.
        LoadCallback callback = (isSuccess, bundlePath) -> onLoadFinished(errorCode, isSuccess, bundlePath);
        pluginInfo = PluginManager.getInstance().getPluginInfo(getPluginConfig().pluginId);
        // No plugin record means nothing can be loaded; the retry view is shown with the caller's
        // error code.
        if (pluginInfo == null) {
            applyLoadState(false, errorCode);
        } else if (!reactInstanceManager.hasStartedCreatingInitialContext() || ReactBundleUtil.getCatalystInstance(getReactNativeHost()) == null || pluginInfo.status == 2) {
            // The running context can't be reused: create or recreate it, then load the bundle
            reactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    PageEventEmitter.sendEvent(ReactAppHolder.getHost().getReactInstanceManager().getCurrentReactContext(), "packageWillLoad", null);
                    // Marks the plugin with status 3 once a fresh context is ready, before its
                    // bundle is loaded.
                    PluginManager.getInstance().updatePluginStatus(getPluginConfig().pluginId, 3);
                    loadBundle(callback);
                    reactInstanceManager.removeReactInstanceEventListener(this);
                }
            });
            // A context that was already started is reset and recreated, discarding previously
            // loaded bundles; otherwise the first context is created. Status 2 forces this path
            // even when a catalyst instance exists.
            if (reactInstanceManager.hasStartedCreatingInitialContext()) {
                ReactBundleUtil.reset();
                ReactAppHolder.getHost().getReactInstanceManager().recreateReactContextInBackground();
            } else {
                ReactAppHolder.getHost().getReactInstanceManager().createReactContextInBackground();
            }
        } else {
            PageEventEmitter.sendEvent(ReactAppHolder.getHost().getReactInstanceManager().getCurrentReactContext(), "packageWillLoad", null);
            loadBundle(callback);
        }
    }

    public @Nullable String getMainComponentName() {
        if (getReactNativeHost().getUseDeveloperSupport()) {
            return getPluginConfig().debugComponentName;
        }
        // Only called once pluginInfo has been set by loadPlugin outside developer mode;
        // getComponentNameIfReady guards this through componentReady.
        return pluginInfo.index;
    }

    public void callSuperOnCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void callSuperOnDestroy() {
        super.onDestroy();
    }

    public TPReactActivityDelegate createDelegate() {
        return new TPReactActivityDelegate(this, getComponentNameIfReady());
    }

    /**
     * Null until a load has succeeded, so a delegate created earlier starts with no component
     * name.
     */
    public final @Nullable
    String getComponentNameIfReady() {
        if (!componentReady) {
            return null;
        }
        return getMainComponentName();
    }

    public final ReactInstanceManager getReactInstanceManager() {
        if (delegate != null)
            return delegate.getReactInstanceManager();
        else
            return ReactAppHolder.getHost().getReactInstanceManager();
    }

    public final ReactNativeHost getReactNativeHost() {
        if (delegate != null)
            return delegate.getReactNativeHost();
        else
            return ReactAppHolder.getHost();
    }

    public Bundle getLaunchOptions() {
        return null;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    public interface LoadCallback {
        void onResult(boolean isSuccess, String bundlePath);
    }

    private void onLoadFinished(int errorCode, boolean isSuccess, String bundlePath) {
        // Records whether a component can be mounted; the delegate is started only on success.
        componentReady = isSuccess;
        if (isSuccess) {
            applyLoadState(false, 0);
            startReactDelegate();
        } else
            applyLoadState(false, errorCode);
    }

    /**
     * The delegate is resumed right away because it is created after the activity's own onResume
     * may already have run.
     */
    public void startReactDelegate() {
        delegate = createDelegate();
        delegate.startApplication(null, getLaunchOptions());
        delegate.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (delegate != null)
            delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (delegate == null) {
            super.onBackPressed();
        } else if (!delegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // With developer support the bundle comes from the dev server, so plugin checks are
        // skipped and the component is treated as ready.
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
        // The current React context and its dialog module are dereferenced without null checks, so
        // a context must exist when the activity is destroyed.
        ReactContext rc = ReactAppHolder.getHost().getReactInstanceManager().getCurrentReactContext();
        TRNDialogNativeModule nm = rc.getNativeModule(TRNDialogNativeModule.class);
        nm.dismissPopupWindow();
        if (delegate != null) {
            // The root view is unmounted and detached before the delegate is destroyed.
            delegate.getAttachedRootView().unmountReactApplication();
            getReactInstanceManager().detachRootView(delegate.getAttachedRootView());
            delegate.onDestroy();
        }
        // Emitted after teardown, on whatever context is current at that point.
        PageEventEmitter.sendEvent(ReactAppHolder.getHost().getReactInstanceManager().getCurrentReactContext(), "packageWillExit", null);
    }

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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (delegate != null) {
            delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (delegate != null) {
            delegate.onResume();
        }
        PageEventEmitter.sendEvent(ReactAppHolder.getHost().getReactInstanceManager().getCurrentReactContext(), "pageDidResume", null);
    }

    @Override
    public void onStart() {
        super.onStart();
        PageEventEmitter.sendEvent(ReactAppHolder.getHost().getReactInstanceManager().getCurrentReactContext(), "pageDidAppear", null);
    }

    @Override
    public void onStop() {
        super.onStop();
        PageEventEmitter.sendEvent(ReactAppHolder.getHost().getReactInstanceManager().getCurrentReactContext(), "pageDidDisappear", null);
    }

    public void loadBundle(LoadCallback callback) {
        // In developer mode the dev server supplies the bundle, so the load reports success with
        // no path.
        if (getReactNativeHost().getUseDeveloperSupport()) {
            callback.onResult(true, null);
            return;
        }
        // This local shadows the pluginInfo field; it holds the load config, not the installed
        // plugin record.
        LoadConfig pluginInfo = getPluginConfig();
        CatalystInstance catalystInstance = ReactBundleUtil.getCatalystInstance(getReactNativeHost());
        if (pluginInfo.source == LoadSource.ASSET) {
            // Asset bundles live under rn_sdk, e.g. "rn_sdk/index.bundle" for bundleName
            // "index.bundle".
            String filePath = "rn_sdk" + File.separator + pluginInfo.bundleName;
            if (catalystInstance == null) {
                callback.onResult(false, filePath);
            } else {
                ReactBundleUtil.loadScriptFromAsset(this.getApplicationContext(), catalystInstance, filePath, false);
                callback.onResult(true, "rn_sdk" + File.separator + pluginInfo.bundleName);
            }
        } else if (pluginInfo.source == LoadSource.FILE) {
            // The root path is joined directly to pluginId, so it must end with a separator; e.g.
            // root "/data/p/" gives "/data/p/<id>/<bundleName>".
            String path = PluginManager.getInstance().getPluginRootPath() + pluginInfo.pluginId + File.separator + pluginInfo.bundleName;
            File file = new File(path);
            String filePath = file.getAbsolutePath();
            if (catalystInstance == null) {
                callback.onResult(false, filePath);
            } else {
                // A missing bundle file reports failure with its absolute path rather than
                // loading.
                if (file.exists()) {
                    ReactBundleUtil.loadScriptFromFile(filePath, catalystInstance, filePath, false);
                    callback.onResult(true, filePath);
                } else {
                    callback.onResult(false, filePath);
                }
            }
        }
    }

    /**
     * Callbacks may arrive after the activity has closed; they are dropped once it is finishing or
     * destroyed, and events for other plugin ids are ignored.
     */
    public final PluginEventHub.PluginStateListener pluginListener = new PluginEventHub.PluginStateListener() {
        @Override
        public void onSuccess(String pluginId) {
            if (isDestroyed() || isFinishing()) {
                return;
            }
            if (pluginId.equals(getPluginConfig().pluginId)) {
                startLoad(TPReactActivity.this, 0);
            }
        }

        @Override
        public void onProgress(String pluginId, int percent) {
            if (isDestroyed() || isFinishing()) {
                return;
            }
            if (pluginId.equals(getPluginConfig().pluginId)) {
                // Progress may be reported off the UI thread, so the view update is posted to it.
                runOnUiThread(() -> showProgress(percent));
            }
        }

        private void showProgress(int progress) {
            updateProgress(TPReactActivity.this, progress);
        }

        @Override
        public void onFailure(String pluginId, int errorCode) {
            if (isDestroyed() || isFinishing()) {
                return;
            }
            if (pluginId.equals(getPluginConfig().pluginId)) {
                // A failure still goes through loadPlugin, which falls back to an
                // already-installed copy or shows the retry view with this code.
                startLoad(TPReactActivity.this, errorCode);
            }
        }
    };

    public final void checkAndUpdatePlugin() {
        applyLoadState(true, 0);
        // Installed and up-to-date plugins load directly; otherwise the manager downloads or
        // updates and reports through pluginListener.
        if (PluginManager.getInstance().isPluginInstalled(getPluginConfig().pluginId) && PluginManager.getInstance().isPluginUpToDate(getPluginConfig().pluginId)) {
            loadPlugin(0);
            return;
        }
        PluginManager.getInstance().checkAndUpdatePlugin(getPluginConfig().pluginId, pluginListener, new PluginManager.PluginUpdateCallback() {
            @Override
            public void onTaskComplete() {
                Logger.debug(TAG, "checkAndUpdatePlugin onTaskComplete");
            }

            @Override
            public void onTaskFailed(int errorCode) {
                Logger.debug(TAG, "checkAndUpdatePlugin onTaskFailed: " + errorCode);
                // Task failure only updates the views; it is posted to the UI thread because the
                // callback thread is not fixed here.
                runOnUiThread(() -> setLoadViewState(TPReactActivity.this, false, errorCode));
            }
        });
    }

    /**
     * Static entry points taking the activity explicitly, used from the listener callbacks.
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
     * Requests made before the delegate exists are silently dropped.
     */
    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        if (delegate != null) {
            delegate.requestPermissions(permissions, requestCode, listener);
        }
    }

    // Where the JS bundle is loaded from
    public enum LoadSource {
        ASSET, FILE
    }

    public final void applyLoadState(boolean showProgress, int errorCode) {
        // The status text is reset to the plain loading message each time, replacing any progress
        // percentage.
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
            // Error code -1 gets its own message; every other code, including 0, shows the generic
            // failure text.
            if (errorCode == -1) {
                errorText.setText(getString(StringIds.load_failed_minus_one));
            } else {
                errorText.setText(getString(StringIds.load_failed));
            }
        }
    }

    public final void setSpinning(ImageView iv, boolean spinning) {
        if (spinning) {
            // The rotation is loaded anew on each call with a linear interpolator for a steady
            // spin.
            Animation operatingAnim = AnimationUtils.loadAnimation(this, AnimIds.loading_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            iv.setVisibility(View.VISIBLE);
            iv.setAnimation(operatingAnim);
            operatingAnim.start();
        } else {
            Animation anim = iv.getAnimation();
            if (anim != null) {
                anim.cancel();
            }
            iv.setAnimation(null);
            iv.setVisibility(View.GONE);
        }
    }

    public final void showProgressText(int progress) {
        // Progress is written only while the loading state is shown, so late updates don't reveal
        // the hidden status text.
        if (statusText.getVisibility() == View.VISIBLE) {
            statusText.setText(getString(StringIds.loading_progress, progress));
        }
    }
}
