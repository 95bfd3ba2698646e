/*
 * Configures the React Native runtime for the whole process and starts it at launch. The
 * constructor builds one ReactNativeHost whose entry module is "index", whose bundle comes from
 * the asset rn_sdk/sdk.bundle, and whose packages are the autolinked PackageList plus
 * RnSdkPackage. attachBaseContext hands the application to ContextInstaller once a base context
 * exists. onCreate then initialises SoLoader, creates the React instance manager and initialises
 * PluginEnvironment, in that order. isDeveloperSupportEnabled, false here, feeds both the host's
 * developer-support switch and PluginEnvironment.
 */
package com.jaltatia.rnsdk;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import app.config.PluginEnvironment;
import app.zenvolio.RnSdkPackage;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;

import java.util.List;

import startup.ContextInstaller;
import tracelog.MethodTrace;

/**
 * Description : Application base Class
 */

public class TPBaseApplication extends MultiDexApplication implements ReactApplication {

    /**
     * Created once in the constructor and returned unchanged by getReactNativeHost, so every
     * caller shares one host.
     */
    public final ReactNativeHost reactNativeHost;

    public TPBaseApplication() {
        MethodTrace.enter(5176);
        reactNativeHost = new ReactNativeHost(this) {
            @Override
            public String getJSMainModuleName() {
                return "index";
            }

            @Override
            public String getBundleAssetName() {
                return "rn_sdk/sdk.bundle";
            }

            @Override
            public String getJSBundleFile() {
                MethodTrace.enter(5159);
                // The stock ReactNativeHost returns null here, which makes the instance manager
                // load the asset named by getBundleAssetName instead of a file.
                String jsBundleFile = super.getJSBundleFile();
                MethodTrace.exit(5159);
                return jsBundleFile;
            }

            @Override
            public boolean getUseDeveloperSupport() {
                MethodTrace.enter(5151);
                boolean isDevelop = isDeveloperSupportEnabled();
                MethodTrace.exit(5151);
                return isDevelop;
            }

            @Override
            public List<ReactPackage> getPackages() {
                MethodTrace.enter(5155);
                @SuppressWarnings("UnnecessaryLocalVariable")
                List<ReactPackage> packages = new PackageList(this).getPackages();
                packages.add(new RnSdkPackage());
                MethodTrace.exit(5155);
                return packages;
            }
        };
        MethodTrace.exit(5176);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        MethodTrace.enter(5186);
        super.attachBaseContext(newBase);
        ContextInstaller.install(this);
        MethodTrace.exit(5186);
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public void onCreate() {
        MethodTrace.enter(5183);
        super.onCreate();
        SoLoader.init(this, /* native exopackage */ false);
        // Evaluating the argument makes the host build its instance manager now, after
        // SoLoader.init so native libraries can load; initReactInstance itself has an empty body.
        initReactInstance(this, getReactNativeHost().getReactInstanceManager());
        PluginEnvironment.getInstance().init(this, isDeveloperSupportEnabled());
        MethodTrace.exit(5183);
    }

    public boolean isDeveloperSupportEnabled() {
        return false;
    }

    public static void initReactInstance(Context context, ReactInstanceManager manager) {
    }

}
