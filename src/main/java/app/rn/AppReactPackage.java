/*
 * Supplies React Native with one native module, a TRNDialogNativeModule built for the given
 * context, and one view manager, a TRNWheelPickerViewManager. Each method brackets its work with
 * MethodTrace enter and exit calls using its own number.
 */
package app.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.jaltatia.appcomponents.toast.TRNDialogNativeModule;
import com.jaltatia.appcomponents.wheel.TRNWheelPickerViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tracelog.MethodTrace;

public class AppReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        MethodTrace.enter(3638);
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new TRNDialogNativeModule(reactContext));
        MethodTrace.exit(3638);
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        MethodTrace.enter(3641);
        // Arrays.asList gives a fixed-size list, so callers cannot add to it, unlike the ArrayList
        // of modules.
        List<ViewManager> viewManagers = Arrays.<ViewManager>asList(
                new TRNWheelPickerViewManager()
        );
        MethodTrace.exit(3641);
        return viewManagers;
    }
}
