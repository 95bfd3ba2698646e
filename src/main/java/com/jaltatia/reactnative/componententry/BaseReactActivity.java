package com.jaltatia.reactnative.componententry;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import javax.annotation.Nullable;

/**
 * Base of the router's React Native screens: each names its component; the launch props are
 * what buildLaunchBundle returns (by default the intent's extras), and native code talks to the
 * component through device events.
 */
public abstract class BaseReactActivity extends ReactActivity {
    /** Props handed to the component when it starts. */
    protected Bundle initProperties = new Bundle();
    /** Extras the screen was started with. */
    protected Bundle launchOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        launchOptions = getIntent().getExtras();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Nullable
            @Override
            protected Bundle getLaunchOptions() {
                return buildLaunchBundle();
            }
        };
    }

    protected Bundle buildLaunchBundle() {
        if (launchOptions != null) {
            initProperties.putAll(launchOptions);
        }
        return initProperties;
    }

    /** Sends an event to the running component; dropped while React is not yet up. */
    protected void sendEventToReact(String eventName, int value) {
        ReactContext context = getReactInstanceManager().getCurrentReactContext();
        if (context != null) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, value);
        }
    }
}
