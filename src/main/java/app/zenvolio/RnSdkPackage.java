/*
 * Supplies the native modules that ReactNativeSetup appends to the host's package list: five
 * modules, each built on the given application context, and no view managers.
 */
package app.zenvolio;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.jaltatia.rnsdk.nativemodules.TRNPermissionModule;
import com.jaltatia.rnsdk.nativemodules.TRNPluginManagerModule;
import com.jaltatia.rnsdk.nativemodules.TRNShareModule;
import com.jaltatia.rnsdk.nativemodules.TRNSystemModule;
import com.jaltatia.rnsdk.nativemodules.TRNWifiModule;

import java.util.ArrayList;
import java.util.List;

import tracelog.MethodTrace;

public class RnSdkPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        MethodTrace.enter(5277);
        // A new list and new module instances are created on each call, so no module object is
        // shared between contexts.
        List<NativeModule> modules = new ArrayList<>();

        // RN 与系统交互相关的方法
        modules.add(new TRNSystemModule(reactContext));
        // RN 与 Wi-Fi 相关的方法
        modules.add(new TRNWifiModule(reactContext));
        // RN 与权限相关的方法
        modules.add(new TRNPermissionModule(reactContext));
        // RN 与分享相关的方法
        modules.add(new TRNShareModule(reactContext));
        // RN 与插件相关的方法
        modules.add(new TRNPluginManagerModule(reactContext));

        MethodTrace.exit(5277);
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        MethodTrace.enter(5282);
        MethodTrace.exit(5282);
        // An empty, modifiable list, because this package registers no custom views.
        return new ArrayList<>();
    }
}
