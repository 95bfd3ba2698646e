/*
 * Bridge module that shows a Toast with a JS-supplied message and duration, and exports the two
 * Toast duration values as constants so JS can pass them back to show.
 */
package com.jaltatia.reactnative.rctmodule;

import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * React Native 端显示Tip
 */

public class TPRctTipModule extends ReactContextBaseJavaModule {

    public TPRctTipModule(ReactApplicationContext reactContext){
        super(reactContext);
    }

    /**
     * 显示Tip
     * @param message Tip内容
     * @param duration 显示时间  1：长时间；0：短时间
     */
    @ReactMethod
    public void show(String message, int duration) {
        // duration goes straight to Toast.makeText; the SHORT and LONG constants carry the Toast
        // values it expects.
        Toast.makeText(getReactApplicationContext(), message, duration).show();
    }

    /**
     * 设置该模块是否可以替换已经存在的模块
     * @return true，可以替换
     */
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    /***
     * 获取该模块的名称
     * @return  该模块唯一标识模块的名称
     */
    @Override
    public String getName(){
        return "TPAndroidTip";
    }

    /**
     * 获取该模块常量
     * @return  模块常量
     */
    @Nullable
    @Override
    public Map<String,Object> getConstants(){
        // Exposed to JS under the keys LONG and SHORT; the key constants are static, so declaring
        // them after this method works.
        final Map<String,Object> constants =new HashMap<>();
        constants.put(DURATION_LONG_KEY,Toast.LENGTH_LONG);
        constants.put(DURATION_SHORT_KEY,Toast.LENGTH_SHORT);
        return constants;
    }

    private final static String DURATION_SHORT_KEY = "SHORT";
    private final static String DURATION_LONG_KEY = "LONG";

}
