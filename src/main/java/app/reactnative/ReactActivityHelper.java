/*
 * Adapts React Native's activity delegate so that launch options can be supplied at creation and
 * the host comes from ReactNativeSetup. onCreateWithOptions stores the options and then runs the
 * base onCreate. loadApp builds a root view, starts the React application with the instance
 * manager, app key and stored options, and sets that view as the activity's content. The lifecycle
 * overrides only wrap the base calls in MethodTrace enter and exit.
 */
package app.reactnative;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.zenvolio.ReactNativeSetup;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;

import tracelog.MethodTrace;

public class ReactActivityHelper extends ReactActivityDelegate {
    /**
     * Null until loadApp runs; getReactRootView returns whatever is stored here.
     */
    public ReactRootView reactRootView;
    public Bundle launchOptions;

    public ReactActivityHelper(Activity activity, String mainComponentName) {
        super(activity, mainComponentName);
    }

    public ReactRootView getReactRootView() {
        return reactRootView;
    }

    public void onCreateWithOptions(@Nullable Bundle savedInstanceState, @Nullable Bundle launchOptions) {
        MethodTrace.enter(5776);
        // Stored before super.onCreate so that getLaunchOptions already returns these options
        // while the base creation runs.
        this.launchOptions = launchOptions;
        super.onCreate(savedInstanceState);
        MethodTrace.exit(5776);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(5777);
        super.onResume();
        MethodTrace.exit(5777);
    }

    @Override
    public void onPause() {
        MethodTrace.enter(5781);
        super.onPause();
        MethodTrace.exit(5781);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(5784);
        super.onDestroy();
        MethodTrace.exit(5784);
    }

    @Override
    public ReactRootView createRootView() {
        MethodTrace.enter(5792);
        ReactRootView reactRootView = super.createRootView();
        MethodTrace.exit(5792);
        return reactRootView;
    }

    @Override
    public Bundle getLaunchOptions() {
        return launchOptions;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        MethodTrace.enter(5788);
        ReactNativeHost reactNativeHost = ReactNativeSetup.getReactNativeHost();
        MethodTrace.exit(5788);
        return reactNativeHost;
    }

    @Override
    public void loadApp(String appKey) {
        MethodTrace.enter(5800);
        // Kept in the field, unlike the local in createRootView, so that getReactRootView can
        // return it later.
        reactRootView = createRootView();
        reactRootView.startReactApplication(getReactInstanceManager(), appKey, getLaunchOptions());
        getPlainActivity().setContentView(reactRootView);
        MethodTrace.exit(5800);
    }
}
