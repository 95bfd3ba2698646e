/*
 * Registers a native wheel picker component with React Native under the name "RCTTRNWheelPicker".
 * Each new view gets its own ValueChangeListener before any props arrive. That listener emits an
 * "onValueChange" event carrying the selected index and value to the view's JS handler. The
 * @ReactProp setters map JS props onto picker setters, and the exported bubbling map lets JS
 * receive the event through an onValueChange prop.
 */
package com.jaltatia.appcomponents.wheel;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import tracelog.MethodTrace;

/**
 *  轮子选择器的管理类
 */

public class TRNWheelPickerViewManager extends SimpleViewManager {
    /**
     * JS refers to the component by this string, so it must match the name used there.
     */
    public static final String REACT_CLASS = "RCTTRNWheelPicker";

    @Override
    public String getName()
    {
        String className = REACT_CLASS;
        return className;
    }

    /**
     * Keeps the picker it was made for so events target that view's id. The picker is built from a
     * ThemedReactContext, which is why the cast of its context to ReactContext holds.
     */
    public class ValueChangeListener implements TRNWheelPicker.OnItemSelectedListener{
        public TRNWheelPicker picker;
        public ValueChangeListener(TRNWheelPicker picker){
            this.picker = picker;
        }
        @Override
        public void onItemSelected(TRNWheelPicker wheelPicker, Object data, int position) {
            MethodTrace.enter(4894);
            WritableMap wm = Arguments.createMap();
            wm.putInt("index", position);
            wm.putString("value", data.toString());
            ((ReactContext) this.picker.getContext())
                    .getJSModule(RCTEventEmitter.class)
                    .receiveEvent(this.picker.getId(),
                            "onValueChange",
                            wm);
            MethodTrace.exit(4894);
        }
    }

    /**
     * React Native calls this once per JS instance of the component; construction and listener
     * wiring happen in createViewInstance_2.
     */
    @Override
    public View createViewInstance(ThemedReactContext reactContext) {
        MethodTrace.enter(5141);
        TRNWheelPicker picker = createViewInstance_2(reactContext);
        MethodTrace.exit(5141);
        return picker;
    }

    @Nullable
    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        MethodTrace.enter(5140);
        Map map = MapBuilder.builder()
                .put("onValueChange",
                        MapBuilder.of("phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onValueChange")))
                .build();
        MethodTrace.exit(5140);
        return map;
    }


    @ReactProp(name="data")
    public void setData(TRNWheelPicker picker, ReadableArray value){
        MethodTrace.enter(5125);
        picker.setData(value.toArrayList());
        MethodTrace.exit(5125);
    }

    @ReactProp(name="subText")
    public void setSubText(TRNWheelPicker picker, String subText){
        MethodTrace.enter(5132);
        picker.setItemSubText(subText);
        MethodTrace.exit(5132);

    }

    @ReactProp(defaultBoolean = false, name = "isCyclic")
    public void setCyclic(TRNWheelPicker picker, boolean isCyclic){
        MethodTrace.enter(5118);
        picker.setCyclic(isCyclic);
        MethodTrace.exit(5118);
    }

    /**
     * Only textAlign is read: "right" maps to alignment 2 and "left" to 1. Any other textAlign
     * value, such as "center", and all other style keys leave the picker unchanged.
     */
    @ReactProp(name="textStyle")
    public void setTextStyle(TRNWheelPicker picker, ReadableMap textStyle){
        MethodTrace.enter(5130);
        HashMap<String, Object> data = textStyle.toHashMap();
        for(String key :data.keySet()){
            if(key.equals("textAlign")){
                if(data.get(key).equals("right")){
                    picker.setItemAlign(2);
                }else if(data.get(key).equals("left")){
                    picker.setItemAlign(1);
                }
            }
        }
        MethodTrace.exit(5130);
    }

    @ReactProp(name="hasIndicator")
    public void setHasIndicator(TRNWheelPicker picker, boolean hasIndicator){
        MethodTrace.enter(5136);
        picker.setIndicator(hasIndicator);
        MethodTrace.exit(5136);
    }


    /**
     * The default applies when the prop is absent or removed, which selects index 0.
     */
    @ReactProp(name="selectedIndex", defaultInt = 0)
    public void setSelectedIndex(TRNWheelPicker picker, int value){
        MethodTrace.enter(5123);
        picker.setSelectedItemPosition(value);
        MethodTrace.exit(5123);
    }

    /**
     * Curved rendering stays on unless JS passes false.
     */
    @ReactProp(name = "isCurved", defaultBoolean = true)
    public void setCurved(TRNWheelPicker picker, boolean isCurved){
        MethodTrace.enter(5120);
        picker.setCurved(isCurved);
        MethodTrace.exit(5120);
    }
    /**
     * The listener is attached right after construction, so it is in place before React Native
     * applies any props.
     */
    public TRNWheelPicker createViewInstance_2(ThemedReactContext reactContext){
        MethodTrace.enter(5115);
        TRNWheelPicker mTRNWheelPicker = new TRNWheelPicker(reactContext);
        ValueChangeListener listener = new ValueChangeListener(mTRNWheelPicker);
        mTRNWheelPicker.setOnItemSelectedListener(listener);
        MethodTrace.exit(5115);
        return mTRNWheelPicker;
    }
}
