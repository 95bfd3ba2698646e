/*
 * Builds one process-wide React Native host and keeps it in a static field for the other methods.
 * init runs its steps in a fixed order: SoLoader setup, host creation, forcing the instance
 * manager into existence for the onInstanceManagerReady hook, then plugin environment setup.
 * preloadReactContext needs the host to exist already and starts building the React context in the
 * background. initDefaults stands apart from init and only enlarges the cursor window size through
 * reflection.
 */
package app.zenvolio;

import android.app.Application;
import android.content.Context;
import android.database.CursorWindow;

import com.facebook.react.PackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;
import java.util.List;

import app.config.PluginEnvironment;
import tracelog.MethodTrace;

public class ReactNativeSetup {
    /**
     * Null until createReactNativeHost first runs; once set, nothing in this class replaces or
     * clears it.
     */
    public static ReactNativeHost reactNativeHost;

    public static ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    /**
     * The steps depend on each other: getReactNativeHost() in the third step would return null if
     * createReactNativeHost had not run first.
     */
    public static void init(Application app, List<ReactPackage> packages, boolean debugMode, boolean initSucceeded) {
        MethodTrace.enter(5252);
        SoLoader.init(app, false);
        createReactNativeHost(app, packages, debugMode);
        // getReactInstanceManager builds the manager on its first call, so this step creates it;
        // the hook called here has an empty body.
        onInstanceManagerReady(app, getReactNativeHost().getReactInstanceManager());
        PluginEnvironment.getInstance().init(app, initSucceeded);
        MethodTrace.exit(5252);
    }

    /**
     * init does not call this; it only applies the cursor window change.
     */
    public static void initDefaults() {
        MethodTrace.enter(5255);
        enlargeCursorWindow();
        MethodTrace.exit(5255);
    }

    public static void createReactNativeHost(Application app, List<ReactPackage> packages, boolean debugMode) {
        MethodTrace.enter(5259);
        // Creation happens once: a later call with different packages or debugMode keeps the first
        // host and the arguments it captured.
        if (reactNativeHost == null) {
            reactNativeHost = new ReactNativeHost(app) {
                @Override
                public boolean getUseDeveloperSupport() {
                    // Captured from the first call; true turns on React Native developer support,
                    // such as the dev menu and loading the bundle from the packager.
                    return debugMode;
                }

                @Override
                public List<ReactPackage> getPackages() {
                    MethodTrace.enter(5234);
                    // A fresh list is built on every call, in this order: the autolinked packages,
                    // then the SDK package, then the caller's packages.
                    List<ReactPackage> packageList = new PackageList(this).getPackages();
                    // The SDK's own native modules.
                    packageList.add(new RnSdkPackage());
                    if (packages != null) { // Extra packages supplied by the caller
                        packageList.addAll(packages);
                    }
                    MethodTrace.exit(5234);
                    return packageList;
                }

                @Override
                public String getJSMainModuleName() {
                    // Entry module name used when the bundle is served by the packager in
                    // developer mode.
                    return "index";
                }

                @Override
                public String getBundleAssetName() {
                    // Bundle path inside the app's assets, used when getJSBundleFile gives no file
                    // path.
                    return "rn_sdk/sdk.bundle";
                }

                @Override
                public String getJSBundleFile() {
                    MethodTrace.enter(5239);
                    // The base implementation's result is returned unchanged; this override only
                    // adds trace calls around it.
                    String bundleFile = super.getJSBundleFile();
                    MethodTrace.exit(5239);
                    return bundleFile;
                }
            };
        }
        MethodTrace.exit(5259);
    }

    public static void preloadReactContext() {
        MethodTrace.enter(5262);
        // Throws NullPointerException if called before createReactNativeHost, because the host is
        // still null.
        final ReactInstanceManager instanceManager = getReactNativeHost().getReactInstanceManager();
        boolean hasStartedCreatingInitialContext = instanceManager.hasStartedCreatingInitialContext();
        // Skipped once context creation has started, so repeated calls do not start a second
        // build.
        if (!hasStartedCreatingInitialContext) {
            instanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    MethodTrace.enter(5246);
                    // The listener removes itself on the first initialized context, so it fires at
                    // most once and the manager no longer holds it afterwards.
                    instanceManager.removeReactInstanceEventListener(this);
                    MethodTrace.exit(5246);
                }
            });
            // Context creation runs in the background; this method returns without waiting for it.
            getReactNativeHost().getReactInstanceManager().createReactContextInBackground();
        }
        MethodTrace.exit(5262);
    }

    public static void onInstanceManagerReady(Context context, ReactInstanceManager instanceManager) {
    }

    public static void enlargeCursorWindow() {
        MethodTrace.enter(5272);
        try {
            // Writes CursorWindow's private static size field; the value set is 20 * 1024 * 1024 =
            // 20,971,520 bytes. Any failure, such as the field not existing on a given Android
            // version, is caught and the default size stays.
            Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
            field.setAccessible(true);
            // Adjusts the size up to 20MB.
            field.set(null, 20 * 1024 * 1024);
        } catch (Exception e) {
        }
        MethodTrace.exit(5272);
    }
}
