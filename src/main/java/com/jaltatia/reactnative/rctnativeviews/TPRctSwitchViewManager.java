/*
 * Bridges a SlipButton widget into React Native as the native view "RCTTPSwitch".
 * createViewInstance builds each button and attaches a listener, and the two @ReactProp setters
 * copy JS props onto the button. State changes go back to JS as a "topChange" event, which the
 * exported constants map to the onChange handler. The listener reaches JS through the button's own
 * context, the ThemedReactContext it was built with.
 */
package com.jaltatia.reactnative.rctnativeviews;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.jaltatia.cloudrouter.widget.SlipButton;

import java.util.Map;

import javax.annotation.Nullable;

public class TPRctSwitchViewManager extends SimpleViewManager<SlipButton> {
    public static final String REACT_CLASS = "RCTTPSwitch";

    /**
     * Registers "topChange" as a bubbling event whose bubble-phase handler prop is onChange, so
     * events that SwitchChangeListener sends under that name reach the JS onChange callback.
     */
    @Nullable
    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        return MapBuilder.builder()
                .put("topChange",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onChange")))
                .build();
    }

    /**
     * The prop means "disabled", so the flag is inverted: disabled=true calls setEnabled(false).
     * Because defaultBoolean is true, an unset or removed prop leaves the button disabled.
     */
    @ReactProp(name = "disabled", defaultBoolean = true)
    public void setEnable(SlipButton button, boolean enable){
        if (enable) {
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
        }
    }

    @ReactProp(name = "value")
    public void setSource(SlipButton button, boolean value){
        button.setTurnOn(value);
    }

    @Override
    protected SlipButton createViewInstance(ThemedReactContext reactContext) {
        SlipButton button = new SlipButton(reactContext);
        // Each listener holds its own button, so events are reported against that view's id.
        button.setOnChangedListener(new SwitchChangeListener(button));
        return button;
    }

    private class SwitchChangeListener implements SlipButton.OnChangedListener {
        private SlipButton button;

        SwitchChangeListener(SlipButton button) {
            this.button = button;
        }

        @Override
        public void onChanged(boolean checkState) {
            WritableMap event = Arguments.createMap();
            // The payload's only key is "enable", holding the new check state.
            event.putBoolean("enable", checkState);

            // The cast holds because createViewInstance builds every button with a
            // ThemedReactContext, which is a ReactContext.
            ReactContext reactContext = (ReactContext) button.getContext();
            // The view id is the React tag that targets this event at the matching JS component.
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                    button.getId(),
                    "topChange",
                    event
            );
        }
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

}
